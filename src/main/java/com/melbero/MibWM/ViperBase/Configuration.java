/*
 * Builds a tabbed Swing panel that reads and writes named settings on a remote server over one TCP
 * connection, and can also run alone from main. Init creates every text field first, then
 * createPanel lays them out, and then the Get and Set buttons are wired to Get() and Set(), which
 * act only on the selected tab. Each setting travels as a text command such as "Get Q931Port", or
 * "Set Q931Port " followed by the field text. EncodeMessage frames the command, it is written to
 * the shared output stream, and GetParam or SetParam takes one length-prefixed reply from the
 * static receive buffer and checks its result char. The socket, streams, host, port and receive
 * buffer are static and shared by every instance, while the connected flag belongs to each
 * instance and any I/O error clears it, so the next button press reconnects.
 */
package com.melbero.MibWM.ViperBase;

import com.melbero.MibWM.Util;
import com.melbero.MibWM.WMTextField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;

public class Configuration {

	 /**
	  * Size in chars of the shared receive buffer and of each per-call reply copy. Because a reply
	  * is accepted only when it fits in what one read returned, a reply longer than this is always
	  * treated as incomplete.
	  */
	 static final int MAX_DATA_SIZE=512;
    
	 // RCV_BUFFER info
	 static final int RESULT_POS = 10;

    /**
     * The five panels become tabs in createPanel, in the order fixed by the GENERAL..ROAM index
     * constants below.
     */
    JTabbedPane tabPane;
    JPanel generalPanel;
    JPanel v7mPanel;
    JPanel ivrPanel;
    JPanel otherPanel;
    JPanel roamListPanel;
      
    /**
     * Only field built with makeTextField(false). Get fills it from the host value rather than
     * from the server, and Set never sends it.
     */
    WMTextField  ipAddressField;
    WMTextField  q931PortField;
    WMTextField  rasPortField;
    WMTextField  q931ResponseToField;
    WMTextField  q931ConnectToField;
    WMTextField  gateKeeperIdField;
    WMTextField  fileNameField;
    WMTextField  fileNameFieldsave;
      
    WMTextField  v7mIpAddressField1;
    WMTextField  v7mIpAddressField2;
    WMTextField  v7mIpAddressField3;
    WMTextField  v7mIpAddressField4;
 
    WMTextField  v7mPortField1;
    WMTextField  v7mPortField2;
    WMTextField  v7mPortField3;
    WMTextField  v7mPortField4;
    WMTextField  v7mE164NumberField;
    WMTextField  v7mDpcField;
    WMTextField  v7mOpcField;
    WMTextField  v7mAuthHlrField;
   
    WMTextField  internField;
    WMTextField  nationField;
    WMTextField  countryField;
   
    WMTextField  ivrPortField;
   
    /**
     * Declared as JTable but built as a RoamingNumberTable, which Get casts back to so it can call
     * Refresh.
     */
    JTable roamListTable;
      
    /**
     * Created at field initialization, so both buttons exist before createPanel adds them to the
     * button panel and before the tab listener toggles setButton.
     */
    JButton getButton = new JButton("Get");
    JButton setButton = new JButton("Set");

    /**
     * Static, so the socket is shared by all Configuration instances. connect() replaces it
     * without touching the others' connected flags.
     */
    static Socket socket = null;

    /**
     * Default target. The constructor overwrites both values, and main may replace host from its
     * first argument before constructing.
     */
    static String host = "10.1.2.2";
    static int port = 11786;

    /**
     * Output and input streams of the current socket. Both are set only by connect() and used by
     * GetParam, SetParam and readReply.
     */
    static BufferedOutputStream out = null;
    static BufferedReader in = null;
      
    public JPanel mainPanel;

    String[] RoamListHeader = {"Roaming Number"};
    String delim = ",";
      
    static final String generalString = "General"; 	
    static final String v7mString="ITP";
    static final String ivrString = "IVR";
    static final String otherString = "Other";
    static final String roamString = "Roam";
      
    /**
     * Tab indexes compared with tabPane.getSelectedIndex(). They only hold while createPanel adds
     * the tabs in exactly this order.
     */
    static final int GENERAL = 0;
    static final int V7M = 1;
    static final int IVR = 2;
    static final int OTHER = 3;
    static final int ROAM = 4;
      
    /**
     * True after connect() opens both streams. An IOException in GetParam or SetParam sets it back
     * to false, so Get() and Set() connect again next time.
     */
    boolean connected = false;
      
    /**
     * Chars read from the socket but not yet consumed as replies. This buffer is shared across
     * calls and instances.
     */
    static char[] rcv_data=new char[MAX_DATA_SIZE];
    /**
     * rcv_bytes is the count of buffered chars still unconsumed, and 0 forces a fresh read.
     * data_pos is the offset in rcv_data where the next reply copy starts.
     */
    static int rcv_bytes,data_pos;
      
    /**
     * Writes the static host and port, so the next connect() of any instance uses these values.
     * Then builds all widgets through Init.
     */
    public Configuration(String mirth_server, int mirth_port) {
        host = mirth_server;
        port = mirth_port;

        Init();
    }
	
