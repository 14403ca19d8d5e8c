/*
 * Builds an editor for a dashboard layout: a collapsible tree of reports on the left and, in the
 * center, a portal whose columns hold one portlet per dashboard report. The DashboardForm passed
 * in is edited in place. Toolbar buttons add, remove and reweight columns in its column set, and a
 * listener on each column writes insertions and removals back into that column's report list with
 * fresh row indexes. Reports dragged from the tree onto a column's free slot become new portlets.
 * A column's share of the width is its integer weight divided by the sum from getDashboardWidth,
 * so each weight change re-adds the columns with new ratios.
 */
package org.cyvelin.admin.client.reports;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.core.Margins;
import com.gwtext.client.core.RegionPosition;
import com.gwtext.client.data.Node;
import com.gwtext.client.dd.DragData;
import com.gwtext.client.dd.DragSource;
import com.gwtext.client.dd.DropTarget;
import com.gwtext.client.dd.DropTargetConfig;
import com.gwtext.client.widgets.Button;
import com.gwtext.client.widgets.Component;
import com.gwtext.client.widgets.Container;
import com.gwtext.client.widgets.MessageBox;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.Toolbar;
import com.gwtext.client.widgets.ToolbarButton;
import com.gwtext.client.widgets.Window;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;
import com.gwtext.client.widgets.event.ContainerListenerAdapter;
import com.gwtext.client.widgets.form.Field;
import com.gwtext.client.widgets.form.FormPanel;
import com.gwtext.client.widgets.form.TextField;
import com.gwtext.client.widgets.form.event.TextFieldListenerAdapter;
import com.gwtext.client.widgets.layout.AccordionLayout;
import com.gwtext.client.widgets.layout.AnchorLayoutData;
import com.gwtext.client.widgets.layout.BorderLayout;
import com.gwtext.client.widgets.layout.BorderLayoutData;
import com.gwtext.client.widgets.layout.ColumnLayoutData;
import com.gwtext.client.widgets.layout.FitLayout;
import com.gwtext.client.widgets.portal.Portal;
import com.gwtext.client.widgets.portal.PortalColumn;
import com.gwtext.client.widgets.portal.Portlet;
import com.gwtext.client.widgets.tree.TreeDragData;
import com.gwtext.client.widgets.tree.TreeNode;
import com.gwtext.client.widgets.tree.TreePanel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.TreeMap;

import org.cyvelin.admin.client.AdminModule;
import org.cyvelin.admin.client.reports.form.DashboardColumnForm;
import org.cyvelin.admin.client.reports.form.DashboardForm;
import org.cyvelin.admin.client.reports.form.DashboardReportForm;
import org.cyvelin.admin.client.reports.form.ReportCategoryForm;
import org.cyvelin.admin.client.reports.form.ReportForm;

public class DashboardComposer extends Panel {

  /**
   * The dashboard model being edited; every change made in this view is written straight into it
   * and its columns.
   */
  protected DashboardForm mDashboard = null;
  protected AdminModule mAdminModule = null;
	protected TreePanel mReportsTreePanel = new TreePanel();
	protected TreeMap<DashboardColumnForm, PortalColumn> mColumnMap = new TreeMap<DashboardColumnForm, PortalColumn>();
	protected TreeMap<PortalColumn, ArrayList<DashboardReportForm>> mDashboardReports = new TreeMap<PortalColumn, ArrayList<DashboardReportForm>>();
	protected Portal mPortal = null;
	
