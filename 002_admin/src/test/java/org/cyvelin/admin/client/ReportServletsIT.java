/*
 * Tests the report file servlets over plain HTTP, seeding and checking rows through the shared sql
 * helper and sending requests through the get, post and read helpers, which ReportScreensIT also
 * calls. The first test builds a report and a dashboard by SQL, uploads the report's content,
 * snapshots both with the REPORT and DASHBOARD queries, exports them, renames the originals and
 * imports the archive twice, expecting the same snapshots each time. The second test expects error
 * answers for an unknown report id and for an archive whose dashboard places a report it doesn't
 * hold, with no partial rows left.
 */
package org.cyvelin.admin.client;

import static org.cyvelin.admin.client.AbstractBrowserIT.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.cyvelin.server.xml.XmlDashboard;
import org.cyvelin.server.xml.XmlDashboardColumn;
import org.cyvelin.server.xml.XmlDashboardParamBinding;
import org.cyvelin.server.xml.XmlDashboardReport;
import org.cyvelin.server.xml.XmlReportCategory;
import org.junit.Test;

import com.thoughtworks.xstream.XStream;

/**
 * Export and import through the report file servlets over HTTP, as the client's forms and download frames
 * call them: an exported archive imported into a database without its objects brings them back,
 * and what can't be taken gets an error answer with nothing stored.
 */
public class ReportServletsIT {

	/**
	 * Paths are appended to this base as they are, so it needs its trailing slash.
	 */
	protected static final String URL = System.getProperty("it.url", "http://localhost:8080/");

	/**
	 * Gives one row per param of 'Exported report'; the inner joins give no row if the category,
	 * system, param or chooser is missing.
	 */
	protected static final String REPORT = "select r.repHidden, c.repCatName, s.repSysName, r.repContent, p.repParName,"
			+ " p.repParAsk, p.repParPrompt, p.repParDefault, ch.repParChName from REP_REPORT r"
			+ " join REP_CAT c on r.repCatId = c.repCatId join REP_SYS s on r.repSysId = s.repSysId"
			+ " join REP_PARAM p on p.repId = r.repId join REP_PAR_CH ch on p.repParChId = ch.repParChId"
			+ " where r.repName = 'Exported report'";

	/**
	 * Gives one row per param binding; the extra conditions on dp and rp keep only bindings whose
	 * dashboard param belongs to this dashboard and whose report param belongs to the placed
	 * report, and r.repName makes the compared rows differ if an import placed the renamed
	 * original.
	 */
	protected static final String DASHBOARD = "select d.dashHidden, c.repCatName, col.dashColIndex, col.dashColWidth,"
			+ " dr.dashRepTitle, dr.dashRepRow, dr.dashRepHeight, r.repName, dp.repParName, rp.repParName from REP_DASH d"
			+ " join REP_CAT c on d.repCatId = c.repCatId join REP_DASH_COL col on col.dashId = d.dashId"
			+ " join REP_DASH_REP dr on dr.dashColId = col.dashColId join REP_REPORT r on dr.repId = r.repId"
			+ " join REP_DASH_PAR_BIND b on b.dashRepId = dr.dashRepId"
			+ " join REP_PARAM dp on b.dashParId = dp.repParId and dp.dashId = d.dashId"
			+ " join REP_PARAM rp on b.repParId = rp.repParId and rp.repId = r.repId where d.dashName = 'Exported dashboard'";

	@Test
	public void exportThenImportBringsBackTheSameObjects() throws Exception {
		sql("insert into REP_CAT (repCatName) values ('Exported category')");
		// The cross join of REP_CAT and REP_SYS is cut by the two names to one row, the new
		// category with the BIRT system.
		sql("insert into REP_REPORT (repName, repHidden, repCatId, repSysId) select 'Exported report', true, repCatId, repSysId"
				+ " from REP_CAT, REP_SYS where repCatName = 'Exported category' and repSysName = 'BIRT'");
		sql("insert into REP_PARAM (repParName, repParAsk, repParPrompt, repParDefault, repParChId, repId) select 'from', true,"
				+ " 'From ?', 'today', repParChId, repId from REP_PAR_CH, REP_REPORT where repParChName = 'Date' and repName = 'Exported report'");
		sql("insert into REP_DASH (dashName, dashHidden, repCatId) select 'Exported dashboard', true, repCatId from REP_CAT"
				+ " where repCatName = 'Exported category'");
		sql("insert into REP_PARAM (repParName, repParAsk, repParChId, dashId) select 'day', false, repParChId, dashId"
				+ " from REP_PAR_CH, REP_DASH where repParChName = 'Date' and dashName = 'Exported dashboard'");
		sql("insert into REP_DASH_COL (dashColIndex, dashColWidth, dashId) select 0, 2, dashId from REP_DASH where dashName = 'Exported dashboard'");
		// Places the report in column 0 at row 0 with height 90.
		sql("insert into REP_DASH_REP (dashRepTitle, dashRepRow, dashRepHeight, dashColId, repId) select 'Exported portlet', 0, 90, dashColId, repId"
				+ " from REP_DASH_COL, REP_DASH d, REP_REPORT where d.dashId = REP_DASH_COL.dashId and dashName = 'Exported dashboard'"
				+ " and repName = 'Exported report'");
		// The cross join binds every param of the dashboard to every param of the placed report;
		// with one each, 'day' is bound to 'from'.
		sql("insert into REP_DASH_PAR_BIND (dashRepId, dashParId, repParId) select dashRepId, dp.repParId, rp.repParId"
				+ " from REP_DASH_REP, REP_PARAM dp, REP_PARAM rp, REP_DASH d where dashRepTitle = 'Exported portlet' and rp.repId = REP_DASH_REP.repId"
				+ " and dp.dashId = d.dashId and dashName = 'Exported dashboard'");
		String reportId = sql("select repId from REP_REPORT where repName = 'Exported report'").get(0).get(0);
		String dashboardId = sql("select dashId from REP_DASH where dashName = 'Exported dashboard'").get(0).get(0);
		// The content is uploaded before the snapshots so that repContent is part of what the
		// export has to carry.
		assertTrue(post("uploadReportServlet", "reportFile", "<report>\u00e9t\u00e9</report>".getBytes("UTF-8"), "reportId", reportId)
				.contains("success=\"true\""));
		List<List<String>> report = sql(REPORT);
		List<List<String>> dashboard = sql(DASHBOARD);
		// Exactly one binding row shows that the seeds joined as intended before anything is
		// exported.
		assertEquals(1, dashboard.size());

		byte[] archive = get("admin/exportReportServlet?reportIds=" + reportId + "&dashboardIds=" + dashboardId);
		// With the names freed, the import has to create new rows, and REPORT and DASHBOARD then
		// see only the imported copies.
		sql("update REP_CAT set repCatName = 'Exported category before' where repCatName = 'Exported category'");
		sql("update REP_REPORT set repName = 'Exported report before' where repName = 'Exported report'");
		sql("update REP_DASH set dashName = 'Exported dashboard before' where dashName = 'Exported dashboard'");
		assertTrue(post("importReportServlet", "importFile", archive).contains("success=\"true\""));
		assertEquals(report, sql(REPORT));
		assertEquals(dashboard, sql(DASHBOARD));

		// What exists by name is left as it is.
		assertTrue(post("importReportServlet", "importFile", archive).contains("success=\"true\""));
		// Equal snapshots after the second import also show that no duplicate was added, since a
		// duplicate would add rows to either query.
		assertEquals(report, sql(REPORT));
		assertEquals(dashboard, sql(DASHBOARD));
	}

