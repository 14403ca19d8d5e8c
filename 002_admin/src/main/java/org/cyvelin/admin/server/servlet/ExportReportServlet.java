/*
 * Builds a zip in memory from reports and dashboards chosen by id. doGet first gathers the
 * reports, adding every report a dashboard places, then turns each into an XmlReport and writes
 * its design bytes as a separate entry. Each dashboard then becomes an XmlDashboard through toXml.
 * Both paths share category and params, and category fills an ordered map so each category name is
 * listed once. The object list is written last, as one XStream document, and the finished archive
 * is sent as reports.zip.
 */
package org.cyvelin.admin.server.servlet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.cyvelin.server.bo.Dashboard;
import org.cyvelin.server.bo.DashboardColumn;
import org.cyvelin.server.bo.DashboardParamBinding;
import org.cyvelin.server.bo.DashboardReport;
import org.cyvelin.server.bo.Report;
import org.cyvelin.server.bo.ReportCategory;
import org.cyvelin.server.bo.ReportParam;
import org.cyvelin.server.xml.XmlDashboard;
import org.cyvelin.server.xml.XmlDashboardColumn;
import org.cyvelin.server.xml.XmlDashboardParamBinding;
import org.cyvelin.server.xml.XmlDashboardReport;
import org.cyvelin.server.xml.XmlReport;
import org.cyvelin.server.xml.XmlReportCategory;
import org.cyvelin.server.xml.XmlReportParam;

import com.thoughtworks.xstream.XStream;

/**
 * Sends the reports "reportIds" and the dashboards "dashboardIds" (comma-separated) as one zip
 * archive: their Xml objects in XStream form in OBJECTS_ENTRY, categories first, then the reports
 * (with those the dashboards place), then the dashboards, and each report's content under the path
 * its XmlReport names. ImportReportServlet reads it back.
 */
public class ExportReportServlet extends AbstractReportServlet {

	private static final long serialVersionUID = 1L;

	public static final String OBJECTS_ENTRY = "objects.xml";

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		// Keyed by id in insertion order, so a report that is both picked and placed by a
		// dashboard is exported once, at its first position; reportIds=4 with a dashboard holding
		// 4 and 9 gives 4 then 9.
		Map<Long, Report> reports = new LinkedHashMap<Long, Report>();
		for (String id : ids(req.getParameter("reportIds"))) {
			Report report = getReportService().findReportById(Long.valueOf(id));
			reports.put(report.getId(), report);
		}
		List<Dashboard> dashboards = new ArrayList<Dashboard>();
		for (String id : ids(req.getParameter("dashboardIds"))) {
			Dashboard dashboard = getReportService().findDashboardById(Long.valueOf(id));
			dashboards.add(dashboard);
			// Every column and placement is walked so that the dashboard's reports go into the
			// archive with it, since toXml names them only by report name.
			for (DashboardColumn column : dashboard.getColumns()) {
				for (DashboardReport dashboardReport : column.getDashboardReports()) {
					reports.put(dashboardReport.getReport().getId(), dashboardReport.getReport());
				}
			}
		}

		// Keyed by category name, so a category shared by several reports or dashboards is added
		// once; a repeated put replaces the value but keeps its first position.
		Map<String, XmlReportCategory> categories = new LinkedHashMap<String, XmlReportCategory>();
		List<Object> reportObjects = new ArrayList<Object>();
		// The archive is built in a byte buffer and sent only when complete, so sendFile can set
		// its exact length.
		ByteArrayOutputStream archive = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(archive);
		for (Report report : reports.values()) {
			XmlReport xr = new XmlReport();
			xr.setName(report.getName());
			xr.setHidden(report.getHidden());
			xr.setReportCategoryName(category(categories, report.getCategory()));
			if (report.getReportingSystem() != null) {
				xr.setReportingSystem(report.getReportingSystem().getName());
			}
			xr.setReportParams(params(report.getParams()));
			if (report.getReportContent() != null) {
				// The entry path uses the report id, which stays distinct when two reports share a
				// name; the path is stored on the XmlReport so the reader can match bytes to
				// report.
				xr.setReportContentPath("reports/" + report.getId() + ".rptdesign");
				zip.putNextEntry(new ZipEntry(xr.getReportContentPath()));
				zip.write(report.getReportContent());
			}
			// A report without content still gets an XmlReport, with no content path.
			reportObjects.add(xr);
		}
		List<Object> dashboardObjects = new ArrayList<Object>();
		for (Dashboard dashboard : dashboards) {
			dashboardObjects.add(toXml(dashboard, categories));
		}
		// Entries that name others come after them.
		List<Object> objects = new ArrayList<Object>(categories.values());
		objects.addAll(reportObjects);
		objects.addAll(dashboardObjects);

