/*
 * Shows the server's organizations in a grid and pairs each row's record with its OrganizationForm
 * in the "object" field. Add opens a modal window whose Create button saves a new organization and
 * adds its row once the server returns it. Del deletes on the server after a confirmation and
 * removes the row on success. Save writes the east form into the selected record and its
 * organization, and asks for confirmation only when the code changed. refreshDatas runs on first
 * display and on Refresh; it reloads the store and commits it, so that later edits can be
 * detected.
 */
package org.cyvelin.admin.client.settings;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.core.Margins;
import com.gwtext.client.core.RegionPosition;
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
import com.gwtext.client.widgets.form.FormPanel;
import com.gwtext.client.widgets.form.TextField;
import com.gwtext.client.widgets.grid.ColumnConfig;
import com.gwtext.client.widgets.grid.ColumnModel;
import com.gwtext.client.widgets.grid.EditorGridPanel;
import com.gwtext.client.widgets.grid.RowSelectionModel;
import com.gwtext.client.widgets.grid.event.RowSelectionListenerAdapter;
import com.gwtext.client.widgets.layout.AnchorLayoutData;
import com.gwtext.client.widgets.layout.BorderLayout;
import com.gwtext.client.widgets.layout.BorderLayoutData;
import com.gwtext.client.widgets.layout.FitLayout;
import com.gwtextux.client.widgets.grid.plugins.GridSearchPlugin;

import java.util.Arrays;
import java.util.Collection;

import org.cyvelin.admin.client.AbstractPanel;
import org.cyvelin.admin.client.AdminModule;
import org.cyvelin.admin.client.settings.form.OrganizationForm;

/**
 * Lists the organizations in a grid, with a properties form docked east that edits the selected
 * row. Built like ListEnvironmentPanel, without the organization combo.
 */
public class ListOrganizationPanel extends AbstractPanel {

	public static final String TAB_ID = "ListOrganizationPanel";

	/**
	 * Field order matters: records are created from positional arrays in this order.
	 */
	protected RecordDef mRecordDef = new RecordDef(new FieldDef[] {
			new ObjectFieldDef("object"),
			new IntegerFieldDef("id"),
			new StringFieldDef("code"),
			new StringFieldDef("name")
	});

	/**
	 * The grid's selection model drives the east form, and Del, Save and Cancel all act on its
	 * selected record.
	 */
	protected EditorGridPanel mGridPanel = null;
	/**
	 * The properties form, edited against the selected record and disabled while no row is
	 * selected.
	 */
	protected FormPanel mFormPanel = null;
	/**
	 * Holds one record per organization in mRecordDef's layout; refreshDatas replaces its rows,
	 * Create adds one, and Del removes one.
	 */
	protected Store mStore = null;

