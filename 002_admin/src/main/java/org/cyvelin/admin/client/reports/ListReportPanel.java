/*
 * An admin screen for reports: a grid of reports, with a collapsible properties form to its right
 * for the selected row. refreshDatas fills three client-side stores through a chain of async
 * service calls: reporting systems, then categories, then reports. The first two stores feed the
 * combo boxes, and the third feeds the grid. Each store record keeps the server form object in its
 * "object" field, and saving edits that object and sends it back through the admin module service.
 * Report files move separately. They are posted as multipart forms to uploadReportServlet, keyed
 * by a hidden reportId, and fetched through downloadReportServlet in a hidden frame.
 */
package org.cyvelin.admin.client.reports;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.NamedFrame;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.Widget;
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
import com.gwtext.client.data.XmlReader;
import com.gwtext.client.widgets.Button;
import com.gwtext.client.widgets.MessageBox;
import com.gwtext.client.widgets.Toolbar;
import com.gwtext.client.widgets.ToolbarButton;
import com.gwtext.client.widgets.Window;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;
import com.gwtext.client.widgets.form.Checkbox;
import com.gwtext.client.widgets.form.ComboBox;
import com.gwtext.client.widgets.form.Form;
import com.gwtext.client.widgets.form.FormPanel;
import com.gwtext.client.widgets.form.Hidden;
import com.gwtext.client.widgets.form.Label;
import com.gwtext.client.widgets.form.MultiFieldPanel;
import com.gwtext.client.widgets.form.TextField;
import com.gwtext.client.widgets.form.event.FormListenerAdapter;
import com.gwtext.client.widgets.grid.ColumnConfig;
import com.gwtext.client.widgets.grid.ColumnModel;
import com.gwtext.client.widgets.grid.EditorGridPanel;
import com.gwtext.client.widgets.grid.RowSelectionModel;
import com.gwtext.client.widgets.grid.event.RowSelectionListenerAdapter;
import com.gwtext.client.widgets.layout.AnchorLayoutData;
import com.gwtext.client.widgets.layout.BorderLayout;
import com.gwtext.client.widgets.layout.BorderLayoutData;
import com.gwtext.client.widgets.layout.ColumnLayoutData;
import com.gwtext.client.widgets.layout.FitLayout;
import com.gwtextux.client.widgets.grid.plugins.GridSearchPlugin;

import java.util.Collection;

import org.cyvelin.admin.client.AbstractPanel;
import org.cyvelin.admin.client.AdminModule;
import org.cyvelin.admin.client.reports.form.ReportCategoryForm;
import org.cyvelin.admin.client.reports.form.ReportForm;
import org.cyvelin.admin.client.reports.form.ReportParamForm;
import org.cyvelin.admin.client.reports.form.ReportingSystemForm;

/**
 * Lays out a BorderLayout with the report grid in the center region and the properties form in the
 * east region. All widgets and listeners are built in the constructor, and data arrives only
 * through refreshDatas.
 */
public class ListReportPanel extends AbstractPanel {

    public static final String TAB_ID = "ListReportPanel";

    /**
     * Grid record layout. The positional arrays passed to createRecord in the add dialog and in
     * refreshDatas must follow this exact field order. "object" holds the ReportForm itself, the
     * *Id fields hold the ids the combo boxes bind to, and the *Name fields hold display text for
     * the grid.
     */
    protected RecordDef mRecordDef = new RecordDef(new FieldDef[] {
            new ObjectFieldDef("object"),
            new IntegerFieldDef("id"),
            new StringFieldDef("name"),
            new BooleanFieldDef("hidden"),
            new StringFieldDef("sysName"),
            new IntegerFieldDef("sysId"),
            new StringFieldDef("catName"),
            new IntegerFieldDef("catId")
    });

