/*
 * Supplies the row types for a configuration grid, where each row has a name and a selected value,
 * its own Swing cell editor and renderer, and can turn its selection into a map from SQL operator
 * to column-name/value pairs. Rows edited in a modal dialog share PopupCellRendererEditor. It
 * shows the value as text, opens the dialog on a later event-queue turn, writes the result back
 * into the row and stops editing. The nominal row uses a cached combo box and the numeric value
 * row uses a text field that parses doubles. Several renderers also write the rendered value into
 * the row, so painting and selection state are linked, and the display-only rows throw from
 * getWhereMap.
 */
package com.priroto.yeritools.sql;

import com.priroto.yeritools.Range;
import com.priroto.yeritools.sql.SQLToolkit.Operator;
import com.priroto.yeritools.swing.ColumnColorMapper;
import com.priroto.yeritools.swing.ColumnColorMapper.ColumnColorMap;
import com.priroto.yeritools.swing.NumericRangeEditor;
import com.priroto.yeritools.swing.SimpleOKDialog;
import com.priroto.yeritools.swing.SwingToolkit;
import com.priroto.yeritools.swing.SwingToolkit.ResultOption;
import com.priroto.yeritools.swing.WhereTable;
import com.priroto.yeritools.math.StatisticsToolkit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class WhereTableRowToolkit {
	
	/**
	 * Row whose value is a ColumnColorMap edited in a ColumnColorMapper dialog bound to this row's
	 * TableConnection; it only configures display, so getWhereMap throws
	 * UnsupportedOperationException.
	 */
	public static class ColumnColorSelectionConfigTableRow extends AbstractConfigTableRow<ColumnColorMap> {
		
		public class DBColumnColorMapCellRendererEditor extends PopupCellRendererEditor<ColumnColorMap>{

			private static final long serialVersionUID = 1L;
			
			@Override
			protected ColumnColorMap popupEditorBox(Component parent) {
				ColumnColorMap prevDBColumnColorMap = this.getParentConfigTableRow().getSelectedValue();
				
				ColumnColorSelectionConfigTableRow configTableRow = ColumnColorSelectionConfigTableRow.this;
				
				TableConnection tableConnection = configTableRow.getTableConnection();
				ColumnColorMapper editor = new ColumnColorMapper(tableConnection);
				// The dialog starts from the current selection, which may be null.
				editor.setDBColumnColorMap(prevDBColumnColorMap);
				
				ResultOption resultOption = SimpleOKDialog.show(parent, "Map Colors", editor);
				// Any result other than approval returns null, and the popup runner stores that
				// null, so cancelling clears this row's map.
				if(resultOption != ResultOption.APPROVE_OPTION) {
					return null;
				}
				
				ColumnColorMap postDBColumnColorMap = editor.getDBColumnColorMap();
				return postDBColumnColorMap;
			}

			@Override
			public ConfigTableRow<ColumnColorMap> getParentConfigTableRow() {
				return ColumnColorSelectionConfigTableRow.this;
			}
		}
		
		/**
		 * Created lazily and returned by both getTableCellEditor and getTableCellRenderer, so one
		 * object serves both roles for this row.
		 */
		private DBColumnColorMapCellRendererEditor colorCellRendererEditor;
		private TableConnection tableConnection;

		public ColumnColorSelectionConfigTableRow(String name, ColumnColorMap dbColumnColorMap, TableConnection tableConnection) {
			this.setName(name);
			this.setSelectedValue(dbColumnColorMap);
			this.setTableConnection(tableConnection);
		}

		@Override
		public String getStringContent(ColumnColorMap dbColumnColorMap) {
			if(dbColumnColorMap == null){ return null; }
			
	        // The table shows the map's column name; null values never reach here from the popup
	        // renderer, which shows "<Not specified>" for them first.
	        return dbColumnColorMap.getColumnName();
		}

		private DBColumnColorMapCellRendererEditor getCellRendererEditor() {
			if(this.colorCellRendererEditor == null) {
				this.colorCellRendererEditor = new DBColumnColorMapCellRendererEditor();
			}
			
			return this.colorCellRendererEditor;
		}
		@Override
		public TableCellEditor getTableCellEditor() {
			return this.getCellRendererEditor();
		}

		@Override
		public TableCellRenderer getTableCellRenderer() {
			return this.getCellRendererEditor();
		}

		@Override
		public Map<Operator, Map<String, ?>> getWhereMap() {
			throw new UnsupportedOperationException();
		}

		public TableConnection getTableConnection() {
			return tableConnection;
		}

		public void setTableConnection(TableConnection tableConnection) {
			this.tableConnection = tableConnection;
		}
		
	}
	
	/**
	 * Row that picks one string from a fixed list; its where map is a single EQUAL condition keyed
	 * by the row name.
	 */
	public static class NominalConfigTableRow extends AbstractConfigTableRow<String> {

		/**
		 * When true, the combo box gets a leading "<Not specified>" entry, and the renderer leaves
		 * a null value as null instead of choosing the first list entry.
		 */
		private boolean valueNullable = false;
		
		/**
		 * Kept in the order supplied to the constructor; neither constructor sorts it.
		 */
		private List<String> sortedValueList;
		
		private JComboBox comboBox;
		private DefaultCellEditor cellEditor;

		public NominalConfigTableRow(String name, Collection<? extends String> data) {
			this.setName(name);
			
			// Setup values!
			this.sortedValueList = new ArrayList<String>(data);
		}
		
		public NominalConfigTableRow(String name, String[] data) {
			this.setName(name);
			
			// Setup values!
			this.sortedValueList = new ArrayList<String>();
			for(String datum:data) {
				this.sortedValueList.add(datum);
			}
		}

		/**
		 * Built only on the first call, so changing valueNullable or the list afterwards does not
		 * change the items; with the nullable entry, combo index i shows list entry i-1.
		 */
		private JComboBox getComboBox() {
			if(this.comboBox == null) {
				this.comboBox = new JComboBox();
				
				int startIndex = 0;
				if(this.isValueNullable()) {
					this.comboBox.addItem("<Not specified>");
					startIndex ++;
				}
				
				List<? extends String> valueList = this.getSortedValueList();
				for(int i=0; i < valueList.size(); i ++) {
					String value = valueList.get(i);
					this.comboBox.addItem(value);
				}
			}
			return this.comboBox;
		}
		
		protected JComboBox getUpdatedComboBox() {
			JComboBox comboBox = this.getComboBox();
			
			// Update 
			String selectedValue = this.getSelectedValue();
			if(selectedValue != null) {
				// On a non-editable JComboBox, a value missing from the items leaves the previous
				// selection in place.
				comboBox.setSelectedItem(selectedValue);
			}
			
			// If no item is selected, select the first 
			if((comboBox.getSelectedIndex() == -1) && (comboBox.getItemCount() > 0)) {
				comboBox.setSelectedIndex(0);
			}
			
			return comboBox;
		}
		
		@Override
		public TableCellEditor getTableCellEditor() {
			JComboBox comboBox = this.getUpdatedComboBox();
			// One editor is kept, since each DefaultCellEditor adds a listener to the cached combo box.
			if(this.cellEditor == null) { this.cellEditor = new DefaultCellEditor(comboBox); }
			return this.cellEditor;
		}
		
		@Override
		public Map<Operator,Map<String,?>> getWhereMap() {
			Map<Operator, Map<String, ?>> map = new HashMap<SQLToolkit.Operator, Map<String,?>>();
			
			Map<String, String> valueMap = new HashMap<String, String>();
	        
	        String selectedValue = this.getSelectedValue();
	        // A null or "all values" selection returns null rather than an empty map, meaning this
	        // row adds no condition; for example, row "status" with "open" yields {EQUAL: {status:
	        // open}}.
	        if((selectedValue == null) || (WhereTable.isAllValueSelection(selectedValue))){ return null; }
	        
	        valueMap.put(this.getName(), selectedValue);
	        map.put(Operator.EQUAL, valueMap);
			return map;
		}

		@Override
		public TableCellRenderer getTableCellRenderer() {
			// Creates a new renderer on each call, and this renderer changes the row's state while
			// painting.
			return new DefaultTableCellRenderer(){

				private static final long serialVersionUID = 1L;

				@Override
				public Component getTableCellRendererComponent(JTable table,
						Object value, boolean isSelected, boolean hasFocus,
						int row, int column) {

					String content = null;
					
					NominalConfigTableRow nominalConfigTableRow = NominalConfigTableRow.this;
					// A null value on a non-nullable row selects list entry 0 and renders it; an
					// empty list makes that get(0) throw IndexOutOfBoundsException.
					if((value == null) && (!nominalConfigTableRow.isValueNullable())){
						nominalConfigTableRow.setSelectedIndex(0);
						value = nominalConfigTableRow.getSelectedValue();
					}
					
					// If the value given as parameter differs from the row's selected value, update the row's selected value
					String prevSelectedValue = nominalConfigTableRow.getSelectedValue();
					if((prevSelectedValue == null) || (!prevSelectedValue.equals(value))) {
						nominalConfigTableRow.setSelectedValue((String) value);
					}
					
					// Only a nullable row can reach this branch with a null value.
					if(value == null){
						content = "<Not specified>";
					} else {
						content = (String) value;
					}
					
					return super.getTableCellRendererComponent(table, content, isSelected, hasFocus, row, column);
				}
			};
		}
		
		public List<? extends String> getSortedValueList() {
			return this.sortedValueList;
		}
		
		/**
		 * The index refers to the value list, not the combo box, whose indexes are one higher when
		 * the nullable entry is present.
		 */
		public void setSelectedIndex(int index) {
			this.setSelectedValue(this.sortedValueList.get(index));
		}

		@Override
		public String getStringContent(String s) {
			return s;
		}

		public boolean isValueNullable() {
			return valueNullable;
		}

		public void setValueNullable(boolean valueNullable) {
			this.valueNullable = valueNullable;
		}
	}

	/**
	 * Row that restricts a numeric column to a closed range chosen in a dialog bounded by the
	 * data's min/max; a null range means no restriction.
	 */
	public static class NumericRangeConfigTableRow extends AbstractConfigTableRow<Range> {
		
		public class NumericRangeCellRendererEditor extends PopupCellRendererEditor<Range> {

			private static final long serialVersionUID = 1L;
			
			@Override
			protected Range popupEditorBox(Component parent) {
				NumericRangeConfigTableRow configTableRow = NumericRangeConfigTableRow.this;
				
				NumericRangeEditor editor = new NumericRangeEditor();
				// The full data span sets the editor's bounds and is also the starting range when
				// nothing is selected yet.
				Range minmaxRange = new Range(configTableRow.getMinMax());
				editor.setMinMaxRange(minmaxRange);
				
				Range resultRange = configTableRow.getSelectedValue();
				if(resultRange == null){
					editor.setRange(minmaxRange);
				} else {
					editor.setRange(resultRange);
				}
				
				ResultOption option = SimpleOKDialog.show(parent, "Set range", editor);
				// Cancelling returns null, which the popup runner stores, so the row goes back to
				// no restriction.
				if(option != ResultOption.APPROVE_OPTION){ return null; }
				
				// A range covering the whole min/max span means no restriction
				Range range = editor.getRange();
				if(minmaxRange.equals(range)){ range = null; }
				return range;
			}

			@Override
			public ConfigTableRow<Range> getParentConfigTableRow() {
				return NumericRangeConfigTableRow.this;
			}
		}
		
		/**
		 * Computed once from the constructor data by StatisticsToolkit.getMinMax and read by each
		 * dialog.
		 */
		private double[] minmax;
		private NumericRangeCellRendererEditor rowCellRendererEditor;
		
		public NumericRangeConfigTableRow(String name, Collection<? extends String> data) {
			this.setName(name);
			
			// Setup values!
			this.minmax = StatisticsToolkit.getMinMax(data);
		}
		
		public double[] getMinMax(){
			return this.minmax;
		}
		
		@Override
		public Map<Operator,Map<String,?>> getWhereMap() {
			Map<Operator, Map<String, ?>> map = new HashMap<SQLToolkit.Operator, Map<String,?>>();
			
	        Range range = this.getSelectedValue();
	        // No range means no condition, and null is returned.
	        if(range == null){ return null; }
	        
	        Map<String, Double> valueMap = new HashMap<String, Double>();
	        valueMap.put(this.getName(), range.getStart());
	        // For example, name "age" with range 18 to 65 gives {GREATER_THAN_OR_EQUAL_TO: {age:
	        // 18.0}, LESS_THAN_OR_EQUAL_TO: {age: 65.0}}.
	        map.put(Operator.GREATER_THAN_OR_EQUAL_TO, valueMap);

	        // A fresh map for the upper bound keeps the start value stored under the first
	        // operator from being overwritten.
	        valueMap = new HashMap<String, Double>();
	        valueMap.put(this.getName(), range.getEnd());
	        map.put(Operator.LESS_THAN_OR_EQUAL_TO, valueMap);
	        
	        return map;
		}
		
		private NumericRangeCellRendererEditor getCellRendererEditor() {
			if(this.rowCellRendererEditor == null) {
				this.rowCellRendererEditor = new NumericRangeCellRendererEditor();
			}
			
			return this.rowCellRendererEditor;
		}

		@Override
		public TableCellEditor getTableCellEditor() {
			return this.getCellRendererEditor();
		}

		@Override
		public TableCellRenderer getTableCellRenderer() {
			return this.getCellRendererEditor();
		}

		@Override
		public String getStringContent(Range range) {
			if(range == null){ return null; }
			return range.getRangeString();
		}
	}
	
	/**
	 * Row holding one typed double; its where map is always an EQUAL condition built from the
	 * editor's current text, never null.
	 */
	public static class NumericValueConfigTableRow extends AbstractConfigTableRow<Double> {
		
		/**
		 * One text field is both the editor and the renderer component, so the renderer ignores
		 * the cell value and shows whatever the field holds.
		 */
		public static class NumericValueCellRendererEditor
			extends AbstractCellEditor implements TableCellEditor, TableCellRenderer {

			private static final long serialVersionUID = 1L;
			
			private JTextField textField;

	        public NumericValueCellRendererEditor() {
	            this.textField = new JTextField();
	            this.yeriInit();
	        }

	        private void yeriInit() {
	        	
			}
	        
        	/**
        	 * Last successfully parsed number, starting at 0.0; it is returned and shown whenever
        	 * new text fails to parse.
        	 */
        	private double prevValue = 0.0d;

			@Override
	        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
	        	String string = (value == null) ? null : value.toString();
	            if (string == null) {
	                // A null cell value shows an error and returns the field without changing its
	                // text.
	                JOptionPane.showMessageDialog(this.textField, 
	                        "Input value is null!", "NullPointerException", 
	                        JOptionPane.ERROR_MESSAGE);
	                return this.textField;
	            }
	            
	            String valueString = string.trim();
	            
	            double doubleValue = 0.0d;
	            try{
	                // On a parse failure prevValue keeps its last good value and the field is
	                // reset to it; for example, with prevValue 2.5, the input "abc" shows a dialog
	                // and the field then shows "2.5".
	                doubleValue = Double.parseDouble(valueString);
	                this.prevValue = doubleValue;

	            } catch (NumberFormatException ex){
	                JOptionPane.showMessageDialog(this.textField, 
	                        "Value should be a number not '" + valueString + "'", 
	                        "Invalid Value", JOptionPane.ERROR_MESSAGE);
	            }
	            this.textField.setText(Double.toString(this.prevValue));
	            
	            return this.textField;
	        }
	        
	        @Override
	        public Object getCellEditorValue() {
	        	String newValueString = this.textField.getText();
	        	if(newValueString == null){ return this.prevValue; }
	        	newValueString = newValueString.trim();
	        	
	        	if(newValueString.equals(this.prevValue)){ return this.prevValue; }
	            
                double doubleValue;
				try {
					// For example, " 3 " is trimmed to "3" and stored as 3.0, while "x" shows a
					// dialog and the previous number is returned.
					doubleValue = Double.parseDouble(newValueString);
					this.prevValue = doubleValue;

				} catch (NumberFormatException ex) {
					JOptionPane.showMessageDialog(this.textField, "Value should be a number not '" + newValueString + "'",
							"Invalid Value", JOptionPane.ERROR_MESSAGE);
				}

	            return this.prevValue;
	        }

			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
					int row, int column) {
				return this.textField;
			}
		}
		
		private boolean valueNullable = false;
		/**
		 * One editor per row; getWhereMap reads this editor's text, not the row's selected value.
		 */
		private NumericValueCellRendererEditor editor = new NumericValueCellRendererEditor();
		
		public NumericValueConfigTableRow(String name) {
			this.setName(name);
		}

		@Override
		public TableCellEditor getTableCellEditor() {
			return this.editor;
		}
		
		@Override
		public Map<Operator,Map<String,?>> getWhereMap() {
			Map<Operator, Map<String, ?>> map = new HashMap<SQLToolkit.Operator, Map<String,?>>();
			
			Map<String, String> valueMap = new HashMap<String, String>();
	        
	        // Calling getCellEditorValue here re-parses the field, so it can show an error dialog
	        // and update prevValue; the number is stored as a string, so 3.0 becomes "3.0".
	        String selectedValue = Double.toString(((Double) this.editor.getCellEditorValue()).doubleValue());
	        valueMap.put(this.getName(), selectedValue);
	        map.put(Operator.EQUAL, valueMap);
	        
			return map;
		}

		@Override
		public TableCellRenderer getTableCellRenderer() {
			return this.editor;
		}

		@Override
		public String getStringContent(Double d) {
			// A null argument throws NullPointerException when it is unboxed.
			return Double.toString(d);
		}

		public boolean isValueNullable() {
			return valueNullable;
		}

		public void setValueNullable(boolean valueNullable) {
			this.valueNullable = valueNullable;
		}
	}
	
	/**
	 * Base editor and renderer for rows whose value is set in a modal dialog; every read and write
	 * goes through the parent row, so the row's selected value is the only store.
	 */
	public static abstract class PopupCellRendererEditor<T>
			extends AbstractCellEditor implements TableCellEditor, TableCellRenderer {

		private static final long serialVersionUID = 1L;

		public void setResultOfTableRow(T result) {
			this.getParentConfigTableRow().setSelectedValue(result);
		}

		public T getResultOfTableRow() {
			return this.getParentConfigTableRow().getSelectedValue();
		}
		
		public String getStringContent(T t) {
			return this.getParentConfigTableRow().getStringContent(t);
		}
		
		/**
		 * Returns the new value, or null when the dialog is dismissed, except where a subclass
		 * keeps the previous value.
		 */
		abstract protected T popupEditorBox(Component parent);
		abstract public ConfigTableRow<T> getParentConfigTableRow();

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

			// Besides building the text field, this call stores the incoming cell value in the
			// row.
			final Component component = this.getTableCellRendererComponent(value);
			// Open the popup editor once the cell editor component is in place
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					// The dialog result, including null on cancel, overwrites the row's value;
					// fireEditingStopped then leads the table to read getCellEditorValue, which
					// returns that row value.
					T result = PopupCellRendererEditor.this.popupEditorBox(component);
					PopupCellRendererEditor.this.setResultOfTableRow(result);
					PopupCellRendererEditor.this.fireEditingStopped();
				}
			});
			return component;
		}

		@Override
		public T getCellEditorValue() {
			// Returns the row's value rather than anything typed into the text field.
			return this.getResultOfTableRow();
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			
			return getTableCellRendererComponent(value);
		}

		@SuppressWarnings("unchecked")
		protected Component getTableCellRendererComponent(Object value){
			T t = (T) value;
			
			String content = null;
			if(value == null){
				content = "<Not specified>";
			} else {
				content = PopupCellRendererEditor.this.getStringContent(t);
			}
			
			// Every paint copies the cell value into the row, keeping the row in step with the
			// table model; a new text field is created on each call.
			PopupCellRendererEditor.this.setResultOfTableRow(t);
			JTextField textField = new JTextField(content);
			return textField;
		}
		
	}
	
	/**
	 * Row holding one Color picked with JColorChooser; display-only, so getWhereMap throws
	 * UnsupportedOperationException.
	 */
	public static class SingleColorConfigTableRow extends AbstractConfigTableRow<Color> {
		
		public class ColorCellRendererEditor extends PopupCellRendererEditor<Color>{

			private static final long serialVersionUID = 1L;
			
			@Override
			protected Color popupEditorBox(Component parent) {
				Color prevColor = this.getParentConfigTableRow().getSelectedValue(); 
				Color newColor = JColorChooser.showDialog(parent, "Choose Color", prevColor);
				// JColorChooser returns null on cancel, and keeping the previous colour means
				// cancelling leaves the selection unchanged, unlike the other popup rows.
				newColor = (newColor == null) ? prevColor: newColor;
				return newColor;
			}
			
			@Override
			public Component getTableCellRendererComponent(JTable table,
					Object value, boolean isSelected, boolean hasFocus, int row,
					int column) {
				// Non-Color values, including null, fall back to the text renderer, which shows
				// "<Not specified>" for null.
				if(! (value instanceof Color)){ return super.getTableCellRendererComponent(value); }

				Color color = (Color) value;				
				this.setResultOfTableRow(color);
				
				// The cell is painted as a plain panel filled with the colour, with no text.
				JPanel panel = new JPanel();
				panel.setBackground(color);
				
				return panel;
			}

			@Override
			public ConfigTableRow<Color> getParentConfigTableRow() {
				return SingleColorConfigTableRow.this;
			}
		}
		
		private ColorCellRendererEditor colorCellRendererEditor;
		
		public SingleColorConfigTableRow(String name, Color color) {
			this.setName(name);
			
			// A null colour becomes gray, so the row always starts with a value.
			color = (color == null) ? Color.GRAY: color;
			this.setSelectedValue(color);
		}

		@Override
		public String getStringContent(Color color) {
			if(color == null){ return null; }
			
	        // getRGB packs alpha and RGB into one int; for example, Color.WHITE gives -1.
	        return Integer.toString(color.getRGB());
		}
		
		private ColorCellRendererEditor getCellRendererEditor() {
			if(this.colorCellRendererEditor == null) {
				this.colorCellRendererEditor = new ColorCellRendererEditor();
			}
			
			return this.colorCellRendererEditor;
		}
		
		@Override
		public ColorCellRendererEditor getTableCellEditor() {
			return this.getCellRendererEditor();
		}

		@Override
		public TableCellRenderer getTableCellRenderer() {
			return this.getCellRendererEditor();
		}
		
		@Override
		public Map<Operator, Map<String, ?>> getWhereMap() {
			throw new UnsupportedOperationException();
		}
	}
	
	/**
	 * Row holding a TimestampDescription edited in a TimestampDescriptionConfigPanel, with column
	 * choices taken from the constructor data; display-only, so getWhereMap throws.
	 */
	public static class TimestampParserConfigTableRow extends AbstractConfigTableRow<TimestampDescription> {
		
		public class TimestampParserCellRendererEditor extends PopupCellRendererEditor<TimestampDescription> {

			private static final long serialVersionUID = 1L;

			@Override
			protected TimestampDescription popupEditorBox(Component parent) {
				TimestampParserConfigTableRow.TimestampParserCellRendererEditor rendererEditor = TimestampParserCellRendererEditor.this;
				
				TimestampParserConfigTableRow configTableRow = TimestampParserConfigTableRow.this;
				
				TimestampDescriptionConfigPanel ui = new TimestampDescriptionConfigPanel();
				
				List<String> columnNames = configTableRow.getSortedColumnNames();
				if(columnNames == null){ throw new IllegalArgumentException("ColumnNames is null"); }
				// The panel is offered the column names in the order supplied to the constructor.
				ui.setColumnObjects(columnNames.toArray(new String[0]));
				
				TimestampDescription prevTimestampDescription = rendererEditor.getResultOfTableRow();
				// A previous description pre-fills the panel; otherwise the panel starts from its
				// own defaults.
				if(prevTimestampDescription != null){
					ui.setDescription(prevTimestampDescription);
				}
				
				ResultOption option = SimpleOKDialog.show(parent, "Set range", ui);
				// Cancelling returns null, which the popup runner stores, clearing the
				// description.
				if(option != ResultOption.APPROVE_OPTION){ return null; }
				
				TimestampDescription postTimestampDescription = ui.getDescription();
				return postTimestampDescription;
			}

			@Override
			public ConfigTableRow<TimestampDescription> getParentConfigTableRow() {
				return TimestampParserConfigTableRow.this;
			}
		}
		
		private TimestampParserCellRendererEditor timestampParserCellRendererEditor;
		private List<String> sortedColumnNames;
		
		public TimestampParserConfigTableRow(String name, Collection<? extends String> data) {
			this.setName(name);

			// Setup values!
			this.sortedColumnNames = new ArrayList<String>(data);
		}

		@Override
		public String getStringContent(TimestampDescription timestampDescription) {
			if(timestampDescription == null){ return null; }
			
	        return timestampDescription.getDescription();
		}

		private TimestampParserCellRendererEditor getCellRendererEditor() {
			if(this.timestampParserCellRendererEditor == null) {
				this.timestampParserCellRendererEditor = new TimestampParserCellRendererEditor();
			}
			
			return this.timestampParserCellRendererEditor;
		}

		@Override
		public TableCellEditor getTableCellEditor() {
			return this.getCellRendererEditor();
		}

		@Override
		public TableCellRenderer getTableCellRenderer() {
			return this.getCellRendererEditor();
		}
		
		@Override
		public Map<Operator, Map<String, ?>> getWhereMap() {
			throw new UnsupportedOperationException();
		}
		
		public List<String> getSortedColumnNames(){
			return this.sortedColumnNames;
		}
	}
	
	
	/**
	 * Shared holder for a row's name and selected value; setSelectedValue takes Object and casts
	 * without a check, so a value of the wrong type is stored silently and fails only where it is
	 * later used as T.
	 */
	public static abstract class AbstractConfigTableRow<T> implements ConfigTableRow<T> {
		private String name;

		private T t;

		@Override
		@SuppressWarnings("unchecked")
		public void setSelectedValue(Object t){
			this.t = (T) t;
		}
		@Override
		public T getSelectedValue(){
			return this.t;
		}
		
		@Override
		public String getName() {
			return this.name;
		}
		public void setName(String name){
			this.name = name;
		}
	}

	public static void main(String[] args) {
		test();
	}
	
	/**
	 * Shows a grid with one white colour row in a 400 by 300 test frame.
	 */
	private static void test() {
		WhereTable whereTable = new WhereTable();
		
		SingleColorConfigTableRow colorConfigTableRow = new SingleColorConfigTableRow("Color", Color.WHITE);
		
		whereTable.addConfigTableRow(colorConfigTableRow);
		SwingToolkit.createTestFrame("Color tester", whereTable, new Dimension(400,300)).showFrame();
	}

	/**
	 * Contract the grid uses for each row: name, editor, renderer, value, display text, and a map
	 * of operator to column name to value, where the implementations here return null for no
	 * condition.
	 */
	public static interface ConfigTableRow<T> {
		abstract public String getName();
		
		abstract public TableCellEditor getTableCellEditor();
		abstract public TableCellRenderer getTableCellRenderer();
		
		abstract public T getSelectedValue();
		abstract public void setSelectedValue(Object t);
		
		abstract public String getStringContent(T t);
		abstract public Map<Operator,Map<String,?>> getWhereMap();
	}
	
}
