/*
 * Displays a list of items as a vertical stack of rows, each produced by an ItemRenderer and
 * wrapped in an ItemWrapperPanel that adds a small clickable mark area on its left. refreshPanel
 * throws away every child and rebuilds, in order, the optional title component, the optional
 * column header row and one row per item. Inside a JViewport it then fixes the width to the
 * viewport and derives the preferred height from the rows. Selection and check marks live only as
 * flags on the wrappers and are changed through MarkType by mouse clicks, the right-click menu and
 * the mark methods, so every rebuild starts them cleared.
 */
package com.priroto.yeritools.swing;

import com.priroto.yeritools.collections.CollectionsToolkit;
import com.priroto.yeritools.io.FileToolkit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.text.JTextComponent;

import se.datadosen.component.RiverLayout;

public class ListViewerPanel<T>
	extends JPanel
{
	/**
	 * Picks which wrapper flag mark writes; mark sets the flag through the wrapper's setter and
	 * then redraws the wrapper.
	 */
	public enum MarkType
	{
		SELECT,
		CHECK;
		
		public void mark(ItemWrapperPanel iwp, boolean value)
		{
			if(this==SELECT) {
				iwp.setSelected(value);
			}
			else if(this==CHECK) {
				iwp.setChecked(value);
			}
			else throw new UnsupportedOperationException();
			
			iwp.refreshPanel();
		}
	}
	
	/**
	 * Text of the centred label shown instead of rows when the item list is empty.
	 */
	private String commentWhenNull = "no item exists!";
	/**
	 * Caller-supplied component placed above the column header; a change shows only after the next
	 * rebuild.
	 */
	private Component titleComponent = null;

	private static final long serialVersionUID = 1L;
	
	/**
	 * Renders each item's toString as a wrapped, read-only text area and supplies no column
	 * header, so the panel adds no header row.
	 */
	public static class DefaultItemRenderer<T>
		implements ItemRenderer<T>
	{
		public static Border border;
		
		/**
		 * Every construction replaces the shared static border, so all default-rendered rows use
		 * the most recently built grey line with 5-pixel padding.
		 */
		public DefaultItemRenderer() {
	        Border insideBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
	        Border outsideBorder = BorderFactory.createLineBorder(new Color(0x999999),1);
	        DefaultItemRenderer.border = BorderFactory.createCompoundBorder(outsideBorder, insideBorder);
		}

		@Override
		public Component renderItem(T t,Component originalComponent) {
            JTextArea textArea = new JTextArea(t.toString());
            textArea.setWrapStyleWord(true);
            textArea.setLineWrap(true);
            textArea.setEditable(false);
            textArea.setBorder(DefaultItemRenderer.border);
            
            return textArea;
		}
		
		@Override
		public Component renderColumnName()
		{
			return null;
		}
	}

	private List<T> list = new ArrayList<T>();
	/**
	 * When false the mark areas paint nothing, though clicks still select.
	 */
	private boolean headMarkEnabled = false;

	private ItemRenderer<T> itemRenderer = new DefaultItemRenderer<T>();

	public ListViewerPanel()
	{
		yeriInit();
		refreshPanel();
	}
	
	private int vgap =0;

	protected void yeriInit()
	{
		this.setBackground(new Color(0xF0F0F0));
		// Rebuilding on ancestor resize keeps the width matched to a surrounding viewport and
		// re-wraps text to the new width.
		this.addHierarchyBoundsListener(new HierarchyBoundsListener() {
			
			@Override
			public void ancestorResized(HierarchyEvent evt) {
				refreshPanel();
			}
			
			@Override
			public void ancestorMoved(HierarchyEvent evt) {
			}
		});
	}
	/**
	 * Copies the collection into a new list, so later changes to the caller's collection are not
	 * shown until it is passed again; a null collection throws from the ArrayList constructor.
	 */
	public void setItemCollection(Collection<? extends T> collection)
	{
		this.list.clear();
		this.list = new ArrayList<T>(collection);
		refreshPanel();
	}
	public void setItemArray(T[] textArray)
	{
		list.clear();
		CollectionsToolkit.addAll(list, textArray);
		refreshPanel();
	}

	/**
	 * Package-private because wrapper mouse listeners and refreshPanel read it directly.
	 */
	boolean selectionEnabled=true;
	private boolean checkingEnabled = false;

	/**
	 * Example: for rows A, B and C with B and C checked this returns {1, 2}.
	 */
	public int[] getCheckedIndexArray()
	{
		int i=0;
		List<Integer> checkedIndexSet = new ArrayList<Integer>();
		// Indices count only item wrapper rows in display order. The plain title component, the
		// column header row and the empty-list label are skipped.
		for (Component c : getComponents()) {
			if (!(c instanceof ItemWrapperPanel) || ((ItemWrapperPanel) c).titlePanel) continue;
			ItemWrapperPanel iwp = (ItemWrapperPanel) c;
			if(iwp.isChecked()) {
				checkedIndexSet.add(i);
			}
			++i;
		}
		return CollectionsToolkit.toIntArray(checkedIndexSet);
	}
	public List<T> getCheckedItemList()
	{
		return CollectionsToolkit.getItemList(list, getCheckedIndexArray());
	}

	/**
	 * Both borders are 2 pixels wide, so toggling selection changes only the outline, not the
	 * position of row content.
	 */
	private static Border selectedBorder = BorderFactory.createLineBorder(new Color(0x6666CC),2);
    private static Border unselectedBorder = BorderFactory.createEmptyBorder(2, 2, 2, 2);
	/**
	 * Wrapper clicked last with the left button and the anchor for shift-click ranges; after a
	 * rebuild it points at a removed wrapper, so markBetween finds no anchor.
	 */
	ItemWrapperPanel lastSelected=null;

    static class ItemWrapperPanel
    	extends JPanel
    {
		private static final long serialVersionUID = 1L;
		boolean checked = false;
		private boolean selected;
		private JPanel selectionPanel;
		/**
		 * Header wrappers never paint a mark and get no mouse listener.
		 */
		boolean titlePanel;
		ListViewerPanel<?> lvp;
		
		public ItemWrapperPanel(ListViewerPanel<?> lvp, Component c,boolean titlePanel)
		{
			this.lvp = lvp;
			this.titlePanel = titlePanel;
			
			checked=false;
			selectionPanel = new JPanel() {

				private static final long serialVersionUID = 1L;

				@Override
				public void paintComponent(Graphics g)
				{
	                super.paintComponent(g);
	                
	                if(titlePanel) return;
	                
	                if(!lvp.isHeadMarkEnabled()) return;
	                
	                Dimension size= getSize();
	                g.setColor(new Color(0x999999));
	                int width = 6;
	                // The 6-pixel square's top-left corner sits at the mark area's centre, e.g. at
	                // (6, 6) in the 12 by 12 area.
	                Rectangle r = new Rectangle(size.width/2,size.height/2,width,width);
	                // Checked wrappers get a red filled square, unchecked ones a grey outlined
	                // square.
	                if(checked) {
	                	g.setColor(new Color(0xCC0000));
	                	SwingToolkit.fillRect(g, r);
	                }
	                else {
	                	SwingToolkit.drawRect(g, r);
	                }
				}
			};
			
			setLayout(new BoxLayout(this,BoxLayout.X_AXIS));
			add(selectionPanel);
			add(c);
			yeriInit();
		}
		
		static class WrapperPanelPopupMenu
			extends JPopupMenu
		{
			private static final long serialVersionUID = 1L;
			ListViewerPanel<?> lvp;
	    	ItemWrapperPanel iwp;
	    	public WrapperPanelPopupMenu(ListViewerPanel<?> lvp,ItemWrapperPanel iwp)
	    	{
	    		this.lvp=lvp;
	    		this.iwp=iwp;
	    		yeriInit();
	    	}

			private void yeriInit()
			{
				// The single-item entry appears only for a selected wrapper; all other entries are
				// always present and act on the whole panel.
				if(iwp.isSelected()) {
					JMenuItem clearMenuItem = new JMenuItem("clear this selection");
					clearMenuItem.addActionListener(new ActionListener(){
						@Override
						public void actionPerformed(ActionEvent e) {
							MarkType.SELECT.mark(iwp, false);
						}
					});
					add(clearMenuItem);
				}
				
				{
					JMenuItem clearAllSelectionMenuItem = new JMenuItem("clear all selections");
					clearAllSelectionMenuItem.addActionListener(new ActionListener(){
						@Override
						public void actionPerformed(ActionEvent e) {
							lvp.clearAllMark(MarkType.SELECT);
						}
					});
					add(clearAllSelectionMenuItem);
					
					add(new JSeparator());
					
					JMenuItem checkAllSelectionMenuItem = new JMenuItem("check all selected items");
					checkAllSelectionMenuItem.addActionListener(new ActionListener(){
						@Override
						public void actionPerformed(ActionEvent e) {
							lvp.setCheckValueOfSelectedItems(true);
						}
					});
					add(checkAllSelectionMenuItem);
					
					JMenuItem uncheckAllSelectionMenuItem = new JMenuItem("uncheck all selected items");
					uncheckAllSelectionMenuItem.addActionListener(new ActionListener(){
						@Override
						public void actionPerformed(ActionEvent e) {
							lvp.setCheckValueOfSelectedItems(false);
						}
					});
					add(uncheckAllSelectionMenuItem);
				}
				
				{
					JMenuItem clearAllCheckMenuItem = new JMenuItem("clear all checks");
					clearAllCheckMenuItem.addActionListener(new ActionListener(){
						@Override
						public void actionPerformed(ActionEvent e) {
							lvp.clearAllMark(MarkType.CHECK);
						}
					});
					add(clearAllCheckMenuItem);
				}
			}
	    }

		private void yeriInit()
		{
			if(!titlePanel) {
				selectionPanel.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseClicked(MouseEvent evt)
					{
						if(evt.getButton()==MouseEvent.BUTTON1) {
							// The anchor moves before the selection-enabled check, so a click
							// while selection is off still changes where the next shift-click
							// range starts.
							ItemWrapperPanel prevLastSelected = lvp.lastSelected;
							lvp.lastSelected = ItemWrapperPanel.this;
							
							if(!lvp.selectionEnabled) return;
							
							// A plain click replaces the selection; with Ctrl held, existing
							// selections stay.
							if(!evt.isControlDown()) {
								lvp.clearAllMark(MarkType.SELECT);
							}
							// Shift marks the whole range from the previous anchor to this wrapper
							// instead of just this one.
							if(evt.isShiftDown()) {
								lvp.markBetween(prevLastSelected, ItemWrapperPanel.this,MarkType.SELECT,true);
							}
							else {
								MarkType.SELECT.mark(ItemWrapperPanel.this, true);
							}
						}
						else if(evt.getButton()==MouseEvent.BUTTON3) {
							// Right-click builds a fresh menu each time, so its entries reflect
							// the wrapper's current selection state.
							WrapperPanelPopupMenu popupMenu = new WrapperPanelPopupMenu(lvp,ItemWrapperPanel.this);
							popupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
						}
					}
				});
			}

			// The mark area is fixed at 12 by 12 for every SizeType value.
			SwingToolkit.setSize(selectionPanel, new Dimension(12,12),SwingToolkit.SizeType.values());
			refreshPanel();
		}

		public void refreshPanel()
		{
			if(this.selected) {
				this.setBorder(selectedBorder);
			}
			else {
				this.setBorder(unselectedBorder);
			}
			// The hand cursor is set only while selection is enabled; this method never removes it
			// afterwards.
			if(!titlePanel && lvp.selectionEnabled) {
				selectionPanel.setCursor(new Cursor(Cursor.HAND_CURSOR));
			}
			this.revalidate();
			repaint();
		}
		public boolean isSelected()
		{
			return selected;
		}

		public void setSelected(boolean selected)
		{
			this.selected = selected;
			refreshPanel();
		}
		public boolean isChecked()
		{
			return checked;
		}

		public void setChecked(boolean checked)
		{
			this.checked = checked;
			refreshPanel();
		}
		
    }
    
    /**
     * Collects wrappers in display order, including the column header wrapper when one exists,
     * unlike getCheckedIndexArray which skips it.
     */
    private List<ItemWrapperPanel> getWrapperPanelList()
    {
    	List<ItemWrapperPanel> list = new ArrayList<ItemWrapperPanel>();
		for(Component c: getComponents()) {
			if(!(c instanceof ItemWrapperPanel)) continue;
			ItemWrapperPanel iwp = (ItemWrapperPanel)c;
			list.add(iwp);
		}
		return list;
    }
    
    /**
     * Finds both wrappers' positions and marks every wrapper between them inclusive, in either
     * click direction: with rows 0 to 4, anchor 3 and current 1, rows 1, 2 and 3 are marked.
     */
    protected void markBetween(ItemWrapperPanel prevLastSelected, ItemWrapperPanel currentSelected,MarkType markType,boolean value)
    {
    	List<ItemWrapperPanel> list = getWrapperPanelList();
    	
    	int prevIndex=-1;
    	int curIndex=-1;
    	for(int i=0; i<list.size(); ++i) {
    		ItemWrapperPanel current = list.get(i);
    		if(current==prevLastSelected) {
    			prevIndex=i;
    		}
    		if(current==currentSelected) {
    			curIndex=i;
    		}
    	}
    	// With no anchor, or one no longer shown, only the current wrapper is marked, always with
    	// true regardless of value.
    	if(prevIndex<0) {
    		markType.mark(currentSelected, true);
    		return;
    	}
    	
    	final int minIndex = Math.min(prevIndex, curIndex);
    	final int maxIndex = Math.max(prevIndex, curIndex);
    	for(int i=minIndex; i<=maxIndex; ++i) {
    		markType.mark(list.get(i),value);
    	}
    }

	/**
	 * Indexes count every wrapper, so a column header wrapper shifts item positions by one; an
	 * index outside the list throws IndexOutOfBoundsException. Marks are only added, never
	 * cleared.
	 */
	public void markItem(int[] indexArray,MarkType markType)
    {
    	List<ItemWrapperPanel> iwpList = getWrapperPanelList();
    	for(int index: indexArray) {
    		ItemWrapperPanel iwp = iwpList.get(index);
			markType.mark(iwp, true);
    	}
	}

    protected void setCheckValueOfSelectedItems(boolean value)
    {
    	for(ItemWrapperPanel iwp : getWrapperPanelList()) {
    		if(!iwp.isSelected()) continue;
			MarkType.CHECK.mark(iwp, value);
    	}
	}
    protected void clearAllMark(MarkType markType)
    {
    	for(ItemWrapperPanel iwp : getWrapperPanelList()) {
    		markType.mark(iwp, false);
    	}
	}


    /**
     * Items for which the renderer returns null get no row.
     */
    private void renderItemList()
    {
    	if(list.size()==0) {
            JLabel label = new JLabel(this.getCommentWhenNull());
            label.setHorizontalAlignment(SwingConstants.CENTER);
            // In RiverLayout, "br" starts a new row, "hfill" stretches across it and "vfill" lets
            // the label take the remaining height.
            add("br hfill vfill",label);
            return;
    	}

    	
		for(int i=0; i<list.size(); ++i) {
			T t = list.get(i);
	
			Component c=itemRenderer.renderItem(t,null);
			if(c==null) continue;
			ItemWrapperPanel panel = new ItemWrapperPanel(this,c,false);
			add("br hfill",panel);
		}
    }


	protected void refreshPanel()
	{
		// Removing everything first is what discards the old wrappers and their marks.
		this.removeAll();

		Container parent = getParent();
		
		// A new RiverLayout picks up the current vgap, with no horizontal gap.
		setLayout(new RiverLayout(0,this.vgap));

		if(titleComponent!=null) {
			add("br hfill",this.titleComponent);
		}
		Component titleComponent = itemRenderer.renderColumnName();
		if(titleComponent!=null) {
			add("br hfill",new ItemWrapperPanel(this,titleComponent,true));
		}
		renderItemList();

		
		// Read after rebuilding but before resizing, so the current height is kept while the width
		// follows the viewport.
		Dimension d = getSize();

		if(parent!=null && parent instanceof JViewport)
		{
			JViewport viewPort = (JViewport) parent;
			
			final Dimension vp = viewPort.getSize();
			
			// resize this component with the view port size
			{
				Dimension tmpDimension = new Dimension(vp.width,d.height);
				setSize(tmpDimension);
			}
			// Laying children out at the viewport width makes wrapped text areas report preferred
			// heights for that width before they are summed.
			validate();
			
			int totalHeight=0;
			for(Component c: getComponents()) {
				Dimension cd = c.getPreferredSize();
				// Each child adds its preferred height plus 6: children of heights 20, 40 and 20
				// give 98.
				totalHeight+=cd.height+6;
				
				for(JTextComponent textComponent: SwingToolkit.getChildJTextComponentArray(c)) {
					// Applied to every text component found inside each child.
					QuietCaret.makeCaretQuiet(textComponent);
				}
			}
			Dimension newPreferredSize = new Dimension(vp.width,totalHeight);
			// The enclosing scroll pane sizes its view from this preferred size: viewport width,
			// summed height.
			setPreferredSize(newPreferredSize);
		}
	}
	
	/**
	 * Demo: loads the lines of a text file into a viewer inside a scroll pane and shows it in a
	 * test frame.
	 */
	public static void main(String[] args) throws Exception
	{
		File file = new File("c:/temp/test.txt");
		
		List<String> textList = FileToolkit.readAsStringList(file,true,true);

		ListViewerPanel<String> stvp = new ListViewerPanel<String>();
		stvp.setItemCollection(textList);

		JScrollPane scrollPane = new JScrollPane(stvp);
		
		SwingToolkit.TestFrame testFrame = new SwingToolkit.TestFrame(scrollPane);
		testFrame.setSize(new Dimension(800,600));
		
		SwingToolkit.adjustScrollBar(scrollPane, JScrollBar.VERTICAL);

		testFrame.showFrame();
	}

	/**
	 * renderItem returns a row for an item, or null to skip it; renderColumnName returns a header
	 * row, or null for none. The panel always passes null as originalComponent.
	 */
	public static interface ItemRenderer<T>
	{
		Component renderItem(T t,Component originalComponent);
		Component renderColumnName();
	}
	

	/**
	 * Unlike the plain setters below, this rebuilds immediately.
	 */
	public void setItemRenderer(ItemRenderer<T> itemRenderer)
	{
		this.itemRenderer  = itemRenderer;
		refreshPanel();
	}
	

	/**
	 * Takes effect only on the next refreshPanel.
	 */
	public void setVgap(int vgap)
	{
		this.vgap = vgap;
	}
	

	public void setTitleComponent(Component titleComponent)
	{
		this.titleComponent = titleComponent;
	}
	
	public boolean isSelectionEnabled()
	{
		return selectionEnabled;
	}
	
	/**
	 * Wrappers read this flag on each click; existing hand cursors stay.
	 */
	public void setSelectionEnabled(boolean selectionEnabled)
	{
		this.selectionEnabled = selectionEnabled;
	}
	

	public boolean isCheckingEnabled()
	{
		return checkingEnabled;
	}
	
	/**
	 * Enabling checking also turns on head marks; disabling leaves head marks as they are.
	 */
	public void setCheckingEnabled(boolean checkingEnabled)
	{
		this.checkingEnabled = checkingEnabled;
		if(checkingEnabled) setHeadMarkEnabled(true);
	}

	
	public boolean isHeadMarkEnabled()
	{
		return headMarkEnabled;
	}
	
	/**
	 * No repaint is requested; mark areas follow the flag on their next paint.
	 */
	public void setHeadMarkEnabled(boolean headMarkEnabled)
	{
		this.headMarkEnabled = headMarkEnabled;
	}
	public String getCommentWhenNull()
	{
		return commentWhenNull;
	}
	
	public void setCommentWhenNull(String commentWhenNull)
	{
		this.commentWhenNull = commentWhenNull;
	}
}
