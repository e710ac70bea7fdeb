/*
 * Shows a caller's component in a modal dialog above a separator and "ok"/"cancel" buttons, and
 * reports which button closed it. The static show builds the dialog on the window that holds the
 * parent component, sizes it either by pack or by a given dimension, centers it, and then blocks
 * in setVisible until the dialog is disposed. The button listeners write the result field before
 * disposing, and show reads that field once setVisible returns.
 */
package com.priroto.yeritools.swing;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollBar;
import javax.swing.JSeparator;

import com.priroto.yeritools.swing.SwingToolkit.ResultOption;

import se.datadosen.component.RiverLayout;

public class SimpleOKDialog extends JDialog{
	private static final long serialVersionUID = 1L;

	/**
	 * Starts as CANCEL_OPTION, so closing through the window frame (DISPOSE_ON_CLOSE) reports
	 * cancel.
	 */
	private ResultOption result = ResultOption.CANCEL_OPTION;
	
	private SimpleOKDialog(Window parent, Component content) {
		this(parent, content, Dialog.ModalityType.DOCUMENT_MODAL);
	}
	
	private SimpleOKDialog(Window parent, Component content, ModalityType modalityType) {
		super(parent, modalityType);
		yeriInit(content);
	}
	
	/**
	 * Short cut method to show test screen
	 * 
	 * 1. Instantiate 
	 * 2. Set title 
	 * 3. Pack 
	 * 4. Center screen 
	 * 5. Show
	 */

	public static ResultOption show(Component parentComponent, String title, Component content){
		return show(parentComponent, title, content, null);
	}
	
	public static ResultOption show(Component parentComponent, String title, Component content, Dimension dimension) {
		
		Window parentWindow = SwingToolkit.getParentWindow(parentComponent);
		
		SimpleOKDialog dialog = new SimpleOKDialog(parentWindow, content);

		dialog.setTitle(title);

		// With no dimension the dialog takes its preferred size from the content and buttons.
		if (dimension == null) {
			dialog.pack();
		} else {
			dialog.setSize(dimension);
		}
		SwingToolkit.centerWindow(dialog);
		SwingToolkit.adjustAllSubPanelScrollBar(dialog, JScrollBar.VERTICAL);

		// The dialog is modal, so this call returns only after a button or the window frame
		// disposes it.
		dialog.setVisible(true);
		
		return dialog.getResult();
	}
	
	public ResultOption getResult() {
		return result;
	}

	private void yeriInit(Component content) {
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		setLayout(new RiverLayout());
		
		// Enabled first, so cancel is turned off only in the placeholder case below.
		cancelButton.setEnabled(true);
		// With null content a placeholder label is shown and cancel is disabled, leaving ok as the
		// only button that closes it.
		if(content==null){
			content = new JLabel("no content");
			setCancelButtonEnabled(false);
		}
		add("br hfill vfill", content); 
		
		add("p hfill", new JSeparator());
		add("br right", okButton);
		add("right", cancelButton);

		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				SimpleOKDialog dialog = SimpleOKDialog.this;
				
				// Set before dispose so that show, resuming after setVisible, reads
				// APPROVE_OPTION.
				dialog.result = ResultOption.APPROVE_OPTION;
				dialog.dispose();
			}
		});

		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				SimpleOKDialog dialog = SimpleOKDialog.this;

				dialog.result = ResultOption.CANCEL_OPTION;
				dialog.dispose();
			}
		});

		updateButtons();
	}

	public void setCancelButtonEnabled(boolean b) {
		cancelButton.setEnabled(b);
	}
	
	public boolean isCancelButtonEnabled(){
		return cancelButton.isEnabled();
	}

	private void updateButtons() {
		
	}

	public static void main(String[] args) {
		SimpleOKDialog.show(null, "hello", new JLabel("KKKK"));
	}

	private JButton cancelButton = new JButton("cancel");
	private JButton okButton = new JButton("ok");

	
 
}
