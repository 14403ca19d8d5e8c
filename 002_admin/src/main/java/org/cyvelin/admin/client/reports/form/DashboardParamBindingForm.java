package org.cyvelin.admin.client.reports.form;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * Client copy of a binding that feeds a report parameter from a dashboard parameter. Property names
 * match the server business object, so the bean mapper copies them by name.
 */
public class DashboardParamBindingForm implements IsSerializable {

	protected Long mId;
	protected DashboardReportForm mDashboardReport;
	protected ReportParamForm mDashboardParam;
	protected ReportParamForm mReportParam;

	public Long getId() {
		return mId;
	}

	public void setId(Long id) {
		mId = id;
	}

	public DashboardReportForm getDashboardReport() {
		return mDashboardReport;
	}

	public void setDashboardReport(DashboardReportForm dashboardReport) {
		mDashboardReport = dashboardReport;
	}

	public ReportParamForm getDashboardParam() {
		return mDashboardParam;
	}

	public void setDashboardParam(ReportParamForm dashboardParam) {
		mDashboardParam = dashboardParam;
	}

	public ReportParamForm getReportParam() {
		return mReportParam;
	}

	public void setReportParam(ReportParamForm reportParam) {
		mReportParam = reportParam;
	}
}
