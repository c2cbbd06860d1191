/*
 * Holds the integer signatures that tag records in composite, query, action and viewmap data, plus
 * one native entry point, EnumCompositeBuffer, which passes a buffer, its length and a callback to
 * native code. Each signature is either a literal or a base plus an offset. BYTERECORDLENGTH adds
 * nothing, so those values stay below 256. WORDRECORDLENGTH adds 0xff00, so those values fall in
 * 0xff00 to 0xffff, the same range as the decimal and hex literals. All are compile-time constants
 * inlined into callers, so changing one requires recompiling its users.
 */
package com.ibm.domino.napi.c;

import com.ibm.domino.napi.c.callback.ActionRoutinePtr;

/**
 * Definition of Domino constants
 */
public class Ods {
	
	/**
	 * Protected rather than private, so subclasses and code in this package can still create
	 * instances, though every member is static and an instance carries no state.
	 */
	protected Ods() {
	}
	
    /**
     * Passes the address in compositeData, the byte count in dataLength and the callback wrapper
     * straight to native code; both how the buffer is traversed and what the returned long means
     * are decided there.
     */
    public static final native long EnumCompositeBuffer(long compositeData, long dataLength, ActionRoutinePtr actionRoutine);

	private static final int LONGRECORDLENGTH = 0;
	/**
	 * 0xff00 is 65280, so WORDRECORDLENGTH + 138 gives 65418 (0xff8a); the largest offset used
	 * with this base here is 200, giving 65480, still within 0xffff.
	 */
	private static final int WORDRECORDLENGTH = 0xff00;		/* used by macros */
	/**
	 * Adding zero leaves the offset unchanged, so BYTERECORDLENGTH + 89 is simply 89; every
	 * byte-based signature here lies between 89 and 226 and fits in one unsigned byte.
	 */
	private static final int BYTERECORDLENGTH = 0;
	
