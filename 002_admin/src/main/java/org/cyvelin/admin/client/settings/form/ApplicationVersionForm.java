package org.cyvelin.admin.client.settings.form;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * Client copy of an application version. Property names match the server business object, so the
 * bean mapper copies them by name.
 */
public class ApplicationVersionForm implements IsSerializable {

	protected Long mId;
	protected String mName;
	protected ApplicationForm mApplication;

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

	public ApplicationForm getApplication() {
		return mApplication;
	}

	public void setApplication(ApplicationForm application) {
		mApplication = application;
	}
}
