/* Stand-in for GWT-Ext: date formatting, built on GWT widgets. */
package com.gwtext.client.util;

import java.util.Date;

/**
 * Formats and parses dates with the letters Y (year), m (month), d (day), H (hour 0-23), i
 * (minutes) and s (seconds); any other character stands for itself.
 */
@SuppressWarnings("deprecation")
public class DateUtil {

	/** Formats the date, e.g. format(d, "Y/m/d H:i:s") gives "2008/03/01 14:05:00". */
	public static String format(Date date, String format) {
		if (date == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < format.length(); i++) {
			char c = format.charAt(i);
			switch (c) {
				case 'Y': sb.append(date.getYear() + 1900); break;
				case 'm': pad(sb, date.getMonth() + 1); break;
				case 'd': pad(sb, date.getDate()); break;
				case 'H': pad(sb, date.getHours()); break;
				case 'i': pad(sb, date.getMinutes()); break;
				case 's': pad(sb, date.getSeconds()); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/** Parses text written in the format; null when it does not match. */
	public static Date parseDate(String text, String format) {
		if (text == null) {
			return null;
		}
		int[] v = {1970, 1, 1, 0, 0, 0};
		String letters = "YmdHis";
		int p = 0;
		for (int i = 0; i < format.length(); i++) {
			char c = format.charAt(i);
			int k = letters.indexOf(c);
			if (k < 0) {
				if (p >= text.length() || text.charAt(p) != c) {
					return null;
				}
				p++;
				continue;
			}
			int start = p, max = k == 0 ? 4 : 2;
			while (p < text.length() && p - start < max && Character.isDigit(text.charAt(p))) {
				p++;
			}
			if (p == start) {
				return null;
			}
			v[k] = Integer.parseInt(text.substring(start, p));
		}
		if (p != text.length()) {
			return null;
		}
		return new Date(v[0] - 1900, v[1] - 1, v[2], v[3], v[4], v[5]);
	}

	private static void pad(StringBuilder sb, int n) {
		if (n < 10) {
			sb.append('0');
		}
		sb.append(n);
	}
}
