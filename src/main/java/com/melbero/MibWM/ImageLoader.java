package com.melbero.MibWM;

import java.awt.Image;
import java.awt.Toolkit;

/**
 * Loads images that lie on the class path beside this class.
 */
public class ImageLoader {

    public static Image loadImage(String name) {
	return Toolkit.getDefaultToolkit().getImage(ImageLoader.class.getResource(name));
    }
}
