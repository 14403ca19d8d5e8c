/*
 * Pairs a dashboard parameter name with a report parameter name. It matches by name only, and
 * nothing here checks that either name exists.
 */
package org.cyvelin.server.xml;

public class XmlDashboardParamBinding {

    protected String mDashboardParamName;

    protected String mReportParamName;

    public String getDashboardParamName() {
	return mDashboardParamName;
    }

    public void setDashboardParamName(String dashboardParamName) {
	mDashboardParamName = dashboardParamName;
    }

    public String getReportParamName() {
	return mReportParamName;
    }

    public void setReportParamName(String reportParamName) {
	mReportParamName = reportParamName;
    }

}
