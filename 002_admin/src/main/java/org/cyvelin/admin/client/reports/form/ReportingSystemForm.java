package org.cyvelin.admin.client.reports.form;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * Client copy of a reporting system. Property names match the server business object, so the bean
 * mapper copies them by name.
 */
public class ReportingSystemForm implements IsSerializable {

	protected Long mId;
	protected String mName;
	protected String mHandler;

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

	public String getHandler() {
		return mHandler;
	}

	public void setHandler(String handler) {
		mHandler = handler;
	}
}
