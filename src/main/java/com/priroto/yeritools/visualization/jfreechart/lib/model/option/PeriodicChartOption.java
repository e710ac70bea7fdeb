/*
 * Configures and draws a periodic chart of one target column, bucketed by a Calendar period field
 * using a timestamp description. initWhereTable builds rows for the target column, the timestamp
 * parser and the period. uiToMemory and memoryToUI copy values between those rows and the fields,
 * and toXMLItem and fromXMLItem persist the same three values. getChart checks that a timestamp is
 * set, then hands the fields to ChartToolkit.getPeriodicChart.
 */
package com.priroto.yeritools.visualization.jfreechart.lib.model.option;

import com.priroto.yeritools.CalendarToolkit;
import com.priroto.yeritools.sql.SQLToolkit;
import com.priroto.yeritools.sql.TableConnection;
import com.priroto.yeritools.sql.TimestampDescription;
import com.priroto.yeritools.sql.WhereTableRowToolkit;
import com.priroto.yeritools.swing.AlertDialog;
import com.priroto.yeritools.swing.WhereTable;
import com.priroto.yeritools.text.StringToolkit;
import com.priroto.yeritools.visualization.jfreechart.visualizer.ChartToolkit;
import com.priroto.yeritools.xml.XMLToolkit;

import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.jfree.chart.JFreeChart;
import org.w3c.dom.Element;

public class PeriodicChartOption extends OptionManager.AbstractChartOption {

	public static final String TYPE_NAME = "Periodic Chart";
	
	/**
	 * Not written to XML, so a clone keeps the same comparator reference from super.clone.
	 */
	private Comparator<? super String> yAxisComparator = null;
    private String targetColumn;
    
    protected TimestampDescription timestampDescription;

    /**
     * Starts at WEEK_OF_YEAR, while initWhereTable preselects MONTH; memoryToUI writes this
     * field's name over that preselection.
     */
    private int periodField = Calendar.WEEK_OF_YEAR;
    
    public String getTargetColumn() { return this.targetColumn; }
	public void setTargetColumn(String columnName) { this.targetColumn = columnName; }

	public Comparator<? super String> getYAxisComparator() { return this.yAxisComparator; }
	public void setYAxisComparator(Comparator<? super String> axisComparator) { this.yAxisComparator = axisComparator; }
	
	/**
	 * Matches on tag name and ignores other tags. A non-numeric periodField throws
	 * NumberFormatException, which extractAndSetOption catches and prints.
	 */
	public void fromXMLItem(Element child) throws Exception {
		if(child.getTagName().equals("targetColumn")){
			this.setTargetColumn(XMLToolkit.getTextContent(child).toString());
		}
		if(child.getTagName().equals("periodField")){
			this.setPeriodField(Integer.parseInt(XMLToolkit.getTextContent(child).toString()));
		}
		if(child.getTagName().equals("TimestampDescription")){
			this.timestampDescription = new TimestampDescription(child);
		}
	}
	