    /**
     * Assembles the five tabs above the Get/Set button row and returns the panel that Init stores
     * in mainPanel. It reads the text fields, so it must run after they are created.
     */
    public JPanel createPanel() {
        JPanel p = Util.makeEmptyBorderPanel();
        p.setBackground(Color.white);
	
        tabPane = new JTabbedPane(JTabbedPane.TOP);

        generalPanel = makeGeneralPanel();
        v7mPanel = makeV7mPanel();
        ivrPanel = makeIVRPanel();
        otherPanel = makeOtherPanel();
        roamListPanel = makeRoamListPanel();

        tabPane.addTab(generalString, generalPanel);
        tabPane.addTab(v7mString, v7mPanel);
        tabPane.addTab(ivrString, ivrPanel);
        tabPane.addTab(otherString, otherPanel);
        tabPane.addTab(roamString, roamListPanel);
	
        // General is shown first, which is also the group that Get and Set act on until the user
        // switches tabs.
        tabPane.setSelectedIndex(GENERAL);


        p.setLayout(new BorderLayout());
	
        p.add(tabPane, BorderLayout.CENTER);
        p.add(makeButtonPanel(), BorderLayout.SOUTH);

        // Set is disabled on the Roam tab because Set() has no Roam case. Every other tab
        // re-enables it.
        tabPane.addChangeListener(new ChangeListener(){
                public void stateChanged(ChangeEvent e) {
                    if(tabPane.getSelectedIndex() == ROAM){
                        setButton.setEnabled(false);
                    }
                    else{
                        setButton.setEnabled(true);
                    }
                }
            });


        return p;
    }

    /**
     * Lays out the General settings as label/field rows. It places the field objects created in
     * Init, so those must already exist.
     */
    JPanel makeGeneralPanel() {
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();

        JPanel p = Util.makeEmptyBorderPanel();
        p.setLayout(gridbag);

        int   y = 0;

        JComponent comp;
        // Address Ip:port
        c.insets = new Insets(0,0, 0,0);
        // Each label sits in column 0 at the current y, and its field sits in column 1 at the same
        // y.
        comp = new JLabel("GMC IP Address  ", SwingConstants.RIGHT);
        comp.setToolTipText("Configuration IP Address");
        Util.constrain(comp, p, c, 0, y, 1, 1, GridBagConstraints.HORIZONTAL,
                       GridBagConstraints.EAST, 1.0, 1.0,0,0,0,0);
        // y is advanced only on the field's call, so the label and field share one row and the
        // next pair starts on the following row.
        Util.constrain(ipAddressField, p, c, 1, y++, 1, 1,GridBagConstraints.HORIZONTAL,
                       GridBagConstraints.WEST, 1.0, 1.0,0,0,0,0);



        comp = new JLabel("Q.931 Port  ", SwingConstants.RIGHT);
        comp.setToolTipText("Tcp/Ip port for Q.931 messages");
        Util.constrain(comp, p, c, 0, y, 1, 1, GridBagConstraints.HORIZONTAL,
                       GridBagConstraints.EAST, 1.0, 1.0,0,0,0,0);
        Util.constrain(q931PortField, p, c, 1, y++, 1, 1,GridBagConstraints.HORIZONTAL,
                       GridBagConstraints.WEST, 1.0, 1.0,0,0,0,0);


        comp = new JLabel("RAS Port  ", SwingConstants.RIGHT);
        comp.setToolTipText("Tcp/Ip port for RAS messages");
        Util.constrain(comp, p, c, 0, y, 1, 1, GridBagConstraints.HORIZONTAL,
                       GridBagConstraints.EAST, 1.0, 1.0,0,0,0,0);
        Util.constrain(rasPortField, p, c, 1, y++, 1, 1,GridBagConstraints.HORIZONTAL,
                       GridBagConstraints.WEST, 1.0, 1.0,0,0,0,0);


        // Q931
        comp = new JLabel("Q.931 Response Time Out  ", SwingConstants.RIGHT);
        comp.setToolTipText("Timeout value for response to Q.931 transaction");
        Util.constrain(comp, p, c, 0, y, 1, 1, GridBagConstraints.HORIZONTAL,
                       GridBagConstraints.EAST, 1.0, 1.0,0,0,0,0);
        Util.constrain(q931ResponseToField, p, c, 1, y++, 1, 1,GridBagConstraints.HORIZONTAL,
                       GridBagConstraints.WEST, 1.0, 1.0,0,0,0,0);

        comp = new JLabel("Q.931 Connect Time Out  ", SwingConstants.RIGHT);
        comp.setToolTipText("Q.931 Connect Time Out");
        Util.constrain(comp, p, c, 0, y, 1, 1, GridBagConstraints.HORIZONTAL,
                       GridBagConstraints.EAST, 1.0, 1.0,0,0,0,0);
        Util.constrain(q931ConnectToField, p, c, 1, y++, 1, 1,GridBagConstraints.HORIZONTAL,
                       GridBagConstraints.WEST, 1.0, 1.0,0,0,0,0);

        // gatekeeper ID
        comp = new JLabel("Gate Keeper ID  ", SwingConstants.RIGHT);
        comp.setToolTipText("Gate Keeper ID");
        Util.constrain(comp, p, c, 0, y, 1, 1, GridBagConstraints.HORIZONTAL,
                       GridBagConstraints.EAST, 1.0, 1.0,0,0,0,0);
        Util.constrain(gateKeeperIdField, p, c, 1, y++, 1, 1,GridBagConstraints.HORIZONTAL,
                       GridBagConstraints.WEST, 1.0, 1.0,0,0,0,0);

        return p;
    }

