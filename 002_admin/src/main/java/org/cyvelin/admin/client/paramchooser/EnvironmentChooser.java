/*
 * Lets the user pick an environment from a two-level tree of organizations and their environments,
 * and stores the picked environment's id as a string through setValue. getChooserComponent returns
 * the panel at once and fills it when the asynchronous getEnvironments call answers, so the node
 * matching getValue at that moment is revealed and selected only then. updateTextField makes its
 * own getEnvironments call to show the name belonging to the stored id.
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

import org.cyvelin.admin.client.settings.form.EnvironmentForm;
import org.cyvelin.admin.client.settings.form.OrganizationForm;

//Environment selector

@SuppressWarnings("deprecation")
public class EnvironmentChooser extends AbstractParamChooser {

	/**
	 * Shared by the builder and the click listener; getChooserComponent configures and fills this
	 * one instance instead of creating a new tree.
	 */
	protected TreePanel mTreePanel = new TreePanel();

	public Component getChooserComponent() {
		mTreePanel.setTitle("Environments");
		mTreePanel.setAutoScroll(true);
		mTreePanel.setBorder(false);
		mTreePanel.setIconCls("settings-menu-icon");
		mTreePanel.setEnableDD(false);

		TreeNode root = new TreeNode("Environments");
		root.setExpanded(true);
		mTreePanel.setRootNode(root);
		// The hidden root only anchors the organization nodes, which form the visible top level.
		mTreePanel.setRootVisible(false);

		getAdminModule().getAdminModuleService().getEnvironments(
				new AsyncCallback<Collection<EnvironmentForm>>() {
					public void onFailure(Throwable caught) {
					}

					public void onSuccess(Collection<EnvironmentForm> result) {
						// Keying by name sorts organizations and environments alphabetically.
						// Organizations sharing a name collapse to the last one put; the id in an
						// environment's key keeps same-named environments of each organization.
						TreeMap<String, OrganizationForm> orgMap = new TreeMap<String, OrganizationForm>();
						TreeMap<String, EnvironmentForm> envMap = new TreeMap<String, EnvironmentForm>();

						for (EnvironmentForm env : result) {
							orgMap.put(env.getOrganization().getName(), env
									.getOrganization());
							// Keys compare as strings, so an environment named Prod with id 12
							// (key "Prod 12") sorts before Prod with id 7 ("Prod 7").
							envMap.put(env.getName() + " " + env.getId(), env);
						}

						for (OrganizationForm org : orgMap.values()) {
							TreeNode orgTreeNode = new TreeNode(org.getName());
							orgTreeNode.setUserObject(org);
							orgTreeNode.setIconCls("settings-menu-icon");
							mTreePanel.getRootNode().appendChild(orgTreeNode);

							// Every organization scans the whole sorted environment map, so
							// environments stay in key order under each organization.
							for (EnvironmentForm env : envMap.values()) {
								// Each environment comes with its own copy of its organization, so
								// they are matched by id.
								if (env.getOrganization().getId().equals(org.getId())) {
									TreeNode envTreeNode = new TreeNode(env
											.getName());
									envTreeNode.setUserObject(env);
									envTreeNode
											.setIconCls("settings-menu-icon");
									orgTreeNode.appendChild(envTreeNode);

									if (env.getId().toString().equals(
											getValue())) {
										// Expands the parent organization so the preselected
										// environment can be seen before it is selected.
										envTreeNode.ensureVisible();
										envTreeNode.select();
									}
								}
							}
						}
					}
				});

		mTreePanel.addListener(new TreePanelListenerAdapter() {
			public void onClick(TreeNode node, EventObject e) {
				try {
					// Organization nodes carry an OrganizationForm, so clicking them leaves the
					// stored value unchanged.
					if (node.getUserObject() instanceof EnvironmentForm) {

						EnvironmentForm env = (EnvironmentForm) node
								.getUserObject();
						setValue(env.getId().toString());
					}

				} catch (Exception ex) {
					GWT.log(ex.getMessage(), ex);
				}
			}
		});

		return mTreePanel;
	}

	public void updateTextField(final TextField textField) {
		getAdminModule().getAdminModuleService().getEnvironments(
				new AsyncCallback<Collection<EnvironmentForm>>() {
					public void onFailure(Throwable caught) {
					}

					public void onSuccess(Collection<EnvironmentForm> result) {
						// Every match writes its name, so with duplicate ids the last one wins;
						// with no match the field keeps its current text.
						for (EnvironmentForm env : result) {
							if (env.getId().toString()
									.equals(getValue())) {
								textField.setValue(env.getName());
							}
						}
					}
				});
	}

}
