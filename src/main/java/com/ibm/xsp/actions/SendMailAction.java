/*
 * Builds and sends one mail message each time the binding is invoked, and returns null. Each
 * property is a local value given by a setter or restored from state; when that local value is
 * null, a value binding of the same name is evaluated instead. invoke copies only non-empty
 * strings and true flags onto a fresh MimeMessage, passes the HTML body through the filter that
 * getHtmlFilterName picks, and then calls send. saveState and restoreState store every field in
 * one 22-slot array whose indexes must match in both methods.
 */
package com.ibm.xsp.actions;

import com.ibm.commons.util.StringUtil;
import com.ibm.xsp.application.ApplicationEx;
import com.ibm.xsp.binding.MethodBindingEx;
import com.ibm.xsp.complex.Parameter;
import com.ibm.xsp.component.FacesOutputFiltering;
import com.ibm.xsp.context.FacesContextEx;
import com.ibm.xsp.mime.MimeMessage;
import com.ibm.xsp.util.StateHolderUtil;

import java.util.ArrayList;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.el.EvaluationException;
import javax.faces.el.MethodNotFoundException;
import javax.faces.el.ValueBinding;

/**
 * Acts as an action method binding: a caller invokes it with a FacesContext and gets a null result
 * after the mail is sent.
 */
public class SendMailAction extends MethodBindingEx implements FacesOutputFiltering {
	
	// States:
	private String _to;
	private String _cc;
	private String _bcc;
	private String _subject;
	private String _from;
	private String _bodyPlain;
	private String _bodyHtml;
	private String _embeddedJson;
	private String _embeddedXml;
	private String _encodingType;
	private String _embeddedFormat;
	private String _gadgetUrl;
	private String _htmlUrl;
	private String _importance;
	/**
	 * Boolean wrappers, unlike primitives, let null mean "not set locally", which is what makes
	 * the is-methods fall back to their value bindings.
	 */
	private Boolean _markSubjectConfidential;
	private String _deliveryPriority;
	private Boolean _preventCopying;
	private Boolean _encrypt;
	private Boolean _signMail;
	private String _htmlFilter;
	/**
	 * Built only by addEeContext and never read from a value binding; it stays null until the
	 * first parameter is added.
	 */
	private List<Parameter> _eeContext;
	
	public SendMailAction() {
	}
	/**
	 * Reports String as the result type, although invoke always returns null.
	 */
	public Class<String> getType(FacesContext context) throws MethodNotFoundException {
		return String.class;
	}

	public Object invoke(FacesContext context, Object[] params)
			throws EvaluationException, MethodNotFoundException {
		// A new message per call, so nothing from an earlier send carries over.
		MimeMessage mime = new MimeMessage();
		
		String str = getBcc();
		if (StringUtil.isNotEmpty(str)) {
			mime.setBcc(str);
		}
		
		str = getBodyHtml();
		if (StringUtil.isNotEmpty(str)) {
			// set the html
			String htmlFilter = getHtmlFilterName();
			// Null here means both the explicit and the default filter names were empty, so the
			// HTML body goes out unfiltered; the cast assumes the context is a FacesContextEx.
			if(htmlFilter!=null) {
				str = ((FacesContextEx)context).filterHtml(htmlFilter, str);
			}
			
			mime.setBodyHtml(str);
		}
		
		str = getBodyPlain();
		if (StringUtil.isNotEmpty(str)) {
			mime.setBodyPlain(str);
		}
		
		str = getCc();
		if (StringUtil.isNotEmpty(str)) {
			mime.setCc(str);
		}
		
		str = getEmbeddedJson();
		if (StringUtil.isNotEmpty(str)) {
			mime.setEmbeddedJson(str);
		}
		
		str = getEmbeddedXml();
		if (StringUtil.isNotEmpty(str)) {
			mime.setEmbeddedXml(str);
		}
		
		str = getEncodingType();
		if (StringUtil.isNotEmpty(str)) {
			mime.setEncodingType(str);
		}
		
		str = getFrom();
		if (StringUtil.isNotEmpty(str)) {
			mime.setFrom(str);
		}
		
		str = getTo();
		if (StringUtil.isNotEmpty(str)) {
			mime.setTo(str);
		}
		
		str = getSubject();
		if (StringUtil.isNotEmpty(str)) {
			mime.setSubject(str);
		}
		
		str = getEmbeddedFormat();
		if (StringUtil.isNotEmpty(str)) {
			mime.setEmbeddedFormat(str);
		}
		// A non-null but empty list is still passed on; only a null list is skipped.
		if (_eeContext != null) {
			mime.setEeContext(_eeContext);
		}
		
		// Flags
		boolean b = isEncrypt();
		// Only true is copied, so a false flag leaves the message at its own default rather than
		// setting false explicitly.
		if (b) {
			mime.setEncrypt(b);
		}
		b = isMarkSubjectConfidential();
		if (b) {
			mime.setMarkSubjectConfidential(b);
		}
		b = isPreventCopying();
		if (b) {
			mime.setPreventCopying(b);
		}
		b = isSignMail();
		if (b) {
			mime.setSignMail(b);
		}
		
		// delivery priority
		str = getDeliveryPriority();
		if (StringUtil.isNotEmpty(str)) {
			mime.setDeliveryPriority(str);
		}
		str = getImportance();
		if (StringUtil.isNotEmpty(str)) {
			mime.setImportance(str);
		}
			
		// Show mail properties
		String htmlUrl = getHtmlUrl();
		// Both URL properties follow the same rule as the strings above: empty or null means the
		// message setter is not called.
		if (StringUtil.isNotEmpty(htmlUrl)){
			mime.setHtmlUrl(htmlUrl);
		}	
				
		String gadgetUrl = getGadgetUrl();
		if (StringUtil.isNotEmpty(gadgetUrl)){
			mime.setGadgetUrl(gadgetUrl);
		}	
		
		// Any exception thrown by send propagates out of invoke.
		mime.send();
		// we don't return a performNavigation result
		return null;
	}
	public void setEmbeddedJson(String embeddedJson) {
		_embeddedJson = embeddedJson;
	}
	public void setEmbeddedXml(String embeddedXml) {
		_embeddedXml = embeddedXml;
	}
	

