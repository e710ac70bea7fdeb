/*
 * Lets the user pick how a set of colors is produced: either distinct hues from an iterator, then
 * shuffled, or interpolation between two swatches whose colors are picked by clicking them. Two
 * radio buttons in one button group choose the mode. While Interpolate is selected, the swatches
 * show a hand cursor and open a color chooser, and the Start and End labels are enabled. The
 * instance generate reads the mode and the swatch backgrounds and hands them to the static
 * generate, which callers can also use without the panel.
 */
package com.priroto.yeritools.swing;

import com.priroto.yeritools.collections.CollectionsToolkit;
import com.priroto.yeritools.color.ColorToolkit;
import com.priroto.yeritools.color.DistinctHueColorIterator;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.GroupLayout;
import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class ColorInterpolatorUI extends javax.swing.JPanel {
    private static final long serialVersionUID = 1L;

    /** Creates new form ColorInterpolatorUI */
    public ColorInterpolatorUI() {
        initComponents();
        yeriInit();
    }
    
	private void yeriInit() {
		//radioButton
		this.radioButtons.add(rbInterpolate);
		this.radioButtons.add(rbRandom);
		
		//mouseListener
		MouseListener cursorMouseListener = new MouseAdapter() {
            private ColorInterpolatorUI ui = ColorInterpolatorUI.this;
            
			@Override
			public void mouseEntered(MouseEvent evt) {
				if(!this.ui.rbInterpolate.isSelected()) return;
				
				// The cursor is set on this whole panel rather than the swatch; the swatches set
				// no cursor of their own, so they show it, and mouseExited restores the default.
				ColorInterpolatorUI.this.setCursor(new Cursor(Cursor.HAND_CURSOR));
			}

			@Override
			public void mouseExited(MouseEvent evt) {
				Cursor cursor = Cursor.getDefaultCursor();
				ColorInterpolatorUI.this.setCursor(cursor);
			}
			
			@Override
			public void mouseClicked(MouseEvent evt) {
				if(!this.ui.rbInterpolate.isSelected()) return;
				
				// The event source is the swatch that was clicked, since the listener is only
				// added to the two JPanel swatches.
				JPanel panel = (JPanel)evt.getSource();
				Color originalColor = panel.getBackground();
				Color newColor = JColorChooser.showDialog(panel, "Choose color", originalColor);
				// A null result means the chooser was cancelled, so the old color stays.
				if(newColor==null) return;
				panel.setBackground(newColor);
			}        	
        };
        this.startColorPanel.addMouseListener(cursorMouseListener);
        this.endColorPanel.addMouseListener(cursorMouseListener);

		//radioButtonPanel
		ActionListener radioButtonActionListener = new ActionListener() {
            private ColorInterpolatorUI ui = ColorInterpolatorUI.this;

            // The labels track the mode; they start disabled in initComponents because Random is
            // selected first.
            private void updatePanel(boolean isInterpolate){
    			this.ui.jLabel1.setEnabled(isInterpolate);
    			this.ui.jLabel2.setEnabled(isInterpolate);
            }
            
			@Override
			public void actionPerformed(ActionEvent evt) {
				// Only the source is compared, so both buttons can share this listener: clicking
				// Interpolate enables the labels and clicking Random disables them.
				boolean isInterpolate = evt.getSource()==this.ui.rbInterpolate;
				
				this.updatePanel(isInterpolate);
			}
        };
        
        this.rbInterpolate.addActionListener(radioButtonActionListener);
        this.rbRandom.addActionListener(radioButtonActionListener);
		
		
	}

	/**
	 * Index 0 is the start color and index 1 the end color, the order the static generate reads
	 * them in; the defaults are white then black.
	 */
	public Color[] getSelectedColorArray(){
		Color[] returnColor = new Color[]{
			this.startColorPanel.getBackground()	
			,this.endColorPanel.getBackground()
		};
		return returnColor;
	}
	
	public static enum Result{RANDOM, INTERPOLATE}
	public Result getResult(){
		if(this.rbInterpolate.isSelected()) return Result.INTERPOLATE;
		
		return Result.RANDOM;
	}
	
	public Color[] generate(int count) {
		return generate(this.getResult(), getSelectedColorArray(), count);
	}
	
	/**
	 * colorArray is read only for INTERPOLATE, where it needs at least two entries; in RANDOM mode
	 * it is ignored, and a negative count fails when the array is created.
	 */
	public static Color[] generate(Result result, Color[] colorArray, int count) {
		if(result==Result.RANDOM){
			Color[] returnColorArray = new Color[count];
			DistinctHueColorIterator iterator = new DistinctHueColorIterator();
			// Fills count slots in the order the iterator yields them; with count 0 the loop is
			// skipped.
			for(int i=0; i<count; i++){
				returnColorArray[i] = iterator.next(); 
			}
			// The result of CollectionsToolkit.shuffle is copied back into a Color array, which
			// replaces the ordered one.
			returnColorArray = CollectionsToolkit.shuffle(returnColorArray).toArray(new Color[0]);
			
			return returnColorArray;
		}
		
		// Passes the first two entries and count on unchanged.
		return ColorToolkit.interpolate(colorArray[0], colorArray[1], count);		
	}
    
    private void initComponents() {

        radioButtons = new javax.swing.ButtonGroup();
        startColorPanel = new javax.swing.JPanel();
        endColorPanel = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        rbRandom = new javax.swing.JRadioButton();
        rbInterpolate = new javax.swing.JRadioButton();

        // White start and black end are the colors generate uses if the user never picks any.
        startColorPanel.setBackground(new java.awt.Color(255, 255, 255));
        startColorPanel.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(51, 51, 51)));

        GroupLayout startColorPanelLayout = new GroupLayout(startColorPanel);
        startColorPanel.setLayout(startColorPanelLayout);
        // Preferred width 17 and height 16 give each swatch its small size, since the main layout
        // places it at preferred size.
        startColorPanelLayout.setHorizontalGroup(
            startColorPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 17, Short.MAX_VALUE)
        );
        startColorPanelLayout.setVerticalGroup(
            startColorPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 16, Short.MAX_VALUE)
        );

        endColorPanel.setBackground(new java.awt.Color(0, 0, 0));
        endColorPanel.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(51, 51, 51)));

        GroupLayout endColorPanelLayout = new GroupLayout(endColorPanel);
        endColorPanel.setLayout(endColorPanelLayout);
        endColorPanelLayout.setHorizontalGroup(
            endColorPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 17, Short.MAX_VALUE)
        );
        endColorPanelLayout.setVerticalGroup(
            endColorPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 16, Short.MAX_VALUE)
        );

        jLabel1.setText("Start:");
        jLabel1.setEnabled(false);

        jLabel2.setText("End:");
        jLabel2.setEnabled(false);

        rbRandom.setFont(new java.awt.Font("Tahoma", 1, 11));
        // Random starts selected, which matches the disabled labels.
        rbRandom.setSelected(true);
        rbRandom.setText("Random");

        rbInterpolate.setFont(new java.awt.Font("Tahoma", 1, 11));
        rbInterpolate.setText("Interpolate");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The Start and End row is indented 21 pixels under the radio buttons.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(rbRandom)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(21, 21, 21)
                        .addComponent(jLabel1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(startColorPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jLabel2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(endColorPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(rbInterpolate))
                .addContainerGap())
        );
        // The End label and swatch are trailing-aligned with the stacked buttons and start row, so
        // both swatches share one bottom edge.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(11, 11, 11)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel2)
                    .addComponent(endColorPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(rbRandom)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(rbInterpolate)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(startColorPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel1))))
                .addGap(18, 18, 18))
        );
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel endColorPanel;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.ButtonGroup radioButtons;
    private javax.swing.JRadioButton rbInterpolate;
    private javax.swing.JRadioButton rbRandom;
    private javax.swing.JPanel startColorPanel;
    // End of variables declaration//GEN-END:variables

    
        
}
