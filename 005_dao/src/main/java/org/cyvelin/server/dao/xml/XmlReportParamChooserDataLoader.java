/*
 * Stores a ReportParamChooser from its XML form, keyed by name. It copies the name plus both class
 * names. A chooser that already exists keeps its stored class names, even when the XML lists
 * different ones.
 */
package org.cyvelin.server.dao.xml;

import org.cyvelin.server.bo.ReportParamChooser;
import org.cyvelin.server.dao.ReportDao;
import org.cyvelin.server.xml.XmlReportParamChooser;

public class XmlReportParamChooserDataLoader implements XmlDataLoader {

	protected ReportDao mReportDao = null;

	public void loadData(Object data, XmlResourceLoader resourceLoader) {
		XmlReportParamChooser xpc = (XmlReportParamChooser) data;

		ReportParamChooser pc = mReportDao.findReportParamChooserByName(xpc.getName());
		if (pc == null) {
			pc = new ReportParamChooser();
			pc.setName(xpc.getName());
			pc.setChooserClass(xpc.getChooserClass());
			pc.setChooserAdminClass(xpc.getChooserAdminClass());
			mReportDao.saveReportParamChooser(pc);
		}
	}

	public ReportDao getReportDao() {
		return mReportDao;
	}

	public void setReportDao(ReportDao reportDao) {
		mReportDao = reportDao;
	}

}
