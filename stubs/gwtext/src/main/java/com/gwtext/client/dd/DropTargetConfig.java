/* Stand-in for GWT-Ext: drop target settings, built on GWT widgets. */
package com.gwtext.client.dd;

/** Settings of a drop target. */
public class DropTargetConfig {

	protected String mDdGroup;

	/** Sets the drag group whose drags the target accepts. */
	public void setdDdGroup(String ddGroup) {
		mDdGroup = ddGroup;
	}
}
