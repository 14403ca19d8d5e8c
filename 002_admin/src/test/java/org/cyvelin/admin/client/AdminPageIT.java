package org.cyvelin.admin.client;

import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

/**
 * The admin page opens with its Welcome tab and menus, and a screen shows what the database
 * holds, through the RPC servlet.
 */
public class AdminPageIT extends AbstractBrowserIT {

	@Test
	public void pageShowsMenusAndAScreenFilledFromTheDatabase() throws Exception {
		sql("insert into SET_ORG (orgCode, orgName) values ('ITORG', 'IT organization')");
		sql("insert into SET_ENV (envCode, envName, orgId) select 'ITENV', 'IT environment', orgId from SET_ORG where orgCode = 'ITORG'");

		text("Welcome to the CyveLin administration application !");
		text("Reports");
		text("Scheduling");
		open("Settings", "Environments");

		sWait.until(d -> !rows().isEmpty());
		boolean shown = false;
		for (List<String> row : rows()) {
			shown |= row.contains("ITENV") && row.contains("IT organization");
		}
		assertTrue(rows().toString(), shown);
	}
}
