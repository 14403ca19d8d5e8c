/*
 * Looks up the report named by the query's id and sends its stored design bytes as an attachment.
 * A missing or non-numeric id, an unknown report and a report without content all get the same
 * 404.
 */
package org.cyvelin.admin.server.servlet;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.cyvelin.server.bo.Report;

/**
 * Sends the content of the report "reportId" as a download.
 */
public class DownloadReportServlet extends AbstractReportServlet {

	private static final long serialVersionUID = 1L;

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		Report report = null;
		try {
			report = getReportService().findReportById(Long.valueOf(req.getParameter("reportId")));
		} catch (NumberFormatException ex) {
			// Answered as an unknown report.
		}
		if (report == null || report.getReportContent() == null) {
			resp.sendError(HttpServletResponse.SC_NOT_FOUND, "No report file");
			return;
		}
		// The download name is the report name plus the .rptdesign extension; sendFile drops any
		// quotes from it.
		sendFile(resp, report.getName() + ".rptdesign", report.getReportContent());
	}
}
