package com.ibm.xsp.domino.app.tagcloud;

import com.ibm.commons.util.QuickSort;
import com.ibm.commons.util.StringUtil;
import com.ibm.commons.util.profiler.Profiler;
import com.ibm.commons.util.profiler.ProfilerAggregator;
import com.ibm.commons.util.profiler.ProfilerType;
import com.ibm.domino.napi.NException;
import com.ibm.domino.napi.c.Global;
import com.ibm.domino.napi.c.Nif;
import com.ibm.domino.napi.c.Nsf;
import com.ibm.domino.napi.c.Os;
import com.ibm.domino.napi.c.data.SummaryData;
import com.ibm.domino.napi.c.ref.DWORDRef;
import com.ibm.domino.napi.c.ref.WORDRef;
import com.ibm.domino.napi.c.struct.COLLECTIONPOSITION;
import com.ibm.domino.xsp.module.nsf.NSFComponentModule;
import com.ibm.domino.xsp.module.nsf.NotesContext;
import com.ibm.jscript.InterpretException;
import com.ibm.jscript.types.FBSObject;
import com.ibm.jscript.types.FBSValue;
import com.ibm.xsp.application.XPagesExecutor;
import com.ibm.xsp.designer.context.XSPContext;
import com.ibm.xsp.designer.context.XSPUrl;
import com.ibm.xsp.domino.DominoLogger;
import com.ibm.xsp.domino.ResourceHandler;

import java.util.Map;
import java.util.Vector;

import javax.faces.context.FacesContext;

/**
 * Tag cloud implementation.
 * 
 * - Implements the Tag Cloud contents, and exposes the methods to recompute it when the view has been modified
 */
public class TagCloudContent {
	
	/**
	 * Shared empty array, so a freshly constructed cloud exposes no entries instead of null.
	 */
	private static final TagCloudEntry[] EMPTY_ENTRIES = new TagCloudEntry[0];

	public static final ProfilerType profilerCheck = new ProfilerType("TagCloud - Check Invalid");
	public static final ProfilerType profilerCompute = new ProfilerType("TagCloud - Compute Cloud");
	
	/** CSS base name for tag sizes **/
	public static final String CSS_BASE_NAME = "tagCloudSize";
	
	/** Maximum weight **/
	private static final long MAXWEIGHT = 10L;
	
	/** Constructing state **/
	private static final int STATE_CONSTRUCTING = 0;
	
	/** Refreshing state **/
	private static final int STATE_REFRESHING = 1;
	
	/** Ready state **/
	private static final int STATE_READY = 2;
	
	private String tcId;			// this TagCloud's Id (user-defined)
	private NSFComponentModule module;
	private int state;
	
	// Tag cloud configuration properties
	private int viewId;
	private String database;
	private String viewName;
	private int categoryColumn;
	private String sortTags;
	private int tagThreshold;
	private int maxTagLimit;
	private int minEntryCount;
	private int minViewCount;
	private String cacheMode;
	private int cacheInterval;

	private String linkTargetPage;
	private String linkRequestParam;
	private char linkMetaSep;

	// total number of tags read from the view
	private int totalTagCount;	
		
	// tag cloud contents and 2-level cache 
	private long cloudTime;					// last cloud compute time
	private int cloudInterval;				// last tag cloud advisory refresh interval (0 if can't be used)
	private int totalViewEntryCount;		// total number of entries in the category view
	private TagCloudEntry[] entries;
	
