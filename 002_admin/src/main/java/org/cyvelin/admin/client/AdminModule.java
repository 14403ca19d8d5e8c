/*
 * Builds the whole admin screen when the module loads: a border layout with a collapsible,
 * resizable accordion of menu trees on the west and a tab panel in the centre that starts with a
 * welcome tab. Each menu tree receives this module. Through getTabPanel and getAdminModuleService,
 * other classes reach the tab panel to open screens and a single shared RPC proxy to call the
 * server. onModuleLoad must run before getTabPanel returns anything but null.
 */
package org.cyvelin.admin.client;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.ServiceDefTarget;
import com.gwtext.client.core.Margins;
import com.gwtext.client.core.RegionPosition;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.TabPanel;
import com.gwtext.client.widgets.Viewport;
import com.gwtext.client.widgets.layout.AccordionLayout;
import com.gwtext.client.widgets.layout.BorderLayout;
import com.gwtext.client.widgets.layout.BorderLayoutData;
import com.gwtext.client.widgets.layout.FitLayout;

import org.cyvelin.admin.client.reports.ReportsMenuTreePanel;
import org.cyvelin.admin.client.rpc.AdminModuleService;
import org.cyvelin.admin.client.rpc.AdminModuleServiceAsync;
import org.cyvelin.admin.client.scheduling.ScheduleMenuTreePanel;
import org.cyvelin.admin.client.settings.SettingsMenuTreePanel;

public class AdminModule implements EntryPoint {
	
	/**
	 * Assigned only in onModuleLoad; actions such as OpenAdminPanelAction add and activate tabs
	 * through it.
	 */
	protected TabPanel mTabPanel = null;
	/**
	 * Created lazily by getAdminModuleService and then reused.
	 */
	protected AdminModuleServiceAsync mAdminModuleService = null;

	@Override
	public void onModuleLoad() {
		
		
		
		Panel mainPanel = new Panel();
		
		
		mainPanel.setLayout(new BorderLayout());
		
		
		// WEST LEFT PANEL
		BorderLayoutData westLayoutData = new BorderLayoutData(RegionPosition.WEST);
		// Margins apply to the expanded west region, CMargins to the collapsed one.
		westLayoutData.setMargins(new Margins(5, 5, 0, 5));
		westLayoutData.setCMargins(new Margins(5, 5, 5, 5));
		// With split enabled the user can drag the menu width between 155 and 350 pixels; the
		// initial width of 200 lies in that range.
		westLayoutData.setMinSize(155);
		westLayoutData.setMaxSize(350);
		westLayoutData.setSplit(true);
		Panel menuPanel = new Panel();
		menuPanel.setTitle("Menu");
		menuPanel.setCollapsible(true);
		menuPanel.setWidth(200);
        
		// The accordion stacks the three menu trees so that one is expanded at a time, with
		// animated switching.
		AccordionLayout accordion = new AccordionLayout();
		accordion.setAnimate(true);
		menuPanel.setLayout(accordion);

		// Reports MENU
		AbstractTreePanel reportsPanel = new ReportsMenuTreePanel();
		
		// Assigned only after the constructor returns, so the menu tree cannot rely on it while it
		// is being constructed.
		reportsPanel.setAdminModule(this);
		reportsPanel.setTitle("Reports");
		reportsPanel.setAutoScroll(true);
		reportsPanel.setBorder(false);
		reportsPanel.setIconCls("reports-menu-icon");
		menuPanel.add(reportsPanel);
		
        // Settings MENU
        AbstractTreePanel settingsPanel = new SettingsMenuTreePanel();
        settingsPanel.setAdminModule(this);
		settingsPanel.setTitle("Settings");
		settingsPanel.setAutoScroll(true);
		settingsPanel.setBorder(false);
		settingsPanel.setIconCls("settings-menu-icon");
		menuPanel.add(settingsPanel);
		
        // Scheduling MENU
        AbstractTreePanel schedulingPanel = new ScheduleMenuTreePanel();
        schedulingPanel.setAdminModule(this);
        schedulingPanel.setTitle("Scheduling");
        schedulingPanel.setAutoScroll(true);
        schedulingPanel.setBorder(false);
        schedulingPanel.setIconCls("settings-menu-icon");
        menuPanel.add(schedulingPanel);
		
        mainPanel.add(menuPanel, westLayoutData);
        
        // MAIN TAB PANEL
		BorderLayoutData centerLayoutData = new BorderLayoutData(RegionPosition.CENTER);
		centerLayoutData.setMargins(new Margins(5, 0, 5, 5));

		Panel welcomeTab = new Panel();
		welcomeTab.setTitle("Welcome");
		welcomeTab.setClosable(true);
		welcomeTab.setLayout(new FitLayout());
		welcomeTab.setAutoWidth(true);
		welcomeTab.setAutoScroll(true);
        
        Panel p = new Panel();
        p.setLayout(new FitLayout());
        String html = "<h2>Welcome to the CyveLin administration application !</h2>";
        html += "<br/>";
        html += "<p>Cyvelin is released under the <a target='_blank' href='http://www.apache.org/licenses/LICENSE-2.0.html'>Apache License, Version 2.0</a></p>";
        html += "<br/>";
        html += "<p>Copyright (c) 2008 <a target='_blank' href='http://www.project-site.example'>project-site.example</a></p>";
        p.setHtml(html);
        p.setBorder(false);
        p.setAutoWidth(true);
        p.setAutoScroll(true);
        welcomeTab.add(p);
        
        Panel centerPanelWrapper = new Panel();
        centerPanelWrapper.setLayout(new FitLayout());
        centerPanelWrapper.setBorder(false);
        centerPanelWrapper.setBodyBorder(false);
        centerPanelWrapper.setFrame(true);
		mTabPanel = new TabPanel();
        mTabPanel.setBodyBorder(false);
		mTabPanel.setEnableTabScroll(true);
        mTabPanel.setAutoScroll(true);
        // Re-lays out a tab when it becomes active, so content added while it was hidden is sized
        // correctly.
        mTabPanel.setLayoutOnTabChange(true);
        mTabPanel.setTitle("Main Content");
	    
		mTabPanel.add(welcomeTab);
		// Index 0 is the welcome tab, the only tab at start-up.
		mTabPanel.setActiveTab(0);
        
		mainPanel.add(mTabPanel, centerLayoutData);
		
        // The viewport stretches mainPanel over the whole browser window; doLayout and show then
        // render it.
        new Viewport(mainPanel);
        mainPanel.doLayout();
        mainPanel.show();
	}

	public TabPanel getTabPanel() {
		return mTabPanel;
	}

	/**
	 * Creates the RPC proxy on first use through GWT deferred binding, points it at the module
	 * base URL followed by adminModuleService, and caches it so every later caller shares the same
	 * proxy.
	 */
	public AdminModuleServiceAsync getAdminModuleService() {
		if (mAdminModuleService == null) {
			mAdminModuleService = (AdminModuleServiceAsync) GWT
					.create(AdminModuleService.class);
			ServiceDefTarget endpoint = (ServiceDefTarget) mAdminModuleService;
			String moduleRelativeURL = GWT.getModuleBaseURL()
					+ "adminModuleService";
			endpoint.setServiceEntryPoint(moduleRelativeURL);
		}
		return mAdminModuleService;
	}

}
