/*
 * Browser tests of the Settings screens, driven through AbstractBrowserIT's helpers, with parent
 * rows and links seeded directly by SQL. Each test adds, edits and deletes items on one screen,
 * then checks the tables with waitSql, which waits because the stored change lands after the
 * click.
 */
package org.cyvelin.admin.client;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Each Settings screen lists, adds, edits and deletes its items, and the database
 * follows; changing a key asks first, and "no" leaves it as it was.
 */
public class SettingsScreensIT extends AbstractBrowserIT {

	@Test
	public void organizations() throws Exception {
		open("Settings", "Organizations");
		add("Code", "ORG1", "Name", "First org");
		add("Code", "ORG2", "Name", "Second org");
		// Waiting for the second row ensures both creates are shown before one is selected.
		waitRow("ORG2", true);

		select("ORG1");
		type("Name", "First org renamed");
		click("Save");
		waitSql("select orgName from SET_ORG where orgCode = 'ORG1'", "First org renamed");

		select("ORG2");
		click("Del");
		click("Yes");
		waitRow("ORG2", false);
		waitSql("select count(*) from SET_ORG where orgCode = 'ORG2'", "0");

		// After Refresh the renamed item still shows, so the name came back from storage.
		click("Refresh");
		waitRow("First org renamed", true);
	}

	@Test
	public void environmentsKeepTheirHostsAndAskBeforeACodeChange() throws Exception {
		sql("insert into SET_ORG (orgCode, orgName) values ('ENVORG', 'Env org')");
		open("Settings", "Environments");
		// The first environment gets its organization in the form; the second is created without
		// one so that Create asks for it.
		add("Code", "ENV1", "Name", "First env", "Organization", "[Env org]");
		// Create asks for the organization first.
		add("Code", "ENV2", "Name", "Second env");
		click("OK");
		choose("Organization", "Env org");
		click("Create");
		waitRow("ENV2", true);
		waitSql("select o.orgCode from SET_ENV e join SET_ORG o on e.orgId = o.orgId where e.envCode = 'ENV1'", "ENVORG");
		// The host is linked by SQL after the create so that the code change can be checked to
		// keep the link.
		sql("insert into SET_HOST (hostName, hostAlias) values ('envhost', 'envhost')");
		sql("insert into SET_HOST_ENV (hostId, envId) select hostId, envId from SET_HOST, SET_ENV where hostName = 'envhost' and envCode = 'ENV1'");

		select("ENV1");
		type("Code", "ENV1X");
		click("Save");
		click("No");
		// Answering No leaves the old code in the form.
		assertEquals("ENV1", input("Code").getAttribute("value"));
		type("Code", "ENV1B");
		click("Save");
		click("Yes");
		waitSql("select count(*) from SET_ENV where envCode = 'ENV1B'", "1");
		// The renamed environment keeps its single host link.
		assertEquals("1", sql("select count(*) from SET_HOST_ENV j join SET_ENV e on j.envId = e.envId where e.envCode = 'ENV1B'").get(0).get(0));

		select("ENV2");
		click("Del");
		click("Yes");
		waitSql("select count(*) from SET_ENV where envCode = 'ENV2'", "0");

		// One with no organization is saved with none.
		sql("insert into SET_ENV (envCode, envName) values ('ENV3', 'Third env')");
		click("Refresh");
		select("ENV3");
		type("Name", "Third env renamed");
		click("Save");
		// The orgId check shows that saving doesn't give the environment an organization.
		waitSql("select envName from SET_ENV where envCode = 'ENV3' and orgId is null", "Third env renamed");
		sql("delete from SET_ENV where envCode = 'ENV3'");
	}