	/**
	 * Zero lies outside both ranges in use: the smallest byte-based signature is 89 and word-based
	 * ones start at 0xff00.
	 */
	public static final int SIG_INVALID = 0;
	public static final int SIG_CD_IGNORE = BYTERECORDLENGTH + 89;
	/**
	 * Hex literals mark the same range as the sums: 0xff5a is 65370, which equals WORDRECORDLENGTH
	 * + 90, so either spelling gives the same value.
	 */
	public static final int SIG_CD_TABLECELL_HREF2 = 0xff5a;
	public static final int SIG_CD_HREFBORDER = 0xff5b;
	public static final int SIG_CD_TABLEDATAEXTENSION = 0xff5c;
	public static final int SIG_CD_EMBEDDEDCALCTL = 0xff5d;
	public static final int SIG_CD_ACTIONEXT = 0xff5e;
	public static final int SIG_CD_EVENT_LANGUAGE_ENTRY = 0xff5f;
	public static final int SIG_CD_FILESEGMENT = BYTERECORDLENGTH + 96;
	public static final int SIG_CD_FILEHEADER = BYTERECORDLENGTH + 97;
	public static final int SIG_CD_DATAFLAGS = BYTERECORDLENGTH + 98;
	public static final int SIG_CD_BACKGROUNDPROPERTIES = BYTERECORDLENGTH + 99;
	/**
	 * 65381 is 0xff65, that is WORDRECORDLENGTH + 101; these literals sit between byte-based
	 * neighbours ordered by low byte, from SIG_CD_BACKGROUNDPROPERTIES at 99 to SIG_CD_BOXSIZE at
	 * 106.
	 */
	public static final int SIG_CD_CLIENT_BLOBPART = 65381;
	public static final int SIG_CD_CLIENT_EVENT = 65382;
	public static final int SIG_CD_LARGE_PARAGRAPH = 65384;
	public static final int SIG_CD_EXT_EMBEDDEDSCHED = 65385;
	public static final int SIG_CD_BOXSIZE = BYTERECORDLENGTH + 106;
	public static final int SIG_CD_POSITIONING = BYTERECORDLENGTH + 107;
	public static final int SIG_CD_LAYER = BYTERECORDLENGTH + 108;
	public static final int SIG_CD_DECSFIELD = 65389;
	/**
	 * Here the end signature (110) is one below its begin (111), whereas the table (163/165),
	 * nested table (207/209) and HTML (65484/65485) pairs have end above begin, so no fixed rule
	 * relates a begin value to its end.
	 */
	public static final int SIG_CD_SPAN_END = BYTERECORDLENGTH + 110;
	public static final int SIG_CD_SPAN_BEGIN = BYTERECORDLENGTH + 111;
	public static final int SIG_CD_TEXTPROPERTIESTABLE = 65392;
	public static final int SIG_CD_HREF2 = 65393;
	public static final int SIG_CD_BACKGROUNDCOLOR = BYTERECORDLENGTH + 114;
	public static final int SIG_CD_INLINE = 65395;
	public static final int SIG_CD_V6HOTSPOTBEGIN_CONTINUATION = 65396;
	public static final int SIG_CD_TARGET_DBLCLK = 65397;
	public static final int SIG_CD_CAPTION = 65398;
	public static final int SIG_CD_LINKCOLORS = 65399;
	public static final int SIG_CD_TABLECELL_HREF = 65400;
	public static final int SIG_CD_ACTIONBAREXT = 65401;
	public static final int SIG_CD_IDNAME = 65402;
	public static final int SIG_CD_TABLECELL_IDNAME = 65403;
	public static final int SIG_CD_IMAGESEGMENT = BYTERECORDLENGTH + 124;
	public static final int SIG_CD_IMAGEHEADER = BYTERECORDLENGTH + 125;
	public static final int SIG_CD_V5HOTSPOTBEGIN = 65406;
	public static final int SIG_CD_V5HOTSPOTEND = BYTERECORDLENGTH + 127;
	public static final int SIG_CD_TEXTPROPERTY = 65408;
	/**
	 * 129 is also the value of SIG_QUERY_HEADER and SIG_ACTION_HEADER, so a single switch mixing
	 * these groups would not compile because of duplicate case labels.
	 */
	public static final int SIG_CD_PARAGRAPH = BYTERECORDLENGTH + 129;
	public static final int SIG_CD_PABDEFINITION = 65410;
	public static final int SIG_CD_PABREFERENCE = BYTERECORDLENGTH + 131;
	public static final int SIG_CD_TEXT = 65413;
	public static final int SIG_CD_HEADER = 65422;
	public static final int SIG_CD_LINKEXPORT2 = 65426;
	public static final int SIG_CD_BITMAPHEADER = BYTERECORDLENGTH + 149;
	public static final int SIG_CD_BITMAPSEGMENT = BYTERECORDLENGTH + 150;
	public static final int SIG_CD_COLORTABLE = BYTERECORDLENGTH + 151;
	public static final int SIG_CD_GRAPHIC = BYTERECORDLENGTH + 153;
	public static final int SIG_CD_PMMETASEG = BYTERECORDLENGTH + 154;
	public static final int SIG_CD_WINMETASEG = BYTERECORDLENGTH + 155;
	public static final int SIG_CD_MACMETASEG = BYTERECORDLENGTH + 156;
	public static final int SIG_CD_CGMMETA = BYTERECORDLENGTH + 157;
	public static final int SIG_CD_PMMETAHEADER = BYTERECORDLENGTH + 158;
	public static final int SIG_CD_WINMETAHEADER = BYTERECORDLENGTH + 159;
	public static final int SIG_CD_MACMETAHEADER = BYTERECORDLENGTH + 160;
	public static final int SIG_CD_TABLEBEGIN = BYTERECORDLENGTH + 163;
	public static final int SIG_CD_TABLECELL = BYTERECORDLENGTH + 164;
	public static final int SIG_CD_TABLEEND = BYTERECORDLENGTH + 165;
	public static final int SIG_CD_STYLENAME = BYTERECORDLENGTH + 166;
	public static final int SIG_CD_STORAGELINK = 65476;
	public static final int SIG_CD_TRANSPARENTTABLE = BYTERECORDLENGTH + 197;
	public static final int SIG_CD_HORIZONTALRULE = 65481;
	public static final int SIG_CD_ALTTEXT = 65482;
	public static final int SIG_CD_ANCHOR = 65483;
	public static final int SIG_CD_HTMLBEGIN = 65484;
	public static final int SIG_CD_HTMLEND = 65485;
	public static final int SIG_CD_HTMLFORMULA = 65486;
	public static final int SIG_CD_NESTEDTABLEBEGIN = BYTERECORDLENGTH + 207;
	public static final int SIG_CD_NESTEDTABLECELL = BYTERECORDLENGTH + 208;
	public static final int SIG_CD_NESTEDTABLEEND = BYTERECORDLENGTH + 209;
	public static final int SIG_CD_COLOR = BYTERECORDLENGTH + 210;
	public static final int SIG_CD_TABLECELL_COLOR = BYTERECORDLENGTH + 211;
	public static final int SIG_CD_BLOBPART = 65500;
	public static final int SIG_CD_BEGIN = BYTERECORDLENGTH + 221;
	public static final int SIG_CD_END = BYTERECORDLENGTH + 222;
	public static final int SIG_CD_VERTICALALIGN = BYTERECORDLENGTH + 223;
	public static final int SIG_CD_FLOATPOSITION = BYTERECORDLENGTH + 224;
	public static final int SIG_CD_TIMERINFO = BYTERECORDLENGTH + 225;
	public static final int SIG_CD_TABLEROWHEIGHT = BYTERECORDLENGTH + 226;
	public static final int SIG_CD_TABLELABEL = 65507;
	public static final int SIG_CD_BIDI_TEXT = 65508;
	public static final int SIG_CD_BIDI_TEXTEFFECT = 65509;
/* Beginning/end of a region to be hidden in the UI */
	public static final int SIG_CD_REGIONBEGIN = 65510;
	public static final int SIG_CD_REGIONEND = 65511;
/* SimpleInfo to describe qualities of a transition */
	public static final int SIG_CD_TRANSITION = 65512;
	public static final int SIG_CD_FIELDHINT = 65513;
/* shows placeholder on fields */
	public static final int SIG_CD_PLACEHOLDER = 65514;
/* pointer to legacy embedded outline */
	public static final int SIG_CD_EMBEDDEDOUTLINE = 65516;
	public static final int SIG_CD_EMBEDDEDVIEW = 65517;
/* background in a table cell */
	public static final int SIG_CD_CELLBACKGROUNDDATA = 65518;
	public static final int SIG_CD_FRAMESETHEADER = 65519;
	public static final int SIG_CD_FRAMESET = 65520;
	public static final int SIG_CD_FRAME = 65521;
	public static final int SIG_CD_TARGET = 65522;
	public static final int SIG_CD_MAPELEMENT = 65524;
	public static final int SIG_CD_AREAELEMENT = 65525;
	public static final int SIG_CD_HREF = 65526;
	public static final int SIG_CD_EMBEDDEDCTL = 65527;
	public static final int SIG_CD_HTML_ALTTEXT = 65528;
	public static final int SIG_CD_EVENT = 65529;
	public static final int SIG_CD_PRETABLEBEGIN = 65531;
	public static final int SIG_CD_BORDERINFO = 65532;
	public static final int SIG_CD_EMBEDDEDSCHEDCTL = 65533;
	/**
	 * 65534, together with SIG_CD_EMBEDDEDEDITCTL at 65535, reaches the top of the unsigned 16-bit
	 * range.
	 */
	public static final int SIG_CD_EXT2_FIELD = 65534;
/* pointer to extensible element */
	public static final int SIG_CD_EMBEDDEDEDITCTL = 65535;
	/**
	 * The older document and field signatures, 128 and 0xff00 + 132, differ from SIG_CD_DOCUMENT
	 * (134) and SIG_CD_FIELD (0xff00 + 138), so each form can be recognised on its own.
	 */
	public static final int SIG_CD_DOCUMENT_PRE_26 = BYTERECORDLENGTH + 128;
	public static final int SIG_CD_FIELD_PRE_36 = WORDRECORDLENGTH + 132;
	/**
	 * Read into a Java short, the 16 bits of 65418 give -118, so a signature field held as a short
	 * must be widened with & 0xffff before it is compared with this or any other word-based
	 * constant.
	 */
	public static final int SIG_CD_FIELD = WORDRECORDLENGTH + 138;
	public static final int SIG_CD_DOCUMENT = BYTERECORDLENGTH + 134;
	public static final int SIG_CD_METAFILE = WORDRECORDLENGTH + 135;
	public static final int SIG_CD_BITMAP = WORDRECORDLENGTH + 136;
	public static final int SIG_CD_FONTTABLE = WORDRECORDLENGTH + 139;
	public static final int SIG_CD_LINK = BYTERECORDLENGTH + 140;
	public static final int SIG_CD_LINKEXPORT = BYTERECORDLENGTH + 141;
	public static final int SIG_CD_KEYWORD = WORDRECORDLENGTH + 143;
	public static final int SIG_CD_LINK2 = WORDRECORDLENGTH + 145;
	public static final int SIG_CD_CGM = WORDRECORDLENGTH + 147;
	public static final int SIG_CD_TIFF = BYTERECORDLENGTH + 148;
	public static final int SIG_CD_PATTERNTABLE = BYTERECORDLENGTH + 152;
	public static final int SIG_CD_DDEBEGIN = WORDRECORDLENGTH + 161;
	public static final int SIG_CD_DDEEND = WORDRECORDLENGTH + 162;
	public static final int SIG_CD_OLEBEGIN = WORDRECORDLENGTH + 167;
	public static final int SIG_CD_OLEEND = WORDRECORDLENGTH + 168;
	/**
	 * Begin and end can use different bases: the low bytes 169 and 170 are consecutive, but the
	 * full values are 65449 here and plain 170 for SIG_CD_HOTSPOTEND.
	 */
	public static final int SIG_CD_HOTSPOTBEGIN = WORDRECORDLENGTH + 169;
	public static final int SIG_CD_HOTSPOTEND = BYTERECORDLENGTH + 170;
	public static final int SIG_CD_BUTTON = WORDRECORDLENGTH + 171;
	public static final int SIG_CD_BAR = WORDRECORDLENGTH + 172;
	public static final int SIG_CD_V4HOTSPOTBEGIN = WORDRECORDLENGTH + 173;
	public static final int SIG_CD_V4HOTSPOTEND = BYTERECORDLENGTH + 174;
/* QUERYRECORD's field */
	public static final int SIG_CD_EXT_FIELD = WORDRECORDLENGTH + 176;

