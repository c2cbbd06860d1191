/**
 * Marks elements of every class in this package as namespace-qualified when bound.
 */
@XmlSchema(elementFormDefault = XmlNsForm.QUALIFIED)
package com.ibm.domino.services.autoupdate.response;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
