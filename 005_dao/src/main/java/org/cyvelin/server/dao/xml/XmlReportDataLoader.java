/*
 * Turns one XmlReport into a Report with its params, but only when no report with that name
 * exists. Category, reporting system and param choosers are found by name, so they must be loaded
 * first. Content is read through the given resource loader.
 */
package org.cyvelin.server.dao.xml;

import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.cyvelin.server.bo.Report;
import org.cyvelin.server.bo.ReportParam;
import org.cyvelin.server.dao.ReportDao;
import org.cyvelin.server.xml.XmlReport;
import org.cyvelin.server.xml.XmlReportParam;

public class XmlReportDataLoader implements XmlDataLoader {

	protected static Log sLog = LogFactory.getLog(XmlReportDataLoader.class);

	protected ReportDao mReportDao = null;

	public void loadData(Object data, XmlResourceLoader resourceLoader) {
		XmlReport xr = (XmlReport) data;

		Report r = mReportDao.findReportByName(xr.getName());
		if (r == null) {
			r = new Report();
			r.setName(xr.getName());
			r.setHidden(xr.getHidden());
			r.setCategory(mReportDao.findReportCategoryByName(xr.getReportCategoryName()));
			r.setReportingSystem(mReportDao.findReportingSystemByName(xr.getReportingSystem()));

			// A failed content read is only logged, so the report is still saved, just without
			// content.
			if (xr.getReportContentPath() != null) {
				try {
					r.setReportContent(resourceLoader.loadResource(xr.getReportContentPath()));
				} catch (IOException e) {
					sLog.error("Error when importing report content for report : " + xr.getName(), e);
				}
			}

			// Import report params
			for (XmlReportParam xrp : xr.getReportParams()) {
				ReportParam rp = new ReportParam();
				rp.setName(xrp.getName());
				rp.setAsk(xrp.isAsk());
				rp.setPrompt(xrp.getPrompt());
				rp.setDefault(xrp.getDefault());
				rp.setChooser(mReportDao.findReportParamChooserByName(xrp.getChooser()));
				rp.setReport(r);

				r.getParams().add(rp);
			}

			mReportDao.saveReport(r);
		}

	}

	public ReportDao getReportDao() {
		return mReportDao;
	}

	public void setReportDao(ReportDao reportDao) {
		mReportDao = reportDao;
	}

}
