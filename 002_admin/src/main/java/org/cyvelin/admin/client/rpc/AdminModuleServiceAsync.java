/*
 * Lists the calls the client actually makes. GWT.create on AdminModuleService yields an object of
 * this type, and each method sends its arguments to the server and returns at once, handing the
 * result to the callback later. Every method mirrors the synchronous method of the same name, with
 * the return value moved into the callback's type parameter, so the two interfaces must change
 * together. Responses can come back in any order, so a call that needs another call's result, such
 * as reloading a list after a save, belongs in that call's onSuccess.
 */
package org.cyvelin.admin.client.rpc;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.Collection;

import org.cyvelin.admin.client.reports.form.DashboardForm;
import org.cyvelin.admin.client.reports.form.ReportCategoryForm;
import org.cyvelin.admin.client.reports.form.ReportForm;
import org.cyvelin.admin.client.reports.form.ReportParamChooserForm;
import org.cyvelin.admin.client.reports.form.ReportingSystemForm;
import org.cyvelin.admin.client.scheduling.form.JobDeclarationForm;
import org.cyvelin.admin.client.scheduling.form.JobScheduleForm;
import org.cyvelin.admin.client.settings.form.ApplicationForm;
import org.cyvelin.admin.client.settings.form.ApplicationVersionForm;
import org.cyvelin.admin.client.settings.form.EnvironmentForm;
import org.cyvelin.admin.client.settings.form.HostForm;
import org.cyvelin.admin.client.settings.form.OrganizationForm;

/**
 * Asynchronous side of AdminModuleService. The delete methods return nothing, so they take a
 * callback of any type: its onSuccess receives null.
 */
public interface AdminModuleServiceAsync {

	/**
	 * Settings. Each save or update returns the stored object as the server sees it after the
	 * call.
	 */
	void saveEnvironment(EnvironmentForm envForm, AsyncCallback<EnvironmentForm> callback);

	/**
	 * A failed delete still reports through onFailure, the only signal that the object was not
	 * removed.
	 */
	void deleteEnvironment(EnvironmentForm envForm, AsyncCallback<?> callback);

	/**
	 * The collection reaches onSuccess; this method itself returns before the server has answered.
	 */
	void getEnvironments(AsyncCallback<Collection<EnvironmentForm>> callback);

	void updateEnvironment(EnvironmentForm envForm, AsyncCallback<EnvironmentForm> callback);

	void saveOrganization(OrganizationForm orgForm, AsyncCallback<OrganizationForm> callback);

	void updateOrganization(OrganizationForm orgForm, AsyncCallback<OrganizationForm> callback);

	void deleteOrganization(OrganizationForm orgForm, AsyncCallback<?> callback);

	void getOrganizations(AsyncCallback<Collection<OrganizationForm>> callback);

	void deleteHost(HostForm hostForm, AsyncCallback<?> callback);

	void getHosts(AsyncCallback<Collection<HostForm>> callback);

	void saveHost(HostForm hostForm, AsyncCallback<HostForm> callback);

	void updateHost(HostForm hostForm, AsyncCallback<HostForm> callback);

	void deleteApplication(ApplicationForm appForm, AsyncCallback<?> callback);

	void getApplications(AsyncCallback<Collection<ApplicationForm>> callback);

	void saveApplication(ApplicationForm appForm, AsyncCallback<ApplicationForm> callback);

	void updateApplication(ApplicationForm appForm, AsyncCallback<ApplicationForm> callback);

	void deleteVersion(ApplicationVersionForm verForm, AsyncCallback<?> callback);

	void getVersions(AsyncCallback<Collection<ApplicationVersionForm>> callback);

	void saveVersion(ApplicationVersionForm verForm, AsyncCallback<ApplicationVersionForm> callback);

	void updateVersion(ApplicationVersionForm verForm, AsyncCallback<ApplicationVersionForm> callback);

	/**
	 * Reports and dashboards.
	 */
	void deleteReportCategory(ReportCategoryForm catForm, AsyncCallback<?> callback);

	void getReportCategories(AsyncCallback<Collection<ReportCategoryForm>> callback);

	void saveReportCategory(ReportCategoryForm catForm, AsyncCallback<ReportCategoryForm> callback);

	void updateReportCategory(ReportCategoryForm catForm, AsyncCallback<ReportCategoryForm> callback);

	void deleteReport(ReportForm reportForm, AsyncCallback<?> callback);

	void getReports(AsyncCallback<Collection<ReportForm>> callback);

	void saveReport(ReportForm reportForm, AsyncCallback<ReportForm> callback);

	void updateReport(ReportForm reportForm, AsyncCallback<ReportForm> callback);

	/**
	 * Only a read exists for reporting systems, matching the synchronous side.
	 */
	void getReportingSystems(AsyncCallback<Collection<ReportingSystemForm>> callback);

	void deleteDashboard(DashboardForm dashboardForm, AsyncCallback<?> callback);

	void getDashboards(AsyncCallback<Collection<DashboardForm>> callback);

	/**
	 * Takes the id rather than a form, unlike every other call here that names one stored object.
	 */
	void getDashboard(Long dashboardId, AsyncCallback<DashboardForm> callback);

	/**
	 * GWT RPC sends a serialized copy, so the call does not change the form passed in; only the
	 * DashboardForm handed to onSuccess reflects the server's result.
	 */
	void saveDashboard(DashboardForm dashboardForm, AsyncCallback<DashboardForm> callback);

	void updateDashboard(DashboardForm dashboardForm, AsyncCallback<DashboardForm> callback);

	void getReportParamChoosers(AsyncCallback<Collection<ReportParamChooserForm>> callback);

	/**
	 * Scheduling. Save and update refuse a bad job class or cron expression with an
	 * IllegalArgumentException carrying the reason.
	 */
	void deleteJobDeclaration(JobDeclarationForm jobDeclarationForm, AsyncCallback<?> callback);

	void getJobDeclarations(AsyncCallback<Collection<JobDeclarationForm>> callback);

	/**
	 * Nothing is thrown at call time here. A refusal arrives later in onFailure as the declared
	 * IllegalArgumentException, and getMessage gives the reason.
	 */
	void saveJobDeclaration(JobDeclarationForm jobDeclarationForm, AsyncCallback<JobDeclarationForm> callback);

	void updateJobDeclaration(JobDeclarationForm jobDeclarationForm, AsyncCallback<JobDeclarationForm> callback);

	void deleteJobSchedule(JobScheduleForm jobScheduleForm, AsyncCallback<?> callback);

	void getJobSchedules(AsyncCallback<Collection<JobScheduleForm>> callback);

	/**
	 * Same failure path as saveJobDeclaration for a bad cron expression or job class.
	 */
	void saveJobSchedule(JobScheduleForm jobScheduleForm, AsyncCallback<JobScheduleForm> callback);

	void updateJobSchedule(JobScheduleForm jobScheduleForm, AsyncCallback<JobScheduleForm> callback);
}
