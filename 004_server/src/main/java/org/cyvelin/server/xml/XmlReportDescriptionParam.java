/*
 * Holder for one parameter of a report description: its name, its type as a string, and the flag
 * returned by getReportDescParamBuildIn.
 */
package org.cyvelin.server.xml;

public class XmlReportDescriptionParam {

    protected String reportDescParamName;

    protected String reportDescParamType;

    /**
     * Boxed Boolean, so the flag may be null and must be checked before it is unboxed.
     */
    protected Boolean reportDescParamBuildIn;

    public String getReportDescParamName() {
	return reportDescParamName;
    }

    public void setReportDescParamName(String reportDescParamName) {
	this.reportDescParamName = reportDescParamName;
    }

    public String getReportDescParamType() {
	return reportDescParamType;
    }

    public void setReportDescParamType(String reportDescParamType) {
	this.reportDescParamType = reportDescParamType;
    }

    public Boolean getReportDescParamBuildIn() {
	return reportDescParamBuildIn;
    }

    public void setReportDescParamBuildIn(Boolean reportDescParamBuildIn) {
	this.reportDescParamBuildIn = reportDescParamBuildIn;
    }
}
