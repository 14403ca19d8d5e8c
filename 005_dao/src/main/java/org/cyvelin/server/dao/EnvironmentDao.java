package org.cyvelin.server.dao;

import java.util.Collection;

import org.cyvelin.server.bo.Environment;
import org.cyvelin.server.bo.Host;
import org.cyvelin.server.bo.Organization;

/**
 * 
 * 
 * Appellation : EnvironmentDao <br>
 * <p>
 * Description :
 * <p>
 * Environments DAO.
 */
public interface EnvironmentDao {
    /**
     * Returns the environment with envCode in the organization with orgCode, creating either one
     * when missing; a created one takes its code as its name.
     */
    Environment findOrCreateEnvironment(String orgCode, String envCode);

    // Organization.

    /**
     * Saves an organization.
     * 
     * @param organization : the organization to save.
     * @return
     */
    Organization saveOrganization(Organization organization);

    /**
     * Updates an organization.
     * 
     * @param organization : the organization to update.
     */
    Organization updateOrganization(Organization organization);

    /**
     * Deletes an organization.
     * 
     * @param organization : the organization to remove.
     */
    void deleteOrganization(Organization organization);

    /**
     * Finds an organization by its code.
     * 
     * @param orgCode : the org. code
     * @return the organization (null if not found)
     */
    Organization findOrganizationByCode(String orgCode);

    /**
     * Finds an organization by its id.
     * 
     * @param orgId :the org. id.
     * @return the organization (null if not found)
     */
    Organization findOrganizationById(Long orgId);

    Collection<Organization> findAllOrganizations();

    // Host.

    Host saveHost(Host host);

    Host updateHost(Host host);

    void deleteHost(Host host);

    Host findHostByName(String hostName);

    Host findHostById(Long hostId);

    /**
     * A host created here gets hostName as both name and alias.
     */
    Host findOrCreateHost(String hostName);

    /**
     * True loads each host's environments in the same query.
     */
    Collection<Host> findAllHosts(boolean fetchEnvironments);

    /**
     * Returns the environment's own host collection without running a query.
     */
    Collection<Host> getHosts(Environment environment);

    // Environment.

    Environment saveEnvironment(Environment env);

    Environment updateEnvironment(Environment env);

    void deleteEnvironment(Environment env);

    /**
     * The code is matched only within the given organization; null when absent.
     */
    Environment findEnvironmentByCode(Organization org, String envCode);

    Environment findEnvironmentById(Long envId);

    Collection<Environment> findAllEnvironments(boolean fetchHosts);
}
