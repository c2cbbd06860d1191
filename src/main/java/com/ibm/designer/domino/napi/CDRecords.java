package com.ibm.designer.domino.napi;

import java.util.ArrayList;

/**
 * The constructor calls the subclass's read() before the subclass's own field initializers
 * execute. Fields set in read() must therefore have no initializer.
 */
public abstract class CDRecords {

	private ArrayList records = new ArrayList();

	/** Length of LongRecord */
	private static final int LONGRECORDLENGTH = 0x0000;
	/** Length of WordRecord */
	private static final int WORDRECORDLENGTH = 0xFF00;
	/** Length of ByteRecord */
	private static final int BYTERECORDLENGTH = 0x0000;

	/** Invalid / Error Signature */
	public static final int SIG_INVALID = LONGRECORDLENGTH;
	/** CD: Ignore */
	public static final int SIG_CD_IGNORE = BYTERECORDLENGTH + 89;
	/** CD: Table cell Href version 2 */
	public static final int SIG_CD_TABLECELL_HREF2 = WORDRECORDLENGTH + 0x5A;
	/** CD: Href border info */
	public static final int SIG_CD_HREFBORDER = WORDRECORDLENGTH + 0x5B;
	/** CD: Table data extension */
	public static final int SIG_CD_TABLEDATAEXTENSION = WORDRECORDLENGTH + 0x5C;
	/** CD: Embedded CalendarCtl */
	public static final int SIG_CD_EMBEDDEDCALCTL = WORDRECORDLENGTH + 0x5D;
	/** CD: CDACTIONEXT action extension record, variable length */
	public static final int SIG_CD_ACTIONEXT = WORDRECORDLENGTH + 0x5E;
	/** CD: Format of script language table, record is variable length */
	public static final int SIG_CD_EVENT_LANGUAGE_ENTRY = WORDRECORDLENGTH + 0x5F;
	/** CD: Segment of a file */
	public static final int SIG_CD_FILESEGMENT = BYTERECORDLENGTH + 0x60;
	/** CD: Header for attached file */
	public static final int SIG_CD_FILEHEADER = BYTERECORDLENGTH + 0x61;
	/** CD: Data flags */
	public static final int SIG_CD_DATAFLAGS = BYTERECORDLENGTH + 0x62;
	/** CD: Background color properties */
	public static final int SIG_CD_BACKGROUNDPROPERTIES = BYTERECORDLENGTH + 0x63;
	/** CD: BLOB part for client-only items */
	public static final int SIG_CD_CLIENT_BLOBPART = WORDRECORDLENGTH + 0x65;
	/** CD: Client event item */
	public static final int SIG_CD_CLIENT_EVENT = WORDRECORDLENGTH + 0x66;
	/** CD: Large (4-byte) paragraph item */
	public static final int SIG_CD_LARGE_PARAGRAPH = WORDRECORDLENGTH + 0x68;
	/** CD: Extended embedded scheduling control */
	public static final int SIG_CD_EXT_EMBEDDEDSCHED = WORDRECORDLENGTH + 0x69;
	/** CD: Begin BoxSize struct */
	public static final int SIG_CD_BOXSIZE = BYTERECORDLENGTH + 0x6a;
	/** CD: Begin Positioning struct */
	public static final int SIG_CD_POSITIONING = BYTERECORDLENGTH + 0x6b;
	/** CD: Begin Layer struct */
	public static final int SIG_CD_LAYER = BYTERECORDLENGTH + 0x6c;
	/** CD: DECS Field item */
	public static final int SIG_CD_DECSFIELD = WORDRECORDLENGTH + 0x6d;
	/** CD: End extended text list segment */
	public static final int SIG_CD_SPAN_END = BYTERECORDLENGTH + 0x6e;
	/** CD: Begin extended text list segment */
	public static final int SIG_CD_SPAN_BEGIN = BYTERECORDLENGTH + 0x6f;
	/** CD: TextPropertiesTable - extended text list segment */
	public static final int SIG_CD_TEXTPROPERTIESTABLE = WORDRECORDLENGTH + 0x70;
	/** CD: Version 6 begin href hotspot */
	public static final int SIG_CD_HREF2 = WORDRECORDLENGTH + 0x71;
	/** CD: Background color for an embedded element */
	public static final int SIG_CD_BACKGROUNDCOLOR = BYTERECORDLENGTH + 0x72;
	/** CD: Begin inline text list segment */
	public static final int SIG_CD_INLINE = WORDRECORDLENGTH + 0x73;
	/** CD: V6 hotspot begin Continuation */
	public static final int SIG_CD_V6HOTSPOTBEGIN_CONTINUATION = WORDRECORDLENGTH + 0x74;
	/** CD: Hotspot end, with doubleclick target */
	public static final int SIG_CD_TARGET_DBLCLK = WORDRECORDLENGTH + 0x75;
	/** CD: Table Caption */
	public static final int SIG_CD_CAPTION = WORDRECORDLENGTH + 0x76;
	/** CD: Link colors */
	public static final int SIG_CD_LINKCOLORS = WORDRECORDLENGTH + 0x77;
	/** CD: Table cell Href */
	public static final int SIG_CD_TABLECELL_HREF = WORDRECORDLENGTH + 0x78;
	/** CD: Action bar extension */
	public static final int SIG_CD_ACTIONBAREXT = WORDRECORDLENGTH + 0x79;
	/** CD: ID name */
	public static final int SIG_CD_IDNAME = WORDRECORDLENGTH + 0x7a;
	/** CD: idname in a table cell */
	public static final int SIG_CD_TABLECELL_IDNAME = WORDRECORDLENGTH + 0x7b;
	/** CD: Segment of image */
	public static final int SIG_CD_IMAGESEGMENT = BYTERECORDLENGTH + 0x7c;
	/** CD: Header describing image */
	public static final int SIG_CD_IMAGEHEADER = BYTERECORDLENGTH + 0x7d;
	/** CD: Version 5 begin hotspot record, variable length */
	public static final int SIG_CD_V5HOTSPOTBEGIN = WORDRECORDLENGTH + 0x7e;
	/** CD: Version 5 end hotspot record */
	public static final int SIG_CD_V5HOTSPOTEND = BYTERECORDLENGTH + 0x7f;
	/** CD: Text property */
	public static final int SIG_CD_TEXTPROPERTY = WORDRECORDLENGTH + 0x80;
	/** CD: Paragraph, start of a paragraph attribute run */
	public static final int SIG_CD_PARAGRAPH = BYTERECORDLENGTH + 0x81;
	/** CD: introduces a new paragraph attributes block */
	public static final int SIG_CD_PABDEFINITION = WORDRECORDLENGTH + 0x82;
	/** CD: use an existing paragraph attributes block */
	public static final int SIG_CD_PABREFERENCE = BYTERECORDLENGTH + 0x83;
	/** CD: text data record, followed by 1 or more CDTEXT records */
	public static final int SIG_CD_TEXT = WORDRECORDLENGTH + 0x85;
	/** CD: Document heading */
	public static final int SIG_CD_HEADER = WORDRECORDLENGTH + 0x8e;
	/** CD: Version 4 LINK import */
	public static final int SIG_CD_LINKEXPORT2 = WORDRECORDLENGTH + 0x92;
	/** CD: Header for bitmap */
	public static final int SIG_CD_BITMAPHEADER = BYTERECORDLENGTH + 0x95;
	/** CD: Segment of bitmap data */
	public static final int SIG_CD_BITMAPSEGMENT = BYTERECORDLENGTH + 0x96;
	/** CD: Color table for bitmap */
	public static final int SIG_CD_COLORTABLE = BYTERECORDLENGTH + 0x97;
	/** CD: Rich format graphic */
	public static final int SIG_CD_GRAPHIC = BYTERECORDLENGTH + 0x99;
	/** CD: Segment of Presentation Manager Metafile */
	public static final int SIG_CD_PMMETASEG = BYTERECORDLENGTH + 0x9a;
	/** CD: Segment of Windows Metafile */
	public static final int SIG_CD_WINMETASEG = BYTERECORDLENGTH + 0x9b;
	/** CD: Segment of Macintosh Metafile */
	public static final int SIG_CD_MACMETASEG = BYTERECORDLENGTH + 0x9c;
	/** CD: Segment of CGM Metafile */
	public static final int SIG_CD_CGMMETA = BYTERECORDLENGTH + 0x9d;
	/** CD: Header for Presentation Manager Metafile */
	public static final int SIG_CD_PMMETAHEADER = BYTERECORDLENGTH + 0x9e;
	/** CD: Header for Windows Metafile */
	public static final int SIG_CD_WINMETAHEADER = BYTERECORDLENGTH + 0x9f;
	/** CD: Header for Macintosh Metafile */
	public static final int SIG_CD_MACMETAHEADER = BYTERECORDLENGTH + 0xa0;
	/** CD: Begin table */
	public static final int SIG_CD_TABLEBEGIN = BYTERECORDLENGTH + 0xa3;
	/** CD: Table cell */
	public static final int SIG_CD_TABLECELL = BYTERECORDLENGTH + 0xa4;
	/** CD: End table */
	public static final int SIG_CD_TABLEEND = BYTERECORDLENGTH + 0xa5;
	/** CD: Style name */
	public static final int SIG_CD_STYLENAME = BYTERECORDLENGTH + 0xa6;
	/** CD: Storage link */
	public static final int SIG_CD_STORAGELINK = WORDRECORDLENGTH + 0xc4;
	/** CD: Rich format transparent table */
	public static final int SIG_CD_TRANSPARENTTABLE = BYTERECORDLENGTH + 0xc5;
	/** CD: Horizontal rule (line) */
	public static final int SIG_CD_HORIZONTALRULE = WORDRECORDLENGTH + 0xc9;
	/** CD: Alt text */
	public static final int SIG_CD_ALTTEXT = WORDRECORDLENGTH + 0xca;
	/** CD: Anchor */
	public static final int SIG_CD_ANCHOR = WORDRECORDLENGTH + 0xcb;
	/** CD: HTML Begin */
	public static final int SIG_CD_HTMLBEGIN = WORDRECORDLENGTH + 0xcc;
	/** CD: HTML End */
	public static final int SIG_CD_HTMLEND = WORDRECORDLENGTH + 0xcd;
	/** CD: HTML Formula */
	public static final int SIG_CD_HTMLFORMULA = WORDRECORDLENGTH + 0xce;
	/** CD: new beginning for Nested table */
	public static final int SIG_CD_NESTEDTABLEBEGIN = BYTERECORDLENGTH + 0xcf;
	/** CD: new table cell in Nested table */
	public static final int SIG_CD_NESTEDTABLECELL = BYTERECORDLENGTH + 0xd0;
	/** CD: end of Nested table */
	public static final int SIG_CD_NESTEDTABLEEND = BYTERECORDLENGTH + 0xd1;
	/** CD: color */
	public static final int SIG_CD_COLOR = BYTERECORDLENGTH + 0xd2;
	/** CD: RGB color control within a table cell */
	public static final int SIG_CD_TABLECELL_COLOR = BYTERECORDLENGTH + 0xd3;
	/** CD: BLOB part */
	public static final int SIG_CD_BLOBPART = WORDRECORDLENGTH + 0xdc;
	/** CD: begin section */
	public static final int SIG_CD_BEGIN = BYTERECORDLENGTH + 0xdd;
	/** CD: end section */
	public static final int SIG_CD_END = BYTERECORDLENGTH + 0xde;
	/** CD: vertical alignment */
	public static final int SIG_CD_VERTICALALIGN = BYTERECORDLENGTH + 0xdf;
	/** CD: floating position */
	public static final int SIG_CD_FLOATPOSITION = BYTERECORDLENGTH + 0xe0;
	/** CD: timer information */
	public static final int SIG_CD_TIMERINFO = BYTERECORDLENGTH + 0xe1;
	/** CD: table row height */
	public static final int SIG_CD_TABLEROWHEIGHT = BYTERECORDLENGTH + 0xe2;
	/** CD: table label */
	public static final int SIG_CD_TABLELABEL = WORDRECORDLENGTH + 0xe3;
	/** CD: Bi-directional text */
	public static final int SIG_CD_BIDI_TEXT = WORDRECORDLENGTH + 0xe4;
	/** CD: Bi-directional text effect */
	public static final int SIG_CD_BIDI_TEXTEFFECT = WORDRECORDLENGTH + 0xe5;
	/** CD: Region beginning delimiter, variable length record */
	public static final int SIG_CD_REGIONBEGIN = WORDRECORDLENGTH + 0xe6;
	/** CD: Region end delimiter, no data */
	public static final int SIG_CD_REGIONEND = WORDRECORDLENGTH + 0xe7;
	/** CD: Transition property */
	public static final int SIG_CD_TRANSITION = WORDRECORDLENGTH + 0xe8;
	/** CD: Field hint */
	public static final int SIG_CD_FIELDHINT = WORDRECORDLENGTH + 0xe9;
	/** CD: Placeholder */
	public static final int SIG_CD_PLACEHOLDER = WORDRECORDLENGTH + 0xea;
	/** CD: Embedded outline */
	public static final int SIG_CD_EMBEDDEDOUTLINE = WORDRECORDLENGTH + 0xec;
	/** CD: Embedded view */
	public static final int SIG_CD_EMBEDDEDVIEW = WORDRECORDLENGTH + 0xed;
	/** CD: Cell BG Data */
	public static final int SIG_CD_CELLBACKGROUNDDATA = WORDRECORDLENGTH + 0xee;
	/** CD: Begin Frameset */
	public static final int SIG_CD_FRAMESETHEADER = WORDRECORDLENGTH + 0xef;
	/** CD: Frameset */
	public static final int SIG_CD_FRAMESET = WORDRECORDLENGTH + 0xf0;
	/** CD: Frame */
	public static final int SIG_CD_FRAME = WORDRECORDLENGTH + 0xf1;
	/** CD: Target */
	public static final int SIG_CD_TARGET = WORDRECORDLENGTH + 0xf2;
	/** CD: Map element */
	public static final int SIG_CD_MAPELEMENT = WORDRECORDLENGTH + 0xf4;
	/** CD: Area element */
	public static final int SIG_CD_AREAELEMENT = WORDRECORDLENGTH + 0xf5;
	/** CD: Version 3 begin href hotspot */
	public static final int SIG_CD_HREF = WORDRECORDLENGTH + 0xf6;
	/** CD: Embedded control */
	public static final int SIG_CD_EMBEDDEDCTL = WORDRECORDLENGTH + 0xf7;
	/** CD: Alt text pointer */
	public static final int SIG_CD_HTML_ALTTEXT = WORDRECORDLENGTH + 0xf8;
	/** CD: Field event */
	public static final int SIG_CD_EVENT = WORDRECORDLENGTH + 0xf9;
	/** CD: Designer extensions to SIG_CD_TABLEBEGIN */
	public static final int SIG_CD_PRETABLEBEGIN = WORDRECORDLENGTH + 0xfb;
	/** CD: Table border information */
	public static final int SIG_CD_BORDERINFO = WORDRECORDLENGTH + 0xfc;
	/** CD: Embedded scheduling control */
	public static final int SIG_CD_EMBEDDEDSCHEDCTL = WORDRECORDLENGTH + 0xfd;
	/** CD: Extended field, second version */
	public static final int SIG_CD_EXT2_FIELD = WORDRECORDLENGTH + 0xfe;
	/** CD: Embedded edit control */
	public static final int SIG_CD_EMBEDDEDEDITCTL = WORDRECORDLENGTH + 0xff;

