/*
 * Drives the subscriber manager through Subscriber, its MobileListTable and that table's
 * SubDetailFrame on the event thread, against a server process started for each test by
 * TestSupport.startServer. Actions that may raise dialogs go through closingDialogs, whose result
 * is the dialog texts; newMobile and refusedSave build on it to fill the detail form and save it.
 * Connection state sits in static fields of Subscriber (in, isr, out, serverConnected, requestId,
 * mainPanel), so a test that changes them affects the next Subscriber built. replyInTwoReads swaps
 * those streams for a fixed reply, and an unchanged requestId is taken to mean that nothing was
 * sent.
 */
package com.melbero.MibWM.ViperBase;

import static com.melbero.MibWM.ViperBase.TestSupport.HOST;
import static com.melbero.MibWM.ViperBase.TestSupport.closingDialogs;
import static com.melbero.MibWM.ViperBase.TestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The subscriber manager as Subscriber joins it, against the server stand-in: a fresh server and
 * a fresh Subscriber for each test. A test that waits for a reply that never comes fails after 30
 * seconds.
 */
@Timeout(30)
class SubscriberTest {

    Process server;
    Subscriber subscriber;
    MobileListTable table;
    /**
     * The detail window the table holds, taken once in start; both New and Detail show this same
     * window.
     */
    SubDetailFrame frame;

    @BeforeEach
    void start() throws Exception {
	server = TestSupport.startServer();
	onEdt(() -> subscriber = new Subscriber(HOST, TestSupport.port));
	table = (MobileListTable) subscriber.mobileListTable;
	frame = table.detailFrame;
    }

    @AfterEach
    void stop() throws Exception {
	server.destroy();
	server.waitFor();
	// Disposed so that the window does not stay open into the next test.
	onEdt(() -> frame.dispose());
    }

    /**
     * Popup New, the form filled as a user fills it, then Save; returns the dialogs shown.
     */
    List<String> newMobile(String imsi, String msIsdn, String comment, TestSupport.Action fill)
	    throws Exception {
	// New opens the form; the three fields are filled, then fill runs for the boxes and buttons,
	// and Save is clicked last.
	return closingDialogs(() -> {
	    table.New();
	    frame.imsiField.setText(imsi);
	    frame.msIsdnField.setText(msIsdn);
	    frame.commentField.setText(comment);
	    fill.run();
	    frame.saveButton.doClick();
	});
    }

    void detail(int row) throws Exception {
	onEdt(() -> {
	    // close runs before the row is selected, so each call starts from a closed window.
	    frame.close();
	    table.setRowSelectionInterval(row, row);
	    table.Detail();
	});
    }

    /**
     * The values of a column of the model, whatever the order of the columns on screen.
     */
    List<String> column(int col) {
	// Reads from the model and not the view, because some tests move or sort columns and the view
	// order would change.
	List<String> values = new ArrayList<>();
	for (int row = 0; row < table.getRowCount(); row++)
	    values.add((String) table.getModel().getValueAt(row, col));
	return values;
    }

    static JMenuItem item(JMenu menu, String label) {
	// Looks an item up by its label; a missing label fails the test with that label as the
	// message.
	for (int i = 0; i < menu.getItemCount(); i++)
	    if (menu.getItem(i).getText().equals(label))
		return menu.getItem(i);
	throw new AssertionError(label);
    }

    @Test
    void startLoadsTheMobileListAndTheIpPhoneList() {
	// An empty database shows as one placeholder row, with DB is empty in column 0 and in column
	// 3.
	assertEquals(List.of("DB is empty"), column(0));
	assertEquals("DB is empty", table.getValueAt(0, 3));
	// The IP phone rows come from the server when Subscriber is built.
	assertEquals("Front Desk", subscriber.ipPhoneTable.getValueAt(0, 0));
	assertEquals("2002", subscriber.ipPhoneTable.getValueAt(1, 1));
	assertEquals("Test bench", subscriber.ipPhoneTable.getValueAt(1, 3));
    }

