/*
 * Holds one OAuth 2.0 access token, split into a 32-character note UNID and the remaining hash
 * key, plus the properties decrypted from its credential store note. The constructor splits the
 * token. parseData then loads properties text from the decrypted bytes and fills services, user,
 * expiry, client and hash fields, using defaults for missing keys. isExpired and isValidHashKey
 * are the checks the service applies before trusting the token.
 */
package com.ibm.domino.http.oauth2provider;

import com.ibm.commons.util.DateTime;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.Date;
import java.util.Properties;
import java.util.TimeZone;

public class Oauth2JavaSapiAccessToken {
	private static final String ServiceProp = "Services";
	private static final String ServiceNameProp = "ServicesNames";
	private static final String UserIDProp = "UserId";
	private static final String ExpiresProp = "ExpiresIn";
	private static final String ClientIdProp = "ClientId";
	private static final String ClientSecretProp = "ClientSecret";
	private static final String ServerIdProp = "ServerId";
	private static final String HashKeyProp = "Hash";
		
	private String _accessToken;
	private String _unid;
	private String _hashKey;
	private String _credStoreHashKey;
	private String _userName;
	private String _clientId;
	private String _clientSecret;
	private String _serverId;
	private Date _expireTime;
	private String[] _oauthServiceNames;
	private String[] _servicesAllowed;
	
	private Properties _accessTokenProps;
	
	/**
	 * The token must be at least 32 characters long, or substring throws. A 112-character token
	 * leaves an 80-character hash key.
	 */
	public Oauth2JavaSapiAccessToken(String token){
		setAccessToken(token);
		setUnid(token.substring(0, 32));
		setHashKey(token.substring(32));
		_accessTokenProps = new Properties();
	}
	
	public Date getExpireTime(){
		return _expireTime;
	}
	
	public String getUserName(){
		return _userName;
	}
	
	public void setUnid(String unid){
		_unid = unid;	
	}
	
	public String getUnid(){
		return _unid;
	}
	
	public void setHashKey(String key){
		_hashKey = key;
	}
	
	public String getHashKey(){
		return _hashKey;
	}
	
	public boolean isExpired(){
		// Before parseData runs, the expiry is null, so the token counts as expired.
		if (_expireTime == null) return true;
		
		Date d = new Date();
		if (d.after(_expireTime)) return true;
		
		return false;
	}
	
	public void setAccessToken(String token){
		_accessToken = token;	
	}
	
	public String getAccessToken(){
		return _accessToken;
	}
	
	public void setOauthServiceName(String[] service){
		_oauthServiceNames = service;
	}
	
	public String[] getOauthServiceName(){
		return _oauthServiceNames;
	}
	
	public void setServicesAllowed(String[] svcs){
		_servicesAllowed = svcs;
	}
	
	public String[] getServicesAllowed(){
		return _servicesAllowed;
	}
	
	public void parseData(byte[] data){
		
		ByteArrayInputStream is = new ByteArrayInputStream(data);
		
		try {
			// A read error is ignored; any keys not loaded fall back to the defaults below.
			_accessTokenProps.load(is);
		} catch (IOException e) {
		}
		
		// get services
		String services = (String)_accessTokenProps.get(ServiceProp);
		
		if (services != null){
			// For example, "Services=a,b" gives ["a","b"]. Parts are not trimmed, so "a, b" yields
			// " b".
			_servicesAllowed = services.split(",");
		}else{
			// A missing key still gives a one-element array with an empty string, so callers never
			// get null after parseData.
			_servicesAllowed = new String[1];
			_servicesAllowed[0] = new String("");
		}
		
		// get service names
		String serviceNames = (String)_accessTokenProps.get(ServiceNameProp);
		
		if (serviceNames != null){
			_oauthServiceNames = serviceNames.split(",");
		}else{
			_oauthServiceNames = new String[1];
			_oauthServiceNames[0] = new String("");
		}
		
		// get user name
		_userName = (String)_accessTokenProps.get(UserIDProp);
		
		if (_userName == null){
			_userName = new String("");
		}
		
		// get expiration date
		
		String expDate = (String)_accessTokenProps.get(ExpiresProp);
		if (expDate != null){
			try {
				// Parsed in GMT with the shown pattern. A missing or unparsable value becomes one
				// millisecond after the epoch, which is always in the past, so isExpired returns
				// true.
				_expireTime = DateTime.parseDate(expDate, "yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("GMT"));
			} catch (ParseException e) {
				_expireTime = new Date(1);
			}
		}else{
			_expireTime = new Date(1);
		}	
		
		// clientID
		
		_clientId = (String)_accessTokenProps.get(ClientIdProp);
		
		if (_clientId == null){
			_clientId = new String("");
		}
		
		// clientSecret
		
		_clientSecret = (String)_accessTokenProps.get(ClientSecretProp);
		
		if (_clientSecret == null){
			_clientSecret = new String("");
		}		
		
		// serverid
		
		_serverId = (String)_accessTokenProps.get(ServerIdProp);
		
		if (_serverId == null){
			_serverId = new String("");
		}		
		
		// hash Key
		_credStoreHashKey = (String)_accessTokenProps.get(HashKeyProp);
		
		if (_credStoreHashKey == null){
			_credStoreHashKey = new String("");
		}		
	}
	
	public boolean isValidHashKey(){
		boolean retVal = false;
		
		if (_credStoreHashKey != null && _hashKey != null){
			// Compared case-insensitively. Before parseData the stored hash is null, so the result
			// is false. A missing Hash property gives an empty string, which never equals the
			// non-empty key taken from a 112-character token.
			if (_credStoreHashKey.equalsIgnoreCase(_hashKey)) retVal = true;
		}
		
		return retVal;
	}
}
