/* Stand-in for GWT-Ext: an XML answer reader, built on GWT widgets. */
package com.gwtext.client.data;

import com.google.gwt.xml.client.Document;
import com.google.gwt.xml.client.Element;
import com.google.gwt.xml.client.NodeList;
import com.google.gwt.xml.client.XMLParser;

/**
 * Reads an XML answer whose records are the elements named by the record path (their fields
 * follow the record definition). The success path
 * "@name" is an attribute of the root element or, failing that, of the first record element; a
 * path without "@" is the text of the first element of that name.
 */
public class XmlReader {

	protected String mRecord;
	protected RecordDef mRecordDef;
	protected String mSuccess;

	public XmlReader(String record, RecordDef recordDef) {
		mRecord = record;
		mRecordDef = recordDef;
	}

	/** Sets the path of the success flag. */
	public void setSuccess(String success) {
		mSuccess = success;
	}

	/** Whether the answer says success; without a success path, whether it holds a record. */
	public boolean isSuccess(String xml) {
		try {
			Document doc = XMLParser.parse(xml);
			NodeList records = doc.getElementsByTagName(mRecord);
			if (mSuccess == null) {
				return records.getLength() > 0;
			}
			String value;
			if (mSuccess.startsWith("@")) {
				String name = mSuccess.substring(1);
				Element root = doc.getDocumentElement();
				value = root.hasAttribute(name) || records.getLength() == 0 ? root.getAttribute(name)
						: ((Element) records.item(0)).getAttribute(name);
			} else {
				value = text(doc.getDocumentElement(), mSuccess);
			}
			return "true".equalsIgnoreCase(value == null ? null : value.trim());
		} catch (RuntimeException e) {
			return false;
		}
	}

	/** The text of the first descendant element of that name, or null. */
	protected static String text(Element parent, String name) {
		NodeList list = parent.getElementsByTagName(name);
		if (list.getLength() == 0) {
			return null;
		}
		com.google.gwt.xml.client.Node n = list.item(0).getFirstChild();
		return n == null ? "" : n.getNodeValue();
	}
}
