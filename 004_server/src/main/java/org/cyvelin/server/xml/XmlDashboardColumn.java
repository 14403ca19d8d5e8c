/*
 * Holder for one dashboard column: its index, its width and the reports placed in it, in list
 * order.
 */
package org.cyvelin.server.xml;

import java.util.ArrayList;
import java.util.List;

public class XmlDashboardColumn {

    /**
     * Index and width are boxed Integers, so either can be null when unset; no range is checked.
     */
    protected Integer mIndex;

    protected Integer mWidth;

    protected List<XmlDashboardReport> mDashboardReports = new ArrayList<XmlDashboardReport>();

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

    public List<XmlDashboardReport> getDashboardReports() {
	return mDashboardReports;
    }

    public void setDashboardReports(List<XmlDashboardReport> dashboardReports) {
	mDashboardReports = dashboardReports;
    }

}
