/*
 * Builds a two-tab Swing panel, a mobile list and an IP phone list, and holds the socket
 * connection to the server in static fields shared by all instances. The constructor runs Init,
 * and building the tabs loads their data at once. The IP phone tab does this by calling
 * GetIpPhones, which first opens the connection if serverConnected is false. A request is a header
 * and command written to out, and readReply then reads the answer through isr. main runs the panel
 * in a standalone window, taking the host from the first argument when one is given.
 */
package com.melbero.MibWM.ViperBase;

import com.melbero.MibWM.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.CharArrayReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.StringTokenizer;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

public class Subscriber 
{

	/**
	 * Starting size of readReply's buffer, and the byte count testSocket reads.
	 */
	static final int MAX_DATA_SIZE = 4096;
	static final short MAX_BYTE_VALUE = 128;
	/**
	 * Positions this class reads in a reply: request id at char 7 and result at char 8, where 1
	 * means success.
	 */
	static final int REQUEST_ID_POS = 7;
	static final int RESULT_POS = REQUEST_ID_POS + 1;
	/**
	 * A reply counts as the answer when its id equals requestId - 1; nothing in this class changes
	 * requestId.
	 */
	static int requestId;
	static Socket socket = null;
	static String host = "10.1.1.33"; 
	static int port = 11786;

	/**
	 * Set by connectToServer; readReply reads through isr, not through in.
	 */
	static BufferedOutputStream out = null;
	static BufferedInputStream in = null;
	static InputStreamReader isr = null;
	
	String delim = ",";
	JTabbedPane tabPane;
	JPanel ipPhonePanel, mobileListPanel;
	JTable ipPhoneTable, mobileListTable;
	
	/**
	 * Static, so each new Subscriber replaces it; main reads it right after construction.
	 */
	public static JPanel mainPanel = null;
	/**
	 * Checked by GetIpPhones to decide whether to connect first.
	 */
	static boolean serverConnected;
	static String IpPhoneHeader[] = {"Name", "Number", "IP Address", "Comments"};
	static final String ipPhoneString = "IP Phone List";
	static final String mobileListString = "Mobile List";
	
	public JPanel createPanel()
	{
		JPanel panel = Util.makeEmptyBorderPanel();
		tabPane = new JTabbedPane(JTabbedPane.TOP);
		mobileListPanel = makeMobileListPanel();
		ipPhonePanel = makeIpPhonePanel();
		tabPane.addTab(mobileListString, mobileListPanel); 
		tabPane.addTab(ipPhoneString, ipPhonePanel); 
		tabPane.setSelectedIndex(0);
		panel.setLayout(new BorderLayout());
		panel.add(tabPane, BorderLayout.CENTER);
		return panel;	
	}

	/**
	 * If GetIpPhones throws an IOException, the table stays blank; the warning dialog appears only
	 * when Util.applet is set, and otherwise the error is only logged.
	 */
	JPanel makeIpPhonePanel()
	{
       	JPanel panel = Util.makeBorderPanel();
		panel.setLayout(new BorderLayout());
		// Starts with 64 empty rows. GetIpPhones writes into these cells in place and adds a row
		// only for a phone past them.
		Object cellData[][] = new Object[64][IpPhoneHeader.length];
		ipPhoneTable = new JTable(new DefaultTableModel(cellData, IpPhoneHeader));
		ipPhoneTable.setRowSelectionAllowed(true);
		ipPhoneTable.setCellSelectionEnabled(false);
		ipPhoneTable.setColumnSelectionAllowed(false);
		ipPhoneTable.setBackground(Color.white);
		ipPhoneTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		ipPhoneTable.setShowGrid(true);
		
		JScrollPane scrollPane = new JScrollPane(ipPhoneTable); 

   		Util.makeBorderPanel("Cell Allocation");
	    panel.add(scrollPane, BorderLayout.CENTER);
         
         try
		 {
       		GetIpPhones();
       	 }
       	 catch(IOException e)
       	 {
       	 	System.out.println("IO Exception: " + e.toString());
       	 	if(Util.applet != null)
    		  	JOptionPane.showMessageDialog(new JPanel(), 
    		  		"Connection to Server cannot be established\nServer might be down",
                    "Connection Failed", JOptionPane.WARNING_MESSAGE);
       	 }			

		return panel;
		
	}

