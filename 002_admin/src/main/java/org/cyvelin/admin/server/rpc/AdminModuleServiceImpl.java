/*
 * Serves the admin client's remote calls by converting between client form objects and server
 * business objects. Each call maps the incoming form to its business type with a Dozer mapper,
 * hands it to the settings, report or scheduling service, and maps the returned object back into a
 * form. List calls copy the service's collection element by element into a new ArrayList of forms.
 * The three services and the mapper are looked up by bean name in the web application's Spring
 * context on every use, so the servlet itself holds no state. Only the scheduling save and update
 * calls catch exceptions, rethrowing each as an IllegalArgumentException that keeps only the
 * message.
 */
package org.cyvelin.admin.server.rpc;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.util.ArrayList;
import java.util.Collection;

import net.sf.dozer.util.mapping.DozerBeanMapper;

import org.cyvelin.admin.client.reports.form.DashboardForm;
import org.cyvelin.admin.client.reports.form.ReportCategoryForm;
import org.cyvelin.admin.client.reports.form.ReportForm;
import org.cyvelin.admin.client.reports.form.ReportParamChooserForm;
import org.cyvelin.admin.client.reports.form.ReportingSystemForm;
import org.cyvelin.admin.client.rpc.AdminModuleService;
import org.cyvelin.admin.client.scheduling.form.JobDeclarationForm;
import org.cyvelin.admin.client.scheduling.form.JobScheduleForm;
import org.cyvelin.admin.client.settings.form.ApplicationForm;
import org.cyvelin.admin.client.settings.form.ApplicationVersionForm;
import org.cyvelin.admin.client.settings.form.EnvironmentForm;
import org.cyvelin.admin.client.settings.form.HostForm;
import org.cyvelin.admin.client.settings.form.OrganizationForm;
import org.cyvelin.admin.service.ReportService;
import org.cyvelin.admin.service.SchedulingService;
import org.cyvelin.admin.service.SettingsService;
import org.cyvelin.server.bo.Application;
import org.cyvelin.server.bo.ApplicationVersion;
import org.cyvelin.server.bo.Dashboard;
import org.cyvelin.server.bo.Environment;
import org.cyvelin.server.bo.Host;
import org.cyvelin.server.bo.Organization;
import org.cyvelin.server.bo.Report;
import org.cyvelin.server.bo.ReportCategory;
import org.cyvelin.server.bo.ReportParamChooser;
import org.cyvelin.server.bo.ReportingSystem;
import org.cyvelin.server.bo.scheduler.JobDeclaration;
import org.cyvelin.server.bo.scheduler.JobSchedule;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Apart from the serial version constant it declares no fields, so requests handled at the same
 * time share nothing through this object.
 */
public class AdminModuleServiceImpl extends RemoteServiceServlet implements AdminModuleService {

	/**
	 * HttpServlet, and through it RemoteServiceServlet, is Serializable, so the class carries a
	 * fixed serial version.
	 */
	private static final long serialVersionUID = 1L;

	/* (non-Javadoc)
	 * @see org.cyvelin.admin.client.rpc.AdminModuleService#saveEnvironment(org.cyvelin.admin.client.settings.form.EnvironmentForm)
	 */
	public EnvironmentForm saveEnvironment(EnvironmentForm envForm) {
		// The form is first turned into a new Environment and then passed to createEnvironment;
		// the object the service returns is what gets mapped back, so the client receives any
		// values the service set or changed rather than an echo of its own form.
		Environment result = getSettingsService().createEnvironment((Environment) getBeanMapper().map(envForm, Environment.class));
		// A second getBeanMapper call repeats the Spring context lookup; every single-object
		// method in this class fetches the mapper twice in this way.
		return (EnvironmentForm) getBeanMapper().map(result, EnvironmentForm.class);
	}

