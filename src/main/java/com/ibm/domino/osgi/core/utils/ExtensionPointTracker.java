/*
 * Follows one extension point in an Eclipse extension registry and turns each extension's arrival
 * or departure into per-configuration-element callbacks for subclasses. The constructor only
 * builds the ExtensionTracker; no extension reaches a subclass until start() looks up the point,
 * registers the inner change handler filtered to that point, and replays the extensions already
 * present through the same addExtension path. Removal calls elementRemoved for each element, then
 * onExtensionRemoved once, and stop() closes the tracker. The attribute helpers turn a missing
 * value or a failed class instantiation into MissingAttributeException.
 */
package com.ibm.domino.osgi.core.utils;

import com.ibm.domino.osgi.core.Activator;
import com.ibm.domino.osgi.core.ResourceHandler;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.dynamichelpers.ExtensionTracker;
import org.eclipse.core.runtime.dynamichelpers.IExtensionChangeHandler;
import org.eclipse.core.runtime.dynamichelpers.IExtensionTracker;

/**
 * A class for dynamically following addition and removal of extensions from an ExtensionPoint
 */
public abstract class ExtensionPointTracker {
		
	private IExtensionRegistry registry;
	private ExtensionTracker extensionTracker;
	private final String extensionPointId;

	/**
	 * Shared by registry notifications and by the replay in start(), so existing and later
	 * extensions go through identical element callbacks.
	 */
	private IExtensionChangeHandler extensionChangeHandler = new IExtensionChangeHandler() {
		
		@Override
		public void removeExtension(IExtension extension, Object[] objects) {
			IConfigurationElement[] configurationElements = extension.getConfigurationElements();
			
			for (int i=0; i<configurationElements.length; i++) {
				elementRemoved(configurationElements[i]);
			}
			// Runs only after every element of the extension has had its elementRemoved call.
			onExtensionRemoved(extension);
		}
		
		@Override
		public void addExtension(IExtensionTracker tracker, IExtension extension) {
			IConfigurationElement[] configurationElements = extension.getConfigurationElements();
			for (int i=0; i<configurationElements.length; i++) {
				elementAdded(configurationElements[i]);
			}
		}
	};

	public ExtensionPointTracker(IExtensionRegistry registry, String extensionPointId) {
		this.registry = registry;
		this.extensionPointId = extensionPointId;

		extensionTracker = new ExtensionTracker(registry);		
	}
	
	/** Can be implemented by subclasses - called after all notification on extension have been fired */
	protected void onExtensionRemoved(IExtension extension) {
	}
	
	protected String getExtensionPointId() {
		return extensionPointId;
	}
	
	public void stop() {
		extensionTracker.close();
	}
	
	public void start() {
		IExtensionPoint extensionPoint = registry.getExtensionPoint(extensionPointId);
		// An unknown point id is logged and the handler is never registered, so the subclass
		// receives no callbacks at all.
		if(extensionPoint == null) {
			if (Activator.getLogger().isErrorEnabled()) {
				Activator.getLogger().errorp(this, "start", ResourceHandler.getLoggingString("err.ExtensionPointTracker_UnableToFindExtensionPoint0"), new Object[] { extensionPointId });
			}
			return;
		}
		
		// The handler is registered before the current extensions are read, so an extension that
		// appears after this call still reaches it through the tracker.
		extensionTracker.registerHandler(extensionChangeHandler, ExtensionTracker.createExtensionPointFilter(extensionPoint));

		IExtension[] extensions = extensionPoint.getExtensions();
		for (int i=0; i < extensions.length; i++) {
			extensionChangeHandler.addExtension(extensionTracker, extensions[i]);
		}
	}
	
	/** Called when an element is removed from tracked extension point */
	protected abstract void elementRemoved(IConfigurationElement element);
	/** Called when an element is added to tracked extension point */
	protected abstract void elementAdded(IConfigurationElement element);
	

	protected String getAttribute(IConfigurationElement element, String attributeName) throws MissingAttributeException {
		return getAttribute(element, attributeName, null);
	}
	
    /**
     * Every Throwable from instantiation is wrapped; the cast to T is unchecked, so a wrong class
     * type surfaces only where the caller assigns the result.
     */
    @SuppressWarnings("unchecked")
    protected <T> T createExecutableExtension(IConfigurationElement element, String className) throws MissingAttributeException {
        try {
            return (T)element.createExecutableExtension(className);
        }catch(Throwable t) {
            throw new MissingAttributeException(t);
        }
    }

	/**
	 * Example: absent attribute with default "x" returns "x"; absent attribute with a null default
	 * throws; a present attribute always wins over the default.
	 */
	protected String getAttribute(IConfigurationElement element, String attributeName, String defaultValue) throws MissingAttributeException {
		String result = element.getAttribute(attributeName);
		if (result == null && defaultValue == null)
			throw new MissingAttributeException(new IllegalStateException());

		return result != null ? result : defaultValue;
	}
}
