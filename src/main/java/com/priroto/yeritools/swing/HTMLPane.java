/*
 * Shows an HTML file from disk in a read-only editor pane that follows its own links. The
 * constructor loads the page from an absolute file URL and registers the pane as its own hyperlink
 * listener. When a link is activated, the pane shows a wait cursor and queues a PageLoader on the
 * event thread. PageLoader loads the page, then queues itself again with a null URL to restore the
 * saved cursor and repaint the parent.
 */
package com.priroto.yeritools.swing;

import com.priroto.yeritools.debug.YeriDebug;

import java.awt.Cursor;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Document;

public class HTMLPane extends JEditorPane implements HyperlinkListener {
	private static final long serialVersionUID = 1L;

	public HTMLPane(String filePath) {
		super();
		try {
			File file = new File(filePath);
			// The URL is formed by prefixing the absolute path with "file:"; any load failure is
			// passed to YeriDebug.die with the exception text.
			this.setPage(new URL("file:"+file.getAbsolutePath()));
			this.setEditable(false);
			this.addHyperlinkListener(this);

		} catch(MalformedURLException e) {
			YeriDebug.die("Malformed URL: " + e);
		} catch(IOException e) {
			YeriDebug.die("IOException: " + e);
		}
	}

	public void hyperlinkUpdate(HyperlinkEvent e) {
		if(e.getEventType() == HyperlinkEvent.EventType.ACTIVATED){
			linkActivated(e.getURL());
		}
	}

	protected void linkActivated(URL u) {
		// The current cursor is saved here so the second PageLoader pass can put it back after the
		// wait cursor.
		Cursor c = this.getCursor();
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		SwingUtilities.invokeLater(new PageLoader(u, c));
	}

	private class PageLoader implements Runnable {
		private URL url;
		private Cursor cursor;

		public PageLoader(URL u, Cursor c) {
			url = u;
			cursor = c;
		}

		public void run() {
			if(url == null) {
				HTMLPane.this.setCursor(cursor);
				HTMLPane.this.getParent().repaint();
			} else {
				// The current document is kept so that a failed load can reinstate it before the
				// beep.
				Document doc = HTMLPane.this.getDocument();
				try {
					HTMLPane.this.setPage(url);
				} catch(IOException ioe) {
					HTMLPane.this.setDocument(doc);
					HTMLPane.this.getToolkit().beep();
				} finally {
					// re-run with a null url to restore the cursor
					url = null;
					SwingUtilities.invokeLater(this);
				}
			}
		}
	}
}
