/*
 * Resolves a job parameter to a date-only string, formatting the date computed by resolveDate in
 * the default locale's default date style, which drops the time of day.
 */
package org.cyvelin.admin.service.impl.schedule.params;

import java.text.SimpleDateFormat;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.cyvelin.server.bo.scheduler.JobScheduleParam;

public class DateParamResolver extends AbstractDateParamResolver {
	protected static Log sLog = LogFactory.getLog(DateParamResolver.class);

	public String resolveValue(JobScheduleParam jobScheduleParam) {
		return SimpleDateFormat.getDateInstance().format(resolveDate(jobScheduleParam));
	}

}
