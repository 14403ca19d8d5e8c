package org.cyvelin.admin.client;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.rules.TestWatcher;
import org.junit.runner.Description;
import org.openqa.selenium.By;
import org.openqa.selenium.ElementClickInterceptedException;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.OutputType;
import org.openqa.selenium.StaleElementReferenceException;
import org.openqa.selenium.TakesScreenshot;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeDriverService;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.support.ui.Select;
import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * Opens the admin page, which the build serves from the built war on a local port, in headless
 * Chromium, and works it as a user does: clicks on what shows a text, types into fields.
 */
public abstract class AbstractBrowserIT {

	protected static WebDriver sDriver;

	protected static WebDriverWait sWait;

	@BeforeClass
	public static void openBrowser() {
		ChromeOptions options = new ChromeOptions();
		options.setBinary("/usr/bin/chromium");
		options.addArguments("--headless", "--no-sandbox", "--disable-gpu", "--disable-dev-shm-usage",
				"--disable-background-networking", "--disable-component-update", "--disable-sync", "--no-first-run",
				"--window-size=1400,1000");
		ChromeDriverService service = new ChromeDriverService.Builder().usingDriverExecutable(
				new File("/usr/bin/chromedriver")).build();
		sDriver = new ChromeDriver(service, options);
		sWait = new WebDriverWait(sDriver, Duration.ofSeconds(20));
		sWait.ignoring(StaleElementReferenceException.class);
	}

	/**
	 * Each test starts on a newly loaded page.
	 */
	@Before
	public void loadPage() {
		sDriver.get(System.getProperty("it.url", "http://localhost:8080/"));
	}

	/**
	 * Keeps a screenshot of a failed test in target/.
	 */
	@Rule
	public TestWatcher mScreenshotOnFailure = new TestWatcher() {
		@Override
		protected void failed(Throwable e, Description description) {
			File shot = ((TakesScreenshot) sDriver).getScreenshotAs(OutputType.FILE);
			shot.renameTo(new File("target", description.getMethodName() + ".png"));
		}
	};

	@AfterClass
	public static void closeBrowser() {
		sDriver.quit();
	}

	/**
	 * The shown element whose own text is the given one, waiting for it to appear; the last one
	 * where several are shown, which is an open window's.
	 */
	protected static WebElement text(String text) {
		final By by = By.xpath("//*[normalize-space(text())='" + text + "']");
		return sWait.until(d -> {
			WebElement shown = null;
			for (WebElement element : d.findElements(by)) {
				if (element.isDisplayed()) {
					shown = element;
				}
			}
			return shown;
		});
	}

	protected static void click(String text) {
		// A click during a slide lands on another element: it is tried again.
		sWait.ignoring(ElementClickInterceptedException.class).until(d -> {
			text(text).click();
			return true;
		});
	}

	protected static List<WebElement> all(String css) {
		return sDriver.findElements(By.cssSelector(css));
	}

	/**
	 * Opens a menu of the accordion and one of its items, which opens that screen's tab.
	 */
	protected static void open(String menu, String item) {
		if (sDriver.findElements(By.xpath("//*[normalize-space(text())='" + item + "']")).stream().noneMatch(
				WebElement::isDisplayed)) {
			click(menu);
			// The menu slides open, and its items take clicks once it stands still.
			sWait.until(d -> (Boolean) ((JavascriptExecutor) d).executeScript("return document.getAnimations().length == 0"));
		}
		click(item);
	}

	/**
	 * Types into the shown field of that label (the last one: an open window's).
	 */
	protected static void type(String label, String value) {
		WebElement input = input(label);
		input.clear();
		input.sendKeys(value);
	}

	/**
	 * Picks an entry of the shown combo box of that label.
	 */
	protected static void choose(String label, String entry) {
		new Select(input(label)).selectByVisibleText(entry);
	}

	protected static WebElement input(String label) {
		WebElement found = null;
		for (WebElement element : sDriver.findElements(By.xpath("//label[normalize-space(text())='" + label + ":']"))) {
			if (element.isDisplayed()) {
				found = element;
			}
		}
		return sDriver.findElement(By.id(found.getAttribute("for")));
	}

	/**
	 * Adds an item through the Add window: pairs of field label and value, a value in brackets
	 * being an entry to pick in a combo box.
	 */
	protected static void add(String... labelsAndValues) {
		click("Add");
		for (int i = 0; i < labelsAndValues.length; i += 2) {
			String value = labelsAndValues[i + 1];
			if (value.startsWith("[")) {
				choose(labelsAndValues[i], value.substring(1, value.length() - 1));
			} else {
				type(labelsAndValues[i], value);
			}
		}
		click("Create");
	}

	/**
	 * Waits for a row of the shown grid holding that text, or for none when shown is false.
	 */
	protected static void waitRow(final String text, final boolean shown) {
		sWait.until(d -> {
			for (List<String> row : rows()) {
				if (row.contains(text)) {
					return shown;
				}
			}
			return !shown;
		});
	}

	/**
	 * Selects the row of the shown grid holding that text.
	 */
	protected static void select(String text) {
		waitRow(text, true);
		click(text);
	}

	/**
	 * Waits until the query gives that single value.
	 */
	protected static void waitSql(final String query, final String value) {
		sWait.until(d -> {
			try {
				List<List<String>> rows = sql(query);
				return rows.isEmpty() ? value == null : value != null && value.equals(rows.get(0).get(0));
			} catch (SQLException ex) {
				throw new IllegalStateException(ex);
			}
		});
	}

	/**
	 * The texts of the cells of the shown grid's rows, a row a list.
	 */
	protected static List<List<String>> rows() {
		List<List<String>> rows = new ArrayList<List<String>>();
		for (WebElement row : all(".gx-tab-item:not(.gx-tab-hidden) .gx-grid tbody tr")) {
			if (row.isDisplayed()) {
				List<String> cells = new ArrayList<String>();
				for (WebElement cell : row.findElements(By.tagName("td"))) {
					cells.add(cell.getText());
				}
				rows.add(cells);
			}
		}
		return rows;
	}

	/**
	 * Runs SQL, with the values of its ? marks, on the server's database (H2 lets a second process
	 * in beside the server).
	 */
	protected static List<List<String>> sql(String query, Object... values) throws SQLException {
		Connection connection = DriverManager.getConnection(System.getProperty("jdbc.url"), "sa", "");
		try {
			PreparedStatement statement = connection.prepareStatement(query);
			for (int i = 0; i < values.length; i++) {
				statement.setObject(i + 1, values[i]);
			}
			List<List<String>> rows = new ArrayList<List<String>>();
			if (statement.execute()) {
				ResultSet rs = statement.getResultSet();
				while (rs.next()) {
					List<String> row = new ArrayList<String>();
					for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
						row.add(rs.getString(i));
					}
					rows.add(row);
				}
			}
			return rows;
		} finally {
			connection.close();
		}
	}
}
