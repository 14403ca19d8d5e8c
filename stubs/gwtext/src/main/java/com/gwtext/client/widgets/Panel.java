/* Stand-in for GWT-Ext: a panel with header, toolbar, body and buttons, built on GWT widgets. */
package com.gwtext.client.widgets;

import com.google.gwt.dom.client.Element;
import com.google.gwt.user.client.Event;
import com.gwtext.client.core.Function;
import com.gwtext.client.widgets.layout.AccordionLayout;

/**
 * A container drawn as a header (title, icon, tools), a top toolbar, a body holding the items and
 * a footer holding the buttons.
 */
public class Panel extends Container {

	protected Element mHeader, mIcon, mHeaderText, mTools, mTbar, mBody, mFooter, mHtml;
	protected String mTitle;
	protected Toolbar mTopToolbar;
	protected Tool mToggle;
	protected boolean mClosable, mCollapsed, mDraggable;

	public Panel() {
		Element el = getElement();
		el.addClassName("gx-panel");
		mHeader = create("div", "gx-header gx-hidden", el);
		mIcon = create("span", "gx-icon gx-hidden", mHeader);
		mHeaderText = create("span", "gx-header-text", mHeader);
		mTools = create("span", "gx-tools", mHeader);
		mTbar = create("div", "gx-tbar", el);
		mBody = create("div", "gx-body", el);
		mFooter = create("div", "gx-footer", el);
		sinkEvents(Event.ONCLICK);
	}

	@Override
	public Element getLayoutTarget() {
		return mBody;
	}

	/** Sets the header title (the tab text when the panel is a tab). */
	@Override
	public void setTitle(String title) {
		mTitle = title;
		mHeaderText.setInnerText(title == null ? "" : title);
		mHeader.removeClassName("gx-hidden");
		if (mOwner != null) {
			mOwner.itemTitleChanged(this);
		}
	}

	@Override
	public String getTitle() {
		return mTitle;
	}

	/** Shows the HTML at the top of the body. */
	public void setHtml(String html) {
		if (mHtml == null) {
			mHtml = create("div", "gx-html", null);
			mBody.insertFirst(mHtml);
		}
		mHtml.setInnerHTML(html);
	}

	/** Shows an icon of that CSS class before the title. */
	public void setIconCls(String iconCls) {
		mIcon.setClassName("gx-icon " + iconCls);
	}

	/** Adds or removes the header tool that collapses and expands the body. */
	public void setCollapsible(boolean collapsible) {
		if (collapsible && mToggle == null) {
			mToggle = new Tool("toggle", new Function() {
				public void execute() {
					if (mCollapsed) {
						expand();
					} else {
						collapse();
					}
				}
			});
			attach(mToggle, mTools, null);
			mHeader.removeClassName("gx-hidden");
		} else if (!collapsible && mToggle != null) {
			mToggle.removeFromParent();
			mToggle = null;
			expand();
		}
	}

	/** Hides the toolbar, body and buttons, leaving the header. */
	public void collapse() {
		setCollapsed(true);
	}

	/** Shows the body again. */
	public void expand() {
		setCollapsed(false);
	}

	/** Whether the body is hidden. */
	public boolean isCollapsed() {
		return mCollapsed;
	}

	protected void setCollapsed(boolean collapsed) {
		if (collapsed == mCollapsed) {
			return;
		}
		mCollapsed = collapsed;
		setStyleName("gx-collapsed", collapsed);
		if (mToggle != null) {
			mToggle.getElement().setInnerText(collapsed ? "\u25B8" : "\u25BE");
		}
		if (mOwner != null) {
			mOwner.relayout(this);
		}
	}

	/** Whether the panel can be closed (a close mark on its tab or header). */
	public void setClosable(boolean closable) {
		mClosable = closable;
	}

	/** Whether the body scrolls when its content is larger. */
	public void setAutoScroll(boolean autoScroll) {
		setStyleName(mBody, "gx-scroll", autoScroll);
	}

	/** Whether the panel has a border. */
	public void setBorder(boolean border) {
		setStyleName("gx-noborder", !border);
	}

	/** Whether the body has a border. */
	public void setBodyBorder(boolean border) {
		setStyleName(mBody, "gx-nobodyborder", !border);
	}

	/** Whether the panel is drawn with a framed background. */
	public void setFrame(boolean frame) {
		setStyleName("gx-frame", frame);
	}

	/** Sets the body padding in pixels, given as top, left, right, bottom. */
	public void setPaddings(int top, int left, int right, int bottom) {
		mBody.getStyle().setProperty("padding", top + "px " + right + "px " + bottom + "px " + left + "px");
	}

	/** Lets the width follow the container instead of a fixed value. */
	public void setAutoWidth(boolean autoWidth) {
		if (autoWidth) {
			getElement().getStyle().clearWidth();
		}
	}

	/** Lets the height follow the content instead of a fixed value. */
	public void setAutoHeight(boolean autoHeight) {
		if (autoHeight) {
			getElement().getStyle().clearHeight();
		}
	}

	/** Whether the panel can be dragged by its header (portlets). */
	public void setDraggable(boolean draggable) {
		mDraggable = draggable;
	}

	/** Sets the toolbar shown above the body. */
	public void setTopToolbar(Toolbar toolbar) {
		if (mTopToolbar != null) {
			mTopToolbar.removeFromParent();
		}
		mTopToolbar = toolbar;
		attach(toolbar, mTbar, null);
	}

	/** The toolbar above the body, or null. */
	public Toolbar getTopToolbar() {
		return mTopToolbar;
	}

	/** Adds a button to the footer. */
	public void addButton(Button button) {
		attach(button, mFooter, null);
	}

	/** Adds tools to the header. */
	public void setTools(Tool[] tools) {
		for (Tool t : tools) {
			attach(t, mTools, null);
		}
		mHeader.removeClassName("gx-hidden");
	}

	@Override
	public void onBrowserEvent(Event event) {
		super.onBrowserEvent(event);
		if (event.getTypeInt() == Event.ONCLICK && mOwner != null && mOwner.mLayout instanceof AccordionLayout) {
			Element target = Element.as(event.getEventTarget());
			if (mHeader.isOrHasChild(target) && !mTools.isOrHasChild(target)) {
				((AccordionLayout) mOwner.mLayout).activate(mOwner, this);
			}
		}
	}
}
