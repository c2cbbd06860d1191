package com.ibm.domino.osgi.core.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;

/**
 * {@link ExtensionPointTracker} handler that maintains map of configuration elements and objects which are returned upon their addition.
 */
public abstract class ExtensionPointManager<T> extends ExtensionPointTracker {

	/**
	 * Holds only non-null infos returned by createExtensionInfo, keyed by element; an element
	 * whose creation failed or returned null never appears here.
	 */
	private Map<IConfigurationElement, T> registered = new HashMap<IConfigurationElement, T>();

	public ExtensionPointManager(IExtensionRegistry registry, String extensionPointId) {
		super(registry, extensionPointId);
	}

	/** Creates extension info from configuration element and returns it. Subclasses can skip registration by returning <code>null</code>. */
	protected abstract T createExtensionInfo(IConfigurationElement element) throws MissingAttributeException;

	/** Silently forget the element on broken mapping, subclass may implement additional cleanup action */
	@Override
	protected void elementRemoved(IConfigurationElement element) {
		T o = registered.get(element);
		// The hook runs before the entry is dropped and receives null for elements that were never
		// registered.
		onElementRemoved(o);
		if (o != null) {
			registered.remove(element);
		}
	}

	protected void onElementRemoved(T o) {
	}

	@Override
	protected void elementAdded(IConfigurationElement element) {
		try {
			T o = createExtensionInfo(element);
			if(o != null) {
				registered.put(element, o);
			}
		} 
		catch (MissingAttributeException e) {
			// A failing element is skipped after printing the trace, so the remaining elements
			// still register.
			e.printStackTrace();
		}
	}

	protected Iterator<T> iterator() {
		// Live view of the map; like any HashMap iterator it fails fast if elements are added or
		// removed while iterating.
		return registered.values().iterator();
	}

}