	public static final int SIG_CD_LSOBJECT = WORDRECORDLENGTH + 177;
	public static final int SIG_CD_HTMLHEADER = WORDRECORDLENGTH + 178;
	public static final int SIG_CD_HTMLSEGMENT = WORDRECORDLENGTH + 179;
	public static final int SIG_CD_LAYOUT = BYTERECORDLENGTH + 183;
	public static final int SIG_CD_LAYOUTTEXT = BYTERECORDLENGTH + 184;
	public static final int SIG_CD_LAYOUTEND = BYTERECORDLENGTH + 185;
	public static final int SIG_CD_LAYOUTFIELD = BYTERECORDLENGTH + 186;
	public static final int SIG_CD_PABHIDE = WORDRECORDLENGTH + 187;

/* $PNS Datafields:  used to support old formula forms */
	public static final int SIG_CD_PABFORMREF = BYTERECORDLENGTH + 188;

	public static final int SIG_CD_ACTIONBAR = BYTERECORDLENGTH + 189;
	public static final int SIG_CD_ACTION = WORDRECORDLENGTH + 190;
	public static final int SIG_CD_DOCAUTOLAUNCH = WORDRECORDLENGTH + 191;
	public static final int SIG_CD_LAYOUTGRAPHIC = BYTERECORDLENGTH + 192;
	public static final int SIG_CD_OLEOBJINFO = WORDRECORDLENGTH + 193;
	public static final int SIG_CD_LAYOUTBUTTON = BYTERECORDLENGTH + 194;
	public static final int SIG_CD_TEXTEFFECT = WORDRECORDLENGTH + 195;
	
