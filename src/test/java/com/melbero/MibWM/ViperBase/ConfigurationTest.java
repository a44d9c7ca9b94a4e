/*
 * Drives the configuration manager's tabs against a server process that each test starts through
 * TestSupport.startServer and stops afterwards, with a Configuration built for TestSupport.port.
 * Set goes through closingDialogs, whose result is the list of dialog texts the action raised, so
 * a success reads as the single text Info: Set Succeed. Get goes through onEdt, and the fields are
 * read once it has returned. setThenGet checks two things: that the values come back into the
 * fields, and, through GetParam, the name each value was stored under. The roaming tests use the
 * RoamingNumberTable taken from config.roamListTable once per test.
 */
package com.melbero.MibWM.ViperBase;

import static com.melbero.MibWM.ViperBase.TestSupport.HOST;
import static com.melbero.MibWM.ViperBase.TestSupport.closingDialogs;
import static com.melbero.MibWM.ViperBase.TestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import com.melbero.MibWM.WMTextField;

/**
 * The configuration manager through new Configuration(host, port) and its own Get, Set and table
 * methods, against a fresh server stand-in for each test. A test that waits for a reply that never
 * comes fails after 30 seconds.
 */
@Timeout(30)
class ConfigurationTest {

    /**
     * The current test's server process; one test replaces it when it restarts the server, so stop
     * acts on the latest one.
     */
    Process server;
    Configuration config;
    RoamingNumberTable roam;

    @BeforeEach
    void start() throws Exception {
	server = TestSupport.startServer();
	// Built inside onEdt, so the Configuration's Swing components are created on the event thread.
	onEdt(() -> config = new Configuration(HOST, TestSupport.port));
	// The cast holds only while Configuration puts a RoamingNumberTable in roamListTable; if it
	// fails, every test in the class fails in setup.
	roam = (RoamingNumberTable) config.roamListTable;
    }

    @AfterEach
    void stop() throws Exception {
	server.destroy();
	// waitFor blocks until the process has exited, so the next test never starts while this server
	// is still running.
	server.waitFor();
    }

    List<String> set(int tab) throws Exception {
	// Selects the tab before Set, so Set runs with that tab showing, and returns the dialog texts
	// it raised.
	return closingDialogs(() -> {
	    config.tabPane.setSelectedIndex(tab);
	    config.Set();
	});
    }

    void get(int tab) throws Exception {
	// Selects the tab before Get; any dialog raised here is not collected.
	onEdt(() -> {
	    config.tabPane.setSelectedIndex(tab);
	    config.Get();
	});
    }

    /**
     * Sets each field to its value on the tab, clears the fields, gets them back, and checks that
     * each value went out under its own name.
     */
    void setThenGet(int tab, Map<WMTextField, String> values, Map<String, WMTextField> names)
	    throws Exception {
	// JTextField::setText serves as the BiConsumer, so each map value goes into its key field.
	onEdt(() -> values.forEach(JTextField::setText));
	assertEquals(List.of("Info: Set Succeed"), set(tab));
	// Clearing the fields first means the values seen after get can only have come back from the
	// server.
	onEdt(() -> values.keySet().forEach(field -> field.setText("")));
	get(tab);
	values.forEach((field, value) -> assertEquals(value, field.getText()));
	// GetParam with "Get " before a name asks for that one parameter, so two fields sent under
	// each other's names would fail here even when the fields round-trip.
	onEdt(() -> names.forEach((name, field) -> assertEquals(field.getText(), config.GetParam("Get " + name))));
    }

    @Test
    void generalSetThenGetAndTheAddressShownIsTheHost() throws Exception {
	Map<String, WMTextField> names = new LinkedHashMap<>();
	names.put("Q931Port", config.q931PortField);
	names.put("RASPort", config.rasPortField);
	names.put("Q931ResponseTimeout", config.q931ResponseToField);
	names.put("Q931ConnectTimeout", config.q931ConnectToField);
	names.put("GatekeeperID", config.gateKeeperIdField);
	Map<WMTextField, String> values = new LinkedHashMap<>();
	values.put(config.q931PortField, "1720");
	values.put(config.rasPortField, "1719");
	values.put(config.q931ResponseToField, "4");
	values.put(config.q931ConnectToField, "30");
	values.put(config.gateKeeperIdField, "GK 1");
	setThenGet(Configuration.GENERAL, values, names);
	// The address field is never set; after get it shows the host the Configuration was built
	// with.
	assertEquals(HOST, config.ipAddressField.getText());
    }

    @Test
    void itpValuesGoOutUnderTheirOwnNames() throws Exception {
	Map<String, WMTextField> names = new LinkedHashMap<>();
	names.put("V7MIPAddress", config.v7mIpAddressField1);
	names.put("V7MPort", config.v7mPortField1);
	names.put("V7MIPAddress2", config.v7mIpAddressField2);
	names.put("V7MPort2", config.v7mPortField2);
	names.put("V7MIPAddress3", config.v7mIpAddressField3);
	names.put("V7MPort3", config.v7mPortField3);
	names.put("V7MIPAddress4", config.v7mIpAddressField4);
	names.put("V7MPort4", config.v7mPortField4);
	names.put("V7ME164Number", config.v7mE164NumberField);
	names.put("V7MDPC", config.v7mDpcField);
	names.put("V7MOPC", config.v7mOpcField);
	names.put("V7MAuthHLRNumber", config.v7mAuthHlrField);
	Map<WMTextField, String> values = new LinkedHashMap<>();
	int n = 0;
	for (WMTextField field : names.values())
	    values.put(field, "10.0.0." + ++n);
	setThenGet(Configuration.V7M, values, names);
    }