	/////////////////////////////////////////////////////////////////////////////
	//
	// State Helpers
	//
	/////////////////////////////////////////////////////////////////////////////	

	public Object saveState(FacesContext context) {
		// Slot 0 holds the superclass state and slots 1 to 21 hold the fields; adding a field
		// means growing this array and reading the same index in restoreState.
		Object values[] = new Object[22];
		values[0] = super.saveState(context);
		values[1] = _embeddedJson;
		values[2] = _embeddedXml;
		values[3] = _bodyPlain;
		values[4] = _bodyHtml;
		values[5] = _to;
		values[6] = _cc;
		values[7] = _bcc;
		values[8] = _subject;
		values[9] = _from;
		values[10] = _gadgetUrl;
		values[11] = _htmlUrl;
		// The parameter list is saved through StateHolderUtil rather than stored as is, so each
		// Parameter contributes its own state.
		values[12] = StateHolderUtil.saveList(context, _eeContext);
		values[13] = _encodingType;
		values[14] = _deliveryPriority;
		values[15] = _importance;
		values[16] = _signMail;
		values[17] = _encrypt;
		values[18] = _markSubjectConfidential;
		values[19] = _preventCopying;
		values[20] = _embeddedFormat;
		values[21] = _htmlFilter;
		return values;
	}
	public void restoreState(FacesContext context, Object state) {
		Object values[] = (Object[]) state;

		// Superclass state is restored first; getComponent, used below for the parameter list, may
		// depend on it.
		super.restoreState(context, values[0]);
		_embeddedJson = (String) values[1];
		_embeddedXml = (String) values[2];
		_bodyPlain = (String) values[3];
		_bodyHtml = (String) values[4];
		_to = (String) values[5];
		_cc = (String) values[6];
		_bcc = (String) values[7];
		_subject = (String) values[8];
		_from = (String) values[9];
		_gadgetUrl = (String) values[10];
		_htmlUrl = (String) values[11];
		// The owning component is handed over so the restored parameters are attached to it again.
		_eeContext = StateHolderUtil.restoreList(context,getComponent(),values[12]);
		_encodingType = (String) values[13];
		_deliveryPriority = (String) values[14];
		_importance = (String) values[15];
		_signMail = (Boolean) values[16];
		_encrypt = (Boolean) values[17];
		_markSubjectConfidential = (Boolean) values[18];
		_preventCopying = (Boolean) values[19];
		_embeddedFormat = (String) values[20];
		_htmlFilter = (String) values[21];
	}

	/////////////////////////////////////////////////////////////////////////////
	//
	// accessors
	//
	/////////////////////////////////////////////////////////////////////////////	

	public String getEmbeddedJson() {
		// Every string getter follows this pattern: a non-null local value wins, otherwise the
		// binding is evaluated on each call without caching. A local empty string still counts as
		// set, so the binding is skipped and invoke then treats the property as absent.
		if (_embeddedJson == null) {
			ValueBinding vb = getValueBinding("embeddedJson");
			if (vb != null) {
				return (String) vb.getValue(FacesContext.getCurrentInstance());
			}
		}
		return _embeddedJson;
	}