	/* (non-Javadoc)
	 * @see org.cyvelin.admin.client.rpc.AdminModuleService#deleteEnvironment(org.cyvelin.admin.client.settings.form.EnvironmentForm)
	 */
	public void deleteEnvironment(EnvironmentForm envForm) {
		// The service receives a fresh Environment built only from the form's fields, not one
		// loaded from storage, so the form must carry whatever the service needs to identify the
		// record.
		getSettingsService().deleteEnvironment((Environment) getBeanMapper().map(envForm, Environment.class));
	}

	/* (non-Javadoc)
	 * @see org.cyvelin.admin.client.rpc.AdminModuleService#getEnvironments()
	 */
	public Collection<EnvironmentForm> getEnvironments() {
		// The service's collection is iterated directly below, so a null return from
		// getEnvironments would raise a NullPointerException in the loop.
		Collection<Environment> envs = getSettingsService().getEnvironments();
		// A new ArrayList holds the mapped forms; an empty service collection yields an empty
		// list, and elements keep the iteration order of the service's collection.
		Collection<EnvironmentForm> result = new ArrayList<EnvironmentForm>();
		
		// The mapper is fetched once before the loop so that a list of n elements costs one
		// context lookup instead of n.
		DozerBeanMapper beanMapper = getBeanMapper();
		// Each Environment gives exactly one EnvironmentForm, so the result has the same size as
		// the service's collection.
		for (Environment env : envs) {
			result.add((EnvironmentForm) beanMapper.map(env, EnvironmentForm.class));
		}
		
		return result;
	}

	
	/* (non-Javadoc)
	 * @see org.cyvelin.admin.client.rpc.AdminModuleService#updateEnvironment(org.cyvelin.admin.client.settings.form.EnvironmentForm)
	 */
	public EnvironmentForm updateEnvironment(EnvironmentForm envForm) {
		// Same as saving, but routed to updateEnvironment; the client gets back the mapped result
		// of the update, not its submitted form.
		Environment result = getSettingsService().updateEnvironment((Environment) getBeanMapper().map(envForm, Environment.class));
		return (EnvironmentForm) getBeanMapper().map(result, EnvironmentForm.class);
	}


	/* (non-Javadoc)
	 * @see org.cyvelin.admin.client.rpc.AdminModuleService#saveOrganization(org.cyvelin.admin.client.settings.form.OrganizationForm)
	 */
	public OrganizationForm saveOrganization(OrganizationForm orgForm) {
		// Organizations follow the same round trip: form to Organization, createOrganization, then
		// the result back to a form.
		Organization result = getSettingsService().createOrganization((Organization) getBeanMapper().map(orgForm, Organization.class));
		return (OrganizationForm) getBeanMapper().map(result, OrganizationForm.class);
	}

	

	/* (non-Javadoc)
	 * @see org.cyvelin.admin.client.rpc.AdminModuleService#updateOrganization(org.cyvelin.admin.client.settings.form.OrganizationForm)
	 */
	public OrganizationForm updateOrganization(OrganizationForm orgForm) {
		// The update path differs from the save path only in calling updateOrganization.
		Organization result = getSettingsService().updateOrganization((Organization) getBeanMapper().map(orgForm, Organization.class));
		return (OrganizationForm) getBeanMapper().map(result, OrganizationForm.class);
	}

	
	/* (non-Javadoc)
	 * @see org.cyvelin.admin.client.rpc.AdminModuleService#deleteOrganization(org.cyvelin.admin.client.settings.form.OrganizationForm)
	 */
	public void deleteOrganization(OrganizationForm orgForm) {
		// Deletion returns nothing to the client, so a failure can reach it only as an exception
		// thrown out of the mapper or the service.
		getSettingsService().deleteOrganization((Organization) getBeanMapper().map(orgForm, Organization.class));
	}

	
	/* (non-Javadoc)
	 * @see org.cyvelin.admin.client.rpc.AdminModuleService#getOrganizations()
	 */
	public Collection<OrganizationForm> getOrganizations() {
		// Each Organization from the settings service becomes one OrganizationForm, with the
		// mapper fetched once for the whole loop.
		Collection<Organization> organizations = getSettingsService().getOrganizations();
		Collection<OrganizationForm> result = new ArrayList<OrganizationForm>();
		
		DozerBeanMapper beanMapper = getBeanMapper();
		for (Organization organization : organizations) {
			result.add((OrganizationForm) beanMapper.map(organization, OrganizationForm.class));
		}
		
		return result;
	}



