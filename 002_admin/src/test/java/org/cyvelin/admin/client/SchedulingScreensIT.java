package org.cyvelin.admin.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.Select;

/**
 * A job declaration and a schedule of it made on the scheduling screens, the
 * param value set through its chooser, and the runs the scheduler stores.
 */
public class SchedulingScreensIT extends AbstractBrowserIT {

	@Test
	public void aScheduleMadeOnTheScreensRunsWithItsChosenValue() throws Exception {
		String name = "Clean runs " + System.currentTimeMillis();
		sql("insert into SCH_JOB_DECL (jobDeclName, jobDeclClassName) values (?, 'org.cyvelin.admin.jobs.CleanHits')", "Other " + name);
		open("Scheduling", "Job declarations");
		button(tab(), "Add").click();
		WebElement window = panel("New job declaration");
		input(window, "Name").sendKeys(name);
		input(window, "Class Name").sendKeys("org.cyvelin.admin.jobs.NoSuchJob");
		button(window, "Add").click();
		WebElement param = panel("New parameter");
		input(param, "Name").sendKeys("date");
		select(param, "Chooser", "DateTime");
		button(param, "OK").click();
		button(window, "Create").click();
		WebElement refused = panel("Unable to create job declaration");
		assertTrue(refused.getText(), refused.getText().contains("org.cyvelin.admin.jobs.NoSuchJob"));
		button(refused, "OK").click();
		input(window, "Class Name").clear();
		input(window, "Class Name").sendKeys("org.cyvelin.admin.jobs.CleanJobExecutions");
		button(window, "Create").click();
		row(name);

		click("Job schedules");
		button(tab(), "Add").click();
		window = panel("New job schedule");
		button(window, "Create").click();
		button(panel("Unable to create job schedule"), "OK").click();
		select(window, "Job Declaration", name);
		input(window, "Cron Expression").sendKeys("every five seconds");
		button(window, "Edit").click();
		WebElement chooser = panel("date");
		input(chooser, "Value").sendKeys("set MONTH 0\nset YEAR 2000\nadd MONTH 1");
		input(chooser, "Pick a date for testing").clear();
		input(chooser, "Pick a date for testing").sendKeys("2024/01/31");
		select(chooser, "Pick a time for testing", "23:45:00");
		button(chooser, "Test").click();
		assertEquals("2000/02/29 23:45:00", input(chooser, "Test result").getAttribute("value"));
		button(chooser, "OK").click();
		button(window, "Create").click();
		refused = panel("Unable to update job schedule");
		assertTrue(refused.getText(), refused.getText().contains("Illegal characters for this position: 'EVE'"));
		button(refused, "OK").click();
		// One moment a few seconds ahead, with its year: the one run is the last, so the schedule
		// can be edited and deleted once it is stored
		Calendar moment = Calendar.getInstance();
		moment.add(Calendar.SECOND, 5);
		String once = new SimpleDateFormat("s m H d M ? yyyy").format(moment.getTime());
		input(window, "Cron Expression").clear();
		input(window, "Cron Expression").sendKeys(once);
		button(window, "Create").click();
		row(once);

		// A run is stored with the date the server worked out from the lines
		String runs = "select p.jobExecParVal from SCH_JOB_EXEC_PAR p join SCH_JOB_EXEC e on e.jobExecId = p.jobExecId"
				+ " join SCH_JOB_SCH s on s.jobSchId = e.jobSchId join SCH_JOB_DECL d on d.jobDeclId = s.jobDeclId"
				+ " where e.jobExecEnd is not null and d.jobDeclName = ?";
		for (int i = 0; i < 100 && sql(runs, name).isEmpty(); i++) {
			Thread.sleep(200);
		}
		List<List<String>> values = sql(runs, name);
		assertFalse(values.isEmpty());
		Calendar resolved = Calendar.getInstance();
		resolved.setTime(DateFormat.getDateTimeInstance().parse(values.get(0).get(0)));
		assertEquals(2000, resolved.get(Calendar.YEAR));
		assertEquals(Calendar.FEBRUARY, resolved.get(Calendar.MONTH));

		// Edited to run only in 2099, then deleted with its runs
		row(name).click();
		WebElement properties = panel("Job Schedule Properties");
		assertEquals("set MONTH 0;set YEAR 2000;add MONTH 1", input(properties, "date").getAttribute("value"));
		// Another declaration picked, then cancelled: the schedule's params come back
		select(properties, "Job Declaration", "Other " + name);
		button(properties, "Cancel").click();
		assertEquals("set MONTH 0;set YEAR 2000;add MONTH 1", input(properties, "date").getAttribute("value"));
		input(properties, "Cron Expression").clear();
		input(properties, "Cron Expression").sendKeys("0 0 0 1 1 ? 2099");
		button(properties, "Save").click();
		String cron = "select s.jobSchCronExpr from SCH_JOB_SCH s join SCH_JOB_DECL d on d.jobDeclId = s.jobDeclId where d.jobDeclName = ?";
		assertStored("[[0 0 0 1 1 ? 2099]]", cron, name);
		button(tab(), "Del").click();
		button(panel("Confirm"), "Yes").click();
		assertStored("[]", cron, name);

		// The declaration gets a second param, then goes
		text(sDriver.findElement(By.className("gx-tabstrip")), "Job Declarations").click();
		row(name).click();
		WebElement declaration = panel("Job Declaration Properties");
		text(declaration, "DateTime");
		button(declaration, "Add").click();
		param = panel("New parameter");
		input(param, "Name").sendKeys("note");
		select(param, "Chooser", "Text");
		button(param, "OK").click();
		button(declaration, "Save").click();
		assertStored("[[date], [note]]", "select p.jobDeclParName from SCH_JOB_DECL_PAR p join SCH_JOB_DECL d"
				+ " on d.jobDeclId = p.jobDeclId where d.jobDeclName = ? order by 1", name);
		button(tab(), "Del").click();
		button(panel("Confirm"), "Yes").click();
		assertStored("[]", "select jobDeclId from SCH_JOB_DECL where jobDeclName = ?", name);
	}

