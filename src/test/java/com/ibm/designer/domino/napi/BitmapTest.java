/*
 * Builds Notes bitmap and metafile records byte by byte in a shared buffer and checks that Bitmap
 * encodes them to GIF and JPEG images of the expected size and colours, and that it reports
 * encoding errors with fixed messages. Each test writes its records into rec, wraps the bytes in a
 * Bitmap and reads the encoded output back with ImageIO.
 */
package com.ibm.designer.domino.napi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;

public class BitmapTest {

	/**
	 * Every helper appends to this buffer, and bitmap() returns all of its bytes, so a test must
	 * reset it before building a second record set; JUnit creates a new instance for each test, so
	 * the first build in a test starts empty.
	 */
	private ByteArrayOutputStream rec = new ByteArrayOutputStream();

	private void word(int... values) {
		for (int v : values) {
			rec.write(v);
			// Each value is written as two bytes, low byte first, and only its low 16 bits are
			// kept.
			rec.write(v >> 8);
		}
	}

	private void lsig(int sig, int length) {
		// A signature word is followed by a 32-bit length written as a low word and then a high
		// word; a length of 38 gives the bytes 38,0,0,0.
		word(sig, length, length >> 16);
	}

	// 32x16 bitmap, every row made of the given raster bytes
	private byte[] bitmap(int bits, int[] palette, int... row) {
		lsig(0x95, 38);
		word(32, 16, 32, 16, 0, 0, 0, 0, 32, 16, bits, 1, bits, 1, palette.length, 0);
		lsig(0x97, 6 + palette.length * 3);
		for (int c : palette) {
			rec.write(c >> 16);
			rec.write(c >> 8);
			rec.write(c);
		}
		lsig(0x96, 18 + row.length * 16);
		word(0, 0, 0, 0, 16, row.length * 16);
		// The same raster bytes are repeated for all 16 rows, so both halves of every row share
		// the same colours.
		for (int i = 0; i < 16; i++) {
			for (int b : row) {
				rec.write(b);
			}
		}
		return rec.toByteArray();
	}

	private static BufferedImage encode(Bitmap bitmap, boolean gif, int width, int height) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (gif) {
			bitmap.encodeGIF(out, width, height);
		} else {
			bitmap.encodeJPEG(out, width, height);
		}
		// Reading the bytes back with ImageIO checks that the output is a decodable image, not
		// just that some bytes were written.
		return ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
	}

	private static void assertColors(Bitmap bitmap, int left, int right) throws Exception {
		// Passing 0 for width and height is expected to keep the bitmap's own 32x16 size.
		BufferedImage gif = encode(bitmap, true, 0, 0);
		assertEquals(32, gif.getWidth());
		assertEquals(16, gif.getHeight());
		// GIF keeps exact palette colours, so pixels are compared exactly after the alpha byte is
		// masked off.
		assertEquals(left, gif.getRGB(3, 5) & 0xffffff);
		assertEquals(right, gif.getRGB(28, 12) & 0xffffff);
		BufferedImage jpeg = encode(bitmap, false, 0, 0);
		assertEquals(32, jpeg.getWidth());
		assertEquals(16, jpeg.getHeight());
		// JPEG is lossy, so each half is sampled at its centre and compared within a tolerance.
		assertNear(left, jpeg.getRGB(8, 8));
		assertNear(right, jpeg.getRGB(24, 8));
	}

	private static void assertNear(int expected, int actual) {
		// Only the blue, green and red bytes are checked, so alpha is ignored; expected ff0000
		// against actual f40305 passes with differences of 11, 3 and 5.
		for (int shift = 0; shift < 24; shift += 8) {
			int diff = Math.abs((expected >> shift & 0xff) - (actual >> shift & 0xff));
			assertTrue(Integer.toHexString(actual) + " is not near " + Integer.toHexString(expected), diff < 12);
		}
	}

	@Test
	public void encodes8BitAnd16BitBitmapsToGifAndJpeg() throws Exception {
		// 8 bits: 16 times palette colour 0, then last colour 16 times with colour 1
		assertColors(new Bitmap(bitmap(8, new int[] { 0xff0000, 0x0000ff }, 0xd0, 0, 0x80, 16, 1)), 0xff0000, 0x0000ff);
		// 16 bits (5-5-5): 16 times red, then 16 times green
		rec.reset();
		// The buffer is reset so this record does not follow the 8-bit one; red is expected as
		// f80000 because the 5-bit channel drops its low bits.
		assertColors(new Bitmap(bitmap(16, new int[0], 0xd0, 0x7c, 0x00, 0x80, 16, 0x03, 0xe0)), 0xf80000, 0x00f800);
	}

	@Test
	public void encodesMetafileToImageOfItsExtents() throws Exception {
		lsig(0x9f, 22);
		word(8, 200, 100, 200, 100, 3, 0, 1);
		lsig(0x9b, 14);
		word(3, 4, 0x0201, 0x0003);
		Bitmap wmf = new Bitmap(rec.toByteArray());
		BufferedImage gif = encode(wmf, true, 0, 0);
		assertEquals(100, gif.getWidth());
		assertEquals(50, gif.getHeight());
		// A given width with height 0 keeps the aspect ratio: the 100x50 image drawn 40 wide
		// becomes 20 high.
		BufferedImage jpeg = encode(wmf, false, 40, 0);
		assertEquals(40, jpeg.getWidth());
		assertEquals(20, jpeg.getHeight());
	}

	@Test
	public void reportsEncodingErrors() throws Exception {
		Bitmap bitmap = new Bitmap(bitmap(8, new int[] { 0 }, 0xe0, 0));
		try {
			// Encoding to a file in a folder that does not exist must fail with the general GIF
			// error message.
			bitmap.encodeGIF(new File("target/missing/folder/image.gif"), 0, 0);
			fail();
		} catch (NotesAPIException e) {
			assertEquals("Error while encoding Notes bitmap to GIF", e.getMessage());
		}
		rec.reset();
		try {
			// A 4-bit bitmap is rejected for JPEG with its own message rather than the general
			// one.
			new Bitmap(bitmap(4, new int[] { 0 }, 0xe0, 0)).encodeJPEG(new ByteArrayOutputStream(), 0, 0);
			fail();
		} catch (NotesAPIException e) {
			assertEquals("Not yet implemented", e.getMessage());
		}
		// a metafile of no extents has no size to be drawn at
		rec.reset();
		lsig(0x9f, 22);
		word(8, 0, 0, 0, 0, 3, 0, 1);
		lsig(0x9b, 14);
		word(3, 4, 0x0201, 0x0003);
		try {
			new Bitmap(rec.toByteArray()).encodeGIF(new ByteArrayOutputStream(), 0, 0);
			fail();
		} catch (NotesAPIException e) {
			// A zero-sized metafile fails with the same message as a failed file write.
			assertEquals("Error while encoding Notes bitmap to GIF", e.getMessage());
		}
	}
}
