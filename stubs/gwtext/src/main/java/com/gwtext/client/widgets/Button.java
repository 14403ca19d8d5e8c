/* Stand-in for GWT-Ext: a push button, built on GWT widgets. */
package com.gwtext.client.widgets;

import java.util.ArrayList;
import java.util.List;

import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.user.client.Event;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;

/** A push button with text and an optional icon; tells its listeners about clicks. */
public class Button extends Component {

	protected List<ButtonListenerAdapter> mListeners = new ArrayList<ButtonListenerAdapter>();
	protected Element mIcon;

	public Button(String text) {
		super(Document.get().createPushButtonElement());
		getElement().setClassName("gx-btn");
		create("span", "", getElement()).setInnerText(text);
		sinkEvents(Event.ONCLICK);
	}

	public Button(String text, ButtonListenerAdapter listener) {
		this(text);
		addListener(listener);
	}

	/** Adds a click listener. */
	public void addListener(ButtonListenerAdapter listener) {
		mListeners.add(listener);
	}

	/** Shows the image at the URL before the text. */
	public void setIcon(String url) {
		if (mIcon == null) {
			mIcon = Document.get().createImageElement();
			getElement().insertFirst(mIcon);
		}
		mIcon.setAttribute("src", url);
	}

	@Override
	public void onBrowserEvent(Event event) {
		super.onBrowserEvent(event);
		if (event.getTypeInt() == Event.ONCLICK && !mDisabled) {
			event.stopPropagation();
			EventObject e = new EventObject(event);
			for (ButtonListenerAdapter l : new ArrayList<ButtonListenerAdapter>(mListeners)) {
				l.onClick(this, e);
			}
		}
	}
}