	@Test
	public void hostsWithTheirEnvironments() throws Exception {
		sql("insert into SET_ORG (orgCode, orgName) values ('HOSTORG', 'Host org')");
		sql("insert into SET_ENV (envCode, envName, orgId) select 'HOSTENV', 'Host env', orgId from SET_ORG where orgCode = 'HOSTORG'");
		// Two environments under one organization let the host's choice be changed later; the
		// screen labels them as organization/environment.
		sql("insert into SET_ENV (envCode, envName, orgId) select 'HOSTENV2', 'Other env', orgId from SET_ORG where orgCode = 'HOSTORG'");
		open("Settings", "Hosts");
		click("Add");
		type("Name", "host1");
		type("Alias", "First host");
		click("Host org/Host env");
		click("Create");
		add("Name", "host2", "Alias", "Second host");
		waitRow("host2", true);
		// Only HOSTENV is linked, as chosen at create.
		waitSql("select e.envCode from SET_HOST h join SET_HOST_ENV j on h.hostId = j.hostId join SET_ENV e on j.envId = e.envId where h.hostName = 'host1'", "HOSTENV");

		select("host1");
		type("Name", "host1x");
		click("Host org/Other env");
		click("Save");
		click("No");
		// Declined, the name change and the environment change are both left unsaved.
		assertEquals("host1", input("Name").getAttribute("value"));
		// Declined, the host keeps its stored environments, which Cancel shows again.
		click("Cancel");
		// Only the alias changes, so Save asks nothing and no answer is clicked.
		type("Alias", "First host renamed");
		click("Save");
		waitSql("select hostAlias from SET_HOST where hostName = 'host1'", "First host renamed");
		// Still HOSTENV, so the 'Other env' pick declined earlier was not stored.
		waitSql("select e.envCode from SET_HOST h join SET_HOST_ENV j on h.hostId = j.hostId join SET_ENV e on j.envId = e.envId where h.hostName = 'host1'", "HOSTENV");

		select("host2");
		click("Del");
		click("Yes");
		waitSql("select count(*) from SET_HOST where hostName = 'host2'", "0");
	}

	@Test
	public void applications() throws Exception {
		open("Settings", "Applications");
		add("Code", "APP1", "Name", "First app");
		add("Code", "APP2", "Name", "Second app");
		waitRow("APP2", true);
		select("APP1");
		type("Name", "First app renamed");
		click("Save");
		waitSql("select appName from SET_APP where appCode = 'APP1'", "First app renamed");
		select("APP2");
		click("Del");
		click("Yes");
		waitSql("select count(*) from SET_APP where appCode = 'APP2'", "0");
	}

	@Test
	public void versions() throws Exception {
		sql("insert into SET_APP (appCode, appName) values ('VERAPP', 'Versioned app')");
		open("Settings", "Application Versions");
		// The first version gets its application in the form; the second is created without one so
		// that Create asks for it.
		add("Name", "1.0", "Application", "[Versioned app]");
		// Create asks for the application first.
		add("Name", "2.0");
		click("OK");
		choose("Application", "Versioned app");
		click("Create");
		waitRow("2.0", true);
		waitSql("select a.appCode from SET_APP_VER v join SET_APP a on v.appId = a.appId where v.appVerName = '1.0'", "VERAPP");
		select("1.0");
		type("Name", "1.1");
		click("Save");
		// A name change asks first, answered Yes here.
		click("Yes");
		waitSql("select count(*) from SET_APP_VER where appVerName = '1.1'", "1");
		select("2.0");
		click("Del");
		click("Yes");
		waitSql("select count(*) from SET_APP_VER where appVerName = '2.0'", "0");

		// One with no application is saved with none.
		sql("insert into SET_APP_VER (appVerName) values ('3.0')");
		click("Refresh");
		select("3.0");
		type("Name", "3.1");
		click("Save");
		click("Yes");
		// appId stays null after the rename; the row is deleted afterwards.
		waitSql("select count(*) from SET_APP_VER where appVerName = '3.1' and appId is null", "1");
		sql("delete from SET_APP_VER where appVerName = '3.1'");
	}
}
