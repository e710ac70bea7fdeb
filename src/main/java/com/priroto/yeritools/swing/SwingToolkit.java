package com.priroto.yeritools.swing;

import com.priroto.yeritools.math.StatisticsToolkit;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

public class SwingToolkit {

	/**
	 * The outcome of SimpleOKDialog.
	 */
	public static enum ResultOption { APPROVE_OPTION, CANCEL_OPTION }

	/**
	 * SINGLE puts a tick at every unit of the value range; ADJUSTED spaces the ticks to suit the
	 * range.
	 */
	public static enum SliderTickMode { SINGLE, ADJUSTED }

	public static enum SizeType { MINIMUM, PREFERRED, MAXIMUM }

	/**
	 * A frame around one component, for the mains of the widgets; closing it ends the program.
	 */
	public static class TestFrame extends JFrame {
		private static final long serialVersionUID = 1L;

		public TestFrame(Component content) {
			getContentPane().add(content, BorderLayout.CENTER);
			setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		}

		/**
		 * Packs the frame unless a size was set, centres it on the screen and shows it.
		 */
		public void showFrame() {
			if(getWidth()==0 && getHeight()==0) pack();
			centerWindowOnScreen(this);
			setVisible(true);
		}
	}

	public static TestFrame createTestFrame(Component content) {
		return new TestFrame(content);
	}

	public static TestFrame createTestFrame(Component content, Dimension size) {
		TestFrame testFrame = new TestFrame(content);
		testFrame.setSize(size);
		return testFrame;
	}

	public static TestFrame createTestFrame(String title, Component content, Dimension size) {
		TestFrame testFrame = createTestFrame(content, size);
		testFrame.setTitle(title);
		return testFrame;
	}

	/**
	 * The window that holds the component, or null for null.
	 */
	public static Window getParentWindow(Component component) {
		if(component==null || component instanceof Window) return (Window) component;
		return SwingUtilities.getWindowAncestor(component);
	}

	/**
	 * Centres the window on its owner, or on the screen when it has none.
	 */
	public static void centerWindow(Window window) {
		window.setLocationRelativeTo(window.getOwner());
	}

	public static void centerWindowOnScreen(Window window) {
		window.setLocationRelativeTo(null);
	}

	/**
	 * One mouse-wheel or arrow step scrolls 16 pixels instead of one.
	 */
	public static void adjustScrollBar(JScrollPane scrollPane, int orientation) {
		JScrollBar scrollBar = (orientation==JScrollBar.VERTICAL) ? scrollPane.getVerticalScrollBar() : scrollPane.getHorizontalScrollBar();
		scrollBar.setUnitIncrement(16);
	}

	public static void adjustAllSubPanelScrollBar(Container container, int orientation) {
		for(Component component : container.getComponents()){
			if(component instanceof JScrollPane) adjustScrollBar((JScrollPane) component, orientation);
			if(component instanceof Container) adjustAllSubPanelScrollBar((Container) component, orientation);
		}
	}

	public static void fillRect(Graphics g, Rectangle r) {
		g.fillRect(r.x, r.y, r.width, r.height);
	}

	public static void drawRect(Graphics g, Rectangle r) {
		g.drawRect(r.x, r.y, r.width, r.height);
	}

	public static void setSize(Component component, Dimension size, SizeType[] sizeTypes) {
		for(SizeType sizeType : sizeTypes){
			switch(sizeType){
			case MINIMUM: component.setMinimumSize(size); break;
			case PREFERRED: component.setPreferredSize(size); break;
			case MAXIMUM: component.setMaximumSize(size); break;
			}
		}
	}

	/**
	 * The component itself and every text component below it, in depth-first order.
	 */
	public static JTextComponent[] getChildJTextComponentArray(Component component) {
		List<JTextComponent> list = new ArrayList<JTextComponent>();
		addJTextComponents(component, list);
		return list.toArray(new JTextComponent[0]);
	}

	private static void addJTextComponents(Component component, List<JTextComponent> list) {
		if(component instanceof JTextComponent) list.add((JTextComponent) component);
		if(!(component instanceof Container)) return;
		for(Component child : ((Container) component).getComponents()){
			addJTextComponents(child, list);
		}
	}

	/**
	 * A hand where clicking does something, otherwise the default cursor.
	 */
	public static Cursor getDefaultCursor(boolean clickable) {
		return clickable ? new Cursor(Cursor.HAND_CURSOR) : Cursor.getDefaultCursor();
	}

	/**
	 * Sets and paints the ticks of a slider that stands for the values from min to max. SINGLE puts
	 * a small tick at every unit of the range and labels the two ends; ADJUSTED labels every tick,
	 * at a round step of the range.
	 */
	public static void setSliderTick(JSlider slider, double min, double max, SliderTickMode mode) {
		int sliderRange = slider.getMaximum()-slider.getMinimum();
		double sliderStepsPerUnit = sliderRange/(max-min);
		int majorSpacing = toTickSpacing((mode==SliderTickMode.SINGLE) ? sliderRange : StatisticsToolkit.getTickNumber(max-min)*sliderStepsPerUnit);
		slider.setMajorTickSpacing(majorSpacing);
		slider.setMinorTickSpacing((mode==SliderTickMode.SINGLE) ? toTickSpacing(sliderStepsPerUnit) : majorSpacing);
		slider.setLabelTable(slider.createStandardLabels(majorSpacing));
		slider.setPaintTicks(true);
		slider.setPaintLabels(true);
	}

	private static int toTickSpacing(double sliderSteps) {
		return (int) Math.max(1, Math.min(Integer.MAX_VALUE, Math.round(sliderSteps)));
	}
}