	/* (non-Javadoc)
	 * @see org.cyvelin.admin.client.rpc.AdminModuleService#deleteHost(org.cyvelin.admin.client.settings.form.HostForm)
	 */
	public void deleteHost(HostForm hostForm) {
		// Host deletion, like every delete here, works on a mapped copy of the form rather than on
		// a stored Host.
		getSettingsService().deleteHost((Host) getBeanMapper().map(hostForm, Host.class));
	}

	

	/* (non-Javadoc)
	 * @see org.cyvelin.admin.client.rpc.AdminModuleService#getHosts()
	 */
	public Collection<HostForm> getHosts() {
		// The loop below needs a non-null collection from getHosts; an empty one gives an empty
		// list of forms.
		Collection<Host> hosts = getSettingsService().getHosts();
		Collection<HostForm> result = new ArrayList<HostForm>();
		
		DozerBeanMapper beanMapper = getBeanMapper();
		for (Host host : hosts) {
			result.add((HostForm) beanMapper.map(host, HostForm.class));
		}
		
		return result;
	}


	

	
	/* (non-Javadoc)
	 * @see org.cyvelin.admin.client.rpc.AdminModuleService#saveHost(org.cyvelin.admin.client.settings.form.HostForm)
	 */
	public HostForm saveHost(HostForm hostForm) {
		// createHost receives the mapped Host, and its return value is what is converted back for
		// the client.
		Host result = getSettingsService().createHost((Host) getBeanMapper().map(hostForm, Host.class));
		return (HostForm) getBeanMapper().map(result, HostForm.class);
	}
	

	/* (non-Javadoc)
	 * @see org.cyvelin.admin.client.rpc.AdminModuleService#updateHost(org.cyvelin.admin.client.settings.form.HostForm)
	 */
	public HostForm updateHost(HostForm hostForm) {
		// updateHost's result, not the submitted form, is what the client receives.
		Host result = getSettingsService().updateHost((Host) getBeanMapper().map(hostForm, Host.class));
		return (HostForm) getBeanMapper().map(result, HostForm.class);
	}


	
	

	/* (non-Javadoc)
	 * @see org.cyvelin.admin.client.rpc.AdminModuleService#deleteApplication(org.cyvelin.admin.client.settings.form.ApplicationForm)
	 */
	public void deleteApplication(ApplicationForm appForm) {
		// Applications go to the settings service, mapped from the form without any checks in
		// between.
		getSettingsService().deleteApplication((Application) getBeanMapper().map(appForm, Application.class));
	}




	/* (non-Javadoc)
	 * @see org.cyvelin.admin.client.rpc.AdminModuleService#getApplications()
	 */
	public Collection<ApplicationForm> getApplications() {
		// Every Application the service returns is converted to an ApplicationForm in the
		// service's iteration order.
		Collection<Application> applications = getSettingsService().getApplications();
		Collection<ApplicationForm> result = new ArrayList<ApplicationForm>();
		
		DozerBeanMapper beanMapper = getBeanMapper();
		for (Application application : applications) {
			result.add((ApplicationForm) beanMapper.map(application, ApplicationForm.class));
		}
		
		return result;
	}


	/* (non-Javadoc)
	 * @see org.cyvelin.admin.client.rpc.AdminModuleService#saveApplication(org.cyvelin.admin.client.settings.form.ApplicationForm)
	 */
	public ApplicationForm saveApplication(ApplicationForm appForm) {
		// Saving an application calls createApplication; the returned Application is mapped back
		// to a form.
		Application result = getSettingsService().createApplication((Application) getBeanMapper().map(appForm, Application.class));
		return (ApplicationForm) getBeanMapper().map(result, ApplicationForm.class);
	}

	

