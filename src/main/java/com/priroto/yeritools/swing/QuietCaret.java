package com.priroto.yeritools.swing;

import java.awt.Rectangle;

import javax.swing.text.DefaultCaret;
import javax.swing.text.JTextComponent;

public class QuietCaret extends DefaultCaret {
	public static final long serialVersionUID = 1L;

    /**
     * Installs a new QuietCaret, so caret moves no longer scroll the given component.
     */
    public static void makeCaretQuiet(JTextComponent c){
    	c.setCaret(new QuietCaret());
    }
    
    // Left empty so the caret never scrolls the component to keep itself visible
    protected void adjustVisibility(Rectangle r) {
    }
}
