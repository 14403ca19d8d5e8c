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
import org.junit.BeforeClass;
import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeDriverService;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.support.ui.ExpectedConditions;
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
		sDriver.get(System.getProperty("it.url", "http://localhost:8080/"));
	}

	@AfterClass
	public static void closeBrowser() {
		sDriver.quit();
	}

	/**
	 * The shown element whose own text is the given one, waiting for it to appear.
	 */
	protected static WebElement text(String text) {
		By by = By.xpath("//*[normalize-space(text())='" + text + "']");
		sWait.until(ExpectedConditions.visibilityOfElementLocated(by));
		for (WebElement element : sDriver.findElements(by)) {
			if (element.isDisplayed()) {
				return element;
			}
		}
		return sDriver.findElement(by);
	}

	protected static void click(String text) {
		sWait.until(ExpectedConditions.elementToBeClickable(text(text))).click();
	}

	protected static List<WebElement> all(String css) {
		return sDriver.findElements(By.cssSelector(css));
	}

	/**
	 * Opens a menu of the accordion and one of its items, which opens that screen's tab.
	 */
	protected static void open(String menu, String item) {
		click(menu);
		// The menu slides open, and its items take clicks once it stands still.
		sWait.until(d -> (Boolean) ((JavascriptExecutor) d).executeScript("return document.getAnimations().length == 0"));
		click(item);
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
