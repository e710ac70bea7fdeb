/*
 * Holds the settings of a pie chart over one target column. The column is kept in a field and is
 * loaded from and saved to XML. It is copied between the field and the where table that
 * initWhereTable builds: memoryToUI fills the table, and uiToMemory reads it back. getChart draws
 * from the field, so uiToMemory must run first for the user's choice to take effect. The chart is
 * built from the table connection, the option's name, the where conditions and the colour
 * encoding.
 */
package com.priroto.yeritools.visualization.jfreechart.lib.model.option;

import com.priroto.yeritools.sql.SQLToolkit;
import com.priroto.yeritools.sql.TableConnection;
import com.priroto.yeritools.text.StringToolkit;
import com.priroto.yeritools.visualization.jfreechart.visualizer.ChartToolkit;
import com.priroto.yeritools.xml.XMLToolkit;

import java.util.List;
import java.util.Map;

import org.jfree.chart.JFreeChart;
import org.w3c.dom.Element;

/**
 * Option for a pie of how many rows hold each value of the target column, coloured through the
 * column color selection row where it maps that column.
 */
public class PieChartOption extends OptionManager.AbstractChartOption {

	public static final String TYPE_NAME = "Pie Chart";

    private String targetColumn;

    public String getTargetColumn() { return this.targetColumn; }
	public void setTargetColumn(String columnName) { this.targetColumn = columnName; }

	public void fromXMLItem(Element child) throws Exception {
		// Child elements with any other tag are ignored.
		if(child.getTagName().equals("targetColumn")){
			this.setTargetColumn(XMLToolkit.getTextContent(child).toString());
		}
	}

	/**
	 * The reason goes into the caller's buffer followed by a line break; getChart passes its own
	 * buffer through here.
	 */
	public boolean canDrawChart(StringBuffer buffer){
		if(this.targetColumn==null){
			buffer.append("Target Column must be defined").append(StringToolkit.newLine());
			return false;
		}
		return true;
	}

	@Override
	protected void initWhereTable(TableConnection tableConnection) {
        List<String> columnNameList = OptionManager.AbstractChartOption.getSortedColumnNameList(tableConnection);

		// The rows are cleared first so a repeated call does not add a second copy of each row.
		// The target column row offers the sorted column names, and the colour row is built from
		// the connection with null as its first argument.
		this.whereTable.clearRowList();
		this.whereTable.addConfigTableRow(OptionManager.getNominalConfigTableRow(OptionManager.TARGET_COLUMN, columnNameList));
		this.whereTable.addConfigTableRow(OptionManager.getColumnColorSelectionConfigTableRow(null, tableConnection));
	}

	/**
	 * An unset target column is left out, so fromXMLItem leaves it as it was.
	 */
	public CharSequence toXMLItem() {
		if(this.targetColumn==null){ return ""; }
		return XMLToolkit.wrapContentWithTag(XMLToolkit.wrapCdata(this.targetColumn), "targetColumn");
	}

	public void memoryToUI() {
		// The field and the table row share the OptionManager.TARGET_COLUMN key, which uiToMemory
		// reads back.
		this.getWhereTable().setValue(OptionManager.TARGET_COLUMN, this.getTargetColumn());
	}

	public void uiToMemory() {
		this.setTargetColumn((String)this.getWhereTable().getValue(OptionManager.TARGET_COLUMN));
	}

	public String getTypeName() {
		return TYPE_NAME;
	}

	public JFreeChart getChart(Map<SQLToolkit.Operator, Map<? extends String, ?>> whereMap,StringBuffer buffer) throws Exception{
		// Returns null, with the reason left in the buffer, when no target column is set.
		if(!this.canDrawChart(buffer)){ return null; }

		return ChartToolkit.getPieChart(this.getTableConnection(), this.getName(), this.getTargetColumn(), whereMap, this.getColorEncoding());
	}
}
