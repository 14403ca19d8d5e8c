/*
 * Shows the environments in a sortable, searchable grid, with a side form for editing the selected
 * row and toolbar buttons to add, delete and refresh. refreshDatas fills mOrgStore with
 * organizations first and only then fills mStore with environments, so the organization combo
 * boxes get their choices from the same load. Each grid row keeps its EnvironmentForm in the
 * "object" field. Add, Delete and Save change that object and call the admin module service. The
 * grid rows in mStore are changed only in the success callbacks.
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
import org.cyvelin.admin.client.settings.form.EnvironmentForm;
import org.cyvelin.admin.client.settings.form.OrganizationForm;

/**
 * <h1>ListEnvironmentPanel</h1> : liste des environnements
 *
 */
public class ListEnvironmentPanel extends AbstractPanel {

	/**
	 * Identifiant de l'onglet
	 */
	public static final String TAB_ID = "ListEnvironmentPanel";

	/**
	 * Définition de l'enregistrement
	 */
	protected RecordDef mRecordDef = new RecordDef(new FieldDef[] {
			new ObjectFieldDef("object"),
			new IntegerFieldDef("id"),
			new StringFieldDef("code"),
			new StringFieldDef("name"),
			new StringFieldDef("orgName"),
			new IntegerFieldDef("orgId")
	});

	/**
	 * Record layout for the organization combo boxes. The "object" field keeps the
	 * OrganizationForm so that a chosen id can be turned back into the full organization by
	 * querying the store.
	 */
	protected RecordDef mOrgRecordDef = new RecordDef(new FieldDef[] {
			new ObjectFieldDef("object"),
			new IntegerFieldDef("id"),
			new StringFieldDef("code"),
			new StringFieldDef("name")
	});

	/**
	 * Grille des environnements
	 */
	protected EditorGridPanel mGridPanel = null;

	/**
	 * Formulaire d'édition de l'environnement sélectionné
	 */
	protected FormPanel mFormPanel = null;

	/**
	 * Données affichées dans le grid
	 */
	protected Store mStore = null;

	/**
	 * Shared by both organization combo boxes, the one in the Add window and the one in the side
	 * form. It is refilled on every refreshDatas call before the environments are requested.
	 */
	protected Store mOrgStore = null;

