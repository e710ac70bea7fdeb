/*
 * Builds JFreeChart charts from the rows of one database table: a time series of a column's
 * values, a stacked bar chart counting each value of a column per calendar period, and a pie of
 * row counts per value. Queries go through SQLToolkit, filtered by a where map keyed by SQL
 * operator, and timestamp text is turned into epoch milliseconds by the TimestampDescription's
 * parser. TimeslotCalculator maps timestamps between the table's minimum and maximum onto numbered
 * period slots for the bar chart. When a ColumnColorMap is given, its column splits rows into one
 * series per colour value and its colours become the series or slice paints. The methods close
 * their result set and statement once the rows are read.
 */
package com.priroto.yeritools.visualization.jfreechart.visualizer;

import com.priroto.yeritools.CalendarToolkit;
import com.priroto.yeritools.collections.AlphaNumericComparator;
import com.priroto.yeritools.collections.CollectionsToolkit;
import com.priroto.yeritools.debug.YeriDebug;
import com.priroto.yeritools.sql.SQLToolkit;
import com.priroto.yeritools.sql.TableConnection;
import com.priroto.yeritools.sql.TimestampDescription;
import com.priroto.yeritools.sql.TimestampParser;
import com.priroto.yeritools.swing.ColumnColorMapper;
import com.priroto.yeritools.visualization.jfreechart.lib.ColoredItemRenderer;
import com.priroto.yeritools.visualization.jfreechart.lib.model.CategoryTableModel;

import java.awt.Color;
import java.awt.Paint;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.DefaultDrawingSupplier;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.time.TimeSeriesDataItem;

public class ChartToolkit {

	/**
	 * Splits the span from start to end into slots one calendar field long; a time's slot index is
	 * (milliseconds since start plus an optional offset) divided by the field length in
	 * milliseconds. For example, if the field length is 86,400,000 ms (one day), a time 2.5 days
	 * after start falls in slot 2.
	 */
	public static class TimeslotCalculator {
		private GregorianCalendar start;
		private GregorianCalendar end;
		/**
		 * A GregorianCalendar field constant, used both as the truncation unit in getOffset and as
		 * the slot length in getIndex.
		 */
		private int field;
		/**
		 * False by default, so slots are measured from start itself rather than from the start of
		 * the field unit that holds start.
		 */
		private boolean matchFieldStart = false;
		
		
		
		public int getField() {
			return field;
		}

		public void setField(int field) {
			this.field = field;
		}

		public TimeslotCalculator(GregorianCalendar start,
				GregorianCalendar end, int field) {
			super();
			setStart(start);
			setEnd(end);
			setField(field);
		}

		public GregorianCalendar getStart() {
			return start;
		}

		public void setStart(GregorianCalendar start) {
			this.start = start;
		}

		public GregorianCalendar getEnd() {
			return end;
		}

		public void setEnd(GregorianCalendar end) {
			this.end = end;
		}
		
		
		/**
		 * With matchFieldStart set, returns how far cal lies past the start of its field unit, by
		 * truncating the calendar returned by CalendarToolkit.clone to the field and subtracting
		 * it from cal; otherwise 0.
		 */
		public long getOffset(GregorianCalendar cal){
			if(!matchFieldStart) return 0l;
			
			GregorianCalendar newCal = CalendarToolkit.clone(cal);
			CalendarToolkit.truncate(newCal, field);
			return CalendarToolkit.sub(cal, newCal);
			
		}
		
		/**
		 * The offset is taken from start, not from cal, so every time shifts by the same amount
		 * and slot 0 begins at the field boundary before start. For example, with a day field and
		 * start at 06:00, the offset is 6 hours, so a time 20 hours after start gives 26 hours and
		 * lands in slot 1, the next calendar day.
		 */
		public long getInterval(GregorianCalendar cal){
			long intervalFromStart = CalendarToolkit.sub(cal, start);
			long offset = getOffset(start);
			
			return intervalFromStart+offset;
		}
		public int getIndex(GregorianCalendar cal){
			long interval = getInterval(cal);
			// Integer division drops the remainder, so a time exactly one field length after the
			// slot origin opens the next slot.
			return (int) (  interval  / CalendarToolkit.getTimeLengthOfFieldInMillis(field)  );
		}
		
		
		/**
		 * The end time sits in the last slot, so start and end inside the same slot give a count
		 * of 1.
		 */
		public int getSlotCount() {
			return (getIndex(end)+1);
		}

