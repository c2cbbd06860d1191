/*
 * Finds the OAuth services contributed under the com.ibm.domino.oauth.service extension type, can
 * configure each one from a properties file named after its class, and caches the result in a
 * static array. The first lookup that succeeds fixes that array for the life of the class: later
 * calls return it unchanged and ignore their dataFolder argument, so a data folder only has an
 * effect on that first call. A lookup that throws is logged and yields an empty array that is not
 * cached.
 */
package com.ibm.domino.oauth.provider;

import com.ibm.commons.extension.ExtensionManager;
import com.ibm.domino.xsp.bridge.http.ResourceHandler;

import java.io.File;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class OAuthServiceFactory
{
  private static final String CLASSNAME = OAuthServiceFactory.class
    .getName();
  private static final Logger logger = Logger.getLogger(CLASSNAME);
  public static final String EXTENSION_SERVICE_TYPE = "com.ibm.domino.oauth.service";

  private static OAuthService[] oauthServices = null;

  public static OAuthService[] getServices()
  {
    // Without a data folder, the discovered services are cached without being configured.
    return getServices(null);
  }

  public static OAuthService[] getServices(String dataFolder)
  {
    String methodName = "getServices";
    logger.entering(CLASSNAME, methodName);

    if (oauthServices == null)
    {
      List<OAuthService> _servicesList = null;
      try {
        // The lookup runs in a privileged block with the current thread's context class loader, so
        // that loader decides which contributions are visible.
        _servicesList = AccessController.doPrivileged(new PrivilegedAction<List<OAuthService>>()
        {
          public List<OAuthService> run()
          {
            OAuthServiceFactory.logger.finest("Thread.currentThread().getContextClassLoader(): " + Thread.currentThread().getContextClassLoader().toString());

            List list = ExtensionManager.findServices(null, Thread.currentThread().getContextClassLoader(), EXTENSION_SERVICE_TYPE, OAuthService.class);

            if (list != null) {
              OAuthServiceFactory.logger.finest("_oauthServicesList.size(): " + list.size());
            }
            return list;
          }
        });
      } catch (Throwable t) {
        logger.log(Level.SEVERE, t.getLocalizedMessage(), t);
        logger.exiting(CLASSNAME, methodName);
        // Returning here leaves oauthServices null, so the next call repeats the lookup.
        return new OAuthService[0];
      }
      if (_servicesList != null) {
        if (dataFolder != null) {
          logger.finest("Data folder supplied: " + dataFolder);
          for (OAuthService svs : _servicesList) {
            StringBuilder sb = new StringBuilder();
            // For example, with a data folder /data, a service class a.b.Svc and '/' as the
            // separator, the path is /data/properties/a.b.Svc.properties.
            sb.append(dataFolder).append(File.separatorChar).append("properties").append(File.separatorChar).append(svs.getClass().getName()).append(".properties");
            try {
              svs.configureFromProps(sb.toString(), true, true);
            } catch (OAuthServiceException e) {
              // A configuration failure is logged, but the service still goes into the cached
              // array.
              logger.log(Level.SEVERE, e.getMessage(), e.getCause());
            }
          }
        }
        oauthServices = _servicesList.toArray(new OAuthService[_servicesList.size()]);
      } else {
        // When nothing is found, an empty array is cached, so later calls skip the lookup.
        oauthServices = new OAuthService[0];
      }
    }

    // The per-service dump, including the warning for a service with no URLs, runs only when
    // FINEST is enabled.
    if (logger.isLoggable(Level.FINEST)) {
      logger.finest("Total number of contributed OAuth services is: " + oauthServices.length);

      for (OAuthService oauthService : oauthServices) {
        StringBuilder sb = new StringBuilder();
        sb.append("Service id: ").append(oauthService.getId()).append(", title: ").append(oauthService.getTitle());
        logger.finest(sb.toString());

        Map<String,String[]> urls = oauthService.getUrls();
        if (urls != null) {
          for (String key : urls.keySet()) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append("URL: ").append(key).append(", Permissions: ").append(Arrays.toString(urls.get(key)));
            logger.finest(sb2.toString());
          }
        } else {
          logger.warning(ResourceHandler.getLoggingString("warn.OAuthServiceFactory.NoURLsconfiguredforthisserviceski"));
          logger.finest("No URLs configured for this service, skipping");
        }
      }
    }
    logger.exiting(CLASSNAME, methodName);
    return oauthServices;
  }
}
