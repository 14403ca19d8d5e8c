/*
 * Lists job declarations in a sortable, locally searchable grid and edits the selected one in a
 * collapsible side form. refreshDatas fetches every declaration through the admin module's
 * asynchronous service and rebuilds the store from the result. The Add window, the Save button and
 * the Del button each send one JobDeclarationForm to the same service, and they change the store
 * only inside the success callback. The grid, the side form and the shared parameter panel all
 * work from the grid's selected record, whose "object" field holds the JobDeclarationForm that is
 * actually sent to the server. Selecting a row loads it into the form and enables the form;
 * clearing the selection disables it again.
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
import org.cyvelin.admin.client.scheduling.form.JobDeclarationForm;
import org.cyvelin.admin.client.scheduling.form.JobDeclarationParamForm;

/**
 * Builds all of its widgets and listeners in the constructor, so the grid, toolbar, side form and
 * their callbacks are wired up before the panel is first shown.
 */
public class ListJobDeclarationPanel extends AbstractPanel {

	public static final String TAB_ID = "ListJobDeclarationPanel";
	
	/**
	 * Each record keeps the whole JobDeclarationForm in "object", next to copies of its id, name
	 * and class name; the grid columns and form fields bind to the copies, while the service calls
	 * use the object. createRecord takes values by position, so the arrays built in the Add
	 * handler and in refreshDatas must follow this field order: object, id, name, className.
	 */
	protected RecordDef        mRecordDef = new RecordDef(new FieldDef[] {
			                                                  new ObjectFieldDef("object"),
			                                                  new IntegerFieldDef("id"),
		                                            		  new StringFieldDef("name"),
		                                            		  new StringFieldDef("className")
                                            		  });
	/**
	 * Holds the declaration grid; the toolbar handlers, the Save and Cancel buttons and the
	 * selection listener all read its selected record.
	 */
	protected EditorGridPanel  mGridPanel = null;
	protected FormPanel        mFormPanel = null;
	/**
	 * The grid's only data source; the Add, Del and refresh callbacks add, remove or replace its
	 * records after the server answers.
	 */
	protected Store            mStore     = null;

