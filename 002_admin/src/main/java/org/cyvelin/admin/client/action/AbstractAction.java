/*
 * Base for actions that keep the admin module passed at construction and run through execute.
 */
package org.cyvelin.admin.client.action;

import org.cyvelin.admin.client.AdminModule;

public abstract class AbstractAction {
	
	protected AdminModule mAdminModule = null;
	
	public AbstractAction(AdminModule adminModule) {
		this.mAdminModule = adminModule;
	}
	
	abstract public void execute();
	
}