	public DashboardComposer(AdminModule adminModule, DashboardForm dashboard) {
		mAdminModule = adminModule;
    mDashboard = dashboard;

		setLayout(new BorderLayout());
		
		// reports
    BorderLayoutData westLayoutData = new BorderLayoutData(
        RegionPosition.WEST);
    westLayoutData.setMargins(new Margins(5, 5, 0, 5));
    westLayoutData.setCMargins(new Margins(5, 5, 5, 5));
    // The split bar lets the user resize the report tree between 155 and 350 pixels.
    westLayoutData.setMinSize(155);
    westLayoutData.setMaxSize(350);
    westLayoutData.setSplit(true);

    // dashboard
    BorderLayoutData centerLayoutData = new BorderLayoutData(
        RegionPosition.CENTER);
    centerLayoutData.setMargins(new Margins(5, 0, 5, 5));
    
    Panel westPanel = new Panel();
    westPanel.setCollapsible(true);
    westPanel.setWidth(200);
    
    AccordionLayout accordion = new AccordionLayout();
    accordion.setAnimate(true);
    westPanel.setLayout(accordion);
    
    mReportsTreePanel.setTitle("Reports");
    mReportsTreePanel.setAutoScroll(true);
    mReportsTreePanel.setBorder(false);
    mReportsTreePanel.setIconCls("reports-menu-icon");
    mReportsTreePanel.setEnableDD(true);
    // The drop target on each free slot uses this same group, which is what lets tree nodes be
    // dropped there.
    mReportsTreePanel.setDdGroup("DragReport");

    westPanel.add(mReportsTreePanel);
    
    TreeNode root = new TreeNode("Reports");
    root.setExpanded(true);
    mReportsTreePanel.setRootNode(root);
    
    // The root only groups the categories, so it stays hidden but expanded to show them.
    mReportsTreePanel.setRootVisible(false);
    
    add(westPanel, westLayoutData);
    
    
    // dashboard
    mPortal = new Portal();
    mPortal.setBodyBorder(false);
    mPortal.setAutoScroll(true);
    mPortal.setTitle("Dashboard disposition");
    mPortal.setDraggable(true);
    
    Toolbar toolbar = new Toolbar();
    toolbar.addButton(new ToolbarButton("Add Column", new ButtonListenerAdapter() {
      public void onClick(Button button, EventObject e) {
        // The new column, of weight 1, is not in the model yet, so the total is taken plus one.
        // With weights 1 and 2 the total becomes 4, the old columns get 0.25 and 0.5, and
        // addColumn later gives the new one 1/4.
        int width = getDashboardWidth() + 1;
        for (Component c : mPortal.getComponents()) {
          // The ratio is changed by removing the column without destroying it and adding it back
          // with new layout data; re-adding in loop order keeps the columns in the same order.
          mPortal.remove(c, false);
          DashboardPortalColumn col = (DashboardPortalColumn) c;
          GWT.log("add layout = " + (double) col.getDashboardColumn().getWidth(), null);
          mPortal.add(c, new ColumnLayoutData((double) col.getDashboardColumn().getWidth() / width));
        }
        DashboardColumnForm dashboardColumn = new DashboardColumnForm();
        dashboardColumn.setWidth(1);
        dashboardColumn.setDashboard(mDashboard);
        // The index is the current column count, so the new column comes last. It must be in the
        // model before addColumn, so that getDashboardWidth counts it.
        dashboardColumn.setIndex(mPortal.getComponents().length);
        mDashboard.getColumns().add(dashboardColumn);
        addColumn(dashboardColumn);
      }
    }));

    toolbar.addButton(new ToolbarButton("Remove Column", new ButtonListenerAdapter() {
      public void onClick(Button button, EventObject e) {
        // Always removes the last column in display order; with none left there is nothing to do.
        if (mPortal.getComponents().length == 0) {
          return;
        }
        DashboardPortalColumn col = (DashboardPortalColumn) mPortal.getComponent(mPortal.getComponents().length - 1);
        // Example: weights 1, 2 and 1 sum to 4; removing the last leaves 3, so the others become
        // 1/3 and 2/3. Unlike the re-adds below, this removal destroys the column.
        int width = getDashboardWidth() - col.getDashboardColumn().getWidth();
        mPortal.remove(col, true);
        mDashboard.getColumns().remove(col.getDashboardColumn());

        for (Component c : mPortal.getComponents()) {
          mPortal.remove(c, false);
          DashboardPortalColumn column = (DashboardPortalColumn) c;
          mPortal.add(c, new ColumnLayoutData((double) column.getDashboardColumn().getWidth() / width));
        }
        mPortal.doLayout();
      }
    }));
    
    toolbar.addButton(new ToolbarButton("Column Width", new ButtonListenerAdapter() {
      public void onClick(Button button, EventObject e) {
        final Window w = new Window();
        w.setModal(true);
        w.setFrame(true);
        w.setLayout(new FitLayout());
        w.setSize(400, 200);
        w.setTitle("Edit column weights");
        FormPanel formPanel = new FormPanel();
        formPanel.setFrame(true);

        // Fields are labelled from 1 in display order, one per column.
        int i = 0;
        for (Component c : mPortal.getComponents()) {
          final DashboardPortalColumn col = (DashboardPortalColumn) c;
          final TextField tf = new TextField("Column " + (++i));
          tf.setValue(col.getDashboardColumn().getWidth().toString());
          formPanel.add(tf, new AnchorLayoutData("100%"));
          tf.addListener(new TextFieldListenerAdapter() {
            public void onChange(Field field, Object newVal,
                Object oldVal) {
              // Each change writes the weight into the model straight away. Text that is not an
              // integer is replaced by the weight kept. The portal ratios are recomputed only when
              // OK is pressed.
              try {
                col.getDashboardColumn().setWidth(Integer.valueOf(tf.getValueAsString()));
              } catch (NumberFormatException ex) {
                tf.setValue(col.getDashboardColumn().getWidth().toString());
              }
            }
          });
        }
        formPanel.addButton(new Button("OK", new ButtonListenerAdapter() {
          public void onClick(Button button, EventObject e) {
            // The total is taken again here, so the weights typed into the fields are the ones
            // used.
            int width = getDashboardWidth();
            for (Component c : mPortal.getComponents()) {
              mPortal.remove(c, false);
              DashboardPortalColumn column = (DashboardPortalColumn) c;
              mPortal.add(c, new ColumnLayoutData((double) column.getDashboardColumn().getWidth() / width));
            }
            mPortal.doLayout();
            // A new window is built on each click, so this one is destroyed rather than kept.
            w.close();
            w.destroy();
          }
        }));

        w.add(formPanel);
        w.show();
      }
    }));
    
    mPortal.setTopToolbar(toolbar);

    // A dashboard with no columns gets one column of weight 1 at index 0, creating the column set
    // first if it is null, so the portal starts with a place to drop reports.
    if (mDashboard.getColumns() == null || mDashboard.getColumns().size() == 0) {
      try {
        DashboardColumnForm dashboardColumn = new DashboardColumnForm();
        dashboardColumn.setWidth(1);
        dashboardColumn.setDashboard(mDashboard);
        dashboardColumn.setIndex(0);
        if (mDashboard.getColumns() == null) {
          mDashboard.setColumns(new HashSet<DashboardColumnForm>());
        }
        mDashboard.getColumns().add(dashboardColumn);
      } catch (Exception ex) {
        GWT.log("pb : ", ex);
      }
    }
    
    // Columns are shown in ascending index order; as the map is keyed by index, only one of
    // several columns sharing an index is shown.
    TreeMap<Integer, DashboardColumnForm> columnTreeMap = new TreeMap<Integer, DashboardColumnForm>();
    for (DashboardColumnForm dashboardColumn : mDashboard.getColumns()) {
      columnTreeMap.put(dashboardColumn.getIndex(), dashboardColumn);
    }
    for (DashboardColumnForm dashboardColumn : columnTreeMap.values()) {
      addColumn(dashboardColumn);
    }
    
    add(mPortal, centerLayoutData);
    
    // The reply arrives later, so the portal is usable before the tree has any entries.
    refreshDatas();
	}
	
