/**
 * Maps all request elements to the empty namespace, so request XML needs no namespace declaration.
 */
@XmlSchema(namespace = "", elementFormDefault = XmlNsForm.QUALIFIED)
package com.ibm.domino.services.autoupdate.request;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
