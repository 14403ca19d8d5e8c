/*
 * Builds XML-side objects in memory and stores them through ReportDao.loadObjects: a category, a
 * report with one param, and a dashboard with one column holding that report. References go by
 * name: the report and the dashboard name their category, the dashboard report names the report,
 * and its binding names a dashboard param and a report param. The list puts each object after
 * those it names. The assertions read the stored entities back and follow each reference to its
 * stored target. A second load of the same objects checks that what exists is left as it is.
 */
package org.cyvelin.server.dao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

import org.cyvelin.server.bo.Dashboard;
import org.cyvelin.server.bo.DashboardColumn;
import org.cyvelin.server.bo.DashboardParamBinding;
import org.cyvelin.server.bo.DashboardReport;
import org.cyvelin.server.bo.Report;
import org.cyvelin.server.bo.ReportParam;
import org.cyvelin.server.dao.xml.XmlResourceLoader;
import org.cyvelin.server.xml.XmlDashboard;
import org.cyvelin.server.xml.XmlDashboardColumn;
import org.cyvelin.server.xml.XmlDashboardParamBinding;
import org.cyvelin.server.xml.XmlDashboardReport;
import org.cyvelin.server.xml.XmlReport;
import org.cyvelin.server.xml.XmlReportCategory;
import org.cyvelin.server.xml.XmlReportParam;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Objects read from XML are stored through their loaders, resolving each other by name.
 */
public class ReportDaoTest extends AbstractContextTest {

	@Autowired
	protected ReportDao mReportDao;

	@Test
	public void loadObjectsStoresCategoryReportAndDashboard() {
		String cat = unique("cat");
		String name = unique("report");
		XmlReportCategory xrc = new XmlReportCategory();
		xrc.setName(cat);

		XmlReport xr = new XmlReport();
		xr.setName(name);
		xr.setReportCategoryName(cat);
		// The reporting system is named, not created here; the start-up data holds BIRT.
		xr.setReportingSystem("BIRT");
		// This path is handed to the resource loader, and the bytes it returns become the report
		// content.
		xr.setReportContentPath("reports/r.rptdesign");
		// The chooser is named too and must already be stored, as "Date" is.
		xr.getReportParams().add(param("from", "Date"));

		XmlDashboard xd = new XmlDashboard();
		xd.setName(unique("dash"));
		xd.setReportCategoryName(cat);
		xd.getReportParams().add(param("day", "DateTime"));
		XmlDashboardColumn xdc = new XmlDashboardColumn();
		xdc.setIndex(0);
		xdc.setWidth(2);
		xd.getDashboardColumns().add(xdc);
		XmlDashboardReport xdr = new XmlDashboardReport();
		xdr.setReportName(name);
		xdr.setTitle("Title");
		xdr.setRowIndex(0);
		xdr.setHeight(300);
		xdc.getDashboardReports().add(xdr);
		XmlDashboardParamBinding xdpb = new XmlDashboardParamBinding();
		xdpb.setDashboardParamName("day");
		xdpb.setReportParamName("from");
		xdr.getDashboardParamBindings().add(xdpb);

		Collection<Object> objects = new ArrayList<Object>();
		objects.add(xrc);
		objects.add(xr);
		objects.add(xd);
		// Arbitrary bytes, compared later with the stored report content.
		final byte[] content = { 1, 2, 3 };
		mReportDao.loadObjects(objects, new XmlResourceLoader() {
			// The loader is asked only for the report's content path.
			public byte[] loadResource(String resourceName) throws IOException {
				assertEquals("reports/r.rptdesign", resourceName);
				return content;
			}
		});

		Report report = mReportDao.findReportByName(name);
		assertEquals(cat, report.getCategory().getName());
		assertEquals("BIRT", report.getReportingSystem().getName());
		assertArrayEquals(content, report.getReportContent());
		// The report has exactly one param, so the first from the iterator is that one.
		ReportParam from = report.getParams().iterator().next();
		assertEquals("Date", from.getChooser().getName());
		// The ask flag comes through from the XML as false.
		assertFalse(from.isAsk());

		Dashboard dashboard = mReportDao.findDashboardByName(xd.getName());
		assertEquals(cat, dashboard.getCategory().getName());
		ReportParam day = dashboard.getParams().iterator().next();
		DashboardColumn column = dashboard.getColumns().iterator().next();
		// The width of 2 set on the XML column is stored with it.
		assertEquals(Integer.valueOf(2), column.getWidth());
		DashboardReport dr = column.getDashboardReports().iterator().next();
		assertEquals(report.getId(), dr.getReport().getId());
		assertEquals(Integer.valueOf(300), dr.getHeight());
		DashboardParamBinding binding = dr.getDashboardParamBindings().iterator().next();
		// The binding's names "day" and "from" are resolved to the stored dashboard param and
		// report param.
		assertEquals(day.getId(), binding.getDashboardParam().getId());
		assertEquals(from.getId(), binding.getReportParam().getId());

		// Loading the same objects again leaves what exists as it is.
		mReportDao.loadObjects(objects, null);
		// Still one param, so loading again added no duplicate.
		assertSame(1, mReportDao.findReportByName(name).getParams().size());
	}

	/**
	 * A param named for a chooser that is already stored, with ask set to false.
	 */
	protected XmlReportParam param(String name, String chooser) {
		XmlReportParam xrp = new XmlReportParam();
		xrp.setName(name);
		xrp.setChooser(chooser);
		xrp.setAsk(false);
		return xrp;
	}
}
