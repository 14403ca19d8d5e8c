/*
 * Turns one XmlDashboard into a Dashboard entity graph, but only when no dashboard with that name
 * exists yet. Params, columns, column reports and param bindings are all built in memory, and the
 * whole graph goes to a single saveDashboard call. Category, chooser and report are found by name,
 * so those entities must already be stored. A named report that is missing leaves the binding loop
 * with no params to read.
 */
package org.cyvelin.server.dao.xml;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.cyvelin.server.bo.Dashboard;
import org.cyvelin.server.bo.DashboardColumn;
import org.cyvelin.server.bo.DashboardParamBinding;
import org.cyvelin.server.bo.DashboardReport;
import org.cyvelin.server.bo.Report;
import org.cyvelin.server.bo.ReportParam;
import org.cyvelin.server.dao.ReportDao;
import org.cyvelin.server.xml.XmlDashboard;
import org.cyvelin.server.xml.XmlDashboardColumn;
import org.cyvelin.server.xml.XmlDashboardParamBinding;
import org.cyvelin.server.xml.XmlDashboardReport;
import org.cyvelin.server.xml.XmlReportParam;

public class XmlDashboardDataLoader implements XmlDataLoader {

	protected static Log sLog = LogFactory.getLog(XmlDashboardDataLoader.class);

	protected ReportDao mReportDao = null;

	public void loadData(Object data, XmlResourceLoader resourceLoader) {
		XmlDashboard xd = (XmlDashboard) data;

		Dashboard d = mReportDao.findDashboardByName(xd.getName());
		if (d == null) {
			d = new Dashboard();
			d.setName(xd.getName());
			d.setHidden(xd.getHidden());
			d.setCategory(mReportDao.findReportCategoryByName(xd.getReportCategoryName()));

			// Import report params
			for (XmlReportParam xrp : xd.getReportParams()) {
				ReportParam rp = new ReportParam();
				rp.setName(xrp.getName());
				rp.setAsk(xrp.isAsk());
				rp.setPrompt(xrp.getPrompt());
				rp.setDefault(xrp.getDefault());
				rp.setChooser(mReportDao.findReportParamChooserByName(xrp.getChooser()));
				rp.setDashboard(d);

				d.getParams().add(rp);
			}

			// Import Dashboard columns
			for (XmlDashboardColumn xdc : xd.getDashboardColumns()) {
				DashboardColumn dc = new DashboardColumn();
				dc.setDashboard(d);
				dc.setIndex(xdc.getIndex());
				dc.setWidth(xdc.getWidth());

				d.getColumns().add(dc);

				// Import Dashboard reports
				for (XmlDashboardReport xdr : xdc.getDashboardReports()) {
					DashboardReport dr = new DashboardReport();
					dr.setDashboardColumn(dc);
					dr.setHeight(xdr.getHeight());

					// This report must already exist when bindings are present, since its params
					// are read in the binding loop.
					Report report = mReportDao.findReportByName(xdr.getReportName());
					dr.setReport(report);
					dr.setRowIndex(xdr.getRowIndex());
					dr.setTitle(xdr.getTitle());

					dc.getDashboardReports().add(dr);

					// Import Dashboard params bindings
					for (XmlDashboardParamBinding xdpb : xdr.getDashboardParamBindings()) {
						DashboardParamBinding dpb = new DashboardParamBinding();
						dr.getDashboardParamBindings().add(dpb);

						dpb.setDashboardReport(dr);

						ReportParam dashboardParam = null;
						ReportParam reportParam = null;

						// Both searches scan the whole list without breaking, so with duplicate
						// names the last match wins, and an unmatched name leaves the side null.
						for (ReportParam p : d.getParams()) {
							if (p.getName().equals(xdpb.getDashboardParamName())) {
								dashboardParam = p;
							}
						}

						for (ReportParam p : report.getParams()) {
							if (p.getName().equals(xdpb.getReportParamName())) {
								reportParam = p;
							}
						}

						dpb.setDashboardParam(dashboardParam);
						dpb.setReportParam(reportParam);
					}

				}
			}

			mReportDao.saveDashboard(d);
		}

	}

	public ReportDao getReportDao() {
		return mReportDao;
	}

	public void setReportDao(ReportDao reportDao) {
		mReportDao = reportDao;
	}

}