		/**
		 * Same as the calendar overload, for epoch milliseconds such as the parser returns.
		 */
		public int getIndex(long longTimestamp) {
			GregorianCalendar yeriCal = CalendarToolkit.create(longTimestamp);
			return getIndex(yeriCal);
		}

		public boolean isMatchFieldStart() {
			return matchFieldStart;
		}

		public void setMatchFieldStart(boolean matchFieldStart) {
			this.matchFieldStart = matchFieldStart;
		}

	}
	
	
	/**
	 * Gives null group values a visible label; the pie uses it both for the dataset key and for
	 * the section paint key, so the two match.
	 */
	public static String escapeNull(String str){
		if(str==null) return "[NULL]";
		return str;
	}
	
	/**
	 * Sums each column over all rows, skipping null cells, and returns the largest column sum. The
	 * maximum starts at 0, so an empty dataset or all-negative sums give 0; a null dataset gives
	 * null.
	 */
	private static Number findMax(CategoryDataset dataset){
		if(dataset==null) return null;
		
		int columnCount = dataset.getColumnCount();
		int rowCount = dataset.getRowCount();
	
        Number max = new Double(0);
		
		for(int column=0;column<columnCount;column++){
			Number number;
			double columnSum = 0;
			for(int row=0; row<rowCount; row++){
				number = dataset.getValue(row, column);
				if(number!=null) columnSum+=number.doubleValue();
			}
			if(columnSum>max.doubleValue()) max = new Double(columnSum);
		}
		return max;
	}
	
	

	/**
	 * Returns the smallest and largest timestamp of the table as a two-element array, read below
	 * as [min, max].
	 */
	public static long[] getMinMaxTimestamp(TableConnection tableConnection,
			TimestampDescription timestampDescription) throws SQLException {
		
		return SQLToolkit.getMinMax(tableConnection, timestampDescription);
	}
		
	
	
