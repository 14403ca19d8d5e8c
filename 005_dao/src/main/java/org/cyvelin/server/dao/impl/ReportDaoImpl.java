/*
 * Spring JPA data access for report categories, reports, dashboards, reporting systems and param
 * choosers. Each kind is saved with persist and found by id, by exact name or all at once, and the
 * first three kinds can also be merged and removed. Writes run in a REQUIRED transaction. Name
 * lookups go through findFirst, which runs a one-parameter JPQL query and keeps only the first
 * row. loadObjects hands objects parsed from XML to loader beans fetched from the Spring bean
 * factory, so setBeanFactory must have run before it is called.
 */
package org.cyvelin.server.dao.impl;

import java.util.Collection;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceException;
import javax.persistence.Query;

import org.cyvelin.server.bo.Dashboard;
import org.cyvelin.server.bo.Report;
import org.cyvelin.server.bo.ReportCategory;
import org.cyvelin.server.bo.ReportParamChooser;
import org.cyvelin.server.bo.ReportingSystem;
import org.cyvelin.server.dao.ReportDao;
import org.cyvelin.server.dao.xml.XmlDataLoader;
import org.cyvelin.server.dao.xml.XmlResourceLoader;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.orm.jpa.JpaCallback;
import org.springframework.orm.jpa.support.JpaDaoSupport;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * 
 * Appellation : ReportDaoImpl <br>
 * <p>
 * Description :
 * <p>
 * Report DAO implementation. Objects read from XML are handed to the loader beans found by name,
 * as PerfDaoImpl.initDao does.
 */
public class ReportDaoImpl extends JpaDaoSupport implements ReportDao, BeanFactoryAware {

    /**
     * Stays null if the DAO is built outside Spring; loadObjects then fails with a
     * NullPointerException on the first object.
     */
    protected BeanFactory mBeanFactory = null;

    /*
     * (non-Javadoc)
     *
     * @see org.cyvelin.server.dao.ReportDao#loadObjects(java.util.Collection, org.cyvelin.server.dao.xml.XmlResourceLoader)
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public void loadObjects(Collection<Object> objectsToLoad, XmlResourceLoader rl) {
	// One transaction for the whole load: an object that fails rolls back the others.
	for (Object object : objectsToLoad) {
	    // The bean name is the object's full class name plus ".dataLoader". For example, a
	    // ReportCategory needs a bean named "org.cyvelin.server.bo.ReportCategory.dataLoader". A
	    // missing bean makes getBean throw a BeansException, and a bean of another type fails the
	    // cast.
	    XmlDataLoader dataLoader = (XmlDataLoader) mBeanFactory.getBean(object.getClass().getName() + ".dataLoader");
	    // Objects are loaded one at a time, in the collection's iteration order.
	    dataLoader.loadData(object, rl);
	}
    }

    /**
     * Runs a query with one named parameter and returns the first result, or null when none
     * matches.
     */
    @SuppressWarnings("unchecked")
    protected <T> T findFirst(final String jpaQuery, final String paramName, final Object value) {
	// executeFind hands the callback an entity manager from the template and expects the callback
	// to return a List.
	List<T> queryResult = getJpaTemplate().executeFind(new JpaCallback() {

	    public Object doInJpa(EntityManager em) throws PersistenceException {
		Query query = em.createQuery(jpaQuery);
		// The value is bound as a named parameter rather than joined into the query text, so any
		// string is matched literally.
		query.setParameter(paramName, value);

		return query.getResultList();
	    }

	});

	// The queries carry no order by. If two rows share a name, which one comes back first is not
	// fixed; no match gives null.
	return queryResult.isEmpty() ? null : queryResult.get(0);
    }

    // Report category.

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public ReportCategory saveReportCategory(ReportCategory category) {
	// The same instance is returned, now managed; its generated id is filled in by the time the
	// transaction commits at the latest.
	getJpaTemplate().persist(category);
	return category;
    }

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public ReportCategory updateReportCategory(ReportCategory category) {
	// merge copies the state onto a managed instance and returns that one; callers must keep the
	// returned object, because the argument stays detached.
	return getJpaTemplate().merge(category);
    }

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public void removeReportCategory(ReportCategory category) {
	// remove accepts only managed entities, so the stored one is removed.
	getJpaTemplate().remove(findReportCategoryById(category.getId()));
    }

