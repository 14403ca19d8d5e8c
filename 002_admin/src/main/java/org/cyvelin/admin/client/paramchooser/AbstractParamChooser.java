package org.cyvelin.admin.client.paramchooser;

import org.cyvelin.admin.client.AdminModule;

/**
 * Base of the parameter choosers: holds the admin module, through which the choosers reach the
 * service, and the value as a string. Subclasses build the component and the readable text.
 */
public abstract class AbstractParamChooser implements ParamChooser {

	protected AdminModule mAdminModule = null;

	/**
	 * Never null: a chooser without a value holds "", which the choosers can split and compare.
	 */
	protected String mValue = "";

	public AdminModule getAdminModule() {
		return mAdminModule;
	}

	public void setAdminModule(AdminModule adminModule) {
		mAdminModule = adminModule;
	}

	public String getValue() {
		return mValue;
	}

	public void setValue(String value) {
		mValue = value == null ? "" : value;
	}

}
