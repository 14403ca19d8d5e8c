package org.cyvelin.admin.client.reports.form;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.HashSet;
import java.util.Set;

/**
 * Client copy of a dashboard column: its position, its width weight and its reports. Property names
 * match the server business object, so the bean mapper copies them by name.
 */
public class DashboardColumnForm implements IsSerializable {

	protected Long mId;
	protected Integer mIndex;
	protected Integer mWidth;
	protected DashboardForm mDashboard;
	protected Set<DashboardReportForm> mDashboardReports = new HashSet<DashboardReportForm>();

	public Long getId() {
		return mId;
	}

	public void setId(Long id) {
		mId = id;
	}

	public Integer getIndex() {
		return mIndex;
	}

	public void setIndex(Integer index) {
		mIndex = index;
	}

	public Integer getWidth() {
		return mWidth;
	}

	public void setWidth(Integer width) {
		mWidth = width;
	}

	public DashboardForm getDashboard() {
		return mDashboard;
	}

	public void setDashboard(DashboardForm dashboard) {
		mDashboard = dashboard;
	}

	public Set<DashboardReportForm> getDashboardReports() {
		return mDashboardReports;
	}

	public void setDashboardReports(Set<DashboardReportForm> dashboardReports) {
		mDashboardReports = dashboardReports;
	}
}
