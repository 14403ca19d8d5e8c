/*
 * Holder for a report category, identified only by its name string.
 */
package org.cyvelin.server.xml;

public class XmlReportCategory {

    protected String mName;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }
}
