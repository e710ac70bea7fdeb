/*
 * Lets the user pick the timestamp column from a combo box and edit its parser in a
 * TimestampParserUI. setColumnObjects must fill the column list before setDescription, because a
 * non-editable combo box ignores a selected item that is not in its list.
 */
package com.priroto.yeritools.sql;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import se.datadosen.component.RiverLayout;

/**
 * Editor of a TimestampDescription: the column that holds time, and its parser.
 */
public class TimestampDescriptionConfigPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private JComboBox<String> columnComboBox = new JComboBox<String>();
	private TimestampParserUI parserUI = new TimestampParserUI();

	public TimestampDescriptionConfigPanel() {
		setLayout(new RiverLayout());
		add("br", new JLabel("Timestamp column"));
		add("tab hfill", columnComboBox);
		add("br hfill", parserUI);
	}

	public void setColumnObjects(String[] columnNames) {
		// Clearing first keeps earlier column lists from piling up, and it also drops the current
		// selection.
		columnComboBox.removeAllItems();
		for(String columnName : columnNames){
			columnComboBox.addItem(columnName);
		}
	}

	public void setDescription(TimestampDescription description) {
		columnComboBox.setSelectedItem(description.getColumnName());
		parserUI.setTimestampParser(description.getParser());
	}

	public TimestampDescription getDescription() {
		// The column is null while nothing is selected.
		return new TimestampDescription((String) columnComboBox.getSelectedItem(), parserUI.getTimestampParser());
	}
}
