/* Stand-in for GWT-Ext: the component base class, built on GWT widgets. */
package com.gwtext.client.widgets;

import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.user.client.ui.ComplexPanel;
import com.google.gwt.user.client.ui.Widget;

/**
 * A widget that may hold inner widgets anywhere in its element. initComponent runs once, when
 * the component is first attached to the page.
 */
public class Component extends ComplexPanel {

	protected static int sNextId;

	protected String mId;
	protected Container mOwner;
	protected boolean mInitDone;
	protected boolean mDisabled;

	/** Creates a component rendered as a div. */
	public Component() {
		this(Document.get().createDivElement());
	}

	/** Creates a component rendered as the given element. */
	protected Component(Element element) {
		setElement(element);
		mId = "gx-" + (++sNextId);
		element.setId(mId);
	}

	/** The unique id, also the id of the element. */
	public String getId() {
		return mId;
	}

	/** The container holding this component as an item, or null. */
	public Container getOwnerContainer() {
		return mOwner;
	}

	/** Sets the width in pixels. */
	public void setWidth(int width) {
		setWidth(width + "px");
	}

	/** Sets the height in pixels. */
	public void setHeight(int height) {
		setHeight(height + "px");
	}

	/** Sets width and height in pixels. */
	public void setSize(int width, int height) {
		setWidth(width);
		setHeight(height);
	}

	/** Greys the component out and blocks mouse and keyboard input inside it. */
	public void setDisabled(boolean disabled) {
		mDisabled = disabled;
		setStyleName("gx-disabled", disabled);
		getElement().setPropertyBoolean("inert", disabled);
	}

	/** Makes the component visible. */
	public void show() {
		setVisible(true);
	}

	/** Removes the component from its parent and from the page. */
	public void destroy() {
		removeFromParent();
	}

	/** Runs once, when the component is first attached; subclasses load their data here. */
	protected void initComponent() {
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		if (!mInitDone) {
			mInitDone = true;
			initComponent();
		}
	}

	/** Adopts an inner widget, placing its element in parent before the given element (or last). */
	protected void attach(Widget w, Element parent, Element before) {
		w.removeFromParent();
		getChildren().add(w);
		parent.insertBefore(w.getElement(), before);
		adopt(w);
	}

	/** Creates an element with a class name, appended to parent when given. */
	protected static Element create(String tag, String className, Element parent) {
		Element e = Document.get().createElement(tag);
		e.setClassName(className);
		if (parent != null) {
			parent.appendChild(e);
		}
		return e;
	}
}
