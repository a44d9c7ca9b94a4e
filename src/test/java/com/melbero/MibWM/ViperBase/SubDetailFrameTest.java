/*
 * Runs SubDetailFrame.main with System.out captured, then looks through the open frames for a
 * showing SubDetailFrame with a null table, disposing each such frame on the event thread.
 */
package com.melbero.MibWM.ViperBase;

import static com.melbero.MibWM.ViperBase.TestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

/**
 * The detail window started on its own through its main.
 */
class SubDetailFrameTest {

    @Test
    void mainOpensTheWindowWithNoListAndPrintsTheByteTable() throws Exception {
	PrintStream console = System.out;
	ByteArrayOutputStream printed = new ByteArrayOutputStream();
	System.setOut(new PrintStream(printed, true));
	try {
	    SubDetailFrame.main(new String[0]);
	} finally {
	    // Restored in finally, so a failing main does not leave later tests printing into the
	    // buffer.
	    System.setOut(console);
	}
	// 200 as a signed byte is 200 - 256 = -56, the value expected beside b[200].
	assertTrue(printed.toString().contains("b[200] -56 byte -56"));
	boolean shown = false;
	for (Frame f : Frame.getFrames()) {
	    if (f instanceof SubDetailFrame && f.isShowing()) {
		shown = ((SubDetailFrame) f).table == null;
		onEdt(f::dispose);
	    }
	}
	assertTrue(shown);
    }
}