  /**
   * Asks the admin service for all reports and rebuilds the tree under the hidden root when they
   * arrive; calling it again replaces the earlier contents.
   */
  public void refreshDatas() {
    AsyncCallback<Collection<ReportForm>> reportCallback = new AsyncCallback<Collection<ReportForm>>() {
      public void onSuccess(Collection<ReportForm> reports) {
        // Old nodes are removed first so that a refresh does not duplicate them.
        Node[] childs = mReportsTreePanel.getRootNode().getChildNodes();
        for (Node node : childs) {
          node.remove();
        }

        // Category nodes keyed by category id: the first report of a category creates and appends
        // its node and later ones reuse it, so categories appear in the order their first report
        // arrives.
        HashMap<Long, TreeNode> cats = new HashMap<Long, TreeNode>();
        for (ReportForm report : reports) {
          TreeNode parent = cats.get(report.getCategory().getId());
          if (parent == null) {
            parent = createCategoryTreeNode(report.getCategory());
            mReportsTreePanel.getRootNode().appendChild(parent);
            cats.put(report.getCategory().getId(), parent);
          }
          
          TreeNode reportNode = new TreeNode(report.getName());
          reportNode.setAllowDrag(true);
          reportNode.setIconCls("reports-menu-icon");
          // The drop target reads the ReportForm back from here; nodes without one are refused.
          reportNode.setUserObject(report);
          parent.appendChild(reportNode);
        }
        
      }
      
      public void onFailure(Throwable caught) {
        MessageBox.alert("Error", caught.getLocalizedMessage());
      }
    };
    mAdminModule.getAdminModuleService().getReports(reportCallback);
  }
  
