/*
 * Checks that the admin GregorianCalendar ends on the same time as java.util.GregorianCalendar for
 * each case. Each case gives a start time and a chain of set or add commands, which both calendars
 * run in the same order.
 */
package org.cyvelin.admin.client.util;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;

/**
 * The date choosers' Test button works their command lines out with this calendar, the
 * scheduler with java.util's; both must give the same date, across month and year ends too.
 */
public class GregorianCalendarTest {

	@Test
	public void givesTheDatesOfTheJavaCalendar() throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String[] cases = {
				"2023-01-31 10:00:00 add MONTH 1",
				"2024-01-31 10:00:00 add MONTH 1",
				"2024-02-29 10:00:00 add YEAR 1",
				"2024-01-15 10:00:00 add MONTH -1",
				"2023-12-31 10:00:00 add DATE 1",
				"2024-03-01 10:00:00 add DAY_OF_YEAR -1",
				"2023-12-28 10:00:00 add WEEK_OF_YEAR 1",
				"2023-12-31 23:45:00 add MINUTE 30",
				"2024-01-01 00:30:00 add HOUR_OF_DAY -1",
				"2024-01-31 10:00:00 set MONTH 3",
				"2023-05-15 10:00:00 set MONTH 12",
				"2023-12-31 10:00:00 set DATE 32",
				"2023-03-15 10:00:00 set DAY_OF_YEAR 366",
				"2024-01-03 10:00:00 set DAY_OF_WEEK 1",
				"2024-03-31 10:00:00 set DAY_OF_WEEK_IN_MONTH -1",
				"2023-12-31 10:00:00 set WEEK_OF_MONTH 1",
				"2024-05-20 22:00:00 set HOUR 3",
				"2024-01-31 10:00:00 set MONTH 1;set DATE 30;add DATE 1",
				"2024-12-31 23:59:59 set YEAR 2023;add SECOND 1;set HOUR_OF_DAY 0" };
		for (String c : cases) {
			// A limit of 3 keeps the whole command chain, spaces included, as the third word.
			String[] words = c.split(" ", 3);
			// Locale.US makes Sunday the first day of the week, with one minimal day in the first
			// week, and the week-based cases depend on that.
			java.util.GregorianCalendar expected = new java.util.GregorianCalendar(Locale.US);
			expected.setTime(format.parse(words[0] + " " + words[1]));
			GregorianCalendar actual = new GregorianCalendar();
			actual.setTime(expected.getTime());
			for (String line : words[2].split(";")) {
				String[] command = line.split(" ");
				// Looks up the Calendar constant by its name, so "MONTH" gives Calendar.MONTH.
				// Months count from 0, so set MONTH 12 on 2023-05-15 gives 2024-01-15.
				int field = Calendar.class.getField(command[1]).getInt(null);
				if (command[0].equals("set")) {
					expected.set(field, Integer.parseInt(command[2]));
					// The tested calendar takes the value as text, not as an int.
					actual.set(field, command[2]);
				} else {
					expected.add(field, Integer.parseInt(command[2]));
					actual.add(field, Integer.parseInt(command[2]));
				}
			}
			// The case string is the failure message, so a mismatch shows which case failed.
			assertEquals(c, format.format(expected.getTime()), format.format(actual.getTime()));
		}
	}
}
