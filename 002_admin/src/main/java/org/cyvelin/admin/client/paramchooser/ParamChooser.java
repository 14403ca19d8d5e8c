/*
 * Contract for the parameter choosers: each holds a string value, builds a component to pick it,
 * and writes a display form of it into a given text field.
 */
package org.cyvelin.admin.client.paramchooser;

import com.gwtext.client.widgets.Component;
import com.gwtext.client.widgets.form.TextField;

import org.cyvelin.admin.client.AdminModule;

public interface ParamChooser {

	void setAdminModule(AdminModule adminModule);

	AdminModule getAdminModule();

	String getValue();

	void setValue(String value);

	void updateTextField(TextField textField);

	Component getChooserComponent();
}
