/*
 * Swing window for viewing and editing one mobile subscriber profile: identity fields on top, tabs
 * of service and call forwarding controls, and New, Save and Cancel buttons with matching menus.
 * setData loads a GudbData record into the controls. save reads them back through getScreenValues
 * into a fresh GudbData, encodes it and sends two requests over Subscriber.out, the profile and
 * then the comment, checking each reply. stateChanged keeps the forwarding and call waiting
 * controls enabled or editable to match their boxes. The flags newData, cwInitialized and
 * cwChecked are shared by NewData, clear, setData and stateChanged; they decide whether Save adds
 * or updates and when call waiting is set up automatically.
 */
package com.melbero.MibWM.ViperBase;

import com.melbero.MibWM.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SubDetailFrame extends JFrame implements ActionListener, ChangeListener {
  /**
   * Owner list; save calls its Refresh only after both the profile and the comment requests
   * succeed.
   */
  MobileListTable table;

  JPanel mainPanel ;
  /**
   * Declaring these here hides the WIDTH and HEIGHT flags that Component inherits from
   * ImageObserver, so unqualified uses in this class mean 680 and 640.
   */
  final static int WIDTH = 680;
  final static int HEIGHT = 640 ;

      protected JMenuBar menuBar;
      protected JMenu fileMenu;
      protected JMenu editMenu;
      protected JMenu toolsMenu;
      protected JMenu helpMenu;
      /**
       * Scratch reference reused by addMenu for every item it builds; afterwards it points at the
       * last one, the About item.
       */
      protected JMenuItem menuItem;

  /**
   * True from New until a successful save or close; save sends the add request while it is true,
   * and stateChanged treats it like cwInitialized.
   */
  boolean newData = false;
  /**
   * Snapshot written by copy and read by paste; null until Copy is first used.
   */
  GudbData copyData;
  /**
   * cwInitialized is set only at the end of setData and reset by clear; cwChecked records the call
   * waiting box state that stateChanged last acted on, so it reacts only to a change of that box.
   */
  boolean cwInitialized = false;
  boolean cwChecked = false;

  /**
   * NewData switches whether the IMSI and MS ISDN fields can be edited; it empties the comment
   * field but never changes whether it can be edited.
   */
  JTextField imsiField = Util.makeTextField(false);
  JTextField msIsdnField = Util.makeTextField(false);
  JTextField commentField = Util.makeTextField(true);

  /**
   * actionPerformed tells these apart by source before it looks at action commands, so their
   * default commands, which are their labels, never reach the menu branches.
   */
  JButton newButton = new JButton("New");
  JButton saveButton = new JButton("Save");
  JButton cancelButton = new JButton("Cancel");

  /**
   * Created in createPanel; clear selects its first tab, so createPanel has to run before the
   * first clear.
   */
  JTabbedPane tabPane;
  /**
   * Used as tab titles and, with suffixes, as border titles of the call forwarding and call
   * waiting panels.
   */
  static final String serviceString = "Service";
  static final String odbDataString = "ODB Data";
  static final String callForwardString = "Call Forwarding";
  static final String callBarringString = "Call Barring";
  static final String callWaitingString = "Call Waiting";

/*
 * Bearer Services
 */
  JCheckBox bs9600checkbox = new JCheckBox("9600 BPS");
  JCheckBox bs14400checkbox = new JCheckBox("14400 BPS");

/*
 * Tele Services
 */
  JCheckBox stcheckbox = new JCheckBox("Speech Telephony");
  JCheckBox smsMtcheckbox = new JCheckBox("SMS MT/PP");
  JCheckBox smsMOcheckbox = new JCheckBox("SMS MO/PP");
  JCheckBox ascheckbox = new JCheckBox("Alternate Speech");
  JCheckBox eccheckbox = new JCheckBox("Emergency Calls");
  JCheckBox fgcheckbox = new JCheckBox("Fasimile Group 3");

/*
 * ODB Data
 */
  JRadioButton gtradiobutton = new JRadioButton("Service Granted");
  JRadioButton odbradiobutton = new JRadioButton("Operator Determined Barring");

  JCheckBox aoccheckbox = new JCheckBox("All outgoing calls");
  JCheckBox aoiccheckbox = new JCheckBox("All outgoing international calls");
  JCheckBox exhplmncheckbox = new JCheckBox("Internat'l except directed to HPLMN country");
  JCheckBox aoizcheckbox = new JCheckBox("All outgoing inter-zonal calls");
  JCheckBox aoiecheckbox = new JCheckBox("inter-zonal except directed to HPLMN country");
  JCheckBox aoieaoicheckbox = new JCheckBox("Int-nat'l expt HPLMN country&inter-zonal");
  JCheckBox pricheckbox = new JCheckBox("Premium rate information calls");
  JCheckBox precheckbox = new JCheckBox("Premium rate entertainment calls");
  JCheckBox iaccheckbox = new JCheckBox("Invocation of any call transfer");
  JCheckBox csccheckbox = new JCheckBox("Call transfer charged to subscriber");
  JCheckBox cscicheckbox = new JCheckBox("Call transfer chrged at inter-nat'l rate");
  JCheckBox csizcheckbox = new JCheckBox("Call transfer chrged at inter zonal rate");
  JCheckBox csbcheckbox = new JCheckBox("Call transfer both charged to subscriber");

/*
 * Supplymentary Service
 */

  JCheckBox clipcheckbox = new JCheckBox("Calling line id presentation");

  JCheckBox ctcheckbox = new JCheckBox("Call transfer");

  JCheckBox clircheckbox = new JCheckBox("Calling line id restriction");
  JCheckBox cwcheckbox = new JCheckBox("Call waiting");

  JCheckBox nlipcheckbox = new JCheckBox("Connected line id presentation");

  JCheckBox chcheckbox = new JCheckBox("Call hold");

  JCheckBox nlircheckbox = new JCheckBox("Connected line id restriction");

  JCheckBox mulcheckbox = new JCheckBox("Multi-party");

  JCheckBox cfucheckbox = new JCheckBox("Call forwarding unconditional");
  JCheckBox cfomsbcheckbox = new JCheckBox("Call forwarding on mobile busy");
  JCheckBox cfnrcheckbox = new JCheckBox("Call forwarding on no reply");
  JCheckBox cfomnrcheckbox = new JCheckBox("Call forwarding on mobile not reachable");

  JCheckBox booccheckbox = new JCheckBox("Barring of outgoing call");
  JCheckBox boiccheckbox = new JCheckBox("Barring of incoming call");
  JCheckBox booicheckbox = new JCheckBox("Barring of outgoing international call");
  JCheckBox booiexpcheckbox = new JCheckBox("Barring of outgoing international call except to HPLMN");
  /**
   * Each forwarding row has an Active and Inactive pair, Inactive by default, plus a number field;
   * save checks the number only when Active is chosen, and stateChanged makes the field editable
   * only then.
   */
  JRadioButton unActiveButton = new JRadioButton("Active");
  JRadioButton unInactiveButton = new JRadioButton("Inactive", true);
  JTextField unForNumField = Util.makeTextField(false);

  JRadioButton mrActiveButton = new JRadioButton("Active");
  JRadioButton mrInactiveButton = new JRadioButton("Inactive", true);
  JTextField mrForNumField = Util.makeTextField(false);

  JRadioButton mbActiveButton = new JRadioButton("Active");
  JRadioButton mbInactiveButton = new JRadioButton("Inactive", true);
  JTextField mbForNumField = Util.makeTextField(false);

  JRadioButton nrActiveButton = new JRadioButton("Active");
  JRadioButton nrInactiveButton = new JRadioButton("Inactive", true);
  JTextField nrForNumField = Util.makeTextField(false);
  /**
   * No-reply condition time in seconds; getScreenValues accepts only 5 to 30 in steps of 5.
   */
  JTextField conTimeField = Util.makeTextField(false);

  /**
   * Enabled only while the call waiting box is ticked; stateChanged picks Active when the user
   * ticks that box and Inactive when it is unticked.
   */
  JRadioButton cwActiveButton = new JRadioButton("Active");
  JRadioButton cwInactiveButton = new JRadioButton("Inactive", true);


    /**
     * Constructor
     */
    public SubDetailFrame(MobileListTable t) {

        table = t;
        setTitle("Subscriber Information");
        // createPanel builds tabPane and every panel; it must come before clear, which selects a
        // tab.
        mainPanel = createPanel();
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        // getPreferredSize is overridden to a fixed 680 by 640, and setResizable(false) below
        // keeps the frame at that size.
        setSize(this.getPreferredSize());
        addMenu();

        // Closing from the title bar runs close, which only hides the frame, as does the JFrame
        // default, so the same instance and its values can be shown again.
        addWindowListener( new WindowAdapter() {

                public void windowClosing(WindowEvent event) {
                    close();
                }
            } );


        newButton.addActionListener(this);
        saveButton.addActionListener(this);
        cancelButton.addActionListener(this);

        // Only the four forwarding boxes, the call waiting box and the forwarding radio buttons
        // feed stateChanged; the call hold box and the call waiting radios have no listener.
        cfucheckbox.addChangeListener(this);
        cfomsbcheckbox.addChangeListener(this);
        cfnrcheckbox.addChangeListener(this);
        cfomnrcheckbox.addChangeListener(this);
        cwcheckbox.addChangeListener(this);

        unActiveButton.addChangeListener(this);
        unInactiveButton.addChangeListener(this);
        mrActiveButton.addChangeListener(this);
        mrInactiveButton.addChangeListener(this);
        mbActiveButton.addChangeListener(this);
        mbInactiveButton.addChangeListener(this);
        nrActiveButton.addChangeListener(this);
        nrInactiveButton.addChangeListener(this);

        // Listeners are attached first, so changes made by clear pass through stateChanged with
        // cwInitialized false, which keeps the automatic call waiting choice out of the reset.
        clear();
        setResizable(false);

    }


/**
 * Adds menubar to this GUI
 */
    protected void addMenu(){

           // Each item's action command is its label, and actionPerformed matches these exact
           // strings, so renaming an entry here means changing the matching branch there.
           menuBar = new JMenuBar();

           String[] fileStrings = {"Close"};
           String[] editStrings = {"Copy", "Paste"};
           String[] toolsStrings = {"New", "Save", "Clear"};
           String[] helpStrings = {"About"};

           fileMenu = Util.makeMenu("File", 'F');
           editMenu = Util.makeMenu("Edit", 'E');
           toolsMenu = Util.makeMenu("Tools", 'T');
           helpMenu = Util.makeMenu("Help", 'H');

           // loop through the fileStrings array create a menu item
           for( int i = 0; i < fileStrings.length; i++){
               menuItem = new JMenuItem(fileStrings[i]);
               // set the action command for the menu item
               menuItem.setActionCommand( fileStrings[i] );
               // add ActionListener for the menu item
               menuItem.addActionListener(this);
               fileMenu.add(menuItem);
           }
           menuBar.add(fileMenu);

           for( int i = 0; i < editStrings.length; i++){
               menuItem = new JMenuItem(editStrings[i]);
               menuItem.setActionCommand( editStrings[i] );
               // add ActionListener for the menu item
               menuItem.addActionListener(this);
               editMenu.add(menuItem);
           }
           menuBar.add(editMenu);

           for( int i = 0; i < toolsStrings.length; i++){
               menuItem = new JMenuItem(toolsStrings[i]);
               menuItem.setActionCommand( toolsStrings[i] );
               // add ActionListener for the menu item
               menuItem.addActionListener(this);
               toolsMenu.add(menuItem);
           }
           menuBar.add(toolsMenu);

           for( int i = 0; i < helpStrings.length; i++){
               menuItem = new JMenuItem(helpStrings[i]);
               menuItem.setActionCommand( helpStrings[i] );
               // add ActionListener for the menu item
               menuItem.addActionListener(this);
               helpMenu.add(menuItem);
           }
           menuBar.add(helpMenu);

           setJMenuBar(menuBar);
    }

    /**
     * Puts the identity panel north, the tab pane in the centre and the buttons south; the tab
     * pane holds the Service, Call Forwarding and Call Waiting tabs in that order and opens on
     * Service.
     */
    public JPanel createPanel() {
        JPanel panel = Util.makeBorderPanel();
        panel.setLayout(new BorderLayout(0, 0));

        tabPane = new JTabbedPane(JTabbedPane.TOP);
        tabPane.addTab(serviceString, makeServiceTabPanel());
        tabPane.addTab(callForwardString, makeCallForwardTabPanel());
        tabPane.addTab(callWaitingString, makeCallWaitingTabPanel());
        tabPane.setSelectedIndex(0);

        panel.setLayout(new BorderLayout());
        panel.add(makeIdPanel(), BorderLayout.NORTH);
        panel.add(tabPane, BorderLayout.CENTER);
        panel.add(makeButtonPanel(), BorderLayout.SOUTH);
        return panel;
    }

  /**
   * The service tab holds only the supplementary services panel, stretched over the whole tab.
   */
  JPanel makeServiceTabPanel() {
    JPanel p = Util.makeEmptyBorderPanel();
    p.setLayout(new BorderLayout());
    p.add(makeSSPanel(), BorderLayout.CENTER);
    return p;
  }

  /**
   * Stacks the subscriber status radios above the ODB checkbox list.
   */
  JPanel makeOdbDataTabPanel() {
    JPanel p = Util.makeEmptyBorderPanel();
    p.setLayout(new BorderLayout());
    p.add(makeStatusPanel(), BorderLayout.NORTH);
    p.add(makeODBDataPanel(), BorderLayout.CENTER);
    return p;
  }

  /**
   * Four equal rows in this order: unconditional, not reachable, busy, no reply.
   */
  JPanel makeCallForwardTabPanel() {
    JPanel p = Util.makeEmptyBorderPanel();
    p.setLayout(new GridLayout(4,1));
    p.add(makeCallForwardUncondPanel());
    p.add(makeCallForwardMobileNotReachPanel());
    p.add(makeCallForwardMobileBusyPanel());
    p.add(makeCallForwardNoReplyPanel());
    return p;
  }

  /**
   * GridLayout(4,1) with one child gives the call waiting box the top quarter of the tab, the same
   * row height as on the forwarding tab.
   */
  JPanel makeCallWaitingTabPanel() {
    JPanel p = Util.makeEmptyBorderPanel();
    p.setLayout(new GridLayout(4,1));
    p.add(makeCallWaitingPanel());
    return p;
  }

  /**
   * Returns a panel with no controls.
   */
  JPanel makeCallBarringTabPanel() {
    JPanel p = new JPanel();
    return p;
  }

  /**
   * The ButtonGroup keeps Active and Inactive exclusive. Because the buttons are fields, this
   * builder and the other radio builders may run only once: adding a component to a second panel
   * removes it from the first.
   */
  JPanel makeCallWaitingPanel() {
    JPanel p = Util.makeBorderPanel(callWaitingString);
    p.setLayout(new FlowLayout());
    ButtonGroup bg = new ButtonGroup();
    bg.add(cwActiveButton);
    bg.add(cwInactiveButton);
    p.add(cwActiveButton);
    p.add(cwInactiveButton);
    return p;
  }

  /**
   * Radio pair and the number and time fields side by side in a FlowLayout, the only forwarding
   * row that also has a timer.
   */
  JPanel makeCallForwardNoReplyPanel() {
    JPanel p = Util.makeBorderPanel(callForwardString+" No Reply");
    p.setLayout(new FlowLayout());
    p.add(makeNoReplyRadioButtonPanel());
    p.add(makeNoReplyForwNumPanel());
    return p;
  }

  JPanel makeNoReplyRadioButtonPanel() {
    JPanel p= new JPanel();
    p.setLayout(new GridLayout());
    ButtonGroup bg = new ButtonGroup();
    bg.add(nrActiveButton);
    bg.add(nrInactiveButton);
    p.add(nrActiveButton);
    p.add(nrInactiveButton);
    return p;
  }

  /**
   * Builds label and field pairs for the forward number and the condition time through
   * Util.constrain, reusing one GridBagConstraints object for every call.
   */
  JPanel makeNoReplyForwNumPanel() {
    JPanel p = new JPanel();
    GridBagLayout l = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    p.setLayout(l);
    JLabel label = new JLabel("Forward to Number  ", JLabel.RIGHT);
    label.setToolTipText("IMSI");
    Util.constrain(label, p, c, 0, 0, 1, 1,
	    GridBagConstraints.VERTICAL, GridBagConstraints.WEST,
	    0, 0,
	    0, 0,0,0);
    Util.constrain(nrForNumField, p, c, 1, 0, 1, 1,
	    GridBagConstraints.VERTICAL, GridBagConstraints.WEST,
	    0, 0,
	    0, 0,0,0);
    JLabel label2 = new JLabel("Condition Time in (Sec.)  ", JLabel.RIGHT);
    label2.setToolTipText("MS ISDN");
    Util.constrain(label2, p, c, 0, 1, 1, 1,
	    GridBagConstraints.VERTICAL, GridBagConstraints.WEST,
	    0, 0,
	    0, 0,0,0);
    Util.constrain(conTimeField, p, c, 1, 1, 1, 1,
	    GridBagConstraints.VERTICAL, GridBagConstraints.WEST,
	    0, 0,
	    0, 0,0,0);
    return p;
  }

  /**
   * Same shape as the other forwarding rows: radio pair, then a labelled number field, both in a
   * FlowLayout.
   */
  JPanel makeCallForwardMobileBusyPanel() {
    JPanel p = Util.makeBorderPanel(callForwardString+" Mobils Subscriber Busy");
    p.setLayout(new FlowLayout());
    p.add(makeMobBusyRadioButtonPanel());
    p.add(makeMobBusyForwNumPanel());
    return p;
  }

  JPanel makeMobBusyRadioButtonPanel() {
    JPanel p= new JPanel();
    p.setLayout(new GridLayout());
    ButtonGroup bg = new ButtonGroup();
    bg.add(mbActiveButton);
    bg.add(mbInactiveButton);
    p.add(mbActiveButton);
    p.add(mbInactiveButton);
    return p;
  }

  JPanel makeMobBusyForwNumPanel() {
    JPanel p = new JPanel();
    p.setLayout(new FlowLayout());
    p.add(new JLabel("Forward to Number    "));
    p.add(mbForNumField);
    return p;
  }

  /**
   * Same shape as the busy row, using the mr buttons and mrForNumField.
   */
  JPanel makeCallForwardMobileNotReachPanel() {
    JPanel p = Util.makeBorderPanel(callForwardString+" Mobils Subscriber Not Reachable");
    p.setLayout(new FlowLayout());
    p.add(makeMobNotReaRadioButtonPanel());
    p.add(makeMobNotReaForwNumPanel());
    return p;
  }

  JPanel makeMobNotReaRadioButtonPanel() {
    JPanel p= new JPanel();
    p.setLayout(new GridLayout());
    ButtonGroup bg = new ButtonGroup();
    bg.add(mrActiveButton);
    bg.add(mrInactiveButton);
    p.add(mrActiveButton);
    p.add(mrInactiveButton);
    return p;
  }

  JPanel makeMobNotReaForwNumPanel() {
    JPanel p = new JPanel();
    p.setLayout(new FlowLayout());
    p.add(new JLabel("Forward to Number    "));
    p.add(mrForNumField);
    return p;
  }

  /**
   * Same shape as the other forwarding rows, using the un buttons and unForNumField.
   */
  JPanel makeCallForwardUncondPanel()   {
    JPanel p = Util.makeBorderPanel(callForwardString+" Unconditional");
    p.setLayout(new FlowLayout());
    p.add(makeUncondRadioButtonPanel());
    p.add(makeUncondForwNumPanel());
    return p;
  }

  JPanel makeUncondRadioButtonPanel() {
    JPanel p= new JPanel();
    p.setLayout(new GridLayout());
    ButtonGroup bg = new ButtonGroup();
    bg.add(unActiveButton);
    bg.add(unInactiveButton);
    p.add(unActiveButton);
    p.add(unInactiveButton);
    return p;
  }

  JPanel makeUncondForwNumPanel() {
    JPanel p = new JPanel();
    p.setLayout(new FlowLayout());
    p.add(new JLabel("Forward to Number    "));
    p.add(unForNumField);
    return p;
  }

  /**
   * Button order in the panel is New, Save, Cancel.
   */
  JPanel makeButtonPanel() {
    JPanel p = new JPanel();
    p.setLayout(new FlowLayout());
    p.add(newButton);
    p.add(saveButton);
    p.add(cancelButton);
    return p;
  }


    /**
     * IMSI, MS ISDN
     */
    JPanel makeIdPanel()    {
        // Only the comment field gets HORIZONTAL fill and non-zero weights, so it takes the spare
        // width; each label is right aligned and carries its caption as a tooltip.
        JPanel panel = Util.makeBorderPanel("Subscriber Info");
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        panel.setLayout(gbl);
        JLabel label;
        label = new JLabel("IMSI  ", JLabel.RIGHT);
        label.setToolTipText("IMSI");
        Util.constrain(label, panel, gbc, 0, 0, 1, 1,
	    GridBagConstraints.VERTICAL, GridBagConstraints.WEST,
	    0, 0,
	    0, 5,5,0);
        Util.constrain(imsiField, panel, gbc, 1, 0, 1, 1,
	    GridBagConstraints.VERTICAL, GridBagConstraints.WEST,
	    0, 0,
	    0, 5,5,0);
        label = new JLabel("MS ISDN  ", JLabel.RIGHT);
        label.setToolTipText("MS ISDN");
        Util.constrain(label, panel, gbc, 2, 0, 1, 1,
	    GridBagConstraints.VERTICAL, GridBagConstraints.WEST,
	    0, 0,
	    0, 5,5,0);
        Util.constrain(msIsdnField, panel, gbc, 3, 0, 1, 1,
	    GridBagConstraints.VERTICAL, GridBagConstraints.WEST,
	    0, 0,
	    0, 5,5,0);
        label = new JLabel("Comments  ", JLabel.RIGHT);
        label.setToolTipText("Comments");
        Util.constrain(label, panel, gbc, 0, 1, 1, 1,
	    GridBagConstraints.VERTICAL, GridBagConstraints.WEST,
	    0, 0,
	    0, 5,5,0);
        Util.constrain(commentField, panel, gbc, 1, 1, 3, 1,
	    GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
	    100, 100,
	    0, 5,5,0);
        return panel;
    }

/**
 * Bearer Service
 */
  JPanel makeBearerServicePanel() {
    // Each bearer service box gets a tooltip and is placed with the same fill, anchor and weights.
    JPanel p = Util.makeBorderPanel("Bearer Services");
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    p.setLayout(gbl);
    bs9600checkbox.setToolTipText("9600 BPS    ");
    Util.constrain(bs9600checkbox, p, gbc, 0, 0, 1, 1,
	GridBagConstraints.VERTICAL, GridBagConstraints.WEST,
	100, 100,
	0, 5,5,0);
    bs14400checkbox.setToolTipText("14400 BPS");
    Util.constrain(bs14400checkbox, p, gbc, 0, 1, 1, 1,
	GridBagConstraints.VERTICAL, GridBagConstraints.WEST,
	100, 100,
	0, 5,5,0);
    return p;
  }

  /*
   * Tele Services
   */
  JPanel makeTeleServicePanel() {
    // Six tele service boxes, each with a tooltip; fill and weights alternate from box to box.
    JPanel p = Util.makeBorderPanel("Tele Services");
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    p.setLayout(gbl);
    stcheckbox.setToolTipText("Speech Telephony");
    Util.constrain(stcheckbox, p, gbc, 0, 0, 1, 1,
	GridBagConstraints.VERTICAL, GridBagConstraints.WEST,
	0, 0,
	0, 5,5,0 );
    eccheckbox.setToolTipText("Emergency Calls");
    Util.constrain(eccheckbox, p, gbc, 1, 0, 1, 1,
	GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
	100, 100,
	0, 5,5,0 );
    smsMtcheckbox.setToolTipText("Short Message Service Mobile Terminated Point-to-Point");
    Util.constrain(smsMtcheckbox, p, gbc, 0, 1, 1, 1,
	GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
	100, 100,
	0, 5,5,0 );
    smsMOcheckbox.setToolTipText("Short Message Service Mobile Originated Point-to-Point");
    Util.constrain(smsMOcheckbox, p, gbc, 1, 1, 1, 1,
	GridBagConstraints.VERTICAL, GridBagConstraints.WEST,
	0, 0,
	0, 5,5,0 );
    ascheckbox.setToolTipText("Alternate Speech");
    Util.constrain(ascheckbox, p, gbc, 0, 2, 1, 1,
	GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
	100, 100,
	0, 5,5,0 );
    fgcheckbox.setToolTipText("Facsimile Group 3");
    Util.constrain(fgcheckbox, p, gbc, 1, 2, 1, 1,
	GridBagConstraints.VERTICAL, GridBagConstraints.WEST,
	0, 0,
	0, 5,5,0 );
    return p;
  }

  /**
   * Groups the two status radios so choosing one clears the other, laid out side by side.
   */
  JPanel makeStatusPanel() {
    JPanel p = Util.makeBorderPanel("Subscriber Status");
    ButtonGroup bg = new ButtonGroup();
    bg.add(gtradiobutton);
    bg.add(odbradiobutton);
    p.setLayout(new GridLayout(1,2));
    p.add(gtradiobutton);
    p.add(odbradiobutton);
    return p;
  }

  JPanel makeODBDataPanel() {
    JPanel p = Util.makeBorderPanel("ODB Data");
    // Thirteen rows for the thirteen boxes added below, one per row; with a fixed row count,
    // GridLayout would open a second column for a fourteenth box.
    p.setLayout(new GridLayout(13, 1));
    p.add(aoccheckbox);
    p.add(aoiccheckbox);
    exhplmncheckbox.setToolTipText("All outgoing international calls except those direct to the HPLMN contry");
    p.add(exhplmncheckbox);
    p.add(aoizcheckbox);
    aoiecheckbox.setToolTipText("All outgoing inter-zonal calls except those direct to HPLMN country");
    p.add(aoiecheckbox);
    aoieaoicheckbox.setToolTipText("All outgoing international calls except those direct to HPLMN contry and all outgoing inter-zonal calls");
    p.add(aoieaoicheckbox);
    p.add(pricheckbox);
    p.add(precheckbox);
    p.add(iaccheckbox);
    csccheckbox.setToolTipText("Call transfer where at least of of two calls is charged to served subscriber");
    cscicheckbox.setToolTipText("Call transfer where at least of of two calls is charged to served subscriber at international rate");
    csizcheckbox.setToolTipText("Call transfer where at least of of two calls is charged to served subscriber at inter-zonal rate");
    csbcheckbox.setToolTipText("Call transfer where both calls are charged to served subscriber");
    p.add(csccheckbox);
    p.add(cscicheckbox);
    p.add(csizcheckbox);
    p.add(csbcheckbox);

    return p;
  }



  /*
   * Supplymentary Service
   */
  JPanel makeSSPanel() {
    // Places the call waiting, hold, line identity and four forwarding boxes in the GridBagLayout,
    // each through Util.constrain with one shared constraints object.
    JPanel p = Util.makeBorderPanel("Supplementary Services");
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    p.setLayout(gbl);

    Util.constrain(cwcheckbox, p, gbc, 0, 0, 1, 1,
	GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
	100, 100,
	0, 5,5,0 );
    Util.constrain(chcheckbox, p, gbc, 1, 0, 1, 1,
	GridBagConstraints.NONE, GridBagConstraints.WEST,
	100, 100,
	0, 5,5,0 );

    Util.constrain(clipcheckbox, p, gbc, 0, 1, 1, 1,
	GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
	100, 100,
	0, 5,5,0 );
    Util.constrain(nlipcheckbox, p, gbc, 1, 1, 1, 1,
	GridBagConstraints.NONE, GridBagConstraints.WEST,
	100, 100,
	0, 5,5,0 );
    Util.constrain(clircheckbox, p, gbc, 0, 2, 1, 1,
	GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
	100, 100,
	0, 5,5,0 );
    Util.constrain(nlircheckbox, p, gbc, 1, 2, 1, 1,
	GridBagConstraints.NONE, GridBagConstraints.WEST,
	100, 100,
	0, 5,5,0 );
    Util.constrain(cfucheckbox, p, gbc, 0, 3, 1, 1,
	GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
	100, 100, 0, 5,5,0 );
    Util.constrain(cfomnrcheckbox, p, gbc, 1, 3, 1, 1,
	GridBagConstraints.NONE, GridBagConstraints.WEST,
	100, 100, 0, 5,5,0 );
    Util.constrain(cfomsbcheckbox, p, gbc, 0, 4, 1, 1,
	GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
	100, 100,0, 5,5,0 );
    Util.constrain(cfnrcheckbox, p, gbc, 1, 4, 1, 1,
	GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
	100, 100,0, 5,5,0 );
    return p;
  }

  /**
   * Bearer services panel beside the tele services panel, both filled in both directions.
   */
  JPanel makeServiceTopPanel() {
    JPanel p = Util.makeEmptyBorderPanel();
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    p.setLayout(gbl);
    Util.constrain(makeBearerServicePanel(), p, gbc, 0, 0, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.WEST,
	    100, 100, 0, 5,5,0 );
    Util.constrain(makeTeleServicePanel(), p, gbc, 1, 0, 2, 1, GridBagConstraints.BOTH, GridBagConstraints.WEST,
	    100, 100, 0, 5,5,0 );
    return p;
  }

    /**
     * Fixed size whatever the contents; the constructor sizes the frame from it.
     */
    public Dimension getPreferredSize() {
        return new Dimension(WIDTH, HEIGHT);
    }

    /**
     * Button sources are matched first, then menu commands by exact label; an unknown command does
     * nothing.
     */
    public void actionPerformed(ActionEvent event) {
	Object source = event.getSource();
      String cmd = event.getActionCommand( );

      // process the button action
      if ( source == cancelButton ) {
          close();
      } else if ( source == newButton ) {
	  // NewData(true) empties and unlocks the identity fields, then clear resets the service
	  // controls, which NewData leaves alone.
	  NewData(true);
          clear();
      } else if ( source == saveButton ) {
          save();
	} else if ( cmd.equals("Close") ) {
            close();
        } else if ( cmd.equals("Clear") ) {
            clear();
        } else if ( cmd.equals("New") ) {
	NewData(true);
            clear();
        } else if ( cmd.equals("Save") ) {
            save();
	} else if ( cmd.equals("Copy") ) {
            copy();
	} else if ( cmd.equals("Paste") ) {
            paste();
	} else if ( cmd.equals("About") ) {
	    // Shows a fixed information dialog over this frame.
	    JOptionPane.showMessageDialog(this, "Subscriber Information", "About",
		JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Locks the identity fields and hides the frame; nothing else is reset, so the values stay
     * until clear or setData runs.
     */
    public void close() {
           NewData(false);
           setVisible(false);
    }

    /**
     * With true, empties IMSI, MS ISDN and comment and makes the first two editable for a new
     * subscriber; with false, only locks them and keeps their text.
     */
    void NewData(boolean n) {
        newData = n;
        if (newData) {
          imsiField.setText("");
          msIsdnField.setText("");
          commentField.setText("");
          imsiField.setEditable(true);
          msIsdnField.setEditable(true);
        } else {
          imsiField.setEditable(false);
          msIsdnField.setEditable(false);
        }
    }

    void clear() {
      // Both call waiting flags drop first, so the resets below cannot set off the automatic call
      // waiting selection.
      cwInitialized = false;
      cwChecked = false;
      tabPane.setSelectedIndex(0);
      bs9600checkbox.setSelected(false);
      bs14400checkbox.setSelected(false);
      stcheckbox.setSelected(false);
      smsMtcheckbox.setSelected(false);
      smsMOcheckbox.setSelected(false);
      ascheckbox.setSelected(false);
      eccheckbox.setSelected(false);
      fgcheckbox.setSelected(false);
      gtradiobutton.setSelected(true);
      odbradiobutton.setSelected(false);
      aoccheckbox.setSelected(false);
      aoiccheckbox.setSelected(false);
      exhplmncheckbox.setSelected(false);
      aoizcheckbox.setSelected(false);
      aoiecheckbox.setSelected(false);
      aoieaoicheckbox.setSelected(false);
      pricheckbox.setSelected(false);
      precheckbox.setSelected(false);
      iaccheckbox.setSelected(false);
      csccheckbox.setSelected(false);
      cscicheckbox.setSelected(false);
      csizcheckbox.setSelected(false);
      csbcheckbox.setSelected(false);
      clipcheckbox.setSelected(false);
      ctcheckbox.setSelected(false);
      clircheckbox.setSelected(false);
      cwcheckbox.setSelected(false);
      nlipcheckbox.setSelected(false);
      chcheckbox.setSelected(false);
      nlircheckbox.setSelected(false);
      mulcheckbox.setSelected(false);
      cfucheckbox.setSelected(false);
      cfomsbcheckbox.setSelected(false);
      cfnrcheckbox.setSelected(false);
      cfomnrcheckbox.setSelected(false);
      booccheckbox.setSelected(false);
      boiccheckbox.setSelected(false);
      booicheckbox.setSelected(false);
      booiexpcheckbox.setSelected(false);
      clircheckbox.setSelected(false);
      // Selecting each Inactive button deselects its grouped Active partner; a grouped radio
      // cannot be cleared by setSelected(false), so this is how the pairs are reset.
      unInactiveButton.setSelected(true);
      mrInactiveButton.setSelected(true);
      mbInactiveButton.setSelected(true);
      nrInactiveButton.setSelected(true);
      cwInactiveButton.setSelected(true);
      unForNumField.setText("");
      mrForNumField.setText("");
      mbForNumField.setText("");
      nrForNumField.setText("");
      conTimeField.setText("");
    }

    /**
     * Validates the identity and forwarding fields, builds a GudbData, encodes it and sends it as
     * an add or a profile update, then sends the comment as a separate text command; each failure
     * shows a dialog and leaves the form as it is.
     */
    void save() {
      // Slots 0 to 2 hold IMSI, MS ISDN and comment, with spaces trimmed only from the two
      // numbers; the other slots of the NUM_COL-sized row stay null.
      String[] row = new String[MobileListTable.NUM_COL];
      row[0] = Util.trimSpaces(imsiField.getText());
      row[1] = Util.trimSpaces(msIsdnField.getText());
      row[2] = commentField.getText();

      int type;

      // Checks run in order and stop at the first failure with a warning; nothing is sent until
      // all pass.
      if ( ! GudbData.isImsi(row[0])) {
	JOptionPane.showMessageDialog(this,
	    "Invalid IMSI", "Save Failed", JOptionPane.WARNING_MESSAGE);
	return;
      }
      if ( ! Util.IsDigit(row[1])) {
	JOptionPane.showMessageDialog(this,
	    "Invalid MS ISDN Number", "Save Failed", JOptionPane.WARNING_MESSAGE);
	return;
      }
      // The comment is later sent wrapped in double quotes inside a text command, so a quote in it
      // would end the value early.
      if (row[2].indexOf('"') >= 0) {
	JOptionPane.showMessageDialog(this,
	    "Comments may not contain the \" character", "Save Failed", JOptionPane.WARNING_MESSAGE);
	return;
      }

      // A forward number is checked here only when its row is Active.
      if (unActiveButton.isSelected() &&
	  ! Util.IsDigit(Util.trimSpaces(unForNumField.getText()))) {
	JOptionPane.showMessageDialog(this,
	    "Invalid Forward Number" + unForNumField.getText(), "Save Failed", JOptionPane.WARNING_MESSAGE);
	return;
      }

      if (mrActiveButton.isSelected() &&
	  ! Util.IsDigit(Util.trimSpaces(mrForNumField.getText()))) {
	JOptionPane.showMessageDialog(this,
	    "Invalid Forward Number" + mrForNumField.getText(), "Save Failed", JOptionPane.WARNING_MESSAGE);
	return;
      }

      if (mbActiveButton.isSelected() &&
	  ! Util.IsDigit(Util.trimSpaces(mbForNumField.getText()))) {
	JOptionPane.showMessageDialog(this,
	    "Invalid Forward Number" + mbForNumField.getText(), "Save Failed", JOptionPane.WARNING_MESSAGE);
	return;
      }

      if (nrActiveButton.isSelected() &&
	  ! Util.IsDigit(Util.trimSpaces(nrForNumField.getText()))) {
	JOptionPane.showMessageDialog(this,
	    "Invalid Forward Number" + nrForNumField.getText(), "Save Failed", JOptionPane.WARNING_MESSAGE);
	return;
      }

      if (Util.debug ) System.out.println("newData : " + newData );

      // message type: 203 creates a new subscriber, 202 updates an existing one
      if (newData) {
	type = MobileListTable.REQUEST_ADD_MOBILE;
      } else {
	type = MobileListTable.REQUEST_SET_MOBILE_PROFILE;
      }

      // A fresh GudbData is needed because getScreenValues only sets flags and never clears them,
      // so unticked boxes keep the record's defaults.
      GudbData d = new GudbData();
      d.setImsi(row[0]);
      d.setMsIsdn(row[1]);
      // The IMSI digit count is stored as a byte; row[0] has already passed isImsi.
      d.subInfo.imsi.num_digit = (byte) row[0].length();

      // getScreenValues shows its own dialog before each false return, so failing here returns
      // silently.
      if ( ! getScreenValues(d)) return;
      if (Util.debug ) System.out.println("after get screen");

      // EncodeSubscInfo fills msg.msg and msg.size; any result other than 0 aborts before anything
      // is written to the connection.
      EncodeMessage msg = new EncodeMessage();
      short r = d.EncodeSubscInfo(msg);
      if (Util.debug ) System.out.println("Encode Result: " + r);
      if (Util.debug ) System.out.println("Encode Profile Size: " + msg.size);
      if (Util.debug ) {
        for (int i=0; i<msg.size; i++)
          System.out.print(msg.msg[i] + ", ");
        System.out.println("");
      }
      if (r != 0) {
          System.out.println("Encode Error: " + r);
          JOptionPane.showMessageDialog(this, "Subscriber Info Encode Error, error no: " + r,
	      "Save Failed", JOptionPane.ERROR_MESSAGE );
          return;
      }

	try {
	  // Each request is a header carrying the type, then the body length in SHORT_SIZE bytes, then
	  // the encoded body, flushed before readReply is asked for the answer.
	  byte[] mh = EncodeMessage.FillMsgHeader((short)type);
	  Subscriber.out.write(mh , 0, EncodeMessage.MSG_HEADER_SIZE);
	  byte[] size = EncodeMessage.FillSize(msg.size);
	  Subscriber.out.write(size , 0, EncodeMessage.SHORT_SIZE);
	  Subscriber.out.write(msg.msg, 0, msg.size);
	  Subscriber.out.flush();
	  char[] rsp_cbuf = Subscriber.readReply();
	  // The reply should echo the id just used, one below Subscriber.requestId; on a mismatch the
	  // counter is reset to 0 and this reply is still processed.
	  if ((byte) rsp_cbuf[Subscriber.REQUEST_ID_POS] != Subscriber.requestId - 1) {
	    System.out.println("WARNING: request Id not in sync." +(Subscriber.requestId - 1));
	    Subscriber.requestId = 0;
	  }

	  // A result byte of 0 means the server refused; its message starts after the RSP_HEADER_SIZE
	  // header and ends at the first NUL. If no NUL follows, indexOf gives -1, substring throws,
	  // and the catch below shows that exception instead.
	  if ((byte) rsp_cbuf[Subscriber.RESULT_POS] == 0) {
	    String reply = new String(rsp_cbuf);
	    int n = reply.indexOf(0, EncodeMessage.RSP_HEADER_SIZE);
	    JOptionPane.showMessageDialog(this, "Server returned error: "
		  + reply.substring (EncodeMessage.RSP_HEADER_SIZE, n),"Save Failed",
		  JOptionPane.ERROR_MESSAGE );
	    return;
	  }

	  // Profile accepted by the server; now store the comment

          mh = EncodeMessage.FillMsgHeader(MobileListTable.REQUEST_GENERIC);
          Subscriber.out.write(mh , 0, EncodeMessage.MSG_HEADER_SIZE);
	  // Each double backslash in the literal is one character, so for IMSI 12345 and comment hi
	  // the command reads Set Mobiles\12345\Comment "hi".
	  byte[] command =
	      EncodeMessage.FillCommand("Set Mobiles\\" + row[0]
	      +"\\Comment " + "\"" + row[2] + "\"");
	  Subscriber.out.write(command, 0, command.length);
	  Subscriber.out.flush();
	  rsp_cbuf = Subscriber.readReply();

	  if (Util.debug) for (int i = 0; i < EncodeMessage.RSP_HEADER_SIZE; i++) System.out.println("RSP Header["+i+"] " + (byte) rsp_cbuf[i]);
	  // Here a request id mismatch skips the success path: no refresh, no dialog, and newData
	  // stays as it was.
	  if ((byte) rsp_cbuf[Subscriber.REQUEST_ID_POS] == Subscriber.requestId - 1) {
	    if ((byte) rsp_cbuf[Subscriber.RESULT_POS] != 0) {
		  System.out.println("Set Comment succeed");

		  // Refreshes the owner list, then leaves new-data mode so a further Save updates this
		  // subscriber instead of adding it again.
		  table.Refresh();
		  NewData(false);
		  JOptionPane.showMessageDialog(this, "Save succeeded.",
		      "Save", JOptionPane.INFORMATION_MESSAGE);
	    } else {
		  System.out.println("Set comment failed: " + new String(rsp_cbuf));
	    }
	  } else {
	    System.out.println("Request Id is out of sync: expect "
		+ (Subscriber.requestId - 1));
	    Subscriber.requestId = 0;
	  }
	} catch(Exception exception) {
	    System.out.println(exception.toString() );
	    JOptionPane.showMessageDialog(this, exception.toString(), "Save Failed", JOptionPane.ERROR_MESSAGE);
	}
	return;
    }

    /**
     * Stores service settings and the comment with empty IMSI and MS ISDN. The boolean from
     * getScreenValues is ignored, so a failed read, after its dialog, still leaves whatever had
     * been filled in.
     */
    void copy() {
      copyData = new GudbData("", "", commentField.getText());
      getScreenValues(copyData);
    }

    /**
     * Does nothing until Copy has been used once. The IMSI and MS ISDN on the form stay.
     */
    void paste() {
      // setData does not clear the form first, so boxes it only ever ticks stay ticked after
      // pasting if they were ticked before.
      if (copyData != null)
        setData(new GudbData(imsiField.getText(), msIsdnField.getText(), copyData.comments, copyData.subInfo));
    }

    /**
     * Writes the form into d, and returns false after a dialog if a forwarding number or the
     * no-reply timer is rejected. Codes are packed from index 0 in the order of the checks, and
     * num_srv records the count: with only 14400 BPS ticked, bs_code[0] is DATA_CDA_14400BPS and
     * num_srv is 1. Flags are only ever set to 1, so d should start fresh.
     */
    boolean getScreenValues(GudbData d) {
      int i = 0;
      if (bs9600checkbox.isSelected()) {
	d.subInfo.prov_bs.bs_code[i++] = GudbData.DATA_CDA_9600BPS;
      }
      if (bs14400checkbox.isSelected()) {
	d.subInfo.prov_bs.bs_code[i++] = GudbData.DATA_CDA_14400BPS;
      }
      d.subInfo.prov_bs.num_srv = i;

      i = 0;
      if (stcheckbox.isSelected()) {
	d.subInfo.prov_ts.ts_code[i++] = GudbData.TELEPHONY_SERVICES;
      }
      if (eccheckbox.isSelected()) {
	d.subInfo.prov_ts.ts_code[i++] = GudbData.EMERGENCY_CALLS;
      }
      if (smsMtcheckbox.isSelected()) {
	d.subInfo.prov_ts.ts_code[i++] = GudbData.SMS_MT_PP;
      }
      if (smsMOcheckbox.isSelected()) {
	d.subInfo.prov_ts.ts_code[i++] = GudbData.SMS_MO_PP;
      }
      if (ascheckbox.isSelected()) {
	d.subInfo.prov_ts.ts_code[i++] = GudbData.FACS_GRP3_ALT_SPEECH;
      }
      if (fgcheckbox.isSelected()) {
	d.subInfo.prov_ts.ts_code[i++] = GudbData.AUTO_FACS_GRP3;
      }
      d.subInfo.prov_ts.num_srv = i;

      // If neither status radio is selected, the status keeps the value d already had.
      if (gtradiobutton.isSelected())
        d.subInfo.status.status = GudbData.SUBSC_STATUS_SERVICE_GRANTED;
      else if (odbradiobutton.isSelected())
	d.subInfo.status.status = GudbData.SUBSC_STATUS_ODBARRING;


      // Each ticked ODB box sets its flag to 1; unticked boxes leave the flag untouched.
      if (aoccheckbox.isSelected())
	d.subInfo.odb_data.odb_general.all_og_barred = 1;
      if (aoiccheckbox.isSelected())
	d.subInfo.odb_data.odb_general.intrn_og_barred = 1;
      if (exhplmncheckbox.isSelected())
	d.subInfo.odb_data.odb_general.intrn_og_not_hplmn_barred = 1;
      if (aoizcheckbox.isSelected())
	d.subInfo.odb_data.odb_general.intrz_og_barred = 1;
      if (aoiecheckbox.isSelected())
	d.subInfo.odb_data.odb_general.intrz_og_not_hplmn_barred = 1;
      if (aoieaoicheckbox.isSelected())
	d.subInfo.odb_data.odb_general.intrz_intrn_og_not_hplmn_barred = 1;
      if (pricheckbox.isSelected())
	d.subInfo.odb_data.odb_general.premium_info_og_barred = 1;
      if (precheckbox.isSelected())
	d.subInfo.odb_data.odb_general.premium_enter_og_barred = 1;
      if (iaccheckbox.isSelected())
	d.subInfo.odb_data.odb_general.all_ect_barred = 1;
      if (csccheckbox.isSelected())
	d.subInfo.odb_data.odb_general.chargeable_ect_barred = 1;
      if (cscicheckbox.isSelected())
	d.subInfo.odb_data.odb_general.intrn_ect_barred = 1;
      if (csizcheckbox.isSelected())
	d.subInfo.odb_data.odb_general.intrz_ect_barred = 1;
      if (csbcheckbox.isSelected())
	d.subInfo.odb_data.odb_general.double_chargeable_ect_barred = 1;
      // setSS_P and setSS_A take each code's box or radio state; separately, the list below packs
      // every ticked code, so CLIP and CW alone give ss_code[0] SUPP_SERV_CLIP, ss_code[1]
      // SUPP_SERV_CW and num_srv 2.
      int s;
      s = 0;
      d.setSS_P(GudbData.SUPP_SERV_CLIP, clipcheckbox.isSelected());
      d.setSS_P(GudbData.SUPP_SERV_CLIR, clircheckbox.isSelected());
      d.setSS_P(GudbData.SUPP_SERV_COLP, nlipcheckbox.isSelected());
      d.setSS_P(GudbData.SUPP_SERV_COLR, nlircheckbox.isSelected());
      d.setSS_P(GudbData.SUPP_SERV_ECT, ctcheckbox.isSelected());
      d.setSS_P(GudbData.SUPP_SERV_CW, cwcheckbox.isSelected());
      d.setSS_P(GudbData.SUPP_SERV_HOLD, chcheckbox.isSelected());
      d.setSS_P(GudbData.SUPP_SERV_MPTY, mulcheckbox.isSelected());
      d.setSS_A(GudbData.SUPP_SERV_CW, cwActiveButton.isSelected());

      if (clipcheckbox.isSelected()) {
	d.subInfo.prov_ss.ss_code[s++] = GudbData.SUPP_SERV_CLIP;
      }
      if (clircheckbox.isSelected()) {
	d.subInfo.prov_ss.ss_code[s++] = GudbData.SUPP_SERV_CLIR;
      }
      if (nlipcheckbox.isSelected()) {
	d.subInfo.prov_ss.ss_code[s++] = GudbData.SUPP_SERV_COLP;
      }
      if (nlircheckbox.isSelected()) {
	d.subInfo.prov_ss.ss_code[s++] = GudbData.SUPP_SERV_COLR;
      }
      if (cfucheckbox.isSelected()) {
	d.subInfo.prov_ss.ss_code[s++] = GudbData.SUPP_SERV_CFU;
      }
      if (cfomsbcheckbox.isSelected()) {
	d.subInfo.prov_ss.ss_code[s++] = GudbData.SUPP_SERV_CFB;
      }
      if (cfnrcheckbox.isSelected()) {
	d.subInfo.prov_ss.ss_code[s++] = GudbData.SUPP_SERV_CFNRY;
      }
      if (cfomnrcheckbox.isSelected()) {
	d.subInfo.prov_ss.ss_code[s++] = GudbData.SUPP_SERV_CFNRC;
      }
      if (ctcheckbox.isSelected()) {
	d.subInfo.prov_ss.ss_code[s++] = GudbData.SUPP_SERV_ECT;
      }
      if (cwcheckbox.isSelected()) {
	d.subInfo.prov_ss.ss_code[s++] = GudbData.SUPP_SERV_CW;
      }
      if (chcheckbox.isSelected()) {
	d.subInfo.prov_ss.ss_code[s++] = GudbData.SUPP_SERV_HOLD;
      }
      if (mulcheckbox.isSelected()) {
	d.subInfo.prov_ss.ss_code[s++] = GudbData.SUPP_SERV_MPTY;
      }
      if (booccheckbox.isSelected()) {
	d.subInfo.prov_ss.ss_code[s++] = GudbData.SUPP_SERV_BAOC;
      }
      if (boiccheckbox.isSelected()) {
	d.subInfo.prov_ss.ss_code[s++] = GudbData.SUPP_SERV_BOIC;
      }
      if (booicheckbox.isSelected()) {
	d.subInfo.prov_ss.ss_code[s++] = GudbData.SUPP_SERV_BAIC;
      }
      if (booiexpcheckbox.isSelected()) {
	d.subInfo.prov_ss.ss_code[s++] = GudbData.SUPP_SERV_BOICE;
      }
      d.subInfo.prov_ss.num_srv = s;

      // forwarding list slots: 0 unconditional, 1 busy, 2 not reachable, 3 no reply
      d.setSS_P(GudbData.SUPP_SERV_CFU, cfucheckbox.isSelected());
      d.setSS_A(GudbData.SUPP_SERV_CFU, unActiveButton.isSelected());
      if (cfucheckbox.isSelected()) {
	// ProcessForwardNumber runs whenever the box is ticked, Active or not, and reads the slot's
	// ss_status_A after the setSS_A call above.
	if (! ProcessForwardNumber(d, unForNumField.getText(), GudbData.SS_INFO_IND_CFU))
	  return false;
      }
      d.setSS_P(GudbData.SUPP_SERV_CFB, cfomsbcheckbox.isSelected());
      d.setSS_A(GudbData.SUPP_SERV_CFB, mbActiveButton.isSelected());
      if (cfomsbcheckbox.isSelected()) {
	if (! ProcessForwardNumber(d, mbForNumField.getText(), GudbData.SS_INFO_IND_CFB))
	  return  false;
      }
      d.setSS_P(GudbData.SUPP_SERV_CFNRY, cfnrcheckbox.isSelected());
      d.setSS_A(GudbData.SUPP_SERV_CFNRY, nrActiveButton.isSelected());
      if (cfnrcheckbox.isSelected()) {
	if (! ProcessForwardNumber(d, nrForNumField.getText(), GudbData.SS_INFO_IND_CFNRY))
	  return false;
	// The timer must be an integer from 5 to 30 that is a multiple of 5. The int is cast to short
	// first, so 70000 becomes 4464 and is rejected, 12 fails the step check, and text that is not
	// a number is logged and rejected.
	boolean timerValid = false;
	if (conTimeField.getText().length() > 0) {
	  try {
	    short timer = (short) Integer.parseInt(conTimeField.getText());
	    if (timer >= 5 && timer <= 30 && (timer % 5 == 0)) {
	      timerValid = true;
	      d.subInfo.ss_info_list.ss_info[GudbData.SS_INFO_IND_CFNRY].info_forw.list[0]
			  .no_reply_cond_time = timer;
	    }
	  } catch (NumberFormatException e) {
	      System.out.println(e.toString());
	  }
	}
	// A rejected or empty timer is stored as 5; that blocks the save only when no-reply forwarding
	// is Active, and otherwise 5 goes through silently.
	if (!timerValid) {
	      d.subInfo.ss_info_list.ss_info[GudbData.SS_INFO_IND_CFNRY].info_forw.list[0].no_reply_cond_time = 5;
	      if (nrActiveButton.isSelected()) {
		JOptionPane.showMessageDialog(this, "Valid Condition Timer Range: 5 to 30 with step 5",
		    "Save Failed", JOptionPane.ERROR_MESSAGE );
	      return false;
	      }
          }
      }

      d.setSS_P(GudbData.SUPP_SERV_CFNRC, cfomnrcheckbox.isSelected());
      d.setSS_A(GudbData.SUPP_SERV_CFNRC, mrActiveButton.isSelected());
      if (cfomnrcheckbox.isSelected()) {
	if (! ProcessForwardNumber(d, mrForNumField.getText(), GudbData.SS_INFO_IND_CFNRC))
	  return false;
      }

      // The comment length is cast to byte, so a 200-character comment gives len -56 and the loop
      // copies nothing; each char keeps only its low 8 bits, and at most MAX_NUM_USER_INFO bytes
      // are copied.
      d.subInfo.user.len = (byte) commentField.getText().length();
      for (i = 0; i < d.subInfo.user.len && i < GudbData.MAX_NUM_USER_INFO; i++)
	d.subInfo.user.name[i] = (byte) commentField.getText().charAt(i);
      return true;
    }

    /*
     * process Forward number
     */
    boolean ProcessForwardNumber(GudbData d, String fnum, int type) {
      // Copies fnum into forwarding slot type of d, sets its R flag, and returns false after a
      // dialog when the number is refused. The slot index is logged on every call, debug or not.
      System.out.println("ProcessForwardNumber " + type);
      // Digits are stored as character codes, so 42 becomes num_digit 2 with digits 52 and 50;
      // setData turns them back with a char cast.
      if (Util.IsDigit(fnum)) {
	d.subInfo.ss_info_list.ss_info [type].info_forw.list[0]
		.forw_to_num.num_digit = (byte) fnum.length();
	for (int i = 0; i < fnum.length(); i++)
	  d.subInfo.ss_info_list.ss_info [type].info_forw.list[0]
		.forw_to_num.digits[i] = (byte) fnum.charAt(i);
	// Fires only when the slot is already marked active and the copied number has no digits.
	if (  d.subInfo.ss_info_list.ss_info [type].info_forw.list [0].ss_status.ss_status_A == 1
	    && d.subInfo.ss_info_list.ss_info [type].info_forw.list [0].forw_to_num.num_digit <= 0) {
	  JOptionPane.showMessageDialog(this, "Forward Number must be present", "Save Failed", JOptionPane.ERROR_MESSAGE);
	  return false;
	}
	// The R flag is 1 for a non-empty number and 0 otherwise; setData shows a forwarding slot only
	// when it is 1.
	d.subInfo.ss_info_list.ss_info [type].info_forw.list[0]
	    .ss_status.ss_status_R = (fnum.length() > 0)? (byte)1:(byte)0;
	return true;
      } else {
        JOptionPane.showMessageDialog(this, "Forward Number is not vaild", "Save Failed", JOptionPane.ERROR_MESSAGE);
	return false;
      }
    }

  /**
   * Loads d into the controls without clearing them first. Bearer and tele service boxes and the
   * forwarding Active radios are only ever ticked, so values already on the form stay, while ODB
   * and supplementary boxes are set either way. The title shows d.imsi.
   */
  public void setData (GudbData d) {
    this.setTitle("Subsriber Detail Information for IMSI: " + d.imsi);
    imsiField.setText(d.imsi);
    msIsdnField.setText(d.msIsdn);
    commentField.setText(d.comments);
    for (int i = 0; i < d.subInfo.prov_bs.num_srv; i++) {
      if (d.subInfo.prov_bs.bs_code[i] == GudbData.DATA_CDA_9600BPS)
	bs9600checkbox.setSelected(true);
      if (d.subInfo.prov_bs.bs_code[i] == GudbData.DATA_CDA_14400BPS)
	bs14400checkbox.setSelected(true);
    }
    // Codes are matched by value, not position; ALL_SMS ticks both SMS boxes, and getScreenValues
    // later writes them back as two separate codes.
    for (int i = 0; i < d.subInfo.prov_ts.num_srv; i++) {
      if (d.subInfo.prov_ts.ts_code[i] == GudbData.TELEPHONY_SERVICES)
        stcheckbox.setSelected(true);
      else if (d.subInfo.prov_ts.ts_code[i] == GudbData.EMERGENCY_CALLS)
        eccheckbox.setSelected(true);
      else if (d.subInfo.prov_ts.ts_code[i] == GudbData.SMS_MT_PP)
        smsMtcheckbox.setSelected(true);
      else if (d.subInfo.prov_ts.ts_code[i] == GudbData.SMS_MO_PP)
        smsMOcheckbox.setSelected(true);
      else if (d.subInfo.prov_ts.ts_code[i] == GudbData.ALL_SMS) {
        smsMOcheckbox.setSelected(true);
        smsMtcheckbox.setSelected(true);
      } else if (d.subInfo.prov_ts.ts_code[i] == GudbData.FACS_GRP3_ALT_SPEECH)
        ascheckbox.setSelected(true);
      else if (d.subInfo.prov_ts.ts_code[i] == GudbData.AUTO_FACS_GRP3)
        fgcheckbox.setSelected(true);
    }

    // A status matching neither constant leaves both radios as they were.
    if (d.subInfo.status.status == GudbData.SUBSC_STATUS_SERVICE_GRANTED)
      gtradiobutton.setSelected(true);
    else if (d.subInfo.status.status == GudbData.SUBSC_STATUS_ODBARRING)
      odbradiobutton.setSelected(true);

    // ODB flags are compared with 1, so any other stored value shows as unticked.
    aoccheckbox.setSelected(d.subInfo.odb_data.odb_general.all_og_barred == 1);
    aoiccheckbox.setSelected(d.subInfo.odb_data.odb_general.intrn_og_barred == 1);
    exhplmncheckbox.setSelected(d.subInfo.odb_data.odb_general.intrn_og_not_hplmn_barred == 1);
    aoizcheckbox.setSelected(d.subInfo.odb_data.odb_general.intrz_og_barred == 1);
    aoiecheckbox.setSelected(d.subInfo.odb_data.odb_general.intrz_og_not_hplmn_barred == 1);
    aoieaoicheckbox.setSelected(d.subInfo.odb_data.odb_general.intrz_intrn_og_not_hplmn_barred == 1);
    pricheckbox.setSelected(d.subInfo.odb_data.odb_general.premium_info_og_barred == 1);
    precheckbox.setSelected(d.subInfo.odb_data.odb_general.premium_enter_og_barred == 1);
    iaccheckbox.setSelected(d.subInfo.odb_data.odb_general.all_ect_barred == 1);
    csccheckbox.setSelected(d.subInfo.odb_data.odb_general.chargeable_ect_barred == 1);
    cscicheckbox.setSelected(d.subInfo.odb_data.odb_general.intrn_ect_barred == 1);
    csizcheckbox.setSelected(d.subInfo.odb_data.odb_general.intrz_ect_barred == 1);
    csbcheckbox.setSelected(d.subInfo.odb_data.odb_general.double_chargeable_ect_barred == 1);

    clipcheckbox.setSelected(d.getSS_P(GudbData.SUPP_SERV_CLIP));
    clircheckbox.setSelected(d.getSS_P(GudbData.SUPP_SERV_CLIR));
    nlipcheckbox.setSelected(d.getSS_P(GudbData.SUPP_SERV_COLP));
    nlircheckbox.setSelected(d.getSS_P(GudbData.SUPP_SERV_COLR));
    cfucheckbox.setSelected(d.getSS_P(GudbData.SUPP_SERV_CFU));
    cfomsbcheckbox.setSelected(d.getSS_P(GudbData.SUPP_SERV_CFB));
    cfnrcheckbox.setSelected(d.getSS_P(GudbData.SUPP_SERV_CFNRY));
    cfomnrcheckbox.setSelected(d.getSS_P(GudbData.SUPP_SERV_CFNRC));
    ctcheckbox.setSelected(d.getSS_P(GudbData.SUPP_SERV_ECT));
    cwcheckbox.setSelected(d.getSS_P(GudbData.SUPP_SERV_CW));
    chcheckbox.setSelected(d.getSS_P(GudbData.SUPP_SERV_HOLD));
    mulcheckbox.setSelected(d.getSS_P(GudbData.SUPP_SERV_MPTY));
    booccheckbox.setSelected(d.getSS_P(GudbData.SUPP_SERV_BAOC));
    boiccheckbox.setSelected(d.getSS_P(GudbData.SUPP_SERV_BOIC));
    booicheckbox.setSelected(d.getSS_P(GudbData.SUPP_SERV_BAIC));
    booiexpcheckbox.setSelected(d.getSS_P(GudbData.SUPP_SERV_BOICE));
    // For a grouped radio, setSelected(false) has no effect, so a false flag leaves the call
    // waiting pair as it was.
    cwActiveButton.setSelected(d.getSS_A(GudbData.SUPP_SERV_CW));

    // cwChecked starts from the box as loaded, so only a later check or uncheck by the user
    // triggers the automatic selection.
    cwChecked = cwcheckbox.isSelected();

     /* Check each active forwarding list item, also get each forwarding  info */
    for (int i = 0; i < d.subInfo.ss_info_list.num_ss_info; i++) {
      // Slots are matched by their ss_code, not by their index, and only forwarding-type slots
      // whose R flag is 1 are shown; the number is rebuilt one char per stored byte.
      if (d.subInfo.ss_info_list.ss_info[i].info_type == GudbData.SUBSC_IE_SS_INFO_FORW_TYPE
          && d.subInfo.ss_info_list.ss_info[i].info_forw.list[0].ss_status.ss_status_R == 1) {
        switch (d.subInfo.ss_info_list.ss_info[i].info_forw.ss_code) {
        case GudbData.SUPP_SERV_CFU:
          if (d.subInfo.ss_info_list.ss_info[i].info_forw.list[0].
	      ss_status.ss_status_A == 1)
	    unActiveButton.setSelected(true);
	  String fnum = "";
	  for (int j = 0; j < d.subInfo.ss_info_list.ss_info[i].
	      info_forw.list[0].forw_to_num.num_digit; j++) {
	    fnum = fnum + (char) d.subInfo.ss_info_list.ss_info[i].
	      info_forw.list[0].forw_to_num.digits[j];
	  }
	  if (Util.debug) System.out.println("Forward number :" + fnum);
	  unForNumField.setText(fnum);
          break;
        case GudbData.SUPP_SERV_CFB:
          if (d.subInfo.ss_info_list.ss_info[i].info_forw.list[0].
	    ss_status.ss_status_A == 1)
	    mbActiveButton.setSelected(true);
	  fnum = "";
	  for (int j = 0; j < d.subInfo.ss_info_list.ss_info[i].
	      info_forw.list[0].forw_to_num.num_digit; j++) {
	    fnum = fnum + (char) d.subInfo.ss_info_list.ss_info[i].
	      info_forw.list[0].forw_to_num.digits[j];
	  }
	  mbForNumField.setText(fnum);
          break;
        case GudbData.SUPP_SERV_CFNRY:
          if (d.subInfo.ss_info_list.ss_info[i].info_forw.list[0].
	    ss_status.ss_status_A == 1)
	    nrActiveButton.setSelected(true);
	  fnum = "";
	  for (int j = 0; j < d.subInfo.ss_info_list.ss_info[i].
	      info_forw.list[0].forw_to_num.num_digit; j++) {
	    fnum = fnum + (char) d.subInfo.ss_info_list.ss_info[i].
	      info_forw.list[0].forw_to_num.digits[j];
	  }
	  nrForNumField.setText(fnum);
	  // The timer is shown as stored, even if it lies outside 5 to 30.
	  conTimeField.setText(String.valueOf(
		  d.subInfo.ss_info_list.ss_info[i].
	      info_forw.list[0].no_reply_cond_time));
          break;
        case GudbData.SUPP_SERV_CFNRC:
          if (d.subInfo.ss_info_list.ss_info[i].info_forw.list[0].
	    ss_status.ss_status_A == 1)
	    mrActiveButton.setSelected(true);
	  fnum = "";
	  for (int j = 0; j < d.subInfo.ss_info_list.ss_info[i].
	      info_forw.list[0].forw_to_num.num_digit; j++) {
	    fnum = fnum + (char) d.subInfo.ss_info_list.ss_info[i].
	      info_forw.list[0].forw_to_num.digits[j];
	  }
	  mrForNumField.setText(fnum);
          break;
        // Unknown codes are logged and their slot is skipped.
        default:
          System.out.println("UnSupported SS List SS code " +
           + d.subInfo.ss_info_list.ss_info[i].info_forw.ss_code);
        } /*End info->ss_code */
      }
    }
    // From here on stateChanged may apply the automatic call waiting choice to user changes.
    cwInitialized = true;
    return;
    }

    /*
     * Updates the call forwarding and call waiting controls when a
     * checkbox or radio button changes.
     */
    public void stateChanged(ChangeEvent event) {
      // Every dependent control is recomputed whatever the source, so the result does not depend
      // on which event arrived; button ChangeListeners also fire on rollover, press and arm, so
      // this runs often and has to give the same result each time.
      unActiveButton.setEnabled(cfucheckbox.isSelected());
      unInactiveButton.setEnabled(cfucheckbox.isSelected());
      // A number field is editable only when its Active radio is chosen, and the pair is enabled
      // only when its box is ticked.
      unForNumField.setEditable(unActiveButton.isSelected());
      mrActiveButton.setEnabled(cfomnrcheckbox.isSelected());
      mrInactiveButton.setEnabled(cfomnrcheckbox.isSelected());
      mrForNumField.setEditable(mrActiveButton.isSelected());
      mbActiveButton.setEnabled(cfomsbcheckbox.isSelected());
      mbInactiveButton.setEnabled(cfomsbcheckbox.isSelected());
      mbForNumField.setEditable(mbActiveButton.isSelected());
      nrActiveButton.setEnabled(cfnrcheckbox.isSelected());
      nrInactiveButton.setEnabled(cfnrcheckbox.isSelected());
      nrForNumField.setEditable(nrActiveButton.isSelected());
      conTimeField.setEditable(nrActiveButton.isSelected());

      cwActiveButton.setEnabled(cwcheckbox.isSelected());
      cwInactiveButton.setEnabled(cwcheckbox.isSelected());
      // cwChecked holds the box state already handled, so only a change from unticked to ticked,
      // or back, acts here: ticking selects Active and ticks Call hold, and unticking selects
      // Inactive. The radios and hold box have no listener, so these changes do not re-enter this
      // method.
      if (cwInitialized || newData) {
	if (!cwChecked) {
	  if (cwcheckbox.isSelected()) {
	    System.out.println("CW now selected by user");
	    cwChecked = true;
	    cwActiveButton.setSelected(true);
	    if (! chcheckbox.isSelected()) {
	      chcheckbox.setSelected(true);
	    }
	  }
	} else if (!cwcheckbox.isSelected()) {
	  System.out.println("CW now unselected by user");
	  cwChecked = false;
	  cwInactiveButton.setSelected(true);
	}
      }
    }

    /**
     * Main procedure
     */
    public static void main(String[] args) {

        // Stand-alone run with no owner table; the frame is shown at 0,0 with its fixed size.
        Component f = new SubDetailFrame(null);

        f.setBounds(0, 0, WIDTH, HEIGHT);
        f.setVisible(true);

	byte[] b = new byte[256];
	char[] c = new char[256];
	// Prints each value 0 to 255 as a byte and as a char. The byte cast wraps above 127, so 200
	// prints as -56, while the char keeps 200 and is printed as its code and as the character.
	for (int i = 0; i < 256; i++) {
		b[i] = (byte) i;
		c[i] = (char) i;
		System.out.println("b["+i+"] " + b[i]+ " byte " + b[i]);
		System.out.println("c["+i+"] " + (int) c[i]+ " byte " + c[i]);
	}
    }

}