	@Test
	public void theTreeChoosersListTheStoredItemsAndPreselectTheValue() throws Exception {
		String u = String.valueOf(System.currentTimeMillis());
		sql("insert into SET_ORG (orgCode, orgName) values (?, ?)", u, "Org " + u);
		sql("insert into SET_ENV (envCode, envName, orgId) select 'A', ?, orgId from SET_ORG where orgCode = ?", "Env A " + u, u);
		sql("insert into SET_ENV (envCode, envName, orgId) select 'B', ?, orgId from SET_ORG where orgCode = ?", "Env B " + u, u);
		sql("insert into SET_HOST (hostName, hostAlias) values (?, 'h')", "host-" + u);
		sql("insert into SET_APP (appCode, appName) values (?, ?)", u, "App " + u);
		sql("insert into SET_APP_VER (appVerName, appId) select ?, appId from SET_APP where appCode = ?", "1.0-" + u, u);
		sql("insert into SET_APP_VER (appVerName, appId) select ?, appId from SET_APP where appCode = ?", "2.0-" + u, u);
		// Same names in another organization and application
		sql("insert into SET_ORG (orgCode, orgName) values (?, ?)", u + "b", "Other org " + u);
		sql("insert into SET_ENV (envCode, envName, orgId) select 'B', ?, orgId from SET_ORG where orgCode = ?", "Env B " + u, u + "b");
		sql("insert into SET_APP (appCode, appName) values (?, ?)", u + "b", "Other app " + u);
		sql("insert into SET_APP_VER (appVerName, appId) select ?, appId from SET_APP where appCode = ?", "2.0-" + u, u + "b");
		sql("insert into SCH_JOB_DECL (jobDeclName, jobDeclClassName) values (?, 'org.cyvelin.admin.jobs.CleanHits')", "Choosers " + u);
		// The param and chooser name, the parent node to open or null, the items: the last is picked
		String[][] picks = { { "Organization", null, "Org " + u }, { "Environment", "Org " + u, "Env A " + u, "Env B " + u },
				{ "Host", null, "host-" + u }, { "Application", null, "App " + u }, { "Version", "App " + u, "1.0-" + u, "2.0-" + u } };
		for (String[] pick : picks) {
			sql("insert into SCH_JOB_DECL_PAR (jobDeclParName, jobDeclParChId, jobDeclId) select repParChName, repParChId, jobDeclId"
					+ " from REP_PAR_CH, SCH_JOB_DECL where repParChName = ? and jobDeclName = ?", pick[0], "Choosers " + u);
		}

		open("Scheduling", "Job schedules");
		button(tab(), "Add").click();
		WebElement window = panel("New job schedule");
		select(window, "Job Declaration", "Choosers " + u);
		input(window, "Cron Expression").sendKeys("0 0 0 1 1 ? 2099");
		for (String[] pick : picks) {
			editButton(window, pick[0]).click();
			WebElement chooser = panel(pick[0]);
			if (pick[1] != null) {
				shown(chooser, ".//div[span[normalize-space(.)='" + pick[1] + "']]/span[contains(@class,'gx-node-toggle')]").click();
			}
			for (int i = 2; i < pick.length; i++) {
				text(chooser, pick[i]);
			}
			text(chooser, pick[pick.length - 1]).click();
			button(chooser, "OK").click();
			sWait.until(d -> input(window, pick[0]).getAttribute("value").equals(pick[pick.length - 1]));
		}
		button(window, "Create").click();

		row("Choosers " + u).click();
		WebElement properties = panel("Job Schedule Properties");
		for (String[] pick : picks) {
			sWait.until(d -> input(properties, pick[0]).getAttribute("value").equals(pick[pick.length - 1]));
			editButton(properties, pick[0]).click();
			WebElement chooser = panel(pick[0]);
			assertEquals(pick[pick.length - 1], shown(chooser, ".//div[contains(@class,'gx-node-sel')]").getText());
			button(chooser, "Cancel").click();
		}
	}