	/**
	 * Selects the timestamp column, the value column and, with a colour map, the colour column
	 * under the where map, and adds one point per row to a series. The series is the single one
	 * named name, or the one for the row's colour value. Values are parsed according to dataType,
	 * and points are keyed by the second that holds the parsed timestamp.
	 */
	private static TimeSeries[] createTimeSeries(TableConnection tableConnection, String name, String columnName,
			NumberFormat formatter,
			Map<SQLToolkit.Operator, Map<? extends String, ?>> whereMap,
			final TimestampDescription timestampDescription,
			SQLToolkit.DataType dataType,
			final ColumnColorMapper.ColumnColorMap columnColorMap
			) throws Exception{		
		
		String originalTimestampColumn = timestampDescription.getColumnName();
		TimestampParser parser = timestampDescription.getParser();
		
		SQLToolkit toolkit = new SQLToolkit();
		toolkit.addColumn(originalTimestampColumn);
		toolkit.addColumn(columnName);
		// The colour column is read by name from each row below, so it must be in the select list
		// whenever a colour map is given.
		if(columnColorMap!=null) toolkit.addColumn(columnColorMap.getColumnName());
		toolkit.setConnection(tableConnection.getConnection());
		toolkit.setTableName(tableConnection.getTableName());
		toolkit.setDoubleWhereMap(whereMap);
		
		ResultSet rs = null;
		
		TimeSeries[] timeSeriesArray=null;
		// With a colour map there is one series per colour value, picked per row through indexOf;
		// without one, every row goes to series 0.
		if(columnColorMap!=null){
			timeSeriesArray = columnColorMap.createEmptyTimeSeriesArray();
		}
		else{
			timeSeriesArray = new TimeSeries[1];
			timeSeriesArray[0] = new TimeSeries(name);
		}
		
		
		try{
			rs= toolkit.executeSelect();
			if(rs!=null){
				while(rs.next()){
					String originalTimestampData = rs.getString(originalTimestampColumn);
					
					long timestamp = 0;
					try {
						// A row without a timestamp cannot be placed on the time axis and is
						// skipped.
						if(originalTimestampData==null) continue;
						
						timestamp= parser.getTimestamp(originalTimestampData);
					} catch (NumberFormatException e) {
						// An unparsable timestamp shows an error dialog, closes the result set and
						// statement, and rethrows, so the whole chart fails rather than losing
						// single rows.
						JOptionPane.showMessageDialog(null, originalTimestampColumn+" having data ("+originalTimestampData+") is not a timestamp column", "Wrong timestamp column!",JOptionPane.ERROR_MESSAGE);
						if(rs!=null&&!rs.isClosed()){
							rs.close();
						}
						toolkit.closeStatement();
						throw e;
					} catch (ParseException e) {
						JOptionPane.showMessageDialog(null, originalTimestampColumn+" having data ("+originalTimestampData+") is not a timestamp column", "Wrong timestamp column!",JOptionPane.ERROR_MESSAGE);
						if(rs!=null&&!rs.isClosed()){
							rs.close();
						}
						toolkit.closeStatement();
						throw e;
					}
					
					Date date  =new Date(timestamp);
			
					// Points are keyed by the whole second holding the timestamp, so rows within
					// the same second land on the same data item and are merged below.
					Second second = new Second(date);
					String data = rs.getString(columnName);
					
					TimeSeries timeSeries=null;
					
					int index = -1; 

					
					if(columnColorMap==null){
						index=0;
					}
					else{
						String columnColorValue = rs.getString(columnColorMap.getColumnName());						
						index = columnColorMap.indexOf(columnColorValue);
					}
					
					timeSeries = timeSeriesArray[index];
					
					
					double newValue=0;

					try{
						// Nominal text is mapped to a number through the formatter built from the
						// column's distinct values; numeric text is parsed directly; any other
						// type reaches YeriDebug.ASSERT with the type's name.
						if(dataType==SQLToolkit.DataType.NOMINAL){
							newValue = formatter.parse(data).doubleValue();
						}
						else if(dataType==SQLToolkit.DataType.NUMERIC){
							newValue = Double.parseDouble(data);
						}
						else{
							YeriDebug.ASSERT(dataType.toString());
						}
					}
					catch(ParseException ex){
						ex.printStackTrace();
						continue;
					}
					catch (NullPointerException ex) {
						System.out.println("Null data existed!");
						continue;
					}
					
					TimeSeriesDataItem item = timeSeries.getDataItem(second);
					
					// several rows in the same second keep the largest value
					if(item!=null){
						double oldValue = item.getValue().doubleValue();
						newValue = Math.max(oldValue, newValue);
					}
					
					timeSeries.addOrUpdate(second, newValue);
					
			}
		}
		}catch(Exception ex){
			ex.printStackTrace();
			if(rs!=null&&!rs.isClosed()){
				rs.close();
			}
			toolkit.closeStatement();
			throw ex;
		}
		
		// Normal path: the resources are released only after every row has been added.
		if(rs!=null) rs.close();	
		
		toolkit.closeStatement();
		
		return timeSeriesArray;
	}
	
	/**
	 * Without a colour map the cast selects the Collection overload with null, which yields the
	 * single gray default.
	 */
	public static XYLineAndShapeRenderer getXYLineAndShapeRenderer(final ColumnColorMapper.ColumnColorMap columnColorMap){
		if(columnColorMap==null){
			return ChartToolkit.getXYLineAndShapeRenderer((Collection<Color>) null);
		}
		
		Collection<Color> colorCollection = columnColorMap.getColorCollection();
		return ChartToolkit.getXYLineAndShapeRenderer(colorCollection);
	}

	
	/**
	 * Gives series i the i-th paint and the second default shape, with lines hidden, so points are
	 * drawn as separate markers. A null or empty sequence becomes a single gray paint for series
	 * 0; series beyond the sequence keep the renderer's own defaults.
	 */
	public static XYLineAndShapeRenderer getXYLineAndShapeRenderer(Collection<? extends Paint> paintSequence){
		XYLineAndShapeRenderer xyLineAndShapeRenderer = new XYLineAndShapeRenderer();
		
		if(paintSequence==null||paintSequence.size()==0){
			List<Paint> tmpPaintSequence = new ArrayList<Paint>();
			tmpPaintSequence.add(Color.GRAY);
			paintSequence=tmpPaintSequence;
		}
		
		int i=0;
		for(Paint paint : paintSequence){
			xyLineAndShapeRenderer.setSeriesLinesVisible(i, false);
			
			xyLineAndShapeRenderer.setSeriesPaint(i, paint);
			xyLineAndShapeRenderer.setSeriesShape(i, DefaultDrawingSupplier.DEFAULT_SHAPE_SEQUENCE[1]);
			
			i++;
		}
		
		return xyLineAndShapeRenderer;
	}
	
