package com.ibm.designer.domino.napi;

import java.awt.image.BufferedImage;

/**
 * Stand-in for the Windows metafile renderer: playing a metafile is a renderer's work,
 * which is not rebuilt here; it returns a blank image of the asked size.
 */
public class WindowsImage {

	public static BufferedImage playWMF(byte[] data, int width, int height) {
		// The data bytes are ignored. BufferedImage throws IllegalArgumentException unless width
		// and height are both positive.
		return new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
	}
}
