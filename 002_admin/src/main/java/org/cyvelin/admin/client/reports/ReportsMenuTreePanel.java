package org.cyvelin.admin.client.reports;

import com.gwtext.client.core.EventObject;
import com.gwtext.client.data.Node;
import com.gwtext.client.widgets.tree.TreeNode;
import com.gwtext.client.widgets.tree.event.TreeNodeListenerAdapter;

import org.cyvelin.admin.client.AbstractTreePanel;
import org.cyvelin.admin.client.action.OpenAdminPanelAction;

/**
 * Navigation tree for the report screens; each node opens its list panel in a new tab.
 */
public class ReportsMenuTreePanel extends AbstractTreePanel {

	/**
	 * The root node is hidden, so its two children appear as the top-level entries.
	 */
	public ReportsMenuTreePanel() {
		TreeNode root = new TreeNode("Reports");
		root.setExpanded(true);

		TreeNode reportTreeNode = new TreeNode("Reports");
		reportTreeNode.setTooltip("Manage the reports");
		reportTreeNode.setIconCls("reports-item-icon");
		root.appendChild(reportTreeNode);
		// A fresh panel per click, bound to the admin module set after construction.
		reportTreeNode.addListener(new TreeNodeListenerAdapter() {
			@Override
			public void onClick(Node node, EventObject e) {
				new OpenAdminPanelAction(getAdminModule(), new ListReportPanel(getAdminModule()), true).execute();
			}
		});

		TreeNode dashboardTreeNode = new TreeNode("Dashboards");
		dashboardTreeNode.setTooltip("Manage the dashboards");
		dashboardTreeNode.setIconCls("reports-item-icon");
		root.appendChild(dashboardTreeNode);
		dashboardTreeNode.addListener(new TreeNodeListenerAdapter() {
			@Override
			public void onClick(Node node, EventObject e) {
				new OpenAdminPanelAction(getAdminModule(), new ListDashboardPanel(getAdminModule()), true).execute();
			}
		});

		setTitle("Reports");
		setWidth(200);
		setHeight(400);
		setEnableDD(true);
		setRootVisible(false);
		// The root is set last, once all its children and their listeners are in place.
		setRootNode(root);
	}
}
