/*
 * Lazily creates and keeps one JAXBContext bound to Gates. A creation error is printed and
 * rethrown, leaving the field null so the next call tries again.
 */
package com.ibm.domino.services.gatekeeper;

import com.ibm.domino.services.gatekeeper.xml.Gates;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

public class JAXBContextGateFactory {
	private static JAXBContext instance;

	public final static JAXBContext getInstance() throws JAXBException {

		try {
			if (instance == null) {
				instance = JAXBContext.newInstance(Gates.class);
			}
		} catch ( JAXBException e) {
			e.printStackTrace();
			throw e;
		}
		return instance;
	}
}
