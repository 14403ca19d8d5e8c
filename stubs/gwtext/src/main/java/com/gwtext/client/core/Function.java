/* Stand-in for GWT-Ext: a callback without arguments, built on GWT widgets. */
package com.gwtext.client.core;

/** A parameterless callback, run for example when a tool is clicked. */
public interface Function {

	/** Runs the callback. */
	void execute();
}
