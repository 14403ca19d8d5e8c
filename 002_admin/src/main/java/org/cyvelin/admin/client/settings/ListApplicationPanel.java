/*
 * An admin panel that lists applications in a grid and lets the user add, delete, refresh and edit
 * them through a properties form beside the grid. Each store record holds the ApplicationForm
 * itself plus copies of its id, code and name. The forms read and write those records with
 * loadRecord and updateRecord, and the values are copied into the ApplicationForm before it goes
 * to the admin module service. Every service call is asynchronous, and the store is changed or
 * committed only in the success callback. refreshDatas replaces the whole list from the server and
 * runs when initComponent is called.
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
import org.cyvelin.admin.client.settings.form.ApplicationForm;

public class ListApplicationPanel extends AbstractPanel {

    public static final String TAB_ID = "ListApplicationPanel";

    /**
     * The "object" field carries the ApplicationForm so that Delete and Save can get it back from
     * the selected row, and the other three fields mirror it for display and form binding.
     * createRecord takes values by position, so every Object[] passed to it must follow this
     * order.
     */
    protected RecordDef mRecordDef = new RecordDef(
    		new FieldDef[]{
        			new ObjectFieldDef("object"),
        			new IntegerFieldDef("id"),
        			new StringFieldDef("code"),
        			new StringFieldDef("name")
    });

    protected EditorGridPanel mGridPanel = null;
    protected FormPanel mFormPanel = null;
    protected Store mStore = null;

    public ListApplicationPanel(AdminModule adminModule) {
        super(adminModule);

        this.setTitle("Applications");
        this.setLayout(new BorderLayout());
        this.setAutoScroll(true);

        // column model
        ColumnConfig c_id = new ColumnConfig("ID", "id", 100, true);
        ColumnConfig c_code = new ColumnConfig("CODE", "code", 100, true);
        ColumnConfig c_name = new ColumnConfig("NAME", "name", 100, true);

        ColumnConfig[] columns = new ColumnConfig[]{c_id, c_code, c_name};

        ColumnModel columnModel = new ColumnModel(columns);
        columnModel.setDefaultSortable(true);
        // Column 0 is ID, so the id stays in each record but is not shown.
        columnModel.setHidden(0,true);

        mGridPanel = new EditorGridPanel();
        mGridPanel.setColumnModel(columnModel);
        mGridPanel.setFrame(true);
        mGridPanel.setStripeRows(true);
        // Index 2 is the NAME column, which stretches to take the remaining width.
        mGridPanel.setAutoExpandColumn(2);
        mGridPanel.setAutoScroll(true);

        RowSelectionModel rowSelectionModel = new RowSelectionModel();
        mGridPanel.setSelectionModel(rowSelectionModel);

        // The grid, the Add window and the properties form all read and write records of this one
        // store.
        mStore = new Store(mRecordDef);
        mGridPanel.setStore(mStore);

        Toolbar toolbar = new Toolbar();
        ToolbarButton tbb_add = new ToolbarButton("Add", new ButtonListenerAdapter() {
            public void onClick(Button button, EventObject e) {

                // A new modal window, form and record are built on every click, and nothing is
                // shared between clicks.
                final com.gwtext.client.widgets.Window window = new com.gwtext.client.widgets.Window();
                window.setTitle("New application");
                window.setClosable(true);
                window.setFrame(true);
                window.setWidth(450);
                window.setHeight(150);
                window.setAutoScroll(true);
                window.setPlain(true);
                window.setLayout(new FitLayout());
                // CLOSE means window.close() in the success callback tears the window down rather
                // than hiding it for reuse.
                window.setCloseAction(Window.CLOSE);
                window.setModal(true);

                final FormPanel formPanel = new FormPanel();
                formPanel.setPaddings(10, 10, 10, 10);
                formPanel.setFrame(true);

                final ApplicationForm app = new ApplicationForm();

                // The record starts with a null id and empty strings and is kept out of the store,
                // so the grid shows nothing until the server accepts the new application.
                final Record record = mRecordDef.createRecord(new Object[]{
                		app, // object
                		null, // id
                		"", // code
                		""  // name
                });

                // new field
                TextField fieldCode = new TextField("Code", "code");
                formPanel.add(fieldCode, new AnchorLayoutData("100%"));

                // new field
                TextField fieldName = new TextField("Name", "name");
                formPanel.add(fieldName, new AnchorLayoutData("100%"));

                Button createButton = new Button("Create");

                formPanel.addButton(createButton);

                // loadRecord fills fieldCode and fieldName because their names match the record's
                // "code" and "name" fields.
                formPanel.getForm().loadRecord(record);

                createButton.addListener(new ButtonListenerAdapter() {
                    public void onClick(Button button, EventObject e) {
                        // The server receives the ApplicationForm, not the record, so the edited
                        // values go into the record first and are then copied onto app.
                        formPanel.getForm().updateRecord(record);

                        // copy form values into the ApplicationForm instance
                        app.setCode(record.getAsString("code"));
                        app.setName(record.getAsString("name"));

                        AsyncCallback<ApplicationForm> callback = new AsyncCallback<ApplicationForm>() {
                            public void onFailure(Throwable caught) {
                                MessageBox.alert("Technical problem", "Unable to create application");
                            }
                            public void onSuccess(ApplicationForm result) {
                                // The object returned by the server replaces the local one, so a
                                // later Delete or Save sends the server's copy with its assigned
                                // id. commit clears the dirty marks so the new row starts
                                // unmodified.
                                record.set("object", result);
                                record.set("id", result.getId());
                            	mStore.add(record);
                            	record.commit();

                                window.close();
                            }
                        };

                        // On failure only an alert is shown and the window stays open with the
                        // user's input, so Create can be pressed again.
                        getAdminModule().getAdminModuleService().saveApplication(app, callback);
                    }
                });

                window.add(formPanel);

                window.show();

            }
        });
        tbb_add.setIcon("images/silk/add.gif");
        toolbar.addButton(tbb_add);
        toolbar.addSeparator();
        ToolbarButton tbb_del = new ToolbarButton("Del", new ButtonListenerAdapter() {
            public void onClick(Button button, EventObject e) {
                try {
                    // getSelected gives null when no row is selected, and then the click does
                    // nothing.
                    final Record record = mGridPanel.getSelectionModel().getSelected();
                    if (record != null) {

                        MessageBox.confirm("Confirm", "Be carefull before deleting an application. Do you confirm ?",
                                new MessageBox.ConfirmCallback() {
                                    public void execute(String btnID) {
                                        // Any answer other than "yes" leaves the application
                                        // untouched.
                                        if(btnID.equals("yes")) {

                                            final ApplicationForm app = (ApplicationForm)record.getAsObject("object");

                                    		AsyncCallback<ApplicationForm> callback = new AsyncCallback<ApplicationForm>() {
                                    			public void onFailure(Throwable caught) {
                                                    MessageBox.alert("Unable to delete application", caught.getLocalizedMessage());
                                    			}
                                    			public void onSuccess(ApplicationForm result) {
                                    		        // The row is removed only after the server reports
                                    		        // success, so a failed delete keeps it in the grid.
                                    		        mStore.remove(record);
                                    			}
                                    		};

                                            getAdminModule().getAdminModuleService().deleteApplication(app, callback);
                                        }
                                    }
                                });
                    }
                } catch (Exception ex) {
                    // Only exceptions thrown while this handler runs land here. Errors from the
                    // server call arrive later through onFailure.
                    MessageBox.alert(ex.getMessage());
                }
            }
        });
        tbb_del.setIcon("images/silk/delete.gif");
        toolbar.addButton(tbb_del);
        toolbar.addSeparator();
        toolbar.addSpacer();
        ToolbarButton tbb_refresh = new ToolbarButton("Refresh", new ButtonListenerAdapter() {
            public void onClick(Button button, EventObject e) {
            	refreshDatas();
            }
        });
        tbb_refresh.setIcon("images/icons/fam/table_refresh.png");
        toolbar.addButton(tbb_refresh);

        mGridPanel.setTopToolbar(toolbar);

        // The fill is added after the three buttons, so toolbar items added after it, such as the
        // search plugin's field, are pushed to the right end.
        toolbar.addFill();

        GridSearchPlugin gridSearch = new GridSearchPlugin(GridSearchPlugin.TOP);
        // LOCAL mode filters the records already in the store without asking the server, so
        // results reflect the last refresh.
        gridSearch.setMode(GridSearchPlugin.LOCAL);
        mGridPanel.addPlugin(gridSearch);

        // place the grid in the center of the border layout
        BorderLayoutData centerLayoutData = new BorderLayoutData(RegionPosition.CENTER);
        centerLayoutData.setMargins(new Margins(5,5,0,5));
        centerLayoutData.setCMargins(new Margins(5,5,5,5));
        centerLayoutData.setMinSize(50);
        centerLayoutData.setMinWidth(300);

        mGridPanel.setWidth(400);
        this.add(mGridPanel, centerLayoutData);

        // add a properties form to the east of the border layout
        mFormPanel = new FormPanel();
        mFormPanel.setPaddings(10, 10, 10, 10);
        mFormPanel.setFrame(true);
        mFormPanel.setAutoScroll(true);
        mFormPanel.setCollapsible(true);
        mFormPanel.setWidth(250);
        mFormPanel.setLabelWidth(50);
        mFormPanel.setTitle("Application Properties");
        // The form stays disabled until a row is selected (see the selection listener below), so
        // Save and Cancel normally act on a selected record.
        mFormPanel.setDisabled(true);

        // new field
        TextField formFieldAppCode = new TextField("Code", "code", 120);
        mFormPanel.add(formFieldAppCode, new AnchorLayoutData("100%"));

        // new field
        TextField formFieldAppName = new TextField("Name", "name", 120);
        mFormPanel.add(formFieldAppName, new AnchorLayoutData("100%"));

        // save button
        Button saveButton = new Button("Save");
        mFormPanel.addButton(saveButton);

        // cancel button
        Button cancelButton = new Button("Cancel");
        mFormPanel.addButton(cancelButton);

        saveButton.addListener(new ButtonListenerAdapter() {
            @Override
            public void onClick(Button button, EventObject e) {
            	// The record is captured now, so the callback commits this row even if the
            	// selection changes before the server answers.
            	final Record record = mGridPanel.getSelectionModel().getSelected();

                final AsyncCallback<ApplicationForm> callback = new AsyncCallback<ApplicationForm>() {
                    public void onFailure(Throwable caught) {
                		MessageBox.alert("Technical problem","Unable to update application");
                    }
                    public void onSuccess(ApplicationForm result) {
                    	// The commit clears the modified marks only after the server accepts, so a
                    	// failed update leaves the row marked dirty.
                    	record.commit();
                    }
                };

                // update record with form datas
		        mFormPanel.getForm().updateRecord(record);

		        // cast to ApplicationForm class
               final ApplicationForm app = (ApplicationForm)record.getAsObject("object");
		        // app gets the new values before any confirmation, and updateRecord has already
		        // changed the record.
		        app.setCode(record.getAsString("code"));
              app.setName(record.getAsString("name"));

		        // check if code has changed?
            if(Arrays.asList(record.getModifiedFields()).contains("code")) {
                	// ask for confirmation
                	MessageBox.ConfirmCallback confirmCallback = new MessageBox.ConfirmCallback() {
						public void execute(String btnID) {
								// getModifiedFields lists fields changed since the last commit,
								// which is why refreshDatas and the success callbacks commit.
								if(btnID.equals("yes")) {
					            	getAdminModule().getAdminModuleService().updateApplication(app, callback);
								} else {
									// reject restores the record's values from the last commit.
									// Reloading the form then shows the old code and name again.
									record.reject();
									mFormPanel.getForm().loadRecord(record);
								}
							}
						};
                    // confirm returns at once, and the update is sent from the callback only after
                    // the user answers.
                    MessageBox.confirm("Confirm","Be carefull before changing the code of an application. Do you confirm ?", confirmCallback);
                }
                else {
	            	// Without a code change no confirmation is needed, and the update is sent
	            	// directly.
	            	getAdminModule().getAdminModuleService().updateApplication(app, callback);
                }
            }
        });

        cancelButton.addListener(new ButtonListenerAdapter() {
            @Override
            public void onClick(Button button, EventObject e) {
				// Cancel only reloads the form from the selected record. Save is the only handler
				// here that calls updateRecord, so unsaved form edits are simply discarded.
				mFormPanel.getForm().loadRecord(mGridPanel.getSelectionModel().getSelected());
            }
        });

        BorderLayoutData eastLayoutData = new BorderLayoutData(RegionPosition.EAST);
        eastLayoutData.setMargins(new Margins(5,0,5,5));
        eastLayoutData.setMinWidth(220);
        // The split bar lets the user resize the form, which cannot go below the 220 pixel minimum
        // width.
        eastLayoutData.setSplit(true);

        mGridPanel.getSelectionModel().addListener(new RowSelectionListenerAdapter() {
            // Each selection change reloads the form from the newly selected row, overwriting any
            // unsaved edits. When the selection is cleared, the form is disabled instead.
            public void onSelectionChange(RowSelectionModel sm) {
                if(sm.getSelected() != null) {
                	mFormPanel.getForm().loadRecord(sm.getSelected());
                	mFormPanel.setDisabled(false);
                }
                else {
                	mFormPanel.setDisabled(true);
                }
            }
        });

		this.add(mFormPanel, eastLayoutData);
    }

    @Override
    protected void initComponent() {
    	// The first load goes through the same path as the Refresh button.
    	refreshDatas();
    }

    /**
     * Asks the server for all applications and rebuilds the store from the result. On failure the
     * current rows are kept and an alert is shown.
     */
    public void refreshDatas() {
    	AsyncCallback<Collection<ApplicationForm>> callback = new AsyncCallback<Collection<ApplicationForm>>() {
    		public void onSuccess(Collection<ApplicationForm> applications) {
    			// clear store
    			mStore.removeAll();
    			// After the clear, the commit drops pending removals and modifications, so nothing
    			// from the old rows stays marked dirty.
    			mStore.commitChanges();

    			// add applications
    			for(ApplicationForm app : applications) {
    		        // The values follow mRecordDef's order: object, id, code, name.
    		        mStore.add(mRecordDef.createRecord(new Object[]{
    		        		app,
    		        		app.getId(),
    		        		app.getCode(),
    		        		app.getName()
    		        }));
    			}

    			// Without this commit the loaded rows would count as modified, and Save's check
    			// for a changed code would work from a wrong baseline.
    			mStore.commitChanges();
    		}
    		public void onFailure(Throwable caught) {
    		    MessageBox.alert("Error", caught.getLocalizedMessage());
    		}
    	};
		getAdminModule().getAdminModuleService().getApplications(callback);
    }
}