	/**
	 * Builds a table with one row per time slot over the table's full timestamp range and one
	 * column per distinct target value, each cell counting the rows with that value in that slot.
	 * It runs one query per value, adding an EQUAL condition on the target column to the where
	 * map. The minimum, maximum and distinct values are read without the where map.
	 */
	private static CategoryTableModel createTimeValueCategoryTableModel(
			final TableConnection tableConnection, 
			String targetColumn, 
			TimestampDescription timestampDescription,
			Map<SQLToolkit.Operator, Map<? extends String, ?>> originalWhereMap,
			int periodField) throws SQLException, SQLToolkit.DistinctStringListExtractor.TooManyDistinctDataException, ParseException {
	

		long[] minmax = getMinMaxTimestamp(tableConnection, timestampDescription);
		
		GregorianCalendar min = CalendarToolkit.create(minmax[0]);
		GregorianCalendar max = CalendarToolkit.create(minmax[1]);
		
		TimeslotCalculator timeslotCalculator = new TimeslotCalculator(min, max, periodField);
		
		int slotCount=	timeslotCalculator.getSlotCount();
		
		List<String> labels = SQLToolkit.getDistinctStrings(tableConnection, targetColumn);
		String[] labelArray = labels.toArray(new String[0]);
		int labelCount = labelArray.length;

		
		CategoryTableModel model = new CategoryTableModel(labelArray);
		
		
		
		String timestampColumn = timestampDescription.getColumnName();
		final TimestampParser parser = timestampDescription.getParser();
		
		SQLToolkit toolkit = new SQLToolkit();
		toolkit.setTableConnection(tableConnection);
		toolkit.addColumn(timestampColumn);
		toolkit.addColumn(targetColumn);
		
		
		// Rows are slots and columns follow the order of labelArray, which colIndex uses below.
		int[][] count = new int[slotCount][labelCount];
		CollectionsToolkit.fill(count,0);
		
		int nullDataCount = 0;
		
		for(int colIndex=0; colIndex<labelCount; colIndex++){
			String label = labelArray[colIndex];
			
			// On each pass the EQUAL entry for the target column is set to the current label by
			// put, replacing the previous label, so each query returns only that label's rows.
			Map<SQLToolkit.Operator, Map<String, Object>> newWhereMap = CollectionsToolkit.removeGenericFromDoubleMap(originalWhereMap);
			Map<String, Object> equalWhereMap = newWhereMap.get(SQLToolkit.Operator.EQUAL);
			if(equalWhereMap==null){
				equalWhereMap = new HashMap<String, Object>();
				newWhereMap.put(SQLToolkit.Operator.EQUAL, equalWhereMap);
			}
			equalWhereMap.put(targetColumn, label);
			
			Map<SQLToolkit.Operator, Map<? extends String, ?>> newGenericWhereMap=CollectionsToolkit.addGenericToDoubleMap(newWhereMap);
			toolkit.setDoubleWhereMap(newGenericWhereMap);

			ResultSet rs = null;
			
			try{
				rs = toolkit.executeSelect();
				if(rs!=null){
					while(rs.next()){
						String timestampString = rs.getString(timestampColumn);
						long longTimestamp = -1;
						try{
							longTimestamp = parser.getTimestamp(timestampString);
						}
						catch(NullPointerException ex){
							// A null timestamp reaches the parser and shows up as
							// NullPointerException; such rows are counted and left out.
							nullDataCount++;
							continue;
						}
						catch(Exception ex){
							// An unparsable timestamp ends the model, so the caller can report the column.
							System.out.println("Exception on this data");
							throw ex;
						}
						
						
						
						// The slot comes from the same calculator that set slotCount from the
						// table's minimum and maximum.
						int slotIndex = timeslotCalculator.getIndex(longTimestamp);
						
						count[slotIndex][colIndex]++;
					}
				}
			}
			finally{
				if(rs!=null) rs.close();
				toolkit.closeStatement();
			}
		}
		
		// Null timestamps are reported once, as a total, together with the stack frame of this
		// method.
		if(nullDataCount>0){
			System.out.println(nullDataCount+" null data existed!");
			System.out.print("printed from ");
			System.out.println((new Exception()).getStackTrace()[0]);
		}
		
		for(int slotIndex=0;slotIndex<slotCount;slotIndex++){
			// Row keys are 1-based slot numbers, so slot 0 is shown as "1".
			CategoryTableModel.RowData rowData = model.new RowData(Integer.toString(slotIndex+1));
			
			
			for(int colIndex=0; colIndex<labelCount; colIndex++){
				rowData.setValueAt(count[slotIndex][colIndex], colIndex);
			}
			model.addRowData(rowData);
		}
		
		return model;
	}
	
	
	/**
	 * Returns a vertical stacked bar chart with one bar per slot, each bar stacking the counts of
	 * the target column's values. The distinct values are read again here to build the renderer's
	 * colours; they come from the same getDistinctStrings call as the model's columns.
	 */
	public static JFreeChart getPeriodicChart(TableConnection tableConnection, String title, String targetColumn,  TimestampDescription timestampDescription,  Map<SQLToolkit.Operator, Map<? extends String, ?>> whereMap, int periodField, StringBuffer buffer) throws SQLException, SQLToolkit.DistinctStringListExtractor.TooManyDistinctDataException, ParseException {
		
		CategoryTableModel model = null;
		
		try {
			model = ChartToolkit.createTimeValueCategoryTableModel(tableConnection, targetColumn, timestampDescription, whereMap, periodField);
		} catch (Exception ex) {
			ex.printStackTrace();
			
			// A ParseException ends the chart with a message in buffer and a null result; any other
			// exception goes on to the caller.
			if(ex instanceof ParseException){
				buffer.append("Timestamp column is not in form of TimestampParser");
				return null;
			}
			throw ex;
		}
		
		CategoryDataset dataset = model.createCategoryDataset();
		
		List<String> labels = SQLToolkit.getDistinctStrings(tableConnection, targetColumn);
		String[] labelArray = labels.toArray(new String[0]);
		
		ColoredItemRenderer renderer = ColoredItemRenderer.createCommentRenderer(labelArray, null, null);
		
		
		JFreeChart chart = ChartFactory.createStackedBarChart(title, CalendarToolkit.getPeriodName(periodField), targetColumn, dataset, PlotOrientation.VERTICAL, false, true, false);
		
		
        CategoryPlot plot = chart.getCategoryPlot();
        // The drawing supplier from the renderer, built on the value labels, supplies the paint
        // for each stacked series.
        plot.setDrawingSupplier(renderer.makeDrawingSupplier());
        
        
        NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
        // The range axis scales itself to the tallest bar.
        rangeAxis.setAutoRange(true);
        
        
		return chart;
	}
	
	
	public static class ChartException extends Exception{
		public ChartException() {
			super();
		}
		public ChartException(String message) {
			super(message);
		}
		public ChartException(Exception ex) {
			super(ex);
		}
		public ChartException(String message, Exception ex) {
			super(message, ex);
		}

