/*
 * A JList tied to a DefaultListModel. Delete removes the selected items, and Ctrl+Up or Ctrl+Down
 * shifts them one row; each key action is queued on the event thread. Moves and removals first
 * pass the isMoveUpAble, isMoveDownAble or isRemoveAble checks, then fire an ActionEvent to the
 * list's own action listeners. Selection listeners are mirrored in a private list so that
 * moveSelection can detach them while it reorders the model and reattach them before it reselects
 * the shifted indices.
 */
package com.priroto.yeritools.swing;

import com.priroto.yeritools.collections.CollectionsToolkit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

public class JEasyList extends JList {
	private static final long serialVersionUID = 1L;
	
	private DefaultListModel listModel = new DefaultListModel();
	
	private boolean moveEnabled = true;
	
	public boolean isMoveEnabled() {
		return moveEnabled;
	}

	public void setMoveEnabled(boolean moveEnabled) {
		this.moveEnabled = moveEnabled;
	}
	
	@Override
	public DefaultListModel getModel() {
		return listModel;
	}

	/**
	 * Only DefaultListModel instances are accepted, because moves and removals rely on its remove
	 * and add. The cast reference is stored in listModel so that getModel returns the same object
	 * the JList displays.
	 */
	@Override
	public void setModel(ListModel listModel) {
		if(!(listModel instanceof DefaultListModel)) {
			throw new IllegalArgumentException("Model of "+JEasyList.class.getSimpleName()+" must be a descendent of "+DefaultListModel.class.getSimpleName());
			
		}
		super.setModel(listModel);
		this.listModel = (DefaultListModel)listModel;
	}

	public JEasyList() {
		super();
		// Routing the field's initial model through setModel makes the JList and listModel share
		// one instance.
		setModel(listModel);
		
		this.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				int keyCode = e.getKeyCode();
				if(keyCode == KeyEvent.VK_DELETE) {
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							removeSelected();
						}});
				}
				else if(keyCode == KeyEvent.VK_UP && e.isControlDown()) {
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							moveUp();
						}});
				}
				else if(keyCode == KeyEvent.VK_DOWN && e.isControlDown()) {
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							moveDown();
						}});
				}
			}
		});
	}
	
	private List<ActionListener> actionListenerList = new ArrayList<ActionListener>();
	public void addActionListener(ActionListener al) { actionListenerList.add(al); }
	public void removeActionListener(ActionListener al) { actionListenerList.remove(al); }
	
	/**
	 * Each fired event takes the next id, starting at 1, and the counter is shared across all
	 * fired events.
	 */
	protected int actionEventID = 1;
	public void fireActionEvent() {
		ActionEvent ae = new ActionEvent(this, actionEventID++, "action!");
		for(ActionListener al: actionListenerList) {
			al.actionPerformed(ae);
		}
	}
	
	public void moveUp() {
		if(this.isMoveUpAble() == false) { return; }
		moveSelection(-1);
	}

	public void moveDown() {
		if(this.isMoveDownAble() == false) { return; }
		moveSelection(1);
	}
	
	private java.util.List<ListSelectionListener> listSelectionListenerList = new ArrayList<ListSelectionListener>();

	@Override
	public void addListSelectionListener(ListSelectionListener listSelectionListener) {
		// Null listeners are ignored, so the mirror list never holds null.
		if(listSelectionListener == null) { return; }
		super.addListSelectionListener(listSelectionListener);
		listSelectionListenerList.add(listSelectionListener);
	}

	@Override
	public void removeListSelectionListener(ListSelectionListener listSelectionListener) {
		if(listSelectionListener == null) { return; }
		super.removeListSelectionListener(listSelectionListener);
		listSelectionListenerList.remove(listSelectionListener);
	}
	
	/**
	 * These loops call super directly, so the mirror list keeps every entry for the later
	 * reattachment.
	 */
	protected void detachListSelectionListeners() {
		for(ListSelectionListener listSelectionListener: listSelectionListenerList) {
			super.removeListSelectionListener(listSelectionListener);
		}
	}

	protected void attachListSelectionListeners() {
		for(ListSelectionListener listSelectionListener: listSelectionListenerList) {
			super.addListSelectionListener(listSelectionListener);
		}
	}

	/**
	 * Shifts every selected item by amount, which callers pass as -1 or 1. Example: with {2,3}
	 * selected and amount 1, item 3 moves to 4 first, then item 2 moves to 3, so the selection
	 * becomes {3,4}. Listeners are detached during the reorder, so they see only the final
	 * reselection.
	 */
	private void moveSelection(int amount) {
		int[] indices = this.getSelectedIndices();
		
		{
			detachListSelectionListeners();
			// when moving down, start from the last index so adjacent items don't overtake each other
			for(int i = 0; i < indices.length; ++i) {
				// When moving up, the loop walks from the first index for the same reason.
				int index = indices[amount > 0 ? indices.length-1-i : i];
				if(index+amount < 0 || index+amount >= listModel.getSize()) { return; }
				Object o = listModel.remove(index);
				listModel.add(index+amount,o);
			}			
			indices = CollectionsToolkit.increEach(indices, amount);
			attachListSelectionListeners();
		}
		
		this.setSelectedIndices(indices);
		
		this.fireActionEvent();
	}
	
	/**
	 * Moving up is refused when moves are disabled or nothing is selected. It is also refused when
	 * CollectionsToolkit.contains reports that index 0 is in the selection.
	 */
	public boolean isMoveUpAble() {
		if(!this.isMoveEnabled()) { return false; }
		int[] indices = this.getSelectedIndices();
		boolean moveUpAble = (
				indices!=null && indices.length > 0 && !CollectionsToolkit.contains(indices, 0)
		);
		return moveUpAble;
	}

	/**
	 * This is the mirror of isMoveUpAble, checked against the last index, getSize()-1.
	 */
	public boolean isMoveDownAble() {
		if(!this.isMoveEnabled()) { return false; }
		int[] indices = this.getSelectedIndices();
		boolean moveDownAble = (
				indices!=null && indices.length > 0 && !CollectionsToolkit.contains(indices, this.getModel().getSize()-1)
		);
		return moveDownAble;
	}

	public boolean isRemoveAble() {
		if(!this.isRemoveEnabled()) { return false; }
		int[] indices = this.getSelectedIndices();
		boolean removeAble = (indices!=null && indices.length > 0);
		return removeAble;
	}
	
	public void removeSelected() {
		if(this.isRemoveAble() == false) { return; }
		int[] indices = this.getSelectedIndices();
		// getSelectedIndices is ascending, so removal runs from the highest index down. Example:
		// with {1,3} selected, removing 1 first would shift the old item 3 to index 2, and the
		// wrong item would then be removed.
		for(int i=indices.length-1; i >= 0; --i) {
			listModel.remove(indices[i]);
		}
		this.fireActionEvent();
	}
	
	private boolean removeEnabled = true;
	
	public boolean isRemoveEnabled() {
		return removeEnabled;
	}

	public void setRemoveEnabled(boolean removeEnabled) {
		this.removeEnabled = removeEnabled;
	}
	
}
