/* Stand-in for GWT-Ext: layout data base class, built on GWT widgets. */
package com.gwtext.client.widgets.layout;

/** Per-item settings read by a container's layout. */
public class LayoutData {
}