	/* (non-Javadoc)
	 * @see org.cyvelin.admin.client.rpc.AdminModuleService#updateApplication(org.cyvelin.admin.client.settings.form.ApplicationForm)
	 */
	public ApplicationForm updateApplication(ApplicationForm appForm) {
		// Updating an application calls updateApplication and maps its result back.
		Application result = getSettingsService().updateApplication((Application) getBeanMapper().map(appForm, Application.class));
		return (ApplicationForm) getBeanMapper().map(result, ApplicationForm.class);
	}


	/* (non-Javadoc)
	 * @see org.cyvelin.admin.client.rpc.AdminModuleService#deleteVersion(org.cyvelin.admin.client.settings.form.ApplicationVersionForm)
	 */
	public void deleteVersion(ApplicationVersionForm verForm) {
		// Versions are mapped to ApplicationVersion before deleteVersion, so the form must carry
		// whatever identifies the version.
		getSettingsService().deleteVersion((ApplicationVersion) getBeanMapper().map(verForm, ApplicationVersion.class));
	}


	/* (non-Javadoc)
	 * @see org.cyvelin.admin.client.rpc.AdminModuleService#getVersions()
	 */
	public Collection<ApplicationVersionForm> getVersions() {
		// Lists every application version the settings service returns; this call takes no
		// application filter.
		Collection<ApplicationVersion> versions = getSettingsService().getVersions();
		Collection<ApplicationVersionForm> result = new ArrayList<ApplicationVersionForm>();
		
		DozerBeanMapper beanMapper = getBeanMapper();
		for (ApplicationVersion version : versions) {
			result.add((ApplicationVersionForm) beanMapper.map(version, ApplicationVersionForm.class));
		}
		
		return result;
	}


	/* (non-Javadoc)
	 * @see org.cyvelin.admin.client.rpc.AdminModuleService#saveVersion(org.cyvelin.admin.client.settings.form.ApplicationVersionForm)
	 */
	public ApplicationVersionForm saveVersion(ApplicationVersionForm verForm) {
		// The save method for versions calls the service's createVersion; the naming differs
		// between the two layers but the mapping pattern is the same.
		ApplicationVersion result = getSettingsService().createVersion((ApplicationVersion) getBeanMapper().map(verForm, ApplicationVersion.class));
		return (ApplicationVersionForm) getBeanMapper().map(result, ApplicationVersionForm.class);
	}


	/* (non-Javadoc)
	 * @see org.cyvelin.admin.client.rpc.AdminModuleService#updateVersion(org.cyvelin.admin.client.settings.form.ApplicationVersionForm)
	 */
	public ApplicationVersionForm updateVersion(ApplicationVersionForm verForm) {
		// updateVersion receives the mapped ApplicationVersion, and its return value is mapped
		// back.
		ApplicationVersion result = getSettingsService().updateVersion((ApplicationVersion) getBeanMapper().map(verForm, ApplicationVersion.class));
		return (ApplicationVersionForm) getBeanMapper().map(result, ApplicationVersionForm.class);
	}



	/* (non-Javadoc)
	 * @see org.cyvelin.admin.client.rpc.AdminModuleService#deleteReportCategory(org.cyvelin.admin.client.reports.form.ReportCategoryForm)
	 */
	public void deleteReportCategory(ReportCategoryForm catForm) {
		// From here on the calls go to the report service instead of the settings service, with
		// the same form-to-object mapping.
		getReportService().deleteReportCategory((ReportCategory) getBeanMapper().map(catForm, ReportCategory.class));
	}

	

	/* (non-Javadoc)
	 * @see org.cyvelin.admin.client.rpc.AdminModuleService#getReportCategories()
	 */
	public Collection<ReportCategoryForm> getReportCategories() {
		// Report categories are copied into new forms one by one, sharing one mapper for the loop.
		Collection<ReportCategory> cats = getReportService().getReportCategories();
		Collection<ReportCategoryForm> result = new ArrayList<ReportCategoryForm>();
		
		DozerBeanMapper beanMapper = getBeanMapper();
		for (ReportCategory cat : cats) {
			result.add((ReportCategoryForm) beanMapper.map(cat, ReportCategoryForm.class));
		}
		
		return result;
	}


