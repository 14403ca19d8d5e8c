/*
 * Declares the storage contract for applications and their versions. It covers save, update,
 * remove, lookup by id, by code or by name, and listing all. Versions are looked up within one
 * application, and findOrCreateVersion resolves both levels from two plain strings.
 */
package org.cyvelin.server.dao;

import java.util.Collection;

import org.cyvelin.server.bo.Application;
import org.cyvelin.server.bo.ApplicationVersion;

/**
 * 
 * 
 * Appellation : ApplicationDao <br>
 * <p>
 * Description :
 * <p>
 * Applications DAO.
 */
public interface ApplicationDao {
    // Application.

    /**
     * Saves an application.
     * 
     * @param application the application to save.
     * 
     * @return the application.
     */
    Application saveApplication(Application application);

    Application updateApplication(Application application);

    void removeApplication(Application application);

    Application findApplicationById(Long applicationId);

    Application findApplicationByCode(String code);

    Collection<Application> findAllApplications();

    // Version.

    ApplicationVersion saveVersion(ApplicationVersion version);

    ApplicationVersion updateVersion(ApplicationVersion version);

    ApplicationVersion findVersionById(Long versionId);

    ApplicationVersion findVersionByName(Application application, String versionName);

    void removeVersion(ApplicationVersion version);

    Collection<ApplicationVersion> findAllVersions();

    /**
     * Takes the application code and version name as plain strings; in ApplicationDaoImpl a
     * missing application or version is created along the way.
     */
    ApplicationVersion findOrCreateVersion(String appCode, String versionName);
}
