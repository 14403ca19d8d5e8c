/* Stand-in for GWT-Ext: container listener, built on GWT widgets. */
package com.gwtext.client.widgets.event;

import com.gwtext.client.widgets.Component;
import com.gwtext.client.widgets.Container;

/** Receives item changes of a container; override the callbacks needed. */
public class ContainerListenerAdapter {

	/** Called after a component was added at the index. */
	public void onAdd(Container self, Component component, int index) {
	}

	/** Called after a component was removed. */
	public void onRemove(Container self, Component component) {
	}
}
