package org.cyvelin.admin.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.interactions.Actions;

/**
 * The Reports screen with params and a report file, the Dashboards screen and a
 * dashboard's composition, stored and shown again.
 */
public class ReportScreensIT extends AbstractBrowserIT {

	@Test
	public void reportsWithParamsAndAFile() throws Exception {
		byte[] content = "<report>\u00e9t\u00e9</report>".getBytes("UTF-8");
		File file = File.createTempFile("report", ".rptdesign");
		Files.write(file.toPath(), content);

		open("Reports", "Reports");
		clickFirst("Add");
		type("Name", "Weekly report");
		// Create asks for the system and category first.
		click("Create");
		click("OK");
		choose("Category", "Default");
		choose("Rep. System", "BIRT");
		sDriver.findElement(By.cssSelector("input[type=file]")).sendKeys(file.getPath());
		click("Add");
		type("Name", "from");
		input("Ask").click();
		type("Prompt", "From ?");
		type("Default", "today");
		choose("Chooser", "Date");
		click("OK");
		click("Create");
		// The file goes up once the report has its id.
		waitSql("select length(repContent) from REP_REPORT where repName = 'Weekly report'", String.valueOf(content.length));
		assertEquals(Arrays.asList(Arrays.asList("TRUE", "From ?", "today", "Date")), sql("select p.repParAsk, p.repParPrompt,"
				+ " p.repParDefault, c.repParChName from REP_PARAM p join REP_REPORT r on p.repId = r.repId"
				+ " join REP_PAR_CH c on p.repParChId = c.repParChId where r.repName = 'Weekly report' and p.repParName = 'from'"));

		// Saved without a file, the report keeps the one it has.
		select("Weekly report");
		waitRow("From ?", true);
		type("Name", "Weekly report renamed");
		click("Save");
		waitSql("select count(*) from REP_REPORT where repName = 'Weekly report renamed'", "1");
		click("Download");
		String url = sWait.until(d -> d.findElement(By.name("downloadiframe"))).getAttribute("src");
		assertArrayEquals(content, ReportServletsIT.read(new URL(url).openStream()));

		clickFirst("Del");
		click("Yes");
		waitRow("Weekly report renamed", false);
		waitSql("select count(*) from REP_REPORT where repName = 'Weekly report renamed'", "0");
	}

	@Test
	public void dashboardsAndTheirComposition() throws Exception {
		sql("insert into REP_REPORT (repName, repHidden, repCatId) select 'Daily report', false, repCatId from REP_CAT where repCatName = 'Default'");
		sql("insert into REP_PARAM (repParName, repParAsk, repId) select 'day', false, repId from REP_REPORT where repName = 'Daily report'");
		sql("insert into REP_PARAM (repParName, repParAsk, repId) select 'hour', false, repId from REP_REPORT where repName = 'Daily report'");

		open("Reports", "Dashboards");
		clickFirst("Add");
		type("Name", "Daily dashboard");
		// Create asks for the category first.
		click("Create");
		click("OK");
		choose("Category", "Default");
		click("Add");
		type("Name", "when");
		click("OK");
		click("Create");
		waitSql("select p.repParName from REP_PARAM p join REP_DASH d on p.dashId = d.dashId where d.dashName = 'Daily dashboard'", "when");

		select("Daily dashboard");
		click("Edit dashboard composition");
		// The tree fills once the reports have come.
		new Actions(sDriver).doubleClick(sWait.until(d -> d.findElement(By.xpath("//*[@class='gx-node-text' and text()='Default']")))).perform();
		new Actions(sDriver).dragAndDrop(text("Daily report"), text("Drop Report Here !")).perform();
		click("\u2699");
		type("Title", "Daily portlet");
		type("Height", "120");
		// "hour" is left unbound.
		choose("day", "when");
		click("OK");
		click("OK");
		click("Save");
		waitSql("select dp.repParName from REP_DASH_PAR_BIND b join REP_PARAM dp on b.dashParId = dp.repParId"
				+ " join REP_PARAM rp on b.repParId = rp.repParId join REP_DASH_REP dr on b.dashRepId = dr.dashRepId"
				+ " where dr.dashRepTitle = 'Daily portlet' and dr.dashRepHeight = 120 and rp.repParName = 'day'", "when");

		// Shown again after a reload; Cancel brings back the stored composition.
		sDriver.navigate().refresh();
		open("Reports", "Dashboards");
		select("Daily dashboard");
		click("Edit dashboard composition");
		text("Daily portlet").findElement(By.xpath("following::*[normalize-space(text())='\u2715'][1]")).click();
		click("Cancel");
		click("Edit dashboard composition");
		text("Daily portlet");
	}

	/**
	 * Clicks the first shown element of that text: the grid's toolbar button, where the params
	 * grid of the form below has one of the same name.
	 */
	protected static void clickFirst(final String text) {
		sWait.until(d -> d.findElements(By.xpath("//*[normalize-space(text())='" + text + "']")).stream().filter(
				WebElement::isDisplayed).findFirst().orElse(null)).click();
	}
}