		// Written after every content entry, as UTF-8 bytes.
		zip.putNextEntry(new ZipEntry(OBJECTS_ENTRY));
		zip.write(new XStream().toXML(objects).getBytes("UTF-8"));
		// Closing the zip writes its central directory, so the buffer holds a complete archive
		// only after this.
		zip.close();
		sendFile(resp, "reports.zip", archive.toByteArray());
	}

	protected String[] ids(String ids) {
		// Null or blank gives no ids; otherwise the text is split on commas as it stands, e.g.
		// "3,7" gives "3" and "7".
		return ids == null || ids.trim().length() == 0 ? new String[0] : ids.split(",");
	}

	/**
	 * Adds the category to those exported and gives its name, or null for none.
	 */
	protected String category(Map<String, XmlReportCategory> categories, ReportCategory category) {
		// No category gives no name and leaves the map unchanged.
		if (category == null) {
			return null;
		}
		XmlReportCategory xrc = new XmlReportCategory();
		xrc.setName(category.getName());
		categories.put(xrc.getName(), xrc);
		return xrc.getName();
	}

	/**
	 * Copies each parameter into its XML form, in the set's iteration order, giving a chooser by
	 * its name and leaving it unset when there is none.
	 */
	protected List<XmlReportParam> params(Set<ReportParam> params) {
		List<XmlReportParam> result = new ArrayList<XmlReportParam>();
		for (ReportParam param : params) {
			XmlReportParam xrp = new XmlReportParam();
			xrp.setName(param.getName());
			xrp.setAsk(param.isAsk());
			xrp.setPrompt(param.getPrompt());
			xrp.setDefault(param.getDefault());
			if (param.getChooser() != null) {
				xrp.setChooser(param.getChooser().getName());
			}
			result.add(xrp);
		}
		return result;
	}

	/**
	 * Mirrors the column, placement and binding tree into XML objects, referring to reports,
	 * parameters and categories by name rather than by id.
	 */
	protected XmlDashboard toXml(Dashboard dashboard, Map<String, XmlReportCategory> categories) {
		XmlDashboard xd = new XmlDashboard();
		xd.setName(dashboard.getName());
		xd.setHidden(dashboard.getHidden());
		xd.setReportCategoryName(category(categories, dashboard.getCategory()));
		xd.setReportParams(params(dashboard.getParams()));
		for (DashboardColumn column : dashboard.getColumns()) {
			XmlDashboardColumn xdc = new XmlDashboardColumn();
			xdc.setIndex(column.getIndex());
			xdc.setWidth(column.getWidth());
			for (DashboardReport dashboardReport : column.getDashboardReports()) {
				XmlDashboardReport xdr = new XmlDashboardReport();
				xdr.setReportName(dashboardReport.getReport().getName());
				xdr.setTitle(dashboardReport.getTitle());
				xdr.setRowIndex(dashboardReport.getRowIndex());
				xdr.setHeight(dashboardReport.getHeight());
				for (DashboardParamBinding binding : dashboardReport.getDashboardParamBindings()) {
					XmlDashboardParamBinding xdpb = new XmlDashboardParamBinding();
					// Either side of a binding may be absent, and an absent side leaves that name
					// unset.
					if (binding.getDashboardParam() != null) {
						xdpb.setDashboardParamName(binding.getDashboardParam().getName());
					}
					if (binding.getReportParam() != null) {
						xdpb.setReportParamName(binding.getReportParam().getName());
					}
					xdr.getDashboardParamBindings().add(xdpb);
				}
				xdc.getDashboardReports().add(xdr);
			}
			xd.getDashboardColumns().add(xdc);
		}
		return xd;
	}
}
