/*
 * Binds the gatekeeper XML to a tree of plain objects through JAXB field access: a Gates root
 * holds Company entries, each with a companyid attribute and one Products element, which holds
 * Product entries with appid and version attributes.
 */
package com.ibm.domino.services.gatekeeper.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root of gatekeeper_&lt;clientid&gt;.xml: the companies, and for each the products it may get, up to the
 * product's version when one is given.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "company" })
@XmlRootElement(name = "gates")
public class Gates {

	protected List<Gates.Company> company;

	public List<Gates.Company> getCompany() {
		// The list is created on first access, so a document without company elements gives an
		// empty list rather than null, and callers can add to the list that is returned.
		if (company == null) {
			company = new ArrayList<Gates.Company>();
		}
		return this.company;
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "products" })
	public static class Company {

		protected Gates.Company.Products products;
		@XmlAttribute(name = "companyid")
		protected String companyid;

		// Null when the company element has no products child, unlike the list getters, which
		// never return null.
		public Gates.Company.Products getProducts() {
			return products;
		}

		public String getCompanyid() {
			return companyid;
		}

		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = { "product" })
		public static class Products {

			protected List<Gates.Company.Products.Product> product;

			public List<Gates.Company.Products.Product> getProduct() {
				// Created lazily for the same reason as the company list.
				if (product == null) {
					product = new ArrayList<Gates.Company.Products.Product>();
				}
				return this.product;
			}

			@XmlAccessorType(XmlAccessType.FIELD)
			@XmlType(name = "")
			public static class Product {

				@XmlAttribute(name = XMLConstants.APP_ID_PROP)
				protected String appid;
				@XmlAttribute(name = XMLConstants.VERSION_PROP)
				protected String version;

				public String getAppid() {
					return appid;
				}

				/**
				 * Null when the product element has no version attribute.
				 */
				public String getVersion() {
					return version;
				}
			}
		}
	}
}