	/*
	 * CD records used to store rich text documents
	 */
	/** CD: Header (document) */
	public static final int SIG_CD_DOCUMENT_PRE_26 = BYTERECORDLENGTH + 0x80;
	/** CD: Field (may be followed by SIG_CD_TEXT) */
	public static final int SIG_CD_FIELD_PRE_36 = WORDRECORDLENGTH + 0x84;
	/** CD: Field */
	public static final int SIG_CD_FIELD = WORDRECORDLENGTH + 0x8a;

	/** CD: Header (document) */
	public static final int SIG_CD_DOCUMENT = BYTERECORDLENGTH + 0x86;
	/** CD: Meta file (internal) */
	public static final int SIG_CD_METAFILE = WORDRECORDLENGTH + 0x87;
	/** CD: Bitmap (internal) */
	public static final int SIG_CD_BITMAP = WORDRECORDLENGTH + 0x88;
	/** CD: Font table */
	public static final int SIG_CD_FONTTABLE = WORDRECORDLENGTH + 0x8b;
	/** CD: Link */
	public static final int SIG_CD_LINK = BYTERECORDLENGTH + 0x8c;
	/** CD: Link export */
	public static final int SIG_CD_LINKEXPORT = BYTERECORDLENGTH + 0x8d;
	/** CD: Keyword field */
	public static final int SIG_CD_KEYWORD = WORDRECORDLENGTH + 0x8f;
	/** CD: Link */
	public static final int SIG_CD_LINK2 = WORDRECORDLENGTH + 0x91;
	/** CD: CGM (Computer Graphics Metafile) data */
	public static final int SIG_CD_CGM = WORDRECORDLENGTH + 0x93;
	/** CD: TIFF */
	public static final int SIG_CD_TIFF = BYTERECORDLENGTH + 0x94;
	/** CD: Pattern table */
	public static final int SIG_CD_PATTERNTABLE = BYTERECORDLENGTH + 0x98;
	/** CD: DDE Begin */
	public static final int SIG_CD_DDEBEGIN = WORDRECORDLENGTH + 0xa1;
	/** CD: DDE End */
	public static final int SIG_CD_DDEEND = WORDRECORDLENGTH + 0xa2;
	/** CD: OLE Begin */
	public static final int SIG_CD_OLEBEGIN = WORDRECORDLENGTH + 0xa7;
	/** CD: OLE End */
	public static final int SIG_CD_OLEEND = WORDRECORDLENGTH + 0xa8;
	/** CD: Hotspot begin */
	public static final int SIG_CD_HOTSPOTBEGIN = WORDRECORDLENGTH + 0xa9;
	/** CD: Hotspot end */
	public static final int SIG_CD_HOTSPOTEND = BYTERECORDLENGTH + 0xaa;
	/** CD: Button */
	public static final int SIG_CD_BUTTON = WORDRECORDLENGTH + 0xab;
	/** CD: Horizontal bar */
	public static final int SIG_CD_BAR = WORDRECORDLENGTH + 0xac;
	/** CD: Version 4 hotspot begin record */
	public static final int SIG_CD_V4HOTSPOTBEGIN = WORDRECORDLENGTH + 0xad;
	/** CD: Version 4 hotspot end record */
	public static final int SIG_CD_V4HOTSPOTEND = BYTERECORDLENGTH + 0xae;
	/** CD: Extended field */
	public static final int SIG_CD_EXT_FIELD = WORDRECORDLENGTH + 0xb0;
	/** CD: Lotus Script compiled object */
	public static final int SIG_CD_LSOBJECT = WORDRECORDLENGTH + 0xb1;
	/** CD: Header for HTML text */
	public static final int SIG_CD_HTMLHEADER = WORDRECORDLENGTH + 0xb2;
	/** CD: Segment of HTML text */
	public static final int SIG_CD_HTMLSEGMENT = WORDRECORDLENGTH + 0xb3;