    /**
     * Lays out the ITP settings with two label/field pairs per row: an IP address in columns 0–1
     * and its port in columns 2–3.
     */
    JPanel makeV7mPanel() {
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();

        JPanel p = Util.makeEmptyBorderPanel();
        p.setLayout(gridbag);

        int   y = 0;

        JComponent comp;
        // Address Ip:port
        c.insets = new Insets(0,0, 0,0);
        comp = new JLabel("IP Address 1  ", SwingConstants.RIGHT);
        comp.setToolTipText("IP Address of IP Transfer Point server");
        Util.constrain(comp, p, c, 0, y, 1, 1, GridBagConstraints.HORIZONTAL,
                       GridBagConstraints.EAST, 1.0, 1.0,0,0,0,0);
        Util.constrain(v7mIpAddressField1, p, c, 1, y, 1, 1,GridBagConstraints.HORIZONTAL,
                       GridBagConstraints.WEST, 1.0, 1.0,0,0,0,0);

        comp = new JLabel("Port 1  ", SwingConstants.RIGHT);
        comp.setToolTipText("Tcp/Ip port for IP Transfer Point server");
        Util.constrain(comp, p, c, 2, y, 1, 1, GridBagConstraints.HORIZONTAL,
                       GridBagConstraints.EAST, 1.0, 1.0,0,0,0,0);
        // y advances only after the port field, so the IP and port of each server share a row. The
        // 0 in the width position equals GridBagConstraints.REMAINDER, so the port ends the row.
        Util.constrain(v7mPortField1, p, c, 3, y++, 0, 1,GridBagConstraints.HORIZONTAL,
                       GridBagConstraints.WEST, 1.0, 1.0,0,0,0,0);



       // Address Ip:port
        c.insets = new Insets(0,0, 0,0);
        comp = new JLabel("IP Address 2  ", SwingConstants.RIGHT);
        comp.setToolTipText("IP Address of IP Transfer Point server");
        Util.constrain(comp, p, c, 0, y, 1, 1, GridBagConstraints.HORIZONTAL,
                       GridBagConstraints.EAST, 1.0, 1.0,0,0,0,0);
        Util.constrain(v7mIpAddressField2, p, c, 1, y, 1, 1,GridBagConstraints.HORIZONTAL,
                       GridBagConstraints.WEST, 1.0, 1.0,0,0,0,0);

        comp = new JLabel("Port 2  ", SwingConstants.RIGHT);
        comp.setToolTipText("Tcp/Ip port for IP Transfer Point server");
        Util.constrain(comp, p, c, 2, y, 1, 1, GridBagConstraints.HORIZONTAL,
                       GridBagConstraints.EAST, 1.0, 1.0,0,0,0,0);
        Util.constrain(v7mPortField2, p, c, 3, y++, 0, 1,GridBagConstraints.HORIZONTAL,
                       GridBagConstraints.WEST, 1.0, 1.0,0,0,0,0);

       // Address Ip:port
        c.insets = new Insets(0,0, 0,0);
        comp = new JLabel("IP Address 3  ", SwingConstants.RIGHT);
        comp.setToolTipText("IP Address of IP Transfer Point server");
        Util.constrain(comp, p, c, 0, y, 1, 1, GridBagConstraints.HORIZONTAL,
                       GridBagConstraints.EAST, 1.0, 1.0,0,0,0,0);
        Util.constrain(v7mIpAddressField3, p, c, 1, y, 1, 1,GridBagConstraints.HORIZONTAL,
                       GridBagConstraints.WEST, 1.0, 1.0,0,0,0,0);

        comp = new JLabel("Port 3  ", SwingConstants.RIGHT);
        comp.setToolTipText("Tcp/Ip port for IP Transfer Point server");
        Util.constrain(comp, p, c, 2, y, 1, 1, GridBagConstraints.HORIZONTAL,
                       GridBagConstraints.EAST, 1.0, 1.0,0,0,0,0);
        Util.constrain(v7mPortField3, p, c, 3, y++, 0, 1,GridBagConstraints.HORIZONTAL,
                       GridBagConstraints.WEST, 1.0, 1.0,0,0,0,0);

       // Address Ip:port
        c.insets = new Insets(0,0, 0,0);
        comp = new JLabel("IP Address 4  ", SwingConstants.RIGHT);
        comp.setToolTipText("IP Address of IP Transfer Point server");
        Util.constrain(comp, p, c, 0, y, 1, 1, GridBagConstraints.HORIZONTAL,
                       GridBagConstraints.EAST, 1.0, 1.0,0,0,0,0);
        Util.constrain(v7mIpAddressField4, p, c, 1, y, 1, 1,GridBagConstraints.HORIZONTAL,
                       GridBagConstraints.WEST, 1.0, 1.0,0,0,0,0);

        comp = new JLabel("Port 4  ", SwingConstants.RIGHT);
        comp.setToolTipText("Tcp/Ip port for IP Transfer Point server");
        Util.constrain(comp, p, c, 2, y, 1, 1, GridBagConstraints.HORIZONTAL,
                       GridBagConstraints.EAST, 1.0, 1.0,0,0,0,0);
        Util.constrain(v7mPortField4, p, c, 3, y++, 0, 1,GridBagConstraints.HORIZONTAL,
                       GridBagConstraints.WEST, 1.0, 1.0,0,0,0,0);

       
        // v7meNumber
        c.insets = new Insets(0,0, 0,0);
        // Row 5 pairs the E.164 number with the DPC, and the next row pairs the HLR number with
        // the OPC, using the same two-pair pattern as the server rows.
        comp = new JLabel("E.164 Number  ", SwingConstants.RIGHT);
        comp.setToolTipText("E.164 number for the ViperBase, if empty, ITP is not used");
        Util.constrain(comp, p, c, 0, y, 1, 1, GridBagConstraints.HORIZONTAL,
                       GridBagConstraints.EAST, 1.0, 1.0,0,0,0,0);
        Util.constrain(v7mE164NumberField, p, c, 1, y, 1, 1,GridBagConstraints.HORIZONTAL,
                       GridBagConstraints.WEST, 1.0, 1.0,0,0,0,0);


        // DPC
        comp = new JLabel("DPC  ", SwingConstants.RIGHT);
        comp.setToolTipText("ITP Destination Point Code(DPC)");
        Util.constrain(comp, p, c, 2, y, 1, 1, GridBagConstraints.HORIZONTAL,
                       GridBagConstraints.EAST, 1.0, 1.0,0,0,0,0);
        Util.constrain(v7mDpcField, p, c, 3, y++, 0, 1,GridBagConstraints.HORIZONTAL,
                       GridBagConstraints.WEST, 1.0, 1.0,0,0,0,0);

        // authHlr 
        c.insets = new Insets(0,0, 0,0);
        comp = new JLabel("HLR Authentication Number  ", SwingConstants.RIGHT);
        comp.setToolTipText("E.164 number for HLR used for authentication");
        Util.constrain(comp, p, c, 0, y, 1, 1, GridBagConstraints.HORIZONTAL,
                       GridBagConstraints.EAST, 1.0, 1.0,0,0,0,0);
        Util.constrain(v7mAuthHlrField, p, c, 1, y, 1, 1,GridBagConstraints.HORIZONTAL,
                       GridBagConstraints.WEST, 1.0, 1.0,0,0,0,0);


        // OPC
        comp = new JLabel("OPC  ", SwingConstants.RIGHT);
        comp.setToolTipText("ITP Origination Point Code");
        Util.constrain(comp, p, c, 2, y, 1, 1, GridBagConstraints.HORIZONTAL,
                       GridBagConstraints.EAST, 1.0, 1.0,0,0,0,0);
        Util.constrain(v7mOpcField, p, c, 3, y++, 0, 1,GridBagConstraints.HORIZONTAL,
                       GridBagConstraints.WEST, 1.0, 1.0,0,0,0,0);

       

        return p;
    }


