/*
 * Implements ApplicationDao on Spring's JpaTemplate: writes use persist, merge and remove, and
 * lookups by id use EntityManager.find. Lookups by code or name run a JPQL query inside a
 * JpaCallback and keep only the first row. Removals reload the entity by id first so that a
 * detached argument can still be removed. findOrCreateVersion ties these together: it resolves an
 * application by code and a version by name and persists whichever is missing.
 */
package org.cyvelin.server.dao.impl;

import java.util.Collection;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceException;
import javax.persistence.Query;

import org.cyvelin.server.bo.Application;
import org.cyvelin.server.bo.ApplicationVersion;
import org.cyvelin.server.dao.ApplicationDao;
import org.springframework.orm.jpa.JpaCallback;
import org.springframework.orm.jpa.support.JpaDaoSupport;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * 
 * Appellation : ApplicationDaoImpl <br>
 * <p>
 * Description :
 * <p>
 * Applications DAO implementation.
 */
public class ApplicationDaoImpl extends JpaDaoSupport implements ApplicationDao {
    
    /*
     * (non-Javadoc)
     *
     * @see org.cyvelin.server.dao.ApplicationDao#saveApplication(org.cyvelin.server.bo.Application)
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public Application saveApplication(Application application) {
	// persist makes the passed instance itself managed, so the same object is returned rather than
	// a copy.
	getJpaTemplate().persist(application);
	return application;
    }

    /*
     * (non-Javadoc)
     *
     * @see org.cyvelin.server.dao.ApplicationDao#updateApplication(org.cyvelin.server.bo.Application)
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public Application updateApplication(Application application) {
	// merge copies the argument's state onto a managed instance and returns that instance; callers
	// should keep using the returned object, not the argument.
	return getJpaTemplate().merge(application);
    }

    /*
     * (non-Javadoc)
     *
     * @see org.cyvelin.server.dao.ApplicationDao#removeApplication(org.cyvelin.server.bo.Application)
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public void removeApplication(Application application) {
	// Refresh.
	application = findApplicationById(application.getId());

	// Remove.
	getJpaTemplate().remove(application);
    }

    /*
     * (non-Javadoc)
     *
     * @see org.cyvelin.server.dao.ApplicationDao#findApplicationById(java.lang.Long)
     */
    public Application findApplicationById(Long applicationId) {
	return getJpaTemplate().find(Application.class, applicationId);
    }

    /*
     * (non-Javadoc)
     *
     * @see org.cyvelin.server.dao.ApplicationDao#findApplicationByCode(java.lang.String)
     */
    public Application findApplicationByCode(final String code) {
	// executeFind runs the callback with the template's EntityManager and hands back the query's
	// list, which is cast here to the entity type.
	Collection<Application> queryResult = (Collection<Application>) getJpaTemplate().executeFind(
	   new JpaCallback() {

		public Object doInJpa(EntityManager em) throws PersistenceException {
		    // Search by code.
		    Query query = em.createQuery("from Application as a where a.mCode = :applicationCode");
		    query.setParameter("applicationCode", code);
		    
		    return query.getResultList();
		}

	});
	
	Application result = null;
	// Codes are matched exactly; if several rows share a code only the first one the query returns
	// is used, and with no match the result stays null.
	if (!queryResult.isEmpty()) {
	    result = queryResult.iterator().next();
	}
	
	return result;
    }

    /*
     * (non-Javadoc)
     *
     * @see org.cyvelin.server.dao.ApplicationDao#findAllApplications()
     */
    @SuppressWarnings("unchecked")
    public Collection<Application> findAllApplications() {
	return getJpaTemplate().find("from Application");
    }

