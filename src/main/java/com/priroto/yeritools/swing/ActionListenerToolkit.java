/*
 * Temporarily strips a JComboBox of all its action listeners and puts them back later, so the box
 * can be changed in code without firing them; both methods accept only a JComboBox and throw
 * ClassCastException for anything else.
 */
package com.priroto.yeritools.swing;

import java.awt.event.ActionListener;

import javax.swing.JComboBox;

public class ActionListenerToolkit {
	
	/**
	 * Holds the array from the latest successful detach; null until then.
	 */
	ActionListener[] actionListeners;
	public ActionListener[] detachActionListeners(Object actionListenerHolder) {
		if(actionListenerHolder instanceof JComboBox){
			JComboBox listenerHolder = (JComboBox)actionListenerHolder;
			
			// Overwritten on each call, so a second detach before reattaching loses the first set
			// unless the caller kept it.
			this.actionListeners = listenerHolder.getActionListeners();
			for(ActionListener listener:this.actionListeners){
				listenerHolder.removeActionListener(listener);				
			}
		}else{
			throw new ClassCastException("This class does not use ActionListener!");
		}
		return this.actionListeners;
	}
	/**
	 * Adds the listeners in array order, such as those returned by detachActionListeners.
	 */
	public void addActionListeners(Object actionListenerHolder, ActionListener[] listeners){
		if(actionListenerHolder instanceof JComboBox){
			JComboBox listenerHolder = (JComboBox)actionListenerHolder;
			for(ActionListener listener:listeners){
				listenerHolder.addActionListener(listener);				
			}
		}else{
			throw new ClassCastException("This class does not use ActionListener!");
		}		
	}
		
	public ActionListener[] getActionListeners() {
		return this.actionListeners;
	}

}