	/* (non-Javadoc)
	 * @see org.cyvelin.admin.client.rpc.AdminModuleService#saveReportCategory(org.cyvelin.admin.client.reports.form.ReportCategoryForm)
	 */
	public ReportCategoryForm saveReportCategory(ReportCategoryForm catForm) {
		// createReportCategory's return value, not the input, becomes the form sent back.
		ReportCategory result = getReportService().createReportCategory((ReportCategory) getBeanMapper().map(catForm, ReportCategory.class));
		return (ReportCategoryForm) getBeanMapper().map(result, ReportCategoryForm.class);
	}


	/* (non-Javadoc)
	 * @see org.cyvelin.admin.client.rpc.AdminModuleService#updateReportCategory(org.cyvelin.admin.client.reports.form.ReportCategoryForm)
	 */
	public ReportCategoryForm updateReportCategory(ReportCategoryForm catForm) {
		// The update result is mapped back so that changes made by the service reach the client.
		ReportCategory result = getReportService().updateReportCategory((ReportCategory) getBeanMapper().map(catForm, ReportCategory.class));
		return (ReportCategoryForm) getBeanMapper().map(result, ReportCategoryForm.class);
	}



	/* (non-Javadoc)
	 * @see org.cyvelin.admin.client.rpc.AdminModuleService#deleteReport(org.cyvelin.admin.client.reports.form.ReportForm)
	 */
	public void deleteReport(ReportForm reportForm) {
		// The Report handed to deleteReport is built entirely from the client's form.
		getReportService().deleteReport((Report) getBeanMapper().map(reportForm, Report.class));
	}


	/* (non-Javadoc)
	 * @see org.cyvelin.admin.client.rpc.AdminModuleService#getReports()
	 */
	public Collection<ReportForm> getReports() {
		// Every Report from the report service is converted to a ReportForm, preserving the
		// collection's iteration order.
		Collection<Report> reports = getReportService().getReports();
		Collection<ReportForm> result = new ArrayList<ReportForm>();
		
		DozerBeanMapper beanMapper = getBeanMapper();
		for (Report report : reports) {
			result.add((ReportForm) beanMapper.map(report, ReportForm.class));
		}
		
		return result;
	}


	/* (non-Javadoc)
	 * @see org.cyvelin.admin.client.rpc.AdminModuleService#saveReport(org.cyvelin.admin.client.reports.form.ReportForm)
	 */
	public ReportForm saveReport(ReportForm reportForm) {
		// Saving a report maps it, calls createReport, and maps the stored result back.
		Report result = getReportService().createReport((Report) getBeanMapper().map(reportForm, Report.class));
		return (ReportForm) getBeanMapper().map(result, ReportForm.class);
	}


	/* (non-Javadoc)
	 * @see org.cyvelin.admin.client.rpc.AdminModuleService#updateReport(org.cyvelin.admin.client.reports.form.ReportForm)
	 */
	public ReportForm updateReport(ReportForm reportForm) {
		// Updating a report calls updateReport and returns the mapped result.
		Report result = getReportService().updateReport((Report) getBeanMapper().map(reportForm, Report.class));
		return (ReportForm) getBeanMapper().map(result, ReportForm.class);
	}


	/* (non-Javadoc)
	 * @see org.cyvelin.admin.client.rpc.AdminModuleService#getReportingSystems()
	 */
	public Collection<ReportingSystemForm> getReportingSystems() {
		// Reporting systems are only listed by this servlet; none of its methods creates, updates
		// or deletes one.
		Collection<ReportingSystem> reportingSystems = getReportService().getReportingSystems();
		Collection<ReportingSystemForm> result = new ArrayList<ReportingSystemForm>();
		
		DozerBeanMapper beanMapper = getBeanMapper();
		for (ReportingSystem sys : reportingSystems) {
			result.add((ReportingSystemForm) beanMapper.map(sys, ReportingSystemForm.class));
		}
		
		return result;
	}