	/**
	 * Starts with no rows and fills them through MobileListTable.Refresh before returning.
	 */
	JPanel makeMobileListPanel()
	{
		JPanel panel = Util.makeBorderPanel();
		panel.setLayout(new BorderLayout());
		DefaultTableModel dtm = new DefaultTableModel(MobileListTable.ColumnTitle, 0);
	
		mobileListTable = new MobileListTable(dtm);
		mobileListTable.setRowSelectionAllowed(true);
		mobileListTable.setColumnSelectionAllowed(false);
		mobileListTable.setBackground(Color.white);
		mobileListTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		mobileListTable.setShowGrid(true);
		mobileListTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		JScrollPane scrollPane = new JScrollPane(mobileListTable); 
   		mobileListTable.setShowGrid(true);
	    panel.add(scrollPane, BorderLayout.CENTER);
         ((MobileListTable)mobileListTable).Refresh();
		return panel;
	}

	void Init()
	{
		mainPanel = createPanel();
	}
		
	public Subscriber()
	{
		Init();
	}

	/**
	 * host and port are static, so these values apply to every later connection from any instance;
	 * they are set before Init so the first load already uses them.
	 */
	public Subscriber(String ip, int port)
	{
		host = ip;
		Subscriber.port = port;
		Init();
	}

	/**
	 * Adds one fixed sample row to the mobile list; MobileListTable.NUM_COL must be at least 3.
	 */
	void test()
	{
		Object[] rowData = new Object[MobileListTable.NUM_COL];
		rowData[0] = "123456789012345";	
		rowData[1] = "1234";	
		rowData[2] = "23k;lkdsf;sa0wr";	
		((DefaultTableModel)mobileListTable.getModel()).addRow(rowData);
	}
		

	/**
	 * Asks the server for all IP phones and writes each reply line that splits on commas into
	 * exactly four tokens into the next table row, starting at row 0. Rows past the last phone
	 * keep their earlier contents. A bad result or id is only logged, and I/O errors propagate to
	 * the caller.
	 */
	public void GetIpPhones() throws IOException
	{
		System.out.println("Get IP Phones");
		System.out.println("Request Id " + requestId);
		if(!serverConnected) connectToServer();
		// get IP phone
		byte [] msgHeader = EncodeMessage.FillMsgHeader(MobileListTable.REQUEST_GENERIC);
		out.write(msgHeader, 0, EncodeMessage.MSG_HEADER_SIZE);

		byte[] command = EncodeMessage.FillCommand("Get IPPhones");
		out.write(command, 0, command.length);
		out.flush();
			
		String str = null;
		char[] response = readReply();
		if(response[REQUEST_ID_POS] == requestId -1)
		{
			if(response[RESULT_POS] == 1)
			{
				// Here the reply text starts at EncodeMessage.RSP_HEADER_SIZE.
				BufferedReader br = new BufferedReader(new
					CharArrayReader(response, EncodeMessage.RSP_HEADER_SIZE,
					response.length));
				int row=0;
				while((str = br.readLine()) != null)
				{
					StringTokenizer st = new StringTokenizer(str, delim);
					if(st.countTokens() == IpPhoneHeader.length)
					{
						int col = 0;
						if(row == ipPhoneTable.getRowCount())
							((DefaultTableModel)ipPhoneTable.getModel()).addRow(new Object[IpPhoneHeader.length]);
						while(st.hasMoreTokens())
						{
							String phoneInfo = st.nextToken(delim);
							ipPhoneTable.setValueAt(phoneInfo, row, col); 	
							col++;
						}
						row++;
					}
				}
			}
			else
			{
				System.out.println("ERROR: Server return error for command: " + new String(command));	
			}
		}
		else
		{
			System.out.println("ERROR: not valid request Id: " + (requestId -1));
		}
	}			