    @Test
    void newMobileIsSavedAndListedAndAHeldImsiIsRefused() throws Exception {
	assertEquals(List.of("Save: Save succeeded."),
		newMobile("001010123456789", "5551234", "front office", () -> frame.cwcheckbox.doClick()));
	assertEquals(List.of("001010123456789"), column(0));
	assertEquals("5551234", table.getValueAt(0, 1));
	assertEquals("front office", table.getValueAt(0, 2));
	assertEquals("Granted", table.getValueAt(0, 3));

	// The server refuses a second save with the same IMSI: one dialog, and the listed MS ISDN
	// stays 5551234.
	List<String> dialogs = newMobile("001010123456789", "5550000", "", () -> {});
	assertEquals(1, dialogs.size());
	assertTrue(dialogs.get(0).startsWith("Save Failed: Server returned error: "), dialogs.get(0));
	assertTrue(dialogs.get(0).contains("already exists"), dialogs.get(0));
	assertEquals(List.of("5551234"), column(1));
    }

    @Test
    void detailShowsTheSavedProfileAndAMobileWithoutOneAsAClearedForm() throws Exception {
	// Four 13-digit forward numbers and a 32-character comment: a record over 255 bytes.
	newMobile("001010000000007", "4412345678901", "Call forwarding to four numbers!", () -> {
	    // Every forwarding box, its active button and its number, plus a condition time of 15, go
	    // into one save that detail(0) must show back.
	    frame.cwcheckbox.doClick();
	    frame.clipcheckbox.doClick();
	    frame.cfucheckbox.doClick();
	    frame.unActiveButton.doClick();
	    frame.unForNumField.setText("4410000000001");
	    frame.cfomsbcheckbox.doClick();
	    frame.mbActiveButton.doClick();
	    frame.mbForNumField.setText("4410000000002");
	    frame.cfomnrcheckbox.doClick();
	    frame.mrActiveButton.doClick();
	    frame.mrForNumField.setText("4410000000003");
	    frame.cfnrcheckbox.doClick();
	    frame.nrActiveButton.doClick();
	    frame.nrForNumField.setText("4410000000004");
	    frame.conTimeField.setText("15");
	});
	detail(0);
	assertTrue(frame.isVisible());
	assertEquals("001010000000007", frame.imsiField.getText());
	assertEquals("4412345678901", frame.msIsdnField.getText());
	assertEquals("Call forwarding to four numbers!", frame.commentField.getText());
	// Clicking cwcheckbox also selected cwActiveButton and chcheckbox, so both come back selected
	// although neither was clicked.
	assertTrue(frame.cwcheckbox.isSelected() && frame.cwActiveButton.isSelected());
	assertTrue(frame.chcheckbox.isSelected() && frame.clipcheckbox.isSelected());
	// CLIR was left off and must stay off.
	assertFalse(frame.clircheckbox.isSelected());
	assertTrue(frame.unActiveButton.isSelected() && frame.mbActiveButton.isSelected());
	assertTrue(frame.mrActiveButton.isSelected() && frame.nrActiveButton.isSelected());
	assertEquals("4410000000001", frame.unForNumField.getText());
	assertEquals("4410000000002", frame.mbForNumField.getText());
	assertEquals("4410000000003", frame.mrForNumField.getText());
	assertEquals("4410000000004", frame.nrForNumField.getText());
	assertEquals("15", frame.conTimeField.getText());

	// Subscriber.test puts a row in the table that the server holds no record for.
	onEdt(() -> subscriber.test());
	// For the row that has no stored record, Detail shows that row's IMSI, MS ISDN and comment,
	// with every box cleared and forwarding inactive.
	detail(1);
	assertEquals("123456789012345", frame.imsiField.getText());
	assertEquals("1234", frame.msIsdnField.getText());
	assertEquals("23k;lkdsf;sa0wr", frame.commentField.getText());
	assertFalse(frame.cwcheckbox.isSelected() || frame.cfucheckbox.isSelected());
	assertTrue(frame.unInactiveButton.isSelected());
	assertEquals("", frame.unForNumField.getText());
    }

