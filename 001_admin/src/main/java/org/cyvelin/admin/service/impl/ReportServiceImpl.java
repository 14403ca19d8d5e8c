/*
 * Exposes report categories, reports, dashboards, reporting systems and parameter choosers by
 * passing each call straight to the injected ReportDao, with no logic of its own. Write operations
 * and several lookups carry @Transactional with REQUIRED propagation, so they join a running
 * transaction or start one. The category list, reporting systems, choosers and the import carry no
 * annotation. Every method needs the DAO to be set through setReportDao first.
 */
package org.cyvelin.admin.service.impl;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;

import org.cyvelin.admin.service.ReportService;
import org.cyvelin.server.bo.Dashboard;
import org.cyvelin.server.bo.Report;
import org.cyvelin.server.bo.ReportCategory;
import org.cyvelin.server.bo.ReportParamChooser;
import org.cyvelin.server.bo.ReportingSystem;
import org.cyvelin.server.dao.ReportDao;
import org.cyvelin.server.dao.xml.XmlResourceLoader;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Implementation of the reporting service.
 * 
 */
public class ReportServiceImpl implements ReportService {

    /**
     * Receives every call of this service; it stays null until setReportDao runs, and any method
     * called before then throws a NullPointerException.
     */
    protected ReportDao mReportDao = null;

    protected PlatformTransactionManager mTransactionManager = null;

    /*
     * This service is transactional
     */

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public ReportCategory createReportCategory(ReportCategory cat) {
        return mReportDao.saveReportCategory(cat);
    }

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public void deleteReportCategory(ReportCategory cat) {
        mReportDao.removeReportCategory(cat);
    }

    public Collection<ReportCategory> getReportCategories() {
        return mReportDao.findAllReportCategories();
    }

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public ReportCategory updateReportCategory(ReportCategory cat) {
        return mReportDao.updateReportCategory(cat);
    }

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public Report createReport(Report report) {
        return mReportDao.saveReport(report);
    }

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public void deleteReport(Report report) {
        mReportDao.removeReport(report);
    }

    /**
     * Marked as a read-write REQUIRED transaction like the writes, even though it only reads.
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public Collection<Report> getReports() {
        return mReportDao.findAllReports();
    }

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public Report updateReport(Report report) {
        return mReportDao.updateReport(report);
    }

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public Report findReportById(Long reportId) {
        return mReportDao.findReportById(reportId);
    }

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public Dashboard createDashboard(Dashboard dashboard) {
        return mReportDao.saveDashboard(dashboard);
    }

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public void deleteDashboard(Dashboard dashboard) {
        mReportDao.removeDashboard(dashboard);
    }

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public Dashboard findDashboardById(Long dashboardId) {
        return mReportDao.findDashboardById(dashboardId);
    }

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public Collection<Dashboard> getDashboards() {
        return mReportDao.findAllDashboards();
    }

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public Dashboard updateDashboard(Dashboard dashboard) {
        return mReportDao.updateDashboard(dashboard);
    }

    /*
     * Not transactional
     */

    public Collection<ReportingSystem> getReportingSystems() {
        // Like the choosers and the import below, this lookup starts no transaction of its own.
        return mReportDao.findAllReportingSystems();
    }

    public Collection<ReportParamChooser> getReportParamChoosers() {
        return mReportDao.findAllReportParamChoosers();
    }

    /**
     * Adapts the resources map to the XmlResourceLoader the DAO expects: each resource path is
     * looked up as a map key, and a path missing from the map yields null rather than an
     * IOException.
     */
    public void importReports(Collection<Object> objects, final Map<String, byte[]> resources) throws IOException {
        mReportDao.loadObjects(objects, new XmlResourceLoader() {
            public byte[] loadResource(String resourcePath) throws IOException {
                // Called back by the DAO for each resource it needs; the returned bytes are the
                // array held in the map, not a copy.
                return resources.get(resourcePath);
            }
        });
    }

    /*
     * Injection
     */

    public ReportDao getReportDao() {
        return mReportDao;
    }

    /**
     * Must be called before any service method, because the DAO is the only collaborator those
     * methods use.
     */
    public void setReportDao(ReportDao reportDao) {
        mReportDao = reportDao;
    }

    public PlatformTransactionManager getTransactionManager() {
        return mTransactionManager;
    }

    public void setTransactionManager(PlatformTransactionManager transactionManager) {
        this.mTransactionManager = transactionManager;
    }

}
