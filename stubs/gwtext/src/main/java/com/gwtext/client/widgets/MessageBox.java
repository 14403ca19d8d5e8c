/* Stand-in for GWT-Ext: message dialogs, built on GWT widgets. */
package com.gwtext.client.widgets;

import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;

/** Modal alert and yes/no dialogs. */
public class MessageBox {

	/** Told which button closed a confirm dialog: "yes" or "no". */
	public interface ConfirmCallback {
		void execute(String btnID);
	}

	/** Shows a message with an OK button. */
	public static void alert(String message) {
		alert("Message", message);
	}

	/** Shows a titled message with an OK button. */
	public static void alert(String title, String message) {
		show(title, message, null, new String[] {"ok"}, new String[] {"OK"});
	}

	/** Asks a yes/no question; the callback gets "yes" or "no". */
	public static void confirm(String title, String message, ConfirmCallback callback) {
		show(title, message, callback, new String[] {"yes", "no"}, new String[] {"Yes", "No"});
	}

	protected static void show(String title, String message, final ConfirmCallback callback, String[] ids,
			String[] texts) {
		final Window w = new Window();
		w.setTitle(title);
		w.setModal(true);
		w.setWidth(340);
		w.setPaddings(10, 10, 10, 10);
		w.setHtml(SafeHtmlUtils.htmlEscape(message == null ? "" : message));
		for (int i = 0; i < ids.length; i++) {
			final String id = ids[i];
			w.addButton(new Button(texts[i], new ButtonListenerAdapter() {
				@Override
				public void onClick(Button button, EventObject e) {
					w.close();
					if (callback != null) {
						callback.execute(id);
					}
				}
			}));
		}
		w.show();
	}
}
