/*
 * Drives each small Swing program from its own main and inspects the windows it shows.
 * Windows.start runs the main on a separate thread and returns the first new showing window.
 * Components are then located by type in tree order with find and findAll, changed on the event
 * thread through onEdt or click, and checked by text, state or layout. The layout checks compare
 * bounds that boundsIn has converted into one ancestor's coordinates. The @After step disposes
 * every window so that the next test's window searches see only its own windows.
 */
package com.priroto.yeritools.swing;

import static com.priroto.yeritools.swing.Windows.click;
import static com.priroto.yeritools.swing.Windows.find;
import static com.priroto.yeritools.swing.Windows.findAll;
import static com.priroto.yeritools.swing.Windows.onEdt;
import static com.priroto.yeritools.swing.Windows.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.priroto.yeritools.Capture;
import com.priroto.yeritools.sql.SQLToolkit.Operator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JProgressBar;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The Swing programs P20 to P32, each started from its main, under a display.
 */
public class SwingProgramsTest {
	private static final String[] NO_ARGS = new String[0];

	@After
	public void closeWindows() throws Exception {
		// findFrame takes the first showing JFrame it meets, so a frame left over from an earlier
		// test could be picked instead of the current one.
		Windows.disposeAll();
	}

	private static List<String> texts(Component root) {
		// The texts are collected in findAll's depth-first order, which lets later tests map an
		// index in this list back to the matching field.
		List<String> texts = new ArrayList<String>();
		for (JTextField field : findAll(root, JTextField.class)) {
			texts.add(field.getText());
		}
		return texts;
	}

	/** The bounds of the component in the coordinates of the given ancestor. */
	private static Rectangle boundsIn(Component component, Component ancestor) {
		// getBounds is relative to the parent, so the rectangle is converted from the parent's
		// coordinates, not the component's.
		return SwingUtilities.convertRectangle(component.getParent(), component.getBounds(), ancestor);
	}

	@Test
	public void sliderTestPrintsMovedValues() throws Exception {
		// Everything the program prints while the main and the slider move run is captured for the
		// equality check below.
		String out = Capture.stdout(() -> {
			// The main runs on the test thread rather than through start, so its frame is found
			// afterwards by scanning the showing windows.
			com.priroto.yeritools.Test.main(NO_ARGS);
			JSlider slider = find(findFrame(), JSlider.class);
			// invokeAndWait lets the slider's listener finish printing before the capture ends.
			onEdt(() -> slider.setValue(5));
		});
		// The exact match requires the main to print nothing and the single move to print exactly
		// one line.
		assertEquals("5\n", out);
	}

	private static JFrame findFrame() {
		for (Window window : Window.getWindows()) {
			if (window.isShowing() && window instanceof JFrame) return (JFrame) window;
		}
		throw new AssertionError("no frame");
	}

	@Test
	public void alertDialogShowsTheExceptionUntilOk() throws Exception {
		Window dialog = start(() -> AlertDialog.main(NO_ARGS));
		assertTrue(find(dialog, JTextArea.class).getText().startsWith("Error message:null"));
		click(dialog, "OK");
		// The click helper waits one turn of the event queue, so by now the OK handler has run.
		assertTrue(!dialog.isShowing());
	}

	@Test
	public void colorLabelConfigPanelListsRowsAndRemovesThem() throws Exception {
		Window frame = start(() -> ColorLabelConfigPanel.main(NO_ARGS));
		// The program starts with two rows, black then pink, and each row's text field holds its
		// colour name.
		assertEquals(java.util.Arrays.asList("black", "pink"), texts(frame));

		JTextField black = findAll(frame, JTextField.class).get(0);
		// The swatch is taken as the first child of the field's own row panel.
		Component swatch = black.getParent().getComponent(0);
		Rectangle button = boundsIn(findAll(frame, javax.swing.JButton.class).get(0), frame);
		assertEquals(Color.BLACK, swatch.getBackground());
		// These three checks require swatch, field and button to sit left to right, with the
		// button within 40 pixels of the frame's right edge.
		assertTrue(boundsIn(swatch, frame).getMaxX() <= boundsIn(black, frame).getX());
		assertTrue(boundsIn(black, frame).getMaxX() <= button.getX());
		assertTrue(button.getMaxX() > frame.getWidth() - 40);

		// click presses the first button labelled "remove" in tree order, which belongs to the
		// black row, so only pink remains.
		click(frame, "remove");
		assertEquals(java.util.Arrays.asList("pink"), texts(frame));

		ColorLabelConfigPanel.ColorLabelPanelEntry pink = find(frame, ColorLabelConfigPanel.class).getColorLabelList().get(0);
		// Typing "=x" into the label puts an equals sign in it, so the next line checks that
		// toCode and createFromCode still carry the label over unchanged.
		onEdt(() -> pink.getField().replaceSelection("=x"));
		assertEquals(pink.getLabel(), ColorLabelConfigPanel.ColorLabel.createFromCode(pink.toCode()).getLabel());
	}

