package org.cyvelin.admin.client.util;

import java.util.Date;

/**
 * Browser-side stand-in for java.util.GregorianCalendar, for the date choosers' test button: it
 * takes the java.util.Calendar field numbers and follows the same rules as the server, which
 * applies the same commands with the real calendar. Like the real one, set only records a field
 * and the date is worked out, out-of-range values rolling over (31 April is 1 May), when it is
 * read or added to; add on YEAR or MONTH keeps the day within the target month (31 January plus
 * one month is the last day of February), add on the time fields moves the instant. Weeks start
 * on Sunday and the first week of a month or year is the one holding its first day. Built on
 * java.util.Date's local-time getters and setters, which GWT emulates.
 */
@SuppressWarnings("deprecation")
public class GregorianCalendar {

	public static final int YEAR = 1;
	public static final int MONTH = 2;
	public static final int WEEK_OF_YEAR = 3;
	public static final int WEEK_OF_MONTH = 4;
	public static final int DATE = 5;
	public static final int DAY_OF_MONTH = 5;
	public static final int DAY_OF_YEAR = 6;
	public static final int DAY_OF_WEEK = 7;
	public static final int DAY_OF_WEEK_IN_MONTH = 8;
	public static final int AM_PM = 9;
	public static final int HOUR = 10;
	public static final int HOUR_OF_DAY = 11;
	public static final int MINUTE = 12;
	public static final int SECOND = 13;
	public static final int MILLISECOND = 14;

	/**
	 * Local time fields, which may be out of range after set until the next computation.
	 */
	protected int mYear, mMonth, mDate, mHour, mMinute, mSecond, mMillis;

	/**
	 * Starts at the current time.
	 */
	public GregorianCalendar() {
		setTime(new Date());
	}

	public void setTime(Date date) {
		mYear = date.getYear() + 1900;
		mMonth = date.getMonth();
		mDate = date.getDate();
		mHour = date.getHours();
		mMinute = date.getMinutes();
		mSecond = date.getSeconds();
		mMillis = (int) (((date.getTime() % 1000) + 1000) % 1000);
	}

	/**
	 * Works out the date from the fields, rolling over any that are out of range.
	 */
	public Date getTime() {
		Date date = new Date(mYear - 1900, mMonth, mDate, mHour, mMinute, mSecond);
		return new Date(date.getTime() + mMillis);
	}

	/**
	 * Sets a field to a decimal value, as Calendar.set does: MONTH counts from 0, DAY_OF_WEEK from
	 * 1 for Sunday. Unknown fields are ignored; a value that is not a number throws.
	 */
	public void set(int field, String value) {
		int v = Integer.parseInt(value.trim());
		switch (field) {
		case YEAR: mYear = v; break;
		case MONTH: mMonth = v; break;
		case DATE: mDate = v; break;
		case HOUR_OF_DAY: mHour = v; break;
		case MINUTE: mMinute = v; break;
		case SECOND: mSecond = v; break;
		case MILLISECOND: mMillis = v; break;
		default:
			// The other fields are read from the date as it stands, so that is worked out first.
			complete();
			switch (field) {
			case DAY_OF_YEAR: mMonth = 0; mDate = v; break;
			// Any value stays in the same week: 8 is its Sunday again, 0 its Saturday.
			case DAY_OF_WEEK: mDate += ((v - 1) % 7 + 7) % 7 + 1 - getDayOfWeek(); break;
			case WEEK_OF_MONTH: mDate += 7 * (v - getWeek(mDate)); break;
			case WEEK_OF_YEAR: mDate += 7 * (v - getWeek(getDayOfYear())); break;
			case DAY_OF_WEEK_IN_MONTH:
				if (v >= 0) {
					mDate = (mDate - 1) % 7 + 1 + 7 * (v - 1);
				} else {
					// -1 is the last such weekday of the month, -2 the one before.
					mDate += 7 * ((daysInMonth(mYear, mMonth) - mDate) / 7 + v + 1);
				}
				break;
			case AM_PM: mHour = mHour % 12 + 12 * v; break;
			case HOUR: mHour = mHour / 12 * 12 + v; break;
			}
		}
	}

	/**
	 * Adds a signed amount to a field, as Calendar.add does.
	 */
	public void add(int field, int amount) {
		complete();
		switch (field) {
		case YEAR:
		case MONTH:
			int months = mYear * 12 + mMonth + (field == YEAR ? 12 * amount : amount);
			mYear = (int) Math.floor(months / 12.0);
			mMonth = months - 12 * mYear;
			mDate = Math.min(mDate, daysInMonth(mYear, mMonth));
			break;
		case DATE:
		case DAY_OF_YEAR:
		case DAY_OF_WEEK:
			// The wall-clock time stays, even across a daylight saving change.
			mDate += amount;
			break;
		case WEEK_OF_YEAR:
		case WEEK_OF_MONTH:
		case DAY_OF_WEEK_IN_MONTH:
			mDate += 7 * amount;
			break;
		case AM_PM:
			// Whole days, then the odd half day, on the wall clock.
			mDate += amount / 2;
			mHour += 12 * (amount % 2);
			break;
		case HOUR:
		case HOUR_OF_DAY:
			setTime(new Date(getTime().getTime() + amount * 3600000L));
			break;
		case MINUTE:
			setTime(new Date(getTime().getTime() + amount * 60000L));
			break;
		case SECOND:
			setTime(new Date(getTime().getTime() + amount * 1000L));
			break;
		case MILLISECOND:
			setTime(new Date(getTime().getTime() + amount));
			break;
		}
		complete();
	}

	/**
	 * Brings every field back in range.
	 */
	protected void complete() {
		setTime(getTime());
	}

	/**
	 * 1 for Sunday to 7 for Saturday, on completed fields.
	 */
	protected int getDayOfWeek() {
		return getTime().getDay() + 1;
	}

	/**
	 * Day of the year from 1, on completed fields.
	 */
	protected int getDayOfYear() {
		int day = mDate;
		for (int month = 0; month < mMonth; month++) {
			day += daysInMonth(mYear, month);
		}
		return day;
	}

	/**
	 * The week, from 1, of the given day of the current month or year (whichever the day counts
	 * in), weeks starting on Sunday.
	 */
	protected int getWeek(int day) {
		// Day of the week, 0 for Sunday, of the first day of that month or year.
		int firstDay = ((getDayOfWeek() - 1 - (day - 1)) % 7 + 7) % 7;
		return (day - 1 + firstDay) / 7 + 1;
	}

	protected static int daysInMonth(int year, int month) {
		switch (month) {
		case 1: return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0 ? 29 : 28;
		case 3: case 5: case 8: case 10: return 30;
		default: return 31;
		}
	}
}
