// Stand-in for an OAuth service contribution of another plug-in (extension id com.ibm.domino.oauth.service):
// its id, title and protected URL patterns come from <data>/properties/standin.oauth.PropertiesOAuthService.properties
// (id=..., title=..., url.<regular expression>=<methods a token of the service may use, comma separated>).
package standin.oauth;

import com.ibm.domino.oauth.provider.OAuthService;
import com.ibm.domino.oauth.provider.OAuthServiceException;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class PropertiesOAuthService implements OAuthService {

	private static final String URL_PREFIX = "url.";

	private String id;
	private String title;
	private Map<String,String[]> urls;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public Map<String,String[]> getUrls() {
		return urls;
	}

	public void configureFromProps(String propertiesPath, boolean option1, boolean option2) throws OAuthServiceException {
		Properties props = new Properties();
		try(InputStream in = new FileInputStream(propertiesPath)) {
			props.load(in);
		} catch(IOException e) {
			throw new OAuthServiceException("Cannot read "+propertiesPath, e);
		}
		id = props.getProperty("id");
		title = props.getProperty("title");
		urls = new LinkedHashMap<String,String[]>();
		for(String name : props.stringPropertyNames()) {
			if(name.startsWith(URL_PREFIX)) {
				urls.put(name.substring(URL_PREFIX.length()), props.getProperty(name).split("\\s*,\\s*"));
			}
		}
	}
}
