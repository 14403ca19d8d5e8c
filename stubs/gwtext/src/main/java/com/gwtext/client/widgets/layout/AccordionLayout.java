/* Stand-in for GWT-Ext: accordion layout, built on GWT widgets. */
package com.gwtext.client.widgets.layout;

import com.google.gwt.dom.client.Element;
import com.google.gwt.user.client.ui.Widget;
import com.gwtext.client.widgets.Container;
import com.gwtext.client.widgets.Panel;

/** Stacks panels with only one expanded at a time; clicking a header expands that panel. */
public class AccordionLayout extends ContainerLayout {

	protected Panel mActive;
	protected boolean mAnimate;

	public AccordionLayout() {
		super("accordion");
	}

	/** Whether panels grow and shrink smoothly. */
	public void setAnimate(boolean animate) {
		mAnimate = animate;
	}

	@Override
	public void init(Container container, Element target) {
		super.init(container, target);
		if (mAnimate) {
			target.addClassName("gx-animate");
		}
	}

	@Override
	public void layoutItem(Container container, Widget item, int index) {
		if (!(item instanceof Panel)) {
			return;
		}
		Panel p = (Panel) item;
		if (mActive == null || mActive.getOwnerContainer() != container) {
			mActive = p;
		}
		p.setStyleName("gx-expanded", p == mActive);
		if (p == mActive) {
			p.expand();
		} else {
			p.collapse();
		}
	}

	/** Expands the panel and collapses the others. */
	public void activate(Container container, Panel panel) {
		mActive = panel;
		container.doLayout();
	}
}
