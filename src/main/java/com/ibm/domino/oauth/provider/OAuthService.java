/*
 * Pluggable OAuth service contract: an id, a title, URL-to-permissions mappings, and setup from a
 * properties file.
 */
package com.ibm.domino.oauth.provider;

import java.util.Map;

public interface OAuthService
{
  public abstract String getId();

  public abstract String getTitle();

  public abstract Map<String, String[]> getUrls();

  public abstract void configureFromProps(String propertiesPath, boolean option1, boolean option2)
    throws OAuthServiceException;
}