	/**
	 * Constructor from a configuration object (Map or FBSObject).
	 */
	public TagCloudContent(NSFComponentModule module, String tcId, Object config) {
		this.module = module;
		this.tcId = tcId;
		this.database = getString(config,"database",null,null);
		this.viewName = getString(config,"viewName",null,null);
		this.categoryColumn = getInt(config,"categoryColumn",null,0);
		this.sortTags = getString(config,"sortTags","app.tagCloud.sortTags","alphabet");
		this.maxTagLimit = getInt(config,"maxTagLimit","app.tagCloud.maxTagLimit",50);
		this.tagThreshold = getInt(config,"tagThreshold",null,5);
		this.minEntryCount = getInt(config,"minEntryCount","app.tagCloud.minEntryCount",-1);
		this.minViewCount = getInt(config,"minViewCount","app.tagCloud.minViewCount",50);
		
		Object cache = getProperty(config, "cache", null);
		this.cacheMode = getString(cache, "mode", "app.tagCloud.cache.mode", "auto");
		this.cacheInterval = getInt(cache, "refreshInterval", "app.tagCloud.cache.refreshInterval", 120);

		Object links = getProperty(config, "links", null);
		this.linkTargetPage = getString(links, "targetPage", null, null);
		this.linkRequestParam = getString(links, "requestParam", null, null);
		// '\0' means no metadata separator; _refreshTagCloud skips metadata extraction in that
		// case.
		this.linkMetaSep = getCharacter(links, "metaSeparator", null, '\0');
		
		this.entries = EMPTY_ENTRIES;
	}
	
	/**
	 * Constructor from a fully configured Tag Cloud. This is used to clone-and-update from _refreshTagCloud()
	 */
	private TagCloudContent(TagCloudContent parent, TagCloudEntry[] entries, int totalViewEntryCount) {
		this.module = parent.module;
		this.tcId = parent.tcId;
		this.viewId = parent.viewId;
		this.database = parent.database;
		this.viewName = parent.viewName;
		this.categoryColumn = parent.categoryColumn;
		this.sortTags = parent.sortTags;
		this.tagThreshold = parent.tagThreshold;
		this.maxTagLimit = parent.maxTagLimit;
		this.minEntryCount = parent.minEntryCount;
		this.minViewCount = parent.minViewCount;
		this.cacheMode = parent.cacheMode;
		this.cacheInterval = parent.cacheInterval;

		this.linkTargetPage = parent.linkTargetPage;
		this.linkRequestParam = parent.linkRequestParam;
		this.linkMetaSep = parent.linkMetaSep;
		
		this.entries = entries;
		this.totalViewEntryCount = totalViewEntryCount;
		this.state = STATE_READY;
		this.cloudTime = System.currentTimeMillis();
	}

	/**
	 * The config value wins, then the application property under akey, then def. Types other than
	 * String and FBSValue give def.
	 */
	private String getString(Object o, String pkey, String akey, String def) {
		Object value = getProperty(o, pkey, akey);
		if(value instanceof String) {
			return (String)value;
		}
		if(value instanceof FBSValue) {
			return ((FBSValue)value).stringValue();
		}
		return def;
	}

	/**
	 * Only the first character of a string is used. An empty string, a missing value or another
	 * type gives '\0'.
	 */
	private char getCharacter(Object o, String pkey, String akey, char def) {
		Object value = getProperty(o, pkey, akey);
		if(value instanceof Character) {
			return ((Character)value).charValue();
		}
		
		// Convert strings 
		if(value instanceof String) {
			String s = (String)value;
			if(s.length()>0) {
				return s.charAt(0);
			}
		}
		
		if(value instanceof FBSValue) {
			String s = ((FBSValue)value).stringValue();
			if(s.length()>0) {
				return s.charAt(0);
			}
		}
		return '\0';
	}
	
	/**
	 * A string that does not parse falls through to def, because a String is never an FBSValue.
	 */
	private int getInt(Object o, String pkey, String akey, int def) {
		Object value = getProperty(o, pkey, akey);
		if(value instanceof Number) {
			return ((Number)value).intValue();
		}
		
		// Convert strings 
		if(value instanceof String) {
			try {
				return Integer.parseInt((String)value);
			}catch (NumberFormatException e){
				// not a number, fall back to the default
			}
		}
		
		if(value instanceof FBSValue) {
			return ((FBSValue)value).intValue();
		}
		return def;
	}
	
	/**
	 * The key is looked up only when o is a Map or FBSObject. A null block, such as a missing
	 * "cache", goes straight to the application property. An InterpretException leaves value null,
	 * which also falls back.
	 */
	private Object getProperty(Object o, String pkey, String akey) {
		Object value = null;
		if(pkey!=null) {
			if(o instanceof Map) {
				Map m = (Map)o;
				value = m.get(pkey);
				
			} else if(o instanceof FBSObject) {
				FBSObject fbso = (FBSObject)o;
				try {
					value = fbso.get(pkey);
				} catch (InterpretException e) {
				}
			}
		}
		if(value==null && akey!=null) {
			value = module.getNotesApplication().getProperty(akey);
		}
		return value;
	}
	
