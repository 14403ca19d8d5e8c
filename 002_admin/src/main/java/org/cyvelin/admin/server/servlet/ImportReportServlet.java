/*
 * Reads every entry of an uploaded zip fully into memory. The objects entry is decoded with
 * XStream, and the bytes of every other entry are kept by entry name. Both are then handed to the
 * report service, and the answer reports how many objects were decoded.
 */
package org.cyvelin.admin.server.servlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.fileupload.FileItem;

import com.thoughtworks.xstream.XStream;

/**
 * Imports the archive "importFile" that ExportReportServlet makes: its objects and files go to
 * ReportService.importReports, which leaves what already exists by name as it is.
 */
public class ImportReportServlet extends AbstractReportServlet {

	private static final long serialVersionUID = 1L;

	@Override
	@SuppressWarnings("unchecked")
	protected String handleUpload(Map<String, FileItem> parts) throws Exception {
		Collection<Object> objects = null;
		Map<String, byte[]> files = new HashMap<String, byte[]>();
		// Entries are read in archive order, so file entries may come before or after the objects
		// entry.
		ZipInputStream zip = new ZipInputStream(parts.get("importFile").getInputStream());
		for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
			if (ExportReportServlet.OBJECTS_ENTRY.equals(entry.getName())) {
				// An uploaded file: only the import objects are read from it.
				XStream xstream = new XStream();
				XStream.setupDefaultSecurity(xstream);
				// Beyond XStream's default allowed types, only classes under
				// org.cyvelin.server.xml can be created from this XML.
				xstream.allowTypesByWildcard(new String[] { "org.cyvelin.server.xml.*" });
				objects = (Collection<Object>) xstream.fromXML(new ByteArrayInputStream(read(zip)));
			} else {
				files.put(entry.getName(), read(zip));
			}
		}
		// An archive without the objects entry is refused before anything reaches the service.
		if (objects == null) {
			throw new IllegalArgumentException("Not a report archive");
		}
		getReportService().importReports(objects, files);
		return objects.size() + " objects imported";
	}

	protected byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Reads to end of stream, which on a ZipInputStream is the end of the current entry, so
		// each call gives one entry's bytes.
		for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