	/**
	 * Constructeur
	 *
	 * @param pAdminModule Administration module
	 */
	public ListEnvironmentPanel(AdminModule pAdminModule) {
		// The module passed here supplies getAdminModule(), which every service call in this panel
		// goes through.
		super(pAdminModule);

		setTitle("Environments");

		//Gestionnaire à la BorderLayout
		setLayout(new BorderLayout());

		//Active un panel avec scrollbars
		setAutoScroll(true);

		// The second argument of each column is a field name from mRecordDef, so renaming a record
		// field means changing it here too.
		ColumnConfig columnId = new ColumnConfig("ID","id",100,true);
		ColumnConfig columnCode = new ColumnConfig("CODE","code",100,true);
		ColumnConfig columnName = new ColumnConfig("NAME","name",100,true);
		ColumnConfig columnOrganization = new ColumnConfig("ORGANIZATION","orgName",100,true);

		// Column order matters below: setHidden(0) hides ID, and setAutoExpandColumn(2) stretches
		// NAME, both by index in this array.
		ColumnConfig columns[] = new ColumnConfig[] { columnId, columnCode, columnName, columnOrganization };
		ColumnModel columnModel = new ColumnModel(columns);
		columnModel.setDefaultSortable(true);

		// on cache la colonne ID
		columnModel.setHidden(0, true);

		mGridPanel = new EditorGridPanel();
		mGridPanel.setColumnModel(columnModel);
		mGridPanel.setFrame(true);
		mGridPanel.setStripeRows(true);
		mGridPanel.setAutoExpandColumn(2);
		mGridPanel.setAutoScroll(true);

		// Sélection par ligne
		RowSelectionModel rowSelectionModel = new RowSelectionModel();
		mGridPanel.setSelectionModel(rowSelectionModel);

		// Création de la store
		mStore = new Store(mRecordDef);
		// The grid shows whatever is in mStore, so adding or removing records there is what
		// updates the visible rows.
		mGridPanel.setStore(mStore);

		// Création de la store pour le choix des organisations
		mOrgStore = new Store(mOrgRecordDef);

		// Création de la barre d'outils pour le tableau
		Toolbar toolbar = new Toolbar();

		/*
		 * Bouton 'Ajouter'
		 */
		ToolbarButton newButton = new ToolbarButton("Add", new ButtonListenerAdapter() {

			// Each click builds a new window, form, EnvironmentForm and record, so two creation
			// attempts share nothing except mOrgStore.
			@Override
			public void onClick(Button button, EventObject e) {
				// Création d'une nouvelle fenêtre modale pour la saisie d'un nouvel environnement
				final Window window	= new Window();
				window.setTitle("New environment");
				window.setClosable(true);
				window.setFrame(true);
				window.setWidth(450);
				window.setHeight(250);
				window.setAutoScroll(true);
				window.setPlain(true);
				// Gestionnaire à la FitLayout
				window.setLayout(new FitLayout());
				// CLOSE destroys the window instead of hiding it, which is why a new one is built
				// on every click.
				window.setCloseAction(Window.CLOSE);
				window.setModal(true);

				// Panel permettant de saisir l'environnement
				final FormPanel formPanel = new FormPanel();
				formPanel.setPaddings(10, 10, 10, 10);
				formPanel.setFrame(true);

				// Environnement à créer
				final EnvironmentForm env = new EnvironmentForm();

				// Création d'un nouvel enregistrement
				final Record record = mRecordDef.createRecord(new Object[] {
						env,
						null, // ID
						"", // Code
						"", // Nom
						"", // Organization name
						null // Organization id
				});

				// The field names "code" and "name" match the record fields, which is how
				// loadRecord and updateRecord move values between the form and the record.
				TextField codeTextField = new TextField("Code","code");
				formPanel.add(codeTextField, new AnchorLayoutData("100%"));

				TextField nameTextField = new TextField("Name","name");
				formPanel.add(nameTextField, new AnchorLayoutData("100%"));

				// Its value field is the organization id and its display field is the name, taken
				// from mOrgStore in LOCAL mode, so no server call is made. Forced selection means
				// only a listed organization can be kept as the value.
				final ComboBox orgComboBox = new ComboBox("Organization", "orgId");
				formPanel.add(orgComboBox, new AnchorLayoutData("100%"));

				orgComboBox.setStore(mOrgStore);
				orgComboBox.setValueField("id");
				orgComboBox.setDisplayField("name");
				orgComboBox.setMode(ComboBox.LOCAL);
				orgComboBox.setForceSelection(true);
				orgComboBox.setDisableKeyFilter(true);
				orgComboBox.setLazyRender(true);
				orgComboBox.setTriggerAction(ComboBox.ALL);

				Button createButton	= new Button("Create");
				formPanel.addButton(createButton);

				// Loading the blank record starts every field empty. This must run after the
				// fields are added, or there is nothing to fill.
				formPanel.getForm().loadRecord(record);

				createButton.addListener(new ButtonListenerAdapter() {

					@Override
					public void onClick(Button button, EventObject e) {
						// Copies the typed values into the record and then onto env, because env
						// is what gets sent to the service.
						formPanel.getForm().updateRecord(record);
						env.setCode(record.getAsString("code"));
						env.setName(record.getAsString("name"));

						// Récupération de l'organisation associée à l'environnement
						Record[] orgs = mOrgStore.query("id", orgComboBox.getValueAsString());
						// The query finds nothing when no organization is chosen. Creation then
						// stops with an alert and the window stays open so the user can pick one.
						if (orgs.length == 0) {
							MessageBox.alert("Unable to create environment", "Choose an organization first.");
							return;
						}
						// The first match is used, since ids identify a single organization.
						OrganizationForm organization = (OrganizationForm) orgs[0].getAsObject("object");
						record.set("orgName", organization.getName());
						env.setOrganization(organization);

						// The record joins mStore only on success, carrying the id the server
						// returned. On failure the window stays open with the typed values, so the
						// user can try again.
						AsyncCallback<EnvironmentForm> callback = new AsyncCallback<EnvironmentForm>() {

					        public void onFailure(Throwable caught) {
					        	MessageBox.alert("Technical problem", "Unable to create environment");
					        }

					        public void onSuccess(EnvironmentForm result) {
					        	record.set("object", result);
					        	record.set("id", result.getId());

					        	mStore.add(record);
					        	// Committing clears the record's modified flags, so the new row
					        	// does not look edited and later getModifiedFields calls start
					        	// from a clean state.
					        	record.commit();

					        	window.close();
					        }
					      };

						// Ajout de l'environnement
						getAdminModule().getAdminModuleService().saveEnvironment(env, callback);
					}
				});

				window.add(formPanel);
				window.show();
			}
		});

		newButton.setIcon("images/silk/add.gif");

		toolbar.addButton(newButton);
		toolbar.addSeparator();

		/*
		 * Bouton 'Supprimer'
		 */
		ToolbarButton delButton = new ToolbarButton("Del", new ButtonListenerAdapter() {

			@Override
			public void onClick(Button button, EventObject e) {
				// getSelected returns null when no row is selected, in which case nothing happens.
				// Any exception thrown here is reported in an alert.
				try {
					final Record record = mGridPanel.getSelectionModel().getSelected();
					if (record != null) {
						MessageBox.confirm("Confirm", "Be carefull before deleting an environment. Do you confirm ?", new MessageBox.ConfirmCallback() {

							@Override
							public void execute(String btnID) {
								// "yes" is the id of the confirm button. Any other answer leaves
								// the environment untouched.
								if (btnID.equals("yes")) {
									EnvironmentForm env = (EnvironmentForm) record.getAsObject("object");
									getAdminModule().getAdminModuleService().deleteEnvironment(env, new AsyncCallback<OrganizationForm>() {

										@Override
										public void onFailure(Throwable caught) {
											MessageBox.alert("Unable to delete environment", caught.getLocalizedMessage());
										}

										@Override
										public void onSuccess(OrganizationForm result) {
											// The row is removed only after the server confirms.
											// On failure the alert shows the server's message and
											// the row stays.
											mStore.remove(record);
										}
									});
								}
							}
						});
					}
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

		/*
		 * Bouton 'Rafraichir'
		 */
		ToolbarButton refreshButton = new ToolbarButton("Refresh", new ButtonListenerAdapter() {

			@Override
			public void onClick(Button button, EventObject e) {
				// Reloads both stores, discarding any uncommitted row changes.
				refreshDatas();
			}
		});

		refreshButton.setIcon("images/icons/fam/table_refresh.png");

		toolbar.addButton(refreshButton);

		// On appose la toolbar au tableau
		mGridPanel.setTopToolbar(toolbar);
		toolbar.addFill();

		// L'utilisateur peut réaliser une recherche
		GridSearchPlugin gridSearch = new GridSearchPlugin(GridSearchPlugin.TOP);
		// LOCAL mode filters only the rows already loaded in mStore.
		gridSearch.setMode(GridSearchPlugin.LOCAL);
		mGridPanel.addPlugin(gridSearch);

		// The grid fills the center region, and the edit form sits in the east region added at the
		// end of the constructor.
		BorderLayoutData centerLayoutData = new BorderLayoutData(RegionPosition.CENTER);
		centerLayoutData.setMargins(new Margins(5, 5, 0, 5));
		centerLayoutData.setCMargins(new Margins(5, 5, 5, 5));
		centerLayoutData.setMinSize(50);
		centerLayoutData.setMinWidth(300);

		// Grille au centre
		mGridPanel.setWidth(400);
		add(mGridPanel, centerLayoutData);

		/*
		 * Formulaire permettant d'éditer et modifier l'environnement sélectionné
		 */
		mFormPanel = new FormPanel();
		mFormPanel.setPaddings(10, 10, 10, 10);
		mFormPanel.setFrame(true);
		mFormPanel.setAutoScroll(true);
		mFormPanel.setCollapsible(true);
		mFormPanel.setWidth(250);
		mFormPanel.setLabelWidth(80);
		mFormPanel.setTitle("Environment Properties");
		// The form stays disabled until a row is selected; the selection listener below turns it
		// on and off.
		mFormPanel.setDisabled(true);

		// Propriétés modifiables
		TextField codeTextField = new TextField("Code","code", 120);
		mFormPanel.add(codeTextField, new AnchorLayoutData("100%"));

		TextField nameTextField	= new TextField("Name","name", 120);
		mFormPanel.add(nameTextField, new AnchorLayoutData("100%"));

		// This combo reads the same mOrgStore as the Add window, so one refresh updates both
		// lists.
		final ComboBox orgComboBox = new ComboBox("Organization", "orgId", 120);
		mFormPanel.add(orgComboBox, new AnchorLayoutData("100%"));

		orgComboBox.setStore(mOrgStore);
		orgComboBox.setValueField("id");
		orgComboBox.setDisplayField("name");
		orgComboBox.setMode(ComboBox.LOCAL);
		orgComboBox.setForceSelection(true);
		orgComboBox.setDisableKeyFilter(true);
		orgComboBox.setLazyRender(true);
		orgComboBox.setTriggerAction(ComboBox.ALL);

		// Boutons pour la modification
		Button commitButton = new Button("Save");
		mFormPanel.addButton(commitButton);
		Button cancelButton = new Button("Cancel");
		mFormPanel.addButton(cancelButton);

		// Le bouton mettant à jour l'environnement
		commitButton.addListener(new ButtonListenerAdapter() {

			@Override
			public void onClick(Button button, EventObject e) {
				// On met à jour les modifications
				final Record record = mGridPanel.getSelectionModel().getSelected();

				// One callback serves both update paths below. On success the record is committed.
				// On failure it keeps its modified state, so the grid still shows the unsaved
				// edits.
				final AsyncCallback<EnvironmentForm> callback = new AsyncCallback<EnvironmentForm>() {

			        public void onFailure(Throwable caught) {
			        	MessageBox.alert("Technical problem", "Unable to update organization");
			        }

			        public void onSuccess(EnvironmentForm result) {
			        	record.commit();
			        }
			      };

				// The form is enabled only while a row is selected, so this writes the edited
				// fields into the row currently shown.
				mFormPanel.getForm().updateRecord(record);

				// On met à jour l'environnement
				final EnvironmentForm env = (EnvironmentForm) record.getAsObject("object");
				env.setCode(record.getAsString("code"));
				env.setName(record.getAsString("name"));

				// Récupération de l'organisation associée à l'environnement
				// An environment left with no organization is saved with none.
				Record[] orgs = mOrgStore.query("id", orgComboBox.getValue());
				// getValue returns the chosen organization id, which is looked up in mOrgStore to
				// get the full organization. When nothing matches, the name column is cleared to
				// agree with the null organization.
				OrganizationForm organization = orgs.length == 0 ? null : (OrganizationForm) orgs[0].getAsObject("object");
				record.set("orgName", organization == null ? null : organization.getName());
				env.setOrganization(organization);

				// getModifiedFields lists the fields changed since the last commit. For example,
				// editing only the name sends the update straight away, while editing the code
				// first asks for confirmation.
				if (Arrays.asList(record.getModifiedFields()).contains("code")) {

					MessageBox.ConfirmCallback confirmCallback = new MessageBox.ConfirmCallback() {

						@Override
						public void execute(String btnID) {
							if (btnID.equals("yes")) {
								getAdminModule().getAdminModuleService().updateEnvironment(env, callback);
							}
							else{
								// reject restores the values the record had at its last commit,
								// and reloading puts them back into the form.
								record.reject();
								mFormPanel.getForm().loadRecord(record);
							}
						}
					};

					MessageBox.confirm("Confirm", "Be carefull before changing the code of an environment. Do you confirm ?", confirmCallback);
				}
				else {
					getAdminModule().getAdminModuleService().updateEnvironment(env, callback);
				}
			}
		});

		// Le bouton annulant les modifications
		cancelButton.addListener(new ButtonListenerAdapter() {

			@Override
			public void onClick(Button button, EventObject e) {
				// Refills the form from the selected record. This drops unsaved form edits without
				// touching the record or calling the server.
				mFormPanel.getForm().loadRecord(mGridPanel.getSelectionModel().getSelected());
			}
		});

		BorderLayoutData eastLayoutData = new BorderLayoutData(RegionPosition.EAST);
		eastLayoutData.setMargins(new Margins(5, 0, 5, 5));
		eastLayoutData.setMinWidth(220);
		// Split lets the user drag the border to resize the form region.
		eastLayoutData.setSplit(true);

		// Quand on sélectionne un autre environnement, on charge le formulaire
		mGridPanel.getSelectionModel().addListener(new RowSelectionListenerAdapter() {

			@Override
			public void onSelectionChange(RowSelectionModel sm) {
				// When the selection is cleared, the form is disabled so Save and Cancel cannot
				// run without a row.
				if (sm.getSelected() != null) {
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
	 * Rafraichissement de la liste
	 */
	@Override
	protected void initComponent() {
		// The first load happens here, through the same path the Refresh button uses.
		refreshDatas();
	}

	/**
	 * Rafraichissement de la liste
	 */
	public void refreshDatas() {
		// Called on environments listing
		final AsyncCallback<Collection<EnvironmentForm>> envCallback = new AsyncCallback<Collection<EnvironmentForm>>() {

			public void onSuccess(Collection<EnvironmentForm> environments) {
				// Clearing and committing before adding, and committing again after, leaves every
				// loaded row unmodified. The Save button's getModifiedFields check therefore sees
				// only edits made after the load.
				mStore.removeAll();
				mStore.commitChanges();

				for (EnvironmentForm env : environments) {
					// Values are given in mRecordDef field order. An environment with no
					// organization gets null for both orgName and orgId.
					mStore.add(mRecordDef.createRecord(new Object[] {
							env,
							env.getId(),
							env.getCode(),
							env.getName(),
							env.getOrganization() == null ? null : env.getOrganization().getName(),
							env.getOrganization() == null ? null : env.getOrganization().getId()
					}));
				}
				mStore.commitChanges();
			}

			public void onFailure(Throwable caught) {
				MessageBox.alert("Error", caught.getLocalizedMessage());
			}
		};

		// Called on organization listing
		AsyncCallback<Collection<OrganizationForm>> orgCallback = new AsyncCallback<Collection<OrganizationForm>>() {

			public void onFailure(Throwable caught) {
				MessageBox.alert("Error", caught.getLocalizedMessage());
			}

			public void onSuccess(Collection<OrganizationForm> result) {
				// The organization list is replaced wholesale, so organizations removed on the
				// server disappear from both combo boxes.
				mOrgStore.removeAll();

				for (OrganizationForm organization : result) {
					// Values follow mOrgRecordDef field order, with the OrganizationForm itself
					// first as "object".
					mOrgStore.add(mOrgRecordDef.createRecord(new Object[] {
						organization,
						organization.getId(),
						organization.getCode(),
						organization.getName()
					}));
				}

				// Environments are requested only from here, after organizations load
				// successfully. If loading organizations fails, the alert is shown and the grid
				// keeps its previous rows.
				mOrgStore.commitChanges();

				// On récupère la liste des environments
				getAdminModule().getAdminModuleService().getEnvironments(envCallback);
			}
		};

		// On récupère d'abord la liste des organisations
		getAdminModule().getAdminModuleService().getOrganizations(orgCallback);
	}
}
