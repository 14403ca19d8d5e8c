/*
 * Checks the find-or-create methods of the DAOs against the shared database. A second call with
 * the same keys returns the same row id, and another parent gives another row. Every name is made
 * unique so that rows other tests left behind never match. The environment and performance checks
 * run inside inTx; the version checks run without a transaction of the test's own.
 */
package org.cyvelin.server.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.cyvelin.server.bo.Application;
import org.cyvelin.server.bo.ApplicationVersion;
import org.cyvelin.server.bo.ClientHost;
import org.cyvelin.server.bo.Environment;
import org.cyvelin.server.bo.Session;
import org.cyvelin.server.bo.URL;
import org.cyvelin.server.bo.User;
import org.cyvelin.server.bo.Webapp;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The find-or-create rules that recording performance data rests on.
 */
public class FindOrCreateTest extends AbstractContextTest {

	@Autowired
	protected PerfDao mPerfDao;

	@Autowired
	protected EnvironmentDao mEnvironmentDao;

	@Autowired
	protected ApplicationDao mApplicationDao;

	@Test
	public void environmentAndVersionAreCreatedOnceWithTheirParents() {
		// Environments join the caller's transaction, as the DAO says.
		inTx(new Tx<Object>() {
			protected Object run() {
				String org = unique("org");
				Environment env = mEnvironmentDao.findOrCreateEnvironment(org, "PROD");
				assertEquals(org, env.getOrganization().getCode());
				assertEquals("PROD", env.getName());
				// The same organization code and environment name give back the same row.
				assertEquals(env.getId(), mEnvironmentDao.findOrCreateEnvironment(org, "PROD").getId());
				// The same code in another organization is another environment.
				assertFalse(env.getId().equals(mEnvironmentDao.findOrCreateEnvironment(unique("org"), "PROD").getId()));
				return null;
			}
		});

		String app = unique("app");
		// Two versions of one application name share a single application row.
		ApplicationVersion v1 = mApplicationDao.findOrCreateVersion(app, "1.0");
		ApplicationVersion v2 = mApplicationDao.findOrCreateVersion(app, "2.0");
		assertEquals(v1.getApplication().getId(), v2.getApplication().getId());
		assertEquals(v1.getId(), mApplicationDao.findOrCreateVersion(app, "1.0").getId());
	}

	@Test
	public void performanceDataIsFoundOrCreated() {
		inTx(new Tx<Object>() {
			protected Object run() {
				// These checks run in one transaction, so the same rows are reused across the
				// calls.
				ApplicationVersion version = mApplicationDao.findOrCreateVersion(unique("app"), "1.0");
				Application app = version.getApplication();
				// A second application, used to show that webapps and URLs belong to their parent.
				Application other = mApplicationDao.findOrCreateVersion(unique("app"), "1.0").getApplication();

				// A webapp is per application, a URL per webapp.
				Webapp webapp = mPerfDao.findOrCreateWebapp("shop", app);
				assertEquals(webapp.getId(), mPerfDao.findOrCreateWebapp("shop", app).getId());
				Webapp otherWebapp = mPerfDao.findOrCreateWebapp("shop", other);
				assertFalse(webapp.getId().equals(otherWebapp.getId()));
				URL url = mPerfDao.findOrCreateURL("/shop/cart", webapp);
				// The URL carries the application of its webapp.
				assertEquals(app.getId(), url.getApplication().getId());
				assertEquals(url.getId(), mPerfDao.findOrCreateURL("/shop/cart", webapp).getId());
				// The same URL name under another webapp is a different row.
				assertFalse(url.getId().equals(mPerfDao.findOrCreateURL("/shop/cart", otherWebapp).getId()));

				String userName = unique("user");
				User user = mPerfDao.findOrCreateUser(userName);
				assertEquals(user.getId(), mPerfDao.findOrCreateUser(userName).getId());
				ClientHost host = mPerfDao.findOrCreateClientHost("127.0.0.2");
				assertEquals(host.getId(), mPerfDao.findOrCreateClientHost("127.0.0.2").getId());

				// A session is keyed without its client host; a missing one is filled in, a set one
				// is kept.
				Environment env = mEnvironmentDao.findOrCreateEnvironment(unique("org"), "QA");
				// The session is created without a client host; it is keyed by its name, version,
				// environment and user.
				Session session = mPerfDao.findOrCreateSession("S1", version, env, user, null);
				assertNull(session.getClientHost());
				// A second call with a host returns the same session. Reading it back by id shows
				// the host was written into it.
				Session same = mPerfDao.findOrCreateSession("S1", version, env, user, host);
				assertEquals(session.getId(), same.getId());
				assertEquals(host.getId(), mPerfDao.findSessionById(session.getId()).getClientHost().getId());
				// A later call with another host keeps the host already set.
				ClientHost otherHost = mPerfDao.findOrCreateClientHost("127.0.0.3");
				assertEquals(host.getId(), mPerfDao.findOrCreateSession("S1", version, env, user, otherHost)
						.getClientHost().getId());

				// Unknown values are stored as "Undefined"; known ones keep their code.
				assertEquals("Undefined", mPerfDao.findOrCreateDelayType(4711).getCode());
				assertEquals("Undefined", mPerfDao.findOrCreateHitResult(4711).getCode());
				// Value 0 maps to the code "OK", a row the start-up data provides.
				assertEquals("OK", mPerfDao.findOrCreateHitResult(0).getCode());
				return null;
			}
		});
		// Found outside the transaction, so the row made for the unknown value was committed.
		assertEquals("Undefined", mPerfDao.findHitResultByValue(4711).getCode());
	}
}
