package org.cyvelin.admin.client.settings.form;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * Client copy of an organization. Property names match the server business object, so the bean
 * mapper copies them by name.
 */
public class OrganizationForm implements IsSerializable {

	protected Long mId;
	protected String mCode;
	protected String mName;

	public Long getId() {
		return mId;
	}

	public void setId(Long id) {
		mId = id;
	}

	public String getCode() {
		return mCode;
	}

	public void setCode(String code) {
		mCode = code;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}
}
