/*
 * Lets the user type a free-text parameter into a one-field form; every change is stored through
 * setValue, and the field starts out showing the current value. updateTextField copies the stored
 * value unchanged, since there is no id to turn into a name.
 */
package org.cyvelin.admin.client.paramchooser;

import com.gwtext.client.widgets.Component;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.form.Field;
import com.gwtext.client.widgets.form.TextField;
import com.gwtext.client.widgets.form.event.TextFieldListenerAdapter;
import com.gwtext.client.widgets.layout.AnchorLayoutData;
import com.gwtext.client.widgets.layout.FormLayout;
import com.gwtext.client.widgets.tree.TreePanel;

//Text parameter selector

@SuppressWarnings("deprecation")
public class TextChooser extends AbstractParamChooser {

	protected TreePanel mTreePanel = new TreePanel();

	public Component getChooserComponent() {
		Panel p = new Panel();
		p.setFrame(true);
		p.setLayout(new FormLayout());

		TextField textField = new TextField("Value");
		textField.addListener(new TextFieldListenerAdapter() {
			public void onChange(Field field, Object newVal, Object oldVal) {
				// Storing the string form keeps the value a String, like the ids the other
				// choosers store.
				setValue(newVal.toString());
			}
		});
		p.add(textField, new AnchorLayoutData("100%"));
		textField.setValue(getValue());

		return p;
	}

	public void updateTextField(final TextField textField) {
		textField.setValue(getValue());
	}

}
