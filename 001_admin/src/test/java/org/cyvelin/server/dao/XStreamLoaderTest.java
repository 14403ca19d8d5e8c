/*
 * Captures what XStreamLoader.main prints to standard output and parses it back with a plain
 * XStream. It checks the three sample objects the printed list holds: a reporting system, a report
 * with two params, and a dashboard whose first column's report binds a report param.
 */
package org.cyvelin.server.dao;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.cyvelin.server.dao.xml.XStreamLoader;
import org.cyvelin.server.xml.XmlDashboard;
import org.cyvelin.server.xml.XmlDashboardReport;
import org.cyvelin.server.xml.XmlReport;
import org.cyvelin.server.xml.XmlReportingSystem;
import org.junit.Test;

import com.thoughtworks.xstream.XStream;

/**
 * The sample XML that XStreamLoader prints reads back into the same objects.
 */
public class XStreamLoaderTest {

	@Test
	public void printedXmlReadsBack() {
		// Standard output is swapped for a buffer and restored in the finally block even if main
		// throws, so later output goes to the console again.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			XStreamLoader.main(new String[0]);
		} finally {
			System.setOut(out);
		}

		// The printed text is a single list, in the order reporting system, report, dashboard.
		List<?> datas = (List<?>) new XStream().fromXML(printed.toString());
		assertEquals(3, datas.size());
		assertEquals("org.cyvelin.BirtReportingSystemHandler", ((XmlReportingSystem) datas.get(0)).getHandler());
		assertEquals(2, ((XmlReport) datas.get(1)).getReportParams().size());
		XmlDashboard xd = (XmlDashboard) datas.get(2);
		assertEquals("catName", xd.getReportCategoryName());
		XmlDashboardReport xdr = xd.getDashboardColumns().get(0).getDashboardReports().get(0);
		assertEquals("reportName", xdr.getReportName());
		assertEquals("reportParamName", xdr.getDashboardParamBindings().get(0).getReportParamName());
	}
}
