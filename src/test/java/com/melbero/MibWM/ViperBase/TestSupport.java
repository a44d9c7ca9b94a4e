package com.melbero.MibWM.ViperBase;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Test helpers: a fresh server stand-in from stubs/ on a free port, and Swing actions run on the
 * event thread with the dialogs they open closed and recorded.
 */
final class TestSupport {

    static final String HOST = "127.0.0.1";

    /**
     * The port of the server last started.
     */
    static int port;

    interface Action {
	void run() throws Exception;
    }

    /**
     * Starts stubs/StubServer.java with the project's phones file and waits until it accepts
     * connections. The programs keep their connection and read state in static fields, so these
     * are reset here as a new start of the program has them.
     */
    static Process startServer() throws Exception {
	int port;
	try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
	    port = free.getLocalPort();
	}
	String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
	Process server = new ProcessBuilder(java, "stubs/StubServer.java", String.valueOf(port),
		"stubs/phones.csv").redirectOutput(ProcessBuilder.Redirect.DISCARD)
		.redirectError(ProcessBuilder.Redirect.INHERIT).start();
	for (int tries = 0; ; tries++) {
	    try (Socket probe = new Socket(HOST, port)) {
		break;
	    } catch (IOException e) {
		if (tries > 150)
		    throw e;
		Thread.sleep(100);
	    }
	}
	Subscriber.serverConnected = false;
	Configuration.rcv_bytes = 0;
	TestSupport.port = port;
	return server;
    }

    static void onEdt(Action action) throws Exception {
	Exception[] thrown = new Exception[1];
	try {
	    SwingUtilities.invokeAndWait(() -> {
		try {
		    action.run();
		} catch (Exception e) {
		    thrown[0] = e;
		}
	    });
	} catch (InvocationTargetException e) {
	    throw new RuntimeException(e.getCause());
	}
	if (thrown[0] != null)
	    throw thrown[0];
    }

    /**
     * Runs the action on the event thread while another thread closes each message dialog it
     * opens. Returns "title: message" for each dialog, in order.
     */
    static List<String> closingDialogs(Action action) throws Exception {
	List<String> dialogs = new CopyOnWriteArrayList<>();
	Thread closer = new Thread(() -> {
	    try {
		while (!Thread.interrupted()) {
		    SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) {
			    if (w instanceof JDialog && w.isShowing()) {
				JDialog dialog = (JDialog) w;
				JOptionPane pane = (JOptionPane) dialog.getContentPane().getComponent(0);
				dialogs.add(dialog.getTitle() + ": " + pane.getMessage());
				dialog.dispose();
			    }
			}
		    });
		    Thread.sleep(50);
		}
	    } catch (InterruptedException | InvocationTargetException e) {
		// done
	    }
	});
	closer.start();
	try {
	    onEdt(action);
	} finally {
	    closer.interrupt();
	    closer.join();
	}
	return dialogs;
    }

    /**
     * Shows the panel in a window, gives the table a right press over its first row, as X11 sends
     * the popup trigger with the press, and tells whether the menu opened.
     */
    static boolean rightPressOpens(JPopupMenu menu, JTable table, JPanel panel) throws Exception {
	JFrame window = new JFrame();
	onEdt(() -> {
	    window.add(panel);
	    window.setBounds(0, 0, 680, 400);
	    window.setVisible(true);
	});
	onEdt(() -> {
	    Rectangle cell = table.getCellRect(0, 0, true);
	    table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0,
		    InputEvent.BUTTON3_DOWN_MASK, cell.x + 5, cell.y + 5, 1, true, MouseEvent.BUTTON3));
	});
	boolean opened = menu.isVisible();
	onEdt(() -> {
	    menu.setVisible(false);
	    window.dispose();
	});
	return opened;
    }
}
