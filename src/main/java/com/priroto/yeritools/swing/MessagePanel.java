package com.priroto.yeritools.swing;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows a read-only, multi-line message, e.g. in place of a chart that could not be drawn.
 */
public class MessagePanel extends JPanel {
	private static final long serialVersionUID = 1L;

	public MessagePanel(CharSequence message) {
		JTextArea textArea = new JTextArea(message.toString());
		textArea.setEditable(false);
		textArea.setLineWrap(true);
		setLayout(new BorderLayout());
		add(new JScrollPane(textArea), BorderLayout.CENTER);
	}
}
