/*
 * Shows an admin panel in the module's tab panel, either inside a new closable tab that is then
 * activated, or in place of the active tab's contents.
 */
package org.cyvelin.admin.client.action;

import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.layout.FitLayout;

import org.cyvelin.admin.client.AdminModule;
import org.cyvelin.admin.client.AdminPanel;

public class OpenAdminPanelAction extends AbstractAction {

	protected AdminPanel mAdminPanel = null;
	protected boolean mIsNewTab = false;
	
	public OpenAdminPanelAction(AdminModule adminModule, AdminPanel formPanel, boolean isNewTab) {
		super(adminModule);
		this.mAdminPanel = formPanel;
		this.mIsNewTab = isNewTab;
	}
	
	@Override
	public void execute() {
		// The AdminPanel must also be a gwt-ext Panel, as AbstractPanel and AbstractFormPanel are;
		// otherwise this cast throws ClassCastException.
		Panel formPanel = (Panel) mAdminPanel;
		
		if (mIsNewTab) {
			Panel p = null;
			p = new Panel();
			p.setLayout(new FitLayout());
			p.setAutoScroll(true);
			p.setClosable(true);
			p.setTitle(formPanel.getTitle());
			
	        mAdminPanel.setAdminModule(mAdminModule);
			p.add(formPanel);
			mAdminModule.getTabPanel().add(p);
			mAdminModule.getTabPanel().activate(p.getId());
		} else {
			Panel p = mAdminModule.getTabPanel().getActiveTab();
			p.setTitle(formPanel.getTitle());
			
	        mAdminPanel.setAdminModule(mAdminModule);
			// The old content is removed first, and the tab is re-laid out afterwards because it
			// is already rendered.
			p.clear();
			p.add(formPanel);
			p.doLayout();
		}
	}

}
