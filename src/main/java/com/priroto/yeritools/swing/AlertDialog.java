/*
 * Shows text in a modal dialog with a read-only, line-wrapping text area and an OK button that
 * disposes it, or lends that text area's scroll pane to another container. Every public entry
 * point is static. The private constructor builds the form and wires the button. The show methods
 * fill the text, then size, center and display the dialog, while the createMessagePanel methods
 * fill the text and take the scroll pane from a disposed dialog. Text collections are joined with
 * a line separator after each entry.
 */
package com.priroto.yeritools.swing;

import com.priroto.yeritools.text.StringToolkit;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

public class AlertDialog extends javax.swing.JDialog{
	private static final long serialVersionUID = 1L;
		/** Creates new form AlertDialog */
	private AlertDialog(Window parent, String title, java.awt.Dialog.ModalityType modalityType) {
		super(parent,title, modalityType);
		this.initComponents();
		this.yeriInit();
	}
	/**
	 * The fixed 400 by 300 size replaces the packed size from initComponents; since the dialog is
	 * application-modal, setVisible blocks the caller until the dialog is closed.
	 */
	private void showInCenter(){
		this.setSize(400, 300);
		SwingToolkit.centerWindow(this);
		this.setVisible(true);
	}
	
	public static Component createMessagePanel(CharSequence message){
		if(message==null){ return null; }
		
		AlertDialog dialog = new AlertDialog(null, null, java.awt.Dialog.ModalityType.APPLICATION_MODAL);
		dialog.messageArea.setText(message.toString());
		// Only the scroll pane is kept, so the dialog's window resources are released.
		dialog.dispose();
		return dialog.jScrollPane1;
	}
	public static Component createMessagePanel(Collection<? extends CharSequence> messageCollection){
		return createMessagePanel(messageCollection.toArray(new CharSequence[0]));
	}
	
	/**
	 * A null array gives null, but a null element is appended as the text null.
	 */
	public static Component createMessagePanel(CharSequence[] messageCollection) {
		if(messageCollection==null){ return null; }

		StringBuilder builder = new StringBuilder();
		for(CharSequence cs:messageCollection){
			// Each entry is followed by the separator, so {"a","b"} yields a, separator, b,
			// separator, leaving a trailing separator in the text.
			builder.append(cs).append(StringToolkit.newLine());
		}
		return createMessagePanel(builder);
	}
	
	public static void showSingleMessageInContainer(javax.swing.JComponent jComponent, Collection<? extends CharSequence> messageCollection){
		Component c = AlertDialog.createMessagePanel(messageCollection);
		// The container's children are all replaced; the CENTER constraint fills it only when it
		// uses BorderLayout, and revalidate plus repaint are needed for a change made after it is
		// shown.
		jComponent.removeAll();
		jComponent.add(c, BorderLayout.CENTER);
		jComponent.revalidate();
		jComponent.repaint();
	}
	
	
	public static void show(String title, CharSequence message, Component component){
		if(message==null){ return; }
		
		Window window = SwingToolkit.getParentWindow(component);
		AlertDialog dialog = new AlertDialog(window, title, java.awt.Dialog.ModalityType.APPLICATION_MODAL);
		dialog.messageArea.setText(message.toString());
		dialog.showInCenter();
	}	

	public static void show(String title, Collection<? extends CharSequence> messageCollection, Component component){
		if(messageCollection==null){ return; }

		StringBuilder builder = new StringBuilder();
		for(CharSequence cs:messageCollection){
			builder.append(cs).append(StringToolkit.newLine());
		}
		AlertDialog.show(title, builder, component);
	}

	public static void show(String title, Exception ex, Component parentComponent){
		Window window = SwingToolkit.getParentWindow(parentComponent);
		AlertDialog dialog = new AlertDialog(window, title, java.awt.Dialog.ModalityType.APPLICATION_MODAL);
		
		String newLine = StringToolkit.newLine();
		StringBuffer message = new StringBuffer();
		// getMessage may be null, which StringBuffer appends as the text null; each stack frame
		// then goes on its own line indented by four spaces.
		message.append("Error message:").append(ex.getMessage()).append(newLine);
		for(StackTraceElement element:ex.getStackTrace()){
			message.append("    ").append(element.toString()).append(newLine);
		}
		dialog.messageArea.append(message.toString());
		dialog.showInCenter();
	}
	
	private void yeriInit() {
		this.messageArea.setEditable(false);
		// OK disposes the dialog, which for a modal dialog also ends the blocking setVisible call
		// in showInCenter.
		this.bOK.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				dispose();
			}
		});
	}

		/** This method is called from within the constructor to
		 * initialize the form.
		 */
		@SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        messageArea = new javax.swing.JTextArea();
        jLabel1 = new javax.swing.JLabel();
        bOK = new javax.swing.JButton();

        // Closing with the window button disposes too, matching OK.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        messageArea.setColumns(10);
        messageArea.setLineWrap(true);
        messageArea.setRows(2);
        jScrollPane1.setViewportView(messageArea);

        jLabel1.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabel1.setText("Message:");

        bOK.setText("OK");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 91, Short.MAX_VALUE)
                    .addComponent(bOK, GroupLayout.Alignment.TRAILING))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 47, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(bOK)
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

	/**
	 * @param args the command line arguments
	 */

	public static void main(String args[]) {
		// Demonstrates the exception form: a fresh exception without a message shows Error
		// message:null followed by its stack frames.
		AlertDialog.show("Hello", new Exception(), null);
	}

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton bOK;
    private javax.swing.JLabel jLabel1;
    /**
     * Returned by createMessagePanel as the reusable message view.
     */
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextArea messageArea;
    // End of variables declaration//GEN-END:variables

}
