/*
 * Turns the body of a CD record list into an image and writes it as GIF or JPEG. The constructor
 * parses the records through RecordList, which keeps either a NotesBitmap (header plus segment,
 * color, pattern and transparent tables) or a WindowsWMF (header plus metafile segments) as the
 * single AbstractImage that the public methods delegate to. NotesBitmap decodes run-length raster
 * data from its chained segments into RGB pixels for ImageIO. WindowsWMF joins its segments and
 * renders them through WindowsImage.playWMF at a size derived from the requested one.
 */
package com.ibm.designer.domino.napi;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/**
 * Handle CD bitmap record
 */
public class Bitmap {
	
	private abstract class AbstractImage {
		protected abstract int getMaxColorCount();
		
		protected abstract void encodeGIF(OutputStream out, int width, int height) throws NotesAPIException;
		
		protected abstract void encodeJPEG(OutputStream out, int width, int height) throws NotesAPIException;
		
		protected abstract void dump();
	}
	
	/**
	 * Set once by the constructor from the parsed records; it stays null when the data holds
	 * neither a bitmap nor a metafile header, and every helper method then throws
	 * NullPointerException.
	 */
	private AbstractImage image;
	
	/**
	 * Creates a CD records list from its raw data
	 * 
	 * @param data body of CD records list
	 * @exception NotesAPIException when parsing the CD records list raised an error
	 */
	public Bitmap(byte[] data) throws NotesAPIException {
		RecordList records = new RecordList(data);
		image = records.image;
	}
	
	//===============================================================
	// Helper methods exposed by the Bitmap package
	//=============================================================== 
	
	public int getMaxColorCount() {
		return image.getMaxColorCount();
	}

	public void encodeGIF(OutputStream out, int width, int height) throws NotesAPIException {
		image.encodeGIF(out, width, height);
	}
	
	/**
	 * Opens the file and closes it in every case; any exception, including one from close or an
	 * inner NotesAPIException, is wrapped in a new NotesAPIException.
	 */
	public void encodeGIF(File file, int width, int height) throws NotesAPIException {
		try {
			OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
			try {
				encodeGIF(out, width, height);
			} finally {
				out.close();
			}
		} catch(Exception e) {
			throw new NotesAPIException(e, "Error while encoding Notes bitmap to GIF");
		}
	}
	
	public void encodeJPEG(OutputStream out, int width, int height) throws NotesAPIException {
		image.encodeJPEG(out, width, height);
	}
	
	/**
	 * Same opening, closing and wrapping as the GIF file variant.
	 */
	public void encodeJPEG(File file, int width, int height) throws NotesAPIException {
		try {
			OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
			try {
				encodeJPEG(out, width, height);
			} finally {
				out.close();
			}
		} catch(Exception e) {
			throw new NotesAPIException(e, "Error while encoding Notes bitmap to JPEG");
		}
	}
	
	//===============================================================
	// Inner class definitions
	//=============================================================== 
	
	private class RecordList extends CDRecords {
		/**
		 * The image built from the last recognized header record read; null until one is seen.
		 */
		AbstractImage image;
		
		RecordList(byte[] data) throws NotesAPIException {
			super(data);
		}
		
		public void dump() {
			image.dump();
		}
		
		/**
		 * Dispatches on the signature byte of the current record; records with any other signature
		 * are ignored.
		 */
		protected void read(CDParser parser) throws NotesAPIException {
			switch (parser.getByte(0)) {
			case SIG_CD_BITMAPHEADER:
				readBitmap(parser, new CDBITMAPHEADER(parser));
				break;
			case SIG_CD_WINMETAHEADER:
				readWMF(parser, new CDWINMETAHEADER(parser));
				break;
			default:
				break;
			}
		}

		protected void readBitmap(CDParser parser, CDBITMAPHEADER bh) throws NotesAPIException {
			image = new NotesBitmap(bh);
			ArrayList<CDBITMAPSEGMENT> list = null;
			// Collects the records that belong to this bitmap: each recognized signature continues
			// the loop, while end of data or the first unrelated signature exits through the break
			// after the switch.
			while (true) {
				if (parser.isEOF()) break;
				switch (parser.getByte(0)) {
				case SIG_CD_BITMAPSEGMENT:
					if (list == null) list = new ArrayList<CDBITMAPSEGMENT>();
					// multiple bitmap segments can occur but the segments must be put together
					// to form a single bitmap
					list.add(new CDBITMAPSEGMENT(parser));
					continue;
				// The color and pattern table sizes come from the counts in the bitmap header.
				case SIG_CD_COLORTABLE:
					((NotesBitmap) image).colorTable = new CDCOLORTABLE(parser, bh.colorCount);
					continue;
				case SIG_CD_PATTERNTABLE:
					((NotesBitmap) image).patternTable = new CDPATTERNTABLE(parser, bh.patternCount);
					continue;
				case SIG_CD_TRANSPARENTTABLE:
					((NotesBitmap) image).transparentTable = new CDTRANSPARENTTABLE(parser);
					continue;
				default:
					break;
				}
				break;
			}
			// With no segment records, bitmapSegments stays null.
			if (list != null) {
				((NotesBitmap) image).bitmapSegments = list.toArray(new CDBITMAPSEGMENT[list.size()]);
			}
		}
		
