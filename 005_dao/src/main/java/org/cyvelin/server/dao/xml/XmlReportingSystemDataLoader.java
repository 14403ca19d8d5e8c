package org.cyvelin.server.dao.xml;

import org.cyvelin.server.bo.ReportingSystem;
import org.cyvelin.server.dao.ReportDao;
import org.cyvelin.server.xml.XmlReportingSystem;

public class XmlReportingSystemDataLoader implements XmlDataLoader {

    protected ReportDao mReportDao = null;

    /**
     * Needs setReportDao called first.
     */
    public void loadData(Object data, XmlResourceLoader resourceLoader) {
        XmlReportingSystem xrs = (XmlReportingSystem)data;
        ReportingSystem rs = mReportDao.findReportingSystemByName(xrs.getName());
        // Creates only when no system has this name; an existing one keeps its stored handler, so
        // reloads never update it.
        if (rs == null) {
            rs = new ReportingSystem();
            rs.setName(xrs.getName());
            rs.setHandler(xrs.getHandler());
            mReportDao.saveReportingSystem(rs);
        }
    }

    public ReportDao getReportDao() {
        return mReportDao;
    }

    public void setReportDao(ReportDao reportDao) {
        this.mReportDao = reportDao;
    }
}
