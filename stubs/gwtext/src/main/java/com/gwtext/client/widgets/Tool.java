/* Stand-in for GWT-Ext: a panel header tool, built on GWT widgets. */
package com.gwtext.client.widgets;

import com.google.gwt.dom.client.Document;
import com.google.gwt.user.client.Event;
import com.gwtext.client.core.Function;

/** A small clickable mark in a panel header that runs a function. */
public class Tool extends Component {

	public static final String GEAR = "gear";
	public static final String CLOSE = "close";

	protected Function mHandler;

	/** Creates a tool of the type (GEAR, CLOSE) running the handler when clicked. */
	public Tool(String type, Function handler) {
		super(Document.get().createSpanElement());
		mHandler = handler;
		setStyleName("gx-tool gx-tool-" + type);
		getElement().setInnerText(GEAR.equals(type) ? "\u2699" : CLOSE.equals(type) ? "\u2715" : "\u25BE");
		sinkEvents(Event.ONCLICK);
	}

	@Override
	public void onBrowserEvent(Event event) {
		super.onBrowserEvent(event);
		if (event.getTypeInt() == Event.ONCLICK) {
			event.stopPropagation();
			mHandler.execute();
		}
	}
}
