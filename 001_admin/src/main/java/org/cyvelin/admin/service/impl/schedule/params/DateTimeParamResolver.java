/*
 * Resolves a job parameter to a date-and-time string, formatting the date computed by resolveDate
 * in the default locale's default date-time style.
 */
package org.cyvelin.admin.service.impl.schedule.params;

import java.text.SimpleDateFormat;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.cyvelin.server.bo.scheduler.JobScheduleParam;

public class DateTimeParamResolver extends AbstractDateParamResolver {
	protected static Log sLog = LogFactory.getLog(DateTimeParamResolver.class);

	public String resolveValue(JobScheduleParam jobScheduleParam) {
		return SimpleDateFormat.getDateTimeInstance().format(resolveDate(jobScheduleParam));
	}

}
