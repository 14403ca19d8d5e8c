/* Stand-in for GWT-Ext: the event handed to listeners, built on GWT widgets. */
package com.gwtext.client.core;

import com.google.gwt.dom.client.NativeEvent;

/** Wraps the browser event that caused a listener call. */
public class EventObject {

	protected NativeEvent mEvent;

	/** Wraps the given browser event; null for calls not caused by the browser. */
	public EventObject(NativeEvent event) {
		mEvent = event;
	}
}
