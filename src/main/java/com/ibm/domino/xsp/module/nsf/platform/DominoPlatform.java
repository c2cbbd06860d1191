/*
 * Names the server platform "Domino" and recognises that name, leaving any other name to the base
 * class's isPlatform check.
 */
package com.ibm.domino.xsp.module.nsf.platform;

/**
 * The platform of the Domino server.
 */
public class DominoPlatform extends AbstractNotesDominoPlatform {

	public static final String DOMINO_PLATFORM = "Domino";

	@Override
	public String getName() {
		return DOMINO_PLATFORM;
	}

	@Override
	public boolean isPlatform(String name) {
		// An exact, case-sensitive match on "Domino" answers true without consulting the base
		// class.
		if (DOMINO_PLATFORM.equals(name)) {
			return true;
		}
		return super.isPlatform(name);
	}
}
