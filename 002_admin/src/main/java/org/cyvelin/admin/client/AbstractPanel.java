/*
 * Plain panel base that holds the admin module reference required by AdminPanel.
 */
package org.cyvelin.admin.client;

import com.gwtext.client.widgets.Panel;

public class AbstractPanel extends Panel implements AdminPanel {

	protected AdminModule mAdminModule = null;
	
	/**
	 * Subclasses must supply the module here; setAdminModule can replace it later.
	 */
	protected AbstractPanel(AdminModule adminModule) {
		this.mAdminModule = adminModule;
	}

	public AdminModule getAdminModule() {
		return mAdminModule;
	}

	public void setAdminModule(AdminModule adminModule) {
		this.mAdminModule = adminModule;
	}

}
