package org.cyvelin.admin.client.settings.action;

import org.cyvelin.admin.client.AdminModule;
import org.cyvelin.admin.client.action.OpenAdminPanelAction;
import org.cyvelin.admin.client.settings.ListEnvironmentPanel;

/**
 * Opens a fresh ListEnvironmentPanel in a new tab on every click, so its data is loaded anew.
 */
public class OpenListEnvironmentPanelAction extends OpenAdminPanelAction {

	public OpenListEnvironmentPanelAction(AdminModule adminModule) {
		super(adminModule, new ListEnvironmentPanel(adminModule), true);
	}

}
