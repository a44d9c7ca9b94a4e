/*
 * Supplies one shared right-click menu for the subscriber table. show records the table it was
 * opened on in the static invoker and opens the menu only when the click point hits a cell.
 * actionPerformed then sends the chosen item to that table's Detail, New, Delete or Refresh.
 * Because this state is static, the table the menu was last shown on receives every action.
 */
package com.melbero.MibWM.ViperBase;

import com.melbero.MibWM.ImageLoader;
import com.melbero.MibWM.Util;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

public class MobileTablePopupMenu extends JPopupMenu implements ActionListener {
    static JMenuItem detailMenuItem;
    static JMenuItem newMenuItem;
    static JMenuItem deleteMenuItem;
    static JMenuItem refreshMenuItem;

    static boolean iconsLoaded = false;

    // singleton reference to the shared MobileTablePopupMenu
    protected static MobileTablePopupMenu popupMenu = new MobileTablePopupMenu();

    /**
     * The table the menu was last shown on; actionPerformed sends every action to it.
     */
    static MobileListTable invoker;
    static int x;
    static int y;

    protected MobileTablePopupMenu() {

	// Each item shows its text to the right of any icon, is left-aligned and reports to this
	// menu's actionPerformed.
	detailMenuItem = Util.makeMenuItem("Detail",'D');
	detailMenuItem.setHorizontalTextPosition(SwingConstants.RIGHT);
	detailMenuItem.setHorizontalAlignment(SwingConstants.LEFT);
	detailMenuItem.addActionListener(this);
        add(detailMenuItem);

	addSeparator();

	newMenuItem = Util.makeMenuItem("New", 'N');
	newMenuItem.setHorizontalTextPosition(SwingConstants.RIGHT);
	newMenuItem.setHorizontalAlignment(SwingConstants.LEFT);
	newMenuItem.addActionListener(this);
        add(newMenuItem);

	addSeparator();

	deleteMenuItem = Util.makeMenuItem("Delete", 'T');
	deleteMenuItem.setHorizontalTextPosition(SwingConstants.RIGHT);
	deleteMenuItem.setHorizontalAlignment(SwingConstants.LEFT);
	deleteMenuItem.addActionListener(this);
	add(deleteMenuItem);

	addSeparator();

	refreshMenuItem = Util.makeMenuItem("Refresh", 'R');
	refreshMenuItem.setHorizontalTextPosition(SwingConstants.RIGHT);
	refreshMenuItem.setHorizontalAlignment(SwingConstants.LEFT);
	refreshMenuItem.addActionListener(this);
	add(refreshMenuItem);

    }

    // static method to return a reference to the singleton MobileTablePopupMenu
    public static MobileTablePopupMenu getPopupMenu() {
	return popupMenu;
    }

	/**
	 * Icons are attached apart from construction, each item getting the image ImageLoader returns
	 * for its file name.
	 */
	void loadIcons() {
		detailMenuItem.setIcon(new ImageIcon(ImageLoader.loadImage("find.gif")));
		deleteMenuItem.setIcon(new ImageIcon(ImageLoader.loadImage("delete.gif")));
		newMenuItem.setIcon(new ImageIcon(ImageLoader.loadImage("new.gif")));

		refreshMenuItem.setIcon(new ImageIcon(ImageLoader.loadImage("reset.gif")));
	}

    // called from popup menu activation
    public void actionPerformed(ActionEvent evt) {

	Object object = evt.getSource();

	// Items are matched by identity against the static fields; any other source does nothing.
	if (object == detailMenuItem) {
	    invoker.Detail();
	} else if (object == newMenuItem){
	    invoker.New();
	} else if (object == deleteMenuItem) {
	    invoker.Delete();
	} else if (object == refreshMenuItem) {
	    invoker.Refresh();
	}

    }

    public void show(Component c, int x, int y) {
	// The cast requires a MobileListTable; any other component throws ClassCastException.
	invoker = (MobileListTable)c;

	Point p = new Point(x, y);

	int rowNumber = invoker.rowAtPoint(p);

	int colNumber = invoker.columnAtPoint(p);

	// A point off every cell, such as blank space below the last row, disables Detail and Delete
	// and the menu is not shown. Otherwise all items are enabled and the menu opens at the point.
	if (rowNumber < 0 || colNumber < 0) {
	    disableMenu();
	} else {
	    enableMenu();
	    MobileTablePopupMenu.x = x;
	    MobileTablePopupMenu.y = y;
	    super.show(c, x, y);
	}
    }

    void disableMenu() {
	detailMenuItem.setEnabled(false);
	deleteMenuItem.setEnabled(false);
	// New does not read a selected row, so it stays enabled.
	newMenuItem.setEnabled(true);
    }

	void enableMenu() {
		detailMenuItem.setEnabled(true);
		deleteMenuItem.setEnabled(true);
		newMenuItem.setEnabled(true);
	}
}
