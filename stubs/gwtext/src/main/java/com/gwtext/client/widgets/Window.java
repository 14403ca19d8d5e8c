/* Stand-in for GWT-Ext: a floating window, built on GWT widgets. */
package com.gwtext.client.widgets;

import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.user.client.ui.RootPanel;
import com.gwtext.client.core.Function;

/** A panel floating above the page, centred when shown; a modal one covers the page behind it. */
public class Window extends Panel {

	/** Close action that destroys the window. */
	public static final String CLOSE = "close";

	protected static int sZIndex = 9000;

	protected boolean mModal;
	protected Element mMask;
	protected String mCloseAction = CLOSE;
	protected Tool mCloseTool;

	public Window() {
		addStyleName("gx-window");
		setClosable(true);
	}

	/** Whether the page behind is covered and blocked while the window shows. */
	public void setModal(boolean modal) {
		mModal = modal;
	}

	/** Whether the window is drawn without inner borders. */
	public void setPlain(boolean plain) {
		setStyleName("gx-plain", plain);
	}

	/** What close does; only CLOSE (destroy) is offered. */
	public void setCloseAction(String closeAction) {
		mCloseAction = closeAction;
	}

	/** Whether the header has a close tool. */
	@Override
	public void setClosable(boolean closable) {
		super.setClosable(closable);
		if (closable && mCloseTool == null) {
			mCloseTool = new Tool(Tool.CLOSE, new Function() {
				public void execute() {
					close();
				}
			});
			setTools(new Tool[] {mCloseTool});
		} else if (!closable && mCloseTool != null) {
			mCloseTool.removeFromParent();
			mCloseTool = null;
		}
	}

	/** Puts the window on the page, above the others, centred in the browser window. */
	@Override
	public void show() {
		sZIndex += 2;
		if (!isAttached()) {
			if (mModal) {
				mMask = create("div", "gx-mask", Document.get().getBody());
				mMask.getStyle().setZIndex(sZIndex - 1);
			}
			RootPanel.get().add(this);
		}
		getElement().getStyle().setZIndex(sZIndex);
		setVisible(true);
		int left = (com.google.gwt.user.client.Window.getClientWidth() - getOffsetWidth()) / 2;
		int top = (com.google.gwt.user.client.Window.getClientHeight() - getOffsetHeight()) / 2;
		getElement().getStyle().setProperty("left", Math.max(0, left) + "px");
		getElement().getStyle().setProperty("top", Math.max(0, top) + "px");
	}

	/** Closes the window as the close action says. */
	public void close() {
		if (CLOSE.equals(mCloseAction)) {
			destroy();
		}
	}

	/** Removes the window and its page cover. */
	@Override
	public void destroy() {
		if (mMask != null) {
			mMask.removeFromParent();
			mMask = null;
		}
		super.destroy();
	}
}
