/*
 * Shared string literals for the Domino data layer: data source names, database connection
 * property keys, context keys, the action and mode values, a configuration parameter name and a
 * virtual page path. As interface constants they are compile-time values inlined into each class
 * that uses them, so changing one requires rebuilding every user.
 */
package com.ibm.xsp.model.domino;

@SuppressWarnings("nls")
public interface DatabaseConstants {

	// Data source names
	public static final String DATABASE_SESSION = "session";
	public static final String DATABASE_SESSIONASSIGNER = "sessionAsSigner"; // Session As Signer
	public static final String DATABASE_SESSIONASSIGNERWITHFULLACCESS = "sessionAsSignerWithFullAccess";
	public static final String DATABASE = "database"; // Current Database
	
	// Properties for the database context
	
	public static final String SERVER = "Server";
	/**
	 * Keys read from the database context properties, alongside SERVER.
	 */
	public static final String USER_NAME = "UserName";
	public static final String PASSWORD = "Password";
	public static final String DRIVER = "Driver";
	public static final String CONNECTION_CORBA = "corba";
	public static final String SERVER_LOCAL = "Local";
	public static final String LTPA_TOKEN = "LtpaToken";
	
	// Context
	public static final String CURRENT_DOCUMENT = "currentDocument";
	public static final String DATABASE_NAME = "databaseName";
	public static final String ATTACHMENT_NAME = "attachmentName";
	
	/**
	 * Keys whose values are taken from the ACTION_ and MODE_ constants below.
	 */
	public static final String ACTION = "action";
	public static final String MODE = "mode";
	
	public static final String DOCUMENT_ID="documentId";
	public static final String NAME="name";
	public static final String PARENT_ID="parentId";
	public static final String DOCUMENT="document";
	public static final String VIEW="view";
	public static final String VIEW_ENTRY="viewEntry";
	
	public static final String TARGET="target";
	
	/**
	 * Allowed values for the ACTION key.
	 */
	public static final String ACTION_NEW="newDocument";
	public static final String ACTION_OPEN="openDocument";
	public static final String ACTION_EDIT="editDocument";
	
	/**
	 * Allowed values for the MODE key.
	 */
	public static final String MODE_EDIT="edit";
	public static final String MODE_READONLY="readOnly";
	public static final String MODE_AUTOEDIT="autoEdit";
	public static final String MODE_TOGGLE="toggle";
	public static final String MODE_LAST_MODIFY="lastModify";
	public static final String MODE_LOCK="lock";
	public static final String MODE_NO_CHECK="noCheck";
	
	// Config Parameters
	public static final String PARAM_DBNAME = "com.ibm.xsp.databasename";
	
	/**
	 * Context-relative page path, starting with a slash.
	 */
	public static final String VIRTUAL_PAGE_NAME="/$$OpenDominoDocument.xsp";
	
	public static final String INSTANCE_ID="instanceId";
	
}