	public ListJobDeclarationPanel(AdminModule adminModule) {
		super(adminModule);
		setTitle("Job Declarations");
		setLayout(new BorderLayout());
		setAutoScroll(true);

        // Each column is created sortable, and its data index must match a field name in
        // mRecordDef for values to appear.
        ColumnConfig idColumnConfig = new ColumnConfig("ID","id",100,true);
		ColumnConfig nameColumnConfig = new ColumnConfig("NAME","name",100,true);
		ColumnConfig classNameColumnConfig = new ColumnConfig("CLASS NAME","className",100,true);
        ColumnConfig[] columns = new ColumnConfig[]{ idColumnConfig, nameColumnConfig, classNameColumnConfig };
        ColumnModel columnModel = new ColumnModel(columns);
        columnModel.setDefaultSortable(true) ;
        // Column index 0 is the ID column, so the id stays in each record but is not displayed.
        columnModel.setHidden(0, true);
        
        mGridPanel = new EditorGridPanel();
    	mGridPanel.setColumnModel(columnModel);
    	mGridPanel.setFrame(true);
    	mGridPanel.setStripeRows(true);
        mGridPanel.setAutoExpandColumn(1);
        mGridPanel.setAutoScroll(true);
        
        RowSelectionModel rowSelectionModel = new RowSelectionModel();
        mGridPanel.setSelectionModel(rowSelectionModel);
    	
        mStore = new Store(mRecordDef);
        
    	mGridPanel.setStore(mStore);
    	
    	Toolbar toolbar = new Toolbar();
		// Each click builds a fresh modal window with its own form, record and parameter panel, so
		// nothing carries over between two Add operations.
		ToolbarButton newButton = new ToolbarButton("Add",
				                                    new ButtonListenerAdapter() {
			                                                 public void onClick(Button button, EventObject e) {
					
			                                                       final Window window = new Window();
			                                                       window.setTitle("New job declaration");  
			                                                       window.setClosable(true);  
			                                                       window.setFrame(true);
			                                                       window.setWidth(600);
			                                                       window.setHeight(400);
			                                                       window.setAutoScroll(true);
			                                                       window.setPlain(true);
			                                                       window.setLayout(new FitLayout());
			                                                       // With the CLOSE action, closing the window destroys
			                                                       // it instead of hiding it, which fits the handler
			                                                       // creating a new one on every click.
			                                                       window.setCloseAction(Window.CLOSE);
			                                                       window.setModal(true);
					
			                                                       final FormPanel formPanel = new FormPanel();
			                                                       formPanel.setPaddings(10, 10, 10, 10);
			                                                       formPanel.setFrame(true);
			                                                       
			                                                       final JobDeclarationForm jobDeclaration = new JobDeclarationForm();
			                                                       // The id is null because the server assigns it, and
			                                                       // the empty strings make the name and class name
			                                                       // fields start blank. This record is not yet in
			                                                       // mStore; it joins the grid only after a successful
			                                                       // save.
			                                                       final Record record = mRecordDef.createRecord(new Object[] { jobDeclaration,
			            												                                                null,
			            												                                                "",
			            												                                                ""
			            												                                              });
					
			                                                       // The field names "name" and "className" match
			                                                       // record fields, so loadRecord and updateRecord can
			                                                       // copy values between this form and the record.
			                                                       TextField nameTextField = new TextField("Name","name");
			                                                       formPanel.add(nameTextField,new AnchorLayoutData("100%"));
					
    			                                                   TextField classNameTextField = new TextField("Class Name","className");
    			                                                   formPanel.add(classNameTextField,new AnchorLayoutData("100%"));
					
			                                                       // A separate parameter panel belongs to the new
			                                                       // declaration; its getParameters list becomes the
			                                                       // declaration's params when Create is pressed.
			                                                       final ListJobDeclarationParamPanel listParamPanel = new ListJobDeclarationParamPanel(getAdminModule());
			                                                       // The anchor "100% -100" makes the parameter panel
			                                                       // fill the form's width, and its height is the
			                                                       // form's height minus 100 pixels, which leaves room
			                                                       // for the two text fields above it.
			                                                       formPanel.add(listParamPanel,new AnchorLayoutData("100% -100"));
					                              
    			                                                   formPanel.setHeight(200);
		
			                                                       Button createButton = new Button("Create");
			                                                       formPanel.addButton(createButton);
			                                                       formPanel.getForm().loadRecord(record);
					
			                                                       createButton.addListener(new ButtonListenerAdapter() {
    				                                                                                   public void onClick(Button button,
					                                                                                                       EventObject e) {
    				                                                                                        // Copies what the user typed back into the record by
    				                                                                                        // field name, so the getAsString calls below read
    				                                                                                        // the entered values rather than the empty initial
    				                                                                                        // ones.
    				                                                                                        formPanel.getForm().updateRecord(record);
					
    				                                                                                        jobDeclaration.setName(record.getAsString("name"));
    				                                                 			                            jobDeclaration.setClassName(record.getAsString("className"));
    				                                                                                        jobDeclaration.setParams(listParamPanel.getParameters());
    				                                                                                     
    				                                                                                        // Each parameter gets a reference back to its owning
    				                                                                                        // declaration before the save, so the parameters and
    				                                                                                        // the declaration are sent linked together.
    				                                                                                        for(JobDeclarationParamForm param: listParamPanel.getParameters())
    				                                                                                        	param.setJobDeclaration(jobDeclaration);
    				                                                                                        
    				                                                                                        AsyncCallback<JobDeclarationForm> callback = new AsyncCallback<JobDeclarationForm>() {
    					
    				                                                                                                   public void onFailure(Throwable caught) {
    				                                                                                                        	  MessageBox.alert("Unable to create job declaration", caught.getMessage() );
    				                                                                                                   }
					
    				                                                                                                   public void onSuccess(JobDeclarationForm result) {
    				                                                                                                	   	  // The server's returned form replaces the local
    				                                                                                                	   	  // object and supplies the new id; only then is the
    				                                                                                                	   	  // record added to the grid and committed, so it does
    				                                                                                                	   	  // not show as modified. On failure the window stays
    				                                                                                                	   	  // open with its values, and the user can press
    				                                                                                                	   	  // Create again.
    				                                                                                                	   	  record.set("object", result);
    				                                                                                                          record.set("id", result.getId());
    				                                                                                                          mStore.add(record);
    				                                                                                                          record.commit();
    				                                                                                                          window.close();
    				                                                                                                   }
    				                                                                                            };
				
    				                                                                                            getAdminModule().getAdminModuleService().saveJobDeclaration(jobDeclaration,callback);
    				                                                                                   }
    				                                                                              });
			                                                       window.add(formPanel);
			                                                       window.show(); 
			                                                 }
		                                                   });
		newButton.setIcon("images/silk/add.gif");
		toolbar.addButton(newButton);
		toolbar.addSeparator();
		
		// Deletes the selected declaration after confirmation; with no row selected the click does
		// nothing.
		ToolbarButton delButton = new ToolbarButton("Del",
                                    				new ButtonListenerAdapter() {
			                                                 public void onClick(Button button, EventObject e) {
		         
				                                                  try {
					                                                  final Record record = mGridPanel.getSelectionModel().getSelected();
				                                                      
					                                                  if (record != null) {
				                                                              MessageBox.confirm("Confirm",
				                                                                                 "Are you sure you want to delete this job declaration ?",
				                                                                                 new MessageBox.ConfirmCallback() {
					                                                                                  public void execute(String btnID) {
							                                                                              // Only the "yes" button of the confirm dialog
							                                                                              // triggers the delete; any other answer leaves the
							                                                                              // record alone.
							                                                                              if (btnID.equals("yes")) {
			                                                                                                      // The record captured at click time is used, so the
			                                                                                                      // declaration that was confirmed is the one deleted
			                                                                                                      // even if the selection changes while the dialog is
			                                                                                                      // open.
			                                                                                                      JobDeclarationForm jobDeclaration = (JobDeclarationForm)record.getAsObject("object");
			                                                                                                 
			                                                                                                      getAdminModule().getAdminModuleService().deleteJobDeclaration(jobDeclaration,new AsyncCallback<JobDeclarationForm>() {
				                                                                                                           public void onFailure(Throwable caught) {
				                                                                                                                   MessageBox.alert("Unable to delete job declaration",caught.getLocalizedMessage());
				                                                                                                           }
			
				                                                                                                           public void onSuccess(JobDeclarationForm result) {
				                                                                                   	                           // The row is removed from the store only after the
				                                                                                   	                           // server reports success, so a failed delete leaves
				                                                                                   	                           // the grid unchanged.
				                                                                                   	                           mStore.remove(record);
				                                                                                                           }
			                                                                                                      });
	                                                                                                          }
					                                                                                  }
					                                                                      });
				                                                  	  }
				                                                  } catch (Exception ex) {
				                                                	  // Catches only errors raised synchronously while the
				                                                	  // selection is read and the dialog is opened;
				                                                	  // failures from the service call arrive later in
				                                                	  // onFailure instead.
				                                                	  MessageBox.alert(ex.getMessage());
				                                                  }
			                                                 }
                                    		    });

		delButton.setIcon("images/silk/delete.gif");
		toolbar.addButton(delButton);
		toolbar.addSeparator();
		toolbar.addSpacer();
		
		ToolbarButton refreshButton = new ToolbarButton("Refresh",
				                                        new ButtonListenerAdapter() {
			                                                      public void onClick(Button button, EventObject e) {
				                                                         // Reloads the full list from the server, replacing
				                                                         // whatever the grid currently shows.
				                                                         refreshDatas();
			                                                      }
		                                                });
		refreshButton.setIcon("images/icons/fam/table_refresh.png");		
		toolbar.addButton(refreshButton);
		
		mGridPanel.setTopToolbar(toolbar);
		toolbar.addFill();
		
		GridSearchPlugin gridSearch = new GridSearchPlugin(GridSearchPlugin.TOP);
        // LOCAL mode filters the rows already in mStore without calling the server, so the search
        // only covers what the last refresh loaded.
        gridSearch.setMode(GridSearchPlugin.LOCAL);
        mGridPanel.addPlugin(gridSearch);

		// The grid fills the center region, and the property form sits in the east region beside
		// it.
		BorderLayoutData centerLayoutData = new BorderLayoutData(RegionPosition.CENTER);
		centerLayoutData.setMargins(new Margins(5, 5,0, 5));
		centerLayoutData.setCMargins(new Margins(5, 5, 5, 5));
		centerLayoutData.setMinSize(200);
		centerLayoutData.setMinWidth(200);
		
		add(mGridPanel,centerLayoutData);
		
		// Edits the selected declaration; it starts disabled and the selection listener enables it
		// only while a row is selected.
		mFormPanel = new FormPanel();
		mFormPanel.setPaddings(10, 10, 10, 10);
        mFormPanel.setFrame(true);
        mFormPanel.setAutoScroll(true);
        mFormPanel.setCollapsible(true);
        mFormPanel.setWidth(400);
        mFormPanel.setLabelWidth(100);
        mFormPanel.setTitle("Job Declaration Properties");
        // Starting disabled stops Save and Cancel from running before any record is selected,
        // because both handlers read the selected record.
        mFormPanel.setDisabled(true);
        
        TextField nameTextField = new TextField("Name","name",120);
        mFormPanel.add(nameTextField,new AnchorLayoutData("98%"));
		
        TextField classNameTextField = new TextField("Class Name","className",120);
        mFormPanel.add(classNameTextField,new AnchorLayoutData("98%"));
		
		// A single parameter panel is shared by the Save button, the Cancel button and the
		// selection listener, so it always shows the parameters of the currently selected
		// declaration.
		final ListJobDeclarationParamPanel listParamPanel = new ListJobDeclarationParamPanel(getAdminModule());
		mFormPanel.add(listParamPanel,new AnchorLayoutData("98% -100"));
			
		Button commitButton = new Button("Save");
		mFormPanel.addButton(commitButton);
		Button cancelButton = new Button("Cancel");
		mFormPanel.addButton(cancelButton);
		
		commitButton.addListener(new ButtonListenerAdapter() {
			                            public void onClick(Button button, EventObject e) {
				                                 // The selected record is the target; the form is
				                                 // enabled only while a row is selected, so a record
				                                 // is present whenever this button can be pressed.
				                                 final Record record = mGridPanel.getSelectionModel().getSelected();
				                            	 AsyncCallback<JobDeclarationForm> callback = new AsyncCallback<JobDeclarationForm>() {
						       
				                            		          public void onFailure(Throwable caught) {
				                                                       MessageBox.alert("Unable to update job declaration",caught.getMessage() );
				                            		          }
						       
				                            		          // The server's returned form replaces the stored
				                            		          // object, and commit clears the record's modified
				                            		          // markers in the grid.
				                            		          public void onSuccess(JobDeclarationForm result) {
                                               		                   record.set("object", result);     	
				                                                       record.commit();
				                            		          }
				                            	 };
				
				                            	 // Writes the form's values into the record first, so
				                            	 // the name and class name columns update in the grid
				                            	 // before the server answers. The record's existing
				                            	 // JobDeclarationForm is then modified in place and
				                            	 // sent to the server.
				                            	 mFormPanel.getForm().updateRecord(record);
				                            	 JobDeclarationForm jobDeclaration = (JobDeclarationForm)record.getAsObject("object");
				                            	 jobDeclaration.setName(record.getAsString("name"));
				                                 jobDeclaration.setClassName(record.getAsString("className"));
				                                 jobDeclaration.setParams(listParamPanel.getParameters());
				                                 
				                                 for(JobDeclarationParamForm param: listParamPanel.getParameters())
					                             	  param.setJobDeclaration(jobDeclaration);
				
				                            	 getAdminModule().getAdminModuleService().updateJobDeclaration(jobDeclaration,callback);
			                                 }
		});
			 
	    cancelButton.addListener(new ButtonListenerAdapter() {
				                          public void onClick(Button button,EventObject e) {
				                        	   // Reloads the fields and the parameter list from the
				                        	   // selected record and its object, discarding edits
				                        	   // that were not yet saved.
				                        	   mFormPanel.getForm().loadRecord(mGridPanel.getSelectionModel().getSelected());
				                        	   listParamPanel.setParameters(((JobDeclarationForm)mGridPanel.getSelectionModel().getSelected().getAsObject("object")).getParams());
				                          }
	    });
		
	    BorderLayoutData eastLayoutData = new BorderLayoutData(RegionPosition.EAST);
		eastLayoutData.setMargins(new Margins(5, 0, 5, 5));
		// The minimum width matches the form's width of 400, so dragging the split bar cannot make
		// the property panel narrower than its own layout.
		eastLayoutData.setMinWidth(400); 	             
		eastLayoutData.setSplit(true);
			
		// Keeps the side form in step with the grid: selecting a row shows and enables it, and
		// clearing the selection disables it.
		mGridPanel.getSelectionModel().addListener(new RowSelectionListenerAdapter() {
				                                                  public void onSelectionChange(RowSelectionModel sm) {
					                                                  if (sm.getSelected() != null) {
				    		                                                mFormPanel.getForm().loadRecord(sm.getSelected());
				    		                                                // Parameters are not a grid column, so they come
				    		                                                // from the JobDeclarationForm stored in the record's
				    		                                                // "object" field.
				    		                                                listParamPanel.setParameters(((JobDeclarationForm)sm.getSelected().getAsObject("object")).getParams());
		    				                                                mFormPanel.setDisabled(false);
				    	                                              } else {
				    		                                             mFormPanel.setDisabled(true);
				    	                                              }
		    		                                          }
		});
			 
		add(mFormPanel,eastLayoutData);
	}

