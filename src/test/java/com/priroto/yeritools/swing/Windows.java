package com.priroto.yeritools.swing;

import com.priroto.yeritools.Capture;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Starts programs that open windows, and finds what they show.
 */
public class Windows {
	private static Thread mainThread;

	/**
	 * Runs the main on a thread of its own, since dialogs block it, and returns the first window
	 * it shows.
	 */
	public static Window start(final Capture.Main main) throws Exception {
		Set<Window> before = new HashSet<Window>(Arrays.asList(Window.getWindows()));
		Thread thread = new Thread(() -> {
			try {
				main.run();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		thread.setDaemon(true);
		thread.start();
		mainThread = thread;
		return waitForNewWindow(before);
	}

	/**
	 * Waits for the main that start ran last to return.
	 */
	public static void joinMain() throws InterruptedException {
		mainThread.join(60000);
	}

	/**
	 * Runs the action on the event thread and returns the window it opens.
	 */
	public static Window open(Runnable action) throws Exception {
		Set<Window> before = new HashSet<Window>(Arrays.asList(Window.getWindows()));
		SwingUtilities.invokeLater(action);
		return waitForNewWindow(before);
	}

	public static Window waitForNewWindow(Set<Window> before) throws Exception {
		for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			for (Window window : Window.getWindows()) {
				if (window.isShowing() && !before.contains(window)) {
					onEdt(() -> { });
					return window;
				}
			}
		}
		throw new AssertionError("no window was shown");
	}

	public static void onEdt(Runnable runnable) throws Exception {
		SwingUtilities.invokeAndWait(runnable);
	}

	public static <T> List<T> findAll(Component root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) found.add(type.cast(root));
		if (root instanceof Container) {
			for (Component child : ((Container) root).getComponents()) {
				found.addAll(findAll(child, type));
			}
		}
		return found;
	}

	public static <T> T find(Component root, Class<T> type) {
		return findAll(root, type).get(0);
	}

	/**
	 * Clicks the button and waits for the click to be handled, or for the dialog it opens.
	 */
	public static void click(Component root, String text) throws Exception {
		for (final AbstractButton button : findAll(root, AbstractButton.class)) {
			if (text.equals(button.getText())) {
				SwingUtilities.invokeLater(() -> button.doClick());
				onEdt(() -> { });
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}

	public static void disposeAll() throws Exception {
		onEdt(() -> {
			for (Window window : Window.getWindows()) {
				window.dispose();
			}
		});
	}
}