	public void dump() {
		switch(state) {
			case STATE_CONSTRUCTING: System.out.println("State=Constructing");
				break;
			case STATE_READY: System.out.println("State=Ready");
				break;
			case STATE_REFRESHING: System.out.println("State=Refreshing");
				break;
		}
		if(state==STATE_READY) {
			System.out.println("Count="+entries.length);
			for(int i=0; i<entries.length; i++) {
				TagCloudEntry e = entries[i];
				System.out.println("  #"+i+"={"+e.getName()+","+e.getCount()+","+e.getWeight()+"}");
			}
		}
	}
	
	// True if the tag cloud is in constructing state
	public boolean isConstructing() {
		return state==STATE_CONSTRUCTING;
	}
	
	// True if the tag cloud is in refreshing state (computing a new Tag cloud from the view)
	public boolean isRefreshing() {
		return state==STATE_REFRESHING;
	}
	
	// Accessor from the tagcloud repeat
	public TagCloudEntry[] getEntries() {
		return entries;
	}
	
	// Accessor from the tagcloud field slider
	public boolean isSliderVisible() {
		return true;
	}
	
	// Accessor from the tagcloud repeat
	public Object getRepeatValue() {
		return entries;
	}

	/**
	 * Check if the tag cloud needs to be refreshed (2 levels cache)
	 */
	public boolean needsRefresh() {
		if (Profiler.isEnabled()) {
			ProfilerAggregator inf = Profiler.startProfileBlock(TagCloudContent.profilerCheck,"");
			long t = Profiler.getCurrentTime();
			try {
				return _needsRefresh();
			}finally {
				Profiler.endProfileBlock(inf, t);
			}
		}
		return _needsRefresh();
	}
	
	protected boolean _needsRefresh() {
		// Clouds that are constructing or refreshing are never reported as stale.
		if(this.state!=STATE_READY) {
			return false;
		}
		
		// If there is a significant enough number of entries in the view, apply caching rules
		if(totalViewEntryCount > tagThreshold*tagThreshold) {
			long now = System.currentTimeMillis();
			// This is long division before ceil, so 2999 ms counts as 2 seconds.
			int expires = (int)Math.ceil((now - this.cloudTime)/1000);
			
			// Determine on-the-fly the cache validity period
			if(StringUtil.equals(this.cacheMode, "auto") ) {
				// Use advisory interval if available, otherwise use default
				this.cacheInterval = (this.cloudInterval > 0) ? this.cloudInterval : this.cacheInterval;
			}
			
			if(DominoLogger.TAGCLOUD.isTraceDebugEnabled()) {
				DominoLogger.TAGCLOUD.traceDebug("{0} cache refresh interval for view '{1}' is {2} seconds", cacheMode, viewName, cacheInterval);
			}

			// 1st-level cache, based on view cache period
			if(expires < this.cacheInterval) {				
				if(DominoLogger.TAGCLOUD.isTraceDebugEnabled()) {
					DominoLogger.TAGCLOUD.traceDebug("1st-level cache is still valid for {0} more seconds", this.cacheInterval-expires);
				}
				return false;
			}
			// Restarting the timer limits the costly 2nd-level check to at most once per interval.
			this.cloudTime = now;	// reset 1st-level cache expiration date
			
			if(DominoLogger.TAGCLOUD.isTraceDebugEnabled()) {
				DominoLogger.TAGCLOUD.traceDebug("1st-level cache has expired {0} seconds ago", Math.abs(this.cacheInterval-expires));
			}
		}
			
		// Manual Mode - assume the tag cloud has to be updated
		if(StringUtil.equals(this.cacheMode, "manual")) {
			return true;
		}
			
		/* 2nd-level cache
		 *  --- Heuristic-based approach to avoid costly traversal of large views:
		 *  * If view size > 2 * max tag limit, trigger refresh when the view entry count has changed by at least (view size)^0.5
		 *  * Otherwise trigger refresh on any change of the view entry count
		 */
		if(DominoLogger.TAGCLOUD.isTraceDebugEnabled()) {
			DominoLogger.TAGCLOUD.traceDebug("Checking 2nd-level cache for view '{0}'", viewName);
		}
			
		// Review the list to see if it has changed.
		try {
			int numDocs;
			long hDb = openDatabase();
			try {
				long hView = openCollection(hDb);
				try {
					numDocs = Nif.NIFGetCollectionDocCountLW(hView);
				} finally {
					closeCollection(hView);
				}
			}finally {
				closeDatabase(hDb);
			}

			// Get the maximum of documents that can vary without needing to refresh the list.
			// If the number of rows in the view is greater than twice the max tag limit then
			// use the square root of the number of docs
			int maxDocVariance = (numDocs >  2 * maxTagLimit) ? (int) Math.sqrt(numDocs) : 1;
			
			// see if the number of docs in the view have changed by at least maxDocVariance
			int docVariance = Math.abs(numDocs - totalViewEntryCount);
			
			if(DominoLogger.TAGCLOUD.isTraceDebugEnabled()) {
				DominoLogger.TAGCLOUD.traceDebug("{0} docs variance required to trigger a cache invalidation",maxDocVariance);
				DominoLogger.TAGCLOUD.traceDebug("{0} docs variance detected",docVariance);
			}
			// If so, the data has changed and needs to be refreshed
			if(docVariance >= maxDocVariance) {
				
				if(DominoLogger.TAGCLOUD.isTraceDebugEnabled()) {
					DominoLogger.TAGCLOUD.traceDebug("View entry count has changed by {0} docs, invalidating 2nd-level cache",docVariance);
				}
				// Then return that we need refresh
				return true;
			}

			if(DominoLogger.TAGCLOUD.isTraceDebugEnabled()) {
				DominoLogger.TAGCLOUD.traceDebug("View entry count has not changed significantly enough, 2nd-level cache is still valid");
			}
			
			// No need to refresh
			return false;
		}catch (NException e) {
			// error - we can't verify, so do nothing
			return false;
		}
	}
	
