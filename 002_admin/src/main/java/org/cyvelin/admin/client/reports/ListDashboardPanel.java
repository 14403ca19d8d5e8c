/*
 * Admin tab for managing dashboards. A grid lists the dashboards, and a side form edits the
 * selected one. An Add window creates new ones, Del removes the selected one, and Refresh reloads
 * everything from the admin module service. Each grid record carries the server-side DashboardForm
 * in its "object" field next to flat copies of its fields, and the add window, side form and
 * delete handler all work on that object before sending it to the service. The category store is
 * shared by both category combo boxes and is filled by refreshDatas before the dashboards are
 * fetched.
 */
package org.cyvelin.admin.client.reports;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.core.Margins;
import com.gwtext.client.core.RegionPosition;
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
import com.gwtext.client.widgets.ToolTip;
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
import com.gwtext.client.widgets.grid.event.RowSelectionListenerAdapter;
import com.gwtext.client.widgets.layout.AnchorLayoutData;
import com.gwtext.client.widgets.layout.BorderLayout;
import com.gwtext.client.widgets.layout.BorderLayoutData;
import com.gwtext.client.widgets.layout.FitLayout;
import com.gwtextux.client.widgets.grid.plugins.GridSearchPlugin;

import java.util.Collection;

import org.cyvelin.admin.client.AbstractPanel;
import org.cyvelin.admin.client.AdminModule;
import org.cyvelin.admin.client.reports.form.DashboardForm;
import org.cyvelin.admin.client.reports.form.ReportCategoryForm;
import org.cyvelin.admin.client.reports.form.ReportParamForm;
import org.cyvelin.admin.client.reports.i18n.ReportMessages;

public class ListDashboardPanel extends AbstractPanel{
	
	public static final String TAB_ID = "ListDashboardPanel";

	public static ReportMessages sMessages = GWT.create(ReportMessages.class);

	/**
	 * Row layout for dashboards: "object" holds the DashboardForm itself, and the other fields are
	 * flat copies for the grid columns and form bindings; "catId" matches the name of the category
	 * combo boxes, so loadRecord selects the right category.
	 */
	protected RecordDef mRecordDef = new RecordDef(new FieldDef[] {
			new ObjectFieldDef("object"), new IntegerFieldDef("id"),
			new StringFieldDef("name"),
			new BooleanFieldDef("hidden"),
			new StringFieldDef("catName"), new IntegerFieldDef("catId")});

	/**
	 * Row layout for report categories: "object" keeps the ReportCategoryForm so a chosen combo
	 * value can be turned back into the category object.
	 */
	protected RecordDef mCatRecordDef = new RecordDef(new FieldDef[] {
			new ObjectFieldDef("object"), new IntegerFieldDef("id"),
			new StringFieldDef("name"), });

	protected EditorGridPanel mGridPanel = null;

	protected FormPanel mFormPanel = null;

	protected Store mStore = null;

	/**
	 * Shared by the category combo box in the Add window and the one in the side form;
	 * refreshDatas clears and refills it.
	 */
	protected Store mCatStore = null;