	/** CD: Layout */
	public static final int SIG_CD_LAYOUT = BYTERECORDLENGTH + 0xb7;
	/** CD: Layout text */
	public static final int SIG_CD_LAYOUTTEXT = BYTERECORDLENGTH + 0xb8;
	/** CD: Layout end */
	public static final int SIG_CD_LAYOUTEND = BYTERECORDLENGTH + 0xb9;
	/** CD: Layout field */
	public static final int SIG_CD_LAYOUTFIELD = BYTERECORDLENGTH + 0xba;
	/** CD: Hide paragraph */
	public static final int SIG_CD_PABHIDE = WORDRECORDLENGTH + 0xbb;
	/** CD: Paragraph attributes form reference */
	public static final int SIG_CD_PABFORMREF = BYTERECORDLENGTH + 0xbc;
	/** CD: Action bar */
	public static final int SIG_CD_ACTIONBAR = BYTERECORDLENGTH + 0xbd;
	/** CD: Action */
	public static final int SIG_CD_ACTION = WORDRECORDLENGTH + 0xbe;
	/** CD: Auto launch document */
	public static final int SIG_CD_DOCAUTOLAUNCH = WORDRECORDLENGTH + 0xbf;
	/** CD: Layout graphic */
	public static final int SIG_CD_LAYOUTGRAPHIC = BYTERECORDLENGTH + 0xc0;
	/** OLE Object information */
	public static final int SIG_CD_OLEOBJINFO = WORDRECORDLENGTH + 0xc1;
	/** CD: Layout button */
	public static final int SIG_CD_LAYOUTBUTTON = BYTERECORDLENGTH + 0xc2;
	/** CD: Text effect */
	public static final int SIG_CD_TEXTEFFECT = WORDRECORDLENGTH + 0xc3;

