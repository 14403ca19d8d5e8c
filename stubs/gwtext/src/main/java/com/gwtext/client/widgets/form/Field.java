/* Stand-in for GWT-Ext: form field base class, built on GWT widgets. */
package com.gwtext.client.widgets.form;

import java.util.ArrayList;
import java.util.List;

import com.google.gwt.dom.client.Element;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.user.client.ui.Widget;
import com.gwtext.client.widgets.Component;
import com.gwtext.client.widgets.form.event.TextFieldListenerAdapter;

/**
 * A labelled input. The name binds it to the record field of that name in Form.loadRecord and
 * updateRecord, and names its value in a submit.
 */
public abstract class Field extends Component {

	protected String mName;
	protected Element mLabel;
	protected Widget mInput;
	protected Object mLastValue;
	protected List<TextFieldListenerAdapter> mListeners = new ArrayList<TextFieldListenerAdapter>();

	protected Field(String label, String name, Widget input) {
		setStyleName("gx-field");
		mLabel = create("label", "gx-label", getElement());
		mLabel.setInnerText(label == null ? "" : label + ":");
		mInput = input;
		input.addStyleName("gx-input");
		input.getElement().setId(mId + "-in");
		mLabel.setAttribute("for", mId + "-in");
		attach(input, getElement(), null);
		setName(name);
		input.addDomHandler(new ChangeHandler() {
			public void onChange(ChangeEvent event) {
				changed();
			}
		}, ChangeEvent.getType());
	}

	/** Sets the name of the field. */
	public void setName(String name) {
		mName = name;
		if (name != null) {
			mInput.getElement().setAttribute("name", name);
		}
	}

	/** The value as text. */
	public abstract String getValueAsString();

	/** Shows a record value. */
	abstract void setRecordValue(Object value);

	/** The value to store in a record. */
	abstract Object getRecordValue();

	/** The value to send in a submit, or null to send nothing. */
	String getSubmitValue() {
		return getValueAsString();
	}

	/** Tells the listeners about a change made by the user. */
	protected void changed() {
		Object old = mLastValue;
		mLastValue = getRecordValue();
		for (TextFieldListenerAdapter l : new ArrayList<TextFieldListenerAdapter>(mListeners)) {
			l.onChange(this, mLastValue, old);
		}
	}

	/** Takes the label width of the form panel it sits in. */
	@Override
	protected void onLoad() {
		super.onLoad();
		Widget p = getParent();
		while (p != null && !(p instanceof FormPanel)) {
			p = p.getParent();
		}
		mLabel.getStyle().setProperty("width", (p == null ? 100 : ((FormPanel) p).mLabelWidth) + "px");
	}
}
