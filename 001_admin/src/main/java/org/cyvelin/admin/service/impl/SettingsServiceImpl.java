/*
 * Handles admin settings by passing each call for environments, organizations, hosts, applications
 * and application versions to one of two DAOs: environment, organization and host records go to
 * the environment DAO, and applications and versions go to the application DAO. Every create,
 * update and delete method runs under Spring's @Transactional with REQUIRED propagation, so it
 * joins a caller's transaction or opens its own. The DAO fields start as null and are filled
 * through the setters, so they must be injected before any service call.
 */
package org.cyvelin.admin.service.impl;

import java.util.Collection;

import org.cyvelin.admin.service.SettingsService;
import org.cyvelin.server.bo.Application;
import org.cyvelin.server.bo.ApplicationVersion;
import org.cyvelin.server.bo.Environment;
import org.cyvelin.server.bo.Host;
import org.cyvelin.server.bo.Organization;
import org.cyvelin.server.dao.ApplicationDao;
import org.cyvelin.server.dao.EnvironmentDao;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class SettingsServiceImpl implements SettingsService {
	/**
	 * Shared by the environment, organization and host methods; calls fail with a
	 * NullPointerException if it was never set.
	 */
	protected EnvironmentDao mEnvironmentDao = null;
	protected ApplicationDao mApplicationDao = null;
	/**
	 * Only stored and returned by its getter; no service method uses it.
	 */
	protected PlatformTransactionManager mTransactionManager = null;

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public Environment createEnvironment(Environment env) {
		return (mEnvironmentDao.saveEnvironment(env));
	}

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public Environment updateEnvironment(Environment env) {
		// The stored copy is loaded first so that its hosts can be carried over before the update.
		Environment current = mEnvironmentDao.findEnvironmentById(env.getId());
		// Adds the stored hosts into the caller's own host collection, so hosts already linked to
		// the environment are kept even when the incoming object leaves them out; this changes the
		// caller's object in place.
		env.getHosts().addAll(current.getHosts());

		return (mEnvironmentDao.updateEnvironment(env));
	}

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public void deleteEnvironment(Environment env) {
		mEnvironmentDao.deleteEnvironment(env);
	}

	public Collection<Environment> getEnvironments() {
		return (mEnvironmentDao.findAllEnvironments(true));
	}

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public Organization createOrganization(Organization organization) {
		return (mEnvironmentDao.saveOrganization(organization));
	}

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public Organization updateOrganization(Organization organization) {
		return (mEnvironmentDao.updateOrganization(organization));
	}

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public void deleteOrganization(Organization organization) {
		mEnvironmentDao.deleteOrganization(organization);
	}

	public Collection<Organization> getOrganizations() {
		return (mEnvironmentDao.findAllOrganizations());
	}

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public Host createHost(Host host) {
		return (mEnvironmentDao.saveHost(host));
	}

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public void deleteHost(Host host) {
		mEnvironmentDao.deleteHost(host);
	}

	public Collection<Host> getHosts() {
		return (mEnvironmentDao.findAllHosts(true));
	}

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public Host updateHost(Host host) {
		return (mEnvironmentDao.updateHost(host));
	}

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public Application createApplication(Application app) {
		return (mApplicationDao.saveApplication(app));
	}

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public void deleteApplication(Application app) {
		mApplicationDao.removeApplication(app);
	}

	public Collection<Application> getApplications() {
		return (mApplicationDao.findAllApplications());
	}

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public Application updateApplication(Application app) {
		return (mApplicationDao.updateApplication(app));
	}

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public ApplicationVersion createVersion(ApplicationVersion ver) {
		return (mApplicationDao.saveVersion(ver));
	}

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public void deleteVersion(ApplicationVersion ver) {
		mApplicationDao.removeVersion(ver);
	}

	public Collection<ApplicationVersion> getVersions() {
		return (mApplicationDao.findAllVersions());
	}

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public ApplicationVersion updateVersion(ApplicationVersion ver) {
		return (mApplicationDao.updateVersion(ver));
	}

	/*********** Dependency Injection *********************************************/

	public EnvironmentDao getEnvironmentDao() {
		return mEnvironmentDao;
	}

	public void setEnvironmentDao(EnvironmentDao environmentDao) {
		mEnvironmentDao = environmentDao;
	}

	public ApplicationDao getApplicationDao() {
		return mApplicationDao;
	}

	public void setApplicationDao(ApplicationDao applicationDao) {
		this.mApplicationDao = applicationDao;
	}

	public PlatformTransactionManager getTransactionManager() {
		return mTransactionManager;
	}

	/**
	 * Assigned as given, with no null check.
	 */
	public void setTransactionManager(PlatformTransactionManager transactionManager) {
		mTransactionManager = transactionManager;
	}

}