	public ListOrganizationPanel(AdminModule adminModule) {
		super(adminModule);
		setTitle("Organizations");
		setLayout(new BorderLayout());
		setAutoScroll(true);

		// Each data index names a field of mRecordDef, and that is how the grid finds the column's
		// values.
		ColumnConfig columnId = new ColumnConfig("ID", "id", 100, true);
		ColumnConfig columnCode = new ColumnConfig("CODE", "code", 100, true);
		ColumnConfig columnName = new ColumnConfig("NAME", "name", 100, true);
		// The array order fixes the indices used below, 0 for ID and 2 for NAME, so reordering it
		// would hide or stretch the wrong column.
		ColumnModel columnModel = new ColumnModel(new ColumnConfig[] { columnId, columnCode, columnName });
		columnModel.setDefaultSortable(true);
		// The ID column stays in the model but is not shown.
		columnModel.setHidden(0, true);

		mGridPanel = new EditorGridPanel();
		mGridPanel.setColumnModel(columnModel);
		mGridPanel.setFrame(true);
		mGridPanel.setStripeRows(true);
		// Index 2 is the NAME column, which takes up the spare width.
		mGridPanel.setAutoExpandColumn(2);
		mGridPanel.setAutoScroll(true);
		mGridPanel.setSelectionModel(new RowSelectionModel());

		mStore = new Store(mRecordDef);
		mGridPanel.setStore(mStore);

		Toolbar toolbar = new Toolbar();

		ToolbarButton newButton = new ToolbarButton("Add", new ButtonListenerAdapter() {

			@Override
			public void onClick(Button button, EventObject e) {
				// A fresh modal window, form and record on every click.
				final Window window = new Window();
				window.setTitle("New organization");
				window.setClosable(true);
				window.setFrame(true);
				window.setWidth(450);
				window.setHeight(250);
				window.setAutoScroll(true);
				window.setPlain(true);
				window.setLayout(new FitLayout());
				window.setCloseAction(Window.CLOSE);
				window.setModal(true);

				final FormPanel formPanel = new FormPanel();
				formPanel.setPaddings(10, 10, 10, 10);
				formPanel.setFrame(true);

				final OrganizationForm organization = new OrganizationForm();
				// The id stays null until the server returns the saved organization.
				final Record record = mRecordDef.createRecord(new Object[] { organization, null, "", "" });

				TextField codeTextField = new TextField("Code", "code");
				formPanel.add(codeTextField, new AnchorLayoutData("100%"));
				TextField nameTextField = new TextField("Name", "name");
				formPanel.add(nameTextField, new AnchorLayoutData("100%"));

				Button createButton = new Button("Create");
				formPanel.addButton(createButton);
				// The field names match the record's, so loadRecord and updateRecord map them both
				// ways.
				formPanel.getForm().loadRecord(record);

				createButton.addListener(new ButtonListenerAdapter() {

					@Override
					public void onClick(Button button, EventObject e) {
						// updateRecord copies the typed values into the record, and the two
						// setters carry them onto the organization that is sent.
						formPanel.getForm().updateRecord(record);
						organization.setCode(record.getAsString("code"));
						organization.setName(record.getAsString("name"));

						AsyncCallback<OrganizationForm> callback = new AsyncCallback<OrganizationForm>() {

							public void onFailure(Throwable caught) {
								// The window stays open and no row is added, so Create can be
								// pressed again.
								MessageBox.alert("Technical problem", "Unable to create organization");
							}

							public void onSuccess(OrganizationForm result) {
								// The row enters the grid only once the server has answered, with
								// the returned form and its id.
								record.set("object", result);
								record.set("id", result.getId());
								mStore.add(record);
								// commit clears the modified marks left by the set calls, so a
								// later Save asks about the code only if the user changes it.
								record.commit();
								window.close();
							}
						};

						getAdminModule().getAdminModuleService().saveOrganization(organization, callback);
					}
				});

				window.add(formPanel);
				window.show();
			}
		});
		newButton.setIcon("images/silk/add.gif");
		toolbar.addButton(newButton);
		toolbar.addSeparator();

		ToolbarButton delButton = new ToolbarButton("Del", new ButtonListenerAdapter() {

			@Override
			public void onClick(Button button, EventObject e) {
				try {
					// getSelected is null when no row is selected, and then the click does
					// nothing.
					final Record record = mGridPanel.getSelectionModel().getSelected();
					if (record != null) {
						MessageBox.confirm("Confirm", "Be carefull before deleting an organization. Do you confirm ?", new MessageBox.ConfirmCallback() {

							@Override
							public void execute(String btnID) {
								// Any answer other than "yes" leaves the organization and its row
								// untouched.
								if (btnID.equals("yes")) {
									// The cast relies on the "object" field always holding an
									// OrganizationForm, as both Create and refreshDatas store it.
									OrganizationForm organization = (OrganizationForm) record.getAsObject("object");
									getAdminModule().getAdminModuleService().deleteOrganization(organization, new AsyncCallback<Void>() {

										public void onFailure(Throwable caught) {
											// On failure the row stays in the grid.
											MessageBox.alert("Unable to delete organization", caught.getLocalizedMessage());
										}

										public void onSuccess(Void result) {
											// The row leaves the grid only once the server
											// confirms the delete.
											mStore.remove(record);
										}
									});
								}
							}
						});
					}
				}
				catch (Exception ex) {
					// Only errors raised while the click is handled land here; server failures go
					// to onFailure.
					MessageBox.alert(ex.getMessage());
				}
			}
		});
		delButton.setIcon("images/silk/delete.gif");
		toolbar.addButton(delButton);
		toolbar.addSeparator();
		toolbar.addSpacer();

		ToolbarButton refreshButton = new ToolbarButton("Refresh", new ButtonListenerAdapter() {

			@Override
			public void onClick(Button button, EventObject e) {
				refreshDatas();
			}
		});
		refreshButton.setIcon("images/icons/fam/table_refresh.png");
		toolbar.addButton(refreshButton);

		mGridPanel.setTopToolbar(toolbar);
		toolbar.addFill();

		GridSearchPlugin gridSearch = new GridSearchPlugin(GridSearchPlugin.TOP);
		// Searches only the rows already in mStore.
		gridSearch.setMode(GridSearchPlugin.LOCAL);
		mGridPanel.addPlugin(gridSearch);

		BorderLayoutData centerLayoutData = new BorderLayoutData(RegionPosition.CENTER);
		centerLayoutData.setMargins(new Margins(5, 5, 0, 5));
		centerLayoutData.setCMargins(new Margins(5, 5, 5, 5));
		centerLayoutData.setMinSize(50);
		centerLayoutData.setMinWidth(300);
		mGridPanel.setWidth(400);
		add(mGridPanel, centerLayoutData);

		mFormPanel = new FormPanel();
		mFormPanel.setPaddings(10, 10, 10, 10);
		mFormPanel.setFrame(true);
		mFormPanel.setAutoScroll(true);
		mFormPanel.setCollapsible(true);
		mFormPanel.setWidth(250);
		mFormPanel.setLabelWidth(50);
		mFormPanel.setTitle("Organization Properties");
		// Stays disabled until the selection listener loads a record.
		mFormPanel.setDisabled(true);

		// These fields are named like the record's fields, so loadRecord in the selection listener
		// fills them and Save's updateRecord reads them back.
		TextField codeTextField = new TextField("Code", "code", 120);
		mFormPanel.add(codeTextField, new AnchorLayoutData("100%"));
		TextField nameTextField = new TextField("Name", "name", 120);
		mFormPanel.add(nameTextField, new AnchorLayoutData("100%"));

		Button commitButton = new Button("Save");
		mFormPanel.addButton(commitButton);
		Button cancelButton = new Button("Cancel");
		mFormPanel.addButton(cancelButton);

		commitButton.addListener(new ButtonListenerAdapter() {

			@Override
			public void onClick(Button button, EventObject e) {
				final Record record = mGridPanel.getSelectionModel().getSelected();

				final AsyncCallback<OrganizationForm> callback = new AsyncCallback<OrganizationForm>() {

					public void onFailure(Throwable caught) {
						MessageBox.alert("Technical problem", "Unable to update organization");
					}

					public void onSuccess(OrganizationForm result) {
						// Committed only on success, so after a failure a later Save still sees
						// the code change.
						record.commit();
					}
				};

				// updateRecord marks each changed field as modified; the code check below relies
				// on this and on loaded rows having been committed. For example, editing the code
				// from "HQ" to "HQ2" triggers the confirmation, while a name-only edit saves at
				// once.
				mFormPanel.getForm().updateRecord(record);
				final OrganizationForm organization = (OrganizationForm) record.getAsObject("object");
				organization.setCode(record.getAsString("code"));
				organization.setName(record.getAsString("name"));

				// Only a changed code asks for confirmation.
				if (Arrays.asList(record.getModifiedFields()).contains("code")) {
					MessageBox.confirm("Confirm", "Be carefull before changing the code of an organization. Do you confirm ?", new MessageBox.ConfirmCallback() {

						@Override
						public void execute(String btnID) {
							if (btnID.equals("yes")) {
								// Both paths share the same callback, so the record is committed
								// on success whether or not a confirmation was needed.
								getAdminModule().getAdminModuleService().updateOrganization(organization, callback);
							}
							else {
								// Reverts the record and shows the reverted values again.
								record.reject();
								mFormPanel.getForm().loadRecord(record);
							}
						}
					});
				}
				else {
					getAdminModule().getAdminModuleService().updateOrganization(organization, callback);
				}
			}
		});

		cancelButton.addListener(new ButtonListenerAdapter() {

			@Override
			public void onClick(Button button, EventObject e) {
				// Shows the record's current values and drops any unsaved typing; after a failed
				// Save those values still include that Save's edits, because only success commits
				// them.
				mFormPanel.getForm().loadRecord(mGridPanel.getSelectionModel().getSelected());
			}
		});

		BorderLayoutData eastLayoutData = new BorderLayoutData(RegionPosition.EAST);
		eastLayoutData.setMargins(new Margins(5, 0, 5, 5));
		eastLayoutData.setMinWidth(220);
		// Split lets the user drag the boundary between the grid and the form.
		eastLayoutData.setSplit(true);

		// The form is enabled only while a row is selected, so Save and Cancel always find one.
		mGridPanel.getSelectionModel().addListener(new RowSelectionListenerAdapter() {

			@Override
			public void onSelectionChange(RowSelectionModel sm) {
				if (sm.getSelected() != null) {
					// Loading the new selection replaces anything typed but not saved for the
					// previous row.
					mFormPanel.getForm().loadRecord(sm.getSelected());
					mFormPanel.setDisabled(false);
				}
				else {
					mFormPanel.setDisabled(true);
				}
			}
		});

		add(mFormPanel, eastLayoutData);
	}

