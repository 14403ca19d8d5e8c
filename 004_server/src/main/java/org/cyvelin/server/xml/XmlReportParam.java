/*
 * Holder for one report parameter: its name, whether to ask for it, prompt text, a default value
 * and a chooser given by name.
 */
package org.cyvelin.server.xml;

public class XmlReportParam {

    protected String mName;

    /**
     * Primitive boolean that starts as true, so a parameter whose setAsk is never called is asked
     * for. Unlike the Boolean flags in the other holders, it cannot be null.
     */
    protected boolean mAsk = true;

    protected String mPrompt;

    protected String mDefault;

    /**
     * Kept as a name string, not an object; resolving it is left to the code that reads this
     * holder.
     */
    protected String mChooser;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public boolean isAsk() {
        return mAsk;
    }

    public void setAsk(boolean ask) {
        this.mAsk = ask;
    }

    public String getPrompt() {
        return mPrompt;
    }

    public void setPrompt(String prompt) {
        this.mPrompt = prompt;
    }

    public String getDefault() {
        return mDefault;
    }

    public void setDefault(String defaultValue) {
        this.mDefault = defaultValue;
    }

    public String getChooser() {
        return mChooser;
    }

    public void setChooser(String chooser) {
        this.mChooser = chooser;
    }
}
