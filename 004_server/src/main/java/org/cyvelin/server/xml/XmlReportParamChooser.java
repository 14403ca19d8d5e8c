/*
 * Holder for a chooser definition: its name plus two class names kept as strings.
 */
package org.cyvelin.server.xml;

public class XmlReportParamChooser {

    protected String mName;

    /**
     * Both class names are stored as text only. Nothing here loads or checks them, so a wrong name
     * shows up only where the name is used.
     */
    protected String mChooserClass;

    protected String mChooserAdminClass;

    public String getName() {
        return mName;
    }

    public void setName(String reportParamChooserName) {
        this.mName = reportParamChooserName;
    }

    public String getChooserClass() {
        return mChooserClass;
    }

    public void setChooserClass(String reportParamChooserClass) {
        this.mChooserClass = reportParamChooserClass;
    }

    public String getChooserAdminClass() {
        return mChooserAdminClass;
    }

    public void setChooserAdminClass(String chooserAdminClass) {
        this.mChooserAdminClass = chooserAdminClass;
    }
}
