package org.cyvelin.admin.service;

import java.util.Collection;

import org.cyvelin.server.bo.Application;
import org.cyvelin.server.bo.ApplicationVersion;
import org.cyvelin.server.bo.Environment;
import org.cyvelin.server.bo.Host;
import org.cyvelin.server.bo.Organization;

/**
 * Service interface for manipulating settings objects.
 */
public interface SettingsService {

    /**
     * Creates a new environment object.
     * @param environment the environment
     * @return the created environment
     */
    public Environment createEnvironment(Environment environment);

    /**
     * Updates an environment object.
     * @param environment the environment
     * @return the updated environment
     */
    public Environment updateEnvironment(Environment environment);

    /**
     * Deletes a environment object.
     * @param environment the environment
     */
    public void deleteEnvironment(Environment environment);

    /**
     * Returns the environments objects.
     * @return the environments
     */
    public Collection<Environment> getEnvironments();

    /**
     * Creates a new organization object.
     * @param organization the organization
     * @return the created organization
     */
    public Organization createOrganization(Organization organization);

    /**
     * Updates an organization object.
     * @param organization the organization
     * @return the updated organization
     */
    public Organization updateOrganization(Organization organization);

    /**
     * Deletes a organization object.
     * @param organization the organization
     */
    public void deleteOrganization(Organization organization);

    /**
     * Returns the organizations objects.
     * @return the organizations
     */
    public Collection<Organization> getOrganizations();

    /**
     * Deletes a host object.
     * @param host the host
     */
    public void deleteHost(Host host);

    /**
     * Creates a new host object.
     * @param host the host
     * @return the created host
     */
    public Host createHost(Host host);

    /**
     * Updates an host object.
     * @param host the host
     * @return the updated host
     */
    public Host updateHost(Host host);

    /**
     * Returns the host objects.
     * @return the hosts
     */
    public Collection<Host> getHosts();

    /**
     * Deletes a application object.
     * @param application the application
     */
    public void deleteApplication(Application application);

    /**
     * Creates a new application object.
     * @param application the application
     * @return the created application
     */
    public Application createApplication(Application application);

    /**
     * Updates an application object.
     * @param application the application
     * @return the updated application
     */
    public Application updateApplication(Application application);

    /**
     * Returns the application objects.
     * @return the applications
     */
    public Collection<Application> getApplications();

    /**
     * Deletes a application version object.
     * @param version the application version
     */
    public void deleteVersion(ApplicationVersion version);

    /**
     * Creates a new application version object.
     * @param version the application version
     * @return the created application version
     */
    public ApplicationVersion createVersion(ApplicationVersion version);

    /**
     * Updates an application version object.
     * @param version the application version
     * @return the updated application version
     */
    public ApplicationVersion updateVersion(ApplicationVersion version);

    /**
     * Returns the application versions.
     * @return the versions
     */
    public Collection<ApplicationVersion> getVersions();

}
