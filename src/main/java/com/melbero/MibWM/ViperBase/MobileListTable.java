/*
 * Shows the subscriber list in a sortable, read-only table and runs the request/reply exchanges
 * with the server behind it. Every action writes a header from EncodeMessage and a NUL-terminated
 * command to Subscriber.out, flushes, then reads the answer from Subscriber.in. The exchanges
 * share one connection and one request counter, so each must finish before the next begins.
 * Refresh rebuilds the rows from comma-separated lines, Delete drops a row once the server
 * accepts, and Detail loads one profile into the shared SubDetailFrame. The popup menu and
 * double-clicks call into these methods.
 */
package com.melbero.MibWM.ViperBase;

import com.melbero.MibWM.TableSorter;
import com.melbero.MibWM.Util;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.CharArrayReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.SocketException;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class MobileListTable extends JTable {

    DefaultTableModel model;

    /**
     * The titles also serve as lookup keys: SetComments and Detail find view columns by comparing
     * header names with these strings.
     */
    static String[] ColumnTitle = { "IMSI", "Number", "Comments", "Status" };
    static final int NUM_COL = ColumnTitle.length;
    /**
     * Model column indexes, in the same order as ColumnTitle.
     */
    static final int IMSI = 0;
    static final int NUMBER = 1;
    static final int COMMENTS = 2;
    static final int STATUS = 3;

    /**
     * Type codes written into header byte 4 by FillMsgHeader; text commands such as Get Mobiles
     * travel as REQUEST_GENERIC.
     */
    static final short REQUEST_GENERIC = 0;
    static final short REQRESPONSE_GENERIC = 1 ;
    static final short REQUEST_GET_MOBILE_PROFILE = 200;
    static final short RESPONSE_GET_MOBILE_PROFILE = 201;
    static final short REQUEST_SET_MOBILE_PROFILE = 202;
    static final short REQUEST_ADD_MOBILE = 203;

    // Minimum column width for each column
    final int[] columnMinWidth = {
	50,
	50,
	200,
	50
    };

    //Maximum column width for each column
    final int[] columnMaxWidth = {
	200,
	200,
	800,
	100
    };

    JPopupMenu popupMenu;

    TableSorter sorter;

    /**
     * The sorter wraps the given model and becomes the table's model, so later getModel() calls in
     * this class return the sorter, not the DefaultTableModel passed in.
     */
    public MobileListTable(DefaultTableModel model) {
	super(model);
	// One popup menu instance is shared by every table; its show method records which table opened
	// it.
	popupMenu = MobileTablePopupMenu.getPopupMenu();

	// Sort rows by clicking the column headers
	sorter = new TableSorter(model);
	sorter.addMouseListenerToHeaderInTable(this);
	setModel(sorter);

	// Setting column width here
	for (int i = 0; i < model.getColumnCount(); i++) {
	    // Assumes at most four model columns, since each width array holds four entries.
	    setColumnWidth(i, columnMinWidth[i], columnMaxWidth[i]);
	}
	this.addMouseListener(new MouseHandler(this));
	this.addFocusListener(new SymFocus(this));

    }

    public void setColumnWidth(int col, int min, int max) {
	// getColumn finds a column by its header value, so view index col is resolved through its
	// name.
	TableColumn column = getColumn(getColumnName(col));
	column.setMinWidth(min);
	column.setMaxWidth(max);
    }

    public boolean isCellEditable(int row, int col) {
	return false;
    }

    /**
     * Finds the Comments column by name in the view, then the first row whose IMSI equals imsi,
     * and writes comments there; with no matching row nothing changes.
     */
    public void SetComments(String imsi, String comments) {
	int row_num;
	int col_num;
	for (col_num = 0; col_num < ColumnTitle.length; col_num++) {
	    if (getColumnName(col_num).equals(ColumnTitle[COMMENTS])) {
		break;
	    }
	}
	for (row_num = 0; row_num < getRowCount(); row_num++ ) {
	    if (((String)getModel().getValueAt(row_num, IMSI)).equals(imsi) ) {
		System.out.println("updating row " + row_num);
		setValueAt(comments, row_num, col_num);
		break;
	    }
	}
    }

    /**
     * Finds the current view position of each needed column by name, so cells are still read
     * correctly after the user drags columns around; a title that is not found leaves its index at
     * -1.
     */
    public void Detail() {

	int imsi = -1;
	int number = -1;
	int comments = -1;

	for( int j = 0; j < MobileListTable.ColumnTitle.length; j++ ) {
	    if (getColumnName(j).equals(ColumnTitle[IMSI])) {
		imsi = j;
	    }
	    if (getColumnName(j).equals(ColumnTitle[NUMBER])) {
		number = j;
	    }
	    if (getColumnName(j).equals(ColumnTitle[COMMENTS])) {
		comments = j;
	    }
	}

	// Precondition: a row is selected; the IMSI is read from the selected view row.
	String imsi_num = (String)getValueAt(getSelectedRow(), imsi);

	System.out.println("Open Imsi: " + imsi_num);

	try {

	    byte[] buffer = EncodeMessage.FillMsgHeader(REQUEST_GET_MOBILE_PROFILE);
	    // Header and command go out as two writes and one flush, ahead of the blocking reads
	    // below.
	    Subscriber.out.write(buffer,0,EncodeMessage.MSG_HEADER_SIZE);

	    byte[] command = EncodeMessage.FillCommand(imsi_num);

	    Subscriber.out.write(command, 0, command.length);

	    Subscriber.out.flush();

	    if (Util.debug) {
		for (int i=0; i<buffer.length; i++) {
		    System.out.println("header [" + i + "] " + buffer[i]);
		}
	    }
	    System.out.println("REQUEST_GET_MOBILE_PROFILE sent to server for " + imsi_num);


	    // One buffer holds the header at 0..9 and the payload directly after it.
	    byte[] msg = new byte[Subscriber.MAX_DATA_SIZE];


	    // The header is read first; the payload read below takes as many bytes as it gives.
	    DataInputStream reply = new DataInputStream(Subscriber.in);
	    reply.readFully(msg, 0, EncodeMessage.RSP_HEADER_SIZE);

	    int payload_size;


		if (Util.debug) {
		    for (int i = 0; i < EncodeMessage.RSP_HEADER_SIZE; i++){
			System.out.println("RSP Header[" + i + "] " + msg[i] + " byte " + msg[i]);
		    }
		}
	    // check request id
	    if (msg[Subscriber.REQUEST_ID_POS] != Subscriber.requestId - 1){
		System.out.println("WARNING: Request Id out of sync, expected: " + " " + (Subscriber.requestId - 1));
	    }

	    // Payload length is little-endian in header bytes 8 and 9: bytes 44 and 1 give 44 + 1*256
	    // = 300. Masking with 0xff stops negative bytes from sign-extending.
	    payload_size = (msg[8] & 0xff) | ((msg[9] & 0xff) << 8);

		if (Util.debug) {
		    System.out.println("Profile size " + payload_size);
		    System.out.println("Message data received from server");
		}
	    // Capped so that header plus payload fits in msg: with MAX_DATA_SIZE M, at most M - 10
	    // payload bytes are read.
	    if (payload_size > Subscriber.MAX_DATA_SIZE - EncodeMessage.RSP_HEADER_SIZE)
		payload_size = Subscriber.MAX_DATA_SIZE - EncodeMessage.RSP_HEADER_SIZE;
	    // readFully blocks until exactly payload_size bytes arrive, or throws EOFException if the
	    // stream ends first, which the generic handler below reports.
	    reply.readFully(msg, EncodeMessage.RSP_HEADER_SIZE, payload_size);
	    if (Util.debug) {
		for (int i = 0; i < payload_size; i++) {
		    System.out.print(msg[EncodeMessage.RSP_HEADER_SIZE+i] + ", ");
		}
		System.out.println("");
	    }

	    // Process profile request
	    GudbData gudb = new GudbData();

	    if (payload_size > 0) {


		// move response back to top
		for (int i=0;i<payload_size;i++) {
		    // Moves the payload down over the header so the profile starts at index 0 of the array
		    // given to DecodeSubscInfo; bytes past payload_size keep old content.
		    msg[i] = msg[i + EncodeMessage.RSP_HEADER_SIZE];
		}

		int r = gudb.DecodeSubscInfo(msg);

		// A nonzero result only warns; the frame is still filled and shown with whatever was
		// decoded.
		if (r != 0) {
		    JOptionPane.showMessageDialog(
		       this,
		       "Error in decoding subscriber information.\nData may not show correctly.",
		       "Decode Error",
		       JOptionPane.WARNING_MESSAGE);
		}

	    } else {
		// An empty payload still opens the frame, filled only with the IMSI, number and comments
		// taken from the table row.
		detailFrame.clear();
	    }


	    // add number info to GUDB
	    gudb.setImsi(Util.trimSpaces(imsi_num));
	    // Number and comments come from the selected table row, not from the server reply.
	    gudb.setMsIsdn(Util.trimSpaces((String)getValueAt(getSelectedRow(), number)));
	    gudb.comments = (String) getValueAt(getSelectedRow(), comments);

	    detailFrame.clear();
	    detailFrame.setData(gudb);
	    detailFrame.setVisible(true);

	} catch (SocketException sck_e) {
		// The dialog points to Refresh because it is the action that calls connectToServer when
		// serverConnected is false.
		System.out.println(sck_e.toString());
		JOptionPane.showMessageDialog(this, "Socket closed by Server, needs refresh", "Socket Error", JOptionPane.INFORMATION_MESSAGE);
	} catch (Exception inner_e) {
		System.out.println(inner_e.toString());
		JOptionPane.showMessageDialog(this, inner_e.toString(), "Detail Failed", JOptionPane.ERROR_MESSAGE);
	}

    }

    /**
     * Opens the shared detail frame empty, in new-entry mode; no request is sent here.
     */
    public void New() {
	detailFrame.clear();
	detailFrame.NewData(true);
	detailFrame.setVisible(true);


    }

    /**
     * Despite its position, this initializer runs before the constructor body, so detailFrame
     * exists before any action is called. One frame is reused for every Detail and New.
     */
    SubDetailFrame detailFrame = new SubDetailFrame(this);



    public void Delete() {
	// Reads model column 0 through getModel(), using the selected view row index.
	String imsi = (String)getModel().getValueAt(getSelectedRow(), IMSI);
	int jrow;

	System.out.println("Remove IMSI: " + imsi);

	try {

	    byte[] buffer = EncodeMessage.FillMsgHeader(REQUEST_GENERIC);
	    Subscriber.out.write(buffer, 0, EncodeMessage.MSG_HEADER_SIZE);

	    // The Java literal \\ is one backslash, so the command is Delete Mobiles\ followed by the
	    // IMSI.
	    byte[] command = EncodeMessage.FillCommand("Delete Mobiles\\" + imsi);


	    Subscriber.out.write(command, 0, command.length);

	    Subscriber.out.flush();

	    System.out.println("REQUEST_DELETE sent to server for " + imsi);

	    // readReply returns the whole reply as chars with the header included, so header positions
	    // index it directly.
	    char[] cbuf = Subscriber.readReply();

	    // check request id
	    if (cbuf[Subscriber.REQUEST_ID_POS] != Subscriber.requestId - 1){
		System.out.println("WARNING: Request Id out of sync, expected: " + " " + (Subscriber.requestId - 1));
	    }

	    // A NUL result byte means refusal: the 21 characters at offsets 11 to 31 are shown as the
	    // server's message, and the table is left unchanged. Any other result byte counts as
	    // success.
	    if (cbuf[Subscriber.RESULT_POS] == '\0') {
		if(Util.applet != null) {
		    JOptionPane.showMessageDialog(Util.applet, "Server returned error: " + new String(cbuf).substring(EncodeMessage.RSP_HEADER_SIZE+1, EncodeMessage.RSP_HEADER_SIZE+22), "Delete Failed", JOptionPane.ERROR_MESSAGE);
		}
		return;
	    }


	    // Only the first row with that IMSI in the IMSI column is removed.
	    for (jrow = 0; jrow < getRowCount(); jrow++ ) {
		if (((String)getModel().getValueAt(jrow, IMSI)).equals(imsi) ) {
		    System.out.println("removing row " + jrow);
		    ((DefaultTableModel)getModel()).removeRow(jrow);
		    break;
		}
	    }

	    // A placeholder row with "DB is empty" in every column keeps the table from showing zero
	    // rows; it is an ordinary row in the model.
	    if (getRowCount() == 0) {
		Object[] empty_row = new Object[NUM_COL];

		for (int j = 0; j < NUM_COL; j++) {
		    empty_row[j] = "DB is empty";
		}
		((DefaultTableModel)getModel()).addRow(empty_row);
	    }

	    // Dialogs here are parented to Util.applet and are skipped when it is null, unlike the
	    // error dialog below.
	    if(Util.applet != null) {
		JOptionPane.showMessageDialog(Util.applet, "Delete succeed.", "Delete", JOptionPane.INFORMATION_MESSAGE);
	    }


	} catch (Exception e) {
		System.out.println(e.toString());
		JOptionPane.showMessageDialog(this, e.toString(), "Delete Failed", JOptionPane.ERROR_MESSAGE);
	}



    }

    /**
     * Connects on demand, sends Get Mobiles and, only when the reply signals success, replaces
     * every row with the listed subscribers.
     */
    public void Refresh() {
	String cmd;

	if (Util.debug) {
	    System.out.println("Row count " + getRowCount());
		    System.out.println("getModel().getRowCount() " + getModel().getRowCount());
	}

	try {

	    cmd = "Get Mobiles";

	    System.out.println(cmd);
	    System.out.println("Request Id " + Subscriber.requestId);

	    // Only Refresh connects on demand; Detail and Delete write straight to Subscriber.out.
	    if (! Subscriber.serverConnected ) {
		System.out.println("Connect to Server");
		Subscriber.connectToServer();
	    }

	    byte[] buffer = EncodeMessage.FillMsgHeader(REQUEST_GENERIC);

	    char[] cbuf;

	    BufferedReader reader;

	    Subscriber.out.write(buffer, 0, EncodeMessage.MSG_HEADER_SIZE);

	    byte[] command = EncodeMessage.FillCommand(cmd);

	    Subscriber.out.write(command, 0, command.length);

	    Subscriber.out.flush();

	    cbuf = Subscriber.readReply();

	    String DELIM = ",";
	    // check request id
	    if (cbuf[Subscriber.REQUEST_ID_POS] != Subscriber.requestId - 1){
		System.out.println("WARNING: Request Id out of sync, expected: " + " " + (Subscriber.requestId - 1));
	    }

	    String line;
	    int j;
	    Object[] row;
	    StringTokenizer st = null;

	    // Success is result byte 1. Old rows are removed only after a success reply, so after an
	    // error the table keeps its previous contents.
	    if (cbuf[Subscriber.RESULT_POS] ==  '\1') {
		while (getModel().getRowCount() > 0) {
		    ((DefaultTableModel)getModel()).removeRow(0);
		}
		// Reading starts after the header, so the first line read is the first data record.
		reader = new BufferedReader(new CharArrayReader(cbuf, EncodeMessage.RSP_HEADER_SIZE, cbuf.length));
		while ((line = reader.readLine()) != null) {
			if (Util.debug)
		    System.out.println("Line : " + line);
		    st = new StringTokenizer(line,  DELIM);

		    // lines with the wrong number of fields are skipped
		    if (st.countTokens() == NUM_COL) {
			// StringTokenizer skips empty fields, so "a,,b,c" yields three tokens and is dropped,
			// while "a, b ,c,d" yields one row with each field trimmed.
			row = new Object[NUM_COL];
			j = 0;

			while(st.hasMoreTokens()) {
			    row[j] = st.nextToken(DELIM).trim();
			    j++;
			}

			((DefaultTableModel)getModel()).addRow(row);
		    }
		}

		if (getRowCount() == 0) {
		    Object[] empty_row = new Object[NUM_COL];

		    for (int jj = 0; jj < NUM_COL; jj++) {
			empty_row[jj] = "DB is empty";
		    }
		    ((DefaultTableModel)getModel()).addRow(empty_row);
		}

		return;
	    } else {
		// Any result byte other than 1 shows the command text that was sent.
		System.out.println("ERROR: Server return error for command: " + new String(command));
		JOptionPane.showMessageDialog(this, "Server return error for command " + new String(command), "ERROR", JOptionPane.ERROR_MESSAGE);
		return;
	    }


	} catch (IOException io_e) {
	    // I/O failures here reach only the console; no dialog is shown.
	    System.out.println("IOException: " + io_e.toString());
	}

    }



    /**
     * A double-click opens the detail view. The popup trigger is checked on press and on release,
     * since platforms differ in which of the two carries it.
     */
    static class MouseHandler extends MouseAdapter {
	private MobileListTable listTable;
	/**
	 * Both handlers show the shared menu at the click point; the menu itself decides whether a
	 * cell was hit.
	 */
	public void mousePressed(MouseEvent event) {
	    if (event.isPopupTrigger()) {
		listTable.popupMenu.show(listTable, event.getX(), event.getY());
	    }
	}

	public void mouseReleased(MouseEvent event) {

	    // Checked on release, by which time the press has normally selected the row that Detail
	    // reads.
	    if (event.getClickCount() == 2) {
		if (Util.debug)
		    System.out.println("Process Double click");
		listTable.Detail();
	    }

	    if (event.isPopupTrigger()) {
		listTable.popupMenu.show(listTable, event.getX(), event.getY());
	    }
	}

	MouseHandler(MobileListTable table) {
	    listTable = table;
	}
    }

    static class SymFocus extends FocusAdapter {
	private MobileListTable listTable;
	/**
	 * Forwards only focus gained by this table itself to its hook.
	 */
	public void focusGained(FocusEvent event) {
	    if (event.getSource() == listTable)
		listTable.MobileListTable_focusGained(event);
	}

	SymFocus(MobileListTable table) {
	    listTable = table;
	}
    }

    /**
     * Empty hook, so focus changes have no effect.
     */
    void MobileListTable_focusGained(FocusEvent event) {
    }

}
