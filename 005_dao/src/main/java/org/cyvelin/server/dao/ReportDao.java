/*
 * Declares storage operations for the reporting model: report categories, reports, dashboards,
 * reporting systems and report parameter choosers. It also declares a bulk loadObjects that takes
 * a collection of objects and an XmlResourceLoader. Categories, reports and dashboards have the
 * full save, update, remove and lookup set. Reporting systems and parameter choosers only have
 * save and lookup by id, by name or all.
 */
package org.cyvelin.server.dao;

import java.util.Collection;

import org.cyvelin.server.bo.Dashboard;
import org.cyvelin.server.bo.Report;
import org.cyvelin.server.bo.ReportCategory;
import org.cyvelin.server.bo.ReportParamChooser;
import org.cyvelin.server.bo.ReportingSystem;
import org.cyvelin.server.dao.xml.XmlResourceLoader;

/**
 *
 *
 * Appellation : ReportDao <br>
 * <p>
 * Description :
 * <p>
 * Report DAO
 */
public interface ReportDao {
    /**
     * Loads objects.
     */
    void loadObjects(Collection<Object> objectsToLoad,
	    XmlResourceLoader rl);

    /**
     * Saves a report category.
     */
    ReportCategory saveReportCategory(ReportCategory category);

    ReportCategory updateReportCategory(ReportCategory category);

    void removeReportCategory(ReportCategory category);

    ReportCategory findReportCategoryById(Long categoryId);

    ReportCategory findReportCategoryByName(String categoryName);

    Collection<ReportCategory> findAllReportCategories();

    Report saveReport(Report report);

    Report updateReport(Report report);

    void removeReport(Report report);

    Report findReportById(Long reportId);

    /**
     * Reports are looked up by name alone, with no category in the signature.
     */
    Report findReportByName(String reportName);

    Collection<Report> findAllReports();

    Dashboard saveDashboard(Dashboard dashboard);

    Dashboard updateDashboard(Dashboard dashboard);

    void removeDashboard(Dashboard dashboard);

    Dashboard findDashboardById(Long dashboardId);

    Dashboard findDashboardByName(String dashboardName);

    Collection<Dashboard> findAllDashboards();

    /**
     * The interface declares no update or remove for reporting systems or parameter choosers.
     */
    ReportingSystem saveReportingSystem(ReportingSystem reportingSystem);

    ReportingSystem findReportingSystemById(Long reportingSystemId);

    ReportingSystem findReportingSystemByName(String reportingSystemName);

    Collection<ReportingSystem> findAllReportingSystems();

    ReportParamChooser saveReportParamChooser(
	    ReportParamChooser reportParamChooser);

    ReportParamChooser findReportParamChooserById(
	    Long reportParamChooserId);

    ReportParamChooser findReportParamChooserByName(
	    String reportParamChooserName);

    Collection<ReportParamChooser> findAllReportParamChoosers();
}
