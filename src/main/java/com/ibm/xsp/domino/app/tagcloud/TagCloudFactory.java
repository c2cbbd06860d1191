package com.ibm.xsp.domino.app.tagcloud;

import com.ibm.domino.xsp.module.nsf.NSFComponentModule;
import com.ibm.domino.xsp.module.nsf.runtime.NotesApplication;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * The tag clouds of a module, by id. A tag cloud is configured by the application properties
 * app.tagCloud.&lt;id&gt;.&lt;name&gt; (cache.mode, links.targetPage... for the nested ones), and kept
 * in the module's attributes, where it is refreshed when needed.
 */
public class TagCloudFactory {

	private static final String ATTRIBUTE_PREFIX = "tagCloud."; //$NON-NLS-1$

	public static TagCloudContent getTagCloud(NSFComponentModule module, String tcId) {
		Map<String,Object> attributes = module.getAttributes();
		TagCloudContainer container;
		// The container is looked up and created under the attributes lock, so two first requests
		// for one id share it. A later refresh runs outside the lock.
		synchronized(attributes) {
			container = (TagCloudContainer)attributes.get(ATTRIBUTE_PREFIX+tcId);
			if(container==null) {
				container = new TagCloudContainer();
				container.tc = new TagCloudContent(module, tcId, getConfig(module.getNotesApplication(), "app.tagCloud."+tcId+".")); //$NON-NLS-1$ //$NON-NLS-2$
				attributes.put(ATTRIBUTE_PREFIX+tcId, container);
				// A new cloud is refreshed at once. Whether the caller waits for it is decided by
				// the content.
				container.tc.refresh(container, !container.tc.shouldWaitForCompletion());
				return container.tc;
			}
		}
		TagCloudContent tc = container.tc;
		if(tc.needsRefresh()) {
			tc.refresh(container, !tc.shouldWaitForCompletion());
		}
		return container.tc;
	}

	// The application properties under the prefix, as the configuration map of TagCloudContent
	private static Map<String,Object> getConfig(final NotesApplication app, final String prefix) {
		return new AbstractMap<String,Object>() {
			@Override
			public Object get(Object key) {
				Object value = app.getProperty(prefix+key);
				// A missing "cache" or "links" value yields a nested view, so get("cache") and
				// then get("mode") reads app.tagCloud.<id>.cache.mode.
				if(value==null && ("cache".equals(key) || "links".equals(key))) { //$NON-NLS-1$ //$NON-NLS-2$
					return getConfig(app, prefix+key+".");
				}
				return value;
			}
			@Override
			public Set<Entry<String,Object>> entrySet() {
				return Collections.emptySet();
			}
		};
	}
}
