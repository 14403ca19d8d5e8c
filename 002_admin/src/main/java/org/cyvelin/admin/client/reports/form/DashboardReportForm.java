/*
 * Carries one placement of a report on a dashboard between client and server: the column that
 * contains it, the report, a title, a row index, a height, and the bindings that feed the report's
 * parameters from dashboard parameters. Each member is a plain field with a getter and a setter,
 * with no checks.
 */
package org.cyvelin.admin.client.reports.form;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.HashSet;
import java.util.Set;

/**
 * Client copy of a report placed in a dashboard column. Property names match the server business
 * object, so the bean mapper copies them by name.
 */
public class DashboardReportForm implements IsSerializable {

	protected Long mId;
	protected DashboardColumnForm mDashboardColumn;
	protected ReportForm mReport;
	protected String mTitle;
	protected Integer mRowIndex;
	protected Integer mHeight;
	/**
	 * Starts empty rather than null. DashboardParamBindingForm defines no equals or hashCode, so
	 * this set tells bindings apart by identity and keeps two whose fields are equal.
	 */
	protected Set<DashboardParamBindingForm> mDashboardParamBindings = new HashSet<DashboardParamBindingForm>();

	public Long getId() {
		return mId;
	}

	public void setId(Long id) {
		mId = id;
	}

	public DashboardColumnForm getDashboardColumn() {
		return mDashboardColumn;
	}

	public void setDashboardColumn(DashboardColumnForm dashboardColumn) {
		mDashboardColumn = dashboardColumn;
	}

	public ReportForm getReport() {
		return mReport;
	}

	public void setReport(ReportForm report) {
		mReport = report;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public Integer getRowIndex() {
		return mRowIndex;
	}

	public void setRowIndex(Integer rowIndex) {
		mRowIndex = rowIndex;
	}

	public Integer getHeight() {
		return mHeight;
	}

	public void setHeight(Integer height) {
		mHeight = height;
	}

	public Set<DashboardParamBindingForm> getDashboardParamBindings() {
		return mDashboardParamBindings;
	}

	public void setDashboardParamBindings(Set<DashboardParamBindingForm> dashboardParamBindings) {
		mDashboardParamBindings = dashboardParamBindings;
	}
}