	/**
	 * Waits for the query to give the rows expected, as the server stores them after the screen's
	 * call.
	 */
	static void assertStored(String expected, String query, Object... values) throws Exception {
		for (int i = 0; i < 100 && !sql(query, values).toString().equals(expected); i++) {
			Thread.sleep(200);
		}
		assertEquals(expected, sql(query, values).toString());
	}

	/**
	 * The Edit button of the param value row with that name.
	 */
	static WebElement editButton(WebElement panel, String param) {
		return shown(panel, ".//label[normalize-space(text())='" + param + ":']/ancestor::div[contains(@class,'gx-multifield')][1]//button");
	}

	/**
	 * The shown panel or window with that title, the last opened when there are more.
	 */
	static WebElement panel(String title) {
		By by = By.xpath("//div[contains(@class,'gx-panel')][div[contains(@class,'gx-header')]/span[normalize-space(.)='" + title + "']]");
		return sWait.until(d -> {
			List<WebElement> panels = d.findElements(by);
			for (int i = panels.size() - 1; i >= 0; i--) {
				if (panels.get(i).isDisplayed()) {
					return panels.get(i);
				}
			}
			return null;
		});
	}

	/**
	 * Picks the item of the list with that label, once the list holds it.
	 */
	static void select(WebElement panel, String label, String item) {
		WebElement list = input(panel, label);
		sWait.until(d -> !list.findElements(By.xpath("option[normalize-space(.)='" + item + "']")).isEmpty());
		new Select(list).selectByVisibleText(item);
	}

	/**
	 * The input of the field with that label in the panel.
	 */
	static WebElement input(WebElement panel, String label) {
		return sDriver.findElement(By.id(shown(panel, ".//label[normalize-space(text())='" + label + ":']").getAttribute("for")));
	}

	static WebElement button(WebElement panel, String text) {
		return shown(panel, ".//button[normalize-space(.)='" + text + "']");
	}

	static WebElement text(WebElement panel, String text) {
		return shown(panel, ".//*[normalize-space(text())='" + text + "']");
	}

	/**
	 * The cell of the shown grid with that text.
	 */
	static WebElement row(String text) {
		return shown(tab(), ".//td[normalize-space(text())='" + text + "']");
	}

	/**
	 * The first shown element the XPath finds in the panel, waiting for one.
	 */
	static WebElement shown(WebElement panel, String xpath) {
		By by = By.xpath(xpath);
		return sWait.until(d -> panel.findElements(by).stream().filter(WebElement::isDisplayed).findFirst().orElse(null));
	}

	/**
	 * The shown tab.
	 */
	static WebElement tab() {
		return sDriver.findElement(By.cssSelector(".gx-tab-item:not(.gx-tab-hidden)"));
	}
}