    /**
     * Lays out the single IVR port row, followed by a blank filler.
     */
    JPanel makeIVRPanel() {
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();

        JPanel p = Util.makeEmptyBorderPanel();
        p.setLayout(gridbag);

        int   y = 0;

        JComponent comp;
        c.insets = new Insets(0,0, 0,0);
        comp = new JLabel("IVR Port Number  ", SwingConstants.RIGHT);
        comp.setToolTipText("Port Number or IVR to send IVR message");
        Util.constrain(comp, p, c, 0, y, 1, 1, GridBagConstraints.HORIZONTAL,
                       GridBagConstraints.EAST, 1.0, 1.0,0,0,0,0);
        Util.constrain(ivrPortField, p, c, 1, y++, 1, 1,GridBagConstraints.HORIZONTAL,
                       GridBagConstraints.WEST, 1.0, 1.0,0,0,0,0);

        // An empty label with larger cell size and weights takes the spare space, so the port row
        // is not stretched to fill the tab.
        comp = new JLabel(" ", SwingConstants.RIGHT);
        Util.constrain(comp, p, c, 0, y++, 7, 7, GridBagConstraints.HORIZONTAL,
                       GridBagConstraints.EAST, 7.0, 7.0,0,0,0,0);

        return p;
    }
      
    /**
     * Lays out the international prefix, national prefix and country code rows, followed by a
     * blank filler.
     */
    JPanel makeOtherPanel() {
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();

        JPanel p = Util.makeEmptyBorderPanel();
        p.setLayout(gridbag);
      
        int   y = 0;
      
        JComponent comp;
        c.insets = new Insets(0,0, 0,0);
        comp = new JLabel("International Prefix  ", SwingConstants.RIGHT);
        comp.setToolTipText("Prefix to dial international calls");
        Util.constrain(comp, p, c, 0, y, 1, 1, GridBagConstraints.HORIZONTAL,
                       GridBagConstraints.EAST, 1.0, 1.0,0,0,0,0);
        Util.constrain(internField, p, c, 1, y++, 1, 1,GridBagConstraints.HORIZONTAL,
                       GridBagConstraints.WEST, 1.0, 1.0,0,0,0,0);
      
        comp = new JLabel("National Prefix  ", SwingConstants.RIGHT);
        comp.setToolTipText("National Prefix to dial national calls");
        Util.constrain(comp, p, c, 0, y, 1, 1, GridBagConstraints.HORIZONTAL,
                       GridBagConstraints.EAST, 1.0, 1.0,0,0,0,0);
        Util.constrain(nationField, p, c, 1, y++, 1, 1,GridBagConstraints.HORIZONTAL,
                       GridBagConstraints.WEST, 1.0, 1.0,0,0,0,0);
      
        comp = new JLabel("Country Code  ", SwingConstants.RIGHT);
        comp.setToolTipText("Country Code for the current location");
        Util.constrain(comp, p, c, 0, y, 1, 1, GridBagConstraints.HORIZONTAL,
                       GridBagConstraints.EAST, 1.0, 1.0,0,0,0,0);
        Util.constrain(countryField, p, c, 1, y++, 1, 1,GridBagConstraints.HORIZONTAL,
                       GridBagConstraints.WEST, 1.0, 1.0,0,0,0,0);
      
        // Blank filler with weights 4.0 that takes the spare space below the three prefix rows.
        comp = new JLabel(" ", SwingConstants.RIGHT);
        Util.constrain(comp, p, c, 0, y++, 4, 4, GridBagConstraints.HORIZONTAL,
                       GridBagConstraints.EAST, 4.0, 4.0,0,0,0,0);
      
        return p;
    }
      
    /**
     * Wraps a RoamingNumberTable in a scroll pane. Its rows are filled only by Refresh, which
     * Get() calls on the Roam tab.
     */
    JPanel makeRoamListPanel() {
        JPanel p = Util.makeBorderPanel();
        p.setLayout(new java.awt.BorderLayout());
      
        // Starts with zero rows, using the column titles from RoamingNumberTable.
        DefaultTableModel tableModel=new DefaultTableModel(RoamingNumberTable.ColumnTitle,0);
        roamListTable=new RoamingNumberTable(tableModel);
        roamListTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
      
        p.add(new JScrollPane(roamListTable),BorderLayout.CENTER);
        return p;
    }
      
