package com.priroto.yeritools.swing;

import com.priroto.yeritools.color.DistinctHueColorIterator;
import com.priroto.yeritools.sql.SQLToolkit;
import com.priroto.yeritools.sql.TableConnection;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jfree.data.time.TimeSeries;

import se.datadosen.component.RiverLayout;

/**
 * Editor of a ColumnColorMap: one column of the table, and a colour for each of its distinct
 * values.
 */
public class ColumnColorMapper extends JPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * The distinct values of one column, each with its colour, in one fixed order that indexOf,
	 * createEmptyTimeSeriesArray and getColorCollection share.
	 */
	public static class ColumnColorMap {
		private final String columnName;
		private final List<String> values;
		private final List<Color> colors;

		public ColumnColorMap(String columnName, List<String> values, List<Color> colors) {
			this.columnName = columnName;
			this.values = values;
			this.colors = colors;
		}

		public String getColumnName() {
			return columnName;
		}

		/**
		 * The position of the value, null included, or -1 when it is not mapped.
		 */
		public int indexOf(String value) {
			return values.indexOf(value);
		}

		public TimeSeries[] createEmptyTimeSeriesArray() {
			TimeSeries[] timeSeriesArray = new TimeSeries[values.size()];
			for(int i=0; i<timeSeriesArray.length; i++){
				timeSeriesArray[i] = new TimeSeries(String.valueOf(values.get(i)));
			}
			return timeSeriesArray;
		}

		public Collection<Color> getColorCollection() {
			return colors;
		}
	}

	private final TableConnection tableConnection;
	private final JComboBox<String> columnComboBox = new JComboBox<String>();
	private final JPanel valuePanel = new JPanel();
	private List<String> values = new ArrayList<String>();
	private List<ColorNamePanel> colorNamePanels = new ArrayList<ColorNamePanel>();

	public ColumnColorMapper(TableConnection tableConnection) {
		this.tableConnection = tableConnection;
		try {
			for(String columnName : SQLToolkit.getColumnNames(tableConnection)){
				columnComboBox.addItem(columnName);
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		columnComboBox.setSelectedIndex(-1);
		columnComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				showValuesOfSelectedColumn();
			}
		});

		valuePanel.setLayout(new BoxLayout(valuePanel, BoxLayout.Y_AXIS));
		JScrollPane scrollPane = new JScrollPane(valuePanel);
		scrollPane.setPreferredSize(new Dimension(300, 300));

		setLayout(new RiverLayout());
		add("br", new JLabel("Column"));
		add("tab hfill", columnComboBox);
		add("br hfill vfill", scrollPane);
	}

	/**
	 * One row a distinct value of the chosen column, in distinct hues; click a colour to change it.
	 */
	private void showValuesOfSelectedColumn() {
		try {
			values = SQLToolkit.getDistinctStrings(tableConnection, (String) columnComboBox.getSelectedItem());
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		Color[] colors = DistinctHueColorIterator.createColorArray(values.size());
		valuePanel.removeAll();
		colorNamePanels.clear();
		for(int i=0; i<values.size(); i++){
			ColorNamePanel colorNamePanel = new ColorNamePanel(colors[i], String.valueOf(values.get(i)));
			colorNamePanel.setEditable(false);
			colorNamePanels.add(colorNamePanel);
			valuePanel.add(colorNamePanel);
		}
		valuePanel.revalidate();
		valuePanel.repaint();
	}

	/**
	 * Selects the map's column and takes its colours for the values it maps; null changes nothing.
	 */
	public void setDBColumnColorMap(ColumnColorMap columnColorMap) {
		if(columnColorMap==null) return;
		columnComboBox.setSelectedItem(columnColorMap.getColumnName());
		List<Color> colors = new ArrayList<Color>(columnColorMap.getColorCollection());
		for(int i=0; i<values.size(); i++){
			int index = columnColorMap.indexOf(values.get(i));
			if(index>=0) colorNamePanels.get(i).setColor(colors.get(index));
		}
	}

	/**
	 * Null while no column is chosen.
	 */
	public ColumnColorMap getDBColumnColorMap() {
		if(columnComboBox.getSelectedIndex()<0) return null;
		List<Color> colors = new ArrayList<Color>();
		for(ColorNamePanel colorNamePanel : colorNamePanels){
			colors.add(colorNamePanel.getColor());
		}
		return new ColumnColorMap((String) columnComboBox.getSelectedItem(), values, colors);
	}
}
