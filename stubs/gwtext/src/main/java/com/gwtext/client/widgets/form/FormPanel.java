/* Stand-in for GWT-Ext: form panel, built on GWT widgets. */
package com.gwtext.client.widgets.form;

import com.gwtext.client.data.XmlReader;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.layout.FormLayout;

/** A panel of fields, reached as a whole through getForm. */
public class FormPanel extends Panel {

	protected Form mForm;
	protected int mLabelWidth = 100;
	protected String mUrl;
	protected boolean mFileUpload;
	protected XmlReader mReader, mErrorReader;

	public FormPanel() {
		addStyleName("gx-form");
		setLayout(new FormLayout());
	}

	/** The form of the fields in this panel. */
	public Form getForm() {
		if (mForm == null) {
			mForm = new Form(this);
		}
		return mForm;
	}

	/** Sets the URL that submit(null) posts to. */
	public void setUrl(String url) {
		mUrl = url;
	}

	/** Whether submits are sent as multipart/form-data. */
	public void setFileUpload(boolean fileUpload) {
		mFileUpload = fileUpload;
	}

	/** Sets the reader of submit answers used when there is no error reader. */
	public void setReader(XmlReader reader) {
		mReader = reader;
	}

	/** Sets the reader that decides whether a submit answer says success. */
	public void setErrorReader(XmlReader reader) {
		mErrorReader = reader;
	}

	/** Sets the width of the field labels in pixels. */
	public void setLabelWidth(int width) {
		mLabelWidth = width;
	}
}