	/**
	 * Opens a fresh connection that replaces socket, out and in, then sends one profile request
	 * for "IMSI-1". It reads up to MAX_DATA_SIZE bytes in one call and, if the id matches, copies
	 * the bytes after the header into charData, sized by the byte at RESULT_POS.
	 * UnknownHostException and IOException are logged, and any other exception is ignored.
	 */
	static void testSocket()
	{
		try
		{
			System.out.println("Connecting to Socket " + host + " port:  " +
			port );
			socket = new Socket(host, port);
			out = new BufferedOutputStream(socket.getOutputStream());
			in = new BufferedInputStream(socket.getInputStream());
			System.out.println("ok");
			byte[] msgHeader = EncodeMessage.FillMsgHeader(MobileListTable.REQUEST_GET_MOBILE_PROFILE);
			out.write(msgHeader, 0, EncodeMessage.MSG_HEADER_SIZE);

			byte[] command = EncodeMessage.FillCommand("IMSI-1");
			out.write(command, 0, command.length);
			out.flush();
			
			byte[] response = new byte[MAX_DATA_SIZE];
			in.read(response, 0, MAX_DATA_SIZE);
			if(response[REQUEST_ID_POS] == requestId -1)
			{
				byte msgLen = response[RESULT_POS];
				byte[] charData = new byte[msgLen];
				for(int i=0; i < msgLen - EncodeMessage.RSP_HEADER_SIZE; i++)
					charData[i] = response[EncodeMessage.RSP_HEADER_SIZE+i];
			}	
			System.out.println(requestId );
		}
		catch(UnknownHostException e)
		{
			System.out.println("Unknow host" + e.toString());
		}
		catch(IOException e)
		{
			System.out.println("IO Exception " + e.toString());
		}
		catch(Exception e)
		{
		}
	}

	/**
	 * Errors, an unknown host among them, are logged and rethrown, and serverConnected stays false.
	 */
	static void connectToServer() throws IOException
	{
		try
		{
			System.out.println("Connecting to Socket " + host + " port:  " +
				port );
			socket = new Socket(host, port);
			out = new BufferedOutputStream(socket.getOutputStream());
			in = new BufferedInputStream(socket.getInputStream());
			// in and isr both read the same socket stream, and data taken by one is not seen by
			// the other. isr maps each byte to the char of the same value.
			isr = new InputStreamReader(socket.getInputStream(), "ISO-8859-1");
			// Set last, so it is true only once the socket and all three streams exist.
			serverConnected = true;
		}
		catch(UnknownHostException e)
		{
			System.out.println("Unknow host" + e.toString());
			throw e;
		}
		catch(IOException e)
		{
			System.out.println("IO Exception " + e.toString());
			throw e;	
		}
	}

	/**
	 * Reads one reply through isr: the header, then the text up to and including its NUL. The
	 * buffer has MAX_DATA_SIZE chars, more when the reply is longer, and zeros after the reply.
	 */
	static char[] readReply() throws IOException
	{
		// isr must have been opened by connectToServer first. When the 4097th char arrives, n
		// equals 4096 and the buffer grows to 8192. A zero among the first RSP_HEADER_SIZE chars
		// does not end the read, and at end of stream the chars read so far are returned without
		// an error.
		char[] reply = new char[MAX_DATA_SIZE];
		int n = 0, c;
		while((c = isr.read()) != -1)
		{
			if(n == reply.length)
				reply = Arrays.copyOf(reply, 2 * n);
			reply[n++] = (char)c;
			if(c == 0 && n > EncodeMessage.RSP_HEADER_SIZE)
				break;
		}
		return reply;
	}
	
	// connects to the server in a separate thread
	static class SocketThread extends Thread
	{
		private Subscriber subscriber;
		
		public SocketThread(Subscriber subscriber)
		{
			this.subscriber = subscriber;
		}

		/**
		 * A failure is swallowed and leaves serverConnected false, so the next GetIpPhones tries
		 * to connect again.
		 */
		public void run()
		{
			try
			{
				Subscriber.connectToServer();
			}
			catch(IOException e)
			{
			}
		}
	}

	/**
	 * The first argument, if any, replaces the default host before any connection is made. new
	 * Subscriber() fills the static mainPanel that is added two lines later. The look and feel is
	 * set after the components exist, so updateComponentTreeUI restyles them; if it cannot be set,
	 * an error dialog appears and the frame opens with the default look.
	 */
	public static void main(String[] args)
	{
		//parse the parameter
		if(args.length > 0)
		{
			host = args[0];	
		}

		Util.debug = true;

		JFrame jf = new JFrame();
		jf.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				// Closing the window ends the process with status 1.
				System.exit(1);
			}
		});
		jf.getContentPane().setLayout(new BorderLayout());
		new Subscriber();
		jf.getContentPane().add(mainPanel);
		jf.setBounds(0, 0, 680, 400);
		try
		{
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
			SwingUtilities.updateComponentTreeUI(jf);
		}
		catch(Exception e)
		{
			Util.showDialog(jf, e.toString(), "Error", 
					JOptionPane.ERROR_MESSAGE);
		}
		jf.setVisible(true);	
	}
}