	public String getEmbeddedXml() {
		if (_embeddedXml == null) {
			ValueBinding vb = getValueBinding("embeddedXml");
			if (vb != null) {
				return (String) vb.getValue(FacesContext.getCurrentInstance());
			}
		}
		return _embeddedXml;
	}

	public String getTo() {
		if (_to == null) {
			ValueBinding vb = getValueBinding("to");
			if (vb != null) {
				return (String) vb.getValue(FacesContext.getCurrentInstance());
			}
		}
		return _to;
	}

	public void setTo(String to) {
		_to = to;
	}

	public String getCc() {
		if (_cc == null) {
			ValueBinding vb = getValueBinding("cc");
			if (vb != null) {
				return (String) vb.getValue(FacesContext.getCurrentInstance());
			}
		}
		return _cc;
	}

	public void setCc(String cc) {
		_cc = cc;
	}

	public String getBcc() {
		if (_bcc == null) {
			ValueBinding vb = getValueBinding("bcc");
			if (vb != null) {
				return (String) vb.getValue(FacesContext.getCurrentInstance());
			}
		}
		return _bcc;
	}

	public void setBcc(String bcc) {
		_bcc = bcc;
	}

	public String getSubject() {
		if (_subject == null) {
			ValueBinding vb = getValueBinding("subject");
			if (vb != null) {
				return (String) vb.getValue(FacesContext.getCurrentInstance());
			}
		}
		return _subject;
	}

	public void setSubject(String subject) {
		_subject = subject;
	}

	public String getFrom() {
		if (_from == null) {
			ValueBinding vb = getValueBinding("from");
			if (vb != null) {
				return (String) vb.getValue(FacesContext.getCurrentInstance());
			}
		}
		return _from;
	}

	public void setFrom(String from) {
		_from = from;
	}

	public String getBodyPlain() {
		if (_bodyPlain == null) {
			ValueBinding vb = getValueBinding("bodyPlain");
			if (vb != null) {
				return (String) vb.getValue(FacesContext.getCurrentInstance());
			}
		}
		return _bodyPlain;
	}

	public void setBodyPlain(String bodyPlain) {
		_bodyPlain = bodyPlain;
	}

	public String getBodyHtml() {
		if (_bodyHtml == null) {
			ValueBinding vb = getValueBinding("bodyHtml");
			if (vb != null) {
				return (String) vb.getValue(FacesContext.getCurrentInstance());
			}
		}
		return _bodyHtml;
	}

	public void setBodyHtml(String bodyHtml) {
		_bodyHtml = bodyHtml;
	}

	public String getGadgetUrl() {
		if (_gadgetUrl == null) {
			ValueBinding vb = getValueBinding("gadgetUrl");
			if (vb != null) {
				return (String) vb.getValue(FacesContext.getCurrentInstance());
			}
		}
		return _gadgetUrl;
	}

	public void setGadgetUrl(String gadgetUrl) {
		_gadgetUrl = gadgetUrl;
	}

	public String getHtmlUrl() {
		if (_htmlUrl == null) {
			ValueBinding vb = getValueBinding("htmlUrl");
			if (vb != null) {
				return (String) vb.getValue(FacesContext.getCurrentInstance());
			}
		}
		return _htmlUrl;
	}

	public void setHtmlUrl(String htmlUrl) {
		_htmlUrl = htmlUrl;
	}

	public void setEncodingType(String encodingType) {
		_encodingType = encodingType;
	}

	public String getEncodingType() {
		if (_encodingType == null) {
			ValueBinding vb = getValueBinding("encodingType");
			if (vb != null) {
				return (String) vb.getValue(FacesContext.getCurrentInstance());
			}
		}
		return _encodingType;
	}

	/**
	 * Creates the list lazily and appends in call order; duplicates are kept.
	 */
	public void addEeContext(Parameter p) {
		if (_eeContext == null) {
			_eeContext = new ArrayList<Parameter>();
		}
		_eeContext.add(p);
	}
	
	/**
	 * Returns the live list, or null if nothing was added.
	 */
	public List<Parameter> getEeContext() {
		return _eeContext;
	}
	
	public String getEmbeddedFormat() {
		if (_embeddedFormat == null) {
			ValueBinding vb = getValueBinding("embeddedFormat");
			if (vb != null) {
				return (String) vb.getValue(FacesContext.getCurrentInstance());
			}
		}
		return _embeddedFormat;
	}
	public void setEmbeddedFormat(String embeddedFormat) {
		_embeddedFormat = embeddedFormat;
	}

