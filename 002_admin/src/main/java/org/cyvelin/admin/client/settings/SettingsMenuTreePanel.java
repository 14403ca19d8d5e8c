/*
 * Builds the settings navigation tree: a hidden "Settings" root holding five entries
 * (organizations, environments, hosts, applications and application versions). Each entry opens
 * its list screen by building a new action object with the admin module and running it when the
 * node is clicked. Clicking an entry twice creates and runs a second action instance.
 */
package org.cyvelin.admin.client.settings;

import com.gwtext.client.core.EventObject;
import com.gwtext.client.data.Node;
import com.gwtext.client.widgets.tree.TreeNode;
import com.gwtext.client.widgets.tree.event.TreeNodeListenerAdapter;

import org.cyvelin.admin.client.AbstractTreePanel;
import org.cyvelin.admin.client.settings.action.OpenListApplicationPanelAction;
import org.cyvelin.admin.client.settings.action.OpenListEnvironmentPanelAction;
import org.cyvelin.admin.client.settings.action.OpenListHostPanelAction;
import org.cyvelin.admin.client.settings.action.OpenListOrganizationPanelAction;
import org.cyvelin.admin.client.settings.action.OpenListVersionPanelAction;

public class SettingsMenuTreePanel extends AbstractTreePanel {

	public SettingsMenuTreePanel() {
		// The root stays expanded so its children are visible even though the root itself is
		// hidden further down.
		TreeNode root = new TreeNode("Settings");  
	    root.setExpanded(true);
	    
	    TreeNode orgTreeNode=new TreeNode("Organizations");
	    orgTreeNode.setTooltip("Manage the organizations");
        orgTreeNode.setIconCls("settings-item-icon");
        root.appendChild(orgTreeNode);
        orgTreeNode.addListener(new TreeNodeListenerAdapter(){
        	@Override
        	public void onClick(Node node, EventObject e) {
                // The admin module is read at click time, not when the tree is built.
                new OpenListOrganizationPanelAction(getAdminModule()).execute();
        	}
        });
	    
	    TreeNode envTreeNode=new TreeNode("Environments");
	    envTreeNode.setTooltip("Manage the environments");
        envTreeNode.setIconCls("settings-item-icon");
        root.appendChild(envTreeNode);
        envTreeNode.addListener(new TreeNodeListenerAdapter(){
        	@Override
        	public void onClick(Node node, EventObject e) {
                new OpenListEnvironmentPanelAction(getAdminModule()).execute();
        	}
        });
        

        TreeNode hostTreeNode=new TreeNode("Hosts");
        hostTreeNode.setTooltip("Manage the hosts");
        hostTreeNode.setIconCls("settings-item-icon");
        root.appendChild(hostTreeNode);
        hostTreeNode.addListener(new TreeNodeListenerAdapter(){
        	@Override
        	public void onClick(Node node, EventObject e) {
                new OpenListHostPanelAction(getAdminModule()).execute();
        	}
        });
        
        TreeNode appTreeNode=new TreeNode("Applications");
        appTreeNode.setTooltip("Manage the applications");
        appTreeNode.setIconCls("settings-item-icon");
        root.appendChild(appTreeNode);
        appTreeNode.addListener(new TreeNodeListenerAdapter(){
        	@Override
        	public void onClick(Node node, EventObject e) {
                new OpenListApplicationPanelAction(getAdminModule()).execute();
        	}
        });
        
        
        TreeNode versionTreeNode=new TreeNode("Application Versions");
        versionTreeNode.setTooltip("Manage the versions of the applications");
        versionTreeNode.setIconCls("settings-item-icon");
        root.appendChild(versionTreeNode);
        versionTreeNode.addListener(new TreeNodeListenerAdapter(){
        	@Override
        	public void onClick(Node node, EventObject e) {
                new OpenListVersionPanelAction(getAdminModule()).execute();
        	}
        });

        
        setTitle("Settings");
	    setWidth(200);
	    setHeight(400);
	    setEnableDD(true);
	    setRootVisible(false);
		// The root is attached last, after all five children have been appended to it.
		setRootNode(root);
		
	}
}