	/**
	 * Query signatures reuse low bytes of the CD family; SIG_QUERY_HEADER and SIG_CD_PARAGRAPH are
	 * both 0x81. A signature therefore identifies a record only together with the context being
	 * parsed.
	 */
	public static final int SIG_QUERY_HEADER = BYTERECORDLENGTH + 0x81;
	public static final int SIG_QUERY_TEXTTERM = WORDRECORDLENGTH + 0x82;
	public static final int SIG_QUERY_BYFIELD = WORDRECORDLENGTH + 0x83;
	public static final int SIG_QUERY_BYDATE = WORDRECORDLENGTH + 0x84;
	public static final int SIG_QUERY_BYAUTHOR = WORDRECORDLENGTH + 0x85;
	public static final int SIG_QUERY_FORMULA = WORDRECORDLENGTH + 0x86;
	public static final int SIG_QUERY_BYFORM = WORDRECORDLENGTH + 0x87;
	public static final int SIG_QUERY_BYFOLDER = WORDRECORDLENGTH + 0x88;
	public static final int SIG_QUERY_USESFORM = WORDRECORDLENGTH + 0x89;
	public static final int SIG_QUERY_TOPIC = WORDRECORDLENGTH + 0x8a;

	/**
	 * Action signatures overlap both the CD and query families; SIG_ACTION_HEADER equals
	 * SIG_QUERY_HEADER.
	 */
	public static final int SIG_ACTION_HEADER = BYTERECORDLENGTH + 0x81;
	public static final int SIG_ACTION_MODIFYFIELD = WORDRECORDLENGTH + 0x82;
	public static final int SIG_ACTION_REPLY = WORDRECORDLENGTH + 0x83;
	public static final int SIG_ACTION_FORMULA = WORDRECORDLENGTH + 0x84;
	public static final int SIG_ACTION_LOTUSSCRIPT = WORDRECORDLENGTH + 0x85;
	public static final int SIG_ACTION_SENDMAIL = WORDRECORDLENGTH + 0x86;
	public static final int SIG_ACTION_DBCOPY = WORDRECORDLENGTH + 0x87;
	public static final int SIG_ACTION_DELETE = BYTERECORDLENGTH + 0x88;
	public static final int SIG_ACTION_BYFORM = WORDRECORDLENGTH + 0x89;
	public static final int SIG_ACTION_MARKREAD = BYTERECORDLENGTH + 0x8a;
	public static final int SIG_ACTION_MARKUNREAD = BYTERECORDLENGTH + 0x8b;
	public static final int SIG_ACTION_MOVETOFOLDER = WORDRECORDLENGTH + 0x8c;
	public static final int SIG_ACTION_COPYTOFOLDER = WORDRECORDLENGTH + 0x8d;
	public static final int SIG_ACTION_REMOVEFROMFOLDER = WORDRECORDLENGTH + 0x8e;
	public static final int SIG_ACTION_NEWSLETTER = WORDRECORDLENGTH + 0x8f;
	public static final int SIG_ACTION_RUNAGENT = WORDRECORDLENGTH + 0x90;
	public static final int SIG_ACTION_SENDDOCUMENT = BYTERECORDLENGTH + 0x91;
	public static final int SIG_ACTION_FORMULAONLY = WORDRECORDLENGTH + 0x92;
	public static final int SIG_ACTION_JAVAAGENT = WORDRECORDLENGTH + 0x93;
	public static final int SIG_ACTION_JAVA = WORDRECORDLENGTH + 0x94;

