// Stand-in for Domino Access Services (commons): the JSON property names of the mail and directory resources.
package com.ibm.domino.commons.json;

public class JsonConstants {

	public static final String DISPLAY_NAME_PROP = "displayName"; //$NON-NLS-1$
	public static final String DISTINGUISHED_NAME_PROP = "distinguishedName"; //$NON-NLS-1$
	public static final String EMAIL_PROP = "email"; //$NON-NLS-1$
	public static final String DATE_PROP = "date"; //$NON-NLS-1$
	public static final String HOME_SERVER_PROP = "homeServer"; //$NON-NLS-1$
	public static final String HREF_PROP = "href"; //$NON-NLS-1$
	public static final String UNID_PROP = "unid"; //$NON-NLS-1$

	// A message: {"subject": "...", "to": [{"displayName": "...", "email": "..."}], "cc": [...], "bcc": [...],
	// "content": [{"contentType": "text/plain", "data": "..."}]}
	public static final String SUBJECT_PROP = "subject"; //$NON-NLS-1$
	public static final String TO_PROP = "to"; //$NON-NLS-1$
	public static final String CC_PROP = "cc"; //$NON-NLS-1$
	public static final String BCC_PROP = "bcc"; //$NON-NLS-1$
	public static final String CONTENT_PROP = "content"; //$NON-NLS-1$
	public static final String CONTENT_TYPE_PROP = "contentType"; //$NON-NLS-1$
	public static final String DATA_PROP = "data"; //$NON-NLS-1$
}
