/*
 * JPA data access for performance-tracking entities, plus a first-start import of reference data.
 * Most entity kinds follow one pattern. A find-by-key query runs through a JpaCallback and returns
 * the first row or null. A save persists the given object and returns it, and an update merges it
 * and returns the managed copy. A findOrCreate builds and persists a new entity only when the
 * lookup returns null. After Spring injects the bean factory, initDao feeds a bundled XML file to
 * per-class loader beans when the HitResult table is empty; the hit result and delay type loaders
 * then call back into PerfDao's find and save methods.
 */
package org.cyvelin.server.dao.impl;

import com.thoughtworks.xstream.XStream;

import java.io.InputStream;
import java.util.Collection;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceException;
import javax.persistence.Query;

import org.cyvelin.server.bo.Application;
import org.cyvelin.server.bo.ApplicationVersion;
import org.cyvelin.server.bo.ClientHost;
import org.cyvelin.server.bo.DelayType;
import org.cyvelin.server.bo.Environment;
import org.cyvelin.server.bo.HitResult;
import org.cyvelin.server.bo.HitURL;
import org.cyvelin.server.bo.Session;
import org.cyvelin.server.bo.URL;
import org.cyvelin.server.bo.User;
import org.cyvelin.server.bo.Webapp;
import org.cyvelin.server.dao.PerfDao;
import org.cyvelin.server.dao.xml.XmlClasspathResourceLoader;
import org.cyvelin.server.dao.xml.XmlDataLoader;
import org.cyvelin.server.dao.xml.XmlResourceLoader;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.orm.jpa.JpaCallback;
import org.springframework.orm.jpa.support.JpaDaoSupport;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class PerfDaoImpl extends JpaDaoSupport implements PerfDao, InitializingBean, BeanFactoryAware {

	/**
	 * Set by Spring through setBeanFactory before initDao runs; initDao uses it to look up loader
	 * beans by name.
	 */
	protected BeanFactory mBeanFactory = null;

	/**
	 * Returns every Webapp row, unfiltered, in whatever order the provider gives.
	 */
	@SuppressWarnings("unchecked")
	public Collection<Webapp> findAllWebapps() {
		return getJpaTemplate().find("from Webapp");
	}

	/**
	 * Looks the name up within the given application and only on a miss builds a Webapp tied to
	 * that application and persists it. The result is therefore either the stored row or the newly
	 * persisted instance.
	 */
	public Webapp findOrCreateWebapp(String webappName, Application app) {
		Webapp result = findWebappByName(webappName, app);
		if (result == null) {
			result = new Webapp();
			result.setName(webappName);
			result.setApplication(app);
			saveWebapp(result);
		}

		return result;
	}

	/**
	 * Matches on both application id and name, so one webapp name under two applications gives two
	 * separate rows. When several rows match, the first in the provider's result order is
	 * returned, and no match gives null. app must be non-null, since its id is read inside the
	 * callback.
	 */
	public Webapp findWebappByName(final String webappName, final Application app) {
		Collection webapps = getJpaTemplate().executeFind(new JpaCallback() {
			public Object doInJpa(EntityManager em) throws PersistenceException {
				Query query = em
						.createQuery("from Webapp as w where w.mApplication.mId = :appId and w.mName = :webappName");
				query.setParameter("appId", app.getId());
				query.setParameter("webappName", webappName);
				return query.getResultList();
			}
		});

		Webapp result = null;
		if (!webapps.isEmpty()) {
			result = (Webapp) webapps.iterator().next();
		}

		return result;
	}

	/**
	 * persist makes the caller's own instance managed and returns that same object rather than a
	 * copy.
	 */
	public Webapp saveWebapp(Webapp webapp) {
		getJpaTemplate().persist(webapp);

		return webapp;
	}

	/**
	 * merge copies the state onto a managed instance and returns that instance, which may differ
	 * from the argument, so callers should keep the returned object.
	 */
	public Webapp updateWebapp(Webapp webapp) {
		return getJpaTemplate().merge(webapp);
	}

	@SuppressWarnings("unchecked")
	public Collection<User> findAllUsers() {
		return getJpaTemplate().find("from User");
	}

	/**
	 * Exact match on the user name; returns the first row, or null when none matches.
	 */
	public User findUserByName(final String userName) {

		Collection users = getJpaTemplate().executeFind(new JpaCallback() {
			public Object doInJpa(EntityManager em) throws PersistenceException {
				Query query = em.createQuery("from User as u where u.mUserName = :userName");
				query.setParameter("userName", userName);
				return query.getResultList();
			}
		});

		User result = null;
		if (!users.isEmpty()) {
			result = (User) users.iterator().next();
		}

		return result;
	}

	public User saveUser(User user) {
		getJpaTemplate().persist(user);

		return user;
	}

	public User updateUser(User user) {
		return getJpaTemplate().merge(user);
	}

	/**
	 * When no user matches, creates one holding only the user name and persists it.
	 */
	public User findOrCreateUser(String userName) {
		User result = findUserByName(userName);
		if (result == null) {
			result = new User();
			result.setUserName(userName);
			saveUser(result);
		}

		return result;
	}

	@SuppressWarnings("unchecked")
	public Collection<ClientHost> findAllClientHosts() {
		return getJpaTemplate().find("from ClientHost");
	}

	/**
	 * Exact match on the stored IP string, so two different spellings of one address count as two
	 * separate hosts.
	 */
	public ClientHost findClientHostByIP(final String ip) {

		Collection clientHosts = getJpaTemplate().executeFind(new JpaCallback() {
			public Object doInJpa(EntityManager em) throws PersistenceException {
				Query query = em.createQuery("from ClientHost as c where c.mClientHostIP = :ip");
				query.setParameter("ip", ip);
				return query.getResultList();
			}
		});

		ClientHost result = null;
		if (!clientHosts.isEmpty()) {
			result = (ClientHost) clientHosts.iterator().next();
		}

		return result;
	}

	public ClientHost findOrCreateClientHost(String ip) {
		ClientHost result = findClientHostByIP(ip);
		if (result == null) {
			result = new ClientHost();
			result.setClientHostIP(ip);
			saveClientHost(result);
		}

		return result;
	}

	public ClientHost saveClientHost(ClientHost clientHost) {
		getJpaTemplate().persist(clientHost);

		return clientHost;
	}

	public ClientHost updateClientHost(ClientHost clientHost) {
		return getJpaTemplate().merge(clientHost);
	}

	@SuppressWarnings("unchecked")
	public Collection<Session> findAllSessions() {
		return getJpaTemplate().find("from Session");
	}

	/**
	 * Primary-key lookup; JPA find returns null when no row has this id.
	 */
	public ClientHost findClientHostById(Long clientHostId) {
		return getJpaTemplate().find(ClientHost.class, clientHostId);
	}

	/**
	 * A session is keyed by its code together with the version, environment and user ids, so the
	 * same code under another user or environment is a different session. The client host is not
	 * part of the key. version, env and user must be non-null, since their ids are read in the
	 * callback.
	 */
	public Session findSession(final String sessionCode, final ApplicationVersion version, final Environment env,
			final User user) {

		Collection sessions = getJpaTemplate().executeFind(new JpaCallback() {
			public Object doInJpa(EntityManager em) throws PersistenceException {
				Query query = em
						.createQuery("from Session as s where s.mCode = :sessionCode"
								+ " and s.mVersion.mId = :versionId and s.mEnvironment.mId = :envId and s.mUser.mId = :userId");
				query.setParameter("sessionCode", sessionCode);
				query.setParameter("versionId", version.getId());
				query.setParameter("envId", env.getId());
				query.setParameter("userId", user.getId());
				return query.getResultList();
			}
		});

		Session result = null;
		if (!sessions.isEmpty()) {
			result = (Session) sessions.iterator().next();
		}

		return result;
	}

	/**
	 * On a miss, persists a new session with all five references set. On a hit, the stored client
	 * host is kept unless it is null; only then is the given host filled in and the session
	 * merged, so an existing host is never overwritten here.
	 */
	public Session findOrCreateSession(String sessionCode, ApplicationVersion version, Environment env, User user,
			ClientHost clientHost) {
		Session result = findSession(sessionCode, version, env, user);
		if (result == null) {
			result = new Session();
			result.setCode(sessionCode);
			result.setClientHost(clientHost);
			result.setEnvironment(env);
			result.setUser(user);
			result.setVersion(version);
			saveSession(result);
		} else if (result.getClientHost() == null) {
			result.setClientHost(clientHost);
			updateSession(result);
		}

		return result;
	}

	public Session findSessionById(Long sessionId) {
		return getJpaTemplate().find(Session.class, sessionId);
	}

	public User findUserById(Long userId) {
		return getJpaTemplate().find(User.class, userId);
	}

	public Webapp findWebappById(Long webappId) {
		return getJpaTemplate().find(Webapp.class, webappId);
	}

	public Session saveSession(Session session) {
		getJpaTemplate().persist(session);

		return session;
	}

	public Session updateSession(Session session) {
		return getJpaTemplate().merge(session);
	}

	@SuppressWarnings("unchecked")
	public Collection<URL> findAllURLs() {
		return getJpaTemplate().find("from URL");
	}

	/**
	 * The new URL's application is copied from the webapp, so a URL created here points at the
	 * same application as its webapp.
	 */
	public URL findOrCreateURL(String urlName, Webapp webapp) {
		URL result = findURLByName(urlName, webapp);
		if (result == null) {
			result = new URL();
			result.setApplication(webapp.getApplication());
			result.setName(urlName);
			result.setWebapp(webapp);
			saveURL(result);
		}

		return result;
	}

	public URL findURLById(Long urlId) {
		return getJpaTemplate().find(URL.class, urlId);
	}

	/**
	 * Unlike the other lookups, this one compares the webapp association with the given entity
	 * itself rather than with an id.
	 */
	public URL findURLByName(final String urlName, final Webapp webapp) {

		Collection urls = getJpaTemplate().executeFind(new JpaCallback() {
			public Object doInJpa(EntityManager em) throws PersistenceException {
				Query query = em.createQuery("from URL as u where u.mName = :urlName and u.mWebapp = :webapp");
				query.setParameter("urlName", urlName);
				query.setParameter("webapp", webapp);
				return query.getResultList();
			}
		});

		URL result = null;
		if (!urls.isEmpty()) {
			result = (URL) urls.iterator().next();
		}

		return result;
	}

	public URL saveURL(URL url) {
		getJpaTemplate().persist(url);

		return url;
	}

	public URL updateURL(URL url) {
		return getJpaTemplate().merge(url);
	}

	/**
	 * HitURL has only a save here, with no lookup or update.
	 */
	public HitURL saveHitURL(HitURL hitURL) {
		getJpaTemplate().persist(hitURL);

		return hitURL;
	}

	@SuppressWarnings("unchecked")
	public Collection<DelayType> findAllDelayTypes() {
		return getJpaTemplate().find("from DelayType");
	}

	@SuppressWarnings("unchecked")
	public Collection<HitResult> findAllHitResults() {
		return getJpaTemplate().find("from HitResult");
	}

	/**
	 * Propagation REQUIRED joins the caller's transaction when one is active and otherwise starts
	 * one for this persist.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public DelayType saveDelayType(DelayType delayType) {
		getJpaTemplate().persist(delayType);

		return delayType;
	}

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public HitResult saveHitResult(HitResult hitResult) {
		getJpaTemplate().persist(hitResult);

		return hitResult;
	}

	/**
	 * Rows created here get the code "Undefined" plus the given value, whereas
	 * XmlDelayTypeDataLoader copies the code from the XML.
	 */
	public DelayType findOrCreateDelayType(int value) {
		DelayType result = findDelayTypeByValue(value);
		if (result == null) {
			result = new DelayType();
			result.setCode("Undefined");
			result.setValue(value);
			saveDelayType(result);
		}

		return result;
	}

	/**
	 * value is the lookup key; returns the first matching row, or null when none matches.
	 */
	public DelayType findDelayTypeByValue(final int value) {
		Collection delayTypes = getJpaTemplate().executeFind(new JpaCallback() {

			public Object doInJpa(EntityManager em) throws PersistenceException {
				Query query = em.createQuery("from DelayType as dt where dt.mValue = :value");
				query.setParameter("value", value);
				return query.getResultList();
			}
		});

		DelayType result = null;
		if (!delayTypes.isEmpty()) {
			result = (DelayType) delayTypes.iterator().next();
		}

		return result;
	}

	/**
	 * Same pattern as findOrCreateDelayType: a miss persists a HitResult coded "Undefined" with
	 * the given value.
	 */
	public HitResult findOrCreateHitResult(int value) {
		HitResult result = findHitResultByValue(value);
		if (result == null) {
			result = new HitResult();
			result.setCode("Undefined");
			result.setValue(value);
			saveHitResult(result);
		}

		return result;
	}

	public HitResult findHitResultByValue(final int value) {
		Collection hitResults = getJpaTemplate().executeFind(new JpaCallback() {

			public Object doInJpa(EntityManager em) throws PersistenceException {
				Query query = em.createQuery("from HitResult as hr where hr.mValue = :value");
				query.setParameter("value", value);
				return query.getResultList();
			}
		});

		HitResult result = null;
		if (!hitResults.isEmpty()) {
			result = (HitResult) hitResults.iterator().next();
		}

		return result;
	}

	/**
	 * Spring's DaoSupport calls this from afterPropertiesSet, which runs after setBeanFactory, so
	 * mBeanFactory is already set. The import runs only when findAllHitResults returns null or an
	 * empty collection, so existing HitResult rows mark the initial data as loaded. Emptying that
	 * table makes the next start import again, and each loader then skips entities that already
	 * exist by key.
	 */
	@Override
	protected void initDao() throws Exception {
		super.initDao();

		Collection hitResults = findAllHitResults();

		// One classpath-based resource loader is shared by every data loader, for example so
		// report loaders can read content files by path.
		XmlResourceLoader resourceLoader = new XmlClasspathResourceLoader();

		if (hitResults == null || hitResults.size() == 0) {
			// Import initial data when no hit results exist yet
			XStream xstream = new XStream();
			// The file deserialises into a collection of Xml* objects. Each object goes to the
			// bean named after its class plus ".dataLoader", e.g.
			// "org.cyvelin.server.xml.XmlHitResult.dataLoader". A class with no such bean makes
			// getBean throw, which fails startup.
			InputStream in = getClass().getClassLoader().getResourceAsStream("org/cyvelin/server/xml/initial-perf-data.xml");
			Collection<Object> initialDatas;
			try {
				initialDatas = (Collection<Object>) xstream.fromXML(in);
			} finally {
				in.close();
			}

			// Objects are loaded in file order. This matters because later loaders look up, by
			// name, entities that earlier ones create, such as categories before reports and
			// reports before dashboards.
			for (Object data : initialDatas) {
				XmlDataLoader dataLoader = (XmlDataLoader) mBeanFactory
						.getBean(data.getClass().getName() + ".dataLoader");
				dataLoader.loadData(data, resourceLoader);
			}

		}
	}

	@Override
	public void setBeanFactory(BeanFactory beanFactory) throws BeansException {
		mBeanFactory = beanFactory;
	}

}
