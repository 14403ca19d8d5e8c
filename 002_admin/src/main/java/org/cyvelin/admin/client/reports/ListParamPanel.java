package org.cyvelin.admin.client.reports;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.data.BooleanFieldDef;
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
import com.gwtext.client.widgets.form.Checkbox;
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

import org.cyvelin.admin.client.AbstractPanel;
import org.cyvelin.admin.client.AdminModule;
import org.cyvelin.admin.client.reports.form.ReportParamChooserForm;
import org.cyvelin.admin.client.reports.form.ReportParamForm;

/**
 * The parameters of a report or of a dashboard, as a small grid: Add and Edit open a window on one
 * parameter, Del drops the selected one. The panel works on copies of the parameters it is given,
 * so the owner's own ones change only when it takes getParameters back, on save.
 */
public class ListParamPanel extends AbstractPanel {

	/**
	 * Field order is the order of the createRecord arrays below. "object" holds the copy that
	 * getParameters hands out.
	 */
	protected RecordDef mRecordDef = new RecordDef(new FieldDef[] {
			new ObjectFieldDef("object"),
			new StringFieldDef("name"),
			new BooleanFieldDef("ask"),
			new StringFieldDef("prompt"),
			new StringFieldDef("default"),
			new StringFieldDef("chooserName"),
			new IntegerFieldDef("chooserId")
	});

	protected RecordDef mChooserRecordDef = new RecordDef(new FieldDef[] {
			new ObjectFieldDef("object"),
			new IntegerFieldDef("id"),
			new StringFieldDef("name")
	});

	protected EditorGridPanel mGridPanel = null;
	protected Store mStore = null;
	protected Store mChooserStore = null;

	/**
	 * The parameters shown, in step with the grid rows.
	 */
	protected Set<ReportParamForm> mParameters = new HashSet<ReportParamForm>();

	public ListParamPanel(AdminModule adminModule) {
		super(adminModule);
		setTitle("Parameters");
		setLayout(new FitLayout());

		ColumnConfig[] columns = new ColumnConfig[] {
				new ColumnConfig("NAME", "name", 80, true),
				new ColumnConfig("ASK", "ask", 40, true),
				new ColumnConfig("PROMPT", "prompt", 100, true),
				new ColumnConfig("DEFAULT", "default", 80, true),
				new ColumnConfig("CHOOSER", "chooserName", 80, true)
		};
		ColumnModel columnModel = new ColumnModel(columns);
		columnModel.setDefaultSortable(true);

		mGridPanel = new EditorGridPanel();
		mGridPanel.setColumnModel(columnModel);
		mGridPanel.setStripeRows(true);
		// Index 2 is the PROMPT column, which takes up the spare width.
		mGridPanel.setAutoExpandColumn(2);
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
	 * can set their back reference after handing the set to its report or dashboard.
	 */
	public Set<ReportParamForm> getParameters() {
		return new HashSet<ReportParamForm>(mParameters);
	}

	/**
	 * Shows copies of the given parameters, sorted by name; null shows none.
	 */
	public void setParameters(Collection<ReportParamForm> params) {
		List<ReportParamForm> copies = new ArrayList<ReportParamForm>();
		if (params != null) {
			for (ReportParamForm param : params) {
				ReportParamForm copy = new ReportParamForm();
				copy.setId(param.getId());
				copy.setName(param.getName());
				copy.setAsk(param.isAsk());
				copy.setPrompt(param.getPrompt());
				copy.setDefault(param.getDefault());
				copy.setChooser(param.getChooser());
				copy.setReport(param.getReport());
				copy.setDashboard(param.getDashboard());
				copies.add(copy);
			}
		}
		Collections.sort(copies, new Comparator<ReportParamForm>() {
			public int compare(ReportParamForm p1, ReportParamForm p2) {
				return String.valueOf(p1.getName()).compareTo(String.valueOf(p2.getName()));
			}
		});

		mParameters.clear();
		mStore.removeAll();
		for (ReportParamForm param : copies) {
			mParameters.add(param);
			mStore.add(mRecordDef.createRecord(new Object[] {
					param,
					param.getName(),
					param.isAsk(),
					param.getPrompt(),
					param.getDefault(),
					param.getChooser() == null ? null : param.getChooser().getName(),
					param.getChooser() == null ? null : param.getChooser().getId()
			}));
		}
		mStore.commitChanges();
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
		window.setHeight(250);
		window.setPlain(true);
		window.setLayout(new FitLayout());
		window.setCloseAction(Window.CLOSE);
		window.setModal(true);

		final FormPanel formPanel = new FormPanel();
		formPanel.setPaddings(10, 10, 10, 10);
		formPanel.setFrame(true);

		final Record paramRecord = record != null ? record : mRecordDef.createRecord(new Object[] {
				new ReportParamForm(), "", false, "", "", null, null
		});

		formPanel.add(new TextField("Name", "name"), new AnchorLayoutData("100%"));
		formPanel.add(new Checkbox("Ask", "ask"), new AnchorLayoutData("100%"));
		formPanel.add(new TextField("Prompt", "prompt"), new AnchorLayoutData("100%"));
		formPanel.add(new TextField("Default", "default"), new AnchorLayoutData("100%"));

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

			@Override
			public void onClick(Button button, EventObject e) {
				formPanel.getForm().updateRecord(paramRecord);
				ReportParamForm param = (ReportParamForm) paramRecord.getAsObject("object");
				param.setName(paramRecord.getAsString("name"));
				param.setAsk(paramRecord.getAsBoolean("ask"));
				param.setPrompt(paramRecord.getAsString("prompt"));
				param.setDefault(paramRecord.getAsString("default"));

				param.setChooser(findChooser(chooserComboBox.getValueAsString()));
				paramRecord.set("chooserName", param.getChooser() == null ? null : param.getChooser().getName());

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
}
