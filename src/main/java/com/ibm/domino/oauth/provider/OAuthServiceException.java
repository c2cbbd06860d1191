/*
 * Checked exception that a service throws when configuring itself from a properties file fails.
 */
package com.ibm.domino.oauth.provider;

public class OAuthServiceException extends Exception
{
  private static final long serialVersionUID = 1L;

  public OAuthServiceException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
