/* Stand-in for GWT-Ext: a tooltip, built on GWT widgets. */
package com.gwtext.client.widgets;

/** A text shown by the browser while the mouse rests on a component. */
public class ToolTip {

	protected String mText;

	public ToolTip(String text) {
		mText = text;
	}

	/** Shows this tooltip on the component. */
	public void applyTo(Component component) {
		component.getElement().setTitle(mText);
	}
}