		protected void readWMF(CDParser parser, CDWINMETAHEADER wmh) throws NotesAPIException {
			image = new WindowsWMF(wmh);
			ArrayList<CDWINMETASEG> list = null;
			// Same loop shape as readBitmap, but only metafile segments are taken.
			while (true) {
				if (parser.isEOF()) break;
				switch (parser.getByte(0)) {
				case SIG_CD_WINMETASEG:
					if (list == null) list = new ArrayList<CDWINMETASEG>();
					list.add(new CDWINMETASEG(parser));
					continue;
				default:
					break;
				}
				break;
			}
			if (list != null) {
				((WindowsWMF) image).winmetaSegments = list.toArray(new CDWINMETASEG[list.size()]);
			}
		}
	}
	
	private class NotesBitmap extends AbstractImage {
		CDRecords.CDBITMAPHEADER bitmapHeader;
		CDRecords.CDBITMAPSEGMENT[] bitmapSegments;
		CDRecords.CDCOLORTABLE colorTable;
		CDRecords.CDTRANSPARENTTABLE transparentTable;
		CDRecords.CDPATTERNTABLE patternTable;
		
		/**
		 * Decoded pixels in row-major order, width*height RGB ints, rebuilt on each encode.
		 */
		int[] values;
		
		NotesBitmap(CDRecords.CDBITMAPHEADER bitmapHeader) {
			this.bitmapHeader = bitmapHeader;
		}
		
		protected void dump() {
			if (bitmapHeader != null) bitmapHeader.dump();
			if (bitmapSegments != null){
				for (int i = 0; i < bitmapSegments.length; i++){
					bitmapSegments[i].dump();
				}
			}
		}
		
		/**
		 * Palette size implied by bits per pixel: 1 gives 2, 8 gives 256, any other depth 65536.
		 */
		protected int getMaxColorCount() {
			switch (bitmapHeader.bitsPerPixel) {
			case 1:
				return 2;
			case 8:
				return 256;
			default:
				return 65536;
			}
		}
		
		/**
		 * The requested width and height are not applied; output size always comes from the bitmap
		 * header.
		 */
		@Override
		protected void encodeGIF(OutputStream out, int width, int height) throws NotesAPIException {
			encode(out, "GIF");
		}
		
		@Override
		protected void encodeJPEG(OutputStream out, int width, int height) throws NotesAPIException {
			encode(out, "JPEG");
		}

		private void encode(OutputStream out, String format) throws NotesAPIException {
			decodePixels();
			// TYPE_INT_RGB ignores the top byte of each value, and setRGB with scan size width
			// copies the whole array row by row.
			BufferedImage img = new BufferedImage(bitmapHeader.width, bitmapHeader.height, BufferedImage.TYPE_INT_RGB);
			img.setRGB(0, 0, bitmapHeader.width, bitmapHeader.height, values, 0, bitmapHeader.width);
			try {
				ImageIO.write(img, format, out);
			} catch(IOException e) {
				throw new NotesAPIException(e, "Error while encoding Notes bitmap to " + format);
			}
		}

		private void decodePixels() throws NotesAPIException {
			int width = bitmapHeader.width;
			int height = bitmapHeader.height;
			int offset;
			values = new int[width * height];
			SegmentReader reader = new SegmentReader(bitmapSegments);
			// Each row is filled left to right; readRasterLine returns how many pixels it wrote,
			// which advances j until the row is complete.
			for (int i = 0; i < height; i++) {
				offset = i * width;
				for (int j = 0; j < width; ) {
					j += readRasterLine(reader, values, offset + j);
				}
			}
		}
		
