/*
 * Drives the timestamp-parser and where-table dialogs through the Windows helpers. start runs a
 * main method and returns its window, open runs an action and returns the dialog it shows, click
 * is given a window and a button label, and onEdt runs code on the event thread. After each test
 * every window is disposed, so no dialog carries over. Results are read back from captured output
 * or from the table's values.
 */
package com.priroto.yeritools.sql;

import static com.priroto.yeritools.swing.Windows.click;
import static com.priroto.yeritools.swing.Windows.find;
import static com.priroto.yeritools.swing.Windows.findAll;
import static com.priroto.yeritools.swing.Windows.onEdt;
import static com.priroto.yeritools.swing.Windows.open;
import static com.priroto.yeritools.swing.Windows.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.priroto.yeritools.Capture;
import com.priroto.yeritools.swing.ColumnColorMapper;
import com.priroto.yeritools.swing.SwingToolkit;
import com.priroto.yeritools.swing.WhereTable;
import com.priroto.yeritools.swing.Windows;

import java.awt.Color;
import java.awt.Window;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;

import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;

import org.junit.After;
import org.junit.Test;

/**
 * P5, P6 and the Timestamp and Map Colors dialogs of the where-table cells, under a display.
 */
public class SqlDialogsTest {

	@After
	public void closeWindows() throws Exception {
		Windows.disposeAll();
	}

	private static String runTimestampParserUI(String button) throws Exception {
		// Output is captured around the whole run, including the wait for main to return.
		return Capture.stdout(() -> {
			Window dialog = start(() -> TimestampParserUI.main(new String[0]));
			click(dialog, button);
			// Waits for main to finish, so its printed choice is in the captured text.
			Windows.joinMain();
		});
	}

	@Test
	public void timestampParserUiPrintsTheChoiceOrCancelled() throws Exception {
		// OK with nothing changed prints the default long choice, and cancel prints CANCELLED.
		assertEquals("long\n", runTimestampParserUI("ok"));
		assertEquals("CANCELLED\n", runTimestampParserUI("cancel"));
	}

	@Test
	public void dateFormatChoiceComesWithAnEnabledPattern() throws Exception {
		onEdt(() -> {
			TimestampParserUI ui = new TimestampParserUI();
			// Setting a date-format parser must enable the pattern box.
			ui.setTimestampParser(new DateFormatTimestampParser("yy-MM-dd"));
			assertTrue(find(ui, JComboBox.class).isEnabled());

			TimestampParserUI fresh = new TimestampParserUI();
			// The second radio button selects the date-format parser.
			findAll(fresh, JRadioButton.class).get(1).doClick();
			assertTrue(fresh.getTimestampParser() instanceof DateFormatTimestampParser);
		});
	}

	@Test
	public void colourChosenForTheColorRowComesBack() throws Exception {
		Window frame = start(() -> WhereTableRowToolkit.main(new String[0]));
		WhereTable table = find(frame, WhereTable.class);
		// Editing the value cell of row 0 opens the colour chooser.
		Window chooser = open(() -> table.editCellAt(0, 1));
		onEdt(() -> find(chooser, JColorChooser.class).setColor(Color.RED));
		click(chooser, "OK");
		// OK stores the chosen colour as that row's value.
		assertEquals(Color.RED, table.getValue("Color"));
	}

	private static WhereTable showTable(WhereTableRowToolkit.ConfigTableRow<?> row) throws Exception {
		WhereTable table = new WhereTable();
		table.addConfigTableRow(row);
		// The frame is built and shown on the event thread.
		onEdt(() -> SwingToolkit.createTestFrame(table).showFrame());
		return table;
	}

	@Test
	public void timestampCellTakesTheDescriptionChosen() throws Exception {
		WhereTable table = showTable(new WhereTableRowToolkit.TimestampParserConfigTableRow("Timestamp", Arrays.asList("a", "b")));
		Window dialog = open(() -> table.editCellAt(0, 1));
		@SuppressWarnings("unchecked")
		JComboBox<String> columns = find(dialog, JComboBox.class);
		onEdt(() -> columns.setSelectedItem("b"));
		// Choosing a column leaves the first radio button selected, and the "long" in the
		// description below reflects it.
		assertTrue(find(dialog, JRadioButton.class).isSelected());
		click(dialog, "ok");
		assertEquals("b (long)", ((TimestampDescription) table.getValue("Timestamp")).getDescription());
	}

	@Test
	public void mapColorsCellTakesTheColumnColourMap() throws Exception {
		Connection con = DriverManager.getConnection("jdbc:hsqldb:mem:colors");
		Statement statement = con.createStatement();
		statement.execute("CREATE TABLE T (WHO VARCHAR(10), N INTEGER)");
		// WHO holds x, y, x and NULL, which makes three distinct values, null included.
		statement.execute("INSERT INTO T VALUES ('x', 1), ('y', 2), ('x', 3), (NULL, 4)");
		WhereTable table = showTable(new WhereTableRowToolkit.ColumnColorSelectionConfigTableRow("Colors", null, new TableConnection(con, "T")));

		Window dialog = open(() -> table.editCellAt(0, 1));
		@SuppressWarnings("unchecked")
		JComboBox<String> columns = find(dialog, JComboBox.class);
		onEdt(() -> columns.setSelectedItem("WHO"));
		List<com.priroto.yeritools.swing.ColorNamePanel> rows = findAll(dialog, com.priroto.yeritools.swing.ColorNamePanel.class);
		// There is one colour row per distinct WHO value, null included.
		assertEquals(3, rows.size());
		onEdt(() -> rows.get(1).setColor(Color.ORANGE));
		click(dialog, "ok");

		ColumnColorMapper.ColumnColorMap map = (ColumnColorMapper.ColumnColorMap) table.getValue("Colors");
		assertEquals("WHO", map.getColumnName());
		assertEquals(3, map.createEmptyTimeSeriesArray().length);
		List<Color> colors = new java.util.ArrayList<Color>(map.getColorCollection());
		for (String value : new String[] { "x", "y", null }) {
			// Each value, null included, has an index in the map.
			assertTrue(map.indexOf(value) >= 0);
		}
		// The second row's colour appears at index 1 of the map's colours, in the same order as
		// the rows.
		assertEquals(Color.ORANGE, colors.get(1));
		con.close();
	}
}