    @Test
    void anEditedMobileIsWhatDetailShowsAfterwards() throws Exception {
	newMobile("001010000000001", "5551", "before", () -> frame.clipcheckbox.doClick());
	detail(0);
	List<String> dialogs = closingDialogs(() -> {
	    item(frame.editMenu, "Copy").doClick();
	    item(frame.editMenu, "Paste").doClick();
	    frame.clipcheckbox.doClick();
	    frame.nlipcheckbox.doClick();
	    frame.commentField.setText("after");
	    frame.saveButton.doClick();
	});
	assertEquals(List.of("Save: Save succeeded."), dialogs);
	assertEquals("after", table.getValueAt(0, 2));
	detail(0);
	assertFalse(frame.clipcheckbox.isSelected());
	assertTrue(frame.nlipcheckbox.isSelected());
	assertEquals("after", frame.commentField.getText());
    }

    /**
     * A save that one of save's checks stops: its one dialog, after checking that nothing went to
     * the server.
     */
    String refusedSave(String imsi, String msIsdn, String comment, TestSupport.Action fill)
	    throws Exception {
	// Records requestId before the save, so an unchanged value afterwards shows the check stopped
	// it before sending.
	int requests = Subscriber.requestId;
	List<String> dialogs = newMobile(imsi, msIsdn, comment, fill);
	assertEquals(requests, Subscriber.requestId);
	assertEquals(1, dialogs.size(), dialogs.toString());
	return dialogs.get(0);
    }

    @Test
    void saveChecksStopTheSaveBeforeAnythingIsSent() throws Exception {
	// 14 digits, one short of an IMSI.
	assertEquals("Save Failed: Invalid IMSI",
		refusedSave("00101000000000", "5551", "", () -> {}));
	assertEquals("Save Failed: Invalid MS ISDN Number",
		refusedSave("001010000000001", "555-1", "", () -> {}));
	assertEquals("Save Failed: Comments may not contain the \" character",
		refusedSave("001010000000001", "5551", "a \"quote\"", () -> {}));
	assertEquals("Save Failed: Invalid Forward Number12a",
		refusedSave("001010000000001", "5551", "", () -> {
		    frame.cfucheckbox.doClick();
		    frame.unActiveButton.doClick();
		    frame.unForNumField.setText("12a");
		}));
	assertEquals("Save Failed: Forward Number must be present",
		refusedSave("001010000000001", "5551", "", () -> {
		    frame.cfomsbcheckbox.doClick();
		    frame.mbActiveButton.doClick();
		}));
	assertEquals("Save Failed: Valid Condition Timer Range: 5 to 30 with step 5",
		refusedSave("001010000000001", "5551", "", () -> {
		    frame.cfnrcheckbox.doClick();
		    frame.nrActiveButton.doClick();
		    frame.nrForNumField.setText("5552");
		    frame.conTimeField.setText("12");
		}));
	// None of the six saves reached the list.
	assertEquals(List.of("DB is empty"), column(0));
    }

    @Test
    void deleteRemovesTheRowUnlessTheServerRefuses() throws Exception {
	newMobile("001010000000001", "5551", "one", () -> {});
	newMobile("001010000000002", "5552", "two", () -> {});
	onEdt(() -> {
	    // With the IMSI column moved on screen, Delete still removes row 0's mobile, leaving the
	    // second one.
	    table.moveColumn(0, 2);
	    table.setRowSelectionInterval(0, 0);
	    table.Delete();
	});
	assertEquals(List.of("001010000000002"), column(0));

	// The server holds no record for the row that test added, so its delete is refused and the row
	// stays.
	onEdt(() -> {
	    subscriber.test();
	    table.setRowSelectionInterval(1, 1);
	    table.Delete();
	});
	assertEquals(List.of("001010000000002", "123456789012345"), column(0));

	// Refresh reloads from the server and drops the local test row; deleting the only mobile left
	// brings back the placeholder row.
	onEdt(() -> {
	    table.Refresh();
	    table.setRowSelectionInterval(0, 0);
	    table.Delete();
	});
	assertEquals(List.of("DB is empty"), column(0));
    }

