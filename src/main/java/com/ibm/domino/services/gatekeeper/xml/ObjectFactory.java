/*
 * JAXB registry whose factory methods each return a new, empty instance of Gates or one of its
 * nested Company, Products and Product classes, for building that object tree from XML.
 */
package com.ibm.domino.services.gatekeeper.xml;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

	public Gates createGates() {
		return new Gates();
	}

	public Gates.Company createGatesCompany() {
		return new Gates.Company();
	}

	public Gates.Company.Products createGatesCompanyProducts() {
		return new Gates.Company.Products();
	}

	public Gates.Company.Products.Product createGatesCompanyProductsProduct() {
		return new Gates.Company.Products.Product();
	}

}
