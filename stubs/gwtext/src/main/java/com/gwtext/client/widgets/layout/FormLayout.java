/* Stand-in for GWT-Ext: form layout, built on GWT widgets. */
package com.gwtext.client.widgets.layout;

/** Stacks items vertically; fields show their labels in a column. */
public class FormLayout extends ContainerLayout {

	public FormLayout() {
		super("form");
	}
}
