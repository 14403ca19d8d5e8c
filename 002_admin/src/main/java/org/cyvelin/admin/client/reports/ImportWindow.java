/*
 * Builds a modal window with a single file field that uploads the chosen file to the import
 * servlet as a multipart form post. The server reply is parsed as XML. The form listener closes
 * the window when the import succeeds and shows an alert when it fails.
 */
package org.cyvelin.admin.client.reports;

import com.gwtext.client.core.EventObject;
import com.gwtext.client.data.FieldDef;
import com.gwtext.client.data.RecordDef;
import com.gwtext.client.data.StringFieldDef;
import com.gwtext.client.data.XmlReader;
import com.gwtext.client.widgets.Button;
import com.gwtext.client.widgets.MessageBox;
import com.gwtext.client.widgets.Window;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;
import com.gwtext.client.widgets.form.Form;
import com.gwtext.client.widgets.form.FormPanel;
import com.gwtext.client.widgets.form.TextField;
import com.gwtext.client.widgets.form.event.FormListenerAdapter;
import com.gwtext.client.widgets.layout.AnchorLayoutData;
import com.gwtext.client.widgets.layout.FitLayout;

import org.cyvelin.admin.client.AdminModule;

public class ImportWindow extends Window {

	public ImportWindow(final AdminModule adminModule) {
		super();

		setTitle("Import dashboards and reports");
		setClosable(true);
		setFrame(true);
		setWidth(600);
		setHeight(400);
		setAutoScroll(true);
		setPlain(true);
		setLayout(new FitLayout());

		setCloseAction(Window.CLOSE);
		setModal(true);

		FormPanel formPanel = new FormPanel();
		formPanel.setPaddings(10, 10, 10, 10);
		formPanel.setFrame(true);

		TextField fileField = new TextField("File");
		fileField.setInputType("file");
		// The file is posted under the parameter name importFile.
		fileField.setName("importFile");

		formPanel.add(fileField, new AnchorLayoutData("100%"));
		formPanel.setUrl("importReportServlet");
		// File upload mode makes the form submit as multipart data, which a file input needs in
		// order to send the file's contents.
		formPanel.setFileUpload(true);

		// Both readers look for records under data elements with a responseMsg field and take the
		// success flag from the success attribute, so success and error replies share one XML
		// shape.
		XmlReader reader = new XmlReader("data", new RecordDef(new FieldDef[] { new StringFieldDef("responseMsg") }));
		reader.setSuccess("@success");
		XmlReader errorReader = new XmlReader("data", new RecordDef(new FieldDef[] { new StringFieldDef("responseMsg") }));
		errorReader.setSuccess("@success");
		formPanel.setReader(reader);
		formPanel.setErrorReader(errorReader);

		Button importButton = new Button("Import");
		formPanel.addButton(importButton);

		final Form form = formPanel.getForm();
		form.addListener(new FormListenerAdapter() {
			@Override
			public void onActionComplete(Form form, int httpStatus, String responseText) {
				// A successful import only closes the window; the response text is not shown.
				ImportWindow.this.close();
			}

			@Override
			public void onActionFailed(Form form, int httpStatus, String responseText) {
				MessageBox.alert("Problem during import. See server logs for details.");
			}
		});

		importButton.addListener(new ButtonListenerAdapter() {
			@Override
			public void onClick(Button button, EventObject e) {
				// The servlet URL is passed again here, the same one already set on the panel.
				form.submit("importReportServlet");
			}
		});

		add(formPanel);
	}
}
