/*
 * A single-selection JList whose rows are drawn as radio buttons. The buttons themselves sit in
 * the model, so each button's selected state is its checked state, separate from the list
 * selection. A mouse press on a row, or Space on the selected row, toggles that row's button and
 * repaints. The getters scan the model for the first checked button. String rows are rendered
 * through a fresh unchecked JRadioButton and are skipped by the toggle handlers.
 */
package com.priroto.yeritools.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class JRadioButtonList extends JList
{
	private static final long serialVersionUID = 1L;

	/**
	 * Checks each given index without unchecking the others, so several buttons can end up checked
	 * at once. Every index must lie within the model's range.
	 */
	public void setCheckedIndices(int[] indices)
	{
		ListModel model = getModel();

		for(int index: indices) {
			JRadioButton radioButton = (JRadioButton)model.getElementAt(index);
			radioButton.setSelected(true);
		}
	}
	
	/**
	 * Unchecks rows in order until it reaches a row whose text equals string, checks that row and
	 * stops, so rows after the match keep their state. Example: with rows a, b, c and c checked,
	 * passing "b" unchecks a and checks b, and c stays checked.
	 */
	public void setCheckedString(String string) {
		if(string==null) { return; }
		
		ListModel model = getModel();
		int modelSize = model.getSize();
		for(int i=0; i < modelSize; ++i) {
			JRadioButton radioButton = (JRadioButton)model.getElementAt(i);
			radioButton.setSelected(false);
			if(radioButton.getText().equals(string)) {
				radioButton.setSelected(true);
				break;
			}
		}		
	}

	/**
	 * Returns the first checked row, or -1 when nothing is checked or the model is empty.
	 */
	public int getCheckedIndex() {
		ListModel model = getModel();
		int modelSize = model.getSize();
		for(int i=0; i < modelSize; ++i) {
			JRadioButton radioButton = (JRadioButton)model.getElementAt(i);

			if(radioButton.isSelected()) { return i; }
		}
		return -1;
	}
	
	public String getCheckedString() {
		Object checkedValue = this.getCheckedValue();
		return checkedValue==null?null:((JRadioButton)checkedValue).getText();
	}
	
	public Object getCheckedValue() {
		int checkedIndex = getCheckedIndex();
		
		ListModel model = getModel();
		// This guard turns the -1 from getCheckedIndex into null, which getCheckedString then
		// passes on as null.
		if(checkedIndex < 0 || checkedIndex >= model.getSize()) { return null; }

		Object checkedValue = model.getElementAt(checkedIndex);
		return checkedValue;
	}

	/**
	 * This shared one-pixel empty border is used for unselected rows in place of the focus
	 * highlight border.
	 */
	protected static Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);

	public JRadioButtonList()
	{
		super();
		this.setCellRenderer(new RadioButtonCellRenderer());

		this.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				// locationToIndex returns -1 only for an empty model, so a click below the last
				// row toggles the nearest row.
				int index = locationToIndex(e.getPoint());

				// A String row keeps no checked state, so it is not toggled.
				if (index != -1 && getModel().getElementAt(index) instanceof JRadioButton)
				{
					JRadioButton radioButton = (JRadioButton) getModel()
							.getElementAt(index);
					radioButton.setSelected(!radioButton.isSelected());
					repaint();
				}
			}
		});

		this.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyPressed(KeyEvent e)
			{
				if (e.getKeyCode() != KeyEvent.VK_SPACE)
				{
					return;
				}

				// Space acts on the row under the list selection, which SINGLE_SELECTION limits to
				// one row.
				int index = getSelectedIndex();
				if (index != -1 && getModel().getElementAt(index) instanceof JRadioButton)
				{
					JRadioButton radioButton = (JRadioButton) getModel()
							.getElementAt(index);
					radioButton.setSelected(!radioButton.isSelected());
					repaint();
				}
			}
		});

		this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	protected class RadioButtonCellRenderer implements ListCellRenderer
	{

		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus)
		{
			// For JRadioButton rows the renderer styles the model's own button, so colours and
			// borders are written onto the stored object. A String row gets a new button on every
			// paint.
			JRadioButton radioButton = null;
			if(value instanceof String) {
				radioButton = new JRadioButton((String)value);
			}
			else {
				radioButton = (JRadioButton)value;
			}

			radioButton.setBackground(isSelected ? getSelectionBackground()
					: getBackground());
			radioButton.setForeground(isSelected ? getSelectionForeground()
					: getForeground());
			radioButton.setEnabled(radioButtonEditable);
			radioButton.setFont(getFont());
			radioButton.setFocusPainted(false);
			radioButton.setBorderPainted(true);
			radioButton.setBorder(isSelected ? UIManager
					.getBorder("List.focusCellHighlightBorder") : noFocusBorder);
			return radioButton;
		}
	}

	/**
	 * Replaces the model contents with one new unchecked button per string.
	 */
	public void setListStrings(String[] propertyStringArray)
	{
		Vector<JRadioButton> list = new Vector<JRadioButton>();
		for(String value: propertyStringArray) {
			JRadioButton radioButton = new JRadioButton(value);
			list.add(radioButton);
		}
		
		this.setListData(list);
	}
	
	/**
	 * Demo that shows three radio rows in a frame, which exits when closed.
	 */
	public static void main(String[] args)
	{
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().setLayout(new BorderLayout());

		JRadioButtonList radioButtonList = new JRadioButtonList();
		radioButtonList.setListData(new Object[] { new JRadioButton("one"),
				new JRadioButton("two"), new JRadioButton("three") });

		frame.getContentPane().add(radioButtonList);

		frame.pack();
		frame.setVisible(true);
	}
	
	private boolean radioButtonEditable = true;
}