	/* (non-Javadoc)
	 * @see org.cyvelin.admin.client.rpc.AdminModuleService#deleteDashboard(org.cyvelin.admin.client.reports.form.DashboardForm)
	 */
	public void deleteDashboard(DashboardForm dashboardForm) {
		// Dashboards use the same delete pattern as the other report entities: a mapped copy is
		// passed to the service.
		getReportService().deleteDashboard((Dashboard) getBeanMapper().map(dashboardForm, Dashboard.class));
	}


	/* (non-Javadoc)
	 * @see org.cyvelin.admin.client.rpc.AdminModuleService#getDashboards()
	 */
	public Collection<DashboardForm> getDashboards() {
		// A null collection from getDashboards would fail in the loop, while an empty one gives an
		// empty list.
		Collection<Dashboard> dashboards = getReportService().getDashboards();
		Collection<DashboardForm> result = new ArrayList<DashboardForm>();
		
		DozerBeanMapper beanMapper = getBeanMapper();
		for (Dashboard dashboard : dashboards) {
			result.add((DashboardForm) beanMapper.map(dashboard, DashboardForm.class));
		}
		
		return result;
	}


	/* (non-Javadoc)
	 * @see org.cyvelin.admin.client.rpc.AdminModuleService#getDashboard(java.lang.Long)
	 */
	public DashboardForm getDashboard(Long dashboardId) {
		// The id is passed to findDashboardById unchanged, and the found Dashboard is mapped
		// directly without a null check.
		return (DashboardForm) getBeanMapper().map(getReportService().findDashboardById(dashboardId), DashboardForm.class);
	}


	/* (non-Javadoc)
	 * @see org.cyvelin.admin.client.rpc.AdminModuleService#saveDashboard(org.cyvelin.admin.client.reports.form.DashboardForm)
	 */
	public DashboardForm saveDashboard(DashboardForm dashboardForm) {
		// createDashboard receives the mapped Dashboard and its result is mapped back to a form.
		Dashboard result = getReportService().createDashboard((Dashboard) getBeanMapper().map(dashboardForm, Dashboard.class));
		return (DashboardForm) getBeanMapper().map(result, DashboardForm.class);
	}


	/* (non-Javadoc)
	 * @see org.cyvelin.admin.client.rpc.AdminModuleService#updateDashboard(org.cyvelin.admin.client.reports.form.DashboardForm)
	 */
	public DashboardForm updateDashboard(DashboardForm dashboardForm) {
		// updateDashboard's result, not the client's form, is what is returned.
		Dashboard result = getReportService().updateDashboard((Dashboard) getBeanMapper().map(dashboardForm, Dashboard.class));
		return (DashboardForm) getBeanMapper().map(result, DashboardForm.class);
	}

	
	/* (non-Javadoc)
	 * @see org.cyvelin.admin.client.rpc.AdminModuleService#getReportParamChoosers()
	 */
	public Collection<ReportParamChooserForm> getReportParamChoosers() {
		// Parameter choosers, like reporting systems, are only listed here; each becomes one
		// ReportParamChooserForm.
		Collection<ReportParamChooser> reportParamChoosers = getReportService().getReportParamChoosers();
		Collection<ReportParamChooserForm> result = new ArrayList<ReportParamChooserForm>();
		
		DozerBeanMapper beanMapper = getBeanMapper();
		for (ReportParamChooser chooser : reportParamChoosers) {
			result.add((ReportParamChooserForm) beanMapper.map(chooser, ReportParamChooserForm.class));
		}
		
		return result;
	}




