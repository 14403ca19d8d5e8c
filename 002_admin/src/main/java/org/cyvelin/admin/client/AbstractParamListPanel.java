package org.cyvelin.admin.client;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.data.FieldDef;
import com.gwtext.client.data.IntegerFieldDef;
import com.gwtext.client.data.ObjectFieldDef;
import com.gwtext.client.data.Record;
import com.gwtext.client.data.RecordDef;
import com.gwtext.client.data.Store;
import com.gwtext.client.data.StringFieldDef;
import com.gwtext.client.widgets.Button;
import com.gwtext.client.widgets.MessageBox;
import com.gwtext.client.widgets.Toolbar;
import com.gwtext.client.widgets.ToolbarButton;
import com.gwtext.client.widgets.Window;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;
import com.gwtext.client.widgets.form.ComboBox;
import com.gwtext.client.widgets.form.FormPanel;
import com.gwtext.client.widgets.form.TextField;
import com.gwtext.client.widgets.grid.ColumnConfig;
import com.gwtext.client.widgets.grid.ColumnModel;
import com.gwtext.client.widgets.grid.EditorGridPanel;
import com.gwtext.client.widgets.grid.RowSelectionModel;
import com.gwtext.client.widgets.layout.AnchorLayoutData;
import com.gwtext.client.widgets.layout.FitLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.cyvelin.admin.client.reports.form.ReportParamChooserForm;

/**
 * The parameters of their owner, as a small grid: Add and Edit open a window on one parameter (its
 * name, the fields of its kind and its chooser), Del drops the selected one. The panel works on
 * copies of the parameters it is given, so the owner's own ones change only when it takes
 * getParameters back, on save.
 */
public abstract class AbstractParamListPanel<P> extends AbstractPanel {

	/**
	 * Fields: "object" (the copy that getParameters hands out), "name", the fields of the kind,
	 * "chooserName" and "chooserId", in the order of the createRecord arrays below.
	 */
	protected RecordDef mRecordDef = null;

	protected RecordDef mChooserRecordDef = new RecordDef(new FieldDef[] {
			new ObjectFieldDef("object"),
			new IntegerFieldDef("id"),
			new StringFieldDef("name")
	});

	protected EditorGridPanel mGridPanel = null;
	protected Store mStore = null;
	protected Store mChooserStore = null;

	/**
	 * The height of the window on one parameter.
	 */
	protected int mWindowHeight = 0;

	/**
	 * The parameters shown, in step with the grid rows.
	 */
	protected Set<P> mParameters = new HashSet<P>();

	/**
	 * @param fields the record fields of the kind, between name and chooser
	 * @param columns the grid columns
	 * @param autoExpandColumn the column that takes up the spare width
	 */
	protected AbstractParamListPanel(AdminModule adminModule, FieldDef[] fields, ColumnConfig[] columns,
			int autoExpandColumn, int windowHeight) {
		super(adminModule);
		setTitle("Parameters");
		setLayout(new FitLayout());
		mWindowHeight = windowHeight;

		FieldDef[] recordFields = new FieldDef[fields.length + 4];
		recordFields[0] = new ObjectFieldDef("object");
		recordFields[1] = new StringFieldDef("name");
		for (int i = 0; i < fields.length; i++) {
			recordFields[i + 2] = fields[i];
		}
		recordFields[fields.length + 2] = new StringFieldDef("chooserName");
		recordFields[fields.length + 3] = new IntegerFieldDef("chooserId");
		mRecordDef = new RecordDef(recordFields);

		ColumnModel columnModel = new ColumnModel(columns);
		columnModel.setDefaultSortable(true);

		mGridPanel = new EditorGridPanel();
		mGridPanel.setColumnModel(columnModel);
		mGridPanel.setStripeRows(true);
		mGridPanel.setAutoExpandColumn(autoExpandColumn);
		mGridPanel.setAutoScroll(true);
		mGridPanel.setSelectionModel(new RowSelectionModel());
		mStore = new Store(mRecordDef);
		mGridPanel.setStore(mStore);
		mChooserStore = new Store(mChooserRecordDef);

		Toolbar toolbar = new Toolbar();
		ToolbarButton addButton = new ToolbarButton("Add", new ButtonListenerAdapter() {

			@Override
			public void onClick(Button button, EventObject e) {
				editParameter(null);
			}
		});
		addButton.setIcon("images/silk/add.gif");
		toolbar.addButton(addButton);
		toolbar.addSeparator();

		ToolbarButton editButton = new ToolbarButton("Edit", new ButtonListenerAdapter() {

			@Override
			public void onClick(Button button, EventObject e) {
				Record record = mGridPanel.getSelectionModel().getSelected();
				if (record != null) {
					editParameter(record);
				}
			}
		});
		toolbar.addButton(editButton);
		toolbar.addSeparator();

		ToolbarButton delButton = new ToolbarButton("Del", new ButtonListenerAdapter() {

			@Override
			public void onClick(Button button, EventObject e) {
				Record record = mGridPanel.getSelectionModel().getSelected();
				if (record != null) {
					// Only the panel forgets it; the owner loses it on its next save.
					mParameters.remove(record.getAsObject("object"));
					mStore.remove(record);
				}
			}
		});
		delButton.setIcon("images/silk/delete.gif");
		toolbar.addButton(delButton);
		mGridPanel.setTopToolbar(toolbar);

		add(mGridPanel);

		getAdminModule().getAdminModuleService().getReportParamChoosers(new AsyncCallback<Collection<ReportParamChooserForm>>() {

			public void onSuccess(Collection<ReportParamChooserForm> choosers) {
				mChooserStore.removeAll();
				for (ReportParamChooserForm chooser : choosers) {
					mChooserStore.add(mChooserRecordDef.createRecord(new Object[] { chooser, chooser.getId(), chooser.getName() }));
				}
				mChooserStore.commitChanges();
			}

			public void onFailure(Throwable caught) {
				MessageBox.alert("Error", caught.getLocalizedMessage());
			}
		});
	}

