/*
 * Holder for a report definition: name, hidden flag, reporting system and category (each given by
 * name), a content path string and the report's parameters. Related items are held as strings, not
 * objects, so matching them to XmlReportingSystem and XmlReportCategory entries is left to the
 * code that reads this.
 */
package org.cyvelin.server.xml;

import java.util.ArrayList;
import java.util.List;

public class XmlReport {

    protected String mName;

    /**
     * Boxed Boolean, so null means unset and unboxing it directly throws NullPointerException.
     */
    protected Boolean mHidden;

    protected String mReportingSystem;

    protected String mReportCategoryName;

    protected String mReportContentPath;

    /**
     * Starts as an empty list so parameters can be appended without a null check. setReportParams
     * swaps in the whole list.
     */
    protected List<XmlReportParam> mReportParams = new ArrayList<XmlReportParam>();

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getReportingSystem() {
        return mReportingSystem;
    }

    public void setReportingSystem(String reportingSystem) {
        this.mReportingSystem = reportingSystem;
    }

    public String getReportCategoryName() {
        return mReportCategoryName;
    }

    public void setReportCategoryName(String reportCategoryName) {
        this.mReportCategoryName = reportCategoryName;
    }

    public List<XmlReportParam> getReportParams() {
        return mReportParams;
    }

    public void setReportParams(List<XmlReportParam> reportParams) {
        this.mReportParams = reportParams;
    }

    public String getReportContentPath() {
        return mReportContentPath;
    }

    public void setReportContentPath(String reportContentPath) {
        this.mReportContentPath = reportContentPath;
    }

    public Boolean getHidden() {
        return mHidden;
    }

    public void setHidden(Boolean hidden) {
        this.mHidden = hidden;
    }

}
