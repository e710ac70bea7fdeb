/*
 * Keeps a registry of chart option prototypes (pie, time series and periodic) and hands out new
 * options by cloning the prototype whose type name matches, either from a name or from an XML
 * element's "type" attribute. AbstractChartOption gives each option a name, a table connection and
 * a WhereTable of config rows. Setting the connection rebuilds those rows, and the chart panel
 * comes from getChart or falls back to a message panel. Options serialize as one chartOption
 * element wrapping subclass items, and clone round-trips through that XML. Config rows are cached
 * in a static map by row name, so every option reuses the same row objects until the map is
 * cleared.
 */
package com.priroto.yeritools.visualization.jfreechart.lib.model.option;

import com.lorbetia.xml.XMLBoss;
import com.priroto.yeritools.collections.AlphaNumericComparator;
import com.priroto.yeritools.collections.CollectionsToolkit;
import com.priroto.yeritools.sql.SQLToolkit;
import com.priroto.yeritools.sql.TableConnection;
import com.priroto.yeritools.sql.WhereTableRowToolkit;
import com.priroto.yeritools.swing.ColumnColorMapper;
import com.priroto.yeritools.swing.MessagePanel;
import com.priroto.yeritools.swing.WhereTable;
import com.priroto.yeritools.text.StringToolkit;
import com.priroto.yeritools.xml.XMLToolkit;
import com.priroto.yeritools.xml.XMLable;

import java.awt.Component;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import oracle.xml.parser.v2.XMLDocument;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.w3c.dom.Element;

public class OptionManager {

	/**
	 * Shared base for the concrete options: subclasses fill the where table in initWhereTable,
	 * build the chart in getChart and read and write their own XML items.
	 */
	public static abstract class AbstractChartOption implements ChartOption {
		private String name;
		private TableConnection tableConnection;