		/**
		 * Decodes one run: the top two bits of the first byte pick the kind and the low six bits
		 * hold a count, which kinds 1 and 2 extend with the next byte to 14 bits. Returns the
		 * number of pixels written. Example: bytes 0x85 0x02 then index 7 at 8 bits per pixel give
		 * kind 2 and (5<<8)+2 = 1282 pixels of palette color 7.
		 */
		private int readRasterLine(SegmentReader reader, int[] pixels, int offset) throws NotesAPIException {
			int byteCnt = 0;
			int bits = bitmapHeader.bitsPerPixel;
			int value = reader.nextByte(); // read next byte
			switch (value >> 6) {
			case 1: // pattern repeating n times
				// Each repeat writes eight pixels from one pattern, so a count of 3 covers 24
				// pixels.
				int repeatCount = ((value & 0x3f) << 8) + reader.nextByte();
				int pattern = reader.nextByte();
				for (int j = 0; j < repeatCount; j++) {
					addPattern(pixels, offset + j * 8, pattern);
				}
				byteCnt += repeatCount * 8;
				break;

			case 2: // last color n times
				int colorCnt = ((value & 0x3f) << 8) + reader.nextByte();
				switch (bits) {
				case 1:
					throw createNotImplementedEx();
				case 8:
					byteCnt += fill(pixels, offset, colorCnt, getColorInPalette(reader.nextByte()));
					break;
				case 16:
					// The 16-bit color is read high byte first from the next two bytes.
					byteCnt += fill(pixels, offset, colorCnt, get16BitsColor((reader.nextByte() << 8) + reader.nextByte()));
					break;
				default:
					throw createNotImplementedEx();
				}
				break;

			case 3: // unique color n times
				// Only six count bits here, so one color fills at most 63 pixels.
				colorCnt = value & 0x3f;
				switch (bits) {
				case 1:
					throw createNotImplementedEx();
				case 8:
					int indexInPalette = reader.nextByte();
					byteCnt += fill(pixels, offset, colorCnt, getColorInPalette(indexInPalette));
					break;
				case 16:
					byteCnt += fill(pixels, offset, colorCnt, get16BitsColor((reader.nextByte() << 8) + reader.nextByte()));
					break;
				default:
					throw createNotImplementedEx();
				}
				break;
				
			case 0: // read next colorCnt colors listed individually
				// Each of the next count pixels carries its own color; at 16 bits each color takes
				// two bytes.
				colorCnt = value & 0x3f;
				switch (bits) {
				case 1:
					throw createNotImplementedEx();
				case 8:
					for (int i = 0; i < colorCnt; i++) {
						pixels[offset + i] = getColorInPalette(reader.nextByte());
					}
					byteCnt += colorCnt;
					break;
				case 16:
					for (int i = 0; i < colorCnt; i++) {
						pixels[offset + i] = get16BitsColor((reader.nextByte() << 8) + reader.nextByte());
					}
					byteCnt += colorCnt;
					break;
				default:
					throw createNotImplementedEx();
				}
				break;
				
			default:
				throw createNotImplementedEx();
			}
			return byteCnt;
		}
		
		private NotesAPIException createNotImplementedEx() {
			return new NotesAPIException(null, "Not yet implemented");
		}
		
		private int fill(int[] pixels, int offset, int count, int value) {
			for (int j = 0; j < count; j++) {
				pixels[offset + j] = value;
			}
			return count;
		}
		
		private int getColorInPalette(int index) {
			// Without a color table every palette color becomes 0, which is black.
			return colorTable != null ? colorTable.colors[index] : 0;
		}
		
		/**
		 * Expands a 5-5-5 value into 8-bit channels by shifting each field into the high bits of
		 * red, green and blue; 0x7FFF gives 0xF8F8F8.
		 */
		private int get16BitsColor(int value) {
			return ((value >> 10 & 0x1f) << 19)
				+ ((value >> 5 & 0x1f) << 11)
				+ ((value & 0x1f) << 3);
		}

		/**
		 * Reads eight palette indices from the pattern's entry in a table laid out 24 bytes per
		 * pattern; depths other than 1, 8 or 16 leave the pixels untouched.
		 */
		private void addPattern(int[] pixels, int offset, int patternIndex) throws NotesAPIException {
			for (int j = 0; j < 8; j++) {
				switch (bitmapHeader.bitsPerPixel) {
				case 8:
					int indexInPalette = patternTable.data[patternIndex * 24 + j] & 0xff;
					pixels[offset + j] = getColorInPalette(indexInPalette);
					break;
				case 1:
				case 16:
					throw createNotImplementedEx();
				default:
					break;
				}
			}			
		}

		/**
		 * Presents the segments as one byte stream, so a run may span a segment boundary.
		 */
		private class SegmentReader {
			CDRecords.CDBITMAPSEGMENT[] segs;
			int curSeg;
			int ptr;
			
			SegmentReader(CDRecords.CDBITMAPSEGMENT[] segs) {
				this.segs = segs;
			}
			