    /**
     * Lays out a caption spanning two columns above a File Name row that holds fileNameFieldsave.
     */
    JPanel makeActionSaveContentPanel() {
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
      
        JPanel p = Util.makeEmptyBorderPanel();
        p.setLayout(gridbag);
      
        int   y = 0;
      
        JComponent comp;
      
        // content Text only
        c.insets = new Insets(0,0, 0,0);
        comp = new JLabel("Save the Configuration configuration to a file  ", SwingConstants.RIGHT);
        comp.setToolTipText("Import");
        Util.constrain(comp, p, c, 0, y++, 2, 1,GridBagConstraints.HORIZONTAL,
                       GridBagConstraints.EAST, 1.0, 1.0,0,0,0,0);
      
        // file name
        c.insets = new Insets(0,0, 0,0);
        comp = new JLabel("File Name  ", SwingConstants.RIGHT);
        comp.setToolTipText("Max Calls");
        Util.constrain(comp, p, c, 0, y, 1, 1, GridBagConstraints.HORIZONTAL,
                       GridBagConstraints.EAST, 1.0, 1.0,0,0,0,0);
        Util.constrain(fileNameFieldsave, p, c, 1, y++, 1, 1,GridBagConstraints.HORIZONTAL,
                       GridBagConstraints.WEST, 1.0, 1.0,0,0,0,0);
	
        return p;
    }
      
    /**
     * Holds the Get and Set buttons in a flow layout. createPanel places this panel below the
     * tabs.
     */
    JPanel makeButtonPanel() {
        JPanel p = Util.makeEmptyBorderPanel();
        p.setLayout(new FlowLayout());
	
        p.add(getButton);
        p.add(setButton);  
        return p;
    }

    /**
     * Creates every text field, then builds mainPanel, then attaches the listener. Running
     * createPanel before the fields exist would hand null components to the layout helpers.
     */
    void Init() {
        // textField init info
        ipAddressField = (WMTextField)Util.makeTextField(false);
        q931PortField = (WMTextField)Util.makeTextField(true);

        rasPortField = (WMTextField)Util.makeTextField(true);

        q931ResponseToField = (WMTextField)Util.makeTextField(true);
        q931ConnectToField = (WMTextField)Util.makeTextField(true);
        gateKeeperIdField = (WMTextField)Util.makeTextField(true);

        fileNameField = (WMTextField)Util.makeTextField(true);
        fileNameFieldsave = (WMTextField)Util.makeTextField(true);
      
        v7mIpAddressField1 = (WMTextField)Util.makeTextField(true);
        v7mPortField1 = (WMTextField)Util.makeTextField(true);

        v7mIpAddressField2 = (WMTextField)Util.makeTextField(true);
        v7mPortField2 = (WMTextField)Util.makeTextField(true);

        v7mIpAddressField3 = (WMTextField)Util.makeTextField(true);
        v7mPortField3 = (WMTextField)Util.makeTextField(true);

        v7mIpAddressField4 = (WMTextField)Util.makeTextField(true);
        v7mPortField4 = (WMTextField)Util.makeTextField(true);

        v7mE164NumberField = (WMTextField)Util.makeTextField(true);
        v7mDpcField = (WMTextField)Util.makeTextField(true);
        v7mOpcField = (WMTextField)Util.makeTextField(true);
        v7mAuthHlrField = (WMTextField)Util.makeTextField(true);

        ivrPortField = (WMTextField)Util.makeTextField(true);
      
        internField = (WMTextField)Util.makeTextField(true);
        nationField = (WMTextField)Util.makeTextField(true);
        countryField = (WMTextField)Util.makeTextField(true);
      
        // Must follow all the makeTextField calls above, since every make*Panel method places
        // these fields.
        mainPanel= createPanel();
      
        // add listen to button
        ButtonListenner buttonlistener = new ButtonListenner();
        getButton.addActionListener(buttonlistener);
        setButton.addActionListener(buttonlistener);
    }
      