		/**
		 * Reads the column names, wraps any SQLException in a RuntimeException, rejects a table
		 * with zero columns and sorts the returned list in place with AlphaNumericComparator.
		 */
		public static List<String> getSortedColumnNameList(TableConnection tableConnection) {
			List<String> columnNameList = null;
			try {
				columnNameList = SQLToolkit.getColumnNames(tableConnection);
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
	        if(columnNameList.size()==0){ throw new RuntimeException("A DB table with no column at all!"); }
	        Collections.sort(columnNameList,new AlphaNumericComparator());
	        
			return columnNameList;
		}

		/**
		 * Holds the config rows the user edits; subclasses populate it in initWhereTable, and
		 * clone swaps in a copy so the two options do not share rows.
		 */
		protected WhereTable whereTable = new WhereTable();
		
		public TableConnection getTableConnection(){
			return this.tableConnection;
		}
		
		public Component getConfigPanel(){
			return getWhereTable();
		}

		public ColumnColorMapper.ColumnColorMap getColorEncoding(){
			WhereTable whereTable = this.getWhereTable();
			// The cast assumes the row stored under COLOR_COLUMN_SELECTION_PROPERTY holds a
			// ColumnColorMap; of the subclasses shown, only TimeSeriesChartOption adds that row.
			ColumnColorMapper.ColumnColorMap columnColorMap = (ColumnColorMapper.ColumnColorMap)whereTable.getValue(COLOR_COLUMN_SELECTION_PROPERTY);
			return columnColorMap ;
		}
	    
		abstract public JFreeChart getChart(Map<SQLToolkit.Operator, Map<? extends String, ?>> whereMap,StringBuffer el) throws Exception;
		
		/**
		 * Has three outcomes: an exception gives a MessagePanel with its message, or "Unknown
		 * Error occured!" when the message is null or empty; a null chart gives a MessagePanel
		 * showing the buffer, where getChart writes its reasons; otherwise the chart is wrapped in
		 * a ChartPanel.
		 */
		public Component getChartPanel(Map<SQLToolkit.Operator, Map<? extends String, ?>> whereDoubleMap,StringBuffer buffer){
			JFreeChart jFreeChart = null;
			
			try {
				jFreeChart = this.getChart(whereDoubleMap, buffer);
			} catch (Exception ex) {
				String message = ex.getMessage();
				if(message==null || message.length()==0) message = "Unknown Error occured!";
				
				ex.printStackTrace();
				JPanel chartPanel = new MessagePanel(message);
				return chartPanel;
			}
			if(jFreeChart!=null){ 
				return new ChartPanel(jFreeChart);
			} else {
				JPanel chartPanel = new MessagePanel(buffer);
				return chartPanel;
			}
		}
		
		/**
		 * The connection is stored before initWhereTable runs, so the rows are built from the new
		 * table; calling it again rebuilds the rows.
		 */
		public void setTableConnection(TableConnection tableConnection){ 
			this.tableConnection = tableConnection;
			this.initWhereTable(tableConnection);
		}

		protected abstract void initWhereTable(TableConnection tableConnection);
		
		public String getName() {
			return this.name;
		}
		public void setName(String name) {  this.name = name; }
 
		
		abstract public CharSequence toXMLItem();

		abstract public void fromXMLItem(Element child) throws Exception;
		
		/**
		 * Passes each child element of the chartOption element to fromXMLItem; subclasses skip
		 * tags they do not recognise.
		 */
		public void fromXML(Element element) throws Exception {
	    	for(Element child : XMLToolkit.getChildElements(element)){
	    		fromXMLItem(child);
	    	}
		}
		
		public String toXML(){
			return OptionManager.wrapXMLOption(this,this.toXMLItem());
		}

		// Copies the option state by serializing to XML and reading it back into the clone
		public AbstractChartOption clone(){
			AbstractChartOption option = null;
			try {
				// super.clone copies the fields shallowly, so the clone starts with the same
				// connection, name and comparator references.
				option = (AbstractChartOption)super.clone();
				// Gives the clone its own where table, so edits in the clone's config panel do not
				// change the original's rows.
				option.whereTable = new WhereTable(this.whereTable);
			} catch (CloneNotSupportedException ex) {
				throw new RuntimeException(ex);
			} 

			// Re-reads the serialized fields into the clone; fields that toXMLItem does not write,
			// such as yAxisComparator, keep the shallow copies.
			String xmlString = this.toXML();
			XMLDocument xDoc = XMLBoss.XMLFromString(xmlString);
			
			Element element = xDoc.getDocumentElement();
			
			try {
				option.fromXML(element);
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
			
			return option;
		}

		public WhereTable getWhereTable(){ return this.whereTable; }

	}

	/**
	 * Orders strings by their position in labels; for example, with labels {"Low","High"},
	 * compare("High","Low") gives 1-0 = 1. When labels is null, all strings compare equal. A null
	 * first argument sorts first, and a string missing from labels compares equal to anything.
	 */
	public static class SimpleLabelComparator implements Comparator<String> {
		
		private String[] labels;
		public int compare(String s1, String s2) {
			if(this.labels==null){ return 0; }
			
			if(s1==null){ return -1; }
			else if(s2==null){ return 1; }
			
			int index1 = CollectionsToolkit.indexOf(this.labels, s1);
			int index2 = CollectionsToolkit.indexOf(this.labels, s2);
			
			if(index1>=0 && index2>=0){
				return index1-index2;
			} else {
				return 0;
			}
		}
	}

	/**
	 * Linear scan by type name; the first match wins, and the result is -1 when no option has that
	 * name.
	 */
	public static int getIndex(ChartOption[] options,String optionName){
		for(int i=0;i<options.length;i++){
			ChartOption option = options[i];
			if(option.getTypeName().equals(optionName)){ return i;}
		}
		return -1;
    }

    public static interface ChartOption extends XMLable, Cloneable{

	    /**
	     * getChart in PeriodicChartOption inserts this prefix at the start of the buffer when it
	     * refuses to draw.
	     */
	    public final static String CHART_ERROR_MESSAGE = "Cannot draw chart! "+StringToolkit.newLine();

	    public void setName(String name);
		public String getName();
		
		public String getTypeName();

		public TableConnection getTableConnection();
	    public Component getConfigPanel();
	    public Component getChartPanel(Map<SQLToolkit.Operator, Map<? extends String, ?>> whereDoubleMap,StringBuffer buffer);
	    public void memoryToUI();
	    public void uiToMemory();
	    public void setTableConnection(TableConnection tableConnection);
	    public ChartOption clone();
	}
	
	/**
	 * Parses the string and delegates to the Element overload, so it has the same null-on-no-match
	 * result.
	 */
	public static ChartOption extractAndSetOption(String xmlString) {
		XMLDocument xDoc = XMLBoss.XMLFromString(xmlString);
		
		Element element = xDoc.getDocumentElement();
		return OptionManager.extractAndSetOption(element);
	}
    
    /**
     * Prototypes only: callers receive clones, never these instances. Index 0 (the pie option) is
     * the default, and this order is the order of getAvailableChartTypeNames.
     */
    private static ChartOption[] chartOptions = new ChartOption[] {
			new PieChartOption(),
			new TimeSeriesChartOption(),
			new PeriodicChartOption()
	};
    
	/**
	 * Row names that serve both as keys in a WhereTable and as keys in configTableRowMap.
	 */
	public static final String TARGET_COLUMN = "Target Column";  
	public static final String TIMESTAMP_DESCRIPTION_COLUMN = "Timestamp";  
	public static final String PERIOD_COLUMN = "Period";  
	public static final String COLOR_PROPERTY = "Color";  
	public static final String COLOR_COLUMN_SELECTION_PROPERTY = "Color Column Selection";  

    private static ChartOption[] getAvailableChartOptions(){ return OptionManager.chartOptions; }

    /**
     * Returns a clone of the prototype with the matching type name, or null when none matches; a
     * null typeName throws NullPointerException at equals.
     */
    public static ChartOption createChartOption(String typeName){
		
		int chartOptionsLength = chartOptions.length;
		for(int i=0;i<chartOptionsLength;i++){
			ChartOption currentChartOption = chartOptions[i];
			String thisTypeName = currentChartOption.getTypeName();
			if(typeName.equals(thisTypeName)){ return currentChartOption.clone(); }
		}
		return null;
    }
	
    public static String[] getAvailableChartTypeNames(){
		int chartOptionsLength = chartOptions.length;
		String[] typeNames = new String[chartOptionsLength];
		for(int i=0;i<chartOptionsLength;i++){
			typeNames[i] = chartOptions[i].getTypeName();
		}
		return typeNames;
    }

    /**
     * Returns a clone of the first prototype, so reordering chartOptions changes the default.
     */
    public static ChartOption getDefaultChartOption(){
    	ChartOption defaultChartOption = OptionManager.getAvailableChartOptions()[0];
    	return defaultChartOption.clone();
    }
    
	/**
	 * A DOM element with no type attribute gives an empty string, which matches no prototype, so
	 * the result is null. When fromXML fails, the stack trace is printed and the loop goes on,
	 * ending with null unless a later prototype has the same name.
	 */
	public static ChartOption extractAndSetOption(Element element) {
        ChartOption[] options = OptionManager.getAvailableChartOptions();

        String typeName = element.getAttribute("type");

		for(ChartOption option : options){
			if(option.getTypeName().equals(typeName)){
				ChartOption newChartOption = option.clone();
				try {
					newChartOption.fromXML(element);
					return newChartOption;
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return null;
	}

    /**
     * Same mapping as getAvailableChartTypeNames, but over the array the caller passes.
     */
    public static String[] getChartNames(ChartOption[] options) {
        String[] names = new String[options.length];
        for(int i=0;i<options.length;i++){
            ChartOption option = options[i];
            names[i] = option.getTypeName();
        }
        return names;
    }
    
    public static String getChartOptionXMLTag(){
    	return "chartOption";
    }

	/**
	 * Builds the element, for example <chartOption type='Periodic Chart'>items</chartOption>. The
	 * type name is inserted as is, and null items give an empty element.
	 */
	public static String wrapXMLOption(ChartOption option,CharSequence xmlOption) {
		StringBuffer buffer = new StringBuffer();
        buffer.append("<").append(OptionManager.getChartOptionXMLTag()).append(" type='").append(option.getTypeName()).append("'>");
		if(xmlOption!=null){ buffer.append(xmlOption); }
        buffer.append("</").append(OptionManager.getChartOptionXMLTag()).append(">");

        return buffer.toString();
	}

    /**
     * Static cache shared by all options and calls. Once a row name is cached, the column list
     * passed by later calls is ignored until clearConfigTableRowMap runs, so a new table keeps the
     * old column choices unless the map is cleared first.
     */
    private static Map<String, WhereTableRowToolkit.ConfigTableRow<?>> configTableRowMap = new HashMap<String, WhereTableRowToolkit.ConfigTableRow<?>>();
    public static void clearConfigTableRowMap(){
    	configTableRowMap.clear();
    }
    /**
     * Array and list overloads behave the same and share one cache entry per name.
     */
    public static WhereTableRowToolkit.ConfigTableRow<?> getNominalConfigTableRow(String name,String[] sortedColumnList){
    	WhereTableRowToolkit.ConfigTableRow<?> configTableRow = configTableRowMap.get(name);
    	
    	if(configTableRow==null){
    		configTableRow = new WhereTableRowToolkit.NominalConfigTableRow(name,sortedColumnList);
    		configTableRowMap.put(name, configTableRow);
    	}
    	
    	return configTableRow;
    }
    public static WhereTableRowToolkit.ConfigTableRow<?> getNominalConfigTableRow(String name,List<? extends String> sortedColumnList){
    	WhereTableRowToolkit.ConfigTableRow<?> configTableRow = configTableRowMap.get(name);
    	
    	if(configTableRow==null){
    		configTableRow = new WhereTableRowToolkit.NominalConfigTableRow(name,sortedColumnList);
    		configTableRowMap.put(name, configTableRow);
    	}
    	
    	return configTableRow;
    }

    /**
     * Cached under TIMESTAMP_DESCRIPTION_COLUMN, so every option that adds the timestamp row gets
     * the same instance.
     */
    public static WhereTableRowToolkit.ConfigTableRow<?> getTimestampParserColumnConfigTableRow(List<? extends String> sortedColumnList){
    	String name = OptionManager.TIMESTAMP_DESCRIPTION_COLUMN;
    	
    	WhereTableRowToolkit.ConfigTableRow<?> configTableRow = configTableRowMap.get(name);
    	if(configTableRow==null){
    		configTableRow = new WhereTableRowToolkit.TimestampParserConfigTableRow(name,sortedColumnList);
    		configTableRowMap.put(name, configTableRow);
    	}
    	
    	return configTableRow;
    }
    
    /**
     * dbColumnColorMap and tableConnection are used only when the row is first created; later
     * calls return the cached row unchanged.
     */
    public static WhereTableRowToolkit.ConfigTableRow<?> getColumnColorSelectionConfigTableRow(final ColumnColorMapper.ColumnColorMap dbColumnColorMap,
    							final TableConnection tableConnection){
    	String name = OptionManager.COLOR_COLUMN_SELECTION_PROPERTY;
    	
    	WhereTableRowToolkit.ConfigTableRow<?> configTableRow = configTableRowMap.get(name);
    	if(configTableRow==null){
    		configTableRow = new WhereTableRowToolkit.ColumnColorSelectionConfigTableRow(name, dbColumnColorMap, tableConnection);
    		configTableRowMap.put(name, configTableRow);
    	}
    	
    	return configTableRow;
    }
    
    
}