		private static final long serialVersionUID = 1L;
		
	}
	
	
	/**
	 * Scans every item and returns [min, max] of the values. For an empty series the array stays
	 * at [+infinity, -infinity], so min greater than max means there were no items.
	 */
	public static double[] getMinMax(TimeSeries timeSeries){
		double[] minmax = new double[]{Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY};
		
		Iterator iterator = timeSeries.getItems().iterator();
		while(iterator.hasNext()){
			TimeSeriesDataItem item = (TimeSeriesDataItem) iterator.next();
			double value = item.getValue().doubleValue();
			
			if(value<minmax[0]) minmax[0] = value;
			if(value>minmax[1]) minmax[1] = value;
		}
		
		return minmax;
	}
	
	/**
	 * A pie of how many rows hold each value of the target column under the where map. Values
	 * that the colour map maps on that same column take its colours.
	 */
	public static JFreeChart getPieChart(TableConnection tableConnection, String title, String targetColumn, Map<SQLToolkit.Operator, Map<? extends String, ?>> whereMap, final ColumnColorMapper.ColumnColorMap columnColorMap) throws SQLException{
		SQLToolkit toolkit = new SQLToolkit(tableConnection);
		// COUNT grouped by the target column gives one row per value, with the value in column 1
		// and its row count in column 2.
		toolkit.setTableOption(SQLToolkit.TableOption.COUNT);
		toolkit.setGroupBy(Collections.singletonList(targetColumn));
		toolkit.setDoubleWhereMap(whereMap);

		List<String> values = new ArrayList<String>();
		// LinkedHashMap keeps the query's row order, which becomes the slice order.
		Map<String, Integer> countMap = new LinkedHashMap<String, Integer>();
		ResultSet rs = toolkit.executeSelect();
		while(rs.next()){
			String value = rs.getString(1);
			values.add(value);
			countMap.put(escapeNull(value), rs.getInt(2));
		}
		rs.close();
		toolkit.closeStatement();

		JFreeChart chart = ChartFactory.createPieChart(title, com.priroto.yeritools.jfreechart.ChartToolkit.createPieDataset(countMap), true, true, false);
		// Colours apply only when the colour map is built on the same column as the pie, since
		// indexOf is looked up with this column's values.
		if(columnColorMap!=null && columnColorMap.getColumnName().equals(targetColumn)){
			PiePlot plot = (PiePlot) chart.getPlot();
			List<Color> colors = new ArrayList<Color>(columnColorMap.getColorCollection());
			for(String value : values){
				// colors is indexed by the position that indexOf returns; values with a negative
				// index keep the plot's default paint.
				int index = columnColorMap.indexOf(value);
				if(index>=0) plot.setSectionPaint(escapeNull(value), colors.get(index));
			}
		}
		return chart;
	}

