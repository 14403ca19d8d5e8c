/*
 * Holder for a reporting system: a name and a handler, both plain strings with no checks.
 * XmlReport also stores its reporting system as a name string.
 */
package org.cyvelin.server.xml;

public class XmlReportingSystem {

    protected String mName;

    protected String mHandler;

    public String getName() {
        return mName;
    }

    public void setName(String reportSysName) {
        this.mName = reportSysName;
    }

    public String getHandler() {
        return mHandler;
    }

    public void setHandler(String reportSysHandler) {
        this.mHandler = reportSysHandler;
    }

}