    /**
     * Sends one Set command and reads one reply. Returns true on failure, whether the server
     * answered with an error or an I/O error occurred. int_name goes into the command, and name
     * only labels the failure dialog.
     */
    boolean SetParam(String  int_name, String name, String value)
    {
        boolean bfail = true;
        String command;
        // Example: int_name "IvrPort" and value "5000" give the command "Set IvrPort 5000". An
        // empty value still sends "Set IvrPort " with a trailing space.
        command = "Set " + int_name + " " + value;
        try
            {
                byte[] encoded_command = EncodeMessage.FillCommand(command);
                byte[] encoded_header = EncodeMessage.FillMsgHeader(RoamingNumberTable.REQUEST_GENERIC);
	    
                // 10-byte message header followed by the ASCII command
                out.write(encoded_header, 0, EncodeMessage.MSG_HEADER_SIZE);
                out.write(encoded_command, 0,encoded_command.length);
                out.flush();
	    
                String rcv;
                char[] rcv_buffer=new char[MAX_DATA_SIZE];
                // When chars from an earlier read are still buffered, the reply is taken from them
                // instead of reading again.
                if(rcv_bytes==0)
                    {
                        rcv_bytes=in.read(rcv_data,0, MAX_DATA_SIZE);
                        data_pos=0;
                        // A negative count means end of stream, and it is turned into an
                        // IOException so the catch below marks the connection as lost.
                        if(rcv_bytes<0) throw new EOFException("Connection closed by server");
                    }

                // The first two chars hold the reply length, high char first. For example, chars 0
                // and 20 give 20, and adding the two length chars gives total_size 22.
                int total_size = (rcv_data[0]<<8)+rcv_data[1];
                total_size += 2;// size of length bytes
                // The reply is accepted only if it reaches past the result char, was fully
                // received by the read, and fits in the buffer from data_pos. For example, a
                // total_size of 600 fails the last test and is discarded.
                if(total_size>Configuration.RESULT_POS && total_size<=rcv_bytes
                   && data_pos>=0 && data_pos+total_size<=MAX_DATA_SIZE)
                    {
                        rcv_bytes-=total_size;
                        // copy data
                        int i;
                        // Copies the whole reply, length chars included, so index RESULT_POS in
                        // rcv_buffer is the result char.
                        for(i=0;i<total_size;i++){
                            rcv_buffer[i]=rcv_data[i+data_pos];
                        }
                        data_pos+=total_size;
                    }
                else         // incomplete message, discard buffered data
                    {
                        // rcv_buffer stays all zeros here, so the result char is 0 and the call
                        // reports a failure with empty text.
                        rcv_bytes=0;
                    }
                // The String spans all MAX_DATA_SIZE chars, so the substring bounds below can
                // never exceed it.
                rcv=new String(rcv_buffer);
                // text follows the result byte, without the trailing character
                rcv = rcv.substring(Configuration.RESULT_POS + 2, textEnd(total_size));
	    
                // Result char 1 means success. Any other value, including the 0 left by a
                // discarded reply, is a failure.
                if(rcv_buffer[RESULT_POS]==1){//success
                    bfail = false;
                }
                else
                    {
                        System.out.println("Server returned error: " + rcv);
                        JOptionPane.showMessageDialog(mainPanel, "Set value failed for " + name + ":" + rcv,
                                                      "Set Failed", JOptionPane.WARNING_MESSAGE);
                        // discard all data
                        rcv_bytes=0;
                    }
	  
	    
            }catch (IOException ex )              
            {
                System.out.println("IO Exception " + ex.toString());
                // the next Get or Set connects again
                connected = false;
                // Drops any partly consumed buffer so the next reply after reconnecting is read
                // fresh.
                rcv_bytes = 0;
                JOptionPane.showMessageDialog(mainPanel, 
                                              "Connection to Server cannot be established\nServer might be down",
                                              "Connection Failed", 
                                              JOptionPane.WARNING_MESSAGE);
            }
        // Set() ORs these results across a tab, so one failed setting stops the success dialog.
        return bfail;
    }
      
    /**
     * Sends a Get command and returns the reply text on success. If the server reports an error,
     * or an I/O error occurs, it returns the placeholder "<no current value>" instead.
     */
    String GetParam(String command)
    {
        // Placeholder shown in the field on any failure. CheckNoValue turns it back into an empty
        // string before a later Set.
        String ret_value = "<no current value>";
        try{
            byte[] encoded_command = EncodeMessage.FillCommand(command);
            byte[] encoded_header = EncodeMessage.FillMsgHeader(RoamingNumberTable.REQUEST_GENERIC);     
	    
            // 10-byte message header followed by the ASCII command
            out.write(encoded_header, 0, EncodeMessage.MSG_HEADER_SIZE);
            out.write(encoded_command, 0,encoded_command.length);
            out.flush();
	    
            String rcv;
            char[] rcv_buffer=new char[MAX_DATA_SIZE];
            if(rcv_bytes==0)
                {
                    rcv_bytes=in.read(rcv_data,0, MAX_DATA_SIZE);
                    data_pos=0;
                    if(rcv_bytes<0) throw new EOFException("Connection closed by server");
                }
            int total_size = (rcv_data[0]<<8)+rcv_data[1];
            total_size += 2;// size of length bytes

            // Same acceptance test as in SetParam: past the result char, fully received, and
            // inside the buffer.
            if(total_size>Configuration.RESULT_POS && total_size<=rcv_bytes
               && data_pos>=0 && data_pos+total_size<=MAX_DATA_SIZE)
                {
                    rcv_bytes-=total_size;
                    // copy data

                    int i;
                    for(i=0;i<total_size;i++){
                        rcv_buffer[i]=rcv_data[i+data_pos];
                    }
                    data_pos+=total_size;
                }
            else         // incomplete message, discard buffered data
                {
                    // Leaves rcv_buffer zeroed, so the result check below fails and the
                    // placeholder is returned.
                    rcv_bytes=0;
                }
            // Built from the full MAX_DATA_SIZE buffer, so textEnd's bounds always fit.
            rcv=new String(rcv_buffer);
            // text follows the result byte, without the trailing character
            rcv = rcv.substring(Configuration.RESULT_POS + 2, textEnd(total_size));
            // Result char 1 marks success. Only then does the text replace the placeholder.
            if(rcv_buffer[RESULT_POS]==1) //success
                {
                    ret_value = rcv;
                }
            else //failed
                {
                    // Unlike SetParam, a server error here is only logged and shows no dialog, so
                    // the field shows the placeholder.
                    System.out.println("Server returned error: " + rcv); 
                    // discard all data
                    rcv_bytes=0;
                }
	   	 
        }catch (IOException ex )              
            {
                System.out.println("IO Exception " + ex.toString());
                // the next Get or Set connects again
                connected = false;
                rcv_bytes = 0;
                JOptionPane.showMessageDialog(mainPanel, 
                                              "Connection to Server cannot be established\nServer might be down",
                                              "Connection Failed", 
                                              JOptionPane.WARNING_MESSAGE);
            }
	
        return ret_value;
    }
	
    /**
     * End index of the reply text. It drops the reply's last char, is capped at the buffer size
     * and is kept at least at the start index 12, so substring never throws. For example,
     * total_size 22 gives 21 (text is chars 12–20), total_size 11 gives 12 (empty text), and
     * total_size 600 gives 512.
     */
    private static int textEnd(int total_size)
    {
        int end = Math.min(total_size - 1, MAX_DATA_SIZE);
        return Math.max(Configuration.RESULT_POS + 2, end);
    }

