/* Stand-in for GWT-Ext: the form of a form panel, built on GWT widgets. */
package com.gwtext.client.widgets.form;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.dom.client.Element;
import com.google.gwt.user.client.ui.HasWidgets;
import com.google.gwt.user.client.ui.Widget;
import com.gwtext.client.data.Record;
import com.gwtext.client.data.XmlReader;
import com.gwtext.client.widgets.form.event.FormListenerAdapter;

/**
 * The named fields of a form panel (nested form panels excluded): copies values between them and
 * records, and posts them to a server.
 */
public class Form {

	protected FormPanel mPanel;
	protected List<FormListenerAdapter> mListeners = new ArrayList<FormListenerAdapter>();

	Form(FormPanel panel) {
		mPanel = panel;
	}

	/** Shows the record's values in the fields of the same names. */
	public void loadRecord(Record record) {
		List<String> names = Arrays.asList(record.getFields());
		for (Field f : fields()) {
			if (names.contains(f.mName)) {
				f.setRecordValue(record.getAsObject(f.mName));
			}
		}
	}

	/** Copies the values of the fields into the record fields of the same names. */
	public void updateRecord(Record record) {
		List<String> names = Arrays.asList(record.getFields());
		for (Field f : fields()) {
			if (names.contains(f.mName)) {
				record.set(f.mName, f.getRecordValue());
			}
		}
	}

	/** Adds a listener told about the outcome of submits. */
	public void addListener(FormListenerAdapter listener) {
		mListeners.add(listener);
	}

	/**
	 * Posts the named fields to the URL (relative to the page), as multipart/form-data when the
	 * panel has file upload on or a file field, else URL-encoded. The answer counts as success
	 * when its status is 2xx and the panel's error reader (or else its reader) finds success.
	 */
	public void submit(String url) {
		List<Field> fields = fields();
		boolean multipart = mPanel.mFileUpload;
		for (Field f : fields) {
			multipart |= isFile(f);
		}
		JavaScriptObject data = createData(multipart);
		for (Field f : fields) {
			if (f.mName == null) {
				continue;
			}
			if (isFile(f)) {
				appendFiles(data, f.mName, f.mInput.getElement());
			} else if (f.getSubmitValue() != null) {
				append(data, f.mName, f.getSubmitValue());
			}
		}
		send(url != null ? url : mPanel.mUrl, data);
	}

	void answered(int status, String text) {
		XmlReader reader = mPanel.mErrorReader != null ? mPanel.mErrorReader : mPanel.mReader;
		boolean ok = status >= 200 && status < 300 && (reader == null || reader.isSuccess(text));
		for (FormListenerAdapter l : new ArrayList<FormListenerAdapter>(mListeners)) {
			if (ok) {
				l.onActionComplete(this, status, text);
			} else {
				l.onActionFailed(this, status, text);
			}
		}
	}

	protected List<Field> fields() {
		List<Field> list = new ArrayList<Field>();
		collect(mPanel, list);
		return list;
	}

	protected static void collect(HasWidgets parent, List<Field> list) {
		for (Widget w : parent) {
			if (w instanceof Field) {
				list.add((Field) w);
			} else if (w instanceof HasWidgets && !(w instanceof FormPanel)) {
				collect((HasWidgets) w, list);
			}
		}
	}

	protected static boolean isFile(Field f) {
		return "file".equalsIgnoreCase(f.mInput.getElement().getAttribute("type"));
	}

	private static native JavaScriptObject createData(boolean multipart) /*-{
		return multipart ? new $wnd.FormData() : new $wnd.URLSearchParams();
	}-*/;

	private static native void append(JavaScriptObject data, String name, String value) /*-{
		data.append(name, value);
	}-*/;

	private static native void appendFiles(JavaScriptObject data, String name, Element input) /*-{
		for (var i = 0; i < input.files.length; i++) {
			data.append(name, input.files[i]);
		}
	}-*/;

	private native void send(String url, JavaScriptObject data) /*-{
		var self = this;
		var xhr = new $wnd.XMLHttpRequest();
		xhr.open('POST', url, true);
		xhr.onreadystatechange = $entry(function() {
			if (xhr.readyState == 4) {
				self.@com.gwtext.client.widgets.form.Form::answered(ILjava/lang/String;)(xhr.status, xhr.responseText);
			}
		});
		xhr.send(data);
	}-*/;
}