    /**
     * Returns null when no row has that id.
     */
    public ReportCategory findReportCategoryById(Long categoryId) {
	return getJpaTemplate().find(ReportCategory.class, categoryId);
    }

    public ReportCategory findReportCategoryByName(String categoryName) {
	return findFirst("from ReportCategory as c where c.mName = :name", "name", categoryName);
    }

    @SuppressWarnings("unchecked")
    public Collection<ReportCategory> findAllReportCategories() {
	return getJpaTemplate().find("from ReportCategory");
    }

    // Report.

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public Report saveReport(Report report) {
	// Params cascade from the report.
	getJpaTemplate().persist(report);
	return report;
    }

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public Report updateReport(Report report) {
	// The admin forms carry no report file, so a report updated without one keeps the stored one.
	if (report.getReportContent() == null && report.getId() != null) {
	    // For example, a form posts report 7 with no content: the stored content of report 7 is
	    // copied in, so merge does not write null over it. A new report (null id) or an unknown id
	    // is merged as given.
	    Report stored = findReportById(report.getId());
	    if (stored != null) {
		report.setReportContent(stored.getReportContent());
	    }
	}
	return getJpaTemplate().merge(report);
    }

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public void removeReport(Report report) {
	getJpaTemplate().remove(findReportById(report.getId()));
    }

    public Report findReportById(Long reportId) {
	return getJpaTemplate().find(Report.class, reportId);
    }

    public Report findReportByName(String reportName) {
	return findFirst("from Report as r where r.mName = :name", "name", reportName);
    }

    @SuppressWarnings("unchecked")
    public Collection<Report> findAllReports() {
	// distinct returns each report once even if the query yields it several times, unlike the
	// plain "from" queries used for categories.
	return getJpaTemplate().find("select distinct r from Report as r");
    }

    // Dashboard.

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public Dashboard saveDashboard(Dashboard dashboard) {
	// Params, columns, their reports and bindings cascade from the dashboard.
	getJpaTemplate().persist(dashboard);
	return dashboard;
    }

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public Dashboard updateDashboard(Dashboard dashboard) {
	return getJpaTemplate().merge(dashboard);
    }

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public void removeDashboard(Dashboard dashboard) {
	getJpaTemplate().remove(findDashboardById(dashboard.getId()));
    }

    public Dashboard findDashboardById(Long dashboardId) {
	return getJpaTemplate().find(Dashboard.class, dashboardId);
    }

    public Dashboard findDashboardByName(String dashboardName) {
	return findFirst("from Dashboard as d where d.mName = :name", "name", dashboardName);
    }

    @SuppressWarnings("unchecked")
    public Collection<Dashboard> findAllDashboards() {
	return getJpaTemplate().find("select distinct d from Dashboard as d");
    }

    // Reporting system.

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public ReportingSystem saveReportingSystem(ReportingSystem reportingSystem) {
	getJpaTemplate().persist(reportingSystem);
	return reportingSystem;
    }

    public ReportingSystem findReportingSystemById(Long reportingSystemId) {
	return getJpaTemplate().find(ReportingSystem.class, reportingSystemId);
    }

    public ReportingSystem findReportingSystemByName(String reportingSystemName) {
	return findFirst("from ReportingSystem as s where s.mName = :name", "name", reportingSystemName);
    }

    @SuppressWarnings("unchecked")
    public Collection<ReportingSystem> findAllReportingSystems() {
	return getJpaTemplate().find("from ReportingSystem");
    }

    // Param chooser.

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public ReportParamChooser saveReportParamChooser(ReportParamChooser reportParamChooser) {
	getJpaTemplate().persist(reportParamChooser);
	return reportParamChooser;
    }

    public ReportParamChooser findReportParamChooserById(Long reportParamChooserId) {
	return getJpaTemplate().find(ReportParamChooser.class, reportParamChooserId);
    }

    public ReportParamChooser findReportParamChooserByName(String reportParamChooserName) {
	return findFirst("from ReportParamChooser as c where c.mName = :name", "name", reportParamChooserName);
    }

    @SuppressWarnings("unchecked")
    public Collection<ReportParamChooser> findAllReportParamChoosers() {
	return getJpaTemplate().find("from ReportParamChooser");
    }

    /**
     * Spring calls this before the DAO is used, so loadObjects finds the loader beans.
     */
    public void setBeanFactory(BeanFactory beanFactory) throws BeansException {
	mBeanFactory = beanFactory;
    }

}
