package org.cyvelin.admin.client.settings.action;

import org.cyvelin.admin.client.AdminModule;
import org.cyvelin.admin.client.action.OpenAdminPanelAction;
import org.cyvelin.admin.client.settings.ListApplicationPanel;

/**
 * Opens a fresh ListApplicationPanel in a new tab on every click, so its data is loaded anew.
 */
public class OpenListApplicationPanelAction extends OpenAdminPanelAction {

	public OpenListApplicationPanelAction(AdminModule adminModule) {
		super(adminModule, new ListApplicationPanel(adminModule), true);
	}

}
