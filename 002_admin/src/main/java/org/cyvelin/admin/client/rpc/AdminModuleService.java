/*
 * Declares the synchronous contract of the admin module's remote calls. GWT pairs it by name with
 * AdminModuleServiceAsync, whose methods must match these one to one, each with an AsyncCallback
 * added. Most entities get the same four operations (fetch all, save, update and delete), each
 * taking and returning whole form objects. Reporting systems and parameter choosers are only read
 * here, and a dashboard alone can also be fetched by id.
 */
package org.cyvelin.admin.client.rpc;

import com.google.gwt.user.client.rpc.RemoteService;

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
 * GWT RPC service of the admin module, served by AdminModuleServiceImpl under the module base URL
 * plus "adminModuleService". Only form objects cross it.
 */
public interface AdminModuleService extends RemoteService {

	/**
	 * Settings. Each save or update returns the stored object as the server sees it after the
	 * call.
	 */
	EnvironmentForm saveEnvironment(EnvironmentForm envForm);

	/**
	 * Returns nothing, so the client learns only whether the delete succeeded or failed.
	 */
	void deleteEnvironment(EnvironmentForm envForm);

	Collection<EnvironmentForm> getEnvironments();

	EnvironmentForm updateEnvironment(EnvironmentForm envForm);

	OrganizationForm saveOrganization(OrganizationForm orgForm);

	OrganizationForm updateOrganization(OrganizationForm orgForm);

	void deleteOrganization(OrganizationForm orgForm);

	Collection<OrganizationForm> getOrganizations();

	void deleteHost(HostForm hostForm);

	Collection<HostForm> getHosts();

	HostForm saveHost(HostForm hostForm);

	HostForm updateHost(HostForm hostForm);

	void deleteApplication(ApplicationForm appForm);

	Collection<ApplicationForm> getApplications();

	ApplicationForm saveApplication(ApplicationForm appForm);

	ApplicationForm updateApplication(ApplicationForm appForm);

	void deleteVersion(ApplicationVersionForm verForm);

	Collection<ApplicationVersionForm> getVersions();

	ApplicationVersionForm saveVersion(ApplicationVersionForm verForm);

	ApplicationVersionForm updateVersion(ApplicationVersionForm verForm);

	/**
	 * Reports and dashboards.
	 */
	void deleteReportCategory(ReportCategoryForm catForm);

	Collection<ReportCategoryForm> getReportCategories();

	ReportCategoryForm saveReportCategory(ReportCategoryForm catForm);

	ReportCategoryForm updateReportCategory(ReportCategoryForm catForm);

	void deleteReport(ReportForm reportForm);

	Collection<ReportForm> getReports();

	ReportForm saveReport(ReportForm reportForm);

	ReportForm updateReport(ReportForm reportForm);

	/**
	 * Read only through this service: there is no save, update or delete for reporting systems.
	 */
	Collection<ReportingSystemForm> getReportingSystems();

	void deleteDashboard(DashboardForm dashboardForm);

	Collection<DashboardForm> getDashboards();

	/**
	 * The only lookup by id; the other reads return whole collections.
	 */
	DashboardForm getDashboard(Long dashboardId);

	DashboardForm saveDashboard(DashboardForm dashboardForm);

	DashboardForm updateDashboard(DashboardForm dashboardForm);

	/**
	 * Read only, like the reporting systems.
	 */
	Collection<ReportParamChooserForm> getReportParamChoosers();

	/**
	 * Scheduling. Save and update refuse a bad job class or cron expression with an
	 * IllegalArgumentException carrying the reason.
	 */
	void deleteJobDeclaration(JobDeclarationForm jobDeclarationForm);

	Collection<JobDeclarationForm> getJobDeclarations();

	/**
	 * GWT RPC passes an exception through to the client's onFailure only when the method declares
	 * it, so this unchecked exception is listed in the throws clause. Dropping it would hide the
	 * reason behind a generic failure.
	 */
	JobDeclarationForm saveJobDeclaration(JobDeclarationForm jobDeclarationForm) throws IllegalArgumentException;

	JobDeclarationForm updateJobDeclaration(JobDeclarationForm jobDeclarationForm) throws IllegalArgumentException;

	void deleteJobSchedule(JobScheduleForm jobScheduleForm);

	Collection<JobScheduleForm> getJobSchedules();

	/**
	 * Same rule as saveJobDeclaration: the declaration keeps the refusal reason visible to the
	 * client.
	 */
	JobScheduleForm saveJobSchedule(JobScheduleForm jobScheduleForm) throws IllegalArgumentException;

	JobScheduleForm updateJobSchedule(JobScheduleForm jobScheduleForm) throws IllegalArgumentException;
}