	/*
	 * Query item records
	 */
		public static final int SIG_QUERY_HEADER = BYTERECORDLENGTH + 129;				/* query header record */
		/**
		 * Query signatures use consecutive offsets 129 to 138 on both bases and share numbers with
		 * the composite group.
		 */
		public static final int SIG_QUERY_TEXTTERM = WORDRECORDLENGTH + 130;				/* containing text query term */
		public static final int SIG_QUERY_BYFIELD = WORDRECORDLENGTH + 131;
		public static final int SIG_QUERY_BYDATE = WORDRECORDLENGTH + 132;
		public static final int SIG_QUERY_BYAUTHOR = WORDRECORDLENGTH + 133;
		public static final int SIG_QUERY_FORMULA = WORDRECORDLENGTH + 134;
		public static final int SIG_QUERY_BYFORM = WORDRECORDLENGTH + 135;
		public static final int SIG_QUERY_BYFOLDER = WORDRECORDLENGTH + 136;
		public static final int SIG_QUERY_USESFORM = WORDRECORDLENGTH + 137;
		/**
		 * 0xff00 + 138 is 65418, the same value as SIG_CD_FIELD, so the value alone cannot tell
		 * this record from a field record; which group applies has to be known before comparing.
		 */
		public static final int SIG_QUERY_TOPIC = WORDRECORDLENGTH + 138;				/* text topic query element */
	/*
	 * Action item records
	 */
		public static final int SIG_ACTION_HEADER = BYTERECORDLENGTH + 129;			/* first comes SIG_ACTION_HEADER then SIG_ACTION_x */
		public static final int SIG_ACTION_MODIFYFIELD = WORDRECORDLENGTH + 130;		/* then zero or more ITEM's */
		public static final int SIG_ACTION_REPLY = WORDRECORDLENGTH + 131;
		public static final int SIG_ACTION_FORMULA = WORDRECORDLENGTH + 132;
		public static final int SIG_ACTION_LOTUSSCRIPT = WORDRECORDLENGTH + 133;
		public static final int SIG_ACTION_SENDMAIL = WORDRECORDLENGTH + 134;
		public static final int SIG_ACTION_DBCOPY = WORDRECORDLENGTH + 135;
		/**
		 * Byte- and word-based values mix within this group: this one is plain 136, while
		 * SIG_ACTION_DBCOPY just above is 0xff00 + 135 = 65415.
		 */
		public static final int SIG_ACTION_DELETE = BYTERECORDLENGTH + 136;
		public static final int SIG_ACTION_BYFORM = WORDRECORDLENGTH + 137;
		public static final int SIG_ACTION_MARKREAD = BYTERECORDLENGTH + 138;
		public static final int SIG_ACTION_MARKUNREAD = BYTERECORDLENGTH + 139;
		public static final int SIG_ACTION_MOVETOFOLDER = WORDRECORDLENGTH + 140;
		public static final int SIG_ACTION_COPYTOFOLDER = WORDRECORDLENGTH + 141;
		public static final int SIG_ACTION_REMOVEFROMFOLDER = WORDRECORDLENGTH + 142;
		public static final int SIG_ACTION_NEWSLETTER = WORDRECORDLENGTH + 143;
		public static final int SIG_ACTION_RUNAGENT = WORDRECORDLENGTH + 144;
		public static final int SIG_ACTION_SENDDOCUMENT = BYTERECORDLENGTH + 145;
		public static final int SIG_ACTION_FORMULAONLY = WORDRECORDLENGTH + 146;
		public static final int SIG_ACTION_JAVAAGENT = WORDRECORDLENGTH + 147;
		/**
		 * 0xff00 + 148 = 65428 closes the action offsets, which run from 129 to 148 without gaps.
		 */
		public static final int SIG_ACTION_JAVA = WORDRECORDLENGTH + 148;
	/*
	 * others
	 */

