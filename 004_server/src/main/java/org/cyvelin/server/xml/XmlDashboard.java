/*
 * Plain holder for a dashboard description in the xml package: a name, a hidden flag, a category
 * name, its parameters and its layout columns. Nothing here checks the data, and the category is
 * given as a name string, not as an object.
 */
package org.cyvelin.server.xml;

import java.util.ArrayList;
import java.util.List;

public class XmlDashboard {

    protected String mName;

    /**
     * Boxed Boolean, so null stands for an unset flag and any caller that unboxes it must handle
     * that.
     */
    protected Boolean mHidden;

    protected String mReportCategoryName;

    /**
     * Both lists start empty rather than null, so callers can append directly. The setters replace
     * the list reference itself.
     */
    protected List<XmlReportParam> mReportParams = new ArrayList<XmlReportParam>();

    protected List<XmlDashboardColumn> mDashboardColumns = new ArrayList<XmlDashboardColumn>();

    public String getName() {
	return mName;
    }

    public void setName(String name) {
	mName = name;
    }

    public String getReportCategoryName() {
	return mReportCategoryName;
    }

    public void setReportCategoryName(String reportCategoryName) {
	mReportCategoryName = reportCategoryName;
    }

    public List<XmlReportParam> getReportParams() {
	return mReportParams;
    }

    public void setReportParams(List<XmlReportParam> reportParams) {
	mReportParams = reportParams;
    }

    public List<XmlDashboardColumn> getDashboardColumns() {
	return mDashboardColumns;
    }

    public void setDashboardColumns(List<XmlDashboardColumn> dashboardColumns) {
	mDashboardColumns = dashboardColumns;
    }

    public Boolean getHidden() {
	return mHidden;
    }

    public void setHidden(Boolean hidden) {
	mHidden = hidden;
    }
}
