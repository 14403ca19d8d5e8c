/*
 * Form panel base that stores the admin module, so form screens opened by OpenAdminPanelAction can
 * reach it.
 */
package org.cyvelin.admin.client;

import com.gwtext.client.widgets.form.FormPanel;

public class AbstractFormPanel extends FormPanel implements AdminPanel {
	
	protected AdminModule mAdminModule = null;

	public AdminModule getAdminModule() {
		return mAdminModule;
	}

	public void setAdminModule(AdminModule adminModule) {
		this.mAdminModule = adminModule;
	}

}
