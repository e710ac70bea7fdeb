/*
 * Configures and draws a time series chart of one target column using a timestamp description and
 * a column color selection. initWhereTable builds rows for the target column, the timestamp parser
 * and the color selection. uiToMemory and memoryToUI copy the first two between rows and fields,
 * and toXMLItem and fromXMLItem persist only those two. getChart checks for a timestamp, then
 * calls ChartToolkit.getTimeSeriesChart with the comparator and the color map read from the where
 * table.
 */
package com.priroto.yeritools.visualization.jfreechart.lib.model.option;

import com.priroto.yeritools.collections.AlphaNumericComparator;
import com.priroto.yeritools.sql.SQLToolkit;
import com.priroto.yeritools.sql.TableConnection;
import com.priroto.yeritools.sql.TimestampDescription;
import com.priroto.yeritools.sql.WhereTableRowToolkit;
import com.priroto.yeritools.swing.WhereTable;
import com.priroto.yeritools.text.StringToolkit;
import com.priroto.yeritools.visualization.jfreechart.visualizer.ChartToolkit;
import com.priroto.yeritools.xml.XMLToolkit;

import java.sql.SQLException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.jfree.chart.JFreeChart;
import org.w3c.dom.Element;

public class TimeSeriesChartOption extends OptionManager.AbstractChartOption {
	
	public static final String TYPE_NAME = "Time Series Chart";
	
	/**
	 * Passed to the chart call but not written to XML, so it survives cloning only as a shallow
	 * copy.
	 */
	private Comparator<? super String> yAxisComparator = null;
    private String targetColumn;
    protected TimestampDescription timestampDescription;
    
    public String getTargetColumn() { return this.targetColumn; }
	public void setTargetColumn(String columnName) { this.targetColumn = columnName; }

	public Comparator<? super String> getYAxisComparator() { return this.yAxisComparator; }
	public void setYAxisComparator(Comparator<? super String> axisComparator) { this.yAxisComparator = axisComparator; }
	
	/**
	 * Reads only the targetColumn and TimestampDescription tags; other tags are ignored.
	 */
	public void fromXMLItem(Element child) throws Exception {
		if(child.getTagName().equals("targetColumn")){
			this.setTargetColumn(XMLToolkit.getTextContent(child).toString());
		}
		if(child.getTagName().equals("TimestampDescription")){
			this.timestampDescription = new TimestampDescription(child);
		}
	}
	

    /**
     * Appends its reason to the buffer and reports false when no timestamp description is set.
     */
    public boolean canDrawChart(StringBuffer buffer){
		String newLine = StringToolkit.newLine();
		
		boolean returnValue = true;
		if(this.timestampDescription==null){
			buffer.append("Timestamp must be defined").append(newLine);
			returnValue = false;
		}
		return returnValue;
    }
    
    /**
     * Does the same column read, empty check and sort as getSortedColumnNameList, then rebuilds
     * the rows after clearing them.
     */
    protected void initWhereTable(TableConnection tableConnection){

		List<String> columnNameList = null;
		try {
			columnNameList = SQLToolkit.getColumnNames(tableConnection);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
        if(columnNameList.size()==0){ throw new RuntimeException("A DB table with no column at all!"); }
        Collections.sort(columnNameList,new AlphaNumericComparator());

		whereTable.clearRowList();
		
		WhereTableRowToolkit.ConfigTableRow<?> configTableRow;
		configTableRow = OptionManager.getNominalConfigTableRow(OptionManager.TARGET_COLUMN,columnNameList);
		
		
		whereTable.addConfigTableRow(configTableRow);

		configTableRow = OptionManager.getTimestampParserColumnConfigTableRow(columnNameList);
		whereTable.addConfigTableRow(configTableRow);
		
		// The null map and this connection take effect only if no color row is cached yet;
		// otherwise the cached row is reused.
		configTableRow = OptionManager.getColumnColorSelectionConfigTableRow(null,tableConnection);
		whereTable.addConfigTableRow(configTableRow);

	}
	
	/**
	 * The color selection is not written, so it does not survive clone or a save and reload
	 * through XML.
	 */
	public CharSequence toXMLItem() {
		StringBuffer buffer = new StringBuffer();
		if(targetColumn!=null){
	        buffer.append("<").append("targetColumn").append(">");
	        buffer.append("<![CDATA[").append(this.targetColumn).append("]]>");
	        buffer.append("</").append("targetColumn").append(">");
		}
		
		if(this.timestampDescription!=null){
			buffer.append(this.timestampDescription.toXML());
		}

		return buffer;
	}

	
	/**
	 * Color selection is not copied here; getColorEncoding reads it from the where table when the
	 * chart is built.
	 */
	public void memoryToUI() {
		WhereTable whereTable = this.getWhereTable();

		TimestampDescription timestampDescription = this.getTimestampDescription();
        whereTable.setValue(OptionManager.TIMESTAMP_DESCRIPTION_COLUMN, timestampDescription);
		
        String targetColumn = this.getTargetColumn();
        whereTable.setValue(OptionManager.TARGET_COLUMN, targetColumn);
	}

	/**
	 * The casts assume the target row holds a String and the timestamp row a TimestampDescription.
	 */
	public void uiToMemory() {
		WhereTable whereTable = this.getWhereTable();

        String targetColumn = (String)whereTable.getValue(OptionManager.TARGET_COLUMN);
        this.setTargetColumn(targetColumn);

        TimestampDescription timestampDescription = (TimestampDescription)whereTable.getValue(OptionManager.TIMESTAMP_DESCRIPTION_COLUMN);
        this.setTimestampDescription(timestampDescription);
	}

	public TimestampDescription getTimestampDescription() {
		return timestampDescription;
	}

	public void setTimestampDescription(TimestampDescription timestampDescription) {
		this.timestampDescription = timestampDescription;
	}
	
	public String getTypeName() {
		return TYPE_NAME;
	}

	/**
	 * Unlike the periodic option, it adds no error prefix and lets exceptions from ChartToolkit
	 * propagate, so getChartPanel shows them in a MessagePanel.
	 */
	public JFreeChart getChart(Map<SQLToolkit.Operator, Map<? extends String, ?>> whereMap,StringBuffer buffer) throws Exception{
		if(!this.canDrawChart(buffer)){ return null; }
			
		return ChartToolkit.getTimeSeriesChart(
						this.getTableConnection(),
						this.getName(),
						this.getTargetColumn(),
						timestampDescription,
						whereMap,
						this.getYAxisComparator(),
						this.getColorEncoding());
	}
	
}