	/**
	 * A local value always wins, even false. Otherwise a binding that yields null gives false, and
	 * a value that is not a Boolean fails on the cast.
	 */
	public boolean isEncrypt() {
		if(_encrypt!=null){
			return _encrypt;
		}
		ValueBinding vb = getValueBinding("encrypt");
		if (vb != null) {
			Object v = vb.getValue(getFacesContext());
			if(v==null)
				return false;
			else{
				return (Boolean)v;
			}
		}
		return false;
	}
	/**
	 * Once called, the "encrypt" binding is never consulted again, because _encrypt is no longer
	 * null.
	 */
	public void setEncrypt(boolean encrypt) {
		_encrypt = Boolean.valueOf(encrypt);
	}

	public boolean isSignMail() {
		if(_signMail!=null){
			return _signMail;
		}
		ValueBinding vb = getValueBinding("signMail");
		if (vb != null) {
			Object v = vb.getValue(getFacesContext());
			if(v==null)
				return false;
			else{
				return (Boolean)v;
			}
		}
		return false;
	}
	/**
	 * Stores a non-null value, which turns off the "signMail" binding lookup from then on.
	 */
	public void setSignMail(boolean signMail) {
		_signMail = Boolean.valueOf(signMail);
	}
	public String getImportance() {
		if (_importance == null) {
			ValueBinding vb = getValueBinding("importance");
			if (vb != null) {
				return (String) vb.getValue(FacesContext.getCurrentInstance());
			}
		}
		return _importance;
	}
	public void setImportance(String importance) {
		_importance = importance;
	}
	
	/**
	 * Same resolution as isEncrypt: a local value first, then the binding, with null or no binding
	 * giving false.
	 */
	public boolean isMarkSubjectConfidential() {
		if(_markSubjectConfidential!=null){
			return _markSubjectConfidential;
		}
		ValueBinding vb = getValueBinding("markSubjectConfidential");
		if (vb != null) {
			Object v = vb.getValue(getFacesContext());
			if(v==null)
				return false;
			else{
				return (Boolean)v;
			}
		}
		return false;
	}
	public void setMarkSubjectConfidential(boolean markSubjectConfidential) {
		_markSubjectConfidential = Boolean.valueOf(markSubjectConfidential);
	}
	public String getDeliveryPriority() {
		if (_deliveryPriority == null) {
			ValueBinding vb = getValueBinding("deliveryPriority");
			if (vb != null) {
				return (String) vb.getValue(FacesContext.getCurrentInstance());
			}
		}
		return _deliveryPriority;
	}
	public void setDeliveryPriority(String deliveryPriority) {
		_deliveryPriority = deliveryPriority;
	}
	
	/**
	 * Resolves like the other flags; there is no reset to null, so a stored value overrides the
	 * binding for the life of the object.
	 */
	public boolean isPreventCopying() {
		if(_preventCopying!=null){
			return _preventCopying;
		}
		ValueBinding vb = getValueBinding("preventCopying");
		if (vb != null) {
			Object v = vb.getValue(getFacesContext());
			if(v==null)
				return false;
			else{
				return (Boolean)v;
			}
		}
		return false;
	}

	public void setPreventCopying(boolean preventCopying) {
		_preventCopying = Boolean.valueOf(preventCopying);
	}
		
	/**
	 * Example: with htmlFilter unset, the application property decides, giving "acf" when that
	 * property is absent; if the property is set to an empty string, the result is null and no
	 * filtering happens. An explicit non-empty name always takes priority.
	 */
	public String getHtmlFilterName(){
		String htmlFilter = getHtmlFilter();
		if (StringUtil.isEmpty(htmlFilter))
		{
			htmlFilter = getDefaultHtmlFilter();
		}
		if (StringUtil.isNotEmpty(htmlFilter))
		{
			return htmlFilter;
		}
		return null;
		
	}
	
		
	/**
	 * Unlike the string getters above, this one evaluates the binding with getFacesContext, and it
	 * returns null when there is neither a local value nor a binding.
	 */
	public String getHtmlFilter(){
		if(_htmlFilter!=null){
			return _htmlFilter;
		}
		ValueBinding vb = getValueBinding("htmlFilter");
		if (vb != null) {
			return (String)vb.getValue(getFacesContext());
		}
		return null;
	}
	
	public void setHtmlFilter(String htmlFilter){
		_htmlFilter = htmlFilter;
	}
	
	/**
	 * Read from the application on every call, so a change to the property applies to later sends
	 * without recreating this object.
	 */
	public String getDefaultHtmlFilter() {
		return ApplicationEx.getInstance(getFacesContext()).getProperty(
				"xsp.sendMail.default.htmlfilter",
				"acf");
	}

	
}
