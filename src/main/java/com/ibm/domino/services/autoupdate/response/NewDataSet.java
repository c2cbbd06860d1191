/*
 * Binds the NewDataSet root element, which wraps any number of response children, each
 * unmarshalled into a Response.
 */
package com.ibm.domino.services.autoupdate.response;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "response"
})
@XmlRootElement(name = "NewDataSet")
public class NewDataSet {

    protected List<Response> response;

    // Creates the list on first call, so it is never null; callers add to the returned live list,
    // since there is no setter.
    public List<Response> getResponse() {
        if (response == null) {
            response = new ArrayList<Response>();
        }
        return this.response;
    }

}