	public boolean shouldWaitForCompletion() {
		// Wait only while few tags are available compared to the threshold and the view size
		if( this.totalTagCount < this.tagThreshold && this.totalTagCount < Math.sqrt(this.totalViewEntryCount) ) {
			return true;
		}
		return false;
	}
	
	// Refresh the Tag Cloud from the view.
	public void refresh(final TagCloudContainer container, boolean async) {
		// The new content replaces container.tc only on success. An NException is just traced, and
		// the container keeps its previous cloud.
		if(async) {
			XPagesExecutor executor = XPagesExecutor.acquire();
			executor.execute(new Runnable() {
				public void run() {
					try {
						TagCloudContent tc = refreshTagCloud();
						container.tc = tc;
					} catch (NException ne) {
						if(DominoLogger.TAGCLOUD.isTraceDebugEnabled()) {
							DominoLogger.TAGCLOUD.traceDebugp(this, "run", ne, "");
						}
					}
				}
			});
		}else {
			try {
				TagCloudContent tc = refreshTagCloud();
				container.tc = tc;
			} catch (NException e) {
				if(DominoLogger.TAGCLOUD.isTraceDebugEnabled()) {
					DominoLogger.TAGCLOUD.traceDebugp(this, "refresh", e, "");
				}
			}
		}
	}
	
	/**
	 * Internal tag list response used to store tags.
	 */
	static class TagList {
		int viewEntryCount;
		int count;
		String[] names = new String[1024];
		int[] children = new int[1024];
		void add(String name, int child) {
			if(names.length==count) {
				String[] s = new String[names.length*2];
				System.arraycopy(names,0, s, 0, names.length);
				names = s;
				int[] c = new int[children.length*2];
				System.arraycopy(children,0, c, 0, children.length);
				children = c;
			}
			names[count] = name;
			children[count] = child;
			count++;
		}
		void sort() {
			// Sort the response with highest count first (descending)
			new QuickSort() {
	        	public int getCount() {
	        		return count;
	        	}
	            public int compare(int i, int j) {
	            	int ii = children[i];
	            	int jj = children[j];
	                // Orders by child count, highest first.
	                return jj-ii;
	            }
	            public void exchange(int i, int j) {
	            	String s = names[i];
	            	names[i] = names[j];
	            	names[j] = s;
	            	int c = children[i];
	            	children[i] = children[j];
	            	children[j] = c;
	            }
	        }.sort();
		}
		public void dump() {
			System.out.println("Count="+count);
			for(int i=0; i<count; i++) {
				System.out.println("  #"+i+"={"+names[i]+","+children[i]+"}");
			}
		}
	}

