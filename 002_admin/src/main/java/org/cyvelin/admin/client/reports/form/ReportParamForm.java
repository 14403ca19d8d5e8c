package org.cyvelin.admin.client.reports.form;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * Client copy of a parameter of a report or of a dashboard: one of report and dashboard is set.
 * Property names match the server business object, so the bean mapper copies them by name.
 */
public class ReportParamForm implements IsSerializable {

	protected Long mId;
	protected String mName;
	protected boolean mAsk;
	protected String mPrompt;
	protected String mDefault;
	protected ReportParamChooserForm mChooser;
	protected ReportForm mReport;
	protected DashboardForm mDashboard;

	public Long getId() {
		return mId;
	}

	public void setId(Long id) {
		mId = id;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public boolean isAsk() {
		return mAsk;
	}

	public void setAsk(boolean ask) {
		mAsk = ask;
	}

	public String getPrompt() {
		return mPrompt;
	}

	public void setPrompt(String prompt) {
		mPrompt = prompt;
	}

	public String getDefault() {
		return mDefault;
	}

	public void setDefault(String defaultValue) {
		mDefault = defaultValue;
	}

	public ReportParamChooserForm getChooser() {
		return mChooser;
	}

	public void setChooser(ReportParamChooserForm chooser) {
		mChooser = chooser;
	}

	public ReportForm getReport() {
		return mReport;
	}

	public void setReport(ReportForm report) {
		mReport = report;
	}

	public DashboardForm getDashboard() {
		return mDashboard;
	}

	public void setDashboard(DashboardForm dashboard) {
		mDashboard = dashboard;
	}
}
