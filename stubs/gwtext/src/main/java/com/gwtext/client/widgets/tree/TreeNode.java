/* Stand-in for GWT-Ext: tree node, built on GWT widgets. */
package com.gwtext.client.widgets.tree;

import java.util.ArrayList;
import java.util.List;

import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.InputElement;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.data.Node;
import com.gwtext.client.widgets.tree.event.TreeNodeListenerAdapter;

/**
 * A tree node drawn as a row (expand mark, optional check box, icon, text) above its children,
 * which show while it is expanded. It can be built before it is put in a tree.
 */
public class TreeNode extends Node {

	protected Element mEl, mRow, mToggle, mIcon, mText, mChildrenEl;
	protected InputElement mCheck;
	protected TreePanel mTree;
	protected boolean mExpanded, mAllowDrag = true;
	protected String mIconCls;
	protected Object mUserObject;
	protected List<TreeNodeListenerAdapter> mListeners = new ArrayList<TreeNodeListenerAdapter>();

	public TreeNode(String text) {
		Document doc = Document.get();
		mEl = doc.createDivElement();
		mEl.setClassName("gx-node");
		mRow = doc.createDivElement();
		mRow.setClassName("gx-node-row");
		mRow.setPropertyObject("gxNode", this);
		mToggle = add("gx-node-toggle");
		mIcon = add("gx-node-icon");
		mText = add("gx-node-text");
		mText.setInnerText(text);
		mChildrenEl = doc.createDivElement();
		mChildrenEl.setClassName("gx-node-ct");
		mEl.appendChild(mRow);
		mEl.appendChild(mChildrenEl);
		setExpanded(false);
	}

	protected Element add(String className) {
		Element e = Document.get().createSpanElement();
		e.setClassName(className);
		mRow.appendChild(e);
		return e;
	}

	/** The text. */
	public String getText() {
		return mText.getInnerText();
	}

	/** Shows or hides the children. */
	public void setExpanded(boolean expanded) {
		mExpanded = expanded;
		mChildrenEl.getStyle().setProperty("display", expanded ? "" : "none");
		update();
	}

	/** Sets the text shown while the mouse rests on the node. */
	public void setTooltip(String tooltip) {
		mRow.setTitle(tooltip);
	}

	/** Sets the CSS class of the icon. */
	public void setIconCls(String iconCls) {
		mIconCls = iconCls;
		update();
	}

	/** Shows a check box, ticked or not. */
	public void setChecked(boolean checked) {
		if (mCheck == null) {
			mCheck = Document.get().createCheckInputElement();
			mCheck.setClassName("gx-node-check");
			mRow.insertBefore(mCheck, mIcon);
		}
		mCheck.setChecked(checked);
	}

	/** Attaches any object to the node. */
	public void setUserObject(Object userObject) {
		mUserObject = userObject;
	}

	/** The attached object, or null. */
	public Object getUserObject() {
		return mUserObject;
	}

	/** Whether the node can be dragged when its tree allows dragging. */
	public void setAllowDrag(boolean allowDrag) {
		mAllowDrag = allowDrag;
	}

	/** Adds a click listener. */
	public void addListener(TreeNodeListenerAdapter listener) {
		mListeners.add(listener);
	}

	/** Marks the node as the selected one of its tree. */
	public void select() {
		if (mTree != null) {
			mTree.select(this);
		}
	}

	/** Expands the ancestors and scrolls the node into view. */
	public void ensureVisible() {
		for (Node n = mParent; n instanceof TreeNode; n = ((TreeNode) n).mParent) {
			((TreeNode) n).setExpanded(true);
		}
		mRow.scrollIntoView();
	}

	@Override
	public void appendChild(Node child) {
		super.appendChild(child);
		TreeNode node = (TreeNode) child;
		mChildrenEl.appendChild(node.mEl);
		node.setTree(mTree);
		update();
	}

	@Override
	public void remove() {
		TreeNode parent = (TreeNode) mParent;
		super.remove();
		mEl.removeFromParent();
		setTree(null);
		if (parent != null) {
			parent.update();
		}
	}

	void setTree(TreePanel tree) {
		if (mTree != null && mTree.mSelected == this) {
			mTree.select(null);
		}
		mTree = tree;
		for (Node n : mChildren) {
			((TreeNode) n).setTree(tree);
		}
	}

	void toggle() {
		setExpanded(!mExpanded);
	}

	void fireClick(EventObject e) {
		for (TreeNodeListenerAdapter l : new ArrayList<TreeNodeListenerAdapter>(mListeners)) {
			l.onClick(this, e);
		}
	}

	/** Shows the expand mark and the default folder or leaf icon. */
	protected void update() {
		boolean folder = !mChildren.isEmpty();
		mToggle.setInnerText(folder ? (mExpanded ? "\u25BE" : "\u25B8") : "");
		mIcon.setClassName("gx-node-icon " + (mIconCls != null ? mIconCls : folder ? "gx-folder" : "gx-leaf"));
	}
}