	public static JFreeChart getTimeSeriesChart(TableConnection tableConnection, String title, String columnName, TimestampDescription timestampDescription, Map<SQLToolkit.Operator, Map<? extends String, ?>> whereMap, Comparator<? super String> yAxisComparator, final ColumnColorMapper.ColumnColorMap columnColorMap) throws Exception{
	
		
		TimeSeriesCollection timeSeriesCollection = new TimeSeriesCollection();
		
		
		
		// The distinct values are read without the where map; after sorting, the same list goes to
		// getDataType, getNumberFormat and setupRangeAxis, so the comparator decides the order
		// those calls see.
		List<String> values = SQLToolkit.getDistinctStrings(tableConnection, columnName);
		if(yAxisComparator==null){
			Collections.sort(values, new AlphaNumericComparator());
		}
		else Collections.sort(values,yAxisComparator);
		
		SQLToolkit.DataType dataType = SQLToolkit.DataType.getDataType(values);
		
		NumberFormat choiceFormat = dataType.getNumberFormat(values);
		
		
		// Yields one series, or one per colour value when a colour map is given, in the order the
		// colour map creates them, which is also the order of the renderer's paints.
		TimeSeries[] seriesArray = ChartToolkit.createTimeSeries(tableConnection, title, columnName, choiceFormat,whereMap,timestampDescription, dataType, columnColorMap);
		
		for (TimeSeries timeSeries : seriesArray) {
			timeSeriesCollection.addSeries(timeSeries);
		}
		
		
		
		// The chart has no legend, but it does have tooltips.
		JFreeChart chart= ChartFactory.createTimeSeriesChart(title, "Timeline", columnName, timeSeriesCollection, false, true, false);

		XYPlot plot = chart.getXYPlot();
		XYLineAndShapeRenderer renderer = ChartToolkit.getXYLineAndShapeRenderer(columnColorMap);
		plot.setRenderer(renderer);
		
		
		NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
		
		// The data type sets up the range axis from the sorted distinct values.
		dataType.setupRangeAxis(rangeAxis,values);

		DateAxis domainAxis = (DateAxis)plot.getDomainAxis();
		

		
		long[] minmaxTimestamp = null;

		try {
			// The domain bounds come from the table's whole timestamp range, not only from the
			// rows the where map selects.
			minmaxTimestamp = ChartToolkit.getMinMaxTimestamp(tableConnection, timestampDescription);
		} catch (SQLException ex) {
			throw new RuntimeException(ex);
		}
		// The date axis is padded by one day on each side of the table's timestamp range.
		domainAxis.setLowerBound(minmaxTimestamp[0]-CalendarToolkit.dayLengthInMillis);
		domainAxis.setUpperBound(minmaxTimestamp[1]+CalendarToolkit.dayLengthInMillis);
		
		return chart;
	}

	

	
}