    /**
     * Reads one whole reply for the roaming list: the two length chars, high first, then that many
     * chars. The buffer has MAX_DATA_SIZE chars, more when the reply is longer, and zeros after it.
     */
    static char[] readReply() throws IOException
    {
        // Reads the two length chars one at a time. At end of stream read keeps returning -1, so
        // checking low also catches a stream that ended before high.
        int high = in.read(), low = in.read();
        if(low < 0) throw new EOFException("Connection closed by server");
        // For example, length chars 1 and 0 give 256, plus 2 for the length chars, so total_size
        // is 258. That fits in the minimum 512-char buffer.
        int total_size = (high<<8) + low + 2;
        char[] reply = new char[Math.max(MAX_DATA_SIZE, total_size)];
        reply[0] = (char)high;
        reply[1] = (char)low;
        // read may return fewer chars than requested, so the loop continues from n until the whole
        // reply has arrived. A negative count part way through means the stream ended.
        for(int n = 2, r; n < total_size; n += r)
            if((r = in.read(reply, n, total_size - n)) < 0) throw new EOFException("Connection closed by server");
        return reply;
    }

    /**
     * Opens the socket to the static host and port and builds both streams. It sets connected only
     * when all of that succeeds, and otherwise shows a dialog and leaves connected false.
     */
    void connect()
    {
        // connect to the host now
        try{
            System.out.println("Connecting to Socket " + host + " port:  " + port);
            socket = new Socket(host, port);
            // The reader below decodes as ISO-8859-1, which maps each byte to the char of the same
            // value (0–255). That is what lets the length chars and the result char be compared as
            // byte values.
            out = new BufferedOutputStream( socket.getOutputStream() );
            in = new BufferedReader( new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
            // Reached only after the socket and both streams exist. Any exception above skips it.
            connected = true;
        }catch (UnknownHostException ex )              
            {
                System.out.println("Unknow host" + ex.toString());
                JOptionPane.showMessageDialog(mainPanel, 
                                              "Server host is unknown, \ncheck the configuration parameter",
                                              "Unknown Host", 
                                              JOptionPane.WARNING_MESSAGE);
            }
        catch (IOException ex )              
            {
                System.out.println("IO Exception " + ex.toString());
                JOptionPane.showMessageDialog(mainPanel, 
                                              "Connection to Server cannot be established\nServer might be down",
                                              "Connection Failed", 
                                              JOptionPane.WARNING_MESSAGE);
            }

    }                   
      
    /**
     * Returns "" when input is the GetParam placeholder or any text longer than two chars that
     * starts with "<no", and otherwise returns input unchanged. For example, "<nothing>" gives "",
     * "<no" gives "", "<n" is kept and "5000" is kept.
     */
    public String CheckNoValue(String input){
        boolean bnovalue = false;
        if(input.length()>2){
            if(input.equals("<no current value>")){
                bnovalue = true;
            }else if(input.substring(0,1).equals("<") 
                     && (input.substring(0,2).equals("<n")
                         &&(input.substring(0,3).equals("<no")))){
                bnovalue = true;
            }
        }
        if(bnovalue){
            return "";
        }else{
            return input;
        }
    }

    /**
     * Sends every setting of the selected tab, then shows a success dialog only if none failed.
     * Failures already produced their own dialogs inside SetParam.
     */
    public void Set()
    {
        boolean bFail = false;

        // Connects lazily on the first press, or again after an I/O error cleared connected.
        if(!connected)
            {
                connect();
                // connect has shown why it failed
                if(!connected) return;
            }
        // The selected index is matched against the tab constants. The Roam tab has no case, and
        // its Set button is disabled.
        int selected = tabPane.getSelectedIndex();
	
        switch(selected)
            {
            case GENERAL:
                System.out.println("Set Configuration");
                // Each setting is sent even when an earlier one failed. bFail only records that at
                // least one failed.
                if(SetParam("Q931Port", "Q931Port", CheckNoValue(q931PortField.getText()))){
                    bFail = true;
                }
                if(SetParam("RASPort", "RASPort", CheckNoValue(rasPortField.getText()))){
                    bFail = true;
                }
                if(SetParam("Q931ResponseTimeout", "Q931RespTimeout", CheckNoValue(q931ResponseToField.getText()))){
                    bFail = true;
                }
                if(SetParam("Q931ConnectTimeout", "Q931ConnTimeout", CheckNoValue(q931ConnectToField.getText()))){
                    bFail = true;
                }
                if(SetParam("GatekeeperID", "Gatekeeper ID", CheckNoValue(gateKeeperIdField.getText()))){
                    bFail = true;
                }
                break;
            case IVR:
                if(SetParam("IvrPort", "IvrPort", CheckNoValue(ivrPortField.getText()))){
                    bFail = true;
                }                
                break;
            case OTHER:
                if(SetParam("InternationalPrefix", "InternationalPrefix", CheckNoValue(internField.getText()))){
                    bFail = true;
                }
                if(SetParam("NationalPrefix", "NationalPrefix", CheckNoValue(nationField.getText()))){
                    bFail = true;
                }
                if(SetParam("CountryCode", "CountryCode", CheckNoValue(countryField.getText()))){
                    bFail = true;
                }                                                                                  
                break;
            // Sends the four server address/port pairs, then the E.164, DPC, OPC and HLR numbers,
            // in the same order as Get() reads them.
            case V7M:
            {
                System.out.println("Set V7M Configuration");
                if (SetParam("V7MIPAddress", "IPAddress1", CheckNoValue(v7mIpAddressField1.getText()))) {
                    bFail = true;
                }
                if (SetParam("V7MPort", "Port1", CheckNoValue(v7mPortField1.getText()))) {
                    bFail = true;
                }
                if (SetParam("V7MIPAddress2", "IPAddress2", CheckNoValue(v7mIpAddressField2.getText()))) 
                    {
                    bFail = true;
                }
                if (SetParam("V7MPort2", "Port2", CheckNoValue(v7mPortField2.getText()))) {
                    bFail =true;
                }
                if (SetParam("V7MIPAddress3", "IPAddress3", CheckNoValue(v7mIpAddressField3.getText()))) {
                    bFail = true;
                }
                if (SetParam("V7MPort3", "Port3", CheckNoValue(v7mPortField3.getText()))) 
                    {
                    bFail =true;
                }
                if (SetParam("V7MIPAddress4", "IPAddress4", CheckNoValue(v7mIpAddressField4.getText()))) {
                    bFail = true;
                }
                if (SetParam("V7MPort4", "Port4", CheckNoValue(v7mPortField4.getText()))) 
                    {
                    bFail =true;
                }
                if (SetParam("V7ME164Number", "E164Number", CheckNoValue(v7mE164NumberField.getText()))) 
                    {
                        bFail = true;
                    }
                if (SetParam("V7MDPC", "DPC", CheckNoValue(v7mDpcField.getText()))) 
                    {
                        bFail = true;
                    }
                if (SetParam("V7MOPC", "OPC", CheckNoValue(v7mOpcField.getText()))) 
                    {
                        bFail = true;
                    }
                if (SetParam("V7MAuthHLRNumber", "AuthHLRNumber", CheckNoValue(v7mAuthHlrField.getText())))//set authHLR 
                    {
                        bFail = true;
                    }
            }
            }
        // Any single failure in the tab suppresses this dialog.
        if (!bFail) 
            {
                 JOptionPane.showMessageDialog(mainPanel, "Set Succeed", "Info", JOptionPane.INFORMATION_MESSAGE);
            }
    }
     
    /**
     * Fills each field of the selected tab from the server with one GetParam per field. A field
     * whose request fails shows "<no current value>".
     */
    public void Get()
    {
        if(!connected){
            connect();
            // connect has shown why it failed
            if(!connected) return;
        }
        int selected = tabPane.getSelectedIndex();

        switch(selected){
        case GENERAL:{
            System.out.println("Get Configuration");
            // The address field shows the configured host and is not queried from the server.
            ipAddressField.setText(host);
            q931PortField.setText(GetParam("Get Q931Port"));
            rasPortField.setText(GetParam("Get RASPort"));
            q931ResponseToField.setText(GetParam("Get Q931ResponseTimeout"));
            q931ConnectToField.setText(GetParam("Get Q931ConnectTimeout"));
            gateKeeperIdField.setText(GetParam("Get GatekeeperID"));
        }break;
	
        case IVR:{
            System.out.println("Get IVR Configuration");
            ivrPortField.setText(GetParam("Get IvrPort"));
        }break;

        case OTHER:{
            System.out.println("Get OTHER Configuration");
            internField.setText(GetParam("Get InternationalPrefix"));
            nationField.setText(GetParam("Get NationalPrefix"));
            countryField.setText(GetParam("Get CountryCode")); 
        }break;

        case V7M:{
            System.out.println("Get V7M Configuration");
            v7mIpAddressField1.setText(GetParam("Get V7MIPAddress"));
            v7mPortField1.setText(GetParam("Get V7MPort"));
            v7mIpAddressField2.setText(GetParam("Get V7MIPAddress2"));
            v7mPortField2.setText(GetParam("Get V7MPort2"));
            v7mIpAddressField3.setText(GetParam("Get V7MIPAddress3"));
            v7mPortField3.setText(GetParam("Get V7MPort3"));
            v7mIpAddressField4.setText(GetParam("Get V7MIPAddress4"));
            v7mPortField4.setText(GetParam("Get V7MPort4"));
            v7mE164NumberField.setText(GetParam("Get V7ME164Number"));
            v7mDpcField.setText(GetParam("Get V7MDPC"));
            v7mOpcField.setText(GetParam("Get V7MOPC"));
            v7mAuthHlrField.setText(GetParam("Get V7MAuthHLRNumber"));
        }break;


        // The Roam tab bypasses GetParam and lets the table reload itself.
        case ROAM:{
            ((RoamingNumberTable)roamListTable).Refresh();
        }break;
        }
    }
      
    /**
     * Runs the panel in its own frame. An optional first argument replaces the default host, and
     * the port stays at its static default.
     */
    public static void main(String[] args) {
        if ( args.length > 0 ) {
            host = args[0];
        }
        Util.debug=true;
	    
      
        JFrame frame = new JFrame();
        frame.addWindowListener(new WindowAdapter()
            {
                public void windowClosing(WindowEvent event)
                {
                    // Closing the window ends the JVM with status 1.
                    System.exit(1);
                }
            }
            );
      
        frame.getContentPane().setLayout(new BorderLayout());
      
        Configuration demo = new Configuration( host, port );
      
        frame.getContentPane().add(demo.mainPanel);
        frame.setBounds(0,0,500,300);
        try {
            // Tries the Windows look and feel. On any failure an error dialog is shown and the
            // frame still opens with the current look and feel.
            UIManager.setLookAndFeel
                ("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
            SwingUtilities.updateComponentTreeUI(frame);
        }
        catch (Exception e) {
            Util.showDialog(frame, e.toString(),  "Error", JOptionPane.ERROR_MESSAGE);
        }
        frame.setVisible(true);
    }
   
    /**
     * Routes button presses by comparing the event source with the two button instances. A press
     * on any other source does nothing.
     */
    class ButtonListenner implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            Object object = event.getSource();
		
            if(object == getButton){
                Get();
            } else if(object == setButton){
                Set();
            }
        }
    }
}
