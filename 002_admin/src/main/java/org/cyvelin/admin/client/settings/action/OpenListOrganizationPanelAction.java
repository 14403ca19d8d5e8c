package org.cyvelin.admin.client.settings.action;

import org.cyvelin.admin.client.AdminModule;
import org.cyvelin.admin.client.action.OpenAdminPanelAction;
import org.cyvelin.admin.client.settings.ListOrganizationPanel;

/**
 * Opens a fresh ListOrganizationPanel in a new tab on every click, so its data is loaded anew.
 */
public class OpenListOrganizationPanelAction extends OpenAdminPanelAction {

	public OpenListOrganizationPanelAction(AdminModule adminModule) {
		super(adminModule, new ListOrganizationPanel(adminModule), true);
	}

}