	/**
	 * Refresh the Tag Cloud from the view
	 */
	private TagCloudContent refreshTagCloud() throws NException {
		if (Profiler.isEnabled()) {
			ProfilerAggregator inf = Profiler.startProfileBlock(TagCloudContent.profilerCompute,"");
			long t = Profiler.getCurrentTime();
			try {
				return _refreshTagCloud();
			}finally {
				Profiler.endProfileBlock(inf, t);
			}
		}
		return _refreshTagCloud();
	}
	
	protected TagCloudContent _refreshTagCloud() throws NException {
		TagList list = readTagList();
		list.sort();
		
		int maxCount = 0;
		int minCount = Integer.MAX_VALUE;
		// Because the list is sorted by count first, only the maxTagLimit most frequent tags are
		// kept. The alphabetical sort below applies only to those.
		int count = Math.min(maxTagLimit, list.count);
		TagCloudEntry[] entries = new TagCloudEntry[count];
		if(count>0) {
			// Compute min/max for each entry.
			for(int i=0; i<count; i++) {
				String name = list.names[i];
				int value = list.children[i];
				String metaData = name;
				
				// Extract metadata if there is a separator character
				if(linkMetaSep!='\0') {
					int p = name.indexOf(linkMetaSep);
					if(p>=0) {
						// A separator in the last position gives empty metadata. Without a
						// separator the whole name is also the metadata.
						metaData = (p<name.length()-1) ? name.substring(p+1) : "";
						name = name.substring(0,p);	// extract name
					}
				}
				
				// Generate hyperlink for entry
				String url = composeUrl(linkTargetPage, linkRequestParam, metaData); 
				
				if(value>maxCount) maxCount=value;
				if(value<minCount) minCount=value;
				entries[i] = new TagCloudEntry(name,metaData,value,url);
			}
			
			// Compute weight for each entry (from 0 to MAXWEIGHT)
			int delta = maxCount - minCount; 
			for(int i=0; i<count; i++) {
				TagCloudEntry me = entries[i];
				// The weight ranges from 0 to MAXWEIGHT. Example: min 2, max 12, count 7 gives
				// (5*10)/10 = 5. If all counts are equal, every weight is 0.
				me.weight = (delta==0) ? 0 : (int)( (me.getCount()-minCount) * MAXWEIGHT ) / delta;
			}
			
			// Sort entries if required
			if(StringUtil.equals(sortTags, "alphabet")) {
				new QuickSort.ObjectArray(entries) {
					public int compare(Object a, Object b) {
						TagCloudEntry ea = (TagCloudEntry)a;
						TagCloudEntry eb = (TagCloudEntry)b;
						return ea.getName().compareToIgnoreCase(eb.getName());
					}
				}.sort();
			}
		}
		
		// Clone and update to return a new immutable content
		TagCloudContent tc = new TagCloudContent(this, entries, list.viewEntryCount);
		// This is the number of tags read before trimming to maxTagLimit, which
		// shouldWaitForCompletion compares.
		tc.totalTagCount = list.count;
		
		return tc;
	}
	
	/**
	 * With both a page and a parameter, links go to that page. With only a parameter, they go to
	 * the current page's URL. Otherwise the link is empty.
	 */
	private String composeUrl(String targetPage, String requestParam, String metaData) {
		String url = "";
		if(StringUtil.isNotEmpty(targetPage) && StringUtil.isNotEmpty(requestParam)) {
			XSPUrl query = new XSPUrl(targetPage);
			query.setParameter(requestParam, metaData);
			url = query.toString();
		}else if(StringUtil.isNotEmpty(requestParam)) {
			FacesContext cont = FacesContext.getCurrentInstance();
			XSPUrl query = XSPContext.getXSPContext(cont).getUrl();
			query.setParameter(requestParam, metaData);
			url = query.toString();
		}
		return url;
	}
	
