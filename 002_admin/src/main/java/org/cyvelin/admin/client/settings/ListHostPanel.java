/*
 * Admin tab that lists hosts in a grid backed by mStore. It also offers a side form to edit the
 * selected host and a modal window to add a new one. refreshDatas fills mEnvStore with
 * environments first and only then loads the hosts, because the host form's environment grids are
 * filled from mEnvStore. Each host row keeps its HostForm in the "object" field. An edit is copied
 * from a form into the row record, then into that HostForm, then sent through the admin module
 * service. Rows are committed only after the service reports success, so a failed call leaves the
 * row marked as modified.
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
import com.gwtext.client.widgets.form.Label;
import com.gwtext.client.widgets.form.TextField;
import com.gwtext.client.widgets.grid.BaseColumnConfig;
import com.gwtext.client.widgets.grid.ColumnConfig;
import com.gwtext.client.widgets.grid.ColumnModel;
import com.gwtext.client.widgets.grid.EditorGridPanel;
import com.gwtext.client.widgets.grid.GridPanel;
import com.gwtext.client.widgets.grid.RowSelectionModel;
import com.gwtext.client.widgets.grid.event.RowSelectionListenerAdapter;
import com.gwtext.client.widgets.layout.AnchorLayoutData;
import com.gwtext.client.widgets.layout.BorderLayout;
import com.gwtext.client.widgets.layout.BorderLayoutData;
import com.gwtext.client.widgets.layout.FitLayout;
import com.gwtextux.client.widgets.grid.plugins.GridSearchPlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import org.cyvelin.admin.client.AbstractPanel;
import org.cyvelin.admin.client.AdminModule;
import org.cyvelin.admin.client.settings.form.EnvironmentForm;
import org.cyvelin.admin.client.settings.form.HostForm;

public class ListHostPanel extends AbstractPanel {
	public final static String TAB_ID = "ListHostPanel";
	/**
	 * Row layout of the host grid: "object" holds the HostForm itself, while id, name and alias
	 * are copies for display and form binding, and envList is the text built by formatEnvs.
	 */
	protected RecordDef mRecordDef = new RecordDef(new FieldDef[] {
			new ObjectFieldDef("object"),
			new IntegerFieldDef("id"),
			new StringFieldDef("name"),
			new StringFieldDef("alias"),
			new StringFieldDef("envList")
	});
	/**
	 * Row layout of the environment list; "name" holds the formatEnv text (organization/name), not
	 * the environment's bare name.
	 */
	protected RecordDef mEnvRecordDef = new RecordDef(new FieldDef[] {
			new ObjectFieldDef("object"),
			new IntegerFieldDef("id"),
			new StringFieldDef("name")
	});
	protected EditorGridPanel mGridPanel = null;
	protected FormPanel mFormPanel = null;
	protected Store mStore = null;
	protected Store mEnvStore = null;
	
	/**
	 * Constructor
	 * @param adminModule 
	 */
	public ListHostPanel(final AdminModule adminModule) {
		super(adminModule);
		setTitle("Hosts");
		setLayout(new BorderLayout());
		setAutoScroll(true);
		ColumnConfig id = new ColumnConfig("ID", "id", 100, true);
		ColumnConfig name = new ColumnConfig("NAME", "name", 100, true);
		ColumnConfig alias = new ColumnConfig("ALIAS", "alias", 100, true);
		ColumnConfig envs = new ColumnConfig("ENVIRONMENTS", "envList", 100, true);
		final ColumnConfig[] columns = new ColumnConfig[] { id, name, alias, envs };
		final ColumnModel columnModel = new ColumnModel(columns);
		columnModel.setDefaultSortable(true);
		// Column 0 is ID; it is hidden but still in the model, so the search plugin and sorting
		// can still see it.
		columnModel.setHidden(0, true);
		mGridPanel = new EditorGridPanel();
		mGridPanel.setColumnModel(columnModel);
		mGridPanel.setFrame(true);
		mGridPanel.setStripeRows(true);
		// Index 2 is the ALIAS column (0 id, 1 name, 2 alias, 3 environments), which takes the
		// spare width.
		mGridPanel.setAutoExpandColumn(2);
		mGridPanel.setAutoScroll(true);
		
		RowSelectionModel rowSelectionModel = new RowSelectionModel();
		mGridPanel.setSelectionModel(rowSelectionModel);
		
		mStore = new Store(mRecordDef);
		mGridPanel.setStore(mStore);
		// This single store feeds both environment grids, the one in the create window and the one
		// in the side form, so each refresh replaces the rows of both.
		mEnvStore = new Store(mEnvRecordDef);
		
		Toolbar toolbar = new Toolbar();
		
		ToolbarButton buttonNew = new ToolbarButton("Add", new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
				final Window window = new Window();
		        window.setTitle("New organization");						         
		        window.setClosable(true);
		        window.setFrame(true);
		        window.setWidth(450);
		        window.setHeight(350);
		        window.setAutoScroll(true);
		        window.setPlain(true);
		        window.setLayout(new FitLayout());
		        window.setCloseAction(Window.CLOSE);		        
		        window.setModal(true);
		        
		        final FormPanel formPanel = new FormPanel();
		        formPanel.setPaddings(10, 10, 10, 10);
		        formPanel.setFrame(true);

	        	final HostForm host = new HostForm();
	        	// The new record holds the new HostForm, a null id and empty strings, so the form
	        	// opens blank; the record joins mStore only after the save succeeds.
	        	final Record record = mRecordDef.createRecord(new Object[] { host, null, "", "", "" });

				final TextField textName = new TextField("Name", "name");
				formPanel.add(textName, new AnchorLayoutData("100%"));
				final TextField textAlias = new TextField("Alias", "alias");
				formPanel.add(textAlias, new AnchorLayoutData("100%"));
				
				final Label envListLabel = new Label("Environments :");
				formPanel.add(envListLabel);
				final GridPanel envListGridPanel = new GridPanel();
				BaseColumnConfig[] envListColumnConfig = new ColumnConfig[] {
						new ColumnConfig("ID", "id", 20, true),
						new ColumnConfig("NAME", "name", 100, true)
				};
				final ColumnModel envListColumnModel = new ColumnModel(envListColumnConfig);
				envListColumnModel.setHidden(0, true);
				envListGridPanel.setAutoExpandColumn(1);
				envListGridPanel.setColumnModel(envListColumnModel);
				envListGridPanel.setHideColumnHeader(true);
				envListGridPanel.setStore(mEnvStore);
				formPanel.add(envListGridPanel, new AnchorLayoutData("100% -70"));
				
				Button createButton = new Button("Create");
				formPanel.addButton(createButton);
	        	formPanel.getForm().loadRecord(record);
				
				/* Liste des actions possibles */
				createButton.addListener(new ButtonListenerAdapter() {
					public void onClick(Button button, EventObject e) {
						// updateRecord copies the typed name and alias into the record before they
						// are read back into the HostForm.
						formPanel.getForm().updateRecord(record);
						host.setName(record.getAsString("name"));
						host.setAlias(record.getAsString("alias"));
						// The environment list is rebuilt from the rows selected in the window's
						// grid; selecting none creates a host with no environments.
						host.setEnvironments(new ArrayList<EnvironmentForm>());
						Record[] sel = envListGridPanel.getSelectionModel().getSelections();
						for (int i = 0; i < sel.length; i++) {
							host.getEnvironments().add((EnvironmentForm) sel[i].getAsObject("object"));
						}

						// envList is filled before the call so the row already shows its
						// environments when onSuccess adds it to the grid.
						record.set("envList", formatEnvs(host.getEnvironments()));
						
						AsyncCallback<HostForm> callback = new AsyncCallback<HostForm>() {
							public void onFailure(Throwable caught) {
								MessageBox.alert("Technical problem", "Unable to create organization");
							}
							public void onSuccess(HostForm result) {
								// The returned HostForm replaces the local one, so the row holds
								// the id assigned by the service; commit then marks the new row as
								// unmodified.
								record.set("object", result);
								record.set("id", result.getId());
								mStore.add(record);
								record.commit();
								// The window closes only on success; on failure it stays open with
								// its inputs, so the user can press Create again.
								window.close();
							}};
						
						getAdminModule().getAdminModuleService().saveHost(host, callback);
					}
				});
				
				window.add(formPanel);
		        window.show();
			}
		});
		buttonNew.setIcon("images/silk/add.gif");
		toolbar.addButton(buttonNew);
		toolbar.addSeparator();
		
		ToolbarButton buttonDel = new ToolbarButton("Del", new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
				try {
					// getSelected gives null when no row is selected, and the click then does
					// nothing.
					final Record record = mGridPanel.getSelectionModel().getSelected();
					if (record != null) {
						MessageBox.confirm("Confirm", "Be carefull before deleting a host. Do you confirm ?", new MessageBox.ConfirmCallback() {
							public void execute(String btnID) {
								// Only the "yes" button deletes; closing the box or answering no
								// leaves the host untouched.
								if (btnID.equals("yes")) {
									final HostForm host = (HostForm) record.getAsObject("object");
									
									// Appel de la méthode
									getAdminModule().getAdminModuleService().deleteHost(host, new AsyncCallback<HostForm>() {
										public void onFailure(Throwable caught) {
											MessageBox.alert("Unable to delete host", caught.getLocalizedMessage());
										}
										public void onSuccess(HostForm result) {
											// The row is removed from the grid only after the
											// service confirms the delete.
											mStore.remove(record);
										}});
								}
							}
						});
					}
				} catch (Exception ex) {
					MessageBox.alert(ex.getMessage());
				}
			}
		});
		buttonDel.setIcon("images/silk/delete.gif");
		toolbar.addButton(buttonDel);
		toolbar.addSeparator();
		toolbar.addSpacer();
		
		ToolbarButton buttonRefresh = new ToolbarButton("Refresh", new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
				refreshDatas();
			}
		});
		buttonRefresh.setIcon("images/icons/fam/table_refresh.png");
		toolbar.addButton(buttonRefresh);
		mGridPanel.setTopToolbar(toolbar);
		
		// Remplissage proprement dit
		toolbar.addFill();

		GridSearchPlugin gridSearch = new GridSearchPlugin(GridSearchPlugin.TOP);
		// Local mode runs the search over the rows already loaded in mStore.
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
		mFormPanel.setTitle("Host Properties");
		// The form stays disabled until a host row is selected; the selection listener below
		// switches it on and off.
		mFormPanel.setDisabled(true);

		final TextField textName = new TextField("Name", "name", 120);
		mFormPanel.add(textName, new AnchorLayoutData("100%"));
		final TextField textAlias = new TextField("Alias", "alias", 120);
		mFormPanel.add(textAlias, new AnchorLayoutData("100%"));
		
		final Label envListLabel = new Label("Environments :");
		mFormPanel.add(envListLabel);
		final GridPanel envListGridPanel = new GridPanel();
		BaseColumnConfig[] envListColumnConfig = new ColumnConfig[] {
				new ColumnConfig("ID", "id", 20, true),
				new ColumnConfig("NAME", "name", 100, true)
		};
		final ColumnModel envListColumnModel = new ColumnModel(envListColumnConfig);
		envListColumnModel.setHidden(0, true);
		envListGridPanel.setAutoExpandColumn(1);
		envListGridPanel.setColumnModel(envListColumnModel);
		envListGridPanel.setHideColumnHeader(true);
		envListGridPanel.setStore(mEnvStore);
		mFormPanel.add(envListGridPanel, new AnchorLayoutData("100% -70"));
		
		Button commitButton = new Button("Save");
		mFormPanel.addButton(commitButton);
		
		Button cancelButton = new Button("Cancel");
		mFormPanel.addButton(cancelButton);

		commitButton.addListener(new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
				// The button can only be pressed while the form is enabled, which the selection
				// listener allows only when a row is selected, so record is expected to be
				// non-null here.
				final Record record = mGridPanel.getSelectionModel().getSelected();
				
				AsyncCallback<HostForm> callback = new AsyncCallback<HostForm>() {
					public void onFailure(Throwable caught) {
						MessageBox.alert("Technical problem", "Unable to update host");
					}
					public void onSuccess(HostForm result) {
						// Committing clears the record's modified flags, so the next Save compares
						// against these saved values.
						record.commit();
					}};

				// updateRecord must run before getModifiedFields is read, so that a changed name
				// shows up as modified.
				mFormPanel.getForm().updateRecord(record);
				final HostForm host = (HostForm) record.getAsObject("object");
				host.setName(record.getAsString("name"));
				host.setAlias(record.getAsString("alias"));
				// The selection in the environment grid replaces the host's environment list; no
				// rows selected leaves the host with no environments. The stored ones are kept in
				// case the change is declined.
				final ArrayList<EnvironmentForm> storedEnvironments = new ArrayList<EnvironmentForm>(host.getEnvironments());
				host.getEnvironments().clear();
				Record[] sel = envListGridPanel.getSelectionModel().getSelections();
				for (int i = 0; i < sel.length; i++) {
					host.getEnvironments().add((EnvironmentForm) sel[i].getAsObject("object"));
				}
				
				record.set("envList", formatEnvs(host.getEnvironments()));
				
				// Only a changed name asks for confirmation; a change to the alias or the
				// environments alone goes straight to updateHost.
				if (Arrays.asList(record.getModifiedFields()).contains("name")) {
					// Il a été modifié
					MessageBox.ConfirmCallback confirmCallback = new MessageBox.ConfirmCallback() {
						public void execute(String btnID) {
							if (btnID.equals("yes")) {
								getAdminModule().getAdminModuleService().updateHost(host, callback);
							} else {
								// Declining reverts the record and the host to their last committed
								// values and reloads the form from the record.
								record.reject();
								host.setName(record.getAsString("name"));
								host.setAlias(record.getAsString("alias"));
								host.getEnvironments().clear();
								host.getEnvironments().addAll(storedEnvironments);
								mFormPanel.getForm().loadRecord(record);
							}
						}
					};
					MessageBox.confirm("Confirm", "Be carefull before changing the name of a host. Do you confirm ?", confirmCallback);
				} else {
					// Il n'a pas été modifié
					getAdminModule().getAdminModuleService().updateHost(host, callback);
				}
			}
		});
		cancelButton.addListener(new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
				// Reloads the form from the selected record, dropping the typed values, which only
				// reach the record when Save is pressed.
				mFormPanel.getForm().loadRecord(mGridPanel.getSelectionModel().getSelected());
				HostForm host = (HostForm) mGridPanel.getSelectionModel().getSelected().getAsObject("object");
				ArrayList<Record> selectedRecords = new ArrayList<Record>();
				for (EnvironmentForm env : host.getEnvironments()) {
					// The lookup matches the id as a string and takes the first match. It expects
					// each of the host's environments to be present in mEnvStore.
					selectedRecords.add(mEnvStore.query("id", env.getId().toString())[0]);
				}
				// Reselects the host's saved environments so the grid matches the HostForm again.
				envListGridPanel.getSelectionModel().selectRecords(selectedRecords.toArray(new Record[0]));
			}
		});
		
		BorderLayoutData eastLayoutData = new BorderLayoutData(RegionPosition.EAST);
        eastLayoutData.setMargins(new Margins(5, 0, 5, 5));
        eastLayoutData.setMinWidth(220);
        // The split bar lets the user resize the property panel, down to at least 220 pixels wide.
        eastLayoutData.setSplit(true);
		
		mGridPanel.getSelectionModel().addListener(new RowSelectionListenerAdapter() {
			public void onSelectionChange(RowSelectionModel sm) {
				// The selection becomes null when it is cleared, for example when the selected row
				// is deleted, and the form is then disabled.
				if (sm.getSelected() != null) {
					mFormPanel.getForm().loadRecord(sm.getSelected());
					HostForm host = (HostForm) sm.getSelected().getAsObject("object");
					ArrayList<Record> selectedRecords = new ArrayList<Record>();
					// Each of the host's environments is mapped to its row in mEnvStore by id, so
					// the environment grid shows the host's current environments as selected.
					for (EnvironmentForm env : host.getEnvironments()) {
						selectedRecords.add(mEnvStore.query("id", env.getId().toString())[0]);
					}
					envListGridPanel.getSelectionModel().selectRecords(selectedRecords.toArray(new Record[0]));
					mFormPanel.setDisabled(false);
				} else {
					mFormPanel.setDisabled(true);
				}
			}
		});
		
		add(mFormPanel, eastLayoutData);		
	}

	/**
	 * The first load of both stores happens when the component is initialised.
	 */
	@Override
	protected void initComponent() {
		refreshDatas();
	}
	
	/**
	 * Reloads both grids from the service, environments first and hosts after them.
	 */
	public void refreshDatas() {
		// Recuperation de la liste des hosts
		AsyncCallback<Collection<HostForm>> hostCallback = new AsyncCallback<Collection<HostForm>>() {
			public void onSuccess(Collection<HostForm> result) {
				mStore.removeAll();
				// Committing after removeAll and again after the adds leaves the reloaded rows
				// unmodified, so a later getModifiedFields reports only the user's edits.
				mStore.commitChanges();
				Iterator<HostForm> it = result.iterator();
				while (it.hasNext()) {
					HostForm host = it.next();
					// The HostForm is stored in the row together with copies of its fields, and
					// its environments are turned into text by formatEnvs.
					mStore.add(mRecordDef.createRecord(new Object[] { host, host.getId(), host.getName(), host.getAlias(), formatEnvs(host.getEnvironments()) }));
				}
				mStore.commitChanges();
			}
			public void onFailure(Throwable caught) {
				// On failure mStore keeps its old rows, but mEnvStore has already been reloaded by
				// the environment step.
				MessageBox.alert("Error", caught.getLocalizedMessage());
			}
		};
		
		// Recuperation de la liste des environnements
		AsyncCallback<Collection<EnvironmentForm>> envCallback = new AsyncCallback<Collection<EnvironmentForm>>() {
			public void onFailure(Throwable caught) {
				MessageBox.alert("Error", caught.getLocalizedMessage());
			}

			public void onSuccess(Collection<EnvironmentForm> result) {
				// The old environment rows are cleared before the new ones are added, so no stale
				// entries remain for the id queries used when a host is selected.
				mEnvStore.removeAll();
				Iterator<EnvironmentForm> it = result.iterator();
				while (it.hasNext()) {
					EnvironmentForm env = it.next();
					mEnvStore.add(mEnvRecordDef.createRecord(new Object[] { env, env.getId(), formatEnv(env) }));
				}
				mEnvStore.commitChanges();
				
				// Une fois la liste des environnement recuperes, on peut recuperer la liste des hosts
				getAdminModule().getAdminModuleService().getHosts(hostCallback);
			}
		};
		
		// On lance la recuperation des datas    
		getAdminModule().getAdminModuleService().getEnvironments(envCallback);
	}
	
	/**
	 * Joins the formatEnv text of each environment with commas. Example: environment A under
	 * organization X, then environment B with no organization, gives "X/A," then "X/A,B,", and
	 * trimming the last comma yields "X/A,B".
	 */
	public String formatEnvs(Collection<EnvironmentForm> envs) {
		String result = "";
		Iterator<EnvironmentForm> it = envs.iterator();
		while (it.hasNext()) {
			EnvironmentForm env = it.next();
			result = result + formatEnv(env) + ",";
		}
		// The check keeps an empty collection returning an empty string rather than calling
		// substring with an end of -1.
		if (result.length() > 0) {
			result = result.substring(0, result.length() - 1);
		}
		return result;
	}

	/**
	 * Gives "organization/name" when the environment has an organization, and the bare name
	 * otherwise; for example prod under org Acme becomes "Acme/prod".
	 */
	public String formatEnv(EnvironmentForm env) {
		String result = "";
		if (env.getOrganization() != null) {
			result = env.getOrganization().getName() + "/" + env.getName();
		} else {
			result = env.getName();
		}
		return result;
	}
}
