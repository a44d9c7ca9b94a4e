package com.melbero.MibWM;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Helpers shared by the panels of both programs.
 */
public class Util {

    /**
     * Set by the programs' main methods; turns on the console traces.
     */
    public static boolean debug = false;

    /**
     * The applet the panels run in, when there is one. The desktop programs never set it.
     */
    public static Component applet = null;

    public static JPanel makeEmptyBorderPanel() {
	JPanel p = new JPanel();
	p.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
	return p;
    }

    public static JPanel makeBorderPanel() {
	JPanel p = new JPanel();
	p.setBorder(BorderFactory.createEtchedBorder());
	return p;
    }

    public static JPanel makeBorderPanel(String title) {
	JPanel p = new JPanel();
	p.setBorder(BorderFactory.createTitledBorder(title));
	return p;
    }

    public static JMenu makeMenu(String label, char mnemonic) {
	JMenu menu = new JMenu(label);
	menu.setMnemonic(mnemonic);
	return menu;
    }

    public static JMenuItem makeMenuItem(String label, char mnemonic) {
	JMenuItem item = new JMenuItem(label);
	item.setMnemonic(mnemonic);
	return item;
    }

    /**
     * Returns a WMTextField wide enough to show a 15-digit IMSI.
     */
    public static JTextField makeTextField(boolean editable) {
	JTextField field = new WMTextField(15);
	field.setEditable(editable);
	return field;
    }

    /**
     * Sets the grid cell, span, fill, anchor, weights and insets in c, then adds comp to cont with
     * them.
     */
    public static void constrain(Component comp, Container cont, GridBagConstraints c,
				 int x, int y, int width, int height, int fill, int anchor,
				 double weightx, double weighty,
				 int top, int left, int bottom, int right) {
	c.gridx = x;
	c.gridy = y;
	c.gridwidth = width;
	c.gridheight = height;
	c.fill = fill;
	c.anchor = anchor;
	c.weightx = weightx;
	c.weighty = weighty;
	c.insets = new Insets(top, left, bottom, right);
	cont.add(comp, c);
    }

    public static void showDialog(Component parent, String message, String title, int messageType) {
	JOptionPane.showMessageDialog(parent, message, title, messageType);
    }

    public static String trimSpaces(String s) {
	return s.trim();
    }

    /**
     * True when every character is a digit 0 to 9, so an empty string gives true.
     */
    public static boolean IsDigit(String s) {
	for (int i = 0; i < s.length(); i++) {
	    if (s.charAt(i) < '0' || s.charAt(i) > '9')
		return false;
	}
	return true;
    }
}