	/**
	 * Go into the view and perform the read
	 */
	private TagList readTagList() throws NException {
		final TagList list = new TagList();
		
		// All native calls run between NotesInitThread and NotesTermThread. The outer finally ends
		// the thread even when reading fails.
		Global.NotesInitThread();
		try {
			long hDb = openDatabase();
			try {
				long hView = openCollection(hDb);
				try {
					list.viewEntryCount = Nif.NIFGetCollectionDocCountLW(hView);
					
					int signalFlags;
					// Asks for up to Os.MAXWORD entries per block. The loop repeats while the
					// more-entries flag is set.
					int returnCount = Os.MAXWORD;
					COLLECTIONPOSITION cp = new COLLECTIONPOSITION();
					try {
						// Output values filled in by NIFReadEntries
						DWORDRef retBufLen = new DWORDRef();

						// keeps track of additional signals, like more entries to read
						WORDRef signalFlagsRef = new WORDRef();

						// Perform the loop as long as there is more records
						do {
							// read mask: index children and summary values
							int readFlags = 8208;

							// perform the table block read
							long hBuffer = Nif.NIFReadEntries(hView,
									cp, (short) 41, 1, (short) 41, returnCount, readFlags, null,
									null,
									retBufLen, signalFlagsRef);
							try {
								if (hBuffer == 0L) {
									break;
								}
								long pBuffer = Os.OSLockObject(hBuffer);
								try {
									// iterate over the returned entries
									SummaryData.iterateEntries(new SummaryData.EntryIterator() {
										public void entry( com.ibm.domino.napi.c.data.SummaryData.Entry entry ) {
											Vector values = entry.values;
											int child = entry.indexChildren;
											// categoryColumn indexes the summary values, and that
											// value is cast to String.
											String category = (String)values.get(categoryColumn);
											list.add(category, child);
										}
									}, retBufLen.value, readFlags, pBuffer, 0);
								} finally {
									Os.OSUnlockObject(hBuffer);
								}
							} finally {
								// Each block's buffer is freed before the next read.
								Os.OSMemFree(hBuffer);
							}
							signalFlags = signalFlagsRef.value;
						} while ( (signalFlags & 0x20) != 0);	// more entries to read
					} finally {
						cp.free();
					}
				} finally {
					closeCollection(hView);
				}
			} finally {
				closeDatabase(hDb);
			}
		}
		finally {
			Global.NotesTermThread();
		}
		
		return list;
	}
	
	private long openDatabase() throws NException {
		NotesContext nc = NotesContext.getCurrentUnchecked();
		// With no database configured inside a Notes context, the user's current database handle
		// is reused. closeDatabase uses the mirrored condition so that handle is never closed, so
		// the two conditions must change together.
		if(database==null && nc!=null) {
			return nc.getUserDatabaseHandle();
		}else {
			// An empty database string opens the module's database. Because the field is non-null,
			// that handle is closed afterwards.
			return Nsf.NSFDbOpen( StringUtil.isNotEmpty(database) ? database : module.getDatabasePath() );
		}
	}
	
	private void closeDatabase(long hDb) throws NException {
		NotesContext nc = NotesContext.getCurrentUnchecked();
		if(database!=null || nc==null) {
			Nsf.NSFDbClose(hDb);
		}
	}
	
	private long openCollection(long hDb) throws NException {
		// get the view ID from the view name.
		if(viewId==0) {
			viewId = Nif.NIFFindView(hDb, viewName );
		}
		if(viewId!=0) {
			return Nif.NIFOpenCollection(hDb, hDb, viewId, (short) 0, 0L, null, null, null, null);
		}else {
			throw new NException(null, ResourceHandler.getString("TagCloudContent.Unknownview0indatabase1"), new Object[]{viewName,database});
		}
	}
	
	private void closeCollection(long hView) throws NException {
		Nif.NIFCloseCollection(hView);
	}
}
