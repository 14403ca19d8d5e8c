/*
 * Holder for one report placed in a dashboard column: the report name, a title, a row index, a
 * height and its parameter bindings. The report is referenced only by its name, so resolving it is
 * left to the code that reads this holder.
 */
package org.cyvelin.server.xml;

import java.util.ArrayList;
import java.util.List;

public class XmlDashboardReport {

    protected String mReportName;

    protected String mTitle;

    /**
     * Row index and height are boxed and may be null; no range is enforced.
     */
    protected Integer mRowIndex;

    protected Integer mHeight;

    /**
     * Starts empty, so a report with no bindings yields an empty list, not null.
     */
    protected List<XmlDashboardParamBinding> mDashboardParamBindings = new ArrayList<XmlDashboardParamBinding>();

    public String getReportName() {
	return mReportName;
    }

    public void setReportName(String reportName) {
	mReportName = reportName;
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

    public List<XmlDashboardParamBinding> getDashboardParamBindings() {
	return mDashboardParamBindings;
    }

    public void setDashboardParamBindings(List<XmlDashboardParamBinding> dashboardParamBindings) {
	mDashboardParamBindings = dashboardParamBindings;
    }

}