	@Test
	public void colorMapperUiAddsLabels() throws Exception {
		Window frame = start(() -> ColorMapperUI.main(NO_ARGS));
		click(frame, "add label");
		assertEquals(1, texts(frame).size());
		// A newly added label starts with a default text that begins with "Color ".
		assertTrue(texts(frame).get(0).startsWith("Color "));
	}

	@Test
	public void colorNamePanelShowsTwoColouredNames() throws Exception {
		Window frame = start(() -> ColorNamePanel.main(NO_ARGS));
		List<ColorNamePanel> panels = findAll(frame, ColorNamePanel.class);
		assertEquals("Hello", panels.get(0).getText());
		assertEquals("Bye", panels.get(1).getText());
		assertEquals(new Color(0x00ff00), panels.get(1).getColor());
	}

	@Test
	public void radioButtonListShowsThreeButtons() throws Exception {
		Window frame = start(() -> JRadioButtonList.main(NO_ARGS));
		assertEquals(3, find(frame, JList.class).getModel().getSize());
	}

	@Test
	public void listViewerShowsTheFileLines() throws Exception {
		File file = new File("c:/temp/test.txt");
		file.getParentFile().mkdirs();
		// The file holds "one", a blank line and "  two  ". The viewer is expected to drop the
		// blank line and trim the spaces, which leaves "one" and "two".
		Files.write(file.toPath(), "one\n\n  two  \n".getBytes(StandardCharsets.UTF_8));
		try {
			Window frame = start(() -> ListViewerPanel.main(NO_ARGS));
			List<String> lines = new ArrayList<String>();
			for (JTextArea area : findAll(frame, JTextArea.class)) {
				lines.add(area.getText());
			}
			assertEquals(java.util.Arrays.asList("one", "two"), lines);

			ListViewerPanel<String> viewer = new ListViewerPanel<String>();
			viewer.setItemRenderer(new ListViewerPanel.DefaultItemRenderer<String>() {
				@Override
				public Component renderColumnName() {
					return new JLabel("header");
				}
			});
			viewer.setItemArray(new String[] { "a", "b", "c" });
			((ListViewerPanel.ItemWrapperPanel) viewer.getComponent(2)).setChecked(true);
			assertEquals(java.util.Arrays.asList("b"), viewer.getCheckedItemList());
		} finally {
			// File.delete can't remove a non-empty directory, so any folder that already held
			// other files is left in place.
			file.delete();
			file.getParentFile().delete();
			file.getParentFile().getParentFile().delete();
		}
	}

	@Test
	public void multipleProgressPanelStacksLabelsOverBars() throws Exception {
		Window frame = start(() -> MultipleProgressPanel.main(NO_ARGS));
		List<JLabel> labels = findAll(frame, JLabel.class);
		List<JProgressBar> bars = findAll(frame, JProgressBar.class);
		assertEquals(3, bars.size());
		for (int i = 0; i < 3; i++) {
			assertEquals("Field " + i, labels.get(i).getText());
			// Each "Field i" label must end above the top of its progress bar, and the bar must
			// have been given some height.
			assertTrue(boundsIn(labels.get(i), frame).getMaxY() <= boundsIn(bars.get(i), frame).getY());
			assertTrue(bars.get(i).getHeight() > 0);
		}
	}

	/** What the field's listeners hear when the user leaves it, whichever component has focus. */
	private static void loseFocus(Component field) {
		for (java.awt.event.FocusListener listener : field.getFocusListeners()) {
			// The event is built with the field as its source, as a real focus change would be.
			listener.focusLost(new java.awt.event.FocusEvent(field, java.awt.event.FocusEvent.FOCUS_LOST));
		}
	}

	@Test
	public void numericRangeEditorShowsTheRange() throws Exception {
		Window frame = start(() -> NumericRangeEditor.main(NO_ARGS));
		assertTrue(texts(frame).containsAll(java.util.Arrays.asList("-100.0", "100.0")));

		// The index into texts matches the index into findAll because both walk the tree in the
		// same order.
		JTextField low = findAll(frame, JTextField.class).get(texts(frame).indexOf("-100.0"));
		// open runs the edit on the event thread and returns the error dialog that it causes.
		Window error = Windows.open(() -> {
			// 150 is above the upper bound of 100, so leaving the field has to be refused.
			low.setText("150");
			loseFocus(low);
		});
		assertTrue(find(error, JLabel.class) != null);
		click(error, "OK");
		// After the error is dismissed, the low bound goes back to its earlier value.
		assertEquals("-100.0", low.getText());
	}

