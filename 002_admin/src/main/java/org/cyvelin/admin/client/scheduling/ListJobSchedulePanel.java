/*
 * Shows job schedules in a grid with an editor form beside it, and lets the user add, edit, delete
 * and reload them through the admin module's remote service. Each grid record keeps the
 * JobScheduleForm itself in its "object" field, next to flat copies of its values that the grid
 * columns and form fields bind to by name. refreshDatas fills the job declaration store first and
 * only then the schedule store, because both job declaration combo boxes (the Add window's and the
 * edit form's) list entries from that shared store. Selecting a row loads the form and parameter
 * panel and enables the form. Save, Cancel and the edit combo's listener all act on the selected
 * row.
 */
package org.cyvelin.admin.client.scheduling;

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
import com.gwtext.client.widgets.form.ComboBox;
import com.gwtext.client.widgets.form.Field;
import com.gwtext.client.widgets.form.FormPanel;
import com.gwtext.client.widgets.form.Label;
import com.gwtext.client.widgets.form.TextField;
import com.gwtext.client.widgets.form.event.ComboBoxListenerAdapter;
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
import java.util.HashSet;

import org.cyvelin.admin.client.AbstractPanel;
import org.cyvelin.admin.client.AdminModule;
import org.cyvelin.admin.client.scheduling.form.JobDeclarationForm;
import org.cyvelin.admin.client.scheduling.form.JobDeclarationParamForm;
import org.cyvelin.admin.client.scheduling.form.JobScheduleForm;
import org.cyvelin.admin.client.scheduling.form.JobScheduleParamForm;

/**
 * Builds every widget in the constructor; initComponent then starts the first data load.
 */
public class ListJobSchedulePanel extends AbstractPanel {

	/**
	 * Public identifier string; nothing in this class reads it.
	 */
	public static final String TAB_ID = "ListJobSchedulePanel";

	/**
	 * Field order matters: createRecord calls in this class pass values positionally as object,
	 * id, declaration name, declaration id, cron expression. The names "jobDeclarationId" and
	 * "cronExpression" match the form field names, so loadRecord and updateRecord bind them
	 * automatically.
	 */
	protected RecordDef mRecordDef = new RecordDef(new FieldDef[] {
			new ObjectFieldDef("object"), new IntegerFieldDef("id"),
			new StringFieldDef("jobDeclarationName"),
			new StringFieldDef("jobDeclarationId"),
			new StringFieldDef("cronExpression") });

	/**
	 * "id" is the combo boxes' value field and "name" their display field; "object" keeps the
	 * JobDeclarationForm so listeners can recover it with a query on "id".
	 */
	protected RecordDef mJobDeclarationRecordDef = new RecordDef(
			new FieldDef[] { new ObjectFieldDef("object"),
					new IntegerFieldDef("id"), new StringFieldDef("name"),
					new StringFieldDef("className") });

	protected EditorGridPanel mGridPanel = null;
	protected FormPanel mFormPanel = null;
	protected Store mStore = null;
	/**
	 * Shared by the Add window combo and the edit form combo, so one refresh updates both lists.
	 */
	protected Store mJobDeclarationStore = null;

