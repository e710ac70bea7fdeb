/*
 * Holds a grid of doubles with named columns and named rows for a Swing table, and turns it into a
 * JFreeChart CategoryDataset. Each RowData is an inner instance sized from the enclosing model's
 * column count, so columns must be set before rows are created. createCategoryDataset can sort the
 * rows in place with a WeightedComparator and scale each cell through that comparator's
 * ColumnValueBooster. It uses column names as the dataset's row keys and row names as its column
 * keys.
 */
package com.priroto.yeritools.visualization.jfreechart.lib.model;

import com.priroto.yeritools.collections.NamedComparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

public class CategoryTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;

	public class RowData {
		//row format=Name + Data 
		private String name;
		private double[] data;
		
		private RowData() {
			this("Row");
		}
		
		public RowData(String name) {
			setName(name);
			// New rows start with every cell at 0.0.
			data = new double[CategoryTableModel.this.getColumnCount()];
		}
		
		public RowData(String name, double[] data) {
			int dataLength = data.length;
			int columnCount = CategoryTableModel.this.getColumnCount(); 
			// An array whose length differs from the model's column count is rejected, and an
			// accepted one is copied so the caller's array is not shared.
			if(dataLength!=columnCount) {
				throw new RuntimeException("dataLength("+data.length+") and columnCount("+columnCount+") is different!");
			}
			setName(name);
			this.data = Arrays.copyOf(data, data.length);
		}
		
		public double getValueAt(String colName) {
			return data[getColumnIndex(colName)];
		}
		
		public double getValueAt(int index) {
			return data[index];
		}
		
		public void setValueAt(double d, int index) {
			data[index] = d;
		}
		
		public String getName() {return name;}
		
		public void setName(String name) {this.name = name;}
		
		/**
		 * Returns the row's own array, so writes through it change the model.
		 */
		public double[] getData() {return data;}
		
		public void setData(double[] data) {this.data = Arrays.copyOf(data, data.length);}
		
		public double getWeightedSum(ColumnValueBooster booster) {
			double sum=0.0d;
			// Each cell is multiplied by its column's coefficient before summing: cells 2 and 3
			// under coefficients 1.0 and 2.0 give 2 + 6 = 8.
			for(int i=0;i<data.length;i++) {
				sum += booster.boost(CategoryTableModel.this.getColumnName(i), data[i]);
			}
			return sum;
		}
	}
	
	private String[] cols = null;
	private List<RowData> data = null;
	
	public CategoryTableModel(String[] columnNames) {
		cols = Arrays.copyOf(columnNames, columnNames.length);
		data = new ArrayList<RowData>();
	}
	
	public void createAndAddRowData(int count) {
		for(int i=0;i<count;i++) {
			// Rows are named "0" through count-1 and hold zeros.
			addRowData(new RowData(Integer.toString(i)));
		}
	}
	
	public static abstract class WeightedComparator implements NamedComparator<RowData> {
		private ColumnValueBooster booster;
		
		public ColumnValueBooster getBooster() {return booster;}
		
		public void setBooster(ColumnValueBooster booster) {this.booster = booster;}
	
		public abstract String getName();
		
	}
	
	public void setColumnNames(String[] cols) {this.cols = Arrays.copyOf(cols, cols.length);}
	public void setRowNames(String[] rows) {
		// Renames existing rows by position, and the number of names must equal the row count.
		if(rows.length!=data.size()) {throw new IllegalArgumentException("The length of two arguments are different! '"+rows.length+"' and '"+data.size()+"'");}
		
		for(int i=0;i<rows.length;i++) {
			RowData rowData = data.get(i);
			rowData.setName(rows[i]);
		}
	}
	
	public int getColumnIndex(String colName) {
		for(int i=0;i<cols.length;i++) {
			String name = cols[i];
			// Returns the first matching column, or -1 when no name matches.
			if(!name.equals(colName)) {continue;}
			return i;
		}
		return -1;
	}
	
	@Override
	public String getColumnName(int i) {
		// Without names, the model falls back to AbstractTableModel's generated column names.
		if(cols==null) {return super.getColumnName(i);}
		return cols[i];
	}
	
	public RowData getRowData(int i) {return data.get(i);}
	
	public String getRowName(int i) {return getRowData(i).getName();}

	public int getColumnCount() {
		if(cols==null) {new RuntimeException("Column name is null!");}
		return cols.length;
	}

	public int getRowCount() {return data.size();}

	public void addRowData(RowData rowData) {data.add(rowData);}

	@Override
	public void setValueAt(Object item, int rowIndex, int columnIndex) {
		if(!(item instanceof Number)) {throw new IllegalArgumentException("The data type of CategoryTableModel must be Double not " + item.getClass().getName());}
		
		// Any Number is accepted and stored as its double value.
		data.get(rowIndex).setValueAt( ((Number)item).doubleValue(), columnIndex );
	}

	@Override
	public Double getValueAt(int rowIndex, int columnIndex) {
		return data.get(rowIndex).getData()[columnIndex];
	}
	
	public CategoryDataset createCategoryDataset() {
		return createCategoryDataset(null);
	}
	
	public CategoryDataset createCategoryDataset(WeightedComparator c) {
		ColumnValueBooster booster=null;
		if(c!=null) {
			booster = c.getBooster();
			// Sorting reorders this model's own row list, so the table keeps the new row order
			// after the call.
			Collections.sort(this.data, c);
		}

		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		int rowCount = getRowCount();
		int colCount = getColumnCount();
		for (int i=0; i<rowCount; i++) {
			String rowName = getRowName(i);
			// Rows with no name are left out of the dataset.
			if(rowName==null) {continue;}
			 
			for (int j=0; j<colCount; j++) {
				Number n = getValueAt(i, j);
				String tagName = getColumnName(j);
				double newValue;
				if(booster!=null) {
					newValue = booster.boost(tagName, n);
				}
				else {
					newValue = n.doubleValue();
				}
				
				// Cells under a null column name are skipped.
				if(tagName==null) {continue;}
				dataset.addValue(newValue, tagName, rowName);
			}
		}
		return dataset;
	}

}
