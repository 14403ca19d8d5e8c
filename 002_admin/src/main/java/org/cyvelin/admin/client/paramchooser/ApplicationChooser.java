/*
 * Parameter chooser for applications: a tree lists the applications fetched over RPC, sorted by
 * name, and clicking one stores its id as the chooser value. updateTextField fetches the list
 * again to show the name that matches the stored id.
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

import org.cyvelin.admin.client.settings.form.ApplicationForm;

public class ApplicationChooser extends AbstractParamChooser {

	protected TreePanel mTreePanel = new TreePanel();

	@Override
	public Component getChooserComponent() {
		mTreePanel.setTitle("Applications");
		mTreePanel.setAutoScroll(true);
		mTreePanel.setBorder(false);
		mTreePanel.setIconCls("settings-menu-icon");
		mTreePanel.setEnableDD(false);

		TreeNode root = new TreeNode("Applications");
		root.setExpanded(true);
		mTreePanel.setRootNode(root);
		// The root only groups the application nodes and stays hidden.
		mTreePanel.setRootVisible(false);

		// dynamically add all applications loaded with rpc
		getAdminModule().getAdminModuleService().getApplications(
				new AsyncCallback<Collection<ApplicationForm>>() {

					// On failure the tree keeps only its hidden root.
					public void onFailure(Throwable caught) {
					}

					public void onSuccess(Collection<ApplicationForm> result) {
						// The TreeMap sorts by name, so applications named b and a become nodes a,
						// b. When two applications share a name, only the later one in the result
						// is kept.
						TreeMap<String, ApplicationForm> appMap = new TreeMap<String, ApplicationForm>();
						for (ApplicationForm app : result) {
							appMap.put(app.getName(), app);
						}
						for (ApplicationForm app : appMap.values()) {
							TreeNode treeNode = new TreeNode(app.getName());
							treeNode.setUserObject(app);
							treeNode.setIconCls("settings-menu-icon");
							mTreePanel.getRootNode().appendChild(treeNode);
							// Preselects the node whose id, as a string, equals the current value.
							if (app.getId().toString().equals(getValue())) {
								treeNode.select();
							}
						}
					}
				});

		mTreePanel.addListener(new TreePanelListenerAdapter() {
			public void onClick(TreeNode node, EventObject e) {
				// A node without an ApplicationForm user object fails here; the error is logged
				// and the value is left unchanged.
				try {
					ApplicationForm app = (ApplicationForm) node
							.getUserObject();
					setValue(app.getId().toString());
				} catch (Exception ex) {
					GWT.log(ex.getMessage(), ex);
				}
			}
		});

		return mTreePanel;
	}

	@Override
	public void updateTextField(final TextField textField) {
		getAdminModule().getAdminModuleService().getApplications(
				new AsyncCallback<Collection<ApplicationForm>>() {

					public void onFailure(Throwable caught) {
					}

					public void onSuccess(Collection<ApplicationForm> result) {
						// If no id matches, the text field keeps its previous value.
						for (ApplicationForm app : result) {
							if (app.getId().toString().equals(getValue())) {
								textField.setValue(app.getName());
							}
						}
					}
				});
	}

}