    @Test
    void callWaitingLoadedInactiveStaysSoWhenAForwardingBoxChanges() throws Exception {
	newMobile("001010000000001", "5551", "", () -> {
	    // chcheckbox is clicked after cwcheckbox had already selected it, so it is saved off;
	    // inactive call waiting must stay as loaded when a forwarding box is clicked.
	    frame.cwcheckbox.doClick();
	    frame.cwInactiveButton.doClick();
	    frame.chcheckbox.doClick();
	});
	detail(0);
	assertTrue(frame.cwcheckbox.isSelected() && frame.cwInactiveButton.isSelected());
	onEdt(() -> frame.cfucheckbox.doClick());
	assertTrue(frame.cwInactiveButton.isSelected());
	assertFalse(frame.chcheckbox.isSelected());
    }

    @Test
    void anUnknownServerHostStillBuildsThePanels() throws Exception {
	// as at the program's start
	Subscriber.serverConnected = false;
	// With the statics reset and a host in the reserved .invalid domain, building still finishes:
	// no mobile rows, and an empty first cell in the IP phone table.
	Subscriber.out = null;
	onEdt(() -> subscriber = new Subscriber("no-such-host.invalid", TestSupport.port));
	assertEquals(0, subscriber.mobileListTable.getRowCount());
	assertEquals(null, subscriber.ipPhoneTable.getValueAt(0, 0));
    }

    /**
     * Gives the program's streams one reply that comes in two reads, split after the given byte.
     */
    static void replyInTwoReads(byte[] reply, int split) throws Exception {
	// SequenceInputStream stops a read at the end of the first part, so the first read returns at
	// most split bytes; the buffered stream and the reader share this one source.
	InputStream in = new SequenceInputStream(new ByteArrayInputStream(reply, 0, split),
		new ByteArrayInputStream(reply, split, reply.length - split));
	Subscriber.in = new BufferedInputStream(in);
	Subscriber.isr = new InputStreamReader(in, StandardCharsets.ISO_8859_1);
	Subscriber.out = new BufferedOutputStream(OutputStream.nullOutputStream());
	// Marked as connected, with writes going nowhere, so the calls that follow use these streams.
	Subscriber.serverConnected = true;
    }

    /**
     * Request id at 7, result 1 at 8, then the text and its NUL from 10.
     */
    static byte[] textReply(String text) {
	// Copying a 10-byte array to 11 + length leaves 10 header bytes, the text from index 10 and
	// one zero byte at the end; for hi that is 13 bytes with the zero at 12. Only the low byte of
	// requestId fits at 7.
	byte[] reply = Arrays.copyOf(new byte[10], 11 + text.length());
	reply[7] = (byte) Subscriber.requestId;
	reply[8] = 1;
	System.arraycopy(text.getBytes(StandardCharsets.ISO_8859_1), 0, reply, 10, text.length());
	return reply;
    }

    @Test
    void repliesThatComeInTwoReadsAreReadWhole() throws Exception {
	StringBuilder phones = new StringBuilder();
	// 65 lines of 27 to 29 bytes each, well past the 1000-byte split; Phone 65 at row 64 shows the
	// second part was read as well.
	for (int i = 1; i <= 65; i++)
	    phones.append("Phone ").append(i).append(",").append(2000 + i).append(",10.0.0.").append(i).append(",Desk\n");
	replyInTwoReads(textReply(phones.toString()), 1000);
	onEdt(subscriber::GetIpPhones);
	assertEquals("Phone 65", subscriber.ipPhoneTable.getValueAt(64, 0));

	// The first line starts at byte 10 and runs for 33 bytes, so a split at 30 cuts through it.
	replyInTwoReads(textReply("001010000000001,5551,one,Granted\n001010000000002,5552,two,Granted\n"), 30);
	onEdt(table::Refresh);
	assertEquals(List.of("001010000000001", "001010000000002"), column(0));

	GudbData d = GudbDataTest.record("5551");
	d.setSS_P((byte) 0x11, true);
	EncodeMessage record = new EncodeMessage();
	d.EncodeSubscInfo(record);
	byte[] reply = new byte[10 + record.size];
	reply[7] = (byte) Subscriber.requestId;
	// The record length goes at 8 as a single byte.
	reply[8] = (byte) record.size;
	System.arraycopy(record.msg, 0, reply, 10, record.size);
	replyInTwoReads(reply, 15);
	// No dialog and clipcheckbox selected: the record, with 0x11 as its only set service, decoded
	// whole across the split at 15.
	assertEquals(List.of(), closingDialogs(() -> {
	    table.setRowSelectionInterval(0, 0);
	    table.Detail();
	}));
	assertTrue(frame.clipcheckbox.isSelected());
    }

