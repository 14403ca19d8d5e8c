/*
 * Checks the param resolvers without Spring. The date-time resolver applies a semicolon-separated
 * list of set and add commands to a calendar. The factory picks a resolver by the class name of
 * the param's chooser and falls back to its default one. The param helper builds the chain of
 * schedule param, declaration param and chooser that the resolvers read.
 */
package org.cyvelin.admin.service.impl.schedule.params;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.cyvelin.server.bo.ReportParamChooser;
import org.cyvelin.server.bo.scheduler.JobDeclarationParam;
import org.cyvelin.server.bo.scheduler.JobScheduleParam;
import org.junit.Test;

/**
 * The rules by which a schedule param's stored value becomes the value of a run.
 */
public class ParamResolverTest {

	@Test
	public void dateCommandsSetAndAddCalendarFields() {
		// Calendar months count from 0, so MONTH 11 is the twelfth month. Day 31 at 23:00, plus
		// one day, is day 1 of the next year at 23:00, and two hours more give day 2 at 01:00. The
		// lower-case field name is accepted too.
		Calendar cal = resolve("set YEAR 2024;set MONTH 11;set DATE 31;set hour_of_day 23;add DATE 1;add HOUR_OF_DAY 2");
		// Across the end of the month and of the year.
		assertEquals(2025, cal.get(Calendar.YEAR));
		assertEquals(Calendar.JANUARY, cal.get(Calendar.MONTH));
		assertEquals(2, cal.get(Calendar.DATE));
		assertEquals(1, cal.get(Calendar.HOUR_OF_DAY));

		// Unknown fields and commands are skipped; the others still apply.
		cal = resolve("set YEAR 2024;set MONTH 2;set DATE 1;add FORTNIGHT 1;move DATE 3;add DATE -1");
		// MONTH 2 is the third month. FORTNIGHT and "move" are skipped, so day 1 minus one day
		// lands on the last day of the second month, 29 in a leap year.
		assertEquals(Calendar.FEBRUARY, cal.get(Calendar.MONTH));
		assertEquals(29, cal.get(Calendar.DATE));
	}

	@Test
	public void theFactoryChoosesByChooserClass() {
		DateParamResolver date = new DateParamResolver();
		DefaultParamResolver text = new DefaultParamResolver();
		ParamResolverFactory factory = new ParamResolverFactory();
		factory.setDefaultParamResolver(text);
		factory.getParamResolvers().put("date.Chooser", date);

		// The resolver is looked up by the chooser class string exactly as it was registered.
		assertSame(date, factory.getParamResolver(param("date.Chooser", "")));
		JobScheduleParam other = param("text.Chooser", "add DATE 1");
		assertSame(text, factory.getParamResolver(other));
		// The default resolver passes the text through.
		assertEquals("add DATE 1", text.resolveValue(other));
	}

	protected Calendar resolve(String commands) {
		Calendar cal = new GregorianCalendar();
		cal.setTime(new DateTimeParamResolver().resolveDate(param("any", commands)));
		return cal;
	}

	/**
	 * Only the chooser class and the value are set, which are all the resolvers here read.
	 */
	protected JobScheduleParam param(String chooserClass, String value) {
		ReportParamChooser chooser = new ReportParamChooser();
		chooser.setChooserClass(chooserClass);
		JobDeclarationParam declarationParam = new JobDeclarationParam();
		declarationParam.setChooser(chooser);
		JobScheduleParam param = new JobScheduleParam();
		param.setJobDeclarationParam(declarationParam);
		param.setValue(value);
		return param;
	}
}
