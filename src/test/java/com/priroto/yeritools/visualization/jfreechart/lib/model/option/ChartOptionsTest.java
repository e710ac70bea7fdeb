/*
 * Tests each chart option against the Sessions sheet of a workbook freshly written into a
 * temporary folder and opened through the Excel JDBC URL. Each option is created through
 * OptionManager and first drawn with a required setting missing, which must give a MessagePanel
 * with the error text. It is then completed and drawn into a ChartPanel whose dataset is checked
 * against counts derived from TestWorkbook's rows. OptionManager keeps config rows, including the
 * speaker colour map, in static state, so that state is cleared before every test. The last test
 * round-trips options through XML and clone.
 */
package com.priroto.yeritools.visualization.jfreechart.lib.model.option;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.priroto.yeritools.sql.DateFormatTimestampParser;
import com.priroto.yeritools.sql.SQLToolkit;
import com.priroto.yeritools.sql.TableConnection;
import com.priroto.yeritools.sql.TestWorkbook;
import com.priroto.yeritools.sql.TimestampDescription;
import com.priroto.yeritools.swing.ColumnColorMapper;
import com.priroto.yeritools.swing.MessagePanel;

import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTextArea;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.general.PieDataset;
import org.jfree.data.time.TimeSeriesCollection;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * L3 and L4: each chart type drawn through OptionManager on a sheet of the test workbook, and the
 * options saved to XML and restored.
 */
public class ChartOptionsTest {
	private static final Map<SQLToolkit.Operator, Map<? extends String, ?>> NO_CONDITIONS = Collections.emptyMap();

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Connection con;
	private TableConnection sessions;
	/**
	 * The pattern matches the date style the workbook gives its time column.
	 */
	private final TimestampDescription time = new TimestampDescription("time", new DateFormatTimestampParser("yyyy-MM-dd HH:mm:ss"));

	@Before
	public void openWorkbook() throws Exception {
		// Without the reset, a colour map set by one test would still apply in the next. The
		// uncoloured time series would then no longer come out as a single series.
		OptionManager.clearConfigTableRowMap();
		File file = TestWorkbook.write(new File(folder.getRoot(), "sessions.xls"));
		con = DriverManager.getConnection(SQLToolkit.getExcelURL(file));
		// The table name is the sheet name with a trailing $.
		sessions = new TableConnection(con, "Sessions$");
	}

	@After
	public void close() throws Exception {
		con.close();
	}

	private static JFreeChart draw(OptionManager.ChartOption option, Map<SQLToolkit.Operator, Map<? extends String, ?>> conditions) {
		Component panel = option.getChartPanel(conditions, new StringBuffer());
		// If the check fails, the message shows what kind of panel came back instead.
		assertTrue(String.valueOf(panel), panel instanceof ChartPanel);
		return ((ChartPanel) panel).getChart();
	}

	private static String message(OptionManager.ChartOption option) {
		Component panel = option.getChartPanel(NO_CONDITIONS, new StringBuffer());
		assertTrue(String.valueOf(panel), panel instanceof MessagePanel);
		return com.priroto.yeritools.swing.Windows.find(panel, JTextArea.class).getText();
	}

	private ColumnColorMapper.ColumnColorMap speakerColors() {
		// The colours follow SPEAKERS order, so doctor is red, nurse is green and patient is blue.
		return new ColumnColorMapper.ColumnColorMap("speaker", Arrays.asList(TestWorkbook.SPEAKERS),
				Arrays.asList(Color.RED, Color.GREEN, Color.BLUE));
	}

	@Test
	public void pieCountsRowsPerTargetValueUnderTheConditions() throws Exception {
		PieChartOption option = (PieChartOption) OptionManager.createChartOption(PieChartOption.TYPE_NAME);
		option.setTableConnection(sessions);
		// Platform line separators are turned into \n before the text is compared.
		assertEquals("Target Column must be defined\n", message(option).replace(System.getProperty("line.separator"), "\n"));

		option.setTargetColumn("speaker");
		OptionManager.getColumnColorSelectionConfigTableRow(null, sessions).setSelectedValue(speakerColors());
		Map<SQLToolkit.Operator, Map<? extends String, ?>> calm = new HashMap<SQLToolkit.Operator, Map<? extends String, ?>>();
		calm.put(SQLToolkit.Operator.EQUAL, Collections.singletonMap("mood", "calm"));
		// Only the 11 calm rows are counted.
		PiePlot plot = (PiePlot) draw(option, calm).getPlot();
		PieDataset dataset = plot.getDataset();
		// Among the calm rows, doctor keeps rows 1, 4 and 10, since row 7 is tense, which gives 3.
		// Nurse keeps rows 2, 5, 8 and 11, and patient keeps rows 3, 6, 9 and 12, which gives 4
		// each.
		assertEquals(3, dataset.getValue("doctor").intValue());
		assertEquals(4, dataset.getValue("nurse").intValue());
		assertEquals(4, dataset.getValue("patient").intValue());
		assertEquals(Color.GREEN, plot.getSectionPaint("nurse"));
	}

