package com.melbero.MibWM;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * A table model that takes the columns and rows of the given model and holds them itself, so the
 * table's callers can keep adding and removing rows on it as on any DefaultTableModel. A click on
 * a column header sorts the rows by that column.
 */
public class TableSorter extends DefaultTableModel {

    public TableSorter(TableModel model) {
	for (int col = 0; col < model.getColumnCount(); col++)
	    addColumn(model.getColumnName(col));
	for (int row = 0; row < model.getRowCount(); row++) {
	    Object[] data = new Object[model.getColumnCount()];
	    for (int col = 0; col < data.length; col++)
		data[col] = model.getValueAt(row, col);
	    addRow(data);
	}
    }

    /**
     * Sorts the rows by the text of the given model column, in ascending order.
     */
    public void sortByColumn(int column) {
	Vector<Vector> rows = getDataVector();
	rows.sort((a, b) -> String.valueOf(a.get(column)).compareTo(String.valueOf(b.get(column))));
	fireTableDataChanged();
    }

    public void addMouseListenerToHeaderInTable(JTable table) {
	table.getTableHeader().addMouseListener(new MouseAdapter() {
		public void mouseClicked(MouseEvent e) {
		    int viewColumn = table.getColumnModel().getColumnIndexAtX(e.getX());
		    if (viewColumn != -1)
			sortByColumn(table.convertColumnIndexToModel(viewColumn));
		}
	    });
    }
}
