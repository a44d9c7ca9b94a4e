package com.melbero.MibWM;

import javax.swing.JTextField;

/**
 * The text field that Util.makeTextField hands out.
 */
public class WMTextField extends JTextField {

    public WMTextField(int columns) {
	super(columns);
    }
}