    @Test
    void refreshBringsBackRowsRemovedByHand() throws Exception {
	newMobile("001010000000001", "5551", "one", () -> {});
	// Removed from the model only; the server still holds the mobile, and Refresh fetches it back.
	onEdt(() -> ((DefaultTableModel) table.getModel()).removeRow(0));
	assertEquals(0, table.getRowCount());
	onEdt(table::Refresh);
	assertEquals(List.of("001010000000001"), column(0));
	assertEquals("one", table.getValueAt(0, 2));
    }

    @Test
    void detailWindowMenusButtonsAndAutomation() throws Exception {
	onEdt(() -> {
	    table.New();
	    frame.cwcheckbox.doClick();
	});
	// Checking call waiting also selects its active button and chcheckbox.
	assertTrue(frame.cwActiveButton.isSelected() && frame.chcheckbox.isSelected());

	// Forwarding controls unlock step by step: the box enables its active button, and choosing
	// active makes the number field editable.
	assertFalse(frame.unActiveButton.isEnabled());
	onEdt(() -> frame.cfucheckbox.doClick());
	assertTrue(frame.unActiveButton.isEnabled());
	assertFalse(frame.unForNumField.isEditable());
	onEdt(() -> frame.unActiveButton.doClick());
	assertTrue(frame.unForNumField.isEditable());

	onEdt(() -> {
	    frame.unForNumField.setText("5553");
	    frame.clipcheckbox.doClick();
	    item(frame.editMenu, "Copy").doClick();
	    // Copy takes the form, New clears it, and Paste brings back every box, button and the
	    // number.
	    frame.newButton.doClick();
	});
	assertFalse(frame.clipcheckbox.isSelected() || frame.cwcheckbox.isSelected());
	onEdt(() -> item(frame.editMenu, "Paste").doClick());
	assertTrue(frame.clipcheckbox.isSelected() && frame.cwcheckbox.isSelected());
	assertTrue(frame.cfucheckbox.isSelected() && frame.unActiveButton.isSelected());
	assertEquals("5553", frame.unForNumField.getText());

	onEdt(() -> item(frame.toolsMenu, "Clear").doClick());
	// Clear in the Tools menu unchecks the boxes.
	assertFalse(frame.clipcheckbox.isSelected() || frame.cfucheckbox.isSelected());

	assertEquals(List.of("About: Subscriber Information"),
		closingDialogs(() -> item(frame.helpMenu, "About").doClick()));
	onEdt(() -> frame.cancelButton.doClick());
	assertFalse(frame.isVisible());
    }

    @Test
    void headerClickSortsTheRowsByThatColumn() throws Exception {
	onEdt(() -> {
	    DefaultTableModel model = (DefaultTableModel) table.getModel();
	    model.removeRow(0);
	    // Three rows out of order; the click 5 pixels into the header of view column 1 sorts by MS
	    // ISDN, and column 2 coming out as c, b, a shows that whole rows moved.
	    model.addRow(new Object[] {"001010000000003", "5551", "c", "Granted"});
	    model.addRow(new Object[] {"001010000000001", "5553", "a", "Granted"});
	    model.addRow(new Object[] {"001010000000002", "5552", "b", "Granted"});
	    JTableHeader header = table.getTableHeader();
	    Rectangle number = header.getHeaderRect(1);
	    header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0,
		    number.x + 5, 5, 1, false));
	});
	assertEquals(List.of("5551", "5552", "5553"), column(1));
	assertEquals(List.of("c", "b", "a"), column(2));
    }

    @Test
    void rightPressOverARowOpensThePopupMenu() throws Exception {
	assertTrue(TestSupport.rightPressOpens(table.popupMenu, table, Subscriber.mainPanel));
	// detailMenuItem is static and read through the class; it must be enabled once the popup has
	// opened over a row.
	assertTrue(MobileTablePopupMenu.detailMenuItem.isEnabled());
    }
}