	public ListJobSchedulePanel(AdminModule aAdminModule) {
		super(aAdminModule);

		this.setTitle("Job Schedules");
		this.setLayout(new BorderLayout());
		this.setAutoScroll(true);

		// CONFIGURE GRID
		ColumnConfig idColumnConfig = new ColumnConfig("ID", "id", 100, true);
		ColumnConfig nameColumnConfig = new ColumnConfig("NAME",
				"jobDeclarationName", 100, true);
		ColumnConfig cronExpressionColumnConfig = new ColumnConfig(
				"CRON EXPRESSION", "cronExpression", 100, true);

		ColumnConfig[] columns = new ColumnConfig[] { idColumnConfig,
				nameColumnConfig, cronExpressionColumnConfig };

		ColumnModel columnModel = new ColumnModel(columns);
		columnModel.setDefaultSortable(true);
		// Column 0 is the ID column; it stays in the model and is only hidden from view.
		columnModel.setHidden(0, true);

		mGridPanel = new EditorGridPanel();
		mGridPanel.setColumnModel(columnModel);
		mGridPanel.setFrame(true);
		mGridPanel.setStripeRows(true);
		// Index 1 is the name column, which stretches to take the grid's spare width.
		mGridPanel.setAutoExpandColumn(1);
		mGridPanel.setAutoScroll(true);

		// Del, Save, Cancel and the edit combo listener all read getSelected(), so each acts on a
		// single row.
		RowSelectionModel rowSelectionModel = new RowSelectionModel();
		mGridPanel.setSelectionModel(rowSelectionModel);

		mStore = new Store(mRecordDef);
		mGridPanel.setStore(mStore);

		// Created empty here; only refreshDatas fills it.
		mJobDeclarationStore = new Store(mJobDeclarationRecordDef);

		// ADD A TOOLBAR TO THE GRID
		Toolbar toolbar = new Toolbar();

		// NEW BUTTON
		ToolbarButton newButton = new ToolbarButton("Add",
				new ButtonListenerAdapter() {

					// Each click builds a new modal window, form and schedule object; nothing is
					// reused between clicks.
					@Override
					public void onClick(final Button button,
							EventObject eventObject) {

						final Window window = new Window();
						window.setTitle("New job schedule");
						window.setClosable(true);
						window.setFrame(true);
						window.setWidth(600);
						window.setHeight(400);
						window.setAutoScroll(true);
						window.setPlain(true);
						window.setLayout(new FitLayout());
						// CLOSE destroys the window, which is why a fresh one is built on every
						// Add.
						window.setCloseAction(Window.CLOSE);
						window.setModal(true);

						final FormPanel formPanel = new FormPanel();
						formPanel.setPaddings(10, 10, 10, 10);
						formPanel.setFrame(true);

						// One schedule object captured by both the combo listener and the Create
						// listener, so both work on the same instance.
						final JobScheduleForm jobSchedule = new JobScheduleForm();

						// Values follow mRecordDef's field order. The record is not in mStore yet;
						// it is added only after the server confirms the save.
						final Record record = mRecordDef.createRecord(new Object[] {
								jobSchedule, null, "", null, "" });

						// JOB DECLARATION FIELD
						final ComboBox jobDeclarationComboBox = new ComboBox(
								"Job Declaration", "jobDeclarationId");
						formPanel.add(jobDeclarationComboBox, new AnchorLayoutData(
								"100%"));
						jobDeclarationComboBox
								.setStore(mJobDeclarationStore);
						jobDeclarationComboBox.setValueField("id");
						jobDeclarationComboBox.setDisplayField("name");
						// LOCAL mode filters the already loaded declaration store in the browser,
						// and forced selection accepts only values that exist in that store.
						jobDeclarationComboBox.setMode(ComboBox.LOCAL);
						jobDeclarationComboBox.setForceSelection(true);
						jobDeclarationComboBox.setDisableKeyFilter(true);
						jobDeclarationComboBox.setLazyRender(true);
						jobDeclarationComboBox
								.setTriggerAction(ComboBox.ALL);

						// CRON EXPRESSION FIELD
						final TextField cronExpressionTextField = new TextField(
								"Cron Expression", "cronExpression");
						formPanel.add(cronExpressionTextField, new AnchorLayoutData(
								"100%"));

						// CRON EXPRESSION HELP LABEL
						Label cronHelpLabel = new Label();
						cronHelpLabel.setHtml("<a target='_blank' href='http://www.opensymphony.com/quartz/wikidocs/CronTriggers%20Tutorial.html'>Get help with cron expressions</a>");
						formPanel.add(cronHelpLabel, new AnchorLayoutData("100%"));

						// PARAM PANEL
						final ListJobScheduleParamPanel listParamPanel = new ListJobScheduleParamPanel(
								getAdminModule());
						// Takes the full width and the form's height minus 100 pixels, leaving
						// room for the fields above.
						formPanel.add(listParamPanel, new AnchorLayoutData(
								"100% -100"));

						formPanel.setHeight(200);

						jobDeclarationComboBox
								.addListener(new ComboBoxListenerAdapter() {
									// Builds one JobScheduleParamForm per declaration parameter,
									// each linked to the new schedule, and replaces the earlier
									// set. A declaration with two parameters gives two rows, and
									// switching declarations drops any values typed for the
									// previous one.
									@Override
									public void onChange(Field field,
											Object newVal, Object oldVal) {

										// GET JOB DECLARATION
										JobDeclarationForm jobDeclaration = (JobDeclarationForm) mJobDeclarationStore
												.query("id",
														jobDeclarationComboBox
																.getValueAsString())[0]
												.getAsObject("object");

										// BUILD UP THE PARAMETER LIST
										HashSet<JobScheduleParamForm> params = new HashSet<JobScheduleParamForm>();
										for (JobDeclarationParamForm jobDeclarationParam : jobDeclaration
												.getParams()) {
											JobScheduleParamForm jobScheduleParamForm = new JobScheduleParamForm();
											jobScheduleParamForm
													.setJobDeclarationParam(jobDeclarationParam);
											jobScheduleParamForm
													.setJobSchedule(jobSchedule);
											params.add(jobScheduleParamForm);
										}

										// The Add path stores the rebuilt params on the schedule
										// right away, unlike the edit form, which only updates the
										// panel.
										jobSchedule.setParams(params);

										listParamPanel.setParameters(jobSchedule
												.getParams());
									}
								});

						Button createButton = new Button("Create");
						formPanel.addButton(createButton);

						// Runs after all fields are added, so each field receives its matching
						// record value, starting empty.
						formPanel.getForm().loadRecord(record);

						createButton.addListener(new ButtonListenerAdapter() {

							@Override
							public void onClick(Button button, EventObject e) {

								// Copies field values into the record by name, which is how
								// cronExpression and jobDeclarationId reach the record.
								formPanel.getForm().updateRecord(record);

								jobSchedule.setCronExpression(record
										.getAsString("cronExpression"));

								// GET JOB DECLARATION
								Record[] declarations = mJobDeclarationStore.query("id",
										jobDeclarationComboBox.getValueAsString());
								// An empty query result means no declaration was chosen; the alert
								// appears and the window stays open with its input.
								if (declarations.length == 0) {
									MessageBox.alert("Unable to create job schedule", "Choose a job declaration first.");
									return;
								}
								JobDeclarationForm jobDeclaration = (JobDeclarationForm) declarations[0]
										.getAsObject("object");

								// Set before saving so the grid shows the declaration name once
								// the record is added.
								record.set("jobDeclarationName",
										jobDeclaration.getName());
								jobSchedule.setJobDeclaration(jobDeclaration);
								// Params come from the panel, including any user edits, and each
								// one is linked back to this schedule before sending.
								jobSchedule.setParams(listParamPanel
										.getParameters());

								for (JobScheduleParamForm param : listParamPanel
										.getParameters()) {
									param.setJobSchedule(jobSchedule);
								}

								// On success the record takes the server's returned form and id,
								// joins the grid store and is committed so it is not marked
								// modified; on failure the window stays open.
								AsyncCallback<JobScheduleForm> callback = new AsyncCallback<JobScheduleForm>() {
									public void onFailure(Throwable caught) {
										MessageBox.alert(
												"Unable to update job schedule",
												caught.getMessage());
									}

									public void onSuccess(
											JobScheduleForm result) {

										record.set("object", result);
										record.set("id", result.getId());

										mStore.add(record);

										record.commit();

										window.close();
									}
								};

								getAdminModule()
										.getAdminModuleService()
										.saveJobSchedule(jobSchedule, callback);
							}
						});

						window.add(formPanel);

						window.show();
					}
				});
		newButton.setIcon("images/silk/add.gif");
		toolbar.addButton(newButton);
		toolbar.addSeparator();

		// DEL BUTTON
		ToolbarButton delButton = new ToolbarButton("Del",
				new ButtonListenerAdapter() {

					@Override
					public void onClick(Button button, EventObject eventObject) {

						try {
							// With no row selected this is null and the click does nothing.
							final Record record = mGridPanel
									.getSelectionModel().getSelected();

							if (record != null) {

								// The confirm box returns immediately; the delete runs later in
								// the callback, so the record is captured as final.
								MessageBox
										.confirm(
												"Confirm",
												"Are you sure you want to delete this job schedule ?",
												new MessageBox.ConfirmCallback() {
													public void execute(
															String btnID) {
														// Any other button leaves the schedule untouched.
														if (btnID
																.equals("yes")) {

															JobScheduleForm jobSchedule = (JobScheduleForm) record
																	.getAsObject("object");
															getAdminModule()
																	.getAdminModuleService()
																	.deleteJobSchedule(
																			jobSchedule,
																			new AsyncCallback<JobScheduleForm>() {

																				public void onFailure(
																						Throwable caught) {
																					MessageBox
																							.alert(
																									"Unable to delete job schedule",
																									caught
																											.getLocalizedMessage());
																				}

																				public void onSuccess(
																						JobScheduleForm result) {
																					// The grid row is removed only after the server
																					// reports the delete succeeded.
																					mStore.remove(record);
																				}

																			});
														}
													}
												});

							}
						} catch (Exception ex) {
							// Catches exceptions raised synchronously in this handler; failures of
							// the remote call arrive in onFailure instead.
							MessageBox.alert(ex.getMessage());
						}
					}
				});
		delButton.setIcon("images/silk/delete.gif");
		toolbar.addButton(delButton);
		toolbar.addSeparator();
		toolbar.addSpacer();

		// REFRESH BUTTON
		ToolbarButton refreshButton = new ToolbarButton("Refresh",
				new ButtonListenerAdapter() {

					@Override
					public void onClick(Button button, EventObject eventObject) {
						refreshDatas();
					}
				});
		refreshButton.setIcon("images/icons/fam/table_refresh.png");
		toolbar.addButton(refreshButton);

		// SHOW THE TOOLBAR
		mGridPanel.setTopToolbar(toolbar);
		toolbar.addFill();

		// SEARCH PLUGIN
		GridSearchPlugin gridSearch = new GridSearchPlugin(GridSearchPlugin.TOP);
		// Local mode searches only the records already in mStore, without calling the server.
		gridSearch.setMode(GridSearchPlugin.LOCAL);
		mGridPanel.addPlugin(gridSearch);

		// ADD THE GRID TO THE VIEW
		BorderLayoutData centerLayoutData = new BorderLayoutData(
				RegionPosition.CENTER);
		centerLayoutData.setMargins(new Margins(5, 5, 0, 5));
		centerLayoutData.setCMargins(new Margins(5, 5, 5, 5));
		centerLayoutData.setMinSize(200);
		centerLayoutData.setMinWidth(200);
		add(mGridPanel, centerLayoutData);

		// CONFIGURE FORM PANEL
		mFormPanel = new FormPanel();
		mFormPanel.setPaddings(10, 10, 10, 10);
		mFormPanel.setFrame(true);
		mFormPanel.setAutoScroll(true);
		mFormPanel.setCollapsible(true);
		mFormPanel.setWidth(400);
		mFormPanel.setLabelWidth(100);
		mFormPanel.setTitle("Job Schedule Properties");
		// Stays disabled until a row is selected; the combo listener and the Save and Cancel
		// handlers rely on a selected row existing.
		mFormPanel.setDisabled(true);

		// JOB DECLARATION
		final ComboBox jobDeclarationComboBox = new ComboBox(
				"Job Declaration", "jobDeclarationId", 120);
		// Its name "jobDeclarationId" ties it to the record field of the same name for loadRecord
		// and updateRecord.
		mFormPanel.add(jobDeclarationComboBox, new AnchorLayoutData("98%"));
		jobDeclarationComboBox.setStore(mJobDeclarationStore);
		jobDeclarationComboBox.setValueField("id");
		jobDeclarationComboBox.setDisplayField("name");
		jobDeclarationComboBox.setMode(ComboBox.LOCAL);
		jobDeclarationComboBox.setForceSelection(true);
		jobDeclarationComboBox.setDisableKeyFilter(true);
		jobDeclarationComboBox.setLazyRender(true);
		jobDeclarationComboBox.setTriggerAction(ComboBox.ALL);

		// CRON EXPRESSION
		final TextField cronExpressionTextField = new TextField(
				"Cron Expression", "cronExpression", 120);
		mFormPanel.add(cronExpressionTextField, new AnchorLayoutData("98%"));

		// CRON EXPRESSION HELP LABEL
		Label cronHelpLabel = new Label();
		cronHelpLabel.setHtml("<a target='_blank' href='http://www.opensymphony.com/quartz/wikidocs/CronTriggers%20Tutorial.html'>Get help with cron expressions</a>");
		mFormPanel.add(cronHelpLabel, new AnchorLayoutData("100%"));

		// PARAM PANEL
		final ListJobScheduleParamPanel listParamPanel = new ListJobScheduleParamPanel(
				getAdminModule());
		// Full width less a margin, and the form's height minus 100 pixels.
		mFormPanel.add(listParamPanel, new AnchorLayoutData("98% -100"));

		// Fires when the user picks another declaration for the selected schedule and rebuilds the
		// parameter rows from that declaration.
		jobDeclarationComboBox.addListener(new ComboBoxListenerAdapter() {
			@Override
			public void onChange(Field field, Object newVal, Object oldVal) {

				// This reads the selected row with no null check. It relies on the form being
				// disabled whenever nothing is selected (at its creation and in the row selection
				// listener), so this combo can only change while a row is selected.
				JobScheduleForm jobSchedule = (JobScheduleForm) mGridPanel
						.getSelectionModel().getSelected()
						.getAsObject("object");
				
				// GET JOB DECLARATION
				JobDeclarationForm jobDeclaration = (JobDeclarationForm) mJobDeclarationStore
						.query("id", jobDeclarationComboBox.getValueAsString())[0]
						.getAsObject("object");

				// BUILD UP THE PARAMETER LIST
				HashSet<JobScheduleParamForm> params = new HashSet<JobScheduleParamForm>();
				for (JobDeclarationParamForm jobDeclarationParam : jobDeclaration
						.getParams()) {
					JobScheduleParamForm jobScheduleParamForm = new JobScheduleParamForm();
					jobScheduleParamForm
							.setJobDeclarationParam(jobDeclarationParam);
					jobScheduleParamForm.setJobSchedule(jobSchedule);
					params.add(jobScheduleParamForm);
				}

				// Only the param panel shows the new params; the selected row's own form object
				// keeps its params until Save, so Cancel can bring them back.
				listParamPanel.setParameters(params);
			}
		});

		// Save sends the selected schedule with the form's values to updateJobSchedule.
		Button commitButton = new Button("Save");
		mFormPanel.addButton(commitButton);

		Button cancelButton = new Button("Cancel");
		mFormPanel.addButton(cancelButton);

		// WHEN SAVE BUTTON IS CLICKED
		commitButton.addListener(new ButtonListenerAdapter() {
			@Override
			public void onClick(Button button, EventObject e) {

				// Non-null while the form is enabled, since the form is disabled whenever no row
				// is selected.
				final Record record = mGridPanel.getSelectionModel()
						.getSelected();

				AsyncCallback<JobScheduleForm> callback = new AsyncCallback<JobScheduleForm>() {
					public void onFailure(Throwable caught) {
						MessageBox.alert("Unable to update job schedule",
								caught.getMessage());
					}

					// Replaces the stored object with the server's result and commits the record;
					// the id field is left as it was.
					public void onSuccess(JobScheduleForm result) {
						record.set("object", result);
						record.commit();
					}
				};

				// Writes form values into the grid record at once, before the server replies; the
				// record stays marked modified until onSuccess commits it.
				mFormPanel.getForm().updateRecord(record);

				JobScheduleForm jobSchedule = (JobScheduleForm) record
						.getAsObject("object");
				
				// GET JOB DECLARATION
				JobDeclarationForm jobDeclaration = (JobDeclarationForm) mJobDeclarationStore
						.query("id", jobDeclarationComboBox.getValue())[0]
						.getAsObject("object");
				
				record.set("jobDeclarationName", jobDeclaration.getName());
				
				// These mutate the schedule object held in the record before the remote call, so
				// after a failure the object keeps the edited values.
				jobSchedule.setJobDeclaration(jobDeclaration);
				jobSchedule.setCronExpression(record.getAsString("cronExpression"));
				jobSchedule.setParams(listParamPanel.getParameters());

				// Each parameter is linked back to the schedule it is being saved with.
				for (JobScheduleParamForm param : listParamPanel
						.getParameters()) {
					param.setJobSchedule(jobSchedule);
				}

				getAdminModule().getAdminModuleService().updateJobSchedule(
						jobSchedule, callback);
			}
		});

		// WHEN CANCEL BUTTON IS CLICKED
		cancelButton.addListener(new ButtonListenerAdapter() {
			@Override
			public void onClick(Button button, EventObject e) {
				// RELOAD THE FORM DATAS WITH THE SELECTED ROW
				mFormPanel.getForm().loadRecord(
						mGridPanel.getSelectionModel().getSelected());

				// Restores the panel from the params stored on the schedule object, discarding
				// edits made in the panel and any rows rebuilt by a declaration change.
				listParamPanel.setParameters(((JobScheduleForm) mGridPanel
						.getSelectionModel().getSelected()
						.getAsObject("object")).getParams());
			}
		});

		// ADD THE FORM PANEL TO THE VIEW
		BorderLayoutData eastLayoutData = new BorderLayoutData(RegionPosition.EAST);
		// The split lets the user resize the form region; its minimum width matches the form's 400
		// pixel width.
		eastLayoutData.setMargins(new Margins(5, 0, 5, 5));
		eastLayoutData.setMinWidth(400);
		eastLayoutData.setSplit(true);

		// WHEN GRID LINE SELECTION IS CHANGED
		mGridPanel.getSelectionModel().addListener(
				new RowSelectionListenerAdapter() {
					@Override
					public void onSelectionChange(RowSelectionModel sm) {

						// A null selection disables the form, so its handlers never run without a
						// selected row.
						if (sm.getSelected() != null) {
							// LOAD THE FORM PANEL WITH THE SELECTED GRID ROW
							// DATAS
							mFormPanel.getForm().loadRecord(sm.getSelected());

							// Shows the stored params of the selected schedule, which Cancel later
							// reloads from the same place.
							listParamPanel.setParameters(((JobScheduleForm) sm
									.getSelected().getAsObject("object"))
									.getParams());

							mFormPanel.setDisabled(false);
						} else {
							mFormPanel.setDisabled(true);
						}

					}
				});

		add(mFormPanel, eastLayoutData);

	}

