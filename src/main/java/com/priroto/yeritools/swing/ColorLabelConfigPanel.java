/*
 * Shows an editable list of color and label pairs as a Swing panel. Each row has a clickable color
 * swatch, a filtered text field and a remove button, all inside a scrolling RiverLayout panel.
 * ColorLabel is a plain value with a process-wide increasing id and an "id=label=rgb" text code.
 * ColorLabelPanelEntry keeps that id and code but reads its label and color back from its own
 * widgets. Every add, remove, color replacement or bulk set rebuilds the rows from the list. Edits
 * and rebuilds are reported to registered ActionListeners, with the event id telling label, color
 * and other changes apart.
 */
package com.priroto.yeritools.swing;

import com.priroto.yeritools.color.ColorToolkit;
import com.priroto.yeritools.debug.YeriDebug;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

import se.datadosen.component.RiverLayout;

public class ColorLabelConfigPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * When false, the swatch mouse listener ignores hover and clicks, so there is no hand cursor
	 * and no color chooser; the text fields stay editable.
	 */
	private boolean colorChangeable = true;
	public boolean isColorChangeable() {
		return colorChangeable;
	}
	public void setColorChangeable(boolean colorChangeable) {
		this.colorChangeable = colorChangeable;
	}

	/**
	 * Rows in display order; an entry's index here is the index its remove button carries after
	 * the last rebuild.
	 */
	private List<ColorLabelPanelEntry> list = new ArrayList<ColorLabelConfigPanel.ColorLabelPanelEntry>();
	
	/**
	 * One allowed character: an ASCII letter or digit, underscore, dot, hyphen, slash, colon,
	 * question mark or space; '=' is not among them, which keeps the toCode separator unambiguous.
	 */
	public static String allowedCharPatternString = "[\\p{Alnum}_.\\-/:? ]";
	/**
	 * Whole-string form that allows zero or more allowed characters, so the empty string matches.
	 */
	public static Pattern allowedStringPattern = Pattern.compile(allowedCharPatternString+"*");

	public static class ColorLabel{
		protected static long lastTimeMillis = Long.MIN_VALUE;
		/**
		 * Issues strictly increasing ids: after sleeping 1 ms it reads the clock, but if the clock
		 * is not past the last id it returns last+1 instead; e.g. last 1000 and clock 1000 gives
		 * 1001. An interrupted sleep surfaces as a RuntimeException.
		 */
		protected static long getNextTimeMillis() {
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			
			long currentTimeMillis = System.currentTimeMillis();
			if(currentTimeMillis<=lastTimeMillis){
				return ++lastTimeMillis;
			}
			lastTimeMillis = currentTimeMillis;
			return currentTimeMillis;
		}

		protected long id;
		private String label = null;
		private Color c = Color.gray;
		
		private static Random r = new Random();
		
		/**
		 * Gets a new id and a color built by passing a random float in [0,1) plus fixed 0.7 and
		 * 0.8 to ColorToolkit.createByHSB.
		 */
		public static ColorLabel createFromLabel(String label){
			long id = getNextTimeMillis();
			Color color = ColorToolkit.createByHSB(r.nextFloat(), 0.7f, 0.8f);
			return new ColorLabel(id, label, color);
		}
		public static ColorLabel[] createFromLabelArray(String[] labelArray){
			ColorLabel[] colorLabelArray = new ColorLabel[labelArray.length];
			for(int i=0;i<labelArray.length;i++){
				colorLabelArray[i] = createFromLabel(labelArray[i]);
			}
			return colorLabelArray;
		}

		/**
		 * Parses the "id=label=rgb" form written by toCode, e.g. "1700=red=-65536" gives id 1700,
		 * label "red" and opaque red. Raising lastTimeMillis to the parsed id makes ids issued
		 * later larger than it. Fewer than three parts throws ArrayIndexOutOfBoundsException, and
		 * a non-numeric part throws NumberFormatException.
		 */
		public static ColorLabel createFromCode(String code){
			String[] codeArray = code.split("=");
			long id = Long.parseLong(codeArray[0]);
			lastTimeMillis = Math.max(id, lastTimeMillis);
			
			String label = codeArray[1];
			Color c = new Color(Integer.parseInt(codeArray[2]));
			
			return new ColorLabel(id,label,c);
			
		}
		
		public ColorLabel() {
			super();
			this.id = getNextTimeMillis();
		}

		/**NOTE: Do NOT MAKE THIS PUBLIC!! */
		private ColorLabel(String label,Color c){
			this(getNextTimeMillis(), label, c);
		}
		
		/**NOTE: Do NOT MAKE THIS PUBLIC!! */
		private ColorLabel(long id,String label,Color c){
			this.init(id,label,c);
		}
		
		private void init(long id, String label, Color c){
			this.id = id;
			this.label = label;
			this.c = c;
		}
		
		
		public long getId() {
			return this.id;
		}
		
		public String getLabel(){
			return this.label;
		}
		
		public Color getColor(){
			return this.c;
		}
		
		public String toCode(){
			// getRGB puts alpha in the high byte, so opaque colors give negative numbers such as
			// -65536 for red; new Color(int) in the parsers ignores that byte.
			return id+"="+getLabel()+"="+getColor().getRGB();
		}
		

		/**
		 * Makes one entry per key, in the map's iteration order and labelled with key.toString();
		 * each entry gets a fresh id.
		 */
		public static <T> ColorLabel[] createArrayFromColorMap(
				final Map<T, ? extends Color> colorMap) {
			List<ColorLabel> colorLabelList = new ArrayList<ColorLabel>();
			for(T t:colorMap.keySet()){
				colorLabelList.add(new ColorLabel(t.toString(),colorMap.get(t)));
			}
			
			return colorLabelList.toArray(new ColorLabel[0]);
		}
	}	
	/**
	 * Inner class that uses the outer panel's shared mouse listener and fireActionPerformed. Label
	 * and color are read live from its text field and swatch, not from the base fields, which its
	 * own init leaves unset.
	 */
	public class ColorLabelPanelEntry extends ColorLabel{
		
		private JPanel colorPanel = null;
		private JTextField field = null;


		private void init(long id,String label,Color c){
			this.id = id;
			// The label is expected to match allowedStringPattern, so the code string splits back
			// into exactly three parts.
			YeriDebug.ASSERT(allowedStringPattern.matcher(label).matches());

			colorPanel = new JPanel();
			colorPanel.setBackground(c);
			// listener is assigned in the outer yeriInit, which runs in the constructor before any
			// entry can be added.
			colorPanel.addMouseListener(listener);
			
			field = new JTextField(label);
			// Typed text keeps to allowedStringPattern too, so a label cannot split the code.
			((AbstractDocument) field.getDocument()).setDocumentFilter(new DocumentFilter(){
				@Override
				public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
					// null text is a pure deletion and passes; any other text that fails the
					// pattern is dropped whole and leaves the document unchanged.
					if(text==null || allowedStringPattern.matcher(text).matches()) super.replace(fb, offset, length, text, attrs);
				}});
			field.addFocusListener(new FocusListener(){

				@Override
				public void focusGained(FocusEvent e) {
				}

				@Override
				public void focusLost(FocusEvent e) {
					// Leaving the field is the only point where a label edit is reported, once per
					// focus loss whether or not the text changed.
					fireActionPerformed(labelChangeEvent);
				}});
		}
		
		public ColorLabelPanelEntry(){
			init(getNextTimeMillis(), "New color", Color.gray);

		}
		public ColorLabelPanelEntry(String l, Color c){
			init(getNextTimeMillis(), l, c);
		}
		
		/**
		 * Parses like ColorLabel.createFromCode, including the lastTimeMillis bump, but builds
		 * widgets for the row.
		 */
		public ColorLabelPanelEntry(String code){
			
			String[] codeArray = code.split("=");
			long id = Long.parseLong(codeArray[0]);
			lastTimeMillis = Math.max(id, lastTimeMillis);
			
			String label = codeArray[1];
			Color c = new Color(Integer.parseInt(codeArray[2]));
			init(id, label, c);
		}
		
		
		/**
		 * Identity is the id alone; label and color play no part.
		 */
		public boolean equals(ColorLabelPanelEntry cl){
			if(this.id==cl.id) return true;
			return false;
		}
		
		@Override
		public String toString(){
			return toCode();
		}
		
		public JPanel getColorPanel() {
			return colorPanel;
		}
		public JTextField getField() {
			return field;
		}
		
		@Override
		public String getLabel() {
			return getField().getText();
		}
		
		@Override
		public Color getColor() {
			return getColorPanel().getBackground();
		}
		
		
	}
	/**
	 * One instance serves every swatch, and the event source tells which swatch was clicked. The
	 * cursor is set on the whole outer panel, not on the swatch.
	 */
	private class ColorPanelMouseListener extends MouseAdapter {

		private ColorLabelConfigPanel parent;
		
		private ColorPanelMouseListener() {
			parent = ColorLabelConfigPanel.this;
		}
		
		@Override
		public void mouseEntered(MouseEvent evt) {
			if(!parent.isColorChangeable()) return;
			
			Cursor cursor = new Cursor(Cursor.HAND_CURSOR);
			parent.setCursor(cursor);
			
		}

		@Override
		public void mouseExited(MouseEvent evt) {
			if(!parent.isColorChangeable()) return;
			
			Cursor cursor = Cursor.getDefaultCursor();
			parent.setCursor(cursor);
			
		}

		@Override
		public void mouseClicked(MouseEvent evt) {
			if(!parent.isColorChangeable()) return;

			JPanel source = (JPanel)evt.getSource();

			Color newColor = JColorChooser.showDialog(source, "Choose color", source.getBackground());
			// null means the chooser was cancelled, so nothing changes and no event fires.
			if(newColor==null) return;
			
			source.setBackground(newColor);
			
			fireActionPerformed(colorChangeEvent);
				
		}
		
	}
	private ColorPanelMouseListener listener;
	private JScrollPane scrollPane;
	private JPanel colorLabelPanel;
	
	/**
	 * Builds the scroll pane around the row panel; the rebuild here runs on a still-empty list,
	 * before any listener can be registered.
	 */
	private void yeriInit() {
		colorLabelPanel = new JPanel();
		scrollPane = new JScrollPane();
		listener = new ColorPanelMouseListener();
		
		setLayout(new BorderLayout());
		{
			colorLabelPanel.setLayout(new RiverLayout());
			{
				rebuild();
			}
			scrollPane.setViewportView(colorLabelPanel);
		}
		add(scrollPane);
		

	}
	
	/**
	 * The index is fixed at construction and stays right because every removal rebuilds all
	 * buttons; e.g. removing row 0 of 3 renumbers the other two rows 0 and 1.
	 */
	private class RemoveButton extends JButton implements ActionListener{
		
		private static final long serialVersionUID = 1L;
		private int index;
		public RemoveButton(int index,String name) {
			super(name);
			this.index = index;
			this.addActionListener(this);
		}
		
		public int getIndex() {
			return index;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			RemoveButton removeButton = (RemoveButton)e.getSource();
			int removeIndex = removeButton.getIndex();
			ColorLabelConfigPanel.this.removeColorLabel(removeIndex);
		}

	}
	private List<ActionListener> actionListenerList = new ArrayList<ActionListener>();
	public void addActionListener(ActionListener al){
		actionListenerList.add(al);
	}
	public void removeActionListener(ActionListener al){
		actionListenerList.remove(al);
	}
	/**
	 * Passed as the ActionEvent id so listeners can tell label edits (1), color picks (2) and
	 * rebuilds (3) apart; the action command text is the same for all three.
	 */
	public static int labelChangeEvent = 1;
	public static int colorChangeEvent = 2;
	public static int otherEvent = 3;
	public void fireActionPerformed(int eventID){
		ActionEvent ae = new ActionEvent(this, eventID, "Color Label Panel updated");
		// Listeners run in registration order, and one added twice is called twice.
		for(ActionListener al:actionListenerList){
			al.actionPerformed(ae);
		}
		
	}
	/**
	 * Removes all row components and re-adds three per entry (swatch, field, remove button).
	 * Entries keep their own widgets, so typed text and chosen colors survive. otherEvent fires on
	 * every call.
	 */
	private void rebuild() {
		colorLabelPanel.removeAll();
		
		for(int i=0;i<list.size();i++){
			JButton button = new RemoveButton(i,"remove");
			ColorLabelPanelEntry colorLabelPanelEntry = list.get(i);
			colorLabelPanel.add("br",colorLabelPanelEntry.getColorPanel());
			colorLabelPanel.add("tab hfill",colorLabelPanelEntry.getField());
			colorLabelPanel.add("right",button);
		}
		
		colorLabelPanel.revalidate();
		colorLabelPanel.repaint();
		fireActionPerformed(otherEvent);
	}
	public ColorLabelConfigPanel(){
		this.yeriInit();
	}	
	public void addColorLabel(Color c,String label) {
		ColorLabelPanelEntry colorLabelPanelEntry = new ColorLabelPanelEntry(label,c);
		list.add(colorLabelPanelEntry);
		rebuild();
	}
	public void removeColorLabel(int i) {
		// An out-of-range index throws IndexOutOfBoundsException from the list before any rebuild.
		list.remove(i);
		rebuild();
	}
	
	public static void main(String[] args) {
		ColorLabelConfigPanel test = new ColorLabelConfigPanel();
		test.addColorLabel(Color.black, "black");
		test.addColorLabel(Color.pink, "pink");
		
		SwingToolkit.TestFrame testFrame = SwingToolkit.createTestFrame(test);
		testFrame.setSize(new Dimension(800, 600));
		testFrame.showFrame();
	}
	public int getLabelCount() {
		return list.size();
	}
	/**
	 * Colors go to the first colorArray.length rows; a shorter array leaves the rest as they are,
	 * and a longer one throws IndexOutOfBoundsException.
	 */
	public void replaceColors(Color[] colorArray){
		for(int i=0;i<colorArray.length;i++){
			list.get(i).getColorPanel().setBackground(colorArray[i]);
		}
		rebuild();
	}
	/**
	 * setText passes through each field's document filter, so a label with disallowed characters
	 * leaves that field unchanged; no rebuild or event follows.
	 */
	public void updateLabel(String[] labelArray) {
		YeriDebug.ASSERT(labelArray.length==list.size());
		for(int i=0;i<list.size();i++){
			list.get(i).getField().setText(labelArray[i]);
		}
		
	}
	/**
	 * Each addColorLabel rebuilds, and so does the final call, so n pairs fire otherEvent n+1
	 * times, e.g. 4 for 3 pairs. Every entry gets a new id.
	 */
	public void setColorLabel(Color[] colorArray, String[] labelArray) {
		YeriDebug.ASSERT(labelArray.length==colorArray.length);
		list.clear();
		for(int i=0;i<labelArray.length;i++){
			addColorLabel(colorArray[i], labelArray[i]);
		}
		rebuild();
	}
	public Color[] getColorArray() {
		Color[] colorArray = new Color[list.size()];
		for(int i=0;i<colorArray.length;i++){
			colorArray[i] = list.get(i).getColorPanel().getBackground();
		}
		return colorArray;
	}
	/**
	 * Returns the panel's own list, not a copy.
	 */
	public List<ColorLabelPanelEntry> getColorLabelList() {
		return list;
	}
	public String[] getLabelArray() {
		String[] labelArray = new String[list.size()];
		for(int i=0;i<labelArray.length;i++){
			labelArray[i] = list.get(i).getField().getText();
		}
		return labelArray;
	}
}