	/**
	 * View map signatures overlap too; SIG_CD_VMRNDRECT and SIG_CD_LAYOUTTEXT are both 0xb8.
	 */
	public static final int SIG_VIEWMAP_DATASET = WORDRECORDLENGTH + 0x57;
	public static final int SIG_CD_VMHEADER = BYTERECORDLENGTH + 0xaf;
	public static final int SIG_CD_VMBITMAP = BYTERECORDLENGTH + 0xb0;
	public static final int SIG_CD_VMRECT = BYTERECORDLENGTH + 0xb1;
	public static final int SIG_CD_VMPOLYGON_BYTE = BYTERECORDLENGTH + 0xb2;
	public static final int SIG_CD_VMPOLYLINE_BYTE = BYTERECORDLENGTH + 0xb3;
	public static final int SIG_CD_VMREGION = BYTERECORDLENGTH + 0xb4;
	public static final int SIG_CD_VMACTION = BYTERECORDLENGTH + 0xb5;
	public static final int SIG_CD_VMELLIPSE = BYTERECORDLENGTH + 0xb6;
	public static final int SIG_CD_VMRNDRECT = BYTERECORDLENGTH + 0xb8;
	public static final int SIG_CD_VMBUTTON = BYTERECORDLENGTH + 0xb9;
	public static final int SIG_CD_VMACTION_2 = WORDRECORDLENGTH + 0xba;
	public static final int SIG_CD_VMTEXTBOX = WORDRECORDLENGTH + 0xbb;
	public static final int SIG_CD_VMPOLYGON = WORDRECORDLENGTH + 0xbc;
	public static final int SIG_CD_VMPOLYLINE = WORDRECORDLENGTH + 0xbd;
	public static final int SIG_CD_VMPOLYRGN = WORDRECORDLENGTH + 0xbe;
	public static final int SIG_CD_VMCIRCLE = BYTERECORDLENGTH + 0xbf;
	public static final int SIG_CD_VMPOLYRGN_BYTE = BYTERECORDLENGTH + 0xc0;