  /**
   * Category nodes carry only the name and no user object, which keeps them from being dropped as
   * reports.
   */
  public TreeNode createCategoryTreeNode(ReportCategoryForm cat) {
    TreeNode categoryTreeNode = new TreeNode(cat.getName());
    return categoryTreeNode;
	}
  
  /**
   * Builds the portal column for one model column, fills it with its report portlets and a
   * trailing free slot, and wires the listener and drop target that keep the model in step. The
   * column's ratio uses getDashboardWidth, so the model must already hold this column.
   */
  public void addColumn(DashboardColumnForm dashboardColumn) {
    PortalColumn portalColumn = new DashboardPortalColumn(dashboardColumn);
    portalColumn.setPaddings(10, 10, 0, 10);
    
    // Portlets are added by ascending row index; reports sharing a row index collapse to one entry
    // in this map.
    TreeMap<Integer, DashboardReportForm> reportTreeMap = new TreeMap<Integer, DashboardReportForm>();
    for (DashboardReportForm dashboardReport : dashboardColumn.getDashboardReports()) {
      reportTreeMap.put(dashboardReport.getRowIndex(), dashboardReport);
    }
    for (DashboardReportForm dashboardReport : reportTreeMap.values()) {
      Portlet portlet = new DashboardReportPortlet(dashboardReport);
      portalColumn.add(portlet);
    }
    
    // The free slot stays last in the column: it carries the drop target, and drops insert just
    // before it.
    Portlet freePortlet = new Portlet();
    freePortlet.setTitle("Free slot");
    Panel freePanel = new Panel();
    freePanel.setHtml("Drop Report Here !");
    freePortlet.add(freePanel);
    portalColumn.add(freePortlet);
    // It cannot be dragged away or collapsed, so the drop area stays in place.
    freePortlet.setDraggable(false);
    freePortlet.setCollapsible(false);
    freePortlet.setBorder(false);
    freePortlet.setBodyBorder(false);

    double columnWidth = dashboardColumn.getWidth();
    GWT.log("addColumn layout = " + columnWidth, null);
    mPortal.add(portalColumn, new ColumnLayoutData(columnWidth / getDashboardWidth()));

    // Registered after the initial portlets are added, so only later insertions and removals
    // update the model. Only DashboardReportPortlet components count; the free slot is ignored.
    portalColumn.addListener(new ContainerListenerAdapter() {
      public void onAdd(Container self, Component component,
          int index) {
        if (component instanceof DashboardReportPortlet) {
          DashboardReportPortlet dashboardReportPortlet = (DashboardReportPortlet) component;
          // The report joins this column's list and is pointed at this column, so the model owner
          // matches the column it now sits in.
          dashboardColumn.getDashboardReports().add(dashboardReportPortlet.getDashboardReport());
          dashboardReportPortlet.getDashboardReport().setDashboardColumn(dashboardColumn);
          updateDashboardReportIndexes();
        }
      }
      public void onRemove(Container self, Component component) {
        if (component instanceof DashboardReportPortlet) {
          DashboardReportPortlet dashboardReportPortlet = (DashboardReportPortlet) component;
          dashboardColumn.getDashboardReports().remove(dashboardReportPortlet.getDashboardReport());
          updateDashboardReportIndexes();
        }
      }
      
      // Renumbers the report portlets from 0 in display order, skipping the free slot, so row
      // indexes stay dense. Example: reports at 0, 1 and 2 with the middle one closed become 0 and
      // 1.
      public void updateDashboardReportIndexes() {
        int i = 0;
        for (Component component : portalColumn.getComponents()) {
          if (component instanceof DashboardReportPortlet) {
            DashboardReportPortlet dashboardReportPortlet = (DashboardReportPortlet) component;
            dashboardReportPortlet.getDashboardReport().setRowIndex(i++);            
          }
        }
      }
    }) ;
    
    DropTargetConfig dropConfig = new DropTargetConfig();
    dropConfig.setdDdGroup("DragReport");

    @SuppressWarnings("unused")
    DropTarget dropTarget = new DropTarget(freePanel, dropConfig) {
      // Both return the tree's append indicator class, so the drag shows the drop as allowed.
      public String notifyEnter(DragSource src, EventObject e, DragData data) {
        return "x-tree-drop-ok-append";
      }

      public String notifyOver(DragSource src, EventObject e, DragData data) {
        return "x-tree-drop-ok-append";
      }

      // Accepts only tree nodes whose user object is a ReportForm and returns false for anything
      // else.
      public boolean notifyDrop(DragSource src, EventObject e, DragData data) {
        GWT.log("notifyDrop", null);

        GWT.log("dragData = " + data.getClass().getName(), null);
        if (data instanceof TreeDragData) {
          TreeDragData treeDragData = (TreeDragData) data;
          TreeNode treeNode = treeDragData.getTreeNode();
          GWT.log("dragTreeNode = " + treeNode.getClass().getName(), null);
          GWT.log("dragTreeNode.text = " + treeNode.getText(), null);
          GWT.log("tn.getUserObject = " + (treeNode.getUserObject() != null ? treeNode.getUserObject().getClass().getName() : null), null);
          if (treeNode.getUserObject() != null && treeNode.getUserObject() instanceof ReportForm) {
            // The free slot is the last component, so its position is where the new portlet goes.
            // Example: two reports plus the free slot give 3 components; the portlet is inserted
            // at 2 and the free slot moves to 3.
            int rowIndex = portalColumn.getComponents().length - 1;
            
            ReportForm report = (ReportForm) treeNode.getUserObject();
            DashboardReportForm dashboardReport = new DashboardReportForm();
            dashboardReport.setDashboardColumn(dashboardColumn);
            // New reports start 100 pixels high; the portlet's gear dialog can change it.
            dashboardReport.setHeight(100);
            dashboardReport.setTitle(report.getName());
            dashboardReport.setReport(report);
            dashboardReport.setRowIndex(rowIndex);
            
            DashboardReportPortlet p = new DashboardReportPortlet(dashboardReport);
            // Inserting fires the column's onAdd, which adds the report to the model and renumbers
            // every row.
            portalColumn.insert(rowIndex, p);
            p.doLayout();

            portalColumn.doLayout();
            mPortal.doLayout();

            
            return true;
          }
        }
        
        return false;
      }
    };

    mPortal.doLayout();
  }

	/**
	 * Sum of the integer weights of all model columns, 0 when there are none; each column's ratio
	 * is its weight over this sum.
	 */
	public int getDashboardWidth() {
    int width = 0;
    for (DashboardColumnForm dashboardColumn : mDashboard.getColumns()) {
      width += dashboardColumn.getWidth();
    }
    return width;
	}
}
