/*
 * Stacks a number of label and progress-bar pairs fixed at construction, each on its own
 * RiverLayout paragraph row, with one text area below them. Callers reach each pair by index to
 * set its text and progress.
 */
package com.priroto.yeritools.swing;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;

import se.datadosen.component.RiverLayout;

public class MultipleProgressPanel
	extends JPanel
{
	private static final long serialVersionUID = 1L;
	private JLabel[] labelArray;
	private JProgressBar[] progressBarArray;
	private JTextArea textArea;
	
	/**
	 * A count of zero leaves only the text area; a negative count throws
	 * NegativeArraySizeException.
	 */
	public MultipleProgressPanel(int count)
	{
		labelArray = new JLabel[count];
		progressBarArray = new JProgressBar[count];
		
		yeriInit();
	}

	private void yeriInit()
	{
		setLayout(new RiverLayout());
		
		for(int i=0; i<labelArray.length; ++i) {
			labelArray[i] = new JLabel();
			add("p hfill",labelArray[i]);
			
			progressBarArray[i] = new JProgressBar();
			add("p hfill",progressBarArray[i]);
		}
		textArea = new JTextArea();
		add("p hfill",textArea);
	}
	
	/**
	 * The index must lie in 0 to count-1, otherwise ArrayIndexOutOfBoundsException is thrown.
	 */
	public JLabel getLabel(int index)
	{
		return labelArray[index];
	}
	
	public JProgressBar getProgressBar(int index)
	{
		return progressBarArray[index];
	}
	
	
	public static void main(String[] args) {
		test01();
	}

	private static void test01()
	{
		MultipleProgressPanel progressPanel = new MultipleProgressPanel(3);
		for(int i=0; i<3; ++i) {
			progressPanel.getLabel(i).setText("Field "+i);
			progressPanel.getProgressBar(i).setIndeterminate(true);
		}
		
		SwingToolkit.TestFrame testFrame = new SwingToolkit.TestFrame(progressPanel);
		testFrame.showFrame();
	}

	private JTextArea getTextArea() {
		return textArea;
	}
}