	/**
	 * The first display of the tab loads the list, as the Refresh button does.
	 */
	@Override
	protected void initComponent() {
		refreshDatas();
	}

	/**
	 * Replaces the grid rows with the server's organizations.
	 */
	public void refreshDatas() {
		getAdminModule().getAdminModuleService().getOrganizations(new AsyncCallback<Collection<OrganizationForm>>() {

			public void onSuccess(Collection<OrganizationForm> organizations) {
				// The old rows are cleared only after the server answers, so a failed reload keeps
				// the grid as it was.
				mStore.removeAll();
				// Committing right after the clear leaves no pending removals before the new rows
				// are added.
				mStore.commitChanges();
				for (OrganizationForm organization : organizations) {
					// The positional values follow mRecordDef's order of object, id, code, name;
					// an organization with id 7 and code "HQ" becomes [form, 7, "HQ", its name].
					mStore.add(mRecordDef.createRecord(new Object[] {
							organization,
							organization.getId(),
							organization.getCode(),
							organization.getName()
					}));
				}
				// Loaded rows count as unmodified, so getModifiedFields reports only user edits.
				mStore.commitChanges();
			}

			public void onFailure(Throwable caught) {
				// The grid keeps its previous rows, because nothing was removed before the
				// failure.
				MessageBox.alert("Error", caught.getLocalizedMessage());
			}
		});
	}
}