	public ListDashboardPanel(AdminModule adminModule) {
		super(adminModule);

		setTitle("Dashboards");

		// utilisation d'un layout border
		setLayout(new BorderLayout());
		setAutoScroll(true);
		// ajout du grid panel avec ses colonnes
		ColumnConfig idColumnConfig = new ColumnConfig("ID",
				"id", 100, true);
		ColumnConfig nameColumnConfig = new ColumnConfig(
				sMessages.dashboardName(), "name", 100, true);

		ColumnConfig hiddenColumnConfig = new ColumnConfig(
				"HIDDEN", "hidden", 30,
				true);
		
		 ColumnConfig catNameColumnConfig = new ColumnConfig(
		 "CATEGORY", "catName", 100,
		 true);


		// Column order matters below: index 0 (ID) is hidden, and index 1 (name) is the
		// auto-expanded column.
		ColumnConfig[] columns = {idColumnConfig, nameColumnConfig, hiddenColumnConfig, catNameColumnConfig  };
		ColumnModel columnModel = new ColumnModel(columns);

		// on autorise le tri sur toute les colonnes
		columnModel.setDefaultSortable(true);

		// on lache l'id
		columnModel.setHidden(0, true);

		mGridPanel = new EditorGridPanel();
		mGridPanel.setColumnModel(columnModel);
		mGridPanel.setFrame(true);
		mGridPanel.setStripeRows(true);
		mGridPanel.setAutoExpandColumn(1);
		mGridPanel.setAutoScroll(true);

		// on sélectionne une ligne entière à la fois
		RowSelectionModel rowSelectionModel = new RowSelectionModel();
		mGridPanel.setSelectionModel(rowSelectionModel);

		// Store
		mStore = new Store(mRecordDef);
		mGridPanel.setStore(mStore);

		mCatStore = new Store(mCatRecordDef);

		// barre outils du grid
		Toolbar toolbar = new Toolbar();

		ToolbarButton newButton = new ToolbarButton("Add",
				new ButtonListenerAdapter() {
					public void onClick(Button button, EventObject e) {
						final Window window = new Window();
						window.setTitle("New dashboard");
						window.setClosable(true);
						window.setFrame(true);
						window.setWidth(600);
						window.setHeight(400);
						window.setAutoScroll(true);
						window.setPlain(true);
						window.setLayout(new FitLayout());
						window.setCloseAction(Window.CLOSE);
						window.setModal(true);

						final FormPanel formPanel = new FormPanel();
						formPanel.setPaddings(10, 10, 10, 10);
						formPanel.setFrame(true);

						final DashboardForm dashboard = new DashboardForm();
						
						// A blank row bound to a new DashboardForm, with no id and no category;
						// loading it clears the form fields. The record is not added to mStore
						// here, only after the server has saved it.
						final Record record = mRecordDef
								.createRecord(new Object[] { dashboard, null, "", false,"",	null	});

						TextField nameTextField = new TextField(
								sMessages.dashboardName(), "name");
						formPanel.add(nameTextField, new AnchorLayoutData(
								"100%"));
						ToolTip fieldToolTip = new ToolTip(
								"The name of the dashboard.");
						fieldToolTip.applyTo(nameTextField);

						Checkbox hiddenCheckBox = new Checkbox("Hidden",
								"hidden");
						formPanel.add(hiddenCheckBox,
								new AnchorLayoutData("100%"));
						final ComboBox catComboBox = new ComboBox(
								"Category", "catId");
						formPanel.add(catComboBox, new AnchorLayoutData(
								"100%"));
						catComboBox.setStore(mCatStore);
						catComboBox.setValueField("id");
						catComboBox.setDisplayField("name");
						catComboBox.setMode(ComboBox.LOCAL);
						catComboBox.setForceSelection(true);
						catComboBox.setDisableKeyFilter(true);
						catComboBox.setLazyRender(true);
						catComboBox.setTriggerAction(ComboBox.ALL);
						
						final ListParamPanel listParamPanel = new ListParamPanel(
								ListDashboardPanel.this.getAdminModule());
						// The "-70" anchor makes the parameter panel 70 pixels shorter than the
						// form so it fits below the fields above it.
						formPanel.add(listParamPanel, new AnchorLayoutData("100% -70"));


						Button createButton = new Button("Create");
						formPanel.addButton(createButton);

						formPanel.getForm().loadRecord(record);

						createButton.addListener(new ButtonListenerAdapter() {
							public void onClick(Button button, EventObject e) {
								// Copies the form values into the record first, so the name and
								// hidden flag read next reflect what the user typed.
								formPanel.getForm().updateRecord(record);
								dashboard.setName(record.getAsString("name"));
								dashboard.setHidden(record
										.getAsBoolean("hidden"));
								// Finds the chosen category by matching the combo value against
								// the "id" field; with nothing selected, no record matches, so the
								// user is warned and no server call is made.
								Record[] cats = mCatStore.query("id", catComboBox.getValueAsString());
								if (cats.length == 0) {
									MessageBox.alert("Unable to create dashboard", "Choose a category first.");
									return;
								}
								ReportCategoryForm cat = (ReportCategoryForm) cats[0].getAsObject("object");
								record.set("catName", cat.getName());
								dashboard.setCategory(cat);
								dashboard.setParams(listParamPanel.getParameters());
								// Each parameter gets a back-reference to the dashboard it now
								// belongs to.
								for(ReportParamForm param : listParamPanel.getParameters()){
									param.setDashboard(dashboard);
								}

								AsyncCallback<DashboardForm> callback = new AsyncCallback<DashboardForm>() {

									public void onFailure(Throwable caught) {
										MessageBox
												.alert(
														"Technical problem",
														"Unable to create dashboard");

									}

									// Only after a successful save does the row get the server's
									// copy and id, enter the grid and have its changes committed.
									// On failure the window stays open with the user's input.
									public void onSuccess(DashboardForm result) {
										record.set("object", result);
										record.set("id", result.getId());
										mStore.add(record);
										record.commit();
										window.close();
									}
								};
								getAdminModule().getAdminModuleService()
										.saveDashboard(dashboard, callback);
							}
						});

						window.add(formPanel);

						window.show();
					}
				});
		newButton.setIcon("images/silk/add.gif");
		toolbar.addButton(newButton);
		toolbar.addSeparator();

		// bouton supprimer
		ToolbarButton delButton = new ToolbarButton("Del",
				new ButtonListenerAdapter() {
					// Acts only when a row is selected; any exception raised while setting up the
					// confirmation is shown in an alert.
					public void onClick(Button button, EventObject e) {
						try {
							final Record record = mGridPanel
									.getSelectionModel().getSelected();
							if (record != null) {
								MessageBox
										.confirm(
												"Confirm",
												"Are you sure you want to delete this dashboard ?",
												new MessageBox.ConfirmCallback() {
													public void execute(
															String btnID) {
														// Only the "yes" button of the confirm dialog
														// triggers the delete.
														if (btnID
																.equals("yes")) {
															DashboardForm dashboard = (DashboardForm) record
																	.getAsObject("object");
															getAdminModule()
																	.getAdminModuleService()
																	.deleteDashboard(
																			dashboard,
																			new AsyncCallback<DashboardForm>() {

																				public void onFailure(
																						Throwable caught) {
																					MessageBox
																							.alert(
																									"Unable to delete dashboard",
																									caught
																											.getLocalizedMessage());
																				}

																				// The row leaves the grid only after the server
																				// confirms the delete; on failure it stays and the
																				// server's message is shown.
																				public void onSuccess(
																						DashboardForm result) {
																					mStore
																							.remove(record);
																				}
																			});
														}
													}
												});
							}
						} catch (Exception ex) {
							MessageBox.alert(ex.getMessage());
						}
					}
				});
		delButton.setIcon("images/silk/delete.gif");
		toolbar.addButton(delButton);
		toolbar.addSeparator();
		toolbar.addSpacer();

		// button refresh
		ToolbarButton refreshButton = new ToolbarButton("Refresh",
				new ButtonListenerAdapter() {
					public void onClick(Button button, EventObject e) {
						refreshDatas();
					}
				});
		refreshButton.setIcon("images/icons/fam/table_refresh.png");
		toolbar.addButton(refreshButton);



		ToolbarButton exportButton = new ToolbarButton("Export", new ButtonListenerAdapter(){
			public void onClick(Button button, EventObject e) {
				ExportWindow window = new ExportWindow(getAdminModule());
				window.show();
				
				
			}
		});
		toolbar.addButton(exportButton);

		ToolbarButton importButton = new ToolbarButton("Import", new ButtonListenerAdapter(){
			public void onClick(Button button, EventObject e) {
				ImportWindow window = new ImportWindow(getAdminModule());
				window.show();
				
				
			}
		});
		toolbar.addButton(importButton);

		mGridPanel.setTopToolbar(toolbar);

		// espace remplissage
		toolbar.addFill();

		// add Grid search
		GridSearchPlugin gridSearch = new GridSearchPlugin(
				GridSearchPlugin.TOP);
		// Local mode searches the rows already loaded in mStore.
		gridSearch.setMode(GridSearchPlugin.LOCAL);
		mGridPanel.addPlugin(gridSearch);

		// ajout du gridPanel dans le contentPanel
		BorderLayoutData centerLayoutData = new BorderLayoutData(
				RegionPosition.CENTER);
		centerLayoutData.setMargins(new Margins(5, 5, 0, 5));
		centerLayoutData.setCMargins(new Margins(5, 5, 5, 5));
		centerLayoutData.setMinSize(200);
		centerLayoutData.setMinWidth(200);

		add(mGridPanel, centerLayoutData);

		// formulaire des propriétés
		mFormPanel = new FormPanel();
		mFormPanel.setPaddings(10, 10, 10, 10);
		mFormPanel.setFrame(true);
		mFormPanel.setAutoScroll(true);
		mFormPanel.setCollapsible(true);
		mFormPanel.setWidth(400);
		mFormPanel.setLabelWidth(100);
		mFormPanel.setTitle("Dashboard Properties");

		// Disabled until a grid row is selected; the selection listener further down switches it.
		mFormPanel.setDisabled(true);

		TextField nameTextField = new TextField("Name", "name", 120);
		mFormPanel.add(nameTextField, new AnchorLayoutData(
				"98%"));

		// hidden
		Checkbox hiddenCheckBox = new Checkbox("Hidden", "hidden");
		mFormPanel.add(hiddenCheckBox, new AnchorLayoutData("98%"));
		
		final ComboBox catComboBox = new ComboBox("Category", "catId", 120);
		mFormPanel.add(catComboBox, new AnchorLayoutData(
				"98%"));
		catComboBox.setStore(mCatStore);
		catComboBox.setValueField("id");
		catComboBox.setDisplayField("name");
		catComboBox.setMode(ComboBox.LOCAL);
		catComboBox.setForceSelection(true);
		catComboBox.setDisableKeyFilter(true);
		catComboBox.setLazyRender(true);
		catComboBox.setTriggerAction(ComboBox.ALL);

		// bouton edition composition
		Button composeButton = new Button(
				"Edit dashboard composition");
		mFormPanel.add(composeButton);
		composeButton.addListener(new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
				final Window window = new Window();
				window.setTitle("Dashboard composition");
				window.setClosable(true);
				window.setFrame(true);
				window.setWidth(600);
				window.setHeight(400);
				window.setAutoScroll(true);
				window.setPlain(true);
				window.setLayout(new FitLayout());
				window.setCloseAction(Window.CLOSE);
				window.setModal(true);

				// The composer receives the same DashboardForm instance held by the selected
				// record. The button sits in the side form, which is enabled only while a row is
				// selected.
				window
						.add(new DashboardComposer(mAdminModule,
								(DashboardForm) mGridPanel
										.getSelectionModel().getSelected()
										.getAsObject("object")));

				// OK keeps whatever the composer left on the in-memory dashboard; it is sent to
				// the server only when the side form is saved.
				window.addButton(new Button("OK",
						new ButtonListenerAdapter() {
							public void onClick(Button button,
									EventObject e) {
								window.close();
								window.destroy();
							}
						}));

				window.addButton(new Button("Cancel",
						new ButtonListenerAdapter() {
							public void onClick(Button button,
									EventObject e) {
								final DashboardForm dashboard = (DashboardForm) mGridPanel
										.getSelectionModel()
										.getSelected().getAsObject(
												"object");
								// Cancel fetches the stored dashboard by id and copies its columns
								// back onto the in-memory instance, undoing composition changes.
								// If the fetch fails, the error is shown and the window stays
								// open.
								getAdminModule()
										.getAdminModuleService()
										.getDashboard(
												dashboard.getId(),
												new AsyncCallback<DashboardForm>() {

													public void onFailure(
															Throwable caught) {
														MessageBox
																.alert("Error",
																		caught
																				.getLocalizedMessage());

													}

													public void onSuccess(
															DashboardForm result) {
														dashboard.setColumns(
																result.getColumns());
														window.close();
														window.destroy();

													}
												});

							}
						}));

				window.show();
			}
		});

		final ListParamPanel listParamPanel = new ListParamPanel(
				getAdminModule());
		// The "-100" anchor leaves 100 pixels below the parameter panel for the fields above it.
		mFormPanel.add(listParamPanel, new AnchorLayoutData("98% -100"));

		// boutons
		Button commitButton = new Button("Save");
		mFormPanel.addButton(commitButton);

		Button cancelButton = new Button("Cancel");
		mFormPanel.addButton(cancelButton);

		commitButton.addListener(new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
				// Works on the grid's selected record directly, so the grid row shows the edits
				// right away, before the server answers.
				final Record record = mGridPanel
						.getSelectionModel().getSelected();

				AsyncCallback<DashboardForm> callback = new AsyncCallback<DashboardForm>() {

					public void onFailure(Throwable caught) {
						MessageBox.alert("Technical problem",
								"Unable to update dashboard");

					}

					// Swaps in the server's copy of the dashboard and commits the record, clearing
					// its modified state. On failure the record and its dashboard object keep the
					// local edits.
					public void onSuccess(DashboardForm result) {
						record.set("object", result);
						record.commit();

					}
				};

				mFormPanel.getForm().updateRecord(record);
				DashboardForm dashboard = (DashboardForm) record
						.getAsObject("object");
				dashboard.setName(record.getAsString("name"));
				dashboard
						.setHidden(record.getAsBoolean("hidden"));
				// The category is looked up by the combo's current value, then its name is copied
				// into "catName" so the grid column follows the new category.
				ReportCategoryForm cat = (ReportCategoryForm) mCatStore
						.query("id", catComboBox.getValue())[0].getAsObject("object");
				record.set("catName", cat.getName());
				dashboard.setCategory(cat);
				// Hands the panel's parameters to the dashboard and sets each one's
				// back-reference, as the Create handler does.
				dashboard.setParams(listParamPanel.getParameters());
				for(ReportParamForm param : listParamPanel.getParameters()){
					param.setDashboard(dashboard);
				}

				getAdminModule().getAdminModuleService()
						.updateDashboard(dashboard, callback);
			}
		});

		cancelButton.addListener(new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
				// Reloads the form and the parameter panel from the selected record and its
				// dashboard object, dropping unsaved edits in the side form.
				mFormPanel
						.getForm()
						.loadRecord(
								mGridPanel.getSelectionModel()
										.getSelected());
				listParamPanel.setParameters(((DashboardForm)mGridPanel.getSelectionModel().getSelected().getAsObject("object")).getParams());
			}
		});

		BorderLayoutData eastLayoutData = new BorderLayoutData(
				RegionPosition.EAST);
		eastLayoutData.setMargins(new Margins(5, 0, 5, 5));
		eastLayoutData.setMinWidth(400);
		// A split region lets the user drag the border between grid and form; the form cannot
		// shrink below 400 pixels.
		eastLayoutData.setSplit(true);

		// listener pour griser ou non la partie droite

		mGridPanel.getSelectionModel().addListener(
				new RowSelectionListenerAdapter() {
					// On each selection change, the form and the parameter panel are filled from
					// the new row and enabled. When no row is selected, the form is only disabled
					// and keeps its last values.
					public void onSelectionChange(RowSelectionModel sm) {
						if (sm.getSelected() != null) {
							mFormPanel.getForm()
									.loadRecord(sm.getSelected());
							listParamPanel.setParameters(((DashboardForm)sm.getSelected().getAsObject("object")).getParams());
							mFormPanel.setDisabled(false);
						} else {
							mFormPanel.setDisabled(true);
						}
					}
				});

		// ajout du formpanel
		add(mFormPanel, eastLayoutData);

	}

	/**
	 * Loads the categories and dashboards when the panel is initialised.
	 */
	protected void initComponent() {
		refreshDatas();
	}

	/**
	 * Reloads both stores in a fixed order. Categories are fetched first, and the dashboard
	 * request is sent only from the category success callback, so the combo store is full before
	 * dashboard rows arrive. If the category fetch fails, the dashboards are not requested.
	 */
	public void refreshDatas() {
		final AsyncCallback<Collection<DashboardForm>> dashboardCallback = new AsyncCallback<Collection<DashboardForm>>() {

			public void onSuccess(Collection<DashboardForm> dashboards) {

				// Clears the grid and commits right away, so no pending changes from removed rows
				// carry over into the new load.
				mStore.removeAll();
				mStore.commitChanges();

				for (DashboardForm dashboard : dashboards) {
					// A dashboard without a category gets null for both "catName" and "catId", so
					// its category cell and combo stay empty.
					mStore.add(mRecordDef
							.createRecord(new Object[] {
									dashboard,
									dashboard.getId(),
									dashboard.getName(),
									dashboard.getHidden(),
									dashboard.getCategory() == null ? null
											: dashboard.getCategory()
													.getName(),
									dashboard.getCategory() == null ? null
											: dashboard.getCategory()
													.getId() }));

				}
				// Commits the freshly added rows so they count as unmodified.
				mStore.commitChanges();

			}

			public void onFailure(Throwable caught) {
				MessageBox.alert("Error", caught.getLocalizedMessage());
			}
		};

		AsyncCallback<Collection<ReportCategoryForm>> catCallback = new AsyncCallback<Collection<ReportCategoryForm>>() {

			public void onFailure(Throwable caught) {
				MessageBox.alert("Error", caught.getLocalizedMessage());

			}

			public void onSuccess(Collection<ReportCategoryForm> result) {
				// The category store is emptied before refilling, so duplicate categories do not
				// pile up across refreshes.
				mCatStore.removeAll();
				for (ReportCategoryForm cat : result) {
					mCatStore
							.add(mCatRecordDef.createRecord(new Object[] {
									cat, cat.getId(), cat.getName() }));
				}
				mCatStore.commitChanges();

				getAdminModule().getAdminModuleService()
						.getDashboards(dashboardCallback);

			}
		};

		getAdminModule().getAdminModuleService().getReportCategories(
				catCallback);
	}

}
