/*
 * Implements EnvironmentDao on Spring's JpaTemplate for organizations, hosts and environments.
 * Writes use persist and merge, and deletes reload the entity by id first so remove receives a
 * managed instance. Lookups by id use EntityManager.find, while lookups by code or name run a JPQL
 * query in a JpaCallback and return the first row or null. Environments belong to an organization
 * and are looked up by organization id plus code; findOrCreateEnvironment builds on this to
 * resolve or create both from two strings. Only the organization write methods carry
 * @Transactional.
 */
package org.cyvelin.server.dao.impl;

import java.util.Collection;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceException;
import javax.persistence.Query;

import org.cyvelin.server.bo.Environment;
import org.cyvelin.server.bo.Host;
import org.cyvelin.server.bo.Organization;
import org.cyvelin.server.dao.EnvironmentDao;
import org.springframework.orm.jpa.JpaCallback;
import org.springframework.orm.jpa.support.JpaDaoSupport;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * 
 * Appellation : EnvironmentDaoImpl <br>
 * <p>
 * Description :
 * <p>
 * Environments DAO implementation.
 */
public class EnvironmentDaoImpl extends JpaDaoSupport implements EnvironmentDao {

    // Organization.

    /*
     * (non-Javadoc)
     *
     * @see org.cyvelin.server.dao.EnvironmentDao#saveOrganization(org.cyvelin.server.bo.Organization)
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public Organization saveOrganization(Organization organization) {
	// persist makes this very instance managed, so it is returned as is.
	getJpaTemplate().persist(organization);
	return organization;
    }

    /*
     * (non-Javadoc)
     *
     * @see org.cyvelin.server.dao.EnvironmentDao#updateOrganization(org.cyvelin.server.bo.Organization)
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public Organization updateOrganization(Organization organization) {
	// merge returns the managed instance holding the argument's state; use the return value
	// afterwards.
	return getJpaTemplate().merge(organization);
    }

    /*
     * (non-Javadoc)
     *
     * @see org.cyvelin.server.dao.EnvironmentDao#deleteOrganization(org.cyvelin.server.bo.Organization)
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public void deleteOrganization(Organization organization) {
	// The organization is reloaded by id because remove needs a managed instance and the argument
	// may be detached.
	getJpaTemplate().remove(findOrganizationById(organization.getId()));
    }

    /*
     * (non-Javadoc)
     *
     * @see org.cyvelin.server.dao.EnvironmentDao#findOrganizationByCode(java.lang.String)
     */
    public Organization findOrganizationByCode(final String orgCode) {
	Collection<Organization> queryResult = (Collection<Organization>) getJpaTemplate().executeFind(
		new JpaCallback() {

		    public Object doInJpa(EntityManager em) throws PersistenceException {
			// Search by code.
			Query query = em.createQuery("from Organization as o where o.mCode = :orgCode");
			// Codes are compared exactly as bound; if more than one organization shares a code,
			// the first row returned below wins.
			query.setParameter("orgCode", orgCode);

			return query.getResultList();
		    }

		});
	// No match gives null, which is the case findOrCreateEnvironment checks before creating.
	Organization result = null;
	if (!queryResult.isEmpty()) {
	    result = queryResult.iterator().next();
	}

	return result;
    }

    /*
     * (non-Javadoc)
     *
     * @see org.cyvelin.server.dao.EnvironmentDao#findOrganizationById(java.lang.Long)
     */
    public Organization findOrganizationById(Long orgId) {
	return getJpaTemplate().find(Organization.class, orgId);
    }

    /*
     * (non-Javadoc)
     *
     * @see org.cyvelin.server.dao.EnvironmentDao#findAllOrganizations()
     */
    @SuppressWarnings("unchecked")
    public Collection<Organization> findAllOrganizations() {
	return getJpaTemplate().find("from Organization");
    }

    // Host

    /*
     * (non-Javadoc)
     *
     * @see org.cyvelin.server.dao.EnvironmentDao#saveHost(org.cyvelin.server.bo.Host)
     */
    public Host saveHost(Host host) {
	// Unlike saveOrganization this has no @Transactional, so any transaction comes from the
	// caller.
	getJpaTemplate().persist(host);
	return host;
    }