    /*
     * (non-Javadoc)
     *
     * @see org.cyvelin.server.dao.ApplicationDao#saveVersion(org.cyvelin.server.bo.ApplicationVersion)
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public ApplicationVersion saveVersion(ApplicationVersion version) {
	getJpaTemplate().persist(version);
	return version;
    }

    /*
     * (non-Javadoc)
     *
     * @see org.cyvelin.server.dao.ApplicationDao#updateVersion(org.cyvelin.server.bo.ApplicationVersion)
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public ApplicationVersion updateVersion(ApplicationVersion version) {
	// Same merge semantics as updateApplication: use the returned version, not the argument.
	return getJpaTemplate().merge(version);
    }

    /*
     * (non-Javadoc)
     *
     * @see org.cyvelin.server.dao.ApplicationDao#removeVersion(org.cyvelin.server.bo.ApplicationVersion)
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public void removeVersion(ApplicationVersion version) {
	// Refresh.
	version = findVersionById(version.getId());

	// Remove.
	getJpaTemplate().remove(version);
    }

    /*
     * (non-Javadoc)
     *
     * @see org.cyvelin.server.dao.ApplicationDao#findVersionById(java.lang.Long)
     */
    public ApplicationVersion findVersionById(Long versionId) {
	return getJpaTemplate().find(ApplicationVersion.class, versionId);
    }

    /*
     * (non-Javadoc)
     *
     * @see org.cyvelin.server.dao.ApplicationDao#findVersionByName(org.cyvelin.server.bo.Application, java.lang.String)
     */
    public ApplicationVersion findVersionByName(final Application application, final String versionName) {
	Collection<ApplicationVersion> queryResult = (Collection<ApplicationVersion>) getJpaTemplate()
		.executeFind(new JpaCallback() {

		    public Object doInJpa(EntityManager em) throws PersistenceException {
			// Search by application and version name.
			Query query = em
				.createQuery("from ApplicationVersion as v where v.mApplication.mId = :applicationId and mName = :versionName");
			// Only the application's id is bound, so the application must already have been saved.
			query.setParameter("applicationId", application.getId());
			query.setParameter("versionName", versionName);
			
			return query.getResultList();
		    }

		});
	
	ApplicationVersion result = null;
	// Only versions of the given application are matched, so the same name under another
	// application is ignored; of several matches the first is returned.
	if (!queryResult.isEmpty()) {
	    result = queryResult.iterator().next();
	}
	
	return result;
    }

    /*
     * (non-Javadoc)
     *
     * @see org.cyvelin.server.dao.ApplicationDao#findAllVersions()
     */
    public Collection<ApplicationVersion> findAllVersions() {
	return getJpaTemplate().find("from ApplicationVersion");
    }

    /*
     * (non-Javadoc)
     *
     * @see org.cyvelin.server.dao.ApplicationDao#findOrCreateVersion(java.lang.String, java.lang.String)
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public ApplicationVersion findOrCreateVersion(final String appCode, String versionName) {
	// Example: appCode "shop" and versionName "1.0" on an empty store create an application with
	// code and name "shop" and a version "1.0" under it. A second identical call finds both and
	// writes nothing, and a later call with "1.1" only adds the version.
	ApplicationVersion result = null;

	// Application.
	Application app = findApplicationByCode(appCode);
	// A newly created application cannot have versions yet, so the version lookup is skipped and a
	// version is created directly.
	if (app == null) {
	    // Create application.
	    app = new Application();
	    app.setCode(appCode);
	    // The code doubles as the display name, since the arguments provide no other name.
	    app.setName(appCode);
	    // The application is persisted before the version that references it.
	    saveApplication(app);

	    // Create version.
	    result = new ApplicationVersion();
	    result.setApplication(app);
	    result.setName(versionName);
	    saveVersion(result);
	} else {
	    // Version.
	    result = findVersionByName(app, versionName);
	    // Only a missing version is created; an existing one is returned unchanged.
	    if (result == null) {
		// Create version.
		result = new ApplicationVersion();
		result.setApplication(app);
		result.setName(versionName);
		saveVersion(result);
	    }
	}

	return result;
    }
}
