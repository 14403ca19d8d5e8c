package org.cyvelin.admin.client.settings.action;

import org.cyvelin.admin.client.AdminModule;
import org.cyvelin.admin.client.action.OpenAdminPanelAction;
import org.cyvelin.admin.client.settings.ListVersionPanel;

/**
 * Opens a fresh ListVersionPanel in a new tab on every click, so its data is loaded anew.
 */
public class OpenListVersionPanelAction extends OpenAdminPanelAction {

	public OpenListVersionPanelAction(AdminModule adminModule) {
		super(adminModule, new ListVersionPanel(adminModule), true);
	}

}
