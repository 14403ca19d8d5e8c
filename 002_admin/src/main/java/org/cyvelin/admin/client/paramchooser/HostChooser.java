/*
 * Lets the user pick a host from a flat, name-sorted tree and stores the picked host's id as a
 * string through setValue. getChooserComponent returns the panel at once and fills it when
 * getHosts answers, selecting the node whose id equals getValue at that moment. updateTextField
 * runs its own getHosts call to show the matching host's name.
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

import org.cyvelin.admin.client.settings.form.HostForm;

//Host selector

@SuppressWarnings("deprecation")
public class HostChooser extends AbstractParamChooser {

	protected TreePanel mTreePanel = new TreePanel();

	public Component getChooserComponent() {
		mTreePanel.setTitle("Hosts");
		mTreePanel.setAutoScroll(true);
		mTreePanel.setBorder(false);
		mTreePanel.setIconCls("settings-menu-icon");
		mTreePanel.setEnableDD(false);

		TreeNode root = new TreeNode("Hosts");
		root.setExpanded(true);
		mTreePanel.setRootNode(root);
		mTreePanel.setRootVisible(false);

		getAdminModule().getAdminModuleService().getHosts(
				new AsyncCallback<Collection<HostForm>>() {
					public void onFailure(Throwable caught) {
					}

					public void onSuccess(Collection<HostForm> result) {
						TreeMap<String, HostForm> hostMap = new TreeMap<String, HostForm>();

						for (HostForm host : result) {
							// Keying by name sorts hosts alphabetically; hosts sharing a name
							// collapse to the last one put, so only that one gets a node.
							hostMap.put(host.getName(), host);
						}

						for (HostForm host : hostMap.values()) {
							TreeNode treeNode = new TreeNode(host.getName());
							treeNode.setUserObject(host);
							treeNode.setIconCls("settings-menu-icon");
							mTreePanel.getRootNode().appendChild(treeNode);

							// String.equals returns false for null, so with no stored value no
							// node is selected.
							if (host.getId().toString().equals(getValue())) {
								treeNode.select();
							}
						}
					}
				});

		mTreePanel.addListener(new TreePanelListenerAdapter() {
			public void onClick(TreeNode node, EventObject e) {
				try {

					// No type check is made here: every visible node holds a HostForm, and a node
					// that does not makes the cast or getId throw, which the catch logs without
					// changing the value.
					HostForm host = (HostForm) node.getUserObject();
					setValue(host.getId().toString());

				} catch (Exception ex) {
					GWT.log(ex.getMessage(), ex);
				}
			}
		});

		return mTreePanel;
	}

	public void updateTextField(final TextField textField) {
		getAdminModule().getAdminModuleService().getHosts(
				new AsyncCallback<Collection<HostForm>>() {
					public void onFailure(Throwable caught) {
					}

					public void onSuccess(Collection<HostForm> result) {
						// With duplicate ids the last match's name wins; with no match the field
						// is left as it was.
						for (HostForm host : result) {
							if (host.getId().toString().equals(getValue())) {
								textField.setValue(host.getName());
							}
						}
					}
				});
	}

}
