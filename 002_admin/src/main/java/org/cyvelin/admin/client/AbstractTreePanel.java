/*
 * Tree panel base for the menu trees. AdminModule assigns the module after construction, and this
 * class does not implement AdminPanel.
 */
package org.cyvelin.admin.client;

import com.gwtext.client.widgets.tree.TreePanel;

public abstract class AbstractTreePanel extends TreePanel {

	protected AdminModule mAdminModule = null;
	
	public AdminModule getAdminModule() {
		return mAdminModule;
	}

	public void setAdminModule(AdminModule adminModule) {
		this.mAdminModule = adminModule;
	}

}
