package org.cyvelin.admin.server.servlet;

import java.util.Map;

import org.apache.commons.fileupload.FileItem;
import org.cyvelin.server.bo.Report;

/**
 * Stores the uploaded "reportFile" as the content of the report "reportId".
 */
public class UploadReportServlet extends AbstractReportServlet {

	private static final long serialVersionUID = 1L;

	@Override
	protected String handleUpload(Map<String, FileItem> parts) throws Exception {
		Long reportId = Long.valueOf(parts.get("reportId").getString());
		Report report = getReportService().findReportById(reportId);
		if (report == null) {
			throw new IllegalArgumentException("No report with id " + reportId);
		}
		FileItem file = parts.get("reportFile");
		// A report added without a file keeps the content it has.
		if (file == null || file.getSize() == 0) {
			return "No file";
		}
		report.setReportContent(file.get());
		getReportService().updateReport(report);
		return "Report file stored";
	}
}
