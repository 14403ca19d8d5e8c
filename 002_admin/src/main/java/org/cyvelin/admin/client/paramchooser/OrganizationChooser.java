/*
 * Lets the user pick an organization from a flat, name-sorted tree and stores the picked
 * organization's id as a string through setValue. getChooserComponent returns the panel at once
 * and fills it when getOrganizations answers, selecting the node whose id equals getValue at that
 * moment. updateTextField runs its own getOrganizations call to show the matching organization's
 * name.
 */
package org.cyvelin.admin.client.paramchooser;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.Component;
import com.gwtext.client.widgets.form.TextField;
import com.gwtext.client.widgets.tree.TreeNode;
import com.gwtext.client.widgets.tree.TreePanel;
import com.gwtext.client.widgets.tree.event.TreePanelListenerAdapter;

import java.util.Collection;
import java.util.TreeMap;

import org.cyvelin.admin.client.settings.form.OrganizationForm;

//Organization selector

@SuppressWarnings("deprecation")
public class OrganizationChooser extends AbstractParamChooser {

	protected TreePanel mTreePanel = new TreePanel();

	public Component getChooserComponent() {
		mTreePanel.setTitle("Organizations");
		mTreePanel.setAutoScroll(true);
		mTreePanel.setBorder(false);
		mTreePanel.setIconCls("settings-menu-icon");
		mTreePanel.setEnableDD(false);

		TreeNode root = new TreeNode("Organizations");
		root.setExpanded(true);
		mTreePanel.setRootNode(root);
		mTreePanel.setRootVisible(false);

		getAdminModule().getAdminModuleService().getOrganizations(
				new AsyncCallback<Collection<OrganizationForm>>() {
					public void onFailure(Throwable caught) {
					}

					public void onSuccess(Collection<OrganizationForm> result) {
						TreeMap<String, OrganizationForm> orgMap = new TreeMap<String, OrganizationForm>();

						for (OrganizationForm org : result) {
							// Keying by name sorts organizations alphabetically; organizations
							// sharing a name collapse to the last one put, so only that one gets a
							// node.
							orgMap.put(org.getName(), org);
						}

						for (OrganizationForm org : orgMap.values()) {
							TreeNode treeNode = new TreeNode(org.getName());
							treeNode.setUserObject(org);
							treeNode.setIconCls("settings-menu-icon");
							mTreePanel.getRootNode().appendChild(treeNode);

							// String.equals returns false for null, so with no stored value no
							// node is selected.
							if (org.getId().toString().equals(getValue())) {
								treeNode.select();
							}
						}
					}
				});

		mTreePanel.addListener(new TreePanelListenerAdapter() {
			public void onClick(TreeNode node, EventObject e) {
				try {

					// Every visible node holds an OrganizationForm; a node that does not makes the
					// cast or getId throw, which the catch logs without changing the value.
					OrganizationForm org = (OrganizationForm) node
							.getUserObject();
					setValue(org.getId().toString());

				} catch (Exception ex) {
					GWT.log(ex.getMessage(), ex);
				}
			}
		});

		return mTreePanel;
	}

	public void updateTextField(final TextField textField) {
		getAdminModule().getAdminModuleService().getOrganizations(
				new AsyncCallback<Collection<OrganizationForm>>() {
					public void onFailure(Throwable caught) {
					}

					public void onSuccess(Collection<OrganizationForm> result) {
						for (OrganizationForm org : result) {
							// With duplicate ids the last match's name wins; with no match the
							// field is left as it was.
							if (org.getId().toString().equals(getValue())) {
								textField.setValue(org.getName());
							}
						}
					}
				});
	}

}