    /*
     * (non-Javadoc)
     *
     * @see org.cyvelin.server.dao.EnvironmentDao#updateHost(org.cyvelin.server.bo.Host)
     */
    public Host updateHost(Host host) {
	return getJpaTemplate().merge(host);
    }

    /*
     * (non-Javadoc)
     *
     * @see org.cyvelin.server.dao.EnvironmentDao#deleteHost(org.cyvelin.server.bo.Host)
     */
    public void deleteHost(Host host) {
	getJpaTemplate().remove(findHostById(host.getId()));
    }

    /*
     * (non-Javadoc)
     *
     * @see org.cyvelin.server.dao.EnvironmentDao#findHostByName(java.lang.String)
     */
    public Host findHostByName(final String hostName) {
	Collection<Host> queryResult = (Collection<Host>) getJpaTemplate().executeFind(
		new JpaCallback() {

		    public Object doInJpa(EntityManager em) throws PersistenceException {
			// Search by name.
			Query query = em.createQuery("from Host as h where h.mName = :hostName");
			// Hosts are matched on name only; the alias set by findOrCreateHost is not searched.
			query.setParameter("hostName", hostName);
			
			return query.getResultList();
		    }

		});
	// With several hosts of the same name the first row is used; none gives null.
	Host result = null;
	if (!queryResult.isEmpty()) {
	    result = queryResult.iterator().next();
	}

	return result;
    }

    /*
     * (non-Javadoc)
     *
     * @see org.cyvelin.server.dao.EnvironmentDao#findHostById(java.lang.Long)
     */
    public Host findHostById(Long hostId) {
	return getJpaTemplate().find(Host.class, hostId);
    }

    /*
     * (non-Javadoc)
     *
     * @see org.cyvelin.server.dao.EnvironmentDao#findAllHosts(boolean)
     */
    @SuppressWarnings("unchecked")
    public Collection<Host> findAllHosts(boolean fetchEnvironments) {
	Collection<Host> result = null;
	// The fetch branch loads each host's environments in the same query, so those collections are
	// already filled when the list is returned.
	if (fetchEnvironments) {
	    result = getJpaTemplate().executeFind(new JpaCallback() {
		public Object doInJpa(EntityManager em) throws PersistenceException {
		    // The join yields one row per host and environment pair, so a host in three
		    // environments would come back three times without DISTINCT; LEFT OUTER keeps hosts
		    // that have no environment.
		    Query query = em.createQuery("select distinct h from Host as h LEFT OUTER JOIN FETCH h.mEnvironments");
		    
		    return query.getResultList();
		}
	    });
	} else {
	    result = getJpaTemplate().find("from Host");
	}

	return result;
    }

    /*
     * (non-Javadoc)
     *
     * @see org.cyvelin.server.dao.EnvironmentDao#findOrCreateHost(java.lang.String)
     */
    public Host findOrCreateHost(final String hostName) {
	Host result = null;

	result = findHostByName(hostName);
	if (result == null) {
	    // Create Host.
	    result = new Host();
	    result.setName(hostName);
	    // The alias starts equal to the name, since the argument provides no other alias.
	    result.setAlias(hostName);
	    saveHost(result);
	}

	return result;
    }

    /*
     * (non-Javadoc)
     *
     * @see org.cyvelin.server.dao.EnvironmentDao#getHosts(org.cyvelin.server.bo.Environment)
     */
    public Collection<Host> getHosts(Environment env) {
        // Reads the association from the given environment; this method builds no query of its own
        // and does not reload the environment.
        return env.getHosts();
    }

    //Environment

    /*
     * (non-Javadoc)
     *
     * @see org.cyvelin.server.dao.EnvironmentDao#saveEnvironment(org.cyvelin.server.bo.Environment)
     */
    public Environment saveEnvironment(Environment env) {
	getJpaTemplate().persist(env);
	return env;
    }

    /*
     * (non-Javadoc)
     *
     * @see org.cyvelin.server.dao.EnvironmentDao#updateEnvironment(org.cyvelin.server.bo.Environment)
     */
    public Environment updateEnvironment(Environment env) {
	return getJpaTemplate().merge(env);
    }

