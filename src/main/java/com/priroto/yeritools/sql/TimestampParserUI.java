/*
 * A Swing panel for choosing how timestamps are parsed: either as a long, or with a date pattern
 * picked from or typed into an editable combo box. The constructor builds the controls, makes the
 * two radio buttons exclusive, fills the pattern list with nothing selected, and then syncs the
 * chooser. setTimestampParser pushes an existing parser into the controls, and getTimestampParser
 * reads them back into a new parser. updateButtonSelectionResult enables the chooser only under
 * "Date Format" and makes sure a pattern is then selected. main shows the panel in an OK dialog
 * and prints the chosen parser's description.
 */
package com.priroto.yeritools.sql;

import com.priroto.yeritools.swing.SimpleOKDialog;
import com.priroto.yeritools.swing.SwingToolkit;

import javax.swing.JPanel;

public class TimestampParserUI extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Creates new form TimestampParserUI
	 */
	public TimestampParserUI() {
		// Must run before yeriInit, which uses the buttons and chooser created here; in the other
		// order those fields are still null.
		initComponents();

		this.yeriInit();
		
		// The long button starts selected, so this initial sync leaves the chooser disabled with
		// no pattern selected. The event is ignored, so null is fine.
		this.updateButtonSelectionResult(null);
		
	}
	
    /**
     * For DATE_FORMAT the parser must be a DateFormatTimestampParser or the cast throws. For any
     * other type, neither button is changed.
     */
    public void setTimestampParser(TimestampParser parser){
    	
    	TimestampParser.Type type = parser.getType();
    	if(type==TimestampParser.Type.LONG){
    		longRadioButton.setSelected(true);
    	}
    	else if(type==TimestampParser.Type.DATE_FORMAT){
    		dateFormatRadioButton.setSelected(true);
    		DateFormatTimestampParser dateFormatParser = (DateFormatTimestampParser)parser;
    		// The chooser is editable, so a pattern missing from the list is still accepted as the
    		// selection rather than ignored.
    		patternChooser.setSelectedItem(dateFormatParser.getFormat().toLocalizedPattern());
    		
    	}
    	// Selecting a button here fires no action, so the chooser is synced by hand.
    	this.updateButtonSelectionResult(null);
    	
    }

    /**
     * Each call appends the eight patterns again, so calling it a second time after construction
     * duplicates the list.
     */
    public void yeriInit() {
        buttonGroup1.add(longRadioButton);
        buttonGroup1.add(dateFormatRadioButton);

        // The first item is the default that updateButtonSelectionResult picks when "Date Format"
        // is chosen with nothing selected.
        patternChooser.addItem("M/d/yyyy H:m");
        patternChooser.addItem("yyyy-MM-dd HH:mm:ss");
        patternChooser.addItem("yyyy-MM-dd HH:mm:ss.S");
        patternChooser.addItem("EEEEEEEEE, MMM dd, yyyy h:mm:ss a");
        patternChooser.addItem("yy-MM-dd");
        patternChooser.addItem("yyyy-MM-dd");
        patternChooser.addItem("MM/dd/yyyy");
        patternChooser.addItem("MM/dd/yy");
        // Adding the first item to an empty combo box auto-selects it; clearing the selection here
        // lets a null selected item mean "nothing chosen yet".
        patternChooser.setSelectedIndex(-1);
        
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        longRadioButton = new javax.swing.JRadioButton();
        dateFormatRadioButton = new javax.swing.JRadioButton();
        title = new javax.swing.JLabel();
        patternChooser = new javax.swing.JComboBox<String>();
        jLabel1 = new javax.swing.JLabel();

        // Starting with long selected means some button is always selected once the group is
        // built, since clicking cannot deselect a grouped button.
        longRadioButton.setSelected(true);
        longRadioButton.setText("long");
        // Both buttons route to the same handler, which reads the current selection rather than
        // the event.
        longRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                updateButtonSelectionResult(evt);
            }
        });

        dateFormatRadioButton.setText("Date Format");
        dateFormatRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                updateButtonSelectionResult(evt);
            }
        });

        title.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        title.setText("Select data format of Timestamp");

        // Editable, so the user may type any pattern, not only the listed ones.
        patternChooser.setEditable(true);

        jLabel1.setForeground(new java.awt.Color(255, 51, 51));
        jLabel1.setText("Check java.text.SimpleDateFormat for Timestamp Format");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(longRadioButton)
                    .addComponent(title)
                    .addGroup(layout.createSequentialGroup()
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addGap(21, 21, 21)
                                .addComponent(jLabel1))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(dateFormatRadioButton)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(patternChooser, 0, 206, Short.MAX_VALUE)))))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(title)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(longRadioButton)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(patternChooser, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(dateFormatRadioButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel1)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>                        

    /**
     * When switching to long, the chooser is only disabled and its selection is kept, so switching
     * back restores the earlier pattern.
     */
    private void updateButtonSelectionResult(java.awt.event.ActionEvent evt) {                                             
    	
    	if(dateFormatRadioButton.isSelected()){
    		patternChooser.setEnabled(true);
    		// "Date Format" always comes with a pattern, the first listed one unless one is chosen.
    		if(patternChooser.getSelectedItem()==null) patternChooser.setSelectedIndex(0);
    	}
    	else if(longRadioButton.isSelected()){
    		patternChooser.setEnabled(false);
    	}
    }                                            

    // Variables declaration - do not modify                     
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JRadioButton dateFormatRadioButton;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JRadioButton longRadioButton;
    /**
     * Its selected item may be a listed pattern or free text typed into the editor.
     */
    private javax.swing.JComboBox<String> patternChooser;
    private javax.swing.JLabel title;
    // End of variables declaration                   

	public static void main(String[] args) {
		
		TimestampParserUI ui = new TimestampParserUI();
		
		// Any result other than CANCEL_OPTION is treated as acceptance.
		SwingToolkit.ResultOption resultOption = SimpleOKDialog.show(null, "Timestamp Parser", ui);
		
		if(resultOption==SwingToolkit.ResultOption.CANCEL_OPTION){
			System.out.println("CANCELLED");
		}
		else{
			// Builds a fresh parser from the final state of the controls.
			TimestampParser timestampParser = ui.getTimestampParser();
			System.out.println(timestampParser.getDescription());
		}
		
	}

	public TimestampParser getTimestampParser(){
		
		// Long is checked first; the group allows only one selection, so the order does not change
		// the result.
		if(longRadioButton.isSelected()){
			return new LongTimestampParser();
		}
		else if(dateFormatRadioButton.isSelected()){
			// Selecting "Date Format" selects a pattern. The chooser is editable, so the item may be
			// a typed string that is not in the list.
			String pattern = patternChooser.getSelectedItem().toString();
			// The typed or chosen pattern is passed on unchecked; whether it is a valid pattern is
			// left to DateFormatTimestampParser.
			return new DateFormatTimestampParser(pattern);
		}
		
		// Reached only if neither button is selected.
		return null;
		
	}
}
