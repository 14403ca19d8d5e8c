package org.cyvelin.server.xml;

/**
 * Delay type read from XML: a code and the int value that identifies it.
 */
public class XmlDelayType {

    protected String mCode;

    protected int mValue;

    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        this.mCode = code;
    }

    public int getValue() {
        return mValue;
    }

    public void setValue(int value) {
        this.mValue = value;
    }
}
