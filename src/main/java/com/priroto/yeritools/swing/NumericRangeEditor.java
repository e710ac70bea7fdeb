/*
 * Lets the user pick a low and a high value inside a min..max Range, each shown both as a slider
 * and as a text field. The sliders keep positions on JSlider's default 0..100 scale, and
 * minmaxRange converts positions to values and back. Slider moves go through changeListener into
 * slidersToFields; field edits are checked by focusListener when focus leaves and pushed to the
 * sliders by fieldsToSliders. Code-driven updates go through the *WithoutEvent helpers, which
 * detach the listener while they write. Until setMinMaxRange is called, the range runs from
 * negative to positive infinity.
 */
package com.priroto.yeritools.swing;

import com.priroto.yeritools.Range;
import com.priroto.yeritools.text.StringToolkit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class NumericRangeEditor extends JPanel {
	
	private static final long serialVersionUID = 1L;
	
    private javax.swing.JButton bAll;
    private javax.swing.JTextField highField;
    private javax.swing.JSlider highSlider;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JTextField lowField;
    private javax.swing.JSlider lowSlider;
    private javax.swing.JLabel maxValueLabel;
    private javax.swing.JLabel minValueLabel;

    /**
     * Demo that shows the editor in a test frame with bounds -100 to 100.
     */
    public static void main(String[] args){
    	NumericRangeEditor rangeEditor=new NumericRangeEditor();
    	rangeEditor.setMinMaxRange(new Range(-100.0,100.0));
    	
    	SwingToolkit.createTestFrame(rangeEditor).showFrame();
    	
    }
	
	/**
	 * Only the empty string counts, so a field holding a single space still goes to
	 * Double.parseDouble. isTypedInputInvalid reads an empty field as the minimum or maximum,
	 * while getLow and getHigh read it as the slider's position.
	 */
	public static boolean isExceptionalValue(String s){
		if(s.length()==0){
			return true;
		}
		
		return false;
	}
    
    /**
     * Checks both fields when either one loses focus and, if the text passes, moves both sliders
     * to match.
     */
    private FocusListener focusListener=new FocusAdapter(){
		
		public void focusLost(FocusEvent evt){
			
			Object source=evt.getSource();
			if(!(source instanceof JTextField)){
				return;
			}
			
			JTextField changedField=(JTextField)source;
			// Picks which slider is copied back into the field if the text is rejected.
			boolean isLow=(changedField==lowField);
			
			
			// Rejected text brings up a dialog, and the edited field is rewritten from its slider,
			// so the typed text is dropped.
			StringBuffer reason=new StringBuffer();
			if(isTypedInputInvalid(reason)){
				JOptionPane.showMessageDialog(NumericRangeEditor.this, 
						"'" + changedField.getText() + "' is not a valid double: " + StringToolkit.newLine() + reason, 
						"Error", JOptionPane.ERROR_MESSAGE);
				slidersToFields(isLow);
				return;
			}
			
			// If the edit leaves high below low, the other field takes the edited value. For
			// example, typing 50 into low while high is 20 sets high to "50.0".
			if(areValuesInIllegalStatus()){
				if(changedField==lowField){
					setHighValueWithoutEvent(getLow());
				}
				else if(changedField==highField){
					setLowValueWithoutEvent(getHigh());
				}
			}
			
			// Runs whether or not a field was adjusted, so every accepted edit moves the sliders.
			fieldsToSliders();
			
		}
		
		// Empty fields stand in as min and max, so they always pass the bound checks. Each value
		// is checked against both min and max. Unparsable text returns true without appending a
		// reason.
		protected boolean isTypedInputInvalid(StringBuffer reasonBuffer){
			try{
				
				String lowString=lowField.getText();
				double low=getMin();
				if(!isExceptionalValue(lowString)){
					low=Double.parseDouble(lowString);
				}

				String highString=highField.getText();
				double high=getMax();
				if(!isExceptionalValue(highString)){
					high=Double.parseDouble(highString);
				}
				
				{
					// The min block checks low before high and the max block checks high before
					// low, and only the first failure is reported. With max 100, an empty high and
					// low "150", high becomes 100 and passes, then low fails with "Low value
					// '150.0' is higher than maximum '100.0'".
					double min=getMin();
					if(low<min){
						reasonBuffer.append("Low value '").append(low).append("' is lower than minimum '").append(min).append("'");
						return true;
					}
					if(high<min){
						reasonBuffer.append("High value '").append(high).append("' is lower than minimum '").append(min).append("'");
						return true;
					}
				}
				
				
				{
					double max=getMax();
					if(high>max){
						reasonBuffer.append("High value '").append(high).append("' is higher than maximum '").append(max).append("'");
						return true;
					}
					if(low>max){
						reasonBuffer.append("Low value '").append(low).append("' is higher than maximum '").append(max).append("'");
						return true;
					}
				}
				
			}
			catch(NumberFormatException ex){
				return true;
			}

			return false;
		}

		// Only called after isTypedInputInvalid has passed, so the text getLow and getHigh parse
		// is empty or a valid double.
		private boolean areValuesInIllegalStatus() {
			double high=getHigh();
			double low=getLow();
			
			if(high<low){
				return true;
			}
			
			return false;
		}

	};
    
    /**
     * Registered on both sliders, it keeps low at or below high. When a move crosses over, the
     * other slider is set to the same position, which runs this listener again for that slider and
     * rewrites its field. For example, dragging low to 70 while high sits at 60 sets high to 70,
     * and both fields then change.
     */
    private ChangeListener changeListener=new ChangeListener(){
    	
    	private boolean areSlidersInIllegalStatus(){
    		int lowSlider=NumericRangeEditor.this.lowSlider.getValue();
    		int highSlider=NumericRangeEditor.this.highSlider.getValue();
    		
    		if(lowSlider>highSlider){
    			return true;
    		}
    		return false;
    	}
    	
		
		public void stateChanged(ChangeEvent event) {
			// Any source other than lowSlider is treated as the high slider.
			boolean isLow=(event.getSource()==lowSlider);
			if(areSlidersInIllegalStatus()){
				if(isLow){
					NumericRangeEditor.this.highSlider.setValue(lowSlider.getValue());
				}
				else{
					lowSlider.setValue(NumericRangeEditor.this.highSlider.getValue());
				}
			}
			slidersToFields(isLow);
			
		}
    };
	
    /**
     * initComponents must run first, because yeriInit attaches listeners to the components it
     * creates.
     */
    public NumericRangeEditor() {
        initComponents();
        yeriInit();
    }

    private Range minmaxRange;
    private void yeriInit() {
    	minmaxRange=new Range(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);
    	
    	lowSlider.addChangeListener(changeListener);
    	highSlider.addChangeListener(changeListener);
    	
		lowField.addFocusListener(focusListener);
		highField.addFocusListener(focusListener);
		
		
		// Choose All resets low and high to the full min..max span.
		bAll.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				setRange(getMinMaxRange());
			}
			
		});
	}
	

    /**
     * Rewrites both fields from the current slider positions, so the text follows a newly set
     * range.
     */
    private void slidersToFields(){
    	boolean isLow=true;
    	slidersToFields(isLow);
    	slidersToFields(!isLow);
    	return;
    }
    /**
     * Only the field for the given side changes; the slider keeps its position.
     */
    private void slidersToFields(boolean isLow) {
		if(isLow){
			int lowPercentage=lowSlider.getValue();
			double lowValue=minmaxRange.getValueFromPercentage(lowPercentage);
			setLowValueWithoutEvent(lowValue);
		}
		else{
			int highPercentage=highSlider.getValue();
			double highValue=minmaxRange.getValueFromPercentage(highPercentage);
			setHighValueWithoutEvent(highValue);
		}
	}

    /**
     * getRelativePercentage yields ints, and the sliders are set without firing changeListener.
     * Otherwise the fields would be rewritten from these rounded positions, replacing the values
     * just typed.
     */
    private void fieldsToSliders(){
    	int startPercent=minmaxRange.getRelativePercentage(getLow());
    	int endPercent=minmaxRange.getRelativePercentage(getHigh());
    	
    	setLowSliderWithoutEvent(startPercent);
    	setHighSliderWithoutEvent(endPercent);
    	
    	return;
    }
    
	/**
	 * Start and end are written as given, with no check against min, max or their order, and the
	 * sliders then follow.
	 */
	public void setRange(Range range){
		setLowValueWithoutEvent(range.getStart());
		setHighValueWithoutEvent(range.getEnd());
		
		fieldsToSliders();
	}
	
	/**
	 * The sliders keep their positions and the fields are recomputed on the new scale, so the
	 * earlier low and high values are not kept.
	 */
	public void setMinMaxRange(Range minmaxRange){
		this.minmaxRange=minmaxRange;
		
		minValueLabel.setText(Double.toString(minmaxRange.getStart()));
		maxValueLabel.setText(Double.toString(minmaxRange.getEnd()));

		slidersToFields();
	}
	
	// The listener is detached while setting so the update does not trigger it
	private void setLowSliderWithoutEvent(int startPercent){
		lowSlider.removeChangeListener(changeListener);
		lowSlider.setValue(startPercent);
		lowSlider.addChangeListener(changeListener);
	}

	private void setHighSliderWithoutEvent(int endPercent){
		highSlider.removeChangeListener(changeListener);
		highSlider.setValue(endPercent);
		highSlider.addChangeListener(changeListener);
	}
	
	/**
	 * Double.toString is used, so 5 shows as "5.0".
	 */
	private void setLowValueWithoutEvent(double low){
		lowField.removeFocusListener(focusListener);
		lowField.setText(Double.toString(low));
		lowField.addFocusListener(focusListener);
	}

	private void setHighValueWithoutEvent(double high){
		highField.removeFocusListener(focusListener);
		highField.setText(Double.toString(high));
		highField.addFocusListener(focusListener);
	}
	
	
	/**
	 * Built from the current field text. Unparsable text in a field makes getLow or getHigh throw
	 * NumberFormatException.
	 */
	public Range getRange(){
		return new Range(getLow(), getHigh());
	}
	
	public Range getMinMaxRange(){
		return new Range(getMin(), getMax());
	}
	
    /**
     * An empty field falls back to the value at the slider's position, not to the minimum.
     */
    public double getLow(){
    	String lowString=lowField.getText();
    	if(isExceptionalValue(lowString)){
    		return minmaxRange.getValueFromPercentage(lowSlider.getValue());
    	}
    	
    	double d=Double.parseDouble(lowString);
    	return d;
    }

    public double getHigh(){
    	String highString=highField.getText();
    	if(isExceptionalValue(highString)){
    		return minmaxRange.getValueFromPercentage(highSlider.getValue());
    	}
    	
    	double d=Double.parseDouble(highString);
    	return d;
    }

    public double getMin(){
    	return minmaxRange.getStart();
    }

    public double getMax(){
    	return minmaxRange.getEnd();
    }
    
    

    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        lowField = new javax.swing.JTextField();
        lowSlider = new javax.swing.JSlider();
        highSlider = new javax.swing.JSlider();
        highField = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        minValueLabel = new javax.swing.JLabel();
        maxValueLabel = new javax.swing.JLabel();
        bAll = new javax.swing.JButton();

        jLabel1.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabel1.setText("Low:");

        jLabel2.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabel2.setText("High:");

        // Both sliders keep JSlider's default 0..100 scale, and low and high start at its two
        // ends. The min and max labels hold blank placeholders until setMinMaxRange fills them.
        lowSlider.setValue(0);

        highSlider.setValue(100);

        jLabel3.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabel3.setText("Min:");

        jLabel4.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabel4.setText("Max:");

        minValueLabel.setText("     ");

        maxValueLabel.setText("     ");

        bAll.setText("Choose All");

        // The top row holds the Min and Max labels and the Choose All button, followed by a low
        // row and a high row, each with a label, a slider and a field.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addComponent(jLabel3)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(minValueLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel4)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(maxValueLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 29, Short.MAX_VALUE)
                .addComponent(bAll))
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jLabel1)
                .addComponent(jLabel2))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(highSlider, 0, 0, Short.MAX_VALUE)
                .addComponent(lowSlider, javax.swing.GroupLayout.DEFAULT_SIZE, 112, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(lowField, javax.swing.GroupLayout.DEFAULT_SIZE, 66, Short.MAX_VALUE)
                .addComponent(highField, javax.swing.GroupLayout.DEFAULT_SIZE, 66, Short.MAX_VALUE)))).addContainerGap())
                );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel3)
                .addComponent(minValueLabel)
                .addComponent(jLabel4)
                .addComponent(maxValueLabel)
                .addComponent(bAll))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(lowSlider, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel1)
                .addComponent(lowField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(highField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel2)
                .addComponent(highSlider, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                );
    }

}
