/*
 * Lets the user pick an application version from a two-level tree of applications and their
 * versions, and stores the picked version's id as a string through setValue. getChooserComponent
 * returns the panel at once and fills it when the asynchronous getVersions call answers, so the
 * node matching getValue at that moment is revealed and selected only then. updateTextField makes
 * its own getVersions call to show the name belonging to the stored id.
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
import org.cyvelin.admin.client.settings.form.ApplicationVersionForm;

//Version selector

@SuppressWarnings("deprecation")
public class VersionChooser extends AbstractParamChooser {

	/**
	 * Shared by the builder and the click listener; getChooserComponent configures and fills this
	 * one instance instead of creating a new tree.
	 */
	protected TreePanel mTreePanel = new TreePanel();

	public Component getChooserComponent() {
		mTreePanel.setTitle("Versions");
		mTreePanel.setAutoScroll(true);
		mTreePanel.setBorder(false);
		mTreePanel.setIconCls("settings-menu-icon");
		mTreePanel.setEnableDD(false);

		TreeNode root = new TreeNode("Versions");
		root.setExpanded(true);
		mTreePanel.setRootNode(root);
		// The hidden root only anchors the application nodes, which form the visible top level.
		mTreePanel.setRootVisible(false);

		getAdminModule().getAdminModuleService().getVersions(
				new AsyncCallback<Collection<ApplicationVersionForm>>() {
					public void onFailure(Throwable caught) {
					}

					public void onSuccess(
							Collection<ApplicationVersionForm> result) {
						// Keyed by application name, and by version name and id, so both levels sort
						// alphabetically. Applications sharing a name keep only the last one put.
						TreeMap<String, ApplicationForm> appMap = new TreeMap<String, ApplicationForm>();
						TreeMap<String, ApplicationVersionForm> versionMap = new TreeMap<String, ApplicationVersionForm>();

						for (ApplicationVersionForm version : result) {
							appMap.put(version.getApplication().getName(),
									version.getApplication());
							// Keys compare as strings, so a version named Beta with id 10 (key
							// "Beta 10") sorts before Beta with id 3 ("Beta 3").
							versionMap.put(version.getName() + " " + version.getId(), version);
						}

						for (ApplicationForm app : appMap.values()) {
							TreeNode appTreeNode = new TreeNode(app.getName());
							appTreeNode.setUserObject(app);
							appTreeNode.setIconCls("settings-menu-icon");
							mTreePanel.getRootNode().appendChild(appTreeNode);

							// Every application scans the whole sorted version map, so versions
							// stay in key order under each application.
							for (ApplicationVersionForm version : versionMap
									.values()) {
								// Each version comes with its own copy of its application, so they
								// are matched by id.
								if (version.getApplication().getId().equals(app.getId())) {
									TreeNode versionTreeNode = new TreeNode(
											version.getName());
									versionTreeNode.setUserObject(version);
									versionTreeNode
											.setIconCls("settings-menu-icon");
									appTreeNode.appendChild(versionTreeNode);

									if (version.getId().toString().equals(
											getValue())) {
										// Expands the parent application so the preselected
										// version can be seen before it is selected.
										versionTreeNode.ensureVisible();
										versionTreeNode.select();
									}
								}
							}
						}
					}
				});

		mTreePanel.addListener(new TreePanelListenerAdapter() {
			public void onClick(TreeNode node, EventObject e) {
				try {

					// Application nodes carry an ApplicationForm, so clicking them leaves the
					// stored value unchanged.
					if (node.getUserObject() instanceof ApplicationVersionForm) {

						ApplicationVersionForm version = (ApplicationVersionForm) node
								.getUserObject();
						setValue(version.getId().toString());
					}

				} catch (Exception ex) {
					GWT.log(ex.getMessage(), ex);
				}
			}
		});

		return mTreePanel;
	}

	public void updateTextField(final TextField textField) {
		getAdminModule().getAdminModuleService().getVersions(
				new AsyncCallback<Collection<ApplicationVersionForm>>() {
					public void onFailure(Throwable caught) {
					}

					public void onSuccess(
							Collection<ApplicationVersionForm> result) {
						for (ApplicationVersionForm version : result) {
							// Every match writes its name, so with duplicate ids the last one
							// wins; with no match the field keeps its current text.
							if (version.getId().toString().equals(getValue())) {
								textField.setValue(version.getName());
							}
						}
					}
				});
	}

}
