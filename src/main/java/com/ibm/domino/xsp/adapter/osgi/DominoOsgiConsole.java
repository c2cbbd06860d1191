package com.ibm.domino.xsp.adapter.osgi;

import com.ibm.designer.runtime.domino.bootstrap.util.StringUtil;

import java.util.Collections;

import org.eclipse.osgi.container.Module;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;

/**
 * The OSGi console of the server: "tell http osgi CMD" runs CMD (ss, start, stop, diag) on the
 * framework of the system bundle context and returns its text.
 */
public class DominoOsgiConsole {

	private static final String PREFIX = "osgi "; //$NON-NLS-1$

	private final BundleContext context;

	public DominoOsgiConsole(Object systemBundleContext) {
		this.context = (BundleContext)systemBundleContext;
	}

	/**
	 * Runs an "osgi ..." command; null for the commands of other services.
	 */
	public String runOSGICommand(String cmd) {
		// Only the prefix is matched ignoring case; the command words below are compared exactly.
		if(!cmd.toLowerCase().startsWith(PREFIX)) {
			return null;
		}
		// An empty remainder splits to [""], so args[0] always exists.
		String[] args = cmd.substring(PREFIX.length()).trim().split("\\s+"); //$NON-NLS-1$
		StringBuilder b = new StringBuilder();
		if(args[0].equals("ss")) { //$NON-NLS-1$
			b.append("id\tState\t\tBundle\n"); //$NON-NLS-1$
			for(Bundle bundle : context.getBundles()) {
				append(b, bundle);
			}
			return b.toString();
		}
		// start, stop and diag need a bundle argument; further words are ignored.
		if(args.length<2 || !(args[0].equals("start") || args[0].equals("stop") || args[0].equals("diag"))) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return StringUtil.format(ResourceHandler.getString("DominoOsgiConsole.UnknownCommand0"), cmd.substring(PREFIX.length()).trim()); //$NON-NLS-1$
		}
		Bundle bundle = findBundle(args[1]);
		if(bundle==null) {
			return StringUtil.format(ResourceHandler.getString("DominoOsgiConsole.NoBundle0"), args[1]); //$NON-NLS-1$
		}
		try {
			if(args[0].equals("start")) { //$NON-NLS-1$
				bundle.start();
			} else if(args[0].equals("stop")) { //$NON-NLS-1$
				bundle.stop();
			} else {
				// the resolver's report: the constraints that keep the bundle from resolving
				Module module = bundle.adapt(Module.class);
				// diag returns the resolver's report alone, without the state line.
				return module.getContainer().resolve(Collections.singleton(module), true).getResolutionReportMessage(module.getCurrentRevision());
			}
		} catch(BundleException e) {
			// the framework's answer to a failed start or stop, e.g. the constraints that keep the bundle from resolving
			return e.getMessage();
		}
		// After start or stop, the reply is the bundle's one-line state.
		append(b, bundle);
		return b.toString();
	}

	// A bundle by its id or its symbolic name
	private Bundle findBundle(String name) {
		for(Bundle bundle : context.getBundles()) {
			// Ids are compared as decimal text. The first match in getBundles order wins, so a
			// symbolic name shared by several versions finds only one.
			if(name.equals(Long.toString(bundle.getBundleId())) || name.equals(bundle.getSymbolicName())) {
				return bundle;
			}
		}
		return null;
	}

	private void append(StringBuilder b, Bundle bundle) {
		String state;
		switch(bundle.getState()) {
		case Bundle.INSTALLED: state = "INSTALLED"; break; //$NON-NLS-1$
		// Trailing spaces pad each state to the width of "INSTALLED" so the tab columns line up.
		case Bundle.RESOLVED: state = "RESOLVED "; break; //$NON-NLS-1$
		case Bundle.STARTING: state = "STARTING "; break; //$NON-NLS-1$
		case Bundle.STOPPING: state = "STOPPING "; break; //$NON-NLS-1$
		case Bundle.ACTIVE: state = "ACTIVE   "; break; //$NON-NLS-1$
		// Any other state value shows as UNINSTALLED.
		default: state = "UNINSTALLED"; //$NON-NLS-1$
		}
		b.append(bundle.getBundleId()).append('\t').append(state).append('\t').append(bundle.getSymbolicName()).append('_').append(bundle.getVersion()).append('\n');
	}
}
