/*
 * Edits a date rule parameter. The value is a semicolon-separated list of rules, each made of
 * 'set' or 'add', a calendar field name and a value, and the text area shows one rule per line.
 * The test button runs computeDate on a picked date and shows the result in a read-only field.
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
import com.gwtext.client.widgets.form.event.TextFieldListenerAdapter;
import com.gwtext.client.widgets.layout.AnchorLayoutData;
import com.gwtext.client.widgets.layout.FormLayout;
import com.gwtext.client.widgets.tree.TreePanel;

import java.util.Date;
import java.util.HashMap;

import org.cyvelin.admin.client.util.GregorianCalendar;

public class DateChooser extends AbstractParamChooser {

	protected TreePanel mTreePanel = new TreePanel();

	@Override
	public Component getChooserComponent() {

		Panel p = new Panel();
		p.setFrame(true);
		p.setLayout(new FormLayout());

		final TextArea textArea = new TextArea("Value");
		textArea.setHeight(150);
		p.add(textArea, new AnchorLayoutData("100%"));
		// A value stored as 'add DATE 1;add MONTH -1' is shown as two lines.
		textArea.setValue(getValue().replaceAll(";", "\n"));

		final DateField dateField = new DateField(
				"Pick a date for testing", "Y/m/d");
		p.add(dateField, new AnchorLayoutData("100%"));

		Button testButton = new Button("Test");
		p.add(testButton);

		final TextField dateTextField = new TextField("Test result");
		dateTextField.setReadOnly(true);
		p.add(dateTextField, new AnchorLayoutData("100%"));

		textArea.addListener(new TextFieldListenerAdapter() {
			public void onChange(Field field, Object newVal, Object oldVal) {
				// The reverse mapping turns newlines into semicolons and drops carriage returns,
				// so Windows line endings still yield one semicolon per line.
				setValue(newVal.toString().replaceAll("\n", ";").replaceAll(
						"\r", ""));
			}
		});

		testButton.addClickListener(new ClickListener() {

			@Override
			public void onClick(Widget sender) {
				dateTextField.setValue(computeDate(dateField.getValue()));
			}

		});
		// The test date defaults to today.
		dateField.setValue(new Date());

		return p;
	}

	@Override
	public void updateTextField(TextField textField) {
		textField.setValue(getValue());
	}

	/**
	 * Applies each rule in order to a calendar set to the given date and returns the result as
	 * Y/m/d. For 'add DATE 1' the words are cmd add, field DATE and value 1, passed to cal.add as
	 * the DATE field number and the integer 1.
	 */
	public String computeDate(Date date) {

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
				
				// Words are split on single spaces, so a line with fewer than three words,
				// including an empty value, throws here. The catch below then skips that line and
				// every later one, but keeps the earlier changes.
				String[] words = line.split(" ");

				String cmd = words[0];
				// Field names are upper-cased, so 'date' also works; unknown names and commands
				// other than set and add are skipped.
				String field = words[1].toUpperCase();
				String val = words[2];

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

		// Only the date part reaches the output.
		return DateUtil.format(cal.getTime(), "Y/m/d");
	}

}