    /**
     * Category records. Combo boxes show "name", store "id" as their value, and the save code
     * reads "object" back as a ReportCategoryForm.
     */
    protected RecordDef mCatRecordDef = new RecordDef(new FieldDef[] {
            new ObjectFieldDef("object"),
            new IntegerFieldDef("id"),
            new StringFieldDef("name")
    });

    /**
     * Reporting-system records, laid out like the category records. The save code casts "object"
     * to ReportingSystemForm.
     */
    protected RecordDef mRepSysRecordDef = new RecordDef(new FieldDef[] {
            new ObjectFieldDef("object"),
            new IntegerFieldDef("id"),
            new StringFieldDef("name")
    });

    protected EditorGridPanel mGridPanel = null;
    protected FormPanel mFormPanel = null;

    /**
     * mStore backs the grid. mCatStore and mRepSysStore are shared by the combo boxes of both the
     * add dialog and the properties form, so one refresh updates both.
     */
    protected Store mStore = null;
    protected Store mCatStore = null;
    protected Store mRepSysStore = null;

    public ListReportPanel(final AdminModule adminModule) {
        super(adminModule);
        this.setTitle("Reports");

        this.setLayout(new BorderLayout());
        this.setAutoScroll(true);

        // Arguments are header, record field name, width in pixels and sortable.
        ColumnConfig idColumnConfig = new ColumnConfig("ID", "id", 100, true);
        ColumnConfig nameColumnConfig = new ColumnConfig("NAME", "name", 100, true);
        ColumnConfig hiddenColumnConfig = new ColumnConfig("HIDDEN", "hidden", 50, true);
        ColumnConfig catNameColumnConfig = new ColumnConfig("CATEGORY", "catName", 100, true);
        ColumnConfig sysNameColumnConfig = new ColumnConfig("SYSTEM", "sysName", 100, true);

        ColumnConfig[] columns = new ColumnConfig[] {
            idColumnConfig, nameColumnConfig, hiddenColumnConfig, catNameColumnConfig, sysNameColumnConfig
        };

        ColumnModel columnModel = new ColumnModel(columns);

        columnModel.setDefaultSortable(true);
        // Index 0 is the ID column, which stays in the model but is not shown.
        columnModel.setHidden(0, true);

        mGridPanel = new EditorGridPanel();
        mGridPanel.setColumnModel(columnModel);
        mGridPanel.setFrame(true);
        mGridPanel.setStripeRows(true);
        // Index 1 is the NAME column, which takes up the remaining grid width.
        mGridPanel.setAutoExpandColumn(1);
        mGridPanel.setAutoScroll(true);

        RowSelectionModel rowSelectionModel = new RowSelectionModel();
        mGridPanel.setSelectionModel(rowSelectionModel);
        mStore = new Store(mRecordDef);
        mGridPanel.setStore(mStore);

        mCatStore = new Store(mCatRecordDef);
        mRepSysStore = new Store(mRepSysRecordDef);

        Toolbar toolbar = new Toolbar();
        // Opens a modal dialog that creates a report in two steps. The report is saved through the
        // service first, and the chosen file is uploaded afterwards under the id the save returns.
        ToolbarButton newButton = new ToolbarButton("Add", new ButtonListenerAdapter() {

            @Override
            public void onClick(Button button, EventObject e) {
                
                // A new window and form are built on every click, and the CLOSE action destroys
                // them when the dialog closes.
                final Window window = new Window();
                window.setTitle("New report");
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

                final ReportForm report = new ReportForm();
                // A blank grid record paired with a new ReportForm. id, sysId and catId stay null
                // until the user picks values and the save returns.
                final Record record = mRecordDef.createRecord(new Object[] {
                        report, null, "", false, "", null, "", null
                });

                TextField nameTextField = new TextField("Name", "name");
                formPanel.add(nameTextField, new AnchorLayoutData("100%"));

                Checkbox hiddenCheckBox = new Checkbox("Hidden", "hidden");
                formPanel.add(hiddenCheckBox, new AnchorLayoutData("100%"));

                // Local mode lists whatever mCatStore currently holds, with no server query. Force
                // selection keeps the value to one of the store's ids.
                final ComboBox catComboBox = new ComboBox("Category", "catId");
                formPanel.add(catComboBox, new AnchorLayoutData("100%"));
                catComboBox.setStore(mCatStore);
                catComboBox.setValueField("id");
                catComboBox.setDisplayField("name");
                catComboBox.setMode(ComboBox.LOCAL);
                catComboBox.setForceSelection(true);
                catComboBox.setDisableKeyFilter(true);
                catComboBox.setLazyRender(true);
                catComboBox.setTriggerAction(ComboBox.ALL);

                final ComboBox sysComboBox = new ComboBox("Rep. System", "sysId");
                formPanel.add(sysComboBox, new AnchorLayoutData("100%"));
                sysComboBox.setStore(mRepSysStore);
                sysComboBox.setValueField("id");
                sysComboBox.setDisplayField("name");
                sysComboBox.setMode(ComboBox.LOCAL);
                sysComboBox.setForceSelection(true);
                sysComboBox.setDisableKeyFilter(true);
                sysComboBox.setLazyRender(true);
                sysComboBox.setTriggerAction(ComboBox.ALL);

                // The field name "reportFile" is the part name the upload servlet receives. The
                // field is not bound to any record field.
                final TextField fileField = new TextField("Report File");
                fileField.setInputType("file");
                fileField.setName("reportFile");
                formPanel.add(fileField, new AnchorLayoutData("100%"));

                // File upload mode makes the submit a multipart post to the servlet, not an Ext
                // ajax form post.
                formPanel.setUrl("uploadReportServlet");
                formPanel.setFileUpload(true);

                final ListParamPanel listParamPanel = new ListParamPanel(getAdminModule());
                // Full width, and a height of the container height minus 100 pixels.
                formPanel.add(listParamPanel, new AnchorLayoutData("100% -100"));
                formPanel.setHeight(200);

                // Stays empty until the save callback puts the new report's id in it. That id
                // tells the servlet which report the uploaded file belongs to.
                final Hidden descReportIdField = new Hidden("reportId", "");
                formPanel.add(descReportIdField);

                // The servlet's XML response is read as "data" records with a responseMsg field.
                // The "@success" attribute decides whether the form reports the action as
                // completed or failed.
                XmlReader reader = new XmlReader("data", new RecordDef(new FieldDef[] {
                        new StringFieldDef("responseMsg")
                }));
                reader.setSuccess("@success");
                XmlReader errorReader = new XmlReader("data", new RecordDef(new FieldDef[] {
                        new StringFieldDef("responseMsg")
                }));
                errorReader.setSuccess("@success");

                formPanel.setReader(reader);
                formPanel.setErrorReader(errorReader);

                final Button createButton = new Button("Create");
                formPanel.addButton(createButton);

                // Binds the form to the blank record, so that updateRecord on Create writes the
                // field values back into this same record.
                formPanel.getForm().loadRecord(record);

                createButton.addListener(new ButtonListenerAdapter() {

                    @Override
                    public void onClick(Button button, EventObject e) {
                        // Copies name, hidden, catId and sysId from the fields into the record.
                        // The following lines then move those values onto the ReportForm.
                        formPanel.getForm().updateRecord(record);

                        report.setName(record.getAsString("name"));
                        report.setHidden(record.getAsBoolean("hidden"));

                        // A reporting system and a category must be chosen. The first matching
                        // record's "object" field supplies the ReportingSystemForm that is attached
                        // to the report.
                        Record[] systems = mRepSysStore.query("id", sysComboBox.getValueAsString());
                        Record[] cats = mCatStore.query("id", catComboBox.getValueAsString());
                        if (systems.length == 0 || cats.length == 0) {
                            MessageBox.alert("Unable to create report", "Choose a reporting system and a category first.");
                            return;
                        }
                        // The store's "object" field holds the ReportingSystemForm that
                        // refreshDatas put there.
                        ReportingSystemForm sys = (ReportingSystemForm) systems[0].getAsObject("object");
                         
                        record.set("sysName", sys.getName());
                        report.setReportingSystem(sys);

                        ReportCategoryForm cat = (ReportCategoryForm) cats[0].getAsObject("object");

                        record.set("catName", cat.getName());
                        report.setCategory(cat);

                        // The parameter list is handed over as is. Each parameter also gets a
                        // back-reference to the report before the save call.
                        report.setParams(listParamPanel.getParameters());
                        for (ReportParamForm param : listParamPanel.getParameters()) {
                            param.setReport(report);
                        }

                        AsyncCallback<ReportForm> callback =
                            new AsyncCallback<ReportForm>() {

                                public void onFailure(Throwable caught) {
                                    MessageBox.alert("Technical problem", "Unable to create report");
                                }

                                public void onSuccess(ReportForm result) {
                                    // The returned form replaces the local one so the row carries
                                    // the server's id. commit then clears the dirty marks the
                                    // earlier set calls left on the record.
                                    record.set("object", result);
                                    record.set("id", result.getId());
                                    mStore.add(record);
                                    record.commit();
                                    // the report file is uploaded once the report has its id
                                    final Form form = formPanel.getForm();
                                    FormListenerAdapter listener = new FormListenerAdapter() {

                                        public void onActionComplete(Form form, int httpStatus, String responseText) {
                                            window.close();
                                        }

                                        // The report is saved by then, so the dialog closes too;
                                        // its file can be uploaded again from the properties form.
                                        public void onActionFailed(Form form, int httpStatus, String responseText) {
                                            MessageBox.alert("Problem during file upload.");
                                            window.close();
                                        }

                                    };
                                    // The listener is attached only after the save succeeds. The
                                    // dialog therefore closes only when the file upload ends, not
                                    // when the report row is created.
                                    form.addListener(listener);
                                    // Must be set before submit, so the multipart post carries the
                                    // new id alongside the file.
                                    descReportIdField.setValue(result.getId().toString());
                                    form.submit("uploadReportServlet");
                                }
                            };

                        // Nothing more happens until the callback runs. On failure the dialog
                        // stays open, the record is never added, and no upload is attempted.
                        getAdminModule().getAdminModuleService().saveReport(report, callback);
                    }
                });

                window.add(formPanel);

                window.show();

            }

        });
        newButton.setIcon("images/silk/add.gif");
        toolbar.addButton(newButton);
        toolbar.addSeparator();

        // Deletes the selected report after confirmation. getSelected returns null when no row is
        // selected, and the click then does nothing.
        ToolbarButton delButton = new ToolbarButton("Del", new ButtonListenerAdapter() {

            @Override
            public void onClick(Button button, EventObject e) {
                try {
                    final Record record = mGridPanel.getSelectionModel().getSelected();
                    if (record != null) {
                        MessageBox.confirm("Confirm", "Are you sure you want to delete this report ?", new MessageBox.ConfirmCallback() {

                            public void execute(String btnID) {
                                // The confirm dialog reports the pressed button's id. Any answer
                                // other than "yes" leaves the report untouched.
                                if (btnID.equals("yes")) {
                                    ReportForm reportDescription = (ReportForm) record.getAsObject("object");
                                    getAdminModule().getAdminModuleService().deleteReport(reportDescription, new AsyncCallback<ReportForm>() {

                                        public void onFailure(Throwable caught) {
                                            MessageBox.alert("Unable to delete report", caught.getLocalizedMessage());
                                        }

                                        public void onSuccess(ReportForm result) {
                                            // The row leaves the grid only after the server
                                            // confirms the delete. On failure it stays, and the
                                            // error message is shown.
                                            mStore.remove(record);
                                        }

                                    });
                                }
                            }

                        });
                    }
                } catch (Exception ex) {
                    // Covers only the synchronous part of the click. Errors raised later inside
                    // the async callbacks are not caught here.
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
                // Reloads all three stores in the fixed chain.
                refreshDatas();
            }

        });
        refreshButton.setIcon("images/icons/fam/table_refresh.png");
        toolbar.addButton(refreshButton);

        ToolbarButton exportButton = new ToolbarButton("Export", new ButtonListenerAdapter() {

            public void onClick(com.gwtext.client.widgets.Button button, EventObject e) {
                ExportWindow window = new ExportWindow(getAdminModule());
                window.show();
            }

        });
        toolbar.addButton(exportButton);

        ToolbarButton importButton = new ToolbarButton("Import", new ButtonListenerAdapter() {

            public void onClick(com.gwtext.client.widgets.Button button, EventObject e) {
                ImportWindow window = new ImportWindow(getAdminModule());
                window.show();
            }
        });
        toolbar.addButton(importButton);

        mGridPanel.setTopToolbar(toolbar);
        toolbar.addFill();
        // Searches locally over records already in mStore, without any server call.
        GridSearchPlugin gridSearch = new GridSearchPlugin(GridSearchPlugin.TOP);
        gridSearch.setMode(GridSearchPlugin.LOCAL);
        mGridPanel.addPlugin(gridSearch);

        BorderLayoutData centerLayoutData = new BorderLayoutData(RegionPosition.CENTER);
        // Margins are top, right, bottom, left. setCMargins gives the spacing used when the region
        // is collapsed.
        centerLayoutData.setMargins(new Margins(5, 5, 0, 5));
        centerLayoutData.setCMargins(new Margins(5, 5, 5, 5));
        centerLayoutData.setMinSize(200);
        centerLayoutData.setMinWidth(200);

        this.add(mGridPanel, centerLayoutData);

        // Starts disabled. The selection listener enables it only while a grid row is selected,
        // and the Upload, Download, Save and Cancel handlers rely on that to find a selected
        // record.
        mFormPanel = new FormPanel();
        mFormPanel.setPaddings(10, 10, 10, 10);
        mFormPanel.setFrame(true);
        mFormPanel.setAutoScroll(true);
        mFormPanel.setCollapsible(true);
        mFormPanel.setWidth(400);
        mFormPanel.setLabelWidth(100);
        mFormPanel.setTitle("Report Properties");
        mFormPanel.setDisabled(true);

        // The field names match the record field names, so loadRecord and updateRecord map name,
        // hidden, catId and sysId between the form and the selected record.
        TextField nameTextField = new TextField("Name", "name", 120);
        mFormPanel.add(nameTextField, new AnchorLayoutData("98%"));

        Checkbox hiddenCheckBox = new Checkbox("Hidden", "hidden");
        mFormPanel.add(hiddenCheckBox, new AnchorLayoutData("98%"));

        final ComboBox catComboBox = new ComboBox("Category", "catId", 120);
        mFormPanel.add(catComboBox, new AnchorLayoutData("98%"));
        catComboBox.setStore(mCatStore);
        catComboBox.setValueField("id");
        catComboBox.setDisplayField("name");
        catComboBox.setMode(ComboBox.LOCAL);
        catComboBox.setForceSelection(true);
        catComboBox.setDisableKeyFilter(true);
        catComboBox.setLazyRender(true);
        catComboBox.setTriggerAction(ComboBox.ALL);

        final ComboBox sysComboBox = new ComboBox("Rep. System", "sysId", 120);
        mFormPanel.add(sysComboBox, new AnchorLayoutData("98%"));
        sysComboBox.setStore(mRepSysStore);
        sysComboBox.setValueField("id");
        sysComboBox.setDisplayField("name");
        sysComboBox.setMode(ComboBox.LOCAL);
        sysComboBox.setForceSelection(true);
        sysComboBox.setDisableKeyFilter(true);
        sysComboBox.setLazyRender(true);
        sysComboBox.setTriggerAction(ComboBox.ALL);

        // A single row holding the label at a fixed 105 pixels and two buttons that split the
        // remaining width half and half.
        MultiFieldPanel reportFile = new MultiFieldPanel();
        mFormPanel.add(reportFile, new AnchorLayoutData("98%"));

        Label reportFileLabel = new Label("Rep. File:");
        reportFile.addToRow(reportFileLabel, 105);

        Button uploadButton = new Button("Upload");
        reportFile.addToRow(uploadButton, new ColumnLayoutData(.5));

        // Opens a modal dialog that uploads a new file for the report in the selected row. Only
        // the file is posted, and the report's other properties are not saved.
        uploadButton.addListener(new ButtonListenerAdapter() {

            public void onClick(Button button, EventObject e) {

                final Window window = new Window();
                window.setTitle("New report");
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

                final TextField fileField = new TextField("Report File");
                fileField.setInputType("file");
                fileField.setName("reportFile");
                formPanel.add(fileField, new AnchorLayoutData("98%"));

                formPanel.setUrl("uploadReportServlet");
                formPanel.setFileUpload(true);

                final Hidden descReportIdField = new Hidden("reportId", "");
                formPanel.add(descReportIdField);
                // Reads the id from the ReportForm in the selected row. This works only because
                // the properties form, and so this button, is enabled only while a row is
                // selected.
                descReportIdField.setValue(((ReportForm) mGridPanel.getSelectionModel().getSelected().getAsObject("object")).getId().toString());

                XmlReader reader = new XmlReader("data", new RecordDef(new FieldDef[] {
                        new  StringFieldDef("responseMsg")
                }));
                reader.setSuccess("@success");
                XmlReader errorReader = new XmlReader("data", new RecordDef(new FieldDef[] {
                        new StringFieldDef("responseMsg")
                }));
                errorReader.setSuccess("@success");

                formPanel.setReader(reader);
                formPanel.setErrorReader(errorReader);

                final Form form = formPanel.getForm();
                FormListenerAdapter listener = new FormListenerAdapter() {

                    public void onActionComplete(Form form, int httpStatus, String responseText) {
                        window.close();
                    }

                    // Unlike completion, a failure leaves the dialog open so the user can pick a
                    // file and submit again.
                    public void onActionFailed(Form form, int httpStatus, String responseText) {
                        MessageBox.alert("Problem during file upload.");
                    }

                };
                // The listener is attached once, when the dialog is built. Every submit from this
                // dialog then reports through it.
                form.addListener(listener);

                final Button uploadButton = new Button("Upload");
                formPanel.addButton(uploadButton);

                uploadButton.addListener(new ButtonListenerAdapter() {

                    public void onClick(Button button, EventObject e) {
                        // Posts the file together with the hidden reportId to the upload servlet.
                        formPanel.getForm().submit("uploadReportServlet");
                    }

                });

                window.add(formPanel);

                window.show();

            }

        });

        Button downloadButton = new Button("Download");
        reportFile.addToRow(downloadButton, new ColumnLayoutData(.5));

        // Downloads the selected report's file by loading the servlet URL in an invisible frame.
        // The browser then handles the response as a download, and the page stays as it is.
        downloadButton.addListener(new ButtonListenerAdapter() {

            public void onClick(Button button, EventObject e) {
                // a hidden frame triggers the browser download
                boolean frameExists = RootPanel.get("downloadiframe") != null;
                if (frameExists) {
                    Widget widgetFrame = RootPanel.get("downloadiframe");
                    widgetFrame.removeFromParent();
                }

                // The URL is the module base URL plus the servlet path and the id. For example,
                // report id 42 gives "<base>downloadReportServlet?reportId=42".
                String frameUrl = GWT.getModuleBaseURL() + "downloadReportServlet?reportId=" 
                    + ((ReportForm) mGridPanel.getSelectionModel().getSelected().getAsObject("object")).getId().toString();
                NamedFrame frame = new NamedFrame("downloadiframe");
                frame.setUrl(frameUrl);
                frame.setVisible(false);
                RootPanel.get().add(frame);
            }

        });

        // One parameter panel is shared by the selection listener, Save and Cancel. It always
        // shows the parameters of the selected report.
        final ListParamPanel listParamPanel = new ListParamPanel(getAdminModule());
        mFormPanel.add(listParamPanel, new AnchorLayoutData("98% -100"));

        Button commitButton = new Button("Save");
        mFormPanel.addButton(commitButton);
        Button cancelButton = new Button("Cancel");
        mFormPanel.addButton(cancelButton);

        // Writes the form's edits into the selected record and its ReportForm, then sends the
        // whole form object to updateReport.
        commitButton.addListener(new ButtonListenerAdapter() {

            @Override
            public void onClick(Button button, EventObject e) {

                final Record record = mGridPanel.getSelectionModel().getSelected();

                AsyncCallback<ReportForm> callback =
                    new AsyncCallback<ReportForm>() {

                        public void onFailure(Throwable caught) {
                            MessageBox.alert("Technical problem", "Unable to update report description");
                        }

                        public void onSuccess(ReportForm result) {
                            // The server's copy replaces the edited one in the record, and commit
                            // clears the dirty marks that updateRecord and the name updates left.
                            record.set("object", result);
                            record.commit();
                        }
                    };

                // Changes the grid record in place right away, before the server answers. If the
                // update fails, the row keeps showing the edited values and stays uncommitted.
                mFormPanel.getForm().updateRecord(record);

                // The ReportForm stored in the record is edited in place, so it keeps these
                // changes locally even when the update fails.
                ReportForm report = (ReportForm) record.getAsObject("object");
                report.setName(record.getAsString("name"));
                report.setHidden(record.getAsBoolean("hidden"));

                // Takes the first store record whose id equals the combo value. Index 0 relies on
                // that value being an id present in mRepSysStore.
                ReportingSystemForm sys = (ReportingSystemForm) mRepSysStore.query("id", sysComboBox.getValue())[0].getAsObject("object");

                record.set("sysName", sys.getName());
                report.setReportingSystem(sys);

                // The same lookup against mCatStore, with the same reliance on the combo holding a
                // loaded id.
                ReportCategoryForm cat = (ReportCategoryForm) mCatStore.query("id", catComboBox.getValue())[0].getAsObject("object");
                 
                record.set("catName", cat.getName());
                report.setCategory(cat);

                report.setParams(listParamPanel.getParameters());
                // Sets the back-reference from each parameter to the report before the update
                // call, as the create path does.
                for (ReportParamForm param : listParamPanel.getParameters()) {
                    param.setReport(report);
                }

                getAdminModule().getAdminModuleService().updateReport(report, callback);

            }

        });

        // Throws away unsaved edits by reloading the fields from the selected record and the
        // parameters from its ReportForm. Saved edits are already in the record, so they stay.
        cancelButton.addListener(new ButtonListenerAdapter() {

            public void onClick(Button button, EventObject e) {
                mFormPanel.getForm().loadRecord(mGridPanel.getSelectionModel().getSelected());
                listParamPanel.setParameters(((ReportForm) mGridPanel.getSelectionModel().getSelected().getAsObject("object")).getParams());
            }

        });

        // The split bar lets the user resize the form region, but never below 400 pixels wide.
        BorderLayoutData eastLayoutData = new BorderLayoutData(RegionPosition.EAST);
        eastLayoutData.setMargins(new Margins(5, 0, 5, 5));
        eastLayoutData.setMinWidth(400);
        eastLayoutData.setSplit(true);

        // Keeps the properties form in step with the grid. A selected row is loaded into the
        // fields and the parameter panel and the form is enabled. With no row selected, the form
        // is disabled again.
        mGridPanel.getSelectionModel().addListener(new RowSelectionListenerAdapter() {

            public void onSelectionChange(RowSelectionModel sm) {
                if (sm.getSelected() != null) {
                    mFormPanel.getForm().loadRecord(sm.getSelected());
                    listParamPanel.setParameters(((ReportForm) sm.getSelected().getAsObject("object")).getParams());
                    mFormPanel.setDisabled(false);
                } else {
                    mFormPanel.setDisabled(true);
                }
            }

        });

        this.add(mFormPanel, eastLayoutData);
    }

    /**
     * Loads all data when the component initializes, so the grid is filled on first display.
     */
    protected void initComponent() {
        refreshDatas();
    }

    // loads reporting systems, then categories, then reports
    public void refreshDatas() {

        // Replaces the whole grid content with the server's report list. Rows added locally but
        // not yet returned by the server are dropped.
        final AsyncCallback<Collection<ReportForm>> reportCallback =
            new AsyncCallback<Collection<ReportForm>>() {

                public void onSuccess(Collection<ReportForm> reports) {
                    mStore.removeAll();
                    // Clears any pending change state left on the store after removeAll, before
                    // the fresh records are added.
                    mStore.commitChanges();
                    for (ReportForm report : reports) {
                        // The values go in the mRecordDef field order. A report without a
                        // reporting system or category gets null name and id for it, which leaves
                        // those grid cells and combos empty.
                        mStore.add(mRecordDef.createRecord(new Object[] {
                                report,
                                report.getId(),
                                report.getName(),
                                report.getHidden(),
                                report.getReportingSystem() == null ? null : report.getReportingSystem().getName(),
                                report.getReportingSystem() == null ? null : report.getReportingSystem().getId(),
                                report.getCategory() == null ? null : report.getCategory().getName(),
                                report.getCategory() == null ? null : report.getCategory().getId()
                        }));
                    }
                    // Marks the freshly loaded records as unmodified, so only edits made later
                    // show as dirty.
                    mStore.commitChanges();
                }

                public void onFailure(Throwable caught) {
                    MessageBox.alert("Error", caught.getLocalizedMessage());
                }
            };

        // Fills the category store and then starts the report load. If this call fails, the chain
        // stops there and the grid keeps its old content.
        final AsyncCallback<Collection<ReportCategoryForm>> catCallback =
            new AsyncCallback<Collection<ReportCategoryForm>>() {

                public void onFailure(Throwable caught) {
                    MessageBox.alert("Error", caught.getLocalizedMessage());
                }

                public void onSuccess(Collection<ReportCategoryForm> result) {
                    mCatStore.removeAll();
                    for (ReportCategoryForm cat : result) {
                        mCatStore.add(mCatRecordDef.createRecord(new Object[] {
                                cat,
                                cat.getId(),
                                cat.getName()
                        }));
                    }
                    mCatStore.commitChanges();
                    getAdminModule().getAdminModuleService().getReports(reportCallback);
                }

            };

        // Fills the reporting-system store, then requests categories. Because the reports come
        // last, both combo stores are already filled by the time report rows can be selected.
        final AsyncCallback<Collection<ReportingSystemForm>> sysCallback =
                new AsyncCallback<Collection<ReportingSystemForm>>() {

                public void onFailure(Throwable caught) {
                    MessageBox.alert("Error", caught.getLocalizedMessage());
                }

                public void onSuccess(Collection<ReportingSystemForm> result) {
                    mRepSysStore.removeAll();
                    for (ReportingSystemForm sys : result) {
                        mRepSysStore.add(mRepSysRecordDef.createRecord(new Object[] {
                                sys,
                                sys.getId(),
                                sys.getName()
                        }));
                    }
                    mRepSysStore.commitChanges();
                    getAdminModule().getAdminModuleService().getReportCategories(catCallback);
                }

            };

        // Starts the chain. Each later step is issued only from the previous step's success
        // callback.
        getAdminModule().getAdminModuleService().getReportingSystems(sysCallback);

    }

}