	/* (non-Javadoc)
	 * @see org.cyvelin.admin.client.rpc.AdminModuleService#deleteJobDeclaration(org.cyvelin.admin.client.scheduling.form.JobDeclarationForm)
	 */
	public void deleteJobDeclaration(JobDeclarationForm jobDeclarationForm) {
		// Calls from here on go to the scheduling service; deletion is not wrapped in try/catch,
		// so its exceptions propagate unchanged.
		getSchedulingService().deleteJobDeclaration((JobDeclaration) getBeanMapper().map(jobDeclarationForm, JobDeclaration.class));
	}


	/* (non-Javadoc)
	 * @see org.cyvelin.admin.client.rpc.AdminModuleService#getJobDeclarations()
	 */
	public Collection<JobDeclarationForm> getJobDeclarations() {
		// Every JobDeclaration the scheduling service returns becomes one form, in the
		// collection's order.
		Collection<JobDeclaration> jobDeclarations = getSchedulingService().getJobDeclarations();
		Collection<JobDeclarationForm> result = new ArrayList<JobDeclarationForm>();
		
		DozerBeanMapper beanMapper = getBeanMapper();
		for (JobDeclaration jobDeclaration : jobDeclarations) {
			result.add((JobDeclarationForm) beanMapper.map(jobDeclaration, JobDeclarationForm.class));
		}
		
		return result;
	}


	/* (non-Javadoc)
	 * @see org.cyvelin.admin.client.rpc.AdminModuleService#saveJobDeclaration(org.cyvelin.admin.client.scheduling.form.JobDeclarationForm)
	 */
	public JobDeclarationForm saveJobDeclaration(JobDeclarationForm jobDeclarationForm) throws IllegalArgumentException {
		// The try covers both mapping steps as well as the service call, so a mapping failure is
		// reported the same way as a rejected declaration.
		try {
			JobDeclaration result = getSchedulingService().createJobDeclaration((JobDeclaration) getBeanMapper().map(jobDeclarationForm, JobDeclaration.class));
			return (JobDeclarationForm) getBeanMapper().map(result, JobDeclarationForm.class);
		} catch (Exception ex) {
			// Any Exception is replaced by an IllegalArgumentException carrying only its message;
			// the original type, cause and stack trace are dropped, and a null message stays null.
			// Errors are not caught.
			throw new IllegalArgumentException(ex.getMessage());
		}
	}

	

	/* (non-Javadoc)
	 * @see org.cyvelin.admin.client.rpc.AdminModuleService#updateJobDeclaration(org.cyvelin.admin.client.scheduling.form.JobDeclarationForm)
	 */
	public JobDeclarationForm updateJobDeclaration(JobDeclarationForm jobDeclarationForm) throws IllegalArgumentException {
		try {
			// Same as saving, but through updateJobDeclaration; any Exception from mapping or the
			// service is caught below.
			JobDeclaration result = getSchedulingService().updateJobDeclaration((JobDeclaration) getBeanMapper().map(jobDeclarationForm, JobDeclaration.class));
			return (JobDeclarationForm) getBeanMapper().map(result, JobDeclarationForm.class);
		} catch (Exception ex) {
			// As in the save method, only the message of the caught exception is kept.
			throw new IllegalArgumentException(ex.getMessage());
		}
	}
	
	
	/**
	 * @return the Spring-managed SettingsService
	 */
	protected SettingsService getSettingsService() {
		// The Spring web context is fetched from the servlet context on each call; if no root
		// context is registered, getWebApplicationContext returns null and the next line throws a
		// NullPointerException.
		ApplicationContext ctx = WebApplicationContextUtils.getWebApplicationContext(getServletContext());
		// Bean lookup is by the name "settingsService"; a missing name makes getBean throw, and a
		// bean of another type makes the cast fail.
		return (SettingsService)ctx.getBean("settingsService");
	}	
	
	
	/**
	 * @return the Spring-managed ReportService
	 */
	protected ReportService getReportService() {
		// Same per-call lookup as the settings service, using the bean name "reportService".
		ApplicationContext ctx = WebApplicationContextUtils.getWebApplicationContext(getServletContext());
		return (ReportService)ctx.getBean("reportService");
	}
	


