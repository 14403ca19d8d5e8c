/*
 * Calls the admin RPC servlet over plain HTTP, with no browser. rpc builds the GWT RPC request
 * body by hand: index keeps the string table that the body refers to, token appends each value,
 * and write serializes each argument. The tests set up rows and confirm effects directly through
 * sql, and check the answers' text.
 */
package org.cyvelin.admin.client;

import static org.cyvelin.admin.client.AbstractBrowserIT.sql;
import static org.cyvelin.admin.client.ReportServletsIT.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.cyvelin.admin.client.reports.form.ReportCategoryForm;
import org.cyvelin.admin.client.rpc.AdminModuleService;
import org.junit.Test;

import com.google.gwt.user.server.Base64Utils;
import com.google.gwt.user.server.rpc.RPC;
import com.google.gwt.user.server.rpc.impl.SerializabilityUtil;

/**
 * The report calls of the RPC servlet that no screen makes, sent as the compiled client sends
 * them.
 */
public class ReportRpcIT {

	@Test
	public void categoriesAreCreatedUpdatedListedAndDeleted() throws Exception {
		ReportCategoryForm category = new ReportCategoryForm();
		category.setName("RPC category");
		rpc("saveReportCategory", category);
		// The new id is read back from REP_CAT by name, so the later update and delete act on that
		// same row.
		category.setId(Long.valueOf(sql("select repCatId from REP_CAT where repCatName = 'RPC category'").get(0).get(0)));

		category.setName("RPC category renamed");
		rpc("updateReportCategory", category);
		assertEquals("RPC category renamed", sql("select repCatName from REP_CAT where repCatId = " + category.getId()).get(0).get(0));
		// Strings appear quoted in the answer's string table.
		assertTrue(rpc("getReportCategories").contains("\"RPC category renamed\""));

		rpc("deleteReportCategory", category);
		assertEquals("0", sql("select count(*) from REP_CAT where repCatId = " + category.getId()).get(0).get(0));
	}

	@Test
	public void reportingSystemsChoosersAndOneDashboardAreRead() throws Exception {
		assertTrue(rpc("getReportingSystems").contains("\"BIRT\""));
		assertTrue(rpc("getReportParamChoosers").contains("\"DateTime\""));

		// A dashboard with one column holding one placement of a new report, all under Default, so
		// the answer should carry the dashboard name, the placement title and the report name.
		sql("insert into REP_DASH (dashName, dashHidden, repCatId) select 'RPC dashboard', false, repCatId from REP_CAT"
				+ " where repCatName = 'Default'");
		sql("insert into REP_DASH_COL (dashColIndex, dashColWidth, dashId) select 0, 1, dashId from REP_DASH where dashName = 'RPC dashboard'");
		sql("insert into REP_REPORT (repName, repHidden, repCatId) select 'RPC report', false, repCatId from REP_CAT where repCatName = 'Default'");
		// The join ties the placement to the new dashboard's column and to the new report.
		sql("insert into REP_DASH_REP (dashRepTitle, dashRepRow, dashRepHeight, dashColId, repId) select 'RPC portlet', 0, 100,"
				+ " dashColId, repId from REP_DASH_COL c, REP_DASH d, REP_REPORT where c.dashId = d.dashId"
				+ " and dashName = 'RPC dashboard' and repName = 'RPC report'");
		Long id = Long.valueOf(sql("select dashId from REP_DASH where dashName = 'RPC dashboard'").get(0).get(0));
		String answer = rpc("getDashboard", id);
		assertTrue(answer, answer.contains("\"RPC dashboard\"") && answer.contains("\"RPC portlet\"") && answer.contains("\"RPC report\""));
	}