	@Test
	public void timeSeriesPutsEachRowInTheSeriesOfItsColour() throws Exception {
		TimeSeriesChartOption option = (TimeSeriesChartOption) OptionManager.createChartOption(TimeSeriesChartOption.TYPE_NAME);
		option.setTableConnection(sessions);
		option.setName("sessions");
		assertTrue(message(option).startsWith("Timestamp must be defined"));

		option.setTargetColumn("words");
		option.setTimestampDescription(time);
		TimeSeriesCollection plain = (TimeSeriesCollection) draw(option, NO_CONDITIONS).getXYPlot().getDataset();
		assertEquals(1, plain.getSeriesCount());
		// With no colour map set, all 12 rows fall into one series.
		assertEquals(TestWorkbook.ROWS, plain.getSeries(0).getItemCount());

		OptionManager.getColumnColorSelectionConfigTableRow(null, sessions).setSelectedValue(speakerColors());
		TimeSeriesCollection coloured = (TimeSeriesCollection) draw(option, NO_CONDITIONS).getXYPlot().getDataset();
		// The colour map splits the rows into one series per speaker.
		assertEquals(3, coloured.getSeriesCount());
		// Each series holds 12 / 3 = 4 rows.
		assertEquals(TestWorkbook.ROWS / 3, coloured.getSeries(1).getItemCount());
		// Series 1 is the nurse series. Its first row is row 2, which holds 9 + 2 = 11 words.
		assertEquals(11, coloured.getSeries(1).getValue(0).intValue());
	}

	@Test
	public void periodicCountsTargetValuesPerPeriod() throws Exception {
		PeriodicChartOption option = (PeriodicChartOption) OptionManager.createChartOption(PeriodicChartOption.TYPE_NAME);
		option.setTableConnection(sessions);
		assertTrue(message(option).startsWith(OptionManager.ChartOption.CHART_ERROR_MESSAGE + "Timestamp must be defined"));

		option.setTargetColumn("mood");
		option.setTimestampDescription(time);
		option.setPeriodField(Calendar.DAY_OF_MONTH);
		CategoryDataset dataset = draw(option, NO_CONDITIONS).getCategoryPlot().getDataset();
		// There are two rows, one for calm and one for tense.
		assertEquals(2, dataset.getRowCount());
		// At 5 hours apart from 09:00, rows 1-3 fall on the first day, rows 4-8 on the second and
		// rows 9-12 on the third, which gives three day columns.
		assertEquals(3, dataset.getColumnCount());
		int total = 0;
		for (int row = 0; row < dataset.getRowCount(); row++) {
			for (int column = 0; column < dataset.getColumnCount(); column++) {
				total += dataset.getValue(row, column).intValue();
			}
		}
		// The cells add up to 12, so every row is counted exactly once.
		assertEquals(TestWorkbook.ROWS, total);

		try {
			// Called directly, the toolkit raises an SQLException for an unknown column, rather
			// than returning a message panel as the option does.
			com.priroto.yeritools.visualization.jfreechart.visualizer.ChartToolkit.getPeriodicChart(sessions, "sessions", "nosuchcolumn", time,
					NO_CONDITIONS, Calendar.DAY_OF_MONTH, new StringBuffer());
			fail();
		} catch (java.sql.SQLException expected) {
		}
	}

	@Test
	public void optionsKeepTheirSettingsThroughXml() {
		for (String typeName : OptionManager.getAvailableChartTypeNames()) {
			OptionManager.ChartOption unset = OptionManager.createChartOption(typeName);
			// Even with no settings, every chart type has to come back from its XML as the same
			// type.
			assertEquals(typeName, OptionManager.extractAndSetOption(unset.toXML()).getTypeName());
		}
		assertEquals(PieChartOption.TYPE_NAME, OptionManager.getDefaultChartOption().getTypeName());

		PieChartOption pie = new PieChartOption();
		// The column name holds < and >, so the XML has to escape them.
		pie.setTargetColumn("a <b>");
		assertEquals("a <b>", ((PieChartOption) OptionManager.extractAndSetOption(pie.toXML())).getTargetColumn());

		TimeSeriesChartOption series = new TimeSeriesChartOption();
		series.setTargetColumn("words");
		series.setTimestampDescription(time);
		TimeSeriesChartOption copy = (TimeSeriesChartOption) series.clone();
		assertEquals("words", copy.getTargetColumn());
		assertEquals(time.getDescription(), copy.getTimestampDescription().getDescription());
		// The clone has its own where table, so changing the copy's conditions leaves the
		// original's unchanged.
		assertNotSame(series.getWhereTable(), copy.getWhereTable());

		PeriodicChartOption periodic = new PeriodicChartOption();
		periodic.setPeriodField(Calendar.HOUR);
		assertEquals(Calendar.HOUR, ((PeriodicChartOption) OptionManager.extractAndSetOption(periodic.toXML())).getPeriodField());
	}
}
