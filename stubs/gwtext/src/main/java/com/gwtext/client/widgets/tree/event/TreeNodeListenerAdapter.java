/* Stand-in for GWT-Ext: tree node listener, built on GWT widgets. */
package com.gwtext.client.widgets.tree.event;

import com.gwtext.client.core.EventObject;
import com.gwtext.client.data.Node;

/** Receives clicks on one tree node; override the callbacks needed. */
public class TreeNodeListenerAdapter {

	/** Called when the node's text or icon is clicked. */
	public void onClick(Node node, EventObject e) {
	}
}