	@Test
	public void unknownReportAndBrokenArchiveGetAnErrorAndStoreNothing() throws Exception {
		// A report id of -1 still gets a normal answer, but with success="false".
		assertTrue(post("uploadReportServlet", "reportFile", new byte[] { 1 }, "reportId", "-1").contains("success=\"false\""));
		// getResponseCode reads the status without throwing, so the 404 can be compared.
		assertEquals(HttpURLConnection.HTTP_NOT_FOUND, ((HttpURLConnection) new URL(URL + "admin/downloadReportServlet?reportId=-1")
				.openConnection()).getResponseCode());

		// An archive whose dashboard places a report it doesn't hold, after a category.
		XmlReportCategory category = new XmlReportCategory();
		category.setName("Half imported");
		XmlDashboardReport placed = new XmlDashboardReport();
		placed.setReportName("Not in the archive");
		// A binding with no fields set, under a report name the archive doesn't hold.
		placed.getDashboardParamBindings().add(new XmlDashboardParamBinding());
		XmlDashboardColumn column = new XmlDashboardColumn();
		column.getDashboardReports().add(placed);
		XmlDashboard dashboard = new XmlDashboard();
		dashboard.setName("Half imported");
		dashboard.getDashboardColumns().add(column);
		ByteArrayOutputStream archive = new ByteArrayOutputStream();
		// The archive has the single entry objects.xml holding an XStream list; closing the zip
		// stream writes its end records before toByteArray.
		ZipOutputStream zip = new ZipOutputStream(archive);
		zip.putNextEntry(new ZipEntry("objects.xml"));
		// The category comes first in the list, so it is handled before the dashboard that fails.
		zip.write(new XStream().toXML(new ArrayList<Object>(Arrays.asList(category, dashboard))).getBytes("UTF-8"));
		zip.close();

		assertTrue(post("importReportServlet", "importFile", archive.toByteArray()).contains("success=\"false\""));
		// No 'Half imported' category shows that nothing from a failed import is kept.
		assertEquals("0", sql("select count(*) from REP_CAT where repCatName = 'Half imported'").get(0).get(0));
	}

	protected static byte[] get(String path) throws IOException {
		return read(new URL(URL + path).openStream());
	}

	/**
	 * Copies in 4096-byte chunks until read returns -1, then closes the stream.
	 */
	protected static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	/**
	 * Posts a multipart form with one file and text fields (name, value pairs), as the browser
	 * sends a form; answers the response text.
	 */
	protected static String post(String path, String fileField, byte[] file, String... fields) throws IOException {
		// A boundary taken from nanoTime differs from call to call.
		String boundary = "----part" + System.nanoTime();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// fields holds name and value pairs; an odd count throws ArrayIndexOutOfBoundsException on
		// fields[i + 1].
		for (int i = 0; i < fields.length; i += 2) {
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n" + fields[i + 1]
					+ "\r\n").getBytes("UTF-8"));
		}
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileField
				+ "\"; filename=\"file\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
		body.write(file);
		// The CRLF ends the file data, and the trailing -- marks the last part.
		body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));

		HttpURLConnection connection = (HttpURLConnection) new URL(URL + path).openConnection();
		// Turning on output makes the connection send a POST.
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = connection.getOutputStream();
		body.writeTo(out);
		out.close();
		// getInputStream throws IOException on an error status, so the success="false" checks
		// expect that answer to come with a normal status.
		return new String(read(connection.getInputStream()), "UTF-8");
	}
}
