/*
 * Wraps a ColorLabelConfigPanel with "add label" and "generate color" buttons and loads it from a
 * String to Color map or from parallel arrays. Listener registration is forwarded to the inner
 * panel, so its label, color and rebuild events are what callers receive. The generate button
 * opens a ColorInterpolatorUI in an OK dialog and, on approval, replaces every row's color with
 * that many generated colors. The static showColorMapUI methods show a fresh instance in a dialog.
 * They return the edited pairs as a new map on approval, or a copy of the input map otherwise.
 */
package com.priroto.yeritools.swing;

import com.priroto.yeritools.collections.AlphaNumericComparator;
import com.priroto.yeritools.collections.CollectionsToolkit;
import com.priroto.yeritools.debug.YeriDebug;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

import se.datadosen.component.RiverLayout;

/**
 * Provides
 *    1. color generation
 *    2. UI to map color to strings(String->Color Map)
 */
public class ColorMapperUI extends JPanel {
	
	private static final long serialVersionUID = 1L;



	private Comparator<? super String> comparator = new AlphaNumericComparator();
	
	
	/**
	 * Create a new UI to modify the map
	 */
	public ColorMapperUI(){
		this(null);
	}
	/**
	 * Create a new UI to edit the given data map
	 */
	public ColorMapperUI(Map<? extends String,? extends Color> dataMap){
		// colorLabelConfigPanel is created in yeriInit, so this must run before setDataMap.
		yeriInit();
		// A null map leaves the panel with no rows.
		setDataMap(dataMap);
	}
	
	
	

	/**
	 * Listeners are attached to the inner panel, so events name it, not this component, as their
	 * source.
	 */
	public void addActionListener(ActionListener al){
		colorLabelConfigPanel.addActionListener(al);
	}
	public void removeActionListener(ActionListener al){
		colorLabelConfigPanel.removeActionListener(al);
	}
	
	
	/**
	 * Counter used to name newly added labels; static so that "Color N" numbering continues across
	 * every ColorMapperUI instance.
	 */
	private static int colorNumber = 1;
	
	private ColorLabelConfigPanel colorLabelConfigPanel;
	
	private boolean generateButtonVisible = true;
	private boolean addButtonVisible = true;
	
	
	/**
	 * Rebuilds the button row from the two visibility flags; the spacer follows only the add
	 * button, so hiding that button leaves no leading gap.
	 */
	private void refreshPanel() {
		
		buttonPanel.removeAll();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		{
			if(addButtonVisible){
				buttonPanel.add(addButton);
				buttonPanel.add(Box.createHorizontalStrut(3));
			}
			if(generateButtonVisible){
				buttonPanel.add(generateButton);
			}
			
		}
		
		revalidate();
		repaint();
	}
	