	public static final int SIG_CD_ALTERNATEBEGIN = WORDRECORDLENGTH + 0xc6;
	public static final int SIG_CD_ALTERNATEEND = BYTERECORDLENGTH + 0xc7;

	/** CD: OLERTMarker */
	public static final int SIG_CD_OLERTMARKER = WORDRECORDLENGTH + 0xc8;

	/**
	 * These are bit masks for CDBITMAPHEADER.flags. Test them with & since several may be set
	 * together.
	 */
	public static final int CDBITMAP_FLAG_REQUIRES_PALETTE = 0x0001;
	public static final int CDBITMAP_FLAG_COMPUTE_PALETTE = 0x0002;

	/**
	 * read() gets a parser positioned at 0 and is called once. Bytes it leaves unconsumed are
	 * dropped with the parser.
	 */
	public CDRecords(byte[] data) throws NotesAPIException {
		CDParser parser = new CDParser(data);
		read(parser);
	}

	protected abstract void read(CDParser parser) throws NotesAPIException;

	public abstract void dump();

	/**
	 * start is the parser position where the record begins, so subclasses can work out how much
	 * they have consumed as parser.pos - start.
	 */
	public static abstract class Record {
		int start;

		/**
		 * This must run before any field is read, since it records the position of the record's
		 * first byte.
		 */
		Record(CDParser parser) {
			start = parser.pos;
		}

		/**
		 * A top-level dump starts a fresh context at level 0.
		 */
		final void dump() {
			dump(new DumpContext());
		}

		abstract void dump(DumpContext dc);
	}

	/**
	 * This is two little-endian words, 4 bytes in all.
	 */
	public static class RECTSIZE extends Record {
		int width;
		int height;

		RECTSIZE(CDParser parser) {
			super(parser);
			width = parser.readWord();
			height = parser.readWord();
		}

		void dump(DumpContext dc) {
			dc.out("width", width);
			dc.out("height", height);
		}
	}

	public static abstract class Signature extends Record {

		Signature(CDParser parser) {
			super(parser);
		}
	}

	/**
	 * Signature and length are one byte each, so this header takes 2 bytes; WSIG takes 4 and LSIG
	 * 6.
	 */
	public static class BSIG extends Signature {
		int signature;
		int length;

		BSIG(CDParser parser) {
			super(parser);
			signature = parser.readByte();
			length = parser.readByte();
		}

		void dump(DumpContext dc) {
			dc.out("signature", signature);
			dc.out("length", length);
		}
	}

	public static class WSIG extends Signature {
		int signature;
		int length;

		WSIG(CDParser parser) {
			super(parser);
			signature = parser.readWord();
			length = parser.readWord();
		}

		void dump(DumpContext dc) {
			dc.out("signature", signature);
			dc.out("length", length);
		}
	}

	/**
	 * length is a DWORD held in an int, so values of 0x80000000 and above come out negative.
	 * checkAvailable rejects those wherever the length sizes a read.
	 */
	public static class LSIG extends Signature {
		int signature;
		int length;

		LSIG(CDParser parser) {
			super(parser);
			signature = parser.readWord();
			length = parser.readDWord();
		}

		void dump(DumpContext dc) {
			dc.out("signature", signature);
			dc.out("length", length);
		}
	}

	/**
	 * Fields are read in wire order, 38 bytes in all, with no length check first. Reordering or
	 * dropping a read shifts every later field, and truncated input throws
	 * ArrayIndexOutOfBoundsException from readByte.
	 */
	public static class CDBITMAPHEADER extends Record {
		LSIG lsig;
		RECTSIZE dest;
		RECTSIZE crop;
		int flags;
		int wReserved;
		int lReserved;
		int width;
		int height;
		int bitsPerPixel;
		int samplesPerPixel;
		int bitsPerSample;
		int segmentCount;
		int colorCount;
		int patternCount;

		CDBITMAPHEADER(CDParser parser) {
			super(parser);
			lsig = new LSIG(parser);
			dest = new RECTSIZE(parser);
			crop = new RECTSIZE(parser);
			flags = parser.readWord();
			wReserved = parser.readWord();
			lReserved = parser.readDWord();
			width = parser.readWord();
			height = parser.readWord();
			bitsPerPixel = parser.readWord();
			samplesPerPixel = parser.readWord();
			bitsPerSample = parser.readWord();
			segmentCount = parser.readWord();
			colorCount = parser.readWord();
			patternCount = parser.readWord();
		}

