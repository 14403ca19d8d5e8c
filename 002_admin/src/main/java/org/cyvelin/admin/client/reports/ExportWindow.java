/*
 * Builds a modal window where an administrator ticks dashboards and reports in a tree and
 * downloads them through a servlet. The constructor starts two asynchronous service calls. Each
 * callback adds one top-level branch under the shared hidden root, grouped by category name. A
 * check-change listener keeps two selection lists in step with the ticked leaves. The Download
 * button joins the selected ids into a query string and loads the export URL in a hidden frame.
 */
package org.cyvelin.admin.client.reports;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.NamedFrame;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.Widget;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.Button;
import com.gwtext.client.widgets.MessageBox;
import com.gwtext.client.widgets.Window;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;
import com.gwtext.client.widgets.layout.FitLayout;
import com.gwtext.client.widgets.tree.TreeNode;
import com.gwtext.client.widgets.tree.TreePanel;
import com.gwtext.client.widgets.tree.event.TreePanelListenerAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeMap;

import org.cyvelin.admin.client.AdminModule;
import org.cyvelin.admin.client.reports.form.DashboardForm;
import org.cyvelin.admin.client.reports.form.ReportCategoryForm;
import org.cyvelin.admin.client.reports.form.ReportForm;

public class ExportWindow extends Window {

