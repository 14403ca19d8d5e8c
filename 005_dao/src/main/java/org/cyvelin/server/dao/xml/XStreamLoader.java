/*
 * Builds a small sample of the XML import objects in memory and prints their XStream serialisation
 * to standard output. The sample holds a reporting system, then a report with two params, then a
 * dashboard. The dashboard has one dashboard param and one column, and that column holds one
 * report with one param binding. The printed list has the collection form that PerfDaoImpl.initDao
 * reads back with XStream.fromXML. The dashboard report refers to the sample report by name,
 * matching how the dashboard loader resolves reports.
 */
package org.cyvelin.server.dao.xml;

import com.thoughtworks.xstream.XStream;

import java.util.ArrayList;

import org.cyvelin.server.xml.XmlDashboard;
import org.cyvelin.server.xml.XmlDashboardColumn;
import org.cyvelin.server.xml.XmlDashboardParamBinding;
import org.cyvelin.server.xml.XmlDashboardReport;
import org.cyvelin.server.xml.XmlReport;
import org.cyvelin.server.xml.XmlReportParam;
import org.cyvelin.server.xml.XmlReportingSystem;

public class XStreamLoader {

	public static void main(String[] args) {
		XStream x = new XStream();

		ArrayList<Object> datas = new ArrayList<Object>();

		XmlReportingSystem xrs = new XmlReportingSystem();
		xrs.setName("BIRT");
		xrs.setHandler("org.cyvelin.BirtReportingSystemHandler");
		datas.add(xrs);

		XmlReport xr = new XmlReport();
		xr.setName("reportName");
		XmlReportParam xrp = new XmlReportParam();
		xrp.setName("paramName");
		xr.getReportParams().add(xrp);

		XmlReportParam xrp2 = new XmlReportParam();
		xrp2.setName("paramName");
		xr.getReportParams().add(xrp2);

		datas.add(xr);

		XmlDashboard xd = new XmlDashboard();
		xd.setName("dashName");
		xd.setReportCategoryName("catName");

		XmlDashboardColumn xdc = new XmlDashboardColumn();
		xdc.setIndex(1);
		xdc.setWidth(1);
		xd.getDashboardColumns().add(xdc);

		XmlDashboardReport xdr = new XmlDashboardReport();
		xdr.setHeight(100);
		xdr.setReportName("reportName");
		xdr.setRowIndex(1);
		xdr.setTitle("reportTitle");
		xdc.getDashboardReports().add(xdr);

		XmlDashboardParamBinding xdpb = new XmlDashboardParamBinding();
		xdpb.setDashboardParamName("dashParamName");
		xdpb.setReportParamName("reportParamName");
		xdr.getDashboardParamBindings().add(xdpb);

		XmlReportParam xdp = new XmlReportParam();
		xdp.setName("paramName");
		xd.getReportParams().add(xdp);

		datas.add(xd);

		String xml = x.toXML(datas);
		System.out.println(xml);
	}

}
