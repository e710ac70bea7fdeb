/*
 * Shows a single row made of a bordered color swatch next to a stretching name field. Clicking the
 * swatch opens a color chooser, and a chosen color is stored and painted on the swatch. Two flags
 * gate that click: colorChangeable gates hover cursor changes and clicks, and colorChangeAble is
 * checked again on click and also sets the swatch's own cursor. The constructors chain through the
 * no-argument one, so the widgets exist before any color or text is applied.
 */
package com.priroto.yeritools.swing;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class ColorNamePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public boolean isEditable(){
		return this.nameField.isEditable();
	}
	public void setEditable(boolean editable){
		this.nameField.setEditable(editable);
	}

	/**
	 * Gates all three mouse actions on the swatch. It is separate from colorChangeAble further
	 * down, and a click opens the chooser only when both are true.
	 */
	private boolean colorChangeable = true;
	public boolean isColorChangeable() {
		return colorChangeable;
	}
	public void setColorChangeable(boolean editable) {
		this.colorChangeable = editable;
		
	}

	public ColorNamePanel(){
		initComponents();
		yeriInit();
		
	}
	public ColorNamePanel(Color c) {
		this();
		setColor(c);
	}
	public ColorNamePanel(String text) {
		this();
		setText(text);
	}
	public ColorNamePanel(Color c, String text) {
		this();
		
		setColor(c);
		setText(text);
	}
	
	private Color color;
	public Color getColor() {
		return color;
	}

	/**
	 * Keeps the stored color and the swatch background in step; getColor returns the stored value.
	 */
	public void setColor(Color color) {
		this.color = color;
		colorPanel.setBackground(color);
	}
	
	
	public String getText(){
		return nameField.getText();
	}
	public void setText(String s){
		nameField.setText(s);
	}
	
	
	private JPanel colorPanel;
	private JTextField nameField;
	  
	/**
	 * Must run after initComponents, which creates colorPanel and nameField. Equal minimum and
	 * maximum heights fix the row at 20 pixels, while the width can range from 0 to
	 * Short.MAX_VALUE.
	 */
	private void yeriInit() {
		this.setColor(Color.WHITE);
		int height = 20;
		this.setMinimumSize(new Dimension(0,height));
		this.setMaximumSize(new Dimension(Short.MAX_VALUE, height));
		
		
		colorPanel.addMouseListener(new MouseAdapter(){
			ColorNamePanel colorNamePanel = ColorNamePanel.this; 
			@Override
			public void mouseEntered(MouseEvent evt){
				if(!colorNamePanel.isColorChangeable()) return;
				
				ColorNamePanel ui = ColorNamePanel.this;
				Cursor cursor = new Cursor(Cursor.HAND_CURSOR);
				// The cursor is set on the whole panel, not only on the swatch.
				ui.setCursor(cursor);
			}
			@Override
			public void mouseExited(MouseEvent evt){
				if(!colorNamePanel.isColorChangeable()) return;

				ColorNamePanel ui = ColorNamePanel.this;
				Cursor cursor = Cursor.getDefaultCursor();
				ui.setCursor(cursor);
			}
			@Override
			public void mouseClicked(MouseEvent evt){
				if(!colorNamePanel.isColorChangeable()) return;

				ColorNamePanel ui = ColorNamePanel.this;
				// Second gate: the click also needs colorChangeAble.
				if(!ui.isColorChangeAble()) return;
				
				Color newColor = JColorChooser.showDialog(ui, "Choose color", ui.getColor());
				// null means the chooser was cancelled, so the color stays.
				if(newColor==null) return;
				
				ui.setColor(newColor);
			}
			
			
		});
		
	}

	
	public static void main(String[] args){
		test02();
		
	}
	
	
	/**
	 * Places two panels with fixed colors side by side, with glue after them taking up the
	 * leftover width.
	 */
	private static void test02(){
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
		{
			panel.add(Box.createHorizontalStrut(3));
			{
				ColorNamePanel colorNamePanel = new ColorNamePanel();
				colorNamePanel.setText("Hello");
				colorNamePanel.setColorChangeable(false);
				panel.add(colorNamePanel);
			}
			panel.add(Box.createHorizontalStrut(3));
			{
				ColorNamePanel colorNamePanel = new ColorNamePanel();
				colorNamePanel.setText("Bye");
				colorNamePanel.setColor(new Color(0x00ff00));
				colorNamePanel.setColorChangeable(false);
				panel.add(colorNamePanel);
			}
			panel.add(Box.createGlue());
		}
		
		
		SwingToolkit.createTestFrame(panel, new Dimension(500, 100)).showFrame();
	}

	
	private static void test01(){
		ColorNamePanel colorNamePanel = new ColorNamePanel();
		colorNamePanel.setText("Hello");
		colorNamePanel.setColorChangeable(false);
		
		
		SwingToolkit.createTestFrame(colorNamePanel, new Dimension(200, 50)).showFrame();
	}

	
	
	/**
	 * The swatch is pinned to its preferred width, which comes from the 10-pixel gap in its own
	 * layout plus its border, while the name field takes all remaining width. Vertically the
	 * swatch may stretch to the row height.
	 */
	private void initComponents() {
		
		colorPanel = new JPanel();
		nameField = new JTextField();
		
		colorPanel.setBorder(BorderFactory.createLineBorder(new Color(102, 102, 102)));
		
		GroupLayout colorPanelLayout = new GroupLayout(colorPanel);
		colorPanel.setLayout(colorPanelLayout);
		colorPanelLayout.setHorizontalGroup(
				colorPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGap(0, 10, Short.MAX_VALUE)
				);
		colorPanelLayout.setVerticalGroup(
				colorPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGap(0, 18, Short.MAX_VALUE)
				);
		
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		

		
		
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addComponent(colorPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(nameField, GroupLayout.DEFAULT_SIZE, 19, Short.MAX_VALUE)
						)
		
		);
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(colorPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(nameField)
				);
			}



	private boolean colorChangeAble = true;
	public boolean isColorChangeAble() {
		return colorChangeAble;
	}
	public void setColorChangeAble(boolean colorChangeAble) {
		// SwingToolkit picks the swatch's cursor from the flag; this setter does not touch
		// colorChangeable.
		this.colorPanel.setCursor(SwingToolkit.getDefaultCursor(colorChangeAble));
		this.colorChangeAble = colorChangeAble;
	}
}
