/*
 * Stores a ReportCategory from its XML form, keyed by name, so repeated imports never duplicate a
 * category. An existing category with the same name is left as it is.
 */
package org.cyvelin.server.dao.xml;

import org.cyvelin.server.bo.ReportCategory;
import org.cyvelin.server.dao.ReportDao;
import org.cyvelin.server.xml.XmlReportCategory;

public class XmlReportCategoryDataLoader implements XmlDataLoader {

	protected ReportDao mReportDao = null;

	public void loadData(Object data, XmlResourceLoader resourceLoader) {
		XmlReportCategory xrc = (XmlReportCategory) data;

		ReportCategory rc = mReportDao.findReportCategoryByName(xrc.getName());
		if (rc == null) {
			rc = new ReportCategory();
			rc.setName(xrc.getName());
			mReportDao.saveReportCategory(rc);
		}

	}

	public ReportDao getReportDao() {
		return mReportDao;
	}

	public void setReportDao(ReportDao reportDao) {
		mReportDao = reportDao;
	}

}
