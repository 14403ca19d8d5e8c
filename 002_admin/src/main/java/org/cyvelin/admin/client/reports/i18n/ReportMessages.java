package org.cyvelin.admin.client.reports.i18n;

import com.google.gwt.i18n.client.Messages;

/**
 * Texts of the report screens. ReportMessages.properties beside this interface holds the default
 * texts; a ReportMessages_fr.properties, say, would translate them.
 */
public interface ReportMessages extends Messages {

	/**
	 * Label of a dashboard's name, as column header and as form field.
	 */
	@DefaultMessage("Name")
	String dashboardName();

}