	/**
	 * Only the timestamp is checked; a null target column passes and is handed on to the chart
	 * call.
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
	
	@Override
	protected void initWhereTable(TableConnection tableConnection) {
        List<String> columnNameList = OptionManager.AbstractChartOption.getSortedColumnNameList(tableConnection);
        
		// Clearing first keeps repeated setTableConnection calls from adding the rows twice.
		this.whereTable.clearRowList();
		
		WhereTableRowToolkit.ConfigTableRow<?> configTableRow;
		configTableRow = OptionManager.getNominalConfigTableRow(OptionManager.TARGET_COLUMN,columnNameList);
		this.whereTable.addConfigTableRow(configTableRow);

		configTableRow = OptionManager.getTimestampParserColumnConfigTableRow(columnNameList);
		this.whereTable.addConfigTableRow(configTableRow);
		
		// The period row is cached, so a selection made earlier survives; MONTH is preselected
		// only when the row has no value yet.
		configTableRow = OptionManager.getNominalConfigTableRow(OptionManager.PERIOD_COLUMN, CalendarToolkit.PERIOD_NAMES);
		if(configTableRow.getSelectedValue()==null){
			configTableRow.setSelectedValue(CalendarToolkit.getPeriodName(Calendar.MONTH));
		}
		this.whereTable.addConfigTableRow(configTableRow);
	}
	
	/**
	 * Writes targetColumn, then periodField, then the timestamp description. periodField is always
	 * written as its Calendar int (3 for WEEK_OF_YEAR), which fromXMLItem reads back with
	 * Integer.parseInt.
	 */
	public CharSequence toXMLItem() {
		StringBuffer buffer = new StringBuffer();
		if(targetColumn!=null){
	        buffer.append("<").append("targetColumn").append(">");
	        // CDATA keeps characters such as < or & in a column name from breaking the XML.
	        buffer.append("<![CDATA[").append(this.targetColumn).append("]]>");
	        buffer.append("</").append("targetColumn").append(">");
		}
		buffer.append(XMLToolkit.wrapContentWithTag(XMLToolkit.wrapCdata(String.valueOf(this.periodField)), "periodField"));
		if(this.timestampDescription!=null){
			buffer.append(this.timestampDescription.toXML());
		}
		
		return buffer;
	}

	/**
	 * Converts the stored Calendar int to its period name, because the period row holds names from
	 * CalendarToolkit.PERIOD_NAMES.
	 */
	public void memoryToUI() {
		WhereTable whereTable = this.getWhereTable();

		TimestampDescription timestampDescription = this.getTimestampDescription();
        whereTable.setValue(OptionManager.TIMESTAMP_DESCRIPTION_COLUMN, timestampDescription);
		
        String targetColumn = this.getTargetColumn();
        whereTable.setValue(OptionManager.TARGET_COLUMN, targetColumn);

        int periodField = this.getPeriodField();
        String periodName = CalendarToolkit.getPeriodName(periodField);
        whereTable.setValue(OptionManager.PERIOD_COLUMN,periodName);
	}

	/**
	 * Reverses memoryToUI; the casts assume the rows hold a String, a TimestampDescription and a
	 * period name that CalendarToolkit can map back to a field.
	 */
	public void uiToMemory() {
		WhereTable whereTable = this.getWhereTable();

        String targetColumn = (String)whereTable.getValue(OptionManager.TARGET_COLUMN);
        this.setTargetColumn(targetColumn);

        TimestampDescription timestampDescription = (TimestampDescription)whereTable.getValue(OptionManager.TIMESTAMP_DESCRIPTION_COLUMN);
        this.setTimestampDescription(timestampDescription);

        String periodName = (String)whereTable.getValue(OptionManager.PERIOD_COLUMN);
        int periodField = CalendarToolkit.getPeriodField(periodName);
        this.setPeriodField(periodField);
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
	 * When the check fails, the error prefix is inserted and null is returned, so getChartPanel
	 * shows the buffer. A ChartToolkit exception is shown in an AlertDialog instead of
	 * propagating, and the null result again leads getChartPanel to show the buffer.
	 */
	public JFreeChart getChart(Map<SQLToolkit.Operator, Map<? extends String, ?>> whereMap,StringBuffer buffer){
		JFreeChart jFreeChart = null;

		if(!this.canDrawChart(buffer)){ buffer.insert(0,CHART_ERROR_MESSAGE); return null; }
			
		try {
			jFreeChart = ChartToolkit.getPeriodicChart(
									this.getTableConnection(),
									this.getName(),
									this.getTargetColumn(),
									timestampDescription,
									whereMap,
									this.periodField,
									buffer
			);
		} catch (Exception e) {
			AlertDialog.show("Error while creating JFreeChart", e,this.getConfigPanel());
		}
		
		return jFreeChart;
	}
	
	public int getPeriodField() {
		return this.periodField;
	}

	public void setPeriodField(int periodField) {
		this.periodField = periodField;
	}	
}
