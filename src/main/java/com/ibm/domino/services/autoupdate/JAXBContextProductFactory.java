/*
 * Creates a JAXBContext for Products on the first call and reuses it afterwards. A failure is
 * printed and rethrown, and instance stays null, so a later call tries again.
 */
package com.ibm.domino.services.autoupdate;

import com.ibm.domino.services.autoupdate.xml.Products;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

public class JAXBContextProductFactory {
	private static JAXBContext instance;

	public final static JAXBContext getInstance() throws JAXBException {

		try {
			if (instance == null) {
				instance = JAXBContext.newInstance(Products.class);
			}
		} catch ( JAXBException e) {
			e.printStackTrace();
			throw e;
		}
		return instance;
	}
}
