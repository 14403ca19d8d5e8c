/*
 * Contract for turning one deserialised Xml object into stored entities.
 */
package org.cyvelin.server.dao.xml;

public interface XmlDataLoader {

	void loadData(Object data, XmlResourceLoader resourceLoader);
}
