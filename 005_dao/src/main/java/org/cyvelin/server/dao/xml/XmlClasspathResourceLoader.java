/*
 * Reads a named classpath resource fully into a byte array, through the class loader that loaded
 * this class; callers such as ReportDaoImpl.loadObjects take it as an XmlResourceLoader.
 */
package org.cyvelin.server.dao.xml;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a named resource from the classpath, as the initial data load does.
 */
public class XmlClasspathResourceLoader implements XmlResourceLoader {

    public byte[] loadResource(String resourceName) throws IOException {
        InputStream in = getClass().getClassLoader().getResourceAsStream(resourceName);
        // getResourceAsStream gives null for a missing name; turning that into an IOException
        // means a null array is never returned.
        if (in == null) {
            throw new IOException("Resource not found : " + resourceName);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the stream in chunks of up to 4096 bytes until read returns -1; n may be
            // smaller than the buffer.
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