    /*
     * (non-Javadoc)
     *
     * @see org.cyvelin.server.dao.EnvironmentDao#deleteEnvironment(org.cyvelin.server.bo.Environment)
     */
    public void deleteEnvironment(Environment env) {
	// Reloads by id so remove is given a managed environment.
	getJpaTemplate().remove(findEnvironmentById(env.getId()));
    }

    /*
     * (non-Javadoc)
     *
     * @see org.cyvelin.server.dao.EnvironmentDao#findEnvironmentByCode(org.cyvelin.server.bo.Organization, java.lang.String)
     */
    public Environment findEnvironmentByCode(final Organization org, final String envCode) {
	Collection<Environment> queryResult = (Collection<Environment>) getJpaTemplate()
		.executeFind(new JpaCallback() {

		    public Object doInJpa(EntityManager em) throws PersistenceException {
			// Search by org. and env. code
			Query query = em
				.createQuery("from Environment as e where e.mOrganization.mId = :orgId and e.mCode = :envCode");
			// Environment codes are scoped to an organization: with code "prod" under
			// organizations 1 and 2, passing organization 1 matches only its row. Only the id is
			// bound, so the organization must already have one.
			query.setParameter("orgId", org.getId());
			query.setParameter("envCode", envCode);
			
			return query.getResultList();
		    }

		});
	Environment result = null;
	if (!queryResult.isEmpty()) {
	    result = queryResult.iterator().next();
	}

	return result;
    }

    /*
     * (non-Javadoc)
     *
     * @see org.cyvelin.server.dao.EnvironmentDao#findEnvironmentById(java.lang.Long)
     */
    public Environment findEnvironmentById(Long envId) {
	return getJpaTemplate().find(Environment.class, envId);
    }

    /*
     * (non-Javadoc)
     *
     * @see org.cyvelin.server.dao.EnvironmentDao#findAllEnvironments(boolean)
     */
    @SuppressWarnings("unchecked")
    public Collection<Environment> findAllEnvironments(boolean fetchHosts) {
	Collection<Environment> result = null;

	// Same fetch pattern as findAllHosts: the join fetch loads hosts along with their
	// environments, and DISTINCT collapses the repeats, so an environment with two hosts appears
	// once, not twice.
	if (fetchHosts) {
	    result = getJpaTemplate().executeFind(new JpaCallback() {
		public Object doInJpa(EntityManager em) throws PersistenceException {
		    Query query = em.createQuery("select distinct e from Environment as e LEFT OUTER JOIN FETCH e.mHosts");
		    
		    return query.getResultList();
		}
	    });
	} else {
	    result = getJpaTemplate().find("from Environment");
	}

	return result;
    }

    /*
     * (non-Javadoc)
     *
     * @see org.cyvelin.server.dao.EnvironmentDao#findOrCreateEnvironment(java.lang.String, java.lang.String)
     */
    public Environment findOrCreateEnvironment(String orgCode, String envCode) {
	// Example: orgCode "org1" and envCode "prod" on an empty store create organization org1 and
	// environment prod under it. Repeating the call finds both, and "org1" with "test" then only
	// adds the environment.
	Environment result = null;

	// Org.
	Organization org = findOrganizationByCode(orgCode);
	// A newly created organization has no environments yet, so the environment lookup is skipped
	// and an environment is created at once.
	if (org == null) {
	    // Create Org.
	    org = new Organization();
	    org.setCode(orgCode);
	    org.setName(orgCode);
	    // The organization is saved before the environment that points to it.
	    saveOrganization(org);

	    // Create Env.
	    result = new Environment();
	    result.setCode(envCode);
	    result.setName(envCode);
	    result.setOrganization(org);
	    saveEnvironment(result);
	} else {
	    // Env.
	    result = findEnvironmentByCode(org, envCode);
	    // Only a missing environment is created; an existing one comes back unchanged.
	    if (result == null) {
		// Create Env.
		result = new Environment();
		result.setCode(envCode);
		result.setName(envCode);
		result.setOrganization(org);
		saveEnvironment(result);
	    }
	}

	return result;
    }
}
