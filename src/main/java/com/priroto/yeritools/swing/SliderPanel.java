/*
 * Shows one of a list of titled components at a time, picked by a vertical slider whose value is
 * the list index. Adding or removing a view resets the slider range to 0..count-1 while the change
 * listener is detached, so range changes do not redraw. Slider moves then fire the listener, which
 * puts the chosen component into the center panel and its title into a read-only field. An Edit
 * menu item (Ctrl+D) adds sample colored panels, but its menu bar is attached to a frame only in
 * main.
 */
package com.priroto.yeritools.swing;

import com.priroto.yeritools.color.DistinctHueColorIterator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SliderPanel extends javax.swing.JPanel {

	private static final long serialVersionUID = 1L;

	private static class SliderView {
		
		private Component component;
		private String title;
		
		public Component getComponent() {
			return component;
		}

		public String getTitle() {
			return title;
		}

		public SliderView(String title, Component component) {
			this.title = title;
			this.component = component;
		}

		
	}
	
	/**
	 * The slider value is used directly as the list index, so with no views the list lookup
	 * throws.
	 */
	public Component getSelectedPanel(){
		int index = getSelectedIndex();
		return sliderViewList.get(index).getComponent();
	}	
	
	/** Creates new form SliderPanel */
	public SliderPanel() {
		initComponents();
		yeriInit();
	}
	
	public static void main(String[] args) {
		final SliderPanel sliderPanel = new SliderPanel();
		
		SwingToolkit.TestFrame f = SwingToolkit.createTestFrame(sliderPanel, new Dimension(800,600));
		f.setJMenuBar(sliderPanel.menuBar);
		
		sliderPanel.addDummyColorPanel();
		sliderPanel.addDummyColorPanel();
		
		f.showFrame();
	}

	
	/**
	 * Static, so all panels draw from one color sequence and consecutive added panels get the next
	 * color whichever instance adds them.
	 */
	private static DistinctHueColorIterator colorIterator = new DistinctHueColorIterator();

	private ActionListener addPanelActionListener = new ActionListener() {

		private SliderPanel sliderPanel = SliderPanel.this;
		@Override
		public void actionPerformed(ActionEvent event) {
			sliderPanel.addDummyColorPanel();
		}
		
	};
	
	/**
	 * The title is the color's ARGB value as a decimal integer, and the new panel is selected
	 * right after it is added.
	 */
	private void addDummyColorPanel() {
		JPanel panel = new JPanel();
		Color color = colorIterator.next();
		
		panel.setBackground(color);
		
		int index = addSliderView(Integer.toString(color.getRGB()), panel);
		setSelectedViewIndex(index);
	}

	
	/**
	 * Fires on every slider value change while attached and shows the view at the new value.
	 */
	private ChangeListener sliderChangeListener = new ChangeListener() {
		
		@Override
		public void stateChanged(ChangeEvent event) {
			showComponentAt(slider.getValue());
		}
		
	};

	public void attachChangeListener() {
		slider.addChangeListener(sliderChangeListener);
	}

	public void detachChangeListener() {
		slider.removeChangeListener(sliderChangeListener);
	}

	private void yeriInit(){
		addPanelMenuItem.addActionListener(addPanelActionListener);
		
		// Attached here once; adjustSliderRange detaches and reattaches it around each range
		// change.
		slider.addChangeListener(sliderChangeListener);
	}
	
	private List<SliderView> sliderViewList = new ArrayList<SliderView>();
	
	/******************
	 * View management
	 *****************/
	
	public Component getSliderViewComponentAt(int index) {
		// An index outside the list throws from the list lookup rather than returning null; null
		// comes back only for a stored null entry.
		SliderView sliderView  = getSliderView(index);
		if(sliderView==null){ return null; }
		
		return sliderView.getComponent();
	}

	public SliderView getSliderView(int index) {
		return sliderViewList.get(index);
	}

	public int getSliderViewCount(){
		return sliderViewList.size();
	}
	
	/**
	 * Detaching first stops the minimum/maximum updates, which can move the value, from triggering
	 * showComponentAt. Example: three views give range 0..2 with ticks and an enabled slider; a
	 * single view gives 0..0 and a disabled slider.
	 */
	private void adjustSliderRange(){
		detachChangeListener();
		{
			int componentListSize = sliderViewList.size();
			int minValue = 0;
			int maxValue = componentListSize-1;
			
			slider.setMinimum(minValue);
			slider.setMaximum(maxValue);
			
			if(maxValue>0){
				SwingToolkit.setSliderTick(slider, minValue, maxValue, SwingToolkit.SliderTickMode.ADJUSTED); 
			}
			
			slider.setEnabled(maxValue>0);
		}
		attachChangeListener();
	}
	
	private void adjustSliderRangeAndSelection(int selectedIndex){
		adjustSliderRange();
		// The slider keeps its value inside the new range, so selecting past the last view lands
		// on the last one.
		slider.setValue(selectedIndex);
		// The value may not change, e.g. when the selected view itself was removed, so the view
		// is shown here.
		if(sliderViewList.isEmpty()){
			titleField.setText("");
			componentPanel.removeAll();
			componentPanel.repaint();
		}
		else showComponentAt(slider.getValue());
	}
	
	public int getSelectedIndex(){
		return slider.getValue();
	}
	
	public int getViewCount(){
		return sliderViewList.size();
	}
	
	/**
	 * Returns the new view's index but does not select or show it; callers such as
	 * addDummyColorPanel select it themselves.
	 */
	public int addSliderView(String title, Component component){
		int index = sliderViewList.size();
		SliderView sliderView = new SliderView(title, component);
		
		sliderViewList.add(sliderView); // add
		
		adjustSliderRange();
		
		return index;
	}

	public int addSliderView(SliderView sliderView){
		int index = sliderViewList.size();
		
		sliderViewList.add(sliderView); // add
		
		adjustSliderRange();
		return index;
	}
	
	/**
	 * @return -1 if not found
	 */
	private int indexOfComponent(Component component){
		for(int i=0; i<sliderViewList.size(); i++){
			SliderView sliderView = sliderViewList.get(i);
			if(sliderView.getComponent()==component){
				return i;
			}
		}
		
		return -1;
	}
	
	/**
	 * Keeps the same view selected when an earlier one is removed. Example: four views, view 2
	 * selected, remove view 0: the selection becomes 1, which is the same view. Removing the
	 * selected view leaves the index unchanged, so the next view takes its place.
	 */
	public void removeView(Component component){
		int removeIndex = indexOfComponent(component);
		int selectedIndex = getSelectedIndex();
		
		if(removeIndex<0){ return; }
		
		if(removeIndex<selectedIndex){
			selectedIndex--;
		}
		
		sliderViewList.remove(removeIndex);
		adjustSliderRangeAndSelection(selectedIndex);
	}

	
	
	/**
	 * If the slider already holds this value no change event fires, so the view is shown
	 * explicitly as well.
	 */
	public void setSelectedViewIndex(int index){
		slider.setValue(index);
		showComponentAt(index);
	}

	private void showComponentAt(int index) {
		
		{
			SliderView sliderView = sliderViewList.get(index);

			titleField.setText(sliderView.getTitle());
			
			// The panel uses BorderLayout, so the single added component fills it; validate lays
			// out the new child before repaint.
			componentPanel.removeAll();
			componentPanel.add(sliderView.getComponent());
			
			componentPanel.validate();
			componentPanel.repaint();
		}
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
    private void initComponents() {
        menuBar = new JMenuBar();
        editMenu = new JMenu();
        addPanelMenuItem = new JMenuItem();
        slider = new JSlider();
        componentPanel = new JPanel();
        titleField = new JTextField();

        editMenu.setMnemonic('E');
        editMenu.setText("Edit");

        addPanelMenuItem.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_D, java.awt.event.InputEvent.CTRL_MASK));
        addPanelMenuItem.setMnemonic('A');
        addPanelMenuItem.setText("Add panel");
        editMenu.add(addPanelMenuItem);

        menuBar.add(editMenu);

        slider.setOrientation(javax.swing.SwingConstants.VERTICAL);
        slider.setPaintLabels(true);
        slider.setPaintTicks(true);
        // Disabled until at least two views exist, matching adjustSliderRange.
        slider.setEnabled(false);

        componentPanel.setLayout(new BorderLayout());

        titleField.setEditable(false);
        titleField.setFont(new Font("Tahoma", 1, 11));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(titleField, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 342, Short.MAX_VALUE)
                    .addComponent(componentPanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 342, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(slider, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(slider, GroupLayout.DEFAULT_SIZE, 278, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(titleField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(componentPanel, GroupLayout.DEFAULT_SIZE, 252, Short.MAX_VALUE)))
                .addContainerGap())
        );
    }

    private JMenuItem addPanelMenuItem;
    private JPanel componentPanel;
    private JMenu editMenu;
    private JMenuBar menuBar;
    private JSlider slider;
    private JTextField titleField;

    /**
     * Returns the live list; changing it directly skips the slider range update.
     */
    public List<SliderView> getSliderViewList() {
		return sliderViewList;
	}
}