	private void yeriInit(){
		this.setLayout(new RiverLayout());
		contentPane = new JPanel();
		{
			contentPane.setLayout(new BorderLayout());
			add("hfill vfill",contentPane);
			{
				addButton = new JButton("add label");
				generateButton = new JButton("generate color");
				buttonPanel = new JPanel();
				
				add("br ",buttonPanel);
				
				colorLabelConfigPanel = new ColorLabelConfigPanel();
				contentPane.add(colorLabelConfigPanel);
			}
		}
		generateButton.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent evt) {
				ColorMapperUI colorMapperUI = ColorMapperUI.this;
				ColorInterpolatorUI interpolator = new ColorInterpolatorUI();
				SwingToolkit.ResultOption resultOption = SimpleOKDialog.show(colorMapperUI, "Choose Color", interpolator);
				// Any result other than approval leaves the colors untouched.
				if(resultOption!=SwingToolkit.ResultOption.APPROVE_OPTION) return;
				
				
				// Asking for exactly the row count keeps replaceColors within the list; with no
				// rows it asks for zero colors.
				int count = colorLabelConfigPanel.getLabelCount();
				Color[] colorArray = interpolator.generate(count);
				colorLabelConfigPanel.replaceColors(colorArray);
			}
			
		});
		addButton.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent evt) {
				ColorLabelConfigPanel colorLabelConfigPane = ColorMapperUI.this.colorLabelConfigPanel;
				// Post-increment, so the first label added is "Color 1", then "Color 2", and each
				// new row starts gray.
				colorLabelConfigPane.addColorLabel(Color.GRAY, "Color "+colorNumber++);

			}
			
		});
		this.refreshPanel();
	}
	
	private Color defaultColor = Color.gray;
	public Color getDefaultColor() {
		return defaultColor;
	}
	public void setDefaultColor(Color defaultColor) {
		this.defaultColor = defaultColor;
	}
	
	

	private JButton addButton;
	private JButton generateButton;
	private JPanel contentPane;
	private JPanel buttonPanel;
	public void setNames(String[] names) {
		// Names must match the rows one for one, in row order.
		YeriDebug.ASSERT(names.length==colorLabelConfigPanel.getLabelCount());
		colorLabelConfigPanel.updateLabel(names);
	}
	
	
	
	public Comparator<? super String> getComparator() {
		return comparator;
	}
    public void setDataMap(String[] labelArray, Color[] colorArray){
    	colorLabelConfigPanel.setColorLabel(colorArray, labelArray);
    }
	public void setDataMap(Map<? extends String,? extends Color> newMap){
		// Labels and colors are paired by position, which relies on keySet and values iterating in
		// the same order, as they do for HashMap and TreeMap; rows appear in that order.
		String[] labelArray = (newMap==null) ? new String[0] : newMap.keySet().toArray(new String[0]);
		Color[] colorArray = (newMap==null) ? new Color[0] : newMap.values().toArray(new Color[0]);
		
		setDataMap(labelArray, colorArray);  
    }
	
	public Component getColorMapperUI(){
		return this;
	}
	public ColorLabelConfigPanel getColorLabelConfigPanel(){
		return colorLabelConfigPanel;
	}
	
	
	
	/**
	 * Pairs go into a HashMap, so a repeated label keeps its last color and rows appear in hash
	 * order, not array order.
	 */
	public static Map<String, Color> showColorMapUI(Color[] colorArray,
			String[] labelArray, Component parentComponent) {
		YeriDebug.ASSERT(colorArray.length==labelArray.length);
		Map<String, Color> map = new HashMap<String, Color>();
		for(int i=0;i<colorArray.length;i++){
			map.put(labelArray[i], colorArray[i]);
		}
		
		return ColorMapperUI.showColorMapUI(map,parentComponent);
	}
	
    public static Map<String, Color> showColorMapUI(Map<? extends String,? extends Color> map,Component parentComponent){
		ColorMapperUI colorMapperUI = new ColorMapperUI(map);
		SwingToolkit.ResultOption resultOption = SimpleOKDialog.show(parentComponent,"Choose color",colorMapperUI,new Dimension(400, 600));
		Map<String, Color> resultMap = null;
	    
		if(resultOption!=SwingToolkit.ResultOption.APPROVE_OPTION){
			// not approved: return a copy of the original map
			resultMap = new HashMap<String, Color>();
			// A null input map gives an empty result.
			if(map!=null) resultMap.putAll(map);
			return resultMap;
		}
		
		ColorLabelConfigPanel colorLabelConfigPanel = colorMapperUI.getColorLabelConfigPanel();
		// The result is built from the panel's current labels and colors, so rows added or removed
		// in the dialog show up in it.
		return CollectionsToolkit.createHashMap(colorLabelConfigPanel.getLabelArray(), colorLabelConfigPanel.getColorArray());
	}
	
	public static void main(String[] args){
		test02();
	}
	
	protected static void test02(){
		ColorMapperUI ui = new ColorMapperUI();
		SwingToolkit.TestFrame testFrame = new SwingToolkit.TestFrame(ui);
		testFrame.setSize(800, 600);
		testFrame.showFrame();
	}

	protected static void test01(){
		Map<String, Color> map = new TreeMap<String, Color>(new AlphaNumericComparator());
		map.put("a",Color.RED);
		map.put("b",Color.YELLOW);
		map.put("c",Color.GREEN);
		map.put("d",Color.BLUE);
		Map<String, Color> result = ColorMapperUI.showColorMapUI(map, null);
		System.out.println(CollectionsToolkit.mapToString(result));
	}


	public void setComparator(Comparator<? super String> comparator) {
		this.comparator = comparator;
	}
	

	/**
	 * Each visibility setter rebuilds the button row at once.
	 */
	public void setGenerateButtonVisible(boolean generateButtonVisible) {
		this.generateButtonVisible = generateButtonVisible;
		refreshPanel();
	}

	public void setAddButtonVisible(boolean addButtonVisible) {
		this.addButtonVisible = addButtonVisible;
		refreshPanel();
	}
}
