package org.cyvelin.admin.client.settings.action;

import org.cyvelin.admin.client.AdminModule;
import org.cyvelin.admin.client.action.OpenAdminPanelAction;
import org.cyvelin.admin.client.settings.ListHostPanel;

/**
 * Opens a fresh ListHostPanel in a new tab on every click, so its data is loaded anew.
 */
public class OpenListHostPanelAction extends OpenAdminPanelAction {

	public OpenListHostPanelAction(AdminModule adminModule) {
		super(adminModule, new ListHostPanel(adminModule), true);
	}

}
