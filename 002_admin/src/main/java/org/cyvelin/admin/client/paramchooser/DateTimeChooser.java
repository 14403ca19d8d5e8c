/*
 * Runs the same rule editor as DateChooser with a time picker added. The test combines the picked
 * date and the typed time, applies the semicolon-separated set/add rules, and shows both date and
 * time in the result. Both formats are static, so every instance shares them.
 */
package org.cyvelin.admin.client.paramchooser;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.Widget;
import com.gwtext.client.util.DateUtil;
import com.gwtext.client.widgets.Component;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.form.DateField;
import com.gwtext.client.widgets.form.Field;
import com.gwtext.client.widgets.form.TextArea;
import com.gwtext.client.widgets.form.TextField;
import com.gwtext.client.widgets.form.TimeField;
import com.gwtext.client.widgets.form.event.TextFieldListenerAdapter;
import com.gwtext.client.widgets.layout.AnchorLayoutData;
import com.gwtext.client.widgets.layout.FormLayout;
import com.gwtext.client.widgets.tree.TreePanel;

import java.util.Date;
import java.util.HashMap;

import org.cyvelin.admin.client.util.GregorianCalendar;

public class DateTimeChooser extends AbstractParamChooser {

	protected TreePanel mTreePanel = new TreePanel();
	
	/**
	 * Used for the date picker, for parsing the combined date and time, and for the result;
	 * changing one affects every instance.
	 */
	public static String sDateFormat =  "Y/m/d";
	public static String sTimeFormat = "H:i:s";
	
	@Override
	public Component getChooserComponent() {

		Panel p = new Panel();
		p.setFrame(true);
		p.setLayout(new FormLayout());

		final TextArea textArea = new TextArea("Value");
		textArea.setHeight(120);
		p.add(textArea, new AnchorLayoutData("100%"));
		// Semicolons in the stored value are shown as line breaks.
		textArea.setValue(getValue().replaceAll(";", "\n"));

		final DateField dateField = new DateField(
				"Pick a date for testing", sDateFormat);
		p.add(dateField, new AnchorLayoutData("100%"));
		
		final TimeField timeField = new TimeField(
				"Pick a time for testing", sTimeFormat);
		timeField.setFormat(sTimeFormat);
		p.add(timeField, new AnchorLayoutData("100%"));

		Button testButton = new Button("Test");
		p.add(testButton);

		final TextField dateTextField = new TextField("Test result");
		dateTextField.setReadOnly(true);
		p.add(dateTextField, new AnchorLayoutData("100%"));

		textArea.addListener(new TextFieldListenerAdapter() {
			public void onChange(Field field, Object newVal, Object oldVal) {
				// Newlines become semicolons and carriage returns are dropped, the inverse of the
				// display mapping.
				setValue(newVal.toString().replaceAll("\n", ";").replaceAll(
						"\r", ""));
			}
		});

		testButton.addClickListener(new ClickListener() {

			@Override
			public void onClick(Widget sender) {
				// Passes the time as the raw text of the time field, not as a parsed value.
				dateTextField.setValue(computeDate(dateField.getValue(), timeField.getText()));
			}

		});
		dateField.setValue(new Date());

		return p;
	}

	@Override
	public void updateTextField(TextField textField) {
		textField.setValue(getValue());
	}

	/**
	 * Joins the date and time into one string, parses it with the combined format, applies the
	 * rules as DateChooser.computeDate does, and returns both date and time.
	 */
	public String computeDate(Date inputDate, String time) {
		
		GWT.log("inputTime = "+time, null);
		// Builds the date text, one space, then the time text, which matches sDateFormat plus a
		// space plus sTimeFormat used in the parse below.
		String dateTime = DateUtil.format(inputDate, sDateFormat)+" "+time;
		
		Date date = DateUtil.parseDate(dateTime, sDateFormat+" "+sTimeFormat);
		
		GWT.log("dateTime = "+date, null);

		// The calendar starts from the parsed date and time, so the rules work on the picked time
		// of day as well as the date.
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(date);

		// calendar field numbers by field name ...
		HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
		fieldMap.put("DATE", GregorianCalendar.DATE);
		fieldMap.put("DAY_OF_MONTH", GregorianCalendar.DAY_OF_MONTH);
		fieldMap.put("DAY_OF_WEEK", GregorianCalendar.DAY_OF_WEEK);
		fieldMap.put("DAY_OF_WEEK_IN_MONTH", GregorianCalendar.DAY_OF_WEEK_IN_MONTH);
		fieldMap.put("DAY_OF_YEAR", GregorianCalendar.DAY_OF_YEAR);
		fieldMap.put("HOUR", GregorianCalendar.HOUR);
		fieldMap.put("HOUR_OF_DAY", GregorianCalendar.HOUR_OF_DAY);
		fieldMap.put("MILLISECOND", GregorianCalendar.MILLISECOND);
		fieldMap.put("MINUTE", GregorianCalendar.MINUTE);
		fieldMap.put("MONTH", GregorianCalendar.MONTH);
		fieldMap.put("SECOND", GregorianCalendar.SECOND);
		fieldMap.put("WEEK_OF_MONTH", GregorianCalendar.WEEK_OF_MONTH);
		fieldMap.put("WEEK_OF_YEAR", GregorianCalendar.WEEK_OF_YEAR);
		fieldMap.put("YEAR", GregorianCalendar.YEAR);

		try {
			
			String lines[] = getValue().split(";");
			
			for (String line : lines) {
				
				// A line with fewer than three space-separated words throws; the catch stops
				// processing there but keeps the earlier changes.
				String[] words = line.split(" ");

				String cmd = words[0];
				String field = words[1].toUpperCase();
				GWT.log("Field = "+field, null);
				String val = words[2];

				// Unknown field names and commands other than set and add are skipped silently.
				if ("set".equalsIgnoreCase(cmd)) {
					if (fieldMap.containsKey(field)) {
						cal.set(fieldMap.get(field), val);
					}
				} else if ("add".equalsIgnoreCase(cmd)) {
					if (fieldMap.containsKey(field)) {
						cal.add(fieldMap.get(field), Integer.parseInt(val));
					}
				} 
			}

		} catch (Exception ex) {
			GWT.log(ex.getMessage(), ex);
		}
		
		// Unlike DateChooser, the result keeps the time of day.
		return DateUtil.format(cal.getTime(), sDateFormat+" "+sTimeFormat);
	}
}