	/**
	 * The parameters as edited, as a new set each call but always of the same objects, so a caller
	 * can set their back reference after handing the set to its owner.
	 */
	public Set<P> getParameters() {
		return new HashSet<P>(mParameters);
	}

	/**
	 * Shows copies of the given parameters, sorted by name; null shows none.
	 */
	public void setParameters(Collection<P> params) {
		List<P> copies = new ArrayList<P>();
		if (params != null) {
			for (P param : params) {
				copies.add(copy(param));
			}
		}
		Collections.sort(copies, new Comparator<P>() {
			public int compare(P p1, P p2) {
				return String.valueOf(getName(p1)).compareTo(String.valueOf(getName(p2)));
			}
		});

		mParameters.clear();
		mStore.removeAll();
		for (P param : copies) {
			mParameters.add(param);
			mStore.add(createRecord(param));
		}
		mStore.commitChanges();
	}

	/**
	 * A row showing the parameter.
	 */
	protected Record createRecord(P param) {
		Object[] fields = getFields(param);
		ReportParamChooserForm chooser = getChooser(param);
		Object[] values = new Object[fields.length + 4];
		values[0] = param;
		values[1] = getName(param);
		for (int i = 0; i < fields.length; i++) {
			values[i + 2] = fields[i];
		}
		values[fields.length + 2] = chooser == null ? null : chooser.getName();
		values[fields.length + 3] = chooser == null ? null : chooser.getId();
		return mRecordDef.createRecord(values);
	}

	/**
	 * Opens a modal window on one parameter: a new one when record is null, else the one in that
	 * row. OK writes the fields into the parameter and the row; closing the window drops the edit.
	 */
	protected void editParameter(final Record record) {
		final Window window = new Window();
		window.setTitle(record == null ? "New parameter" : "Parameter");
		window.setClosable(true);
		window.setFrame(true);
		window.setWidth(400);
		window.setHeight(mWindowHeight);
		window.setPlain(true);
		window.setLayout(new FitLayout());
		window.setCloseAction(Window.CLOSE);
		window.setModal(true);

		final FormPanel formPanel = new FormPanel();
		formPanel.setPaddings(10, 10, 10, 10);
		formPanel.setFrame(true);

		final Record paramRecord = record != null ? record : createRecord(newParam());

		formPanel.add(new TextField("Name", "name"), new AnchorLayoutData("100%"));
		addFields(formPanel);

		// The combo's value is a chooser id; its list is the choosers loaded at construction.
		final ComboBox chooserComboBox = new ComboBox("Chooser", "chooserId");
		formPanel.add(chooserComboBox, new AnchorLayoutData("100%"));
		chooserComboBox.setStore(mChooserStore);
		chooserComboBox.setValueField("id");
		chooserComboBox.setDisplayField("name");
		chooserComboBox.setMode(ComboBox.LOCAL);
		chooserComboBox.setForceSelection(true);
		chooserComboBox.setDisableKeyFilter(true);
		chooserComboBox.setLazyRender(true);
		chooserComboBox.setTriggerAction(ComboBox.ALL);

		Button okButton = new Button("OK");
		formPanel.addButton(okButton);
		formPanel.getForm().loadRecord(paramRecord);

		okButton.addListener(new ButtonListenerAdapter() {

			@SuppressWarnings("unchecked")
			@Override
			public void onClick(Button button, EventObject e) {
				formPanel.getForm().updateRecord(paramRecord);
				P param = (P) paramRecord.getAsObject("object");
				ReportParamChooserForm chooser = findChooser(chooserComboBox.getValueAsString());
				readFields(param, paramRecord, chooser);
				paramRecord.set("chooserName", chooser == null ? null : chooser.getName());

				if (record == null) {
					mParameters.add(param);
					mStore.add(paramRecord);
				}
				// The row shows the values as they are now, with no edit marks.
				paramRecord.commit();
				window.close();
			}
		});

		window.add(formPanel);
		window.show();
	}

	/**
	 * The loaded chooser with that id, or null when none is picked or it is not listed.
	 */
	protected ReportParamChooserForm findChooser(String id) {
		if (id != null && id.length() > 0) {
			// The query may match more than the exact id, so the id is checked again.
			for (Record record : mChooserStore.query("id", id)) {
				ReportParamChooserForm chooser = (ReportParamChooserForm) record.getAsObject("object");
				if (id.equals(String.valueOf(chooser.getId()))) {
					return chooser;
				}
			}
		}
		return null;
	}

	/**
	 * A new, empty parameter.
	 */
	protected abstract P newParam();

	/**
	 * A copy of the parameter, with its id, chooser and back references.
	 */
	protected abstract P copy(P param);

	protected abstract String getName(P param);

	protected abstract ReportParamChooserForm getChooser(P param);

	/**
	 * The values of the fields of the kind, in the order of the record fields.
	 */
	protected abstract Object[] getFields(P param);

	/**
	 * Adds the fields of the kind to the window on one parameter.
	 */
	protected abstract void addFields(FormPanel formPanel);

	/**
	 * Writes the name, the fields of the kind and the chooser from the row into the parameter.
	 */
	protected abstract void readFields(P param, Record record, ReportParamChooserForm chooser);
}