	/**
	 * Loads the grid from the server when the component is initialised.
	 */
	protected void initComponent() {
		 refreshDatas();
	}
	
	/**
	 * Public, so other code can trigger the same reload; the Refresh button also calls it. The
	 * store changes only in the success callback, so a failed call leaves the current rows on
	 * screen.
	 */
	public void refreshDatas() {
		AsyncCallback<Collection<JobDeclarationForm>> jobDeclarationCallback = new AsyncCallback<Collection<JobDeclarationForm>>() {
			
			public void onSuccess(Collection<JobDeclarationForm> jobDeclarations) {
		   	    	   // The old rows are removed and committed before the new ones are added, so
		   	    	   // the store keeps no pending removals. An empty result leaves the grid
		   	    	   // empty.
		   	    	   mStore.removeAll();
		   	    	   mStore.commitChanges();
		   	    	   
		   	    	   for (final JobDeclarationForm jobDeclaration : jobDeclarations) {
		   	    		     // Values follow mRecordDef's positional order, with the full form
		   	    		     // first so that the Save, Del and selection handlers can later read
		   	    		     // it back from "object".
		   	    		     mStore.add(mRecordDef.createRecord(new Object[] { jobDeclaration,
						   	    		                                       jobDeclaration.getId(),
								   	    		                               jobDeclaration.getName(),
								   	    							           jobDeclaration.getClassName() }));
		   	    	   }
		   	    	   
		   	    	   // A second commit marks the freshly loaded records as unmodified, so they
		   	    	   // do not appear as edited rows in the grid.
		   	    	   mStore.commitChanges();
			 }
					         
			 public void onFailure(Throwable caught) {
				    MessageBox.alert("Error",caught.getLocalizedMessage());
			 }
	     };

	     getAdminModule().getAdminModuleService().getJobDeclarations(jobDeclarationCallback);
	}
}
