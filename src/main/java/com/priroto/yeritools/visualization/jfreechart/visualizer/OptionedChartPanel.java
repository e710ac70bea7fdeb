/*
 * Swing panel that lets a user pick one of several database tables and a chart type, edit that
 * chart's options and row conditions, and render the chart. Construction builds the components and
 * fills the table selector in the same order as the tableConnections list, so a combo index
 * doubles as a list index. It then wires the listeners and loads the first table. Picking a chart
 * type, or pressing Set on a different table, creates a fresh OptionManager.ChartOption bound to
 * the selected connection and shows its config panel; a table change also rebuilds the where
 * table's schema from the database. Update Chart copies the option's UI state into memory, hands
 * it the where table's conditions, and puts the resulting chart, or a message panel, in the
 * right-hand area.
 */
package com.priroto.yeritools.visualization.jfreechart.visualizer;

import com.priroto.yeritools.collections.AlphaNumericComparator;
import com.priroto.yeritools.collections.CollectionsToolkit;
import com.priroto.yeritools.sql.SQLToolkit;
import com.priroto.yeritools.sql.TableConnection;
import com.priroto.yeritools.swing.AlertDialog;
import com.priroto.yeritools.swing.MessagePanel;
import com.priroto.yeritools.swing.WhereTable;
import com.priroto.yeritools.visualization.jfreechart.lib.model.option.OptionManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JScrollBar;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class OptionedChartPanel extends javax.swing.JPanel implements
		TableModelListener {
	private static final long	serialVersionUID	= 1L;

	
	/**
	 * Kept parallel to connectionComboBox's items: entry i here is the connection whose table name
	 * is item i in the combo.
	 */
	private List<TableConnection>	tableConnections	= new ArrayList<TableConnection>();

	/**
	 * The option currently shown in optionsPanel; it is replaced whenever the chart type or the
	 * table changes, and repaintChart reads it.
	 */
	private OptionManager.ChartOption	chartOption;

	/**
	 * Given to every new chart option through setName, so each option created for this panel
	 * carries the same name.
	 */
	private String	chartPanelName;
	
	/**
	 * Maps the combo's selected index straight into tableConnections, which relies on both being
	 * filled together; index -1 (nothing selected) or an index past the list's end yields null.
	 */
	public TableConnection getCurrentTableConnection() {
		int index = connectionComboBox.getSelectedIndex();
		if(!(index>=0 && index<tableConnections.size())) return null;
		
		return tableConnections.get(index);
	}

	/**
	 * Appends each connection and its table name in the same step to keep the list and the combo
	 * index-aligned, then refreshes whether the selector is usable.
	 */
	public void addTableConnections(TableConnection[] tableConnections) {
		for(int i=0; i<tableConnections.length; i++) {
			TableConnection tableConnection = tableConnections[i];
			this.tableConnections.add(tableConnection);			
			String tableName = tableConnection.getTableName();
			this.connectionComboBox.addItem(tableName);
		}
		
		updateConnectionButtons();
	}

	/**
	 * Any exception while building the demo is printed and ends the process with a nonzero exit
	 * status.
	 */
	public static void main(String[] args) {
		try {
			excelRun();
		} catch(Exception ex) {
			ex.printStackTrace();
			System.exit(-1);
		}
	}	

	/**
	 * Opens a spreadsheet file as a database, makes one TableConnection per table found in it, and
	 * shows a panel named after the file in a 1024 by 768 test frame.
	 */
	private static void excelRun() throws SQLException {
		java.io.File testFolder = new java.io.File("C:/user/work/courses/200808/course/visualization_DoctorPatient/");
		java.io.File file = new java.io.File(testFolder, "Combine_LIWC_basicchartdata.xls");
		
		String dbURLString = SQLToolkit.getExcelURL(file);
		java.sql.Connection con = java.sql.DriverManager.getConnection(dbURLString);
		TableConnection[] tableConnections = SQLToolkit.getTableConnections(con).toArray(new TableConnection[0]);

		OptionedChartPanel ocp =  new OptionedChartPanel(tableConnections, file.getName());

		com.priroto.yeritools.swing.SwingToolkit.createTestFrame(ocp, new java.awt.Dimension(1024, 768)).showFrame();	
	}

	/**
	 * Both the selector and the Set button are enabled only when there are at least two tables;
	 * with a single table, e.g. from the one-connection constructor, there is nothing to switch
	 * to.
	 */
	private void updateConnectionButtons() {
		this.connectionComboBox.setEnabled(this.connectionComboBox.getItemCount()>1);
		this.bChangeTable.setEnabled(this.connectionComboBox.getItemCount()>1);
	}

	/**
	 * Demo that opens a database on localhost with user credentials and shows a panel over three
	 * of its tables.
	 */
	public static void test1() throws SQLException {
		String dbURLString = SQLToolkit.getMySQLURL("localhost", "slashdot");
		java.sql.Connection con = java.sql.DriverManager
				.getConnection(dbURLString, "root", "<password>");
		TableConnection[] tableConnections = new TableConnection[] {
				new TableConnection(con, "articles"),
				new TableConnection(con, "authors"),
				new TableConnection(con, "comments"), };

		OptionedChartPanel ocp = new OptionedChartPanel(tableConnections,
				"Slashdot Articles");

		com.priroto.yeritools.swing.SwingToolkit.createTestFrame(ocp,
				new java.awt.Dimension(1024, 768)).showFrame();
	}

	/**
	 * Demo that opens a single sheet of a spreadsheet file as the only table.
	 */
	public static void test2() throws SQLException {
		String dbURLString = SQLToolkit
				.getExcelURL(new java.io.File(
						"C:/user/projects/summarization/sample_data/testdata/db_side_100.xls"));
		java.sql.Connection con = java.sql.DriverManager
				.getConnection(dbURLString);
		TableConnection[] tableConnections = new TableConnection[] {
				new TableConnection(con, "db_side_100$"), };

		OptionedChartPanel ocp = new OptionedChartPanel(tableConnections,
				"Simple LEGSIM");

		com.priroto.yeritools.swing.SwingToolkit.createTestFrame(ocp,
				new java.awt.Dimension(1024, 768)).showFrame();
	}

	/** Creates new form OptionedChartPanel */
	public OptionedChartPanel(TableConnection tableConnection, String name) {
		// Wraps the single connection in a one-element array, so the table selector holds one item
		// and stays disabled.
		this(new TableConnection[] { tableConnection }, name);
	}

	/**
	 * initComponents must run first because it creates the combos that addTableConnections fills.
	 */
	public OptionedChartPanel(TableConnection[] tableConnections, String name) {
		initComponents();
		addTableConnections(tableConnections);
		// The name must be set before yeriInit, because yeriInit creates chart options and
		// setChartOption passes this name to each one.
		this.chartPanelName = name;
		yeriInit();
	}

	/**
	 * Copies the collection into an array in iteration order, and that order becomes the order of
	 * the table selector.
	 */
	public OptionedChartPanel(Collection<? extends TableConnection> tableConnections, String name) {
		this(tableConnections.toArray(new TableConnection[0]), name);
	}

	/** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Layout: a horizontal split puts the table selector and a scrollable settings column on
        // the left and chartMainPanel, which receives the rendered chart, on the right.
        jSplitPane1 = new javax.swing.JSplitPane();
        chartMainPanel = new javax.swing.JPanel();
        jSplitPane2 = new javax.swing.JSplitPane();
        jPanel2 = new javax.swing.JPanel();
        connectionComboBox = new javax.swing.JComboBox();
        jLabel2 = new javax.swing.JLabel();
        bChangeTable = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        jPanel1 = new javax.swing.JPanel();
        conditionsPanel = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        chartNamesComboBox = new javax.swing.JComboBox();
        optionsPanel = new javax.swing.JPanel();
        bUpdateChart = new javax.swing.JButton();
        othersPanel = new javax.swing.JPanel();
        cbShowNull = new javax.swing.JCheckBox();
        jLabel3 = new javax.swing.JLabel();
        jButton1 = new javax.swing.JButton();

        setLayout(new java.awt.BorderLayout());

        // Places the divider 150 pixels from the left edge.
        jSplitPane1.setDividerLocation(150);
        chartMainPanel.setLayout(new java.awt.BorderLayout());

        jSplitPane1.setRightComponent(chartMainPanel);

        jSplitPane2.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        jLabel2.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabel2.setText("Tables:");

        bChangeTable.setText("Set");

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(connectionComboBox, 0, 70, Short.MAX_VALUE)
                    .addComponent(jLabel2))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(bChangeTable)
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel2)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(connectionComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(bChangeTable))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jSplitPane2.setTopComponent(jPanel2);

        conditionsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Conditions"));
        conditionsPanel.setLayout(new java.awt.BorderLayout());

        jLabel1.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabel1.setText("Chart Type:");

        optionsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Options"));
        optionsPanel.setLayout(new java.awt.BorderLayout());

        bUpdateChart.setText("Update Chart");

        othersPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Others"));
        cbShowNull.setSelected(true);
        cbShowNull.setText("Show Null Value?");
        cbShowNull.setEnabled(false);
        jLabel3.setText("Label order:");

        jButton1.setText("View");
        jButton1.setEnabled(false);

        javax.swing.GroupLayout othersPanelLayout = new javax.swing.GroupLayout(othersPanel);
        othersPanel.setLayout(othersPanelLayout);
        othersPanelLayout.setHorizontalGroup(
            othersPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(othersPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(othersPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(othersPanelLayout.createSequentialGroup()
                        .addComponent(jLabel3)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 60, Short.MAX_VALUE)
                        .addComponent(jButton1))
                    .addComponent(cbShowNull))
                .addContainerGap())
        );
        othersPanelLayout.setVerticalGroup(
            othersPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(othersPanelLayout.createSequentialGroup()
                .addGroup(othersPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(jButton1))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cbShowNull))
        );
        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(conditionsPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 207, Short.MAX_VALUE)
                    .addComponent(optionsPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 207, Short.MAX_VALUE)
                    .addComponent(chartNamesComboBox, 0, 207, Short.MAX_VALUE)
                    .addComponent(jLabel1)
                    .addComponent(othersPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(bUpdateChart, javax.swing.GroupLayout.Alignment.TRAILING))
                .addContainerGap())
        );
        // In the settings column only the conditions panel is given room to grow vertically, so
        // any extra height goes to the where table.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(chartNamesComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(optionsPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(conditionsPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 156, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(othersPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(bUpdateChart)
                .addContainerGap())
        );
        jScrollPane1.setViewportView(jPanel1);

        jSplitPane2.setRightComponent(jScrollPane1);

        jSplitPane1.setLeftComponent(jSplitPane2);

        add(jSplitPane1, java.awt.BorderLayout.CENTER);

    }//GEN-END:initComponents
	
	/**
	 * Field initializers run before the constructor body, so this table already exists when
	 * yeriInit attaches it and registers as its listener.
	 */
	private WhereTable whereTable = new WhereTable();
	
	/**
	 * The option is stored before changeConfigurePanel runs because that method reads
	 * this.chartOption.
	 */
	private void setChartOption(OptionManager.ChartOption chartOption) {
		this.chartOption = chartOption;
		
		this.chartOption.setName(chartPanelName);
		
		// This may be null when the panel was built with no connections.
		chartOption.setTableConnection(this.getCurrentTableConnection());
		
		changeConfigurePanel();
	}
	
	/**
	 * Swaps in the new option's config panel; revalidate is needed so the layout picks up the
	 * replaced child.
	 */
	private void changeConfigurePanel() {
		this.optionsPanel.removeAll();
		Component configurePanel = this.chartOption.getConfigPanel();
		this.optionsPanel.add(configurePanel);
		this.optionsPanel.revalidate();		
	}
	
	
	
	/**
	 * Builds a new option for whichever chart type name is selected; being protected, a subclass
	 * can change how the option is chosen.
	 */
	protected OptionManager.ChartOption createNewCurrentChartOption() {
		String chartTypeName = (String)this.chartNamesComboBox.getSelectedItem();
		return OptionManager.createChartOption(chartTypeName);
	}

	/**
	 * Chart type names are added before the listener is attached, so filling the combo creates no
	 * chart options.
	 */
	private void yeriInit() {
		for(String chartTypeName : OptionManager.getAvailableChartTypeNames()) {
			this.chartNamesComboBox.addItem(chartTypeName); 
		}
		// Any Exception from setChartOption is printed and rethrown unchecked; an Error is printed
		// and rethrown as is.
		this.chartNamesComboBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				OptionManager.ChartOption currentChartOption = createNewCurrentChartOption();
				try {
					setChartOption(currentChartOption);
				} catch(Exception ex) {
					ex.printStackTrace();
					throw new RuntimeException(ex);
				} catch(Error er) {
					er.printStackTrace();
					throw er;
				}
			}
		});
		// Selecting index 0 fires the listener above and creates the first chart option; Swing
		// rejects this index if OptionManager supplies no chart types.
		this.chartNamesComboBox.setSelectedIndex(0);
		if(this.connectionComboBox.getItemCount()>0) {
			this.connectionComboBox.setSelectedIndex(0);
		}
		this.bChangeTable.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				updateTableConnection();
			}			
		});
		
		// Puts the where table into the conditions panel so conditions can be entered.
		this.setConditionsPanelEnabled(true);
		this.whereTable.getModel().addTableModelListener(this);
		
		this.bUpdateChart.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				repaintChart();
			}			
		});
		
		// One wheel or arrow step scrolls the settings column by 50 pixels, and one block by 500.
		JScrollBar scrollBar = this.jScrollPane1.getVerticalScrollBar();
		scrollBar.setBlockIncrement(500);
		scrollBar.setUnitIncrement(50);
		
		// With at least one table, the selected index is 0 while the stored index is still -1, so
		// this call loads that table's option and schema; with no tables both are -1 and nothing
		// is loaded.
		updateTableConnection();
	}
	
	/**
	 * Reports whether the where table is currently a child of the conditions panel, which is what
	 * setConditionsPanelEnabled controls.
	 */
	public boolean isConditionsPanelEnabled() {
		for(Component component : this.conditionsPanel.getComponents()) {
			if(component == this.whereTable) return true;
		}
		return false;
	}
	
	/**
	 * Disabling leaves the panel empty rather than greying out the table; the conditions kept in
	 * whereTable stay intact because the component is only detached.
	 */
	private void setConditionsPanelEnabled(boolean enabled) {
		this.conditionsPanel.removeAll();
		if(enabled) this.conditionsPanel.add(this.whereTable, BorderLayout.CENTER);
		this.conditionsPanel.revalidate();
	}
	
	/**
	 * -1 means no table has been loaded yet, so the first updateTableConnection call always
	 * proceeds.
	 */
	private int	currentSelectedTableConnectionIndex	= -1;
	
	/**
	 * Called from setup and from the Set button.
	 */
	private void updateTableConnection() {
		int newIndex = this.connectionComboBox.getSelectedIndex();
		// Pressing Set with the table already loaded does nothing, so the current options and
		// conditions are kept.
		if(this.currentSelectedTableConnectionIndex==newIndex) return;
		else this.currentSelectedTableConnectionIndex = newIndex;
		
		// The shared config row map is cleared first, so the new option builds its rows from the
		// new table. Then the where table gets a schema freshly read from that table.
		OptionManager.clearConfigTableRowMap();
		
		setChartOption(createNewCurrentChartOption());		
		
		// Passing null means there is no earlier condition schema; the new schema comes from the
		// database alone.
		setSchemaMap(null);
	}
	
	// Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton bChangeTable;
    private javax.swing.JButton bUpdateChart;
    private javax.swing.JCheckBox cbShowNull;
    private javax.swing.JPanel chartMainPanel;
    private javax.swing.JComboBox chartNamesComboBox;
    private javax.swing.JPanel conditionsPanel;
    private javax.swing.JComboBox connectionComboBox;
    private javax.swing.JButton jButton1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JSplitPane jSplitPane2;
    private javax.swing.JPanel optionsPanel;
    private javax.swing.JPanel othersPanel;
    // End of variables declaration//GEN-END:variables
	
	private Map<String, ? extends List<String>> createSchemaFromDB() {
		// Builds a column name to sorted distinct values map for the selected table; HashMap keeps
		// no column order.
		Map<String, List<String>> returnMap = new HashMap<String, List<String>>();
		
		TableConnection currentTableConnection = getCurrentTableConnection();
		
		String[] columnNames = null;
		try {
			columnNames = SQLToolkit.getColumnNames(currentTableConnection).toArray(new String[0]);
		} catch(SQLException ex) {
			// If reading the column names fails, the error is shown in a dialog and columnNames
			// stays null.
			AlertDialog.show("Error while creating schema from DB", ex, this);
		}
		// the error was already reported; go on with an empty schema
		if(columnNames==null) return returnMap;

		// One query per column, so a table with 20 columns costs 20 distinct-value queries after
		// the column-name query.
		for(int i=0; i<columnNames.length; i++) {
			String columnName = columnNames[i];
			
			List<String> values = null;
			try {
				values = SQLToolkit.getDistinctStrings(currentTableConnection, columnName);
				// Unlike a failure reading column names, a failure here is printed and rethrown
				// unchecked, ending the schema build.
				Collections.sort(values, new AlphaNumericComparator());				
			} catch(SQLException ex) { ex.printStackTrace(); throw new RuntimeException(ex); }
			
			// A null result becomes an empty list, so every column always has a non-null value
			// list.
			if(values==null) values = new ArrayList<String>();
			
			returnMap.put(columnName, values);
		}
		
		return returnMap;
	}

	/**
	 * Reads the conditions straight from the where table at the moment of the call, grouped by SQL
	 * operator.
	 */
	private Map<SQLToolkit.Operator,Map<? extends String, ?>> getCurrentConditionMap() {
		return whereTable.getWhereMap();
	}
	
	/**
	 * Needs chartOption to be set, which happens during construction when at least one chart type
	 * exists.
	 */
	public void repaintChart() {
		// Copies the edits from the option's config panel into the option before the chart is
		// built, so unsaved UI changes are included.
		this.chartOption.uiToMemory();
		
		Map<SQLToolkit.Operator,Map<? extends String, ?>> conditionMap = getCurrentConditionMap();
		
		StringBuffer message = new StringBuffer();
		Component chartPanel = this.chartOption.getChartPanel(conditionMap, message);
		
		// A null chart means the option could not build one; the message it wrote into the buffer
		// is shown instead.
		if(chartPanel==null) {
			chartPanel = new MessagePanel(message);
		}
		
		this.chartMainPanel.removeAll();
		this.chartMainPanel.add(chartPanel, BorderLayout.CENTER);

		this.chartMainPanel.revalidate();
		// repaint is called as well as revalidate so the area left by the removed chart is
		// redrawn.
		this.chartMainPanel.repaint();
	}
	
	/**
	 * Returns a new five-color array on each call: gray, red, yellow, green and blue, in that
	 * order.
	 */
	public Paint[] getPaints() {
		return new Paint[] { Color.GRAY, Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE };
	}

	/**
	 * The listener is detached while the schema is replaced, so this panel gets no events caused
	 * by the swap itself, and is then reattached.
	 */
	private void updateWhereTableSchemaMap(Map<String, ? extends List<String>> newMap) {
		this.whereTable.getModel().removeTableModelListener(this);
		this.whereTable.setSchemaMap(newMap);
		this.whereTable.getModel().addTableModelListener(this);		
	}
	
	/**
	 * The database schema is read again on every call, so it reflects the currently selected
	 * table.
	 */
	public void setSchemaMap(Map<String, List<String>> conditionSchema) {
		Map<String, ? extends List<String>> dbSchema = createSchemaFromDB();
		
			
		// Combines the given condition schema with the freshly read one through
		// CollectionsToolkit.updatePostToPrevious, and the combined map becomes the where table's
		// schema.
		Map<String, ? extends List<String>> newMap = CollectionsToolkit.updatePostToPrevious(conditionSchema, dbSchema);
		updateWhereTableSchemaMap(newMap);
	}
	
	/**
	 * Registered on the where table's model during setup and after each schema swap; it takes no
	 * action on edits, so conditions reach the chart only when Update Chart is pressed.
	 */
	@Override
	public void tableChanged(TableModelEvent evt) {
	}

	/**
	 * @return the chartPanelName
	 */
	public String getChartPanelName() {
		return this.chartPanelName;
	}

	
}