	public ExportWindow(final AdminModule adminModule) {
		super();

		setTitle("Export dashboards and reports");
		setClosable(true);
		setFrame(true);
		setWidth(600);
		setHeight(400);
		setAutoScroll(true);
		setPlain(true);
		setLayout(new FitLayout());

		setCloseAction(Window.CLOSE);
		setModal(true);

		final TreePanel tp = new TreePanel();
		tp.setAutoScroll(true);
		tp.setRootVisible(false);
		final TreeNode root = new TreeNode("root");
		root.setChecked(false);
		tp.setRootNode(root);

		// Keyed by report name, so iteration is alphabetical and a later report with the same name
		// replaces an earlier one, which then gets no tree node.
		final TreeMap<String, ReportForm> availableReports = new TreeMap<String, ReportForm>();
		AsyncCallback<Collection<ReportForm>> reportCallback = new AsyncCallback<Collection<ReportForm>>() {
			public void onSuccess(Collection<ReportForm> reports) {
				// Categories are collected by name, keeping the first category object seen for
				// each name, so each category appears once and in sorted order.
				TreeMap<String, ReportCategoryForm> cats = new TreeMap<String, ReportCategoryForm>();
				for (ReportForm report : reports) {
					availableReports.put(report.getName(), report);
					if (!cats.containsKey(report.getCategory().getName())) {
						cats.put(report.getCategory().getName(), report.getCategory());
					}
				}
				final TreeNode reportsNode = new TreeNode("reports");
				// Both service calls are asynchronous, so the "reports" and "dashboards" branches
				// are appended in whichever order their responses arrive.
				root.appendChild(reportsNode);
				for (ReportCategoryForm cat : cats.values()) {
					TreeNode catNode = new TreeNode(cat.getName());
					reportsNode.appendChild(catNode);
					// Each category scans every report and keeps those whose category name
					// matches, so each report lands under exactly one category node, in name
					// order.
					for (ReportForm report : availableReports.values()) {
						if (report.getCategory().getName().equals(cat.getName())) {
							TreeNode reportNode = new TreeNode(report.getName());
							// The form is stored on the node so the check listener can tell leaves
							// apart from category nodes, which carry no user object.
							reportNode.setUserObject(report);
							reportNode.setChecked(false);
							catNode.appendChild(reportNode);
						}
					}
				}
			}

			public void onFailure(Throwable caught) {
				MessageBox.alert("Error", caught.getLocalizedMessage());
			}
		};
		adminModule.getAdminModuleService().getReports(reportCallback);

		// Built the same way as the reports, keyed by dashboard name, with the same
		// replace-on-duplicate and sorted-order behaviour.
		final TreeMap<String, DashboardForm> availableDashboards = new TreeMap<String, DashboardForm>();
		AsyncCallback<Collection<DashboardForm>> dashboardCallback = new AsyncCallback<Collection<DashboardForm>>() {
			public void onSuccess(Collection<DashboardForm> dashboards) {
				TreeMap<String, ReportCategoryForm> cats = new TreeMap<String, ReportCategoryForm>();

				for (DashboardForm dashboard : dashboards) {
					availableDashboards.put(dashboard.getName(), dashboard);

					if (!cats.containsKey(dashboard.getCategory().getName())) {
						cats.put(dashboard.getCategory().getName(), dashboard.getCategory());
					}
				}

				final TreeNode dashboardsNode = new TreeNode("dashboards");
				root.appendChild(dashboardsNode);
				for (ReportCategoryForm cat : cats.values()) {
					TreeNode catNode = new TreeNode(cat.getName());
					dashboardsNode.appendChild(catNode);
					for (DashboardForm dashboard : availableDashboards.values()) {
						if (dashboard.getCategory().getName().equals(cat.getName())) {
							TreeNode dashboardNode = new TreeNode(dashboard.getName());
							dashboardNode.setUserObject(dashboard);
							dashboardNode.setChecked(false);
							catNode.appendChild(dashboardNode);
						}
					}
				}
			}

			public void onFailure(Throwable caught) {
				MessageBox.alert("Error", caught.getLocalizedMessage());
			}
		};
		adminModule.getAdminModuleService().getDashboards(dashboardCallback);

		// Selections are tracked as the user ticks nodes rather than read from the tree at click
		// time; these lists feed the id strings in the Download handler.
		final List<DashboardForm> selectedDashboards = new ArrayList<DashboardForm>();
		final List<ReportForm> selectedReports = new ArrayList<ReportForm>();
		tp.addListener(new TreePanelListenerAdapter() {
			@Override
			public void onCheckChange(TreeNode node, boolean checked) {
				// Only leaf nodes carry a form, so category and branch nodes fail both instanceof
				// tests and are ignored.
				if (node.getUserObject() instanceof DashboardForm) {
					DashboardForm d = (DashboardForm) node.getUserObject();
					GWT.log(d.getName() + " is checked ? " + checked, null);
					if (checked) {
						selectedDashboards.add(d);
					} else {
						selectedDashboards.remove(d);
					}
				} else if (node.getUserObject() instanceof ReportForm) {
					ReportForm r = (ReportForm) node.getUserObject();
					GWT.log(r.getName() + " is checked ? " + checked, null);
					if (checked) {
						selectedReports.add(r);
					} else {
						selectedReports.remove(r);
					}
				}
			}
		});

		add(tp);

		Button downloadButton = new Button("Download");
		tp.addButton(downloadButton);

		downloadButton.addListener(new ButtonListenerAdapter() {
			@Override
			public void onClick(Button button, EventObject e) {
				// The download is triggered by loading the export URL in a hidden frame
				boolean frameExists = RootPanel.get("downloadiframe") != null;
				// An earlier download element found under the same id is detached before a fresh
				// frame is added.
				if (frameExists) {
					Widget widgetFrame = RootPanel.get("downloadiframe");
					widgetFrame.removeFromParent();
				}
				// With reports 3 and 7 selected and no dashboards, the URL ends in
				// exportReportServlet?reportIds=3,7&dashboardIds= .
				String frameUrl = GWT.getModuleBaseURL() + "exportReportServlet?reportIds=" + getReportIds() + "&dashboardIds=" + getDashboardIds();
				GWT.log("Frame url = " + frameUrl, null);
				NamedFrame frame = new NamedFrame("downloadiframe");
				frame.setUrl(frameUrl);
				frame.setVisible(false);
				RootPanel.get().add(frame);
			}

			private String getDashboardIds() {
				// Starts as null so the first id is written without a leading comma; ids 4 then 9
				// give "4,9", in the order the items were ticked.
				String result = null;
				for (DashboardForm dashboardForm : selectedDashboards) {
					if (result == null) {
						result = dashboardForm.getId().toString();
					} else {
						result += "," + dashboardForm.getId().toString();
					}
				}
				// An empty selection yields an empty string, because a null here would be
				// concatenated into the URL as the text null.
				if (result == null) {
					result = "";
				}
				return result;
			}

			private String getReportIds() {
				// Joined the same way as the dashboard ids.
				String result = null;
				for (ReportForm reportForm : selectedReports) {
					if (result == null) {
						result = reportForm.getId().toString();
					} else {
						result += "," + reportForm.getId().toString();
					}
				}
				if (result == null) {
					result = "";
				}
				return result;
			}
		});
	}
}
