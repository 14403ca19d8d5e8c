/*
 * Contract for panels that hold the admin module they act on.
 */
package org.cyvelin.admin.client;

public interface AdminPanel {
	
	public AdminModule getAdminModule();
	public void setAdminModule(AdminModule adminModule);

}
