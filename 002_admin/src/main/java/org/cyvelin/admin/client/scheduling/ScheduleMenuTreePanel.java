package org.cyvelin.admin.client.scheduling;

import com.gwtext.client.core.EventObject;
import com.gwtext.client.data.Node;
import com.gwtext.client.widgets.tree.TreeNode;
import com.gwtext.client.widgets.tree.event.TreeNodeListenerAdapter;

import org.cyvelin.admin.client.AbstractTreePanel;
import org.cyvelin.admin.client.action.OpenAdminPanelAction;

/**
 * Navigation tree for the scheduling screens; each node opens its list panel in a new tab.
 */
public class ScheduleMenuTreePanel extends AbstractTreePanel {

	/**
	 * The root node is hidden, so its two children appear as the top-level entries.
	 */
	public ScheduleMenuTreePanel() {
		TreeNode root = new TreeNode("Scheduling");
		root.setExpanded(true);

		TreeNode declarationTreeNode = new TreeNode("Job declarations");
		declarationTreeNode.setTooltip("Manage the job declarations");
		declarationTreeNode.setIconCls("settings-item-icon");
		root.appendChild(declarationTreeNode);
		// A fresh panel per click, bound to the admin module set after construction.
		declarationTreeNode.addListener(new TreeNodeListenerAdapter() {
			@Override
			public void onClick(Node node, EventObject e) {
				new OpenAdminPanelAction(getAdminModule(), new ListJobDeclarationPanel(getAdminModule()), true).execute();
			}
		});

		TreeNode scheduleTreeNode = new TreeNode("Job schedules");
		scheduleTreeNode.setTooltip("Manage the job schedules");
		scheduleTreeNode.setIconCls("settings-item-icon");
		root.appendChild(scheduleTreeNode);
		scheduleTreeNode.addListener(new TreeNodeListenerAdapter() {
			@Override
			public void onClick(Node node, EventObject e) {
				new OpenAdminPanelAction(getAdminModule(), new ListJobSchedulePanel(getAdminModule()), true).execute();
			}
		});

		setTitle("Scheduling");
		setWidth(200);
		setHeight(400);
		setEnableDD(true);
		setRootVisible(false);
		// The root is set last, once all its children and their listeners are in place.
		setRootNode(root);
	}
}
