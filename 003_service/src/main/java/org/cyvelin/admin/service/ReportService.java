package org.cyvelin.admin.service;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;

import org.cyvelin.server.bo.Dashboard;
import org.cyvelin.server.bo.Report;
import org.cyvelin.server.bo.ReportCategory;
import org.cyvelin.server.bo.ReportParamChooser;
import org.cyvelin.server.bo.ReportingSystem;

/**
 * Service interface for manipulating reports objects.
 */
public interface ReportService {

    /**
     * Deletes a report category.
     * @param cat the object category to delete
     */
    public void deleteReportCategory(ReportCategory cat);

    /**
     * Creates a report category.
     * @param cat the object category to create
     */
    public ReportCategory createReportCategory(ReportCategory cat);

    /**
     * Updates a report category.
     * @param cat the object category to update
     */
    public ReportCategory updateReportCategory(ReportCategory cat);

    /**
     * Returns the report categories.
     * @return the report categories
     */
    public Collection<ReportCategory> getReportCategories();

    /**
     * Deletes a report.
     * @param report the object report to delete
     */
    public void deleteReport(Report report);

    /**
     * Creates a report.
     * @param report the object report to create
     */
    public Report createReport(Report report);

    /**
     * Updates a report.
     * @param report the object report to update
     */
    public Report updateReport(Report report);

    /**
     * Returns the reports.
     * @return the reports
     */
    public Collection<Report> getReports();

    /**
     * Returns the report with given ID.
     * @param id the report ID
     * @return the report
     */
    public Report findReportById(Long id);

    /**
     * Deletes a dashboard.
     * @param dashboard the object dashboard to delete
     */
    public void deleteDashboard(Dashboard dashboard);

    /**
     * Creates a dashboard.
     * @param dashboard the object dashboard to create
     */
    public Dashboard createDashboard(Dashboard dashboard);

    /**
     * Updates a dashboard.
     * @param dashboard the object dashboard to update
     */
    public Dashboard updateDashboard(Dashboard dashboard);

    /**
     * Returns the dashboards.
     * @return the dashboards
     */
    public Collection<Dashboard> getDashboards();

    /**
     * Returns the dashboard with given ID.
     * @param id the dashboard ID
     * @return the dashboard
     */
    public Dashboard findDashboardById(Long id);

    /**
     * Returns the reporting systems.
     * @return the reporting systems
     */
    public Collection<ReportingSystem> getReportingSystems();
    
    /**
     * Returns the available report parameter choosers.
     * @return the report parameters' choosers
     */
    public Collection<ReportParamChooser> getReportParamChoosers();

    /**
     * Imports reports from the given objects and files.
     * @param objects the objects
     * @param files the files, by name
     */
    public void importReports(Collection<Object> objects, Map<String, byte[]> files) throws IOException;

}
