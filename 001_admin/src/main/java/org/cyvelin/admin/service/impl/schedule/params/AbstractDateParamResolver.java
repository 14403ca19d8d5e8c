/*
 * Computes a date for a job parameter by starting from the current time and applying the parameter
 * value's "set" or "add" commands, in order, to a calendar. Subclasses supply resolveValue and
 * format the resulting Date. Unknown field names or commands are skipped without error, while a
 * malformed command fails the whole call.
 */
package org.cyvelin.admin.service.impl.schedule.params;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.cyvelin.server.bo.scheduler.JobScheduleParam;

public abstract class AbstractDateParamResolver implements ParamResolver {
	protected static Log sLog = LogFactory.getLog(AbstractDateParamResolver.class);

	/**
	 * Computes a date from the current time by applying the param's
	 * ';'-separated "set|add FIELD value" commands.
	 */
	public Date resolveDate(JobScheduleParam jobScheduleParam) {
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(new Date());

		// Rebuilt on every call; it maps the allowed field names to Calendar constants.
		Map<String, Integer> fieldMap = new HashMap<String, Integer>();
		fieldMap.put("DATE", Calendar.DATE);
		fieldMap.put("DAY_OF_MONTH", Calendar.DAY_OF_MONTH);
		fieldMap.put("DAY_OF_WEEK", Calendar.DAY_OF_WEEK);
		fieldMap.put("DAY_OF_WEEK_IN_MONTH", Calendar.DAY_OF_WEEK_IN_MONTH);
		fieldMap.put("DAY_OF_YEAR", Calendar.DAY_OF_YEAR);
		fieldMap.put("HOUR", Calendar.HOUR);
		fieldMap.put("HOUR_OF_DAY", Calendar.HOUR_OF_DAY);
		fieldMap.put("MILLISECOND", Calendar.MILLISECOND);
		fieldMap.put("MINUTE", Calendar.MINUTE);
		fieldMap.put("MONTH", Calendar.MONTH);
		fieldMap.put("SECOND", Calendar.SECOND);
		fieldMap.put("WEEK_OF_MONTH", Calendar.WEEK_OF_MONTH);
		fieldMap.put("WEEK_OF_YEAR", Calendar.WEEK_OF_YEAR);
		fieldMap.put("YEAR", Calendar.YEAR);

		try {
			// Commands apply left to right, for example "set HOUR_OF_DAY 0;add DATE 1" gives hour
			// 0 of tomorrow, with the current minutes and seconds kept.
			String[] lines = jobScheduleParam.getValue().split(";");
			for (String line : lines) {
				// Splitting on single spaces means a space after ';' makes tokens[0] empty, so the
				// command is silently skipped; fewer than three tokens throws and is reported
				// below.
				String[] tokens = line.split(" ");
				String cmd = tokens[0];
				String field = tokens[1].toUpperCase();
				String val = tokens[2];
				if ("set".equalsIgnoreCase(cmd)) {
					if (fieldMap.containsKey(field)) {
						// The calendar is lenient by default, so out-of-range values roll over:
						// MONTH is zero-based, and "set MONTH 12" gives January of the next year.
						cal.set(fieldMap.get(field), Integer.parseInt(val));
					}
				} else if ("add".equalsIgnoreCase(cmd)) {
					if (fieldMap.containsKey(field)) {
						cal.add(fieldMap.get(field), Integer.parseInt(val));
					}
				}
			}
		} catch (Exception ex) {
			// A command that can't be read fails the resolution, so no run goes on with a date
			// that is only partly worked out.
			throw new IllegalArgumentException("Unable to resolve '" + jobScheduleParam.getValue() + "': " + ex, ex);
		}

		return cal.getTime();
	}

}
