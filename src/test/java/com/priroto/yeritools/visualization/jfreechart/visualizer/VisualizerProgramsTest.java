/*
 * Runs the visualizer programs through their mains on a background thread and works them as a user
 * would, through combo boxes, buttons and menu items, checking the chart area afterwards. paint is
 * called after each change because the where tables fill in their values only when drawn.
 * chartArea presses Update Chart and returns the split pane's right side. connect opens a workbook
 * through File > New Connection and returns the new internal frame's panel. Windows are disposed
 * after each test.
 */
package com.priroto.yeritools.visualization.jfreechart.visualizer;

import static com.priroto.yeritools.swing.Windows.click;
import static com.priroto.yeritools.swing.Windows.find;
import static com.priroto.yeritools.swing.Windows.findAll;
import static com.priroto.yeritools.swing.Windows.onEdt;
import static com.priroto.yeritools.swing.Windows.open;
import static com.priroto.yeritools.swing.Windows.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.priroto.yeritools.sql.TestWorkbook;
import com.priroto.yeritools.swing.MessagePanel;
import com.priroto.yeritools.swing.WhereTable;
import com.priroto.yeritools.swing.Windows;
import com.priroto.yeritools.visualization.jfreechart.lib.model.option.TimeSeriesChartOption;

import java.awt.Component;
import java.awt.Window;
import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRootPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * P2 and P3: the chart visualizer and one chart panel, started from their mains on a workbook
 * made by the test.
 */
public class VisualizerProgramsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void closeWindows() throws Exception {
		Windows.disposeAll();
	}

	/** Paints the window now, so that the where tables' renderers fill in their rows' values. */
	private static void paint(Component component) throws Exception {
		onEdt(() -> {
			JRootPane root = SwingUtilities.getRootPane(component);
			root.paintImmediately(root.getBounds());
		});
	}

	/** Updates the chart and returns the area right of the options that shows it. */
	private static Component chartArea(OptionedChartPanel panel) throws Exception {
		// click waits for the button's handler before the panel is painted and read.
		click(panel, "Update Chart");
		paint(panel);
		// The chart, or the error message, sits in the split pane's right component.
		return find(panel, JSplitPane.class).getRightComponent();
	}

	private static JMenuItem menuItem(Window frame, String text) {
		JMenuBar menuBar = ((JFrame) frame).getJMenuBar();
		for (int i = 0; i < menuBar.getMenuCount(); i++) {
			for (int j = 0; j < menuBar.getMenu(i).getItemCount(); j++) {
				// Only the items directly inside each top-level menu are searched.
				if (text.equals(menuBar.getMenu(i).getItem(j).getText())) return menuBar.getMenu(i).getItem(j);
			}
		}
		throw new AssertionError("no menu item " + text);
	}

	@Test
	public void chartPanelDrawsAndSetRebuildsTheOptions() throws Exception {
		// The workbook is written at the fixed location that OptionedChartPanel.main reads on
		// start.
		File file = new File("C:/user/work/courses/200808/course/visualization_DoctorPatient/Combine_LIWC_basicchartdata.xls");
		TestWorkbook.write(file);
		try {
			Window frame = start(() -> OptionedChartPanel.main(new String[0]));
			OptionedChartPanel panel = find(frame, OptionedChartPanel.class);
			paint(panel);
			assertTrue(find(chartArea(panel), ChartPanel.class).getChart().getPlot() instanceof org.jfree.chart.plot.PiePlot);

			JComboBox<?> tables = findAll(panel, JComboBox.class).get(0);
			JComboBox<?> chartTypes = findAll(panel, JComboBox.class).get(1);
			// The workbook's two sheets give the two tables.
			assertEquals(2, tables.getItemCount());
			onEdt(() -> chartTypes.setSelectedItem(TimeSeriesChartOption.TYPE_NAME));
			onEdt(() -> tables.setSelectedItem("Sessions$"));
			// Set rebuilds the options for the chosen table and chart type.
			click(panel, "Set");
			paint(panel);
			for (WhereTable table : findAll(panel, WhereTable.class)) {
				// Only the where table that has a Target Column entry is checked, and its value
				// must be "mood".
				if (table.getResultMap().containsKey("Target Column")) assertEquals("mood", table.getValue("Target Column"));
			}
			// The time series has no timestamp yet, so the update shows the error message instead
			// of a chart.
			assertTrue(find(find(chartArea(panel), MessagePanel.class), JTextArea.class).getText().startsWith("Timestamp must be defined"));
		} finally {
			// Each folder up to the root is deleted in turn. Any folder that still holds other
			// files fails to delete and stays.
			for (File f = file; f != null; f = f.getParentFile()) {
				f.delete();
			}
		}
	}

	/**
	 * File > New Connection on the file; checks that the frame it opens is the front one, and
	 * returns its chart panel.
	 */
	private static OptionedChartPanel connect(Window frame, File file) throws Exception {
		int before = findAll(frame, JInternalFrame.class).size();
		// open waits for the file chooser dialog that the menu item shows.
		Window dialog = open(() -> menuItem(frame, "New Connection").doClick());
		JFileChooser chooser = find(dialog, JFileChooser.class);
		onEdt(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		// One more event-thread turn lets the work queued by the approval finish before the frames
		// are counted.
		onEdt(() -> { });

		java.util.List<JInternalFrame> frames = findAll(frame, JInternalFrame.class);
		// Exactly one internal frame must have been added, titled with the file's name.
		assertEquals(before + 1, frames.size());
		for (JInternalFrame internalFrame : frames) {
			if (file.getName().equals(internalFrame.getTitle())) {
				OptionedChartPanel panel = (OptionedChartPanel) internalFrame.getContentPane();
				// Position 0 means the new frame is the front-most frame in its layer.
				assertEquals(0, internalFrame.getDesktopPane().getPosition(internalFrame));
				paint(panel);
				return panel;
			}
		}
		throw new AssertionError("no chart frame for " + file);
	}

	@Test
	public void visualizerOpensWorkbooksAndRedrawsEachChart() throws Exception {
		File file = TestWorkbook.write(new File(folder.getRoot(), "sessions.xls"));
		Window frame = start(() -> ChartVisualizer.main(new String[0]));
		OptionedChartPanel first = connect(frame, file);
		onEdt(() -> findAll(first, JComboBox.class).get(0).setSelectedItem("Sessions$"));
		click(first, "Set");
		paint(first);
		// The second workbook is a copy that keeps its default table, so Redraw All has to redraw
		// two differently set up panels.
		OptionedChartPanel second = connect(frame, TestWorkbook.write(new File(folder.getRoot(), "copy.xls")));
		onEdt(() -> menuItem(frame, "Redraw All").doClick());
		for (OptionedChartPanel panel : new OptionedChartPanel[] { first, second }) {
			paint(panel);
			// Both panels must show a pie chart after the redraw.
			assertTrue(find(panel, ChartPanel.class).getChart().getPlot() instanceof org.jfree.chart.plot.PiePlot);
		}
	}
}