	public static final int SIG_VIEWMAP_DATASET = 65367;							/* viewmap data set signature */

	/**
	 * Viewmap signatures reuse offsets 175 to 192, mostly byte-based with some on the word base,
	 * so equal low bytes do not mean equal signatures.
	 */
	public static final int SIG_CD_VMHEADER = BYTERECORDLENGTH + 175;				/* Viewmap header CD record */
	public static final int SIG_CD_VMBITMAP = BYTERECORDLENGTH + 176;				/* Viewmap bitmap CD record */
	public static final int SIG_CD_VMRECT = BYTERECORDLENGTH + 177;				/* Viewmap rectangle CD record */
	/**
	 * The byte and word polygon forms are separate signatures, 178 here and 0xff00 + 188 = 65468
	 * for SIG_CD_VMPOLYGON, so a test for one does not match the other.
	 */
	public static final int SIG_CD_VMPOLYGON_BYTE = BYTERECORDLENGTH + 178;			/* Viewmap polygon CD record, the maximum point record is byte */
	public static final int SIG_CD_VMPOLYLINE_BYTE = BYTERECORDLENGTH + 179;			/* Viewmap polyline CD record, the maximum point record is byte */
	public static final int SIG_CD_VMREGION = BYTERECORDLENGTH + 180;				/* Viewmap hotspot region CD record */
	public static final int SIG_CD_VMACTION = BYTERECORDLENGTH + 181;				/* Viewmap hotspot action CD record */
	public static final int SIG_CD_VMELLIPSE = BYTERECORDLENGTH + 182;				/* Viewmap elliptical shape CD record */
	public static final int SIG_CD_VMRNDRECT = BYTERECORDLENGTH + 184;				/* Viewmap round-cornered rectangle CD record */
	public static final int SIG_CD_VMBUTTON = BYTERECORDLENGTH + 185;				/* Viewmap hotspot button CD record */
	public static final int SIG_CD_VMACTION_2 = WORDRECORDLENGTH + 186;			/* Viewmap hotspot action CD record version 2 */
	public static final int SIG_CD_VMTEXTBOX = WORDRECORDLENGTH + 187;				/* Viewmap text box CD record */
	public static final int SIG_CD_VMPOLYGON = WORDRECORDLENGTH + 188;				/* Viewmap polygon CD record */
	public static final int SIG_CD_VMPOLYLINE = WORDRECORDLENGTH + 189;			/* Viewmap polyline CD record */
	public static final int SIG_CD_VMPOLYRGN = WORDRECORDLENGTH + 190;				/* Viewmap polygon CD record */

	public static final int SIG_CD_VMCIRCLE = BYTERECORDLENGTH + 191;				/* Viewmap circle CD record */

	public static final int SIG_CD_VMPOLYRGN_BYTE = BYTERECORDLENGTH + 192;		/* Viewmap polygon (shape) CD record, the max point is byte */

	/**
	 * Begin is word-based at 0xff00 + 198 = 65478 while the matching end is plain 199.
	 */
	public static final int SIG_CD_ALTERNATEBEGIN = WORDRECORDLENGTH + 198;		/* Multi-Alternate Rendering begin */
	public static final int SIG_CD_ALTERNATEEND = BYTERECORDLENGTH + 199;			/* Multi-Alternate Rendering end */

	/**
	 * 0xff00 + 200 = 65480 is the largest offset-based word signature in this class.
	 */
	public static final int SIG_CD_OLERTMARKER = WORDRECORDLENGTH + 200;			/* DXL: begin OLE container */
}