		void dump(DumpContext dc) {
			dc.out("lsig", lsig);
			dc.out("dest", dest);
			dc.out("crop", crop);
			dc.out("flags", flags);
			dc.out("wReserved", wReserved);
			dc.out("lReserved", lReserved);
			dc.out("width", width);
			dc.out("height", height);
			dc.out("bitsPerPixel", bitsPerPixel);
			dc.out("samplesPerPixel", samplesPerPixel);
			dc.out("bitsPerSample", bitsPerSample);
			dc.out("segmentCount", segmentCount);
			dc.out("colorCount", colorCount);
			dc.out("patternCount", patternCount);
		}

	}

	public static class CDBITMAPSEGMENT extends Record {
		LSIG lsig;
		int rsv1;
		int rsv2;
		int scanlineCount;
		int dataSize;
		byte[] data;

		CDBITMAPSEGMENT(CDParser parser) {
			super(parser);
			lsig = new LSIG(parser);
			rsv1 = parser.readDWord();
			rsv2 = parser.readDWord();
			scanlineCount = parser.readWord();
			dataSize = parser.readWord();
			// The LSIG length covers the whole record including its 18-byte fixed part, so a
			// length of 1018 leaves 1000 data bytes. A length shorter than the fixed part gives a
			// negative count, which checkAvailable rejects.
			data = parser.readByteArray(lsig.length - (parser.pos - start));
		}

		void dump(DumpContext dc) {
			dc.out("lsig", lsig);
			dc.out("rsv1", rsv1);
			dc.out("rsv2", rsv2);
			dc.out("scanlineCount", scanlineCount);
			dc.out("dataSize", dataSize);
			dc.out("data", data);
		}

	}

	public static class CDCOLORTABLE extends Record {
		LSIG lsig;
		int[] colors;

		/**
		 * entries comes from the bitmap header's colorCount, not from this record's length.
		 */
		CDCOLORTABLE(CDParser parser, int entries) {
			super(parser);
			lsig = new LSIG(parser);

			// The size is checked in long before allocating, so a count larger than the remaining
			// bytes fails with IndexOutOfBoundsException before any array is created.
			parser.checkAvailable((long) entries * 3);
			colors = new int[entries];
			for (int i = 0; i < entries; i++) {
				int red = parser.readByte();
				int green = parser.readByte();
				int blue = parser.readByte();
				// This packs red, green and blue as 0xRRGGBB, so 0x12 0x34 0x56 gives 0x123456,
				// the form setRGB takes for TYPE_INT_RGB images.
				colors[i] = (red << 16) + (green << 8) + (blue);
			}
		}

		void dump(DumpContext dc) {
			dc.out("lsig", lsig);
			dc.out("colors", colors);
		}

	}

	/**
	 * Layout: LSIG header, WORD reserved, WORD transparent color count,
	 * followed by that many 3-byte RGB entries.
	 */

	public static class CDTRANSPARENTTABLE extends Record {
		LSIG lsig;
		int reserved;
		int transparentCount;
		int[] colors;

		CDTRANSPARENTTABLE(CDParser parser) {
			super(parser);
			lsig = new LSIG(parser);
			reserved = parser.readWord();
			// Unlike the colour table, this count comes from the record itself.
			transparentCount = parser.readWord();

			parser.checkAvailable((long) transparentCount * 3);
			colors = new int[transparentCount];
			for (int i = 0; i < transparentCount; i++) {
				int red = parser.readByte();
				int green = parser.readByte();
				int blue = parser.readByte();
				colors[i] = (red << 16) + (green << 8) + (blue);
			}
		}

		void dump(DumpContext dc) {
			dc.out("lsig", lsig);
			dc.out("reserved", reserved);
			dc.out("transparentCount", transparentCount);
			dc.out("colors", colors);
		}

	}

	/**
	 * Layout: LSIG header followed by the pattern data, read as 3 x 8 bytes per pattern.
	 */

	public static class CDPATTERNTABLE extends Record {
		LSIG lsig;
		byte[] data;

		CDPATTERNTABLE(CDParser parser, int entries) {
			super(parser);
			lsig = new LSIG(parser);
			// Each pattern takes 24 bytes, so 2 entries need 48. entries is a WORD, so the int
			// product is at most 65535 * 24 = 1572840.
			parser.checkAvailable((long) entries * 3 * 8);
			data = parser.readByteArray((entries * 3 * 8));
		}

		/**
		 * Only the header is dumped; pattern bytes are not printed.
		 */
		void dump(DumpContext dc) {
			dc.out("lsig", lsig);
		}

	}

	/**
	 * #define struct _winmetaheader
	 * {
	 * LSIG Header = lHdrType = SIG_CD_WINMETAHEADER
	 * WORD mm; // the mapping mode (CDMM_*)
	 * WORD xExt; //size of metafile in MetaUnits
	 * WORD yExt; // " "
	 * RECTSIZE originalDisplaySize; //How large did the user want to display metafile
	 * DWORD MetaFileSize; //how big uncompressed metafile data goes together
	 * WORD segCount; //how many segments of CDWINMETASEG following
	 * };
	 */

	public static class CDWINMETAHEADER extends Record {
		LSIG lsig;
		int mm;
		int xExt;
		int yExt;
		RECTSIZE originalDisplaySize;
		int metaFileSize;
		int segCount;

