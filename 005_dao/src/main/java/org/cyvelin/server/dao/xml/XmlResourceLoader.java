package org.cyvelin.server.dao.xml;

import java.io.IOException;

public interface XmlResourceLoader {
    /**
     * Returns the named resource's raw bytes; read failures surface as IOException.
     */
    byte[] loadResource(String resourceName) throws IOException;
}
