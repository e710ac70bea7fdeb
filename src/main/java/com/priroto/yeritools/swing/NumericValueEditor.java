/*
 * Edits one number between minValue and maxValue through a text field and a slider kept in step.
 * The slider works on its own integer span: 0..100 normally, or the rounded bounds when the "int"
 * checkbox is ticked. getSliderValue and getFieldValueFromSliderValue map between that span and
 * the real range through StatisticsToolkit proportions. Slider moves rewrite the field through
 * sliderChangeListener, and field edits are checked when focus leaves before they move the slider.
 * Registered ChangeListeners are told when the text is written or an edit is accepted.
 */
package com.priroto.yeritools.swing;

import com.priroto.yeritools.math.StatisticsToolkit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.DecimalFormat;
import java.text.Format;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class NumericValueEditor extends JPanel {
	
	private static final long serialVersionUID = 1L;
	
	private double minValue;
	private double maxValue;
	
	private boolean tickValueSameAsReal=true;
	
    private JCheckBox cbIntegerOnly;
    private JSlider slider;
    private JTextField textField;
	
	/**
	 * Listeners are called in the order they were added. A listener added twice is called twice,
	 * and remove drops only its first copy.
	 */
	private List<ChangeListener> changeListenerList=new ArrayList<ChangeListener>();
	public void addChangeListener(ChangeListener changeListener){ changeListenerList.add(changeListener); }
	public void removeChangeListener(ChangeListener changeListener){ changeListenerList.remove(changeListener); }
	protected void fireChangeEvent(){
		ChangeEvent changeEvent=new ChangeEvent(this);
    	for(ChangeListener changeListener: this.changeListenerList){
    		changeListener.stateChanged(changeEvent);
    	}
	}
	
	public static void main(String[] args){
		NumericValueEditor numericValueEditor=new NumericValueEditor();
		numericValueEditor.setMinMax(-10.0, 20.0);
		numericValueEditor.setIntegerOnly(true);
		numericValueEditor.setSelectedValue(10.0);
		
		SwingToolkit.createTestFrame(numericValueEditor).showFrame();
	}
	
	/**
	 * Rounds the real bounds to ints, so -10.4..20.6 gives a slider span of -10..21 and each
	 * slider step is one unit.
	 */
	private void setSliderMinMaxFromMinMax() {
		int min=(int)Math.round(getMinValue());
		int max=(int)Math.round(getMaxValue());
		
		setSliderMinMax(min, max);
	}
	
	/**
	 * When checked, the slider span is tied to the rounded bounds; when unchecked, it is 0..100, a
	 * percentage. Both paths go through setSliderMinMax, which places the slider again from the
	 * field.
	 */
	protected void updateIntegerOnly(){
		if(cbIntegerOnly.isSelected()){
			setSliderMinMaxFromMinMax();
		}
		else{
			setSliderMinMax(0, 100);
		}
	}
	
	/**
	 * In both overloads, an IllegalArgumentException from StatisticsToolkit becomes an error
	 * dialog and false, and the caller then returns without changing anything.
	 */
	public boolean checkValueIncreasing(int minValue, int maxValue){
		try{
			StatisticsToolkit.checkValueIncreasing(minValue, maxValue);
			return true;
		}
		catch(IllegalArgumentException ex){
			JOptionPane.showMessageDialog(this, ex.getMessage(), "Min max setting error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}
	
	public boolean checkValueIncreasing(double minValue, double maxValue){
		try{
			StatisticsToolkit.checkValueIncreasing(minValue, maxValue);
			return true;
		}
		catch(IllegalArgumentException ex){
			JOptionPane.showMessageDialog(this, ex.getMessage(), "Min max setting error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}
	
	/**
	 * The flag is fixed true, so the field's value is kept and the slider moves to it after the
	 * ticks are redrawn.
	 */
	private void minMaxChanged(){
		final boolean fixValueWhenMinMaxChange=true;
		
		this.updateSliderTick();
		if(fixValueWhenMinMaxChange){
			updateSliderFromField();
		}
		else{
			updateFieldFromSlider();
		}
	}
	
	/**
	 * The bounds change with sliderChangeListener detached. Narrowing them can move the slider
	 * value and fire a change, which would rewrite the field from the clamped position.
	 */
	private void setSliderMinMax(int minValue, int maxValue){
		if(!checkValueIncreasing(minValue, maxValue)){
			return;
		}
		
		slider.removeChangeListener(sliderChangeListener);
		
		slider.setMinimum(minValue);
		slider.setMaximum(maxValue);
		
		slider.addChangeListener(sliderChangeListener);
		
		minMaxChanged();
	}
	
	private void updateSliderTick(){
		SwingToolkit.setSliderTick(slider, minValue, maxValue, SwingToolkit.SliderTickMode.SINGLE);
	}
	
	/**
	 * In integer mode the bounds are rounded before they are stored, so 2.6..7.4 becomes 3.0..7.0,
	 * and the slider span follows. The current field value is not checked against the new bounds.
	 */
	public void setMinMax(double minValue, double maxValue){
		if(!checkValueIncreasing(minValue, maxValue)){
			return;
		}
		
		if(isIntegerOnly()){
			minValue=Math.round(minValue);
			maxValue=Math.round(maxValue);
		}
		
		this.minValue=minValue;
		this.maxValue=maxValue;
		
		if(isIntegerOnly()){
			setSliderMinMaxFromMinMax();
		}
		
		minMaxChanged();
	}
	
    public NumericValueEditor() {
    	this(0.0, 100.0);
    }
	
    /**
     * The start value is the midpoint of the given bounds, so the no-argument constructor starts
     * at 50.
     */
    public NumericValueEditor(double minValue, double maxValue) {
        initComponents();
        yeriInit();
        
        setMinMax(minValue, maxValue);
        this.setSelectedValue((minValue+maxValue)/2.0);
    }
    
    public double getMinValue() {
		return minValue;
	}
    
    public double getMaxValue() {
		return maxValue;
	}
    
    /**
     * Maps a real value onto the slider's current span by its proportion within min..max, then
     * rounds to the nearest position.
     */
    private int getSliderValue(double fieldValue){
    	
    	double minValue=getMinValue();
    	double maxValue=getMaxValue();
    	
    	int sliderMinimum=slider.getMinimum();
    	int sliderMaximum=slider.getMaximum();

    	double proportion=StatisticsToolkit.getProportion(minValue, maxValue, fieldValue);
    	double sliderValue=StatisticsToolkit.getValue(sliderMinimum, sliderMaximum, proportion);
    	
		return (int)Math.round(sliderValue);
    }

    
    /**
     * Returns the raw slider position, which is a percentage only outside integer mode; in integer
     * mode it is the rounded value itself.
     */
    public int getSelectedPercent() {
		return slider.getValue();
	}
    
	/**
	 * Null when the text does not parse; rounded in integer mode.
	 */
	public Double getSelectedValue() {
		return getDoubleValue(textField.getText());
	}

	/**
	 * An out-of-range value only brings up isValueValid's dialog. setTextFieldValue has already
	 * notified listeners, so an accepted call fires two change events.
	 */
	public void setSelectedValue(double value) {
		if(!isValueValid(value)){
			return;
		}
		
		setTextFieldValue(value);
		updateSliderFromField();
		fireChangeEvent();
	}

	/**
	 * The text is trimmed, so " 7 " parses. Integer mode rounds with Math.round, so halves go up:
	 * "2.5" gives 3.0 and "-2.5" gives -2.0.
	 */
	private Double getDoubleValue(String valueString) {
		if(valueString==null){
			return null;
		}
		valueString=valueString.trim();
		
		double doubleValue=0;
		try{
			doubleValue=Double.parseDouble(valueString);
		}
		catch(NumberFormatException ex){
			return null;
		}

		if(isIntegerOnly()){
			doubleValue=Math.round(doubleValue);
		}
		return doubleValue;
	}
	

	/**
	 * The range check sees the value after integer-mode rounding, not the raw text.
	 */
	private boolean isValueValid(String valueString){
		Double doubleValue=getDoubleValue(valueString);
		if(doubleValue==null){
			JOptionPane.showMessageDialog(this, 
						"Not a double value (" + valueString + ")!", 
						"Invalid value", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		return isValueValid(doubleValue);
	}

	
	/**
	 * Both bounds are inclusive. With max 100, a value of 120 gives "Invalid value (120.0)! -
	 * 120.0>100.0(maximum)". NaN fails both comparisons, so it is accepted.
	 */
	private boolean isValueValid(double value){
		double minValue=getMinValue();
		double maxValue=getMaxValue();
		
		StringBuilder reason=new StringBuilder();
		
		boolean returnValue;
		if(value<minValue){
			returnValue=false;
			reason.append(value).append("<").append(minValue).append("(minimum)");
		}
		else if(value>maxValue){
			returnValue=false;
			reason.append(value).append(">").append(maxValue).append("(maximum)");
		}
		else{
			returnValue=true;
		}

		if(!returnValue){
			JOptionPane.showMessageDialog(this, 
						"Invalid value (" + value + ")! - " + reason, 
						"Invalid value", JOptionPane.ERROR_MESSAGE);
		}
		return returnValue;
	}
	
	/**
	 * The inverse of getSliderValue: the slider position as a proportion of its span, mapped onto
	 * minValue..maxValue without rounding; the formatting happens in setTextFieldValue.
	 */
	private double getFieldValueFromSliderValue(){
    	int sliderValue=slider.getValue();
    	
    	double minValue=getMinValue();
    	double maxValue=getMaxValue();
    	
    	int sliderMinimum=slider.getMinimum();
    	int sliderMaximum=slider.getMaximum();
		
    	
    	double proportion=StatisticsToolkit.getProportion(sliderMinimum, sliderMaximum, sliderValue);
    	double fieldValue=StatisticsToolkit.getValue(minValue, maxValue, proportion);
    	
		return fieldValue;
	}
     
	
	protected void updateFieldFromSlider(){
		double value=getFieldValueFromSliderValue();
		setTextFieldValue(value);        
    }

	
	/**
	 * Shows one to three decimals, so 2 becomes "2.0" and 3.14159 becomes "3.142".
	 */
	private Format decimalFormat=new DecimalFormat("0.0##");
    /**
     * A rejected value leaves the text as it was and fires nothing. Every accepted write notifies
     * listeners, including writes caused by dragging the slider.
     */
    private void setTextFieldValue(double value){
    	if(!isValueValid(value)){
    		return;
    	}

		String stringValue=null;
		if(isIntegerOnly()){
			// Rounded as getDoubleValue rounds typed text, e.g. 2.9 gives "3" and -2.9 gives "-3".
			stringValue=Integer.toString((int)Math.round(value));
		}
		else{
			stringValue=decimalFormat.format(value);
		}
		
		textField.setText(stringValue);
		
		fireChangeEvent();
    }

	/**
	 * Expects field text that parses. The slider listener is detached so the new position does not
	 * rewrite the field with a value derived back from the rounded position.
	 */
	protected void updateSliderFromField() {
		String valueString=textField.getText();
		
		double doubleValue=getDoubleValue(valueString);
		
		int percent=getSliderValue(doubleValue);
		slider.removeChangeListener(sliderChangeListener);
		slider.setValue(percent);
		slider.addChangeListener(sliderChangeListener);
		
	}
	
	private ChangeListener sliderChangeListener=new ChangeListener(){
		
		
		public void stateChanged(ChangeEvent event) {
			updateFieldFromSlider();
		}
	};
	
	/**
	 * A valid entry moves the slider and notifies the listeners. An invalid entry gets a dialog
	 * and is replaced from the slider.
	 */
	private FocusListener textChangeListener=new FocusAdapter(){
		
		public void focusLost(FocusEvent event) {
			// The listener is only registered on textField, so the cast holds.
			JTextField textField=(JTextField)event.getSource();
			String valueString=textField.getText();
			if(isValueValid(valueString)){
				updateSliderFromField();
				fireChangeEvent();
			}
			else{
				updateFieldFromSlider();
			}
		}
	}; 
    
	/**
	 * The field is written from the slider before any listener is attached, then the checkbox
	 * state sets the slider span; the constructor's setMinMax comes afterwards.
	 */
	private void yeriInit() { 
    	
		updateFieldFromSlider();
		
    	slider.addChangeListener(sliderChangeListener);
    	textField.addFocusListener(textChangeListener);
    	
    	cbIntegerOnly.addActionListener(new ActionListener(){
    		
    		
    		public void actionPerformed(ActionEvent event){
    			NumericValueEditor.this.updateIntegerOnly();
    		}
    	});
    	updateIntegerOnly();
    }
    
	private void initComponents() {

        slider = new JSlider();
        textField = new JTextField();
        cbIntegerOnly = new JCheckBox();

        // Labels and ticks are painted from the spacing set by updateSliderTick, and the field
        // starts with a single-space placeholder.
        slider.setPaintLabels(true);
        slider.setPaintTicks(true);

        textField.setText(" ");

        cbIntegerOnly.setText("int");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(slider, GroupLayout.DEFAULT_SIZE, 60, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(textField, GroupLayout.DEFAULT_SIZE, 21, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cbIntegerOnly)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(cbIntegerOnly)
                    .addComponent(textField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(slider, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }
	
	/**
	 * The checkbox is the only place integer mode is stored.
	 */
	public boolean isIntegerOnly() {
		return cbIntegerOnly.isSelected();
	}
	/**
	 * setSelected fires no action event, so the slider span is updated here. A later setMinMax
	 * also rounds the bounds.
	 */
	public void setIntegerOnly(boolean integerOnly) {
		this.cbIntegerOnly.setSelected(integerOnly);
		this.updateIntegerOnly();
	}

	public boolean isTickValueSameAsReal() {
		return tickValueSameAsReal;
	}

	public void setTickValueSameAsReal(boolean tickValueSameAsReal) {
		this.tickValueSameAsReal = tickValueSameAsReal;
	}
}