	@Test
	public void numericValueEditorMapsValuesOntoTheSlider() throws Exception {
		Window frame = start(() -> NumericValueEditor.main(NO_ARGS));
		NumericValueEditor editor = find(frame, NumericValueEditor.class);
		assertEquals("10", find(frame, JTextField.class).getText());
		assertTrue(find(frame, JCheckBox.class).isSelected());
		assertEquals(10, editor.getSelectedPercent());
		onEdt(() -> editor.setSelectedValue(5));
		assertEquals(5, editor.getSelectedPercent());
		// 4.6 is shown as "5", so the field rounds to the nearest whole number.
		onEdt(() -> editor.setSelectedValue(4.6));
		assertEquals("5", find(frame, JTextField.class).getText());

		List<Object> changes = new ArrayList<Object>();
		editor.addChangeListener(changes::add);
		JTextField field = find(frame, JTextField.class);
		// The text is set and the focus loss delivered in one event-thread task, the way a user's
		// edit would arrive.
		onEdt(() -> {
			field.setText("7");
			loseFocus(field);
		});
		assertEquals(7, editor.getSelectedPercent());
		assertTrue(changes.size() > 0);
	}

	@Test
	public void simpleOkDialogAnswersOkAndCancel() throws Exception {
		AtomicReference<SwingToolkit.ResultOption> result = new AtomicReference<SwingToolkit.ResultOption>();
		// show blocks until the dialog closes, so it runs on start's thread and hands its answer
		// back through the AtomicReference.
		Window dialog = start(() -> result.set(SimpleOKDialog.show(null, "hello", new JLabel("content"))));
		Rectangle label = boundsIn(find(dialog, JLabel.class), dialog);
		Rectangle separator = boundsIn(find(dialog, JSeparator.class), dialog);
		List<javax.swing.JButton> buttons = findAll(dialog, javax.swing.JButton.class);
		// The content label must sit above the separator, and the separator above the buttons. The
		// second button must lie right of the first.
		assertTrue(label.getMaxY() <= separator.getY());
		assertTrue(separator.getMaxY() <= boundsIn(buttons.get(0), dialog).getY());
		assertTrue(boundsIn(buttons.get(1), dialog).getX() >= boundsIn(buttons.get(0), dialog).getMaxX());
		click(dialog, "ok");
		waitFor(result);
		// getAndSet(null) clears the answer, so the second waitFor can't return early on the first
		// dialog's result.
		assertSame(SwingToolkit.ResultOption.APPROVE_OPTION, result.getAndSet(null));

		dialog = start(() -> result.set(SimpleOKDialog.show(null, "hello", new JLabel("content"))));
		click(dialog, "cancel");
		waitFor(result);
		assertSame(SwingToolkit.ResultOption.CANCEL_OPTION, result.get());
	}

	static void waitFor(AtomicReference<?> result) throws InterruptedException {
		// The loop polls every 20 ms for up to 60 seconds. It ends as soon as the other thread has
		// stored a value.
		for (long end = System.currentTimeMillis() + 60000; result.get() == null && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
		}
		assertNotNull(result.get());
	}

	@Test
	public void sliderPanelSlidesBetweenTwoPanels() throws Exception {
		Window window = start(() -> SliderPanel.main(NO_ARGS));
		JFrame frame = (JFrame) window;
		assertNotNull(frame.getJMenuBar());
		SliderPanel panel = find(frame, SliderPanel.class);
		JSlider slider = find(panel, JSlider.class);
		// A maximum of 1 gives the slider two positions, one for each of the two views.
		assertEquals(1, slider.getMaximum());
		onEdt(() -> slider.setValue(0));
		assertSame(panel.getSliderViewComponentAt(0), panel.getSelectedPanel());
		assertTrue(panel.getSelectedPanel().isShowing());

		onEdt(() -> slider.setValue(1));
		Component first = panel.getSliderViewComponentAt(0), second = panel.getSliderViewComponentAt(1);
		// The view on show is removed first, and the remaining view has to become visible in its
		// place.
		onEdt(() -> panel.removeView(second));
		assertTrue(first.isShowing());
		assertTrue(!second.isShowing());
		onEdt(() -> panel.removeView(first));
		assertTrue(!first.isShowing());
	}

	@Test
	public void whereTableSelectsTheGivenValues() throws Exception {
		Window frame = start(() -> WhereTable.main(NO_ARGS));
		WhereTable table = find(frame, WhereTable.class);
		// The table is painted because getWhereMap reads values that its renderers fill in while
		// drawing.
		onEdt(() -> table.paintImmediately(table.getBounds()));
		Map<String, Object> selected = new HashMap<String, Object>();
		selected.put("a", "a3");
		selected.put("b", "b2");
		// The program is expected to select a3 for column a and b2 for column b, all under the
		// EQUAL operator.
		assertEquals(Collections.singletonMap(Operator.EQUAL, selected), table.getWhereMap());

		WhereTable unpainted = new WhereTable();
		Map<String, List<String>> schema = new HashMap<String, List<String>>();
		schema.put("a", java.util.Arrays.asList("a1", "a2"));
		unpainted.setSchemaMap(schema);
		// A table that has never been painted must still return the values set through
		// setWhereMap.
		unpainted.setWhereMap(Collections.singletonMap("a", "a2"));
		assertEquals("a2", unpainted.getValue("a"));
		assertEquals(Collections.singletonMap("a", "a2"), unpainted.getResultMap());
	}
}
