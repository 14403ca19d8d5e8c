/* Stand-in for GWT-Ext: a component plugin, built on GWT widgets. */
package com.gwtext.client.widgets;

/** Adds behaviour to a component it is plugged into. */
public interface ComponentPlugin {

	/** Called once when the plugin is added to the component. */
	void init(Component component);
}
