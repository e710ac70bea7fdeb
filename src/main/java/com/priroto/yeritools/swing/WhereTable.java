/*
 * Edits property/value pairs in a two-column table, with a list of ConfigTableRow objects kept in
 * step, row by row, with a DefaultTableModel. setSchemaMap rebuilds both from a map of property
 * name to candidate values, sorted by key, choosing a nominal or a numeric-range row from the
 * values' data type. setValue and setWhereMap write both the model cell and the row's selection.
 * The value column's editor and renderer come from each row object, and getResultMap and
 * getWhereMap read the selections back from the rows.
 */
package com.priroto.yeritools.swing;

import com.priroto.yeritools.collections.AlphaNumericComparator;
import com.priroto.yeritools.collections.CollectionsToolkit;
import com.priroto.yeritools.sql.SQLToolkit.DataType;
import com.priroto.yeritools.sql.SQLToolkit.Operator;
import com.priroto.yeritools.sql.WhereTableRowToolkit.ConfigTableRow;
import com.priroto.yeritools.sql.WhereTableRowToolkit.NominalConfigTableRow;
import com.priroto.yeritools.sql.WhereTableRowToolkit.NumericRangeConfigTableRow;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.SortedMap;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class WhereTable extends JTable{

	public static final String NOT_SPECIFIED = "<Not specified>";
	public static final String ALL_VALUES = WhereTable.NOT_SPECIFIED;
	public static final String TOO_MANY_VALUES = "<Too many values>";
	
	/**
	 * Null and both placeholder strings all count as a selection with no restriction.
	 */
	public static boolean isAllValueSelection(String value){
		if(value==null){ return true; }
		if(value.equals(WhereTable.NOT_SPECIFIED)){ return true; }
		if(value.equals(WhereTable.TOO_MANY_VALUES)){ return true; }

		return false;
	}
	
	private static final long serialVersionUID = 1L;
	private static final String[] columnNames = { "property", "value" };
    private DefaultTableModel model = new DefaultTableModel();

    /**
     * Decides which column holds names, read each time a row is added or a cell's column role is
     * checked.
     */
    private boolean nameBeforeValue = true;
    
    
	public int getRowListSize(){
		return rowList.size();
	}
	
	// Size of items
	public int getItemCount(){
		return getRowListSize();
	}
	
	/**
	 * Example: true puts names in column 0 and values in column 1; false swaps them.
	 */
	public static int getValueColumnIndex(boolean isNameBeforeValue){
		return isNameBeforeValue ? 1:0;
	}
	
	public static int getNameColumnIndex(boolean isNameBeforeValue){
		return isNameBeforeValue ? 0:1;
	}
	
	/**
	 * Returns null for a name that has no row.
	 */
	public Object getValue(String propertyName){
		int index = indexOfPropertyName(propertyName);
		if(index<0){ return null; }
		
		ConfigTableRow<?> row = getConfigTableRowList().get(index);
		
		return row.getSelectedValue();
	}
    
	/**
	 * Assigns values by position up to the shorter length; three rows and five values set only the
	 * first three.
	 */
	public void setValues(Object[] values){
		int count = getRowListSize();
		for(int i=0; i<count && i < values.length; i++){
			setValue(i, values[i]);
		}
	}
    public void setValue(int index, Object t){
    	int valueColumnIndex = getValueColumnIndex(isNameBeforeValue());
    	model.setValueAt(t, index, valueColumnIndex);
    	// The row keeps the selection that getValue, getResultMap and getWhereMap read.
    	getConfigTableRowList().get(index).setSelectedValue(t);
    }
	
    public void setValue(String propertyName, Object t){
    	int index = indexOfPropertyName(propertyName);
    	if(index<0){ return; }
    	setValue(index, t);
    }
    

    private List<ConfigTableRow<?>> getConfigTableRowList(){
    	return rowList;
    }
    
    /**
     * The row object and the model row are appended together, so index i in rowList and in the
     * model refer to the same property.
     */
    public void addConfigTableRow(ConfigTableRow<?> configTableRow){
    	rowList.add(configTableRow);
    	
    	String name = configTableRow.getName();
    	Object value = configTableRow.getSelectedValue();
    	
    	boolean isNameBeforeValue = isNameBeforeValue();
    	int nameColumnIndex = getNameColumnIndex(isNameBeforeValue);
    	int valueColumnIndex = getValueColumnIndex(isNameBeforeValue);
    	
    	Object[] rowData = new Object[2];
    	rowData[nameColumnIndex] = name;
    	rowData[valueColumnIndex] = value;
    	
    	model.addRow(rowData);
    }
	
	/**
	 * Existing rows are cleared first. Values whose data type is neither NOMINAL nor NUMERIC
	 * produce no row, and nominal rows accept a null selection.
	 */
	public void setSchemaMap(Map<String, ? extends List<String>> schemaMap){
		clearRowList();
		
		SortedMap<String, List<String>> keySortedSchemaMap = CollectionsToolkit.getSortedMap(schemaMap, new AlphaNumericComparator());
		
		for(Entry<String, List<String>> entry : keySortedSchemaMap.entrySet()){
			String key = entry.getKey();
			List<String> values = entry.getValue();
			
			DataType dataType = DataType.getDataType(values);
			if(dataType==DataType.NOMINAL){
				NominalConfigTableRow whereTableRow = new NominalConfigTableRow(key, values);
				whereTableRow.setValueNullable(true);
				
				addConfigTableRow(whereTableRow);
			} else if(dataType==DataType.NUMERIC){
				ConfigTableRow<?> whereTableRow = new NumericRangeConfigTableRow(key, values);
				addConfigTableRow(whereTableRow);
			}
		}
	}

	private List<ConfigTableRow<?>> rowList = new ArrayList<ConfigTableRow<?>>();

	private void yeriInit() {
		setModel(model);
		for (String columnName : columnNames) {
			model.addColumn(columnName);
		}
	}

	/**
	 * Linear search by equals; the first row with the name wins, and a null name returns -1.
	 */
	private int indexOfPropertyName(String propertyName) {
		if (propertyName == null) {
			return -1;
		}
		
		List<ConfigTableRow<?>> rowList = getConfigTableRowList();
		for(int i=0; i<rowList.size(); i++){
			ConfigTableRow<?> row = rowList.get(i);
			String rowName = row.getName();
			
			if(propertyName.equals(rowName)){
				return i;
			}
		}
		return -1;
	}

	/**
	 * Names with no matching row are skipped; a null map does nothing.
	 */
	public void setWhereMap(Map<String, ?> whereMap) {
		if(whereMap==null){ return; }
		
		for(Entry<String,?> entry : whereMap.entrySet()){
			String propertyName = entry.getKey();
			Object value = entry.getValue();
			
			int row = this.indexOfPropertyName(propertyName);
			if(row<0){ continue; }
			
			setValue(row, value);
		}
		
	}
    
	/**
	 * Keyed by row name, so if two rows share a name the later row's selection is kept.
	 */
	public Map<String, Object> getResultMap(){
		Map<String, Object> resultMap = new HashMap<String, Object>();
		
		List<ConfigTableRow<?>> rowList = this.rowList;
		for(ConfigTableRow<?> row : rowList){
			String name = row.getName();
			Object value = row.getSelectedValue();

			resultMap.put(name, value);
		}
		
		return resultMap;
	}

	public Map<Operator, Map<? extends String, ?>> getWhereMap() {
		Map<Operator, Map<String, Object>> wholeWhereMap = new HashMap<Operator, Map<String, Object>>();

		// The model row count equals rowList's size because rows are always added and cleared in
		// both together.
		int rowCount = model.getRowCount();
		
		for(int i=0; i<rowCount; i++){
			ConfigTableRow row = rowList.get(i);
			Map<Operator, Map<String, ?>> eachWhereMap = row.getWhereMap();
			
			// Rows with no where conditions are skipped; the rest are merged into one map per
			// operator.
			if(eachWhereMap==null || CollectionsToolkit.getDoubleMapSize(eachWhereMap)==0){
				continue;
			}
			
			CollectionsToolkit.mergePostSmallMapToPrevSmallMap(wholeWhereMap, eachWhereMap);
		}
		
		Map<Operator, Map<? extends String, ?>> returnMap = new HashMap<Operator, Map<? extends String,?>>(wholeWhereMap); 
		return returnMap;
	}

	public WhereTable() {
		super();
		yeriInit();
	}

	public WhereTable(WhereTable whereTable) {
		super();

		this.yeriInit();
	}

	/**
	 * The name column is never editable; the value column follows JTable's default rule.
	 */
	public boolean isCellEditable(int row, int column) {
		int nameColumnIndex = getNameColumnIndex(isNameBeforeValue());
		
		if (column == nameColumnIndex) {
			return false;
		}
        return super.isCellEditable(row, column);
    }

	// use custom componentprovider to the "Value" column.
    public TableCellEditor getCellEditor(int row, int column) {
    	int valueColumnIndex = getValueColumnIndex(isNameBeforeValue());
    	
        if (column == valueColumnIndex) {
        	TableCellEditor tableCellEditor = (rowList.get(row)).getTableCellEditor();
            return tableCellEditor;
        }
        return super.getCellEditor(row, column);
    }

	public TableCellRenderer getCellRenderer(int rowIndex, int columnIndex) {
		
		// As with editors, the value column's renderer is taken from the row object.
		int valueColumnIndex = getValueColumnIndex(isNameBeforeValue());

		if (columnIndex == valueColumnIndex) {
			ConfigTableRow<?> row=null;
			try{
				row = rowList.get(rowIndex);
			}catch(Exception ex){
				System.out.println("HERE?");
			}
			
			TableCellRenderer renderer = row.getTableCellRenderer();
			return renderer;
		}
		return super.getCellRenderer(rowIndex, columnIndex);
	}

	public static void main(String[] args) {
		Map<String, List<String>> schemaMap = new HashMap<String,List<String>>();

		List<String> list; 
		list = new ArrayList<String>();
		list.add("a1"); list.add("a2"); list.add("a3");
		schemaMap.put("a", list);

		list = new ArrayList<String>();
		list.add("b1"); list.add("b2"); list.add("b3");
		schemaMap.put("b", list);
		

		
		WhereTable whereTable = new WhereTable();
		
		whereTable.setSchemaMap(schemaMap);
		
		Map<String,String> whereMap = new HashMap<String,String>();
		
		whereMap.put("a", "a3"); 
		whereMap.put("b", "b2");
		
		whereTable.setWhereMap(whereMap);

		

		JFrame frame = new JFrame("Hello Table!");
		frame.getContentPane().add(whereTable, BorderLayout.CENTER);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setSize(400, 300);
        SwingToolkit.centerWindowOnScreen(frame);
        frame.setVisible(true);	
	}

	public boolean isNameBeforeValue() {
		return nameBeforeValue;
	}

	public void setNameBeforeValue(boolean isNameFirst) {
		this.nameBeforeValue = isNameFirst;
	}

	/**
	 * Model rows are removed from last to first so each removal leaves the remaining indices
	 * unchanged.
	 */
	public void clearRowList() {
		getConfigTableRowList().clear();
		
		int rowCount = model.getRowCount();
		if(rowCount<=0){ return; }
		
		for(int i=rowCount-1; i>=0; i--){
			model.removeRow(i);
		}
	}
	
	
	
	
}
