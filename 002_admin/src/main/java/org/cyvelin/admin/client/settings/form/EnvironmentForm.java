package org.cyvelin.admin.client.settings.form;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * Client copy of an environment. Its hosts are not carried: the server keeps them on update.
 * Property names match the server business object, so the bean mapper copies them by name.
 */
public class EnvironmentForm implements IsSerializable {

	protected Long mId;
	protected String mCode;
	protected String mName;
	protected OrganizationForm mOrganization;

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

	public OrganizationForm getOrganization() {
		return mOrganization;
	}

	public void setOrganization(OrganizationForm organization) {
		mOrganization = organization;
	}
}