			int nextByte() {
				// Moves to the next segment once the current one is used up; reading past the last
				// segment throws ArrayIndexOutOfBoundsException.
				if (ptr >= segs[curSeg].data.length) {
					curSeg++;
					ptr = 0;
				}
				// Masks to an unsigned value from 0 to 255.
				return segs[curSeg].data[ptr++] & 0xff;
			}
		}


	}
	
	private class WindowsWMF extends AbstractImage {
		CDRecords.CDWINMETAHEADER winmetaHeader;
		CDRecords.CDWINMETASEG[] winmetaSegments;
		/**
		 * Concatenated metafile bytes, filled by decodeWMF before each render.
		 */
		byte[] data;
		
		WindowsWMF(CDRecords.CDWINMETAHEADER winmetaHeader) {
			this.winmetaHeader = winmetaHeader;
		}
		
		protected void dump() {
			if (winmetaHeader != null) winmetaHeader.dump();
			if (winmetaSegments != null){
				for (int i = 0; i < winmetaSegments.length; i++){
					winmetaSegments[i].dump();
				}
			}
		}
		
		protected int getMaxColorCount() {
			// Reports 0xffffff for any metafile, whatever its content.
			return 0xffffff;
		}
		
		@Override
		protected void encodeGIF(OutputStream out, int width, int height) throws NotesAPIException {
			try {
				decodeWMF();
				Dimension dim = computeDimension(width, height);
				ImageIO.write(WindowsImage.playWMF(data, dim.width, dim.height), "GIF", out);
			} catch(Exception e) {
				throw new NotesAPIException(e, "Error while encoding Notes bitmap to GIF");
			}
		}
		
		@Override
		protected void encodeJPEG(OutputStream out, int width, int height) throws NotesAPIException {
			try {
				decodeWMF();
				Dimension dim = computeDimension(width, height);
				ImageIO.write(WindowsImage.playWMF(data, dim.width, dim.height), "JPEG", out);
			} catch(Exception e) {
				throw new NotesAPIException(e, "Error while encoding Notes bitmap to JPEG");
			}
		}
		
		/**
		 * Sums the segment lengths first so the bytes can be copied into one array in segment
		 * order.
		 */
		private void decodeWMF() {
			int size = 0;
			for (int i = 0; i < winmetaSegments.length; i++) {
				size += winmetaSegments[i].data.length;
			}
			data = new byte[size];
			int pos = 0;
			for (int i = 0; i < winmetaSegments.length; i++) {
				System.arraycopy(winmetaSegments[i].data, 0, data, pos, winmetaSegments[i].data.length);
				pos += winmetaSegments[i].data.length; 
			}
		}

		/**
		 * Keeps both sizes when positive, derives a missing one from the header extents to keep
		 * the aspect ratio, and with neither sets the longer side to 100. Example: xExt 400 and
		 * yExt 300 with no sizes give width 100 and height muldiv(100, 300, 400) = 75.
		 */
		private Dimension computeDimension(int width, int height) {
			if (width > 0 && height > 0) {
				return new Dimension(width, height);
			} else if (width > 0) {
				height = muldiv(width, winmetaHeader.yExt, winmetaHeader.xExt);
				return new Dimension(width, height);
			} else if (height > 0) {
				width = muldiv(height, winmetaHeader.xExt, winmetaHeader.yExt);
				return new Dimension(width, height);
			} else {
				if (winmetaHeader.xExt > winmetaHeader.yExt) {
					width = 100;
					height = muldiv(width, winmetaHeader.yExt,winmetaHeader.xExt);
				} else {
					height = 100;
					width = muldiv(height, winmetaHeader.xExt, winmetaHeader.yExt);
				}
				return new Dimension(width, height);
			}
		}

		/**
		 * Streams the segments in order and returns -1 once the last segment is exhausted.
		 */
		private class WinMetaFileInputStream extends InputStream {
			CDRecords.CDWINMETASEG[] winmetaSegments; 
			int curSeg;
			int curPtr;
			
			WinMetaFileInputStream(CDRecords.CDWINMETASEG[] winmetaSegments) {
				this.winmetaSegments = winmetaSegments;
			}
			
			public int read() throws IOException {
				if (curPtr >= winmetaSegments[curSeg].data.length) {
					if (curSeg == winmetaSegments.length - 1) {
						return -1;
					}
					curSeg++;
					curPtr = 0;
				}
				return winmetaSegments[curSeg].data[curPtr++] & 0xff;
			}
		}
	}
	
	/**
	 * Multiplies in long so m1*m2 cannot overflow int before dividing; the quotient truncates
	 * toward zero and a zero divisor throws ArithmeticException.
	 */
	public static int muldiv(int m1, int m2, int d) {
		return (int) ((long) m1 * m2 / d);
	}

}
