/*
 * A portal column that carries the DashboardColumnForm it shows, so the composer's toolbar
 * handlers can read each column's weight back from the portal's components.
 */
package org.cyvelin.admin.client.reports;

import com.gwtext.client.widgets.portal.PortalColumn;

import org.cyvelin.admin.client.reports.form.DashboardColumnForm;

class DashboardPortalColumn extends PortalColumn {

  protected DashboardColumnForm mDashboardColumn;
  
  public DashboardPortalColumn(DashboardColumnForm dashboardColumn) {
    this.mDashboardColumn = dashboardColumn;
  }

  public DashboardColumnForm getDashboardColumn() {
    return mDashboardColumn;
  }

  public void setDashboardColumn(DashboardColumnForm dashboardColumn) {
    this.mDashboardColumn = dashboardColumn;
  }
}
