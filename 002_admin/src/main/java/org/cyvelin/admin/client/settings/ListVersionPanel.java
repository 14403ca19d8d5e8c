/*
 * Runs the admin screen for application versions: a grid of versions with Add, Del and Refresh
 * buttons, plus a side form that edits the selected row. refreshDatas loads applications into
 * mAppStore first and loads versions into mStore only after that, so the application combo boxes
 * have entries before any version row appears. The grid and the side form share the records in
 * mStore. Selecting a row loads it into the form, and Save copies the edited name and application
 * into the ApplicationVersionForm kept in the record's "object" field before sending it to the
 * server. New versions are built in a modal window and join mStore only after the server returns
 * the saved object.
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

import java.util.Arrays;
import java.util.Collection;

import org.cyvelin.admin.client.AbstractPanel;
import org.cyvelin.admin.client.AdminModule;
import org.cyvelin.admin.client.settings.form.ApplicationForm;
import org.cyvelin.admin.client.settings.form.ApplicationVersionForm;

public class ListVersionPanel extends AbstractPanel {
	public static final String TAB_ID="ListVersionPanel";
	
	/**
	 * Each row keeps the server object under "object", next to flat copies of id, name,
	 * application name and application id that the columns and form fields bind to by name;
	 * createRecord takes its values in this field order.
	 */
	protected RecordDef mRecordDef = new RecordDef(
            new FieldDef[]{
                    new ObjectFieldDef("object"),
            		new IntegerFieldDef("id"),
                    new StringFieldDef("name"),
                    new StringFieldDef("appName"),
                    new IntegerFieldDef("appId")
                }
    );

	/**
	 * Application rows backing both combo boxes: "id" is the combo value, "name" the shown text,
	 * and "object" holds the ApplicationForm attached to a version on save.
	 */
	protected RecordDef mAppRecordDef = new RecordDef(
            new FieldDef[]{
                    new ObjectFieldDef("object"),
                    new IntegerFieldDef("id"),
                    new StringFieldDef("code"),
                    new StringFieldDef("name")
                }
    );
	
	protected EditorGridPanel mGridPanel=null;
	protected FormPanel mFormPanel=null;
	/**
	 * mStore holds the version rows shown in the grid; mAppStore is filled by refreshDatas and
	 * shared by both application combo boxes.
	 */
	protected Store mStore=null;
	protected Store mAppStore=null;
	
	public ListVersionPanel(AdminModule inAdminModule) {
		super(inAdminModule);	
		setTitle("Versions");
		setLayout(new BorderLayout());
		setAutoScroll(true);
		
		ColumnConfig idColumnConfig = new ColumnConfig("ID", "id", 100, true);
		ColumnConfig nameColumnConfig = new ColumnConfig("NAME", "name", 100, true);
		ColumnConfig appNameColumnConfig = new ColumnConfig("APPLICATION", "appName", 100, true);
		ColumnConfig[] columns = {idColumnConfig,nameColumnConfig,appNameColumnConfig};

		ColumnModel columnModel = new ColumnModel(columns);
		columnModel.setDefaultSortable(true);
		// Column 0 is ID, kept in the model but hidden from view.
		columnModel.setHidden(0, true);
		
		mGridPanel = new EditorGridPanel();
		mGridPanel.setColumnModel(columnModel);
		mGridPanel.setFrame(true);
		mGridPanel.setStripeRows(true);
		// Index 2 is the APPLICATION column, which stretches to take the width left over.
		mGridPanel.setAutoExpandColumn(2);
		
		mGridPanel.setAutoScroll(true);
		RowSelectionModel rowSelectionModel=new RowSelectionModel();
		mGridPanel.setSelectionModel(rowSelectionModel);
		
		mStore=new Store(mRecordDef);
		mGridPanel.setStore(mStore);
		
		mAppStore=new Store(mAppRecordDef);
		
		Toolbar toolbar = new Toolbar();

		// new
		ToolbarButton newButton = new ToolbarButton("Add", new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
		    	final Window window=new Window();
		        window.setTitle("New version");  
		        window.setClosable(true);  
		        window.setFrame(true);
		        window.setWidth(450);  
		        window.setHeight(250);
		        window.setAutoScroll(true);
		        window.setPlain(true);
		        window.setLayout(new FitLayout());
		        window.setCloseAction(Window.CLOSE);
		        window.setModal(true);
		        
		        // initialize local form
		        final FormPanel formPanel = new FormPanel();
				formPanel.setPaddings(10, 10, 10, 10);			
				formPanel.setFrame(true);
				
		    	final ApplicationVersionForm version = new ApplicationVersionForm();
				// Values follow mRecordDef order (object, id, name, appName, appId); id stays null
				// until the server reply. The record is not added to mStore until the save
				// succeeds, so closing the window leaves the grid unchanged.
				final Record record = mRecordDef.createRecord(new Object[]{
						version,
						null,
						"",
						"",
						null
				});
				
				// -- Name field
				TextField nameTextField = new TextField("Name", "name");
				formPanel.add(nameTextField, new AnchorLayoutData("100%"));
				
				
				// -- App combo
				final ComboBox appComboBox = new ComboBox("Application", "appId");
				formPanel.add(appComboBox, new AnchorLayoutData("100%"));
				appComboBox.setStore(mAppStore);
				
				appComboBox.setValueField("id");
				appComboBox.setDisplayField("name");
				// LOCAL mode filters mAppStore in memory, ALL shows every application on each
				// trigger click, and forceSelection limits the value to an entry of the store.
				appComboBox.setMode(ComboBox.LOCAL);
				appComboBox.setForceSelection(true);
				appComboBox.setDisableKeyFilter(true);
				appComboBox.setLazyRender(true);
				appComboBox.setTriggerAction(ComboBox.ALL);
				
		        Button createButton = new Button("Create");
				formPanel.addButton(createButton);
				
				// update form from record
				formPanel.getForm().loadRecord(record);
				
				// save new version
				createButton.addListener(new ButtonListenerAdapter(){
					public void onClick(Button button, EventObject e) {
						// updateRecord copies field values into the record by matching names
						// ("name", "appId"); the ApplicationVersionForm itself changes only
						// through the setters that follow.
						formPanel.getForm().updateRecord(record);
						
						// custom update
						version.setName(record.getAsString("name"));
						
						// Finds the chosen application by id; an empty combo gives no match, which
						// stops before any server call and keeps the window open.
						Record[] apps=mAppStore.query("id", appComboBox.getValueAsString());
						if (apps.length==0) {
							MessageBox.alert("Unable to create version", "Choose an application first.");
							return;
						}
						ApplicationForm app=(ApplicationForm)apps[0].getAsObject("object");
						// appName is set only so the grid can show the application once the row is
						// added.
						record.set("appName", app.getName());
						version.setApplication(app);
				    	
						// save to server
						AsyncCallback<ApplicationVersionForm> callback = new AsyncCallback<ApplicationVersionForm>() {
							public void onFailure(Throwable caught) {
								MessageBox.alert("Technical problem", "Unable to create version");
							}

							public void onSuccess(ApplicationVersionForm result) {
								// The object returned by the server replaces the local one, so
								// later edits and deletes of this row send it, and its id fills
								// the hidden column.
								record.set("object", result);
								record.set("id", result.getId());
								
								mStore.add(record);
								// Commit clears the modified marks so the new row does not show as
								// edited.
								record.commit();
								
								window.close();
							}
						};		
						getAdminModule().getAdminModuleService().saveVersion(version, callback);						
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
					// Delete works on the single selected row; with nothing selected the click
					// does nothing.
					final Record record=mGridPanel.getSelectionModel().getSelected();
					if (record==null) {
						return;
					}
					
					MessageBox.confirm("Confirm", "Be carefull before deleting a version. Do you confirm ?",
		    			new MessageBox.ConfirmCallback(){
							public void execute(String btnID) {
								// Only the "yes" button goes on; the row leaves mStore only after
								// the server reports success, so a failure leaves the grid as it
								// was.
								if(btnID.equals("yes")){	
									ApplicationVersionForm version=(ApplicationVersionForm)record.getAsObject("object");
									
								    getAdminModule().getAdminModuleService().deleteVersion(version, new AsyncCallback<ApplicationForm>() {
								        public void onSuccess(ApplicationForm result) {
								        	mStore.remove(record);
								        }
								        public void onFailure(Throwable caught) {
											MessageBox.alert("Unable to delete version", caught.getLocalizedMessage());
								        }
								    });
								    
								}				
							}			    			
		    			}
		    		);
				}
		    	catch (Exception ex) {
		    		MessageBox.alert(ex.getMessage());
		    	}
			}	    	
	    });
	    delButton.setIcon("images/silk/delete.gif");
	    toolbar.addButton(delButton);
	    toolbar.addSeparator();
	    
	    toolbar.addSpacer();
	    
	    ToolbarButton refreshButton = new ToolbarButton("Refresh", new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
				refreshDatas();
			}		
	    });
	    refreshButton.setIcon("images/icons/fam/table_refresh.png");
	    toolbar.addButton(refreshButton);
	    
	    mGridPanel.setTopToolbar(toolbar);
	    // The fill takes the remaining toolbar width, so items added after it, such as the search
	    // plugin's field, sit at the right end.
	    toolbar.addFill();
		GridSearchPlugin gridSearch = new GridSearchPlugin(GridSearchPlugin.TOP);
		// LOCAL search filters only the rows already in mStore; server changes show up only after
		// Refresh.
		gridSearch.setMode(GridSearchPlugin.LOCAL);
		mGridPanel.addPlugin(gridSearch);
	    
	    BorderLayoutData centerLayoutData = new BorderLayoutData(RegionPosition.CENTER);  
	    centerLayoutData.setMargins(new Margins(5,5,0,5));  
	    centerLayoutData.setCMargins(new Margins(5,5,5,5));  
	    centerLayoutData.setMinSize(50);
	    centerLayoutData.setMinWidth(300);
	    
	    mGridPanel.setWidth(400);
	    this.add(mGridPanel, centerLayoutData);
		
	    mFormPanel = new FormPanel();
	    mFormPanel.setPaddings(10, 10, 10, 10);
	    mFormPanel.setFrame(true);
	    mFormPanel.setAutoScroll(true);
	    mFormPanel.setCollapsible(true);
	    mFormPanel.setWidth(250);
	    mFormPanel.setLabelWidth(80);
	    mFormPanel.setTitle("Version Properties");
	    // Disabled until a row is selected; the selection listener below switches it on and off.
	    mFormPanel.setDisabled(true);
	    
		// -- Name field
		TextField nameTextField = new TextField("Name", "name", 120);		
		mFormPanel.add(nameTextField, new AnchorLayoutData("100%"));
		
		
		// -- Application combo
		final ComboBox appComboBox = new ComboBox("Application", "appId", 120);
		mFormPanel.add(appComboBox, new AnchorLayoutData("100%"));
		appComboBox.setStore(mAppStore);
		
		appComboBox.setValueField("id");
		appComboBox.setDisplayField("name");
		appComboBox.setMode(ComboBox.LOCAL);
		appComboBox.setForceSelection(true);
		appComboBox.setDisableKeyFilter(true);
		appComboBox.setLazyRender(true);
		appComboBox.setTriggerAction(ComboBox.ALL);
		
        Button commitButton = new Button("Save");
        mFormPanel.addButton(commitButton);
        Button cancelButton = new Button("Cancel");
        mFormPanel.addButton(cancelButton);
				
	    // Save
		commitButton.addListener(new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
				// The form is enabled only while a row is selected, so Save works on that row.
				final Record record=mGridPanel.getSelectionModel().getSelected();
				final AsyncCallback<ApplicationVersionForm> callback = new AsyncCallback<ApplicationVersionForm>() {
		            public void onFailure(Throwable caught) {
		            	MessageBox.alert("Technical problem", "Unable to update version");
		            }
		            public void onSuccess(ApplicationVersionForm result) {
		        		// The record is committed only on success; after a failure it keeps the
		        		// new values and stays marked as modified.
		        		record.commit();
		            }
		        };
		        
		        // Form values go into the record first, which marks changed fields as modified;
		        // the name check below depends on this order.
		        mFormPanel.getForm().updateRecord(record);
		        final ApplicationVersionForm version=(ApplicationVersionForm)record.getAsObject("object");
		        
				// custom update
				version.setName(record.getAsString("name"));
				
				// A version left with no application is saved with none.
				Record[] apps=mAppStore.query("id", appComboBox.getValue());
				ApplicationForm app=apps.length==0?null:(ApplicationForm)apps[0].getAsObject("object");
				// appName is updated at once so the grid shows the new application before the
				// server answers.
				record.set("appName", app==null?null:app.getName());
				version.setApplication(app);
				
		        // confirmation if name changes		
				if (Arrays.asList(record.getModifiedFields()).contains("name")) {
					MessageBox.ConfirmCallback confirmCallback=new MessageBox.ConfirmCallback(){
						public void execute(String btnID) {
							if(btnID.equals("yes")){	
								getAdminModule().getAdminModuleService().updateVersion(version, callback);
							}
							else {
								record.reject();
								mFormPanel.getForm().loadRecord(record);
							}
						}	    			
					};
					MessageBox.confirm("Confirm", "Be carefull before changing the name of a version. Do you confirm ?", confirmCallback);
				}
				else {
					getAdminModule().getAdminModuleService().updateVersion(version, callback);
				}
			}				
		});
		
		// Cancel
		cancelButton.addListener(new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
				// revert record
				mFormPanel.getForm().loadRecord(mGridPanel.getSelectionModel().getSelected());
			}				
		});
	    
	    BorderLayoutData eastLayoutData = new BorderLayoutData(RegionPosition.EAST);  
	    eastLayoutData.setMargins(new Margins(5,0,5,5));  
	    eastLayoutData.setMinWidth(220);
	    eastLayoutData.setSplit(true);
	    
	    // Selection drives the form: a selected row is loaded and the form enabled, and a cleared
	    // selection disables it.
	    mGridPanel.getSelectionModel().addListener(new RowSelectionListenerAdapter(){
			public void onSelectionChange(RowSelectionModel sm) {
				if (sm.getSelected()!=null) {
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
	
	/**
	 * The first load of both stores happens when the component is initialised.
	 */
	protected void initComponent() {	
		refreshDatas();
	}
	
	/**
	 * Two chained calls: applications first, then versions from inside the application callback,
	 * so the combos can resolve appId values. If the application call fails, versions are not
	 * requested at all.
	 */
	public void refreshDatas() {		
		final AsyncCallback<Collection<ApplicationVersionForm>> versionCallback = new AsyncCallback<Collection<ApplicationVersionForm>>() {
			public void onSuccess(Collection<ApplicationVersionForm> versions) {
				// Rows are cleared and committed before the refill, so no stale rows or pending
				// changes survive a reload.
				mStore.removeAll();
				mStore.commitChanges();
				
				for (ApplicationVersionForm version : versions) {
					mStore.add(
						mRecordDef.createRecord(new Object[]{
								version,
								version.getId(),
								version.getName(),
								version.getApplication()==null?null:version.getApplication().getName(),
								version.getApplication()==null?null:version.getApplication().getId()
						})
					);
				}

				// Freshly loaded rows are marked as unmodified, so Save's check on modified fields
				// sees only user edits.
				mStore.commitChanges();
			}

			public void onFailure(Throwable caught) {
				MessageBox.alert("Error", caught.getLocalizedMessage());
			}
		};		
		
		AsyncCallback<Collection<ApplicationForm>> appCallback = new AsyncCallback<Collection<ApplicationForm>>() {
			public void onFailure(Throwable caught) {
				MessageBox.alert("Error", caught.getLocalizedMessage());
			}
			public void onSuccess(Collection<ApplicationForm> result) {
				mAppStore.removeAll();
				for (ApplicationForm app : result) {
					mAppStore.add(
							mAppRecordDef.createRecord(new Object[]{
									app,
									app.getId(),
									app.getCode(),
									app.getName()
							})
						);	
					}

					mAppStore.commitChanges();

					getAdminModule().getAdminModuleService().getVersions(versionCallback);
			}
		};		
		
		getAdminModule().getAdminModuleService().getApplications(appCallback);
		
	}
}
