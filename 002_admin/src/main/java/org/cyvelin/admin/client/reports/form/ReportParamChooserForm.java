package org.cyvelin.admin.client.reports.form;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * Client copy of a parameter chooser. chooserAdminClass names the admin ParamChooser class.
 * Property names match the server business object, so the bean mapper copies them by name.
 */
public class ReportParamChooserForm implements IsSerializable {

	protected Long mId;
	protected String mName;
	protected String mChooserClass;
	protected String mChooserAdminClass;

	public Long getId() {
		return mId;
	}

	public void setId(Long id) {
		mId = id;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public String getChooserClass() {
		return mChooserClass;
	}

	public void setChooserClass(String chooserClass) {
		mChooserClass = chooserClass;
	}

	public String getChooserAdminClass() {
		return mChooserAdminClass;
	}

	public void setChooserAdminClass(String chooserAdminClass) {
		mChooserAdminClass = chooserAdminClass;
	}
}