    @Test
    void ivrAndOtherSetThenGet() throws Exception {
	// Map.of has no fixed order, which is harmless here because each field is checked against its
	// own value.
	setThenGet(Configuration.IVR, Map.of(config.ivrPortField, "5060"),
		Map.of("IvrPort", config.ivrPortField));
	Map<String, WMTextField> names = new LinkedHashMap<>();
	names.put("InternationalPrefix", config.internField);
	names.put("NationalPrefix", config.nationField);
	names.put("CountryCode", config.countryField);
	setThenGet(Configuration.OTHER,
		Map.of(config.internField, "00", config.nationField, "0", config.countryField, "852"),
		names);
    }

    @Test
    void aMissingValueIsShownAndSetBackAsEmptyAndAFailedSetWarns() throws Exception {
	get(Configuration.IVR);
	// The fresh server holds no IvrPort, and the field shows that as the text <no current value>.
	assertEquals("<no current value>", config.ivrPortField.getText());
	// Setting with that text still showing stores an empty value, not the text itself.
	assertEquals(List.of("Info: Set Succeed"), set(Configuration.IVR));
	onEdt(() -> assertEquals("", config.GetParam("Get IvrPort")));

	// With the server gone, a failure may show up while connecting or while sending, depending on
	// when the closed socket is noticed, so either prefix is accepted.
	server.destroy();
	server.waitFor();
	List<String> dialogs = set(Configuration.IVR);
	assertFalse(dialogs.isEmpty());
	assertFalse(dialogs.contains("Info: Set Succeed"), dialogs.toString());
	assertTrue(dialogs.get(0).startsWith("Set Failed: ") || dialogs.get(0).startsWith("Connection Failed: "),
		dialogs.toString());

	// the server back: the next Set connects again
	server = TestSupport.startServer();
	// The restarted server may listen on a different TestSupport.port, so the static
	// Configuration.port is updated before the next Set connects again.
	Configuration.port = TestSupport.port;
	assertEquals(List.of("Info: Set Succeed"), set(Configuration.IVR));
    }

    @Test
    void getAndSetWithNoServerSayOnceThatItCannotBeReached() throws Exception {
	server.destroy();
	server.waitFor();
	// as at the program's start
	Configuration.out = null;
	// With out cleared, Get and Set each report this one connection failure and raise no further
	// dialog.
	List<String> failed = List.of("Connection Failed: Connection to Server cannot be established\nServer might be down");
	assertEquals(failed, closingDialogs(config::Get));
	assertEquals(failed, set(Configuration.GENERAL));
    }

    List<String> roamingNumbers() {
	// Reads each row as number,state from the table's first two columns.
	List<String> numbers = new ArrayList<>();
	for (int row = 0; row < roam.getRowCount(); row++)
	    numbers.add(roam.getValueAt(row, 0) + "," + roam.getValueAt(row, 1));
	return numbers;
    }

    @Test
    void roamListsAddsAndDeletesNumbers() throws Exception {
	get(Configuration.ROAM);
	// An empty roaming list is shown as one placeholder row, not as zero rows.
	assertEquals(List.of("<empty>,<empty>"), roamingNumbers());

	// A long session: first an id past what one byte holds, then one whose byte is over 127.
	Subscriber.requestId = 300;
	// requestId 300 keeps only 44 in its low byte, and the 200 set below reads as -56 as a signed
	// byte; the add and the delete going through show that both ids were matched. stopCellEditing
	// commits the typed number, after which the row reads Free.
	onEdt(() -> {
	    roam.New();
	    roam.editCellAt(0, 0);
	    ((JTextField) roam.getEditorComponent()).setText("85291234567");
	    roam.getCellEditor().stopCellEditing();
	});
	assertEquals(List.of("85291234567,Free"), roamingNumbers());

	Subscriber.requestId = 200;
	int requests = Subscriber.requestId;
	// With no row selected, Delete only warns, and requestId stays as it was, so no request went
	// out.
	assertEquals(List.of("Delete Failed: Please select the line to be deleted first."),
		closingDialogs(roam::Delete));
	assertEquals(requests, Subscriber.requestId);

	onEdt(() -> {
	    // With the row selected, Delete removes it and the table goes back to the placeholder row.
	    roam.setRowSelectionInterval(0, 0);
	    roam.Delete();
	});
	assertEquals(List.of("<empty>,<empty>"), roamingNumbers());
    }

    @Test
    void aRoamingListLongerThanOneReadIsListedWhole() throws Exception {
	get(Configuration.ROAM);
	onEdt(() -> {
	    // Adds 31 numbers, 85291230000 to 85291230030, one after another; the last one must be at
	    // row 30.
	    for (int i = 0; i < 31; i++) {
		roam.New();
		roam.editCellAt(roam.getRowCount() - 1, 0);
		((JTextField) roam.getEditorComponent()).setText(String.valueOf(85291230000L + i));
		roam.getCellEditor().stopCellEditing();
	    }
	});
	assertEquals(31, roam.getRowCount());
	assertEquals("85291230030,Free", roamingNumbers().get(30));
    }

    @Test
    void rightPressOverARoamingRowOpensThePopupMenu() throws Exception {
	get(Configuration.ROAM);
	// get has filled the table first, so there is a row under the right press.
	assertTrue(TestSupport.rightPressOpens(roam.popupMenu, roam, config.mainPanel));
    }
}