	/**
	 * The first data load runs when the component is initialized.
	 */
	@Override
	protected void initComponent() {
		refreshDatas();
	}

	/**
	 * The two loads run in sequence: schedules are requested only from the declarations' success
	 * callback. If the declaration load fails, the error is shown and schedules are not requested.
	 */
	public void refreshDatas() {
		AsyncCallback<Collection<JobScheduleForm>> jobScheduleCallback = new AsyncCallback<Collection<JobScheduleForm>>() {

			public void onSuccess(Collection<JobScheduleForm> jobSchedules) {
				// Clearing and committing first leaves the store with no pending changes before
				// the new rows are added.
				mStore.removeAll();
				mStore.commitChanges();
				for (JobScheduleForm jobSchedule : jobSchedules) {

					// Every schedule must have a job declaration, since its name and id are copied
					// into the record here.
					mStore.add(mRecordDef.createRecord(new Object[] {
							jobSchedule, jobSchedule.getId(),
							jobSchedule.getJobDeclaration().getName(),
							jobSchedule.getJobDeclaration().getId(),
							jobSchedule.getCronExpression() }));
				}
				// Commits the added rows so they do not appear as modified.
				mStore.commitChanges();
			}

			public void onFailure(Throwable caught) {
				MessageBox.alert("Error", caught.getLocalizedMessage());
			}
		};

		// GET THE JOB DECLARATIONS
		AsyncCallback<Collection<JobDeclarationForm>> jobDeclarationCallback = new AsyncCallback<Collection<JobDeclarationForm>>() {
			public void onSuccess(Collection<JobDeclarationForm> jobDeclarations) {

				mJobDeclarationStore.removeAll();
				mJobDeclarationStore.commitChanges();
				for (JobDeclarationForm jobDeclaration : jobDeclarations) {

					// Values follow mJobDeclarationRecordDef's field order: object, id, name,
					// class name.
					mJobDeclarationStore.add(mJobDeclarationRecordDef.createRecord(new Object[] {
							jobDeclaration, jobDeclaration.getId(),
							jobDeclaration.getName(),
							jobDeclaration.getClassName() }));
				}
				// Commits the added rows so the store has no pending changes.
				mJobDeclarationStore.commitChanges();

				// THEN LOAD THE JOB SCHEDULES
				getAdminModule().getAdminModuleService().getJobSchedules(
						jobScheduleCallback);
			}

			public void onFailure(Throwable caught) {
				MessageBox.alert("Error", caught.getLocalizedMessage());
			}
		};
		// Starts the chain; its success callback then requests the schedules.
		getAdminModule().getAdminModuleService().getJobDeclarations(
				jobDeclarationCallback);
	}

}
