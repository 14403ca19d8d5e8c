/* Stand-in for GWT-Ext: drag data base class, built on GWT widgets. */
package com.gwtext.client.dd;

/** What is being dragged; subclasses say what it is. */
public class DragData {
}