	/**
	 * Calls a method of AdminModuleService through the RPC servlet in the client's wire format
	 * (stream version 7, under the serialization policy that the GWT compiler wrote into the war);
	 * the arguments are forms with Long and String fields, or Longs. Answers the "//OK[...]" text.
	 */
	protected static String rpc(String method, Object... args) throws Exception {
		List<String> strings = new ArrayList<String>();
		StringBuilder payload = new StringBuilder();
		String base = System.getProperty("it.url", "http://localhost:8080/") + "admin/";
		File policy = null;
		// The compiled policy file is searched for under each directory of target, and the last
		// one the loop finds is used; its name without the extension is the strong name sent in
		// the request.
		for (File dir : new File("target").listFiles()) {
			File[] found = new File(dir, "admin").listFiles((d, name) -> name.endsWith(".gwt.rpc"));
			if (found != null && found.length > 0) {
				policy = found[0];
			}
		}
		// Header tokens in the order the RPC reader takes them: base URL, policy name, service
		// interface, method, argument count, then one type name for each parameter.
		token(payload, index(strings, base));
		token(payload, index(strings, policy.getName().replace(".gwt.rpc", "")));
		token(payload, index(strings, AdminModuleService.class.getName()));
		token(payload, index(strings, method));
		token(payload, args.length);
		for (Object arg : args) {
			// Parameter types come from the runtime classes, so a Long argument names
			// java.lang.Long.
			token(payload, index(strings, arg.getClass().getName()));
		}
		for (Object arg : args) {
			write(arg, strings, payload);
		}
		// Version 7 and flags 0, then the string count and the strings. Backslashes are escaped
		// before bars so that the backslash added for a bar is not doubled.
		StringBuilder request = new StringBuilder("7|0|" + strings.size() + "|");
		for (String string : strings) {
			request.append(string.replace("\\", "\\\\").replace("|", "\\!")).append('|');
		}
		request.append(payload);

		HttpURLConnection connection = (HttpURLConnection) new URL(base + "adminModuleService").openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "text/x-gwt-rpc; charset=utf-8");
		// GWT's RPC servlet refuses requests without a permutation header.
		connection.setRequestProperty("X-GWT-Permutation", "test");
		OutputStream out = connection.getOutputStream();
		out.write(request.toString().getBytes("UTF-8"));
		out.close();
		String answer = new String(read(connection.getInputStream()), "UTF-8");
		// A failed call answers //EX instead, and the assertion message shows that text.
		assertTrue(answer, answer.startsWith("//OK"));
		return answer;
	}

	/**
	 * Writes an object: its type with the signature the server checks, then a Long's value or the
	 * fields of a form in name order.
	 */
	protected static void write(Object value, List<String> strings, StringBuilder payload) throws Exception {
		// Type index 0 stands for a null reference.
		if (value == null) {
			token(payload, 0);
			return;
		}
		// The type token is the class name, a slash and the signature computed under the default
		// policy, which the server checks against the class it loads.
		String signature = SerializabilityUtil.getSerializationSignature(value.getClass(), RPC.getDefaultSerializationPolicy());
		token(payload, index(strings, value.getClass().getName() + "/" + signature));
		if (value instanceof Long) {
			// A Long is one base64 token of its value, with no fields.
			token(payload, Base64Utils.toBase64((Long) value));
			return;
		}
		// Fields come in the order GWT's field policy gives. A String is written as its table
		// index, or 0 for null, and any other field recurses, so a form's Long id becomes a typed
		// object.
		for (Field field : SerializabilityUtil.applyFieldSerializationPolicy(value.getClass())) {
			field.setAccessible(true);
			Object fieldValue = field.get(value);
			if (field.getType() == String.class) {
				token(payload, fieldValue == null ? 0 : index(strings, (String) fieldValue));
			} else {
				write(fieldValue, strings, payload);
			}
		}
	}

	/**
	 * The 1-based place of a string in the string table, added when new.
	 */
	protected static int index(List<String> strings, String string) {
		// A repeated string reuses its entry, e.g. adding "a" twice gives 1 both times.
		if (!strings.contains(string)) {
			strings.add(string);
		}
		return strings.indexOf(string) + 1;
	}

	protected static void token(StringBuilder payload, Object token) {
		// Every token, including the last, ends with a bar.
		payload.append(token).append('|');
	}
}
