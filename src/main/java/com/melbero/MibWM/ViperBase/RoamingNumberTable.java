/*
 * Shows the server's list of roaming numbers in a two-column Swing table and lets the user add,
 * delete and reload entries from a right-click menu. Each change writes a request to
 * Configuration.out and reads the answer with Configuration.readReply, whose id and result chars
 * decide what happens next. Refresh then rebuilds every row from a fresh Get request. Adding takes
 * two steps: New appends a blank row and records its index in newRow, then editingStopped sends
 * the typed number, clears newRow and reloads. newRow and numRow are the state these steps share.
 */
package com.melbero.MibWM.ViperBase;

import com.melbero.MibWM.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.CharArrayReader;
import java.io.IOException;
import java.util.StringTokenizer;

import javax.swing.DefaultCellEditor;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class RoamingNumberTable extends JTable
{
    /**
     * Column headers; the length fixes NUM_COL, so a server line must split into exactly this many
     * tokens to become a row.
     */
    static String ColumnTitle[] = {"Roaming Number", "Usage" };

	final static int NUM_COL = ColumnTitle.length;
	final static int NAME = 0;
	final static int FREE = 1;
	/**
	 * Message type passed to FillMsgHeader for every request this table sends.
	 */
	final static short REQUEST_GENERIC = 0;
	final static short REQRESPONSE_GENERIC = REQUEST_GENERIC+1;
	/**
	 * Reply layout as this table reads it: the request id is at char 9 and the result at char 10
	 * (0 for an error, 1 for success in Refresh), and the text begins two chars after the result,
	 * at char 12.
	 */
	final static int REQUEST_ID_POS = 9;
	final static int RESULT_POS = REQUEST_ID_POS + 1;
	/**
	 * Indexed by model column, so the model given to the constructor must have no more than two
	 * columns.
	 */
	final int columnMinWidth[] = {300, 100};
	final int columnMaxWidth[] = {600, 200};
	/**
	 * Model index of the blank row New added that has not yet been sent, or -1 when none is
	 * pending.
	 */
	int newRow = -1;
	/**
	 * Count of real rows loaded by the last Refresh; 0 means the table holds no server data, at
	 * most the "<empty>" placeholder, which New then removes.
	 */
	int numRow;
	
	JPopupMenu popupMenu;

	public RoamingNumberTable(DefaultTableModel model) 
	{
		super(model);
		popupMenu = new RoamingTablePopupMenu(this);
		for(int i=0; i < model.getColumnCount(); i++)
			setColumnWidth(i, columnMinWidth[i], columnMaxWidth[i]);
		addMouseListener(new MouseHandler(this));
		setRowSelectionAllowed(true);
		setColumnSelectionAllowed(false);
		setBackground(Color.white);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setShowGrid(true);
		addComponentListener(new SymComponent(this));
	}
		
	/**
	 * Finds the column by its header name, which for a DefaultTableModel is also the column
	 * identifier.
	 */
	public void setColumnWidth(int col, int min, int max)
	{
		TableColumn column = getColumn(getColumnName(col));
		column.setMinWidth(min);
		column.setMaxWidth(max);
	}

	public boolean isCellEditable(int row, int column)
    {
        // only the name cell of a row being added can be edited
        if(column == NAME)
	        if(newRow == row) return true;
	        else return false;
		else return false;
    }

    /**
     * Deletes the selected row's number on the server. Only after a reply with a nonzero result
     * does it drop the first local row with that name and reload everything with Refresh.
     */
    public void Delete()
    {
	    if(getSelectedRow() == -1)
	    {
	    
		    JOptionPane.showMessageDialog(this, 
				"Please select the line to be deleted first.", 
                "Delete Failed", JOptionPane.ERROR_MESSAGE);
			return;
		}
		String roamingNumber = (String)getValueAt(getSelectedRow(), NAME);
		System.out.println("Remove V7MRoamingNumbers: " + roamingNumber);
		try
		{
			byte[] command = EncodeMessage.FillCommand("Delete V7MRoamingNumbers\\" + roamingNumber);
			byte[] msgHeader = EncodeMessage.FillMsgHeader(
				REQUEST_GENERIC);
			// Every request is a 10-byte header followed by the encoded command. The reply is
			// read whole, as its length chars give it.
			Configuration.out.write(msgHeader, 0, EncodeMessage.MSG_HEADER_SIZE);
			Configuration.out.write(command, 0, command.length);
			Configuration.out.flush();
			
			char[] response = Configuration.readReply();
			// A reply counts only if its id equals the low 8 bits of Subscriber.requestId - 1; any
			// other reply is dropped without a message.
			if((byte)response[REQUEST_ID_POS] == (byte)(Subscriber.requestId -1))
			{
				if(response[RESULT_POS] == 0)
				{
					// The error text runs from char 12 up to the first NUL after it.
					String errMsg = "Server returned error: " + 
						new String(response).substring(RESULT_POS+2,
							new String(response).indexOf((char)0, RESULT_POS+2));
					JOptionPane.showMessageDialog(this, 
						errMsg, 
                		"Delete Failed", JOptionPane.ERROR_MESSAGE);
				}
				else
				{
					for(int i=0; i < getRowCount(); i++)
					{
						String str = (String)getValueAt(i, NAME);
						if(str.equals(roamingNumber))
						{
							System.out.println("removing row " + i);
							((DefaultTableModel)getModel()).removeRow(i);
							break;
						}
					}
					Refresh();
				}				
			}				

		}
		catch(Exception e)
		{
			// Any exception, including one from a reply with no NUL after char 12, is logged and
			// shown in a dialog.
			System.out.println(e.toString());
			JOptionPane.showMessageDialog(this, e.toString(), "Delete Failed", JOptionPane.ERROR_MESSAGE);
		}

    }

	/**
	 * Empties the table, ends any pending add, then rebuilds from the server's reply to a Get
	 * request. Only an IOException is caught, and it is only logged, so the table stays empty.
	 */
	public void Refresh()
	{
		clearSelection();
		newRow = -1;
		numRow = 0;
		try
		{
			while(getModel().getRowCount() > 0)
			{
				System.out.println("Removing one row");
				((DefaultTableModel)getModel()).removeRow(0);
			}	
			System.out.println("Get V7MRoamingNumbers");
			System.out.println("Request Id " + Subscriber.requestId);
			
			byte[] command = EncodeMessage.FillCommand("Get V7MRoamingNumbers");
			byte[] msgHeader = EncodeMessage.FillMsgHeader(
				REQUEST_GENERIC);
			Configuration.out.write(msgHeader, 0, EncodeMessage.MSG_HEADER_SIZE);
			Configuration.out.write(command, 0, command.length);
			Configuration.out.flush();

			char[] response = Configuration.readReply();
			String str = null;
			String DELIM = ",";
			if((byte)response[REQUEST_ID_POS] == (byte)(Subscriber.requestId -1))
			{
				if(response[RESULT_POS] == 1)
				{
					// Text starts at char 12, and a length running past the array end is cut to
					// what remains. A line such as "12345,free" splits on commas into two tokens
					// and becomes a row; lines with another token count are skipped, and adjacent
					// commas count as one.
					BufferedReader br = new BufferedReader(new
						CharArrayReader(response, RESULT_POS+2,
						response.length));
					while((str = br.readLine()) != null)
					{
						System.out.println("Line : " + str);
						StringTokenizer st = new StringTokenizer(str, DELIM);
						if(st.countTokens() == NUM_COL)
						{
							Object[] roamingData = new Object[NUM_COL];
							int col = 0;
							while(st.hasMoreTokens())
							{
								roamingData[col] = st.nextToken(DELIM);
								col++;
							}
							((DefaultTableModel)getModel()).addRow(roamingData);
							numRow++;
						}
					}
					// An empty result gets one placeholder row with "<empty>" in each column,
					// while numRow stays 0 so New knows to remove it.
					if(getRowCount() == 0)
					{
						Object[] roamingData = new Object[NUM_COL];
						for(int i = 0; i < NUM_COL; i++)
							roamingData[i] = "<empty>";
						((DefaultTableModel)getModel()).addRow(roamingData);
					}
					repaint();	
				}
				else
				{
					System.out.println("ERROR: Server return error for command: " + command);	
				}
			}
			else
			{
				System.out.println("ERROR: not valid request Id: " + (Subscriber.requestId -1));
			}
		}
		catch(IOException e)
		{
			System.out.println("IOException: " + e.toString());

		}
	}			

	/**
	 * Appends one blank row for the user to type a new number into; only one such row may be
	 * pending at a time.
	 */
	public void New()
	{
		if(newRow == -1)
		{
			// drop the placeholder row when there are no records
			if(numRow == 0)
				while(getModel().getRowCount() > 0)
					((DefaultTableModel)getModel()).removeRow(0);
			// Read before addRow, so it is the index the new row gets: with three rows it is 3.
			newRow = getModel().getRowCount();
    		String[] item = new String[NUM_COL];
    		((DefaultTableModel)getModel()).addRow(item);
		}
		else
		{
    		JOptionPane.showMessageDialog(this, 
				"There is one uncomplete new roaming number,\n" +
				" Please save that record first", 
                "Warning", JOptionPane.WARNING_MESSAGE);
		}
	}
	
	/**
	 * Runs when a cell edit ends. The editing row must be read before super.editingStopped, which
	 * removes the editor and clears that row. newRow is cleared before sending, so a failed add
	 * still ends the pending state, and the final Refresh replaces local rows with what the server
	 * holds.
	 */
	public void editingStopped(ChangeEvent event)
	{
		DefaultCellEditor editor = (DefaultCellEditor)event.getSource();
		String newString = (String)editor.getCellEditorValue();
		if(getEditingRow() == newRow)
		{
			System.out.println("Adding new index : " + newRow);
			if(newRow > -1)
			{
				newRow = -1;
				// send the new roaming number to the server
				try
				{
					// The typed text is sent inside double quotes.
					byte[] command = EncodeMessage.FillCommand("Add V7MRoamingNumbers\\\"" + newString + "\"");
					byte[] msgHeader = EncodeMessage.FillMsgHeader(
						REQUEST_GENERIC);
					Configuration.out.write(msgHeader, 0, EncodeMessage.MSG_HEADER_SIZE);
					Configuration.out.write(command, 0, command.length);
					Configuration.out.flush();
			
					char[] response = Configuration.readReply();
					// A success reply, or one with another id, shows nothing.
					if((byte)response[REQUEST_ID_POS] == (byte)(Subscriber.requestId -1) &&
						response[RESULT_POS] == 0)
					{
						String errMsg = "Server returned error: " + 
							new String(response).substring(RESULT_POS+2,
							new String(response).indexOf((char)0, RESULT_POS+2));
						JOptionPane.showMessageDialog(this, 
							errMsg, 
                			"Add Failed", JOptionPane.ERROR_MESSAGE);
					}	
				}
				catch(Exception e)
				{
					System.out.println(e.toString());
					JOptionPane.showMessageDialog(this, e.toString(), "Add Failed", JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	    super.editingStopped(event);
	    Refresh();
	}

	/**
	 * Forwards moves of this table to RoamingTable_componentMoved, whose body is empty, so a move
	 * triggers no action.
	 */
	static class SymComponent extends ComponentAdapter
	{
		private RoamingNumberTable table;
		public void componentMoved(ComponentEvent event)
		{
			Object object = event.getSource();
			if(object == table)
				RoamingTable_componentMoved(event);
		}
			
		void RoamingTable_componentMoved(ComponentEvent event)
		{
		}

		SymComponent(RoamingNumberTable table)
		{
			this.table = table;
		}
	}

	/**
	 * Opens the popup menu at the mouse position on the platform's popup trigger; a double click
	 * is only logged.
	 */
	static class MouseHandler extends MouseAdapter
	{
		private RoamingNumberTable table;

		public void mousePressed(MouseEvent event)
		{
			if(event.isPopupTrigger())
			{
				table.popupMenu.show(table, event.getX(), event.getY());
			}
		}

		public void mouseReleased(MouseEvent event)
		{
			if(event.getClickCount() == 2)
			{
				System.out.println("Process Double click");
			}
			// The popup trigger is checked on release too, where the platform sends it then.
			if(event.isPopupTrigger())
			{
				table.popupMenu.show(table, event.getX(), event.getY());
			}
		}
		MouseHandler(RoamingNumberTable table)
		{
			this.table = table;
		}	
	}	

	/**
	 * Popup with New, Delete and Refresh items, each calling the method of the same name on the
	 * table.
	 */
	static class RoamingTablePopupMenu extends JPopupMenu implements ActionListener
	{
		private RoamingNumberTable table;
		JMenuItem newMenuItem, deleteMenuItem, refreshMenuItem;
		boolean iconsLoaded = false;
		/**
		 * Set by show and read by actionPerformed, so an item acts on the table the menu was last
		 * shown over.
		 */
		RoamingNumberTable invoker;
		int x, y;

		protected RoamingTablePopupMenu(RoamingNumberTable table)
		{
			this.table = table;
			iconsLoaded = false;

			newMenuItem = Util.makeMenuItem(TREE_CMD_NEW, 'N');
			newMenuItem.setHorizontalTextPosition(SwingConstants.RIGHT);
			newMenuItem.setHorizontalAlignment(SwingConstants.LEFT);
			newMenuItem.addActionListener(this);
			add(newMenuItem);
			addSeparator();
			deleteMenuItem = Util.makeMenuItem(TREE_CMD_DELETE, 'T');
			deleteMenuItem.setHorizontalTextPosition(SwingConstants.RIGHT);
			deleteMenuItem.setHorizontalAlignment(SwingConstants.LEFT);
			deleteMenuItem.addActionListener(this);
			add(deleteMenuItem);
			addSeparator();
			refreshMenuItem = Util.makeMenuItem(TREE_CMD_REFRESH, 'R');
			refreshMenuItem.setHorizontalTextPosition(SwingConstants.RIGHT);
			refreshMenuItem.setHorizontalAlignment(SwingConstants.LEFT);
			refreshMenuItem.addActionListener(this);
			add(refreshMenuItem);
		}

		void loadIcons()
		{
		}

		public void actionPerformed(ActionEvent e)
		{
			Object source = e.getSource();
			if(source == newMenuItem)
				invoker.New();
			else if(source == deleteMenuItem)
				invoker.Delete();
			else if(source == refreshMenuItem)
				invoker.Refresh();
		}

		public void show(Component c, int x, int y)
		{
			invoker = (RoamingNumberTable)c;
			// loadIcons runs once per menu, on its first show.
			if(iconsLoaded == false)
			{
				loadIcons();
				iconsLoaded = true;
			}
			Point table_pt = new Point(x, y);
			int row = invoker.rowAtPoint(table_pt);
			int col = invoker.columnAtPoint(table_pt);
			// Over no cell, Delete and Refresh are disabled and the menu does not open; over a
			// cell, all items are enabled and the menu opens at the click.
			if(!(row >= 0 && col >= 0))
			{
				disableMenu();
			}
			else
			{
				enableMenu();
				this.x = x;
				this.y = y;
				super.show(c,x,y);	
			}	
		}

		void disableMenu()
		{
			refreshMenuItem.setEnabled(false);
			deleteMenuItem.setEnabled(false);
			newMenuItem.setEnabled(true);
		}

		void enableMenu()
		{
			refreshMenuItem.setEnabled(true);
			deleteMenuItem.setEnabled(true);
			newMenuItem.setEnabled(true);
		}
	}
    
	/**
	 * Labels for the three menu items, passed to Util.makeMenuItem.
	 */
	static final String TREE_CMD_NEW = "New";
	static final String TREE_CMD_DELETE = "Delete";
	static final String TREE_CMD_REFRESH = "Refresh";

}