	/**
	 * @return the Spring-managed SchedulingService
	 */
	protected SchedulingService getSchedulingService() {
		// Same per-call lookup, using the bean name "schedulingService".
		ApplicationContext ctx = WebApplicationContextUtils.getWebApplicationContext(getServletContext());
		return (SchedulingService)ctx.getBean("schedulingService");
	}

	
	
	
	
	/**
	 * @return the Spring-managed DozerBeanMapper
	 */
	protected DozerBeanMapper getBeanMapper() {
		// Every mapping call in the class goes through this method, so each one repeats the
		// context lookup unless, as in the list methods, the mapper is kept in a local variable.
		ApplicationContext ctx = WebApplicationContextUtils.getWebApplicationContext(getServletContext());
		// The mapper bean must be registered under the name "beanMapper" and must be a
		// DozerBeanMapper, or the lookup or the cast fails.
		return (DozerBeanMapper)ctx.getBean("beanMapper");
	}








	/* (non-Javadoc)
	 * @see org.cyvelin.admin.client.rpc.AdminModuleService#deleteJobSchedule(org.cyvelin.admin.client.scheduling.form.JobScheduleForm)
	 */
	public void deleteJobSchedule(JobScheduleForm jobScheduleForm) {
		// Job schedule deletion, like job declaration deletion, has no try/catch, so its failures
		// reach the client unchanged.
		getSchedulingService().deleteJobSchedule((JobSchedule) getBeanMapper().map(jobScheduleForm, JobSchedule.class));
	}


	/* (non-Javadoc)
	 * @see org.cyvelin.admin.client.rpc.AdminModuleService#getJobSchedules()
	 */
	public Collection<JobScheduleForm> getJobSchedules() {
		// Every JobSchedule from the scheduling service becomes one JobScheduleForm, in iteration
		// order.
		Collection<JobSchedule> jobSchedules = getSchedulingService().getJobSchedules();
		Collection<JobScheduleForm> result = new ArrayList<JobScheduleForm>();
		
		DozerBeanMapper beanMapper = getBeanMapper();
		for (JobSchedule jobSchedule : jobSchedules) {
			result.add((JobScheduleForm) beanMapper.map(jobSchedule, JobScheduleForm.class));
		}
		
		return result;
	}


	/* (non-Javadoc)
	 * @see org.cyvelin.admin.client.rpc.AdminModuleService#saveJobSchedule(org.cyvelin.admin.client.scheduling.form.JobScheduleForm)
	 */
	public JobScheduleForm saveJobSchedule(JobScheduleForm jobScheduleForm) throws IllegalArgumentException {
		try {
			// Mapping and createJobSchedule share one try, so either failing ends in the catch
			// below.
			JobSchedule result = getSchedulingService().createJobSchedule((JobSchedule) getBeanMapper().map(jobScheduleForm, JobSchedule.class));
			return (JobScheduleForm) getBeanMapper().map(result, JobScheduleForm.class);
		} catch (Exception ex) {
			// Only the message of the caught exception survives in the IllegalArgumentException.
			throw new IllegalArgumentException(ex.getMessage());
		}
	}

	

	/* (non-Javadoc)
	 * @see org.cyvelin.admin.client.rpc.AdminModuleService#updateJobSchedule(org.cyvelin.admin.client.scheduling.form.JobScheduleForm)
	 */
	public JobScheduleForm updateJobSchedule(JobScheduleForm jobScheduleForm) throws IllegalArgumentException {
		try {
			// updateJobSchedule receives the mapped JobSchedule and its result is mapped back,
			// with any Exception caught below.
			JobSchedule result = getSchedulingService().updateJobSchedule((JobSchedule) getBeanMapper().map(jobScheduleForm, JobSchedule.class));
			return (JobScheduleForm) getBeanMapper().map(result, JobScheduleForm.class);
		} catch (Exception ex) {
			// Failures are rethrown as an IllegalArgumentException carrying only the original
			// message, as in the other scheduling save and update methods.
			throw new IllegalArgumentException(ex.getMessage());
		}
	}





}
