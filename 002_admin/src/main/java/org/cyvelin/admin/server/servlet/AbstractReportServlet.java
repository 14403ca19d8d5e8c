package org.cyvelin.admin.server.servlet;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.cyvelin.admin.service.ReportService;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Base of the servlets that carry report files and archives, which GWT RPC can't: they reach the
 * Spring-managed report service the way AdminModuleServiceImpl does, and answer a form submit with
 * the XML that the client's XmlReader reads (a "data" element whose success attribute says how it
 * went, with a responseMsg).
 */
public abstract class AbstractReportServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	protected static final Log sLog = LogFactory.getLog(AbstractReportServlet.class);

	protected ReportService getReportService() {
		return (ReportService) WebApplicationContextUtils.getWebApplicationContext(getServletContext()).getBean(
				"reportService");
	}

	/**
	 * The parts of a multipart request, by field name.
	 */
	protected Map<String, FileItem> parseParts(HttpServletRequest req) throws FileUploadException {
		Map<String, FileItem> parts = new HashMap<String, FileItem>();
		for (FileItem item : new ServletFileUpload(new DiskFileItemFactory()).parseRequest(req)) {
			parts.put(item.getFieldName(), item);
		}
		return parts;
	}

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		boolean success = true;
		String message;
		try {
			message = handleUpload(parseParts(req));
		} catch (Exception ex) {
			sLog.error(ex.getMessage(), ex);
			success = false;
			message = String.valueOf(ex.getMessage());
		}
		// The answer goes to a hidden frame, where the browser must leave the XML as it is.
		resp.setContentType("text/xml");
		resp.setCharacterEncoding("UTF-8");
		resp.getWriter().write("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><data success=\"" + success
				+ "\"><responseMsg>" + message.replace("&", "&amp;").replace("<", "&lt;")
				+ "</responseMsg></data></response>");
	}

	/**
	 * Does the work of a submitted form; a failure is answered with its message. Only the servlets
	 * that take a form have one.
	 * 
	 * @return the message of the answer
	 */
	protected String handleUpload(Map<String, FileItem> parts) throws Exception {
		throw new UnsupportedOperationException("No form is taken here");
	}

	/**
	 * Sends bytes as a file to download.
	 */
	protected void sendFile(HttpServletResponse resp, String fileName, byte[] content) throws IOException {
		resp.setContentType("application/octet-stream");
		resp.setHeader("Content-Disposition", "attachment; filename=\"" + fileName.replace("\"", "") + "\"");
		resp.setContentLength(content.length);
		resp.getOutputStream().write(content);
	}
}
