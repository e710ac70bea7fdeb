/*
 * Static helpers over Swing tree nodes: detaching a node from its parent, writing a subtree as
 * indented text in preorder, and collecting leaves. getUserObjectSet uses getLeafList to find the
 * leaves whose user objects it gathers.
 */
package com.priroto.yeritools.tree;

import com.priroto.yeritools.text.StringToolkit;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public class TreeNodeToolkit {
	
	public static void removeSelf(MutableTreeNode treeNode) {
		// The node must have a parent; for a root, getParent returns null and the remove call
		// throws a NullPointerException.
		MutableTreeNode parentNode = (MutableTreeNode) treeNode.getParent();
		parentNode.remove(treeNode);
	}
	
	public static CharSequence toString(DefaultMutableTreeNode root) {
		Enumeration<?> enumeration = root.preorderEnumeration();
		StringBuilder builder = new StringBuilder();
		while (enumeration.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) enumeration.nextElement();
			// The indent grows with depth, and getLevel counts from the tree's root rather than
			// from the node passed in.
			builder.append(StringToolkit.replicate(" ", node.getLevel()));
			builder.append(node.getUserObject().toString()).append(StringToolkit.newLine()); 
		}
		
		return builder;
	}
	

	

	public static List<TreeNode> getLeafList(TreeNode rootNode) {
		List<TreeNode> returnList = new ArrayList<TreeNode>();
		// Recursion stops at leaves: for a root with children A (a leaf) and B (whose only child
		// is leaf C), the result is [A, C].
		if(!rootNode.isLeaf()) {
			Enumeration<?> enumeration = rootNode.children();
			while(enumeration.hasMoreElements()) {
				TreeNode node = (TreeNode) enumeration.nextElement();
				returnList.addAll(getLeafList(node));
			}
			return returnList;
		}
		returnList.add(rootNode);
		return returnList;
	}
	
	public static Set<Object> getUserObjectSet(TreeNode rootNode) {
		Set<Object> set = new HashSet<Object>();
		for(TreeNode treeNode : getLeafList(rootNode)) {
			if(!(treeNode instanceof DefaultMutableTreeNode)) {continue;}
			
			Object userObject = ((DefaultMutableTreeNode) treeNode).getUserObject();
			if(userObject==null) {continue;}
			
			set.add(userObject);
		}
		return set;
	}

}