		/**
		 * This reads 22 bytes in the order of the struct above. xExt and yExt supply the aspect
		 * ratio used when scaling the metafile.
		 */
		CDWINMETAHEADER(CDParser parser) {
			super(parser);
			lsig = new LSIG(parser);
			mm = parser.readWord();
			xExt = parser.readWord();
			yExt = parser.readWord();
			originalDisplaySize = new RECTSIZE(parser);
			metaFileSize = parser.readDWord();
			segCount = parser.readWord();
		}

		void dump(DumpContext dc) {
			dc.out("lsig", lsig);
			dc.out("mm", mm);
			dc.out("xExt", xExt);
			dc.out("yExt", yExt);
			dc.out("originalDisplaySize", originalDisplaySize);
			dc.out("metaFileSize", metaFileSize);
			dc.out("segCount", segCount);
		}

	}

	/**
	 * #define struct _winmetaseg
	 * {
	 * LSIG Header = lHdrType = SIG_CD_WINMETASEG
	 * WORD DataSize; // The Uncompressed data size
	 * WORD SegSize; // This seg data size
	 * BYTE Data[]; // The segment
	 * };
	 */

	public static class CDWINMETASEG extends Record {
		LSIG lsig;
		int dataSize;
		int segSize;
		byte[] data;

		CDWINMETASEG(CDParser parser) {
			super(parser);
			lsig = new LSIG(parser);
			dataSize = parser.readWord();
			segSize = parser.readWord();
			// The amount read is segSize, not dataSize or the LSIG length. The parser is left
			// right after those bytes, whatever the LSIG length says.
			data = parser.readByteArray(segSize);
		}

		void dump(DumpContext dc) {
			dc.out("lsig", lsig);
			dc.out("dataSize", dataSize);
			dc.out("segSize", segSize);
			dc.out("data", data);
		}
	}

	/**
	 * This reads little-endian values from a byte array, advancing pos as it goes. readByte and
	 * the word readers do no bounds check of their own.
	 */
	protected static class CDParser {

		byte[] source;
		int pos;

		CDParser(byte[] source) {
			this.source = source;
		}

		/**
		 * This is true once pos reaches the end of the array, so an empty array is at EOF from the
		 * start.
		 */
		boolean isEOF() {
			if (pos >= source.length) {
				return true;
			} else {
				return false;
			}
		}

		/**
		 * This peeks relative to pos without advancing, so read() can dispatch on the signature
		 * before a record constructor consumes it. Callers check isEOF first, since at the end of
		 * the array it throws ArrayIndexOutOfBoundsException.
		 */
		int getByte(int offset) {
			return source[pos + offset] & 0xff;
		}

		int readByte() {
			return source[pos++] & 0xff;
		}

		// little-endian 16-bit value
		int readShort() {
			int low = readByte();
			int high = readByte();
			// Bytes 0x34 0x12 give 0x1234, and the result is always in 0..65535.
			return (high << 8) + low;
		}

		// little-endian 32-bit value
		int readInt() {
			int byte0 = readByte();
			int byte1 = readByte();
			int byte2 = readByte();
			int byte3 = readByte();
			// Bytes 0x78 0x56 0x34 0x12 give 0x12345678. A top byte of 0x80 or more makes the int
			// negative.
			return (byte3 << 24) + (byte2 << 16) + (byte1 << 8) + byte0;
		}

		int readWord() {
			return readShort();
		}

		int readDWord() {
			return readInt();
		}

		byte[] readByteArray(int len) {
			checkAvailable(len);
			byte[] data = new byte[len];
			System.arraycopy(source, pos, data, 0, len);
			pos += len;
			return data;
		}

		/**
		 * This is private but reachable from the record classes, since nested classes share access
		 * within CDRecords. The comparison is done in long so pos plus len cannot overflow, and
		 * negative lengths are rejected. It throws the unchecked IndexOutOfBoundsException, not
		 * NotesAPIException.
		 */
		private void checkAvailable(long len) {
			if (len < 0 || len > (long) source.length - pos) {
				throw new IndexOutOfBoundsException("Invalid record length " + len + " at position " + pos);
			}
		}

	}

	/**
	 * Output goes to System.out, indented two spaces per nesting level.
	 */
	private static class DumpContext {
		int level;

		void out(String attribute, int value) {
			System.out.println(indent() + attribute + "=" + Integer.toString(value));
		}

		void out(String attribute, String value) {
			System.out.println(indent() + attribute + "=" + value);
		}

		/**
		 * Concatenating an array prints its type and identity hash, not its elements.
		 */
		void out(String attribute, byte[] value) {
			System.out.println(indent() + attribute + "=" + value);
		}

		void out(String attribute, int[] value) {
			System.out.println(indent() + attribute + "=" + value);
		}

		void out(String attribute, Record value) {
			System.out.println(indent() + attribute + ":" + value.getClass().getName());
			// try/finally restores the level even when a nested dump throws.
			level++;
			try {
				value.dump(this);
			} finally {
				level--;
			}
		}

		private String indent() {
			switch (level) {
			case 0:
				return "";
			case 1:
				return "  ";
			case 2:
				return "    ";
			case 3:
				return "      ";
			case 4:
				return "        ";
			// Indentation stops growing after level 4.
			default:
				return "          ";
			}
		}

	}
}
