/*
 * Answers an update check. It finds the service folder, loads the products repository and the
 * gatekeeper gates from its subfolders, and builds one App answer per requested app plus a
 * daystart block. checkApp offers an update only when the matching product is newer than the
 * client's version and the gatekeeper allows it for the request's company. getUpdate builds that
 * answer once and caches it in AppResponseCacheFactory. Pings and events are acknowledged one for
 * one.
 */
package com.ibm.domino.services.autoupdate.resources;

import com.ibm.domino.services.autoupdate.AUTDirectory;
import com.ibm.domino.services.autoupdate.AppResponseCacheFactory;
import com.ibm.domino.services.autoupdate.LogUtil;
import com.ibm.domino.services.autoupdate.ProductsCacheFactory;
import com.ibm.domino.services.autoupdate.request.Request;
import com.ibm.domino.services.autoupdate.response.Response;
import com.ibm.domino.services.autoupdate.service.AutoupdateService;
import com.ibm.domino.services.autoupdate.xml.Products;
import com.ibm.domino.services.gatekeeper.GatesCacheFactory;
import com.ibm.domino.services.gatekeeper.xml.Gates;

import java.io.FileNotFoundException;
import java.util.Calendar;
import java.util.logging.Logger;

import javax.xml.bind.JAXBException;

/**
 * Answers an update check: per app of the request, the newer version of the products repository that
 * the gatekeeper lets the request's company have, its pings and its events.
 */
public class UpdateCheckResource {

	public static final String REPOSITORY_FOLDER = "repository";
	public static final String GATEKEEPER_FOLDER = "gatekeeper";
	public static final String STATUS_OK = "ok";
	public static final String STATUS_NOUPDATE = "noupdate";
	public static final String STATUS_UNKNOWN_APP = "error-unknownApplication";

	private static final Logger logger = Logger.getLogger(UpdateCheckResource.class.getName());
	// The default products repository, as ProductsCacheFactory.getInstance(String) reads it
	private static final String UNID = "";

	public javax.ws.rs.core.Response processRequest(Request request) {
		LogUtil.resetLogger(logger);
		// request.getApp() must not be null. An empty app list gets an error response rather than
		// an empty answer.
		if ((request == null) || request.getApp().isEmpty()) {
			return AutoupdateService.createErrorResponse("Error: the update check request names no app");
		}
		try {
			String dir = AUTDirectory.getAUTDirectory();
			ProductsCacheFactory.isCacheValid();
			// getAUTDirectory always ends dir with a separator, so appending the folder name gives
			// a path such as /data/aut/repository.
			Products products = ProductsCacheFactory.getInstance(dir + REPOSITORY_FOLDER);
			Gates gates = GatesCacheFactory.getInstance(dir + GATEKEEPER_FOLDER);

			Response response = new Response();
			response.setProtocol(request.getProtocol());
			Calendar now = Calendar.getInstance();
			Response.Daystart daystart = new Response.Daystart();
			// Seconds since local midnight: at 14:05:30 this is 14*3600 + 5*60 + 30 = 50730.
			daystart.setElapsedSeconds(String.valueOf(now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND)));
			response.getDaystart().add(daystart);
			for (Request.App app : request.getApp()) {
				response.getApp().add(checkApp(app, products, gates, request.getCompanyid()));
			}
			return javax.ws.rs.core.Response.ok(response).build();
		} catch (JAXBException e) {
			return AutoupdateService.createErrorResponse(e);
		} catch (FileNotFoundException e) {
			return AutoupdateService.createErrorResponse(e);
		}
	}

	private Response.App checkApp(Request.App app, Products products, Gates gates, String companyid) {
		Response.App answer = new Response.App();
		answer.setAppid(app.getAppid());
		Products.Product product = null;
		// The first match wins. A product needs this app id and either no language or exactly the
		// app's language, so repository order decides between a language-free entry and a
		// language-specific one.
		for (Products.Product p : products.getProduct()) {
			if (p.getAppid() != null && p.getAppid().equals(app.getAppid())
					&& (p.getLang() == null || p.getLang().length() == 0 || p.getLang().equals(app.getLang()))) {
				product = p;
				break;
			}
		}
		if (product == null) {
			logger.fine("Unknown app " + app.getAppid());
			answer.setStatus(STATUS_UNKNOWN_APP);
			return answer;
		}
		answer.setStatus(STATUS_OK);
		if (app.getUpdatecheck() != null) {
			Response.App.Updatecheck check;
			// Example: product 9.0.10 and client 9.0.9 give compareVersions 1, so the gatekeeper
			// is asked. An equal or older product, or a refused gate, both give noupdate.
			if (compareVersions(product.getVersion(), app.getVersion()) > 0 && isAllowed(gates, companyid, product)) {
				check = getUpdate(product);
			} else {
				check = new Response.App.Updatecheck();
				check.setStatus(STATUS_NOUPDATE);
			}
			answer.getUpdatecheck().add(check);
		}
		for (int i = 0; i < app.getPing().size(); i++) {
			Response.App.Ping ping = new Response.App.Ping();
			ping.setStatus(STATUS_OK);
			answer.getPing().add(ping);
		}
		for (int i = 0; i < app.getEvent().size(); i++) {
			Response.App.Events event = new Response.App.Events();
			event.setStatus(STATUS_OK);
			answer.getEvents().add(event);
		}
		return answer;
	}

	// The gatekeeper lets a company have the products listed for it, up to the version given there
	private static boolean isAllowed(Gates gates, String companyid, Products.Product product) {
		for (Gates.Company company : gates.getCompany()) {
			// The request's companyid is compared with equals, so a null companyid never matches
			// any company.
			if (company.getCompanyid() != null && company.getCompanyid().equals(companyid) && company.getProducts() != null) {
				for (Gates.Company.Products.Product p : company.getProducts().getProduct()) {
					// product.getAppid() is non-null here because checkApp only picks products
					// that have an app id. A gate entry without a version allows any version; a
					// gate of 9.1 allows 9.0.10 and 9.1 but not 9.1.1.
					if (product.getAppid().equals(p.getAppid())
							&& (p.getVersion() == null || compareVersions(product.getVersion(), p.getVersion()) <= 0)) {
						return true;
					}
				}
			}
		}
		logger.fine("Gatekeeper: no " + product.getAppid() + " " + product.getVersion() + " for company " + companyid);
		return false;
	}

	// The "ok" answer for a product: its urls and manifest, computed once per repository
	private static Response.App.Updatecheck getUpdate(Products.Product product) {
		// The key joins app id, language and version, for example mail/en/9.0.10, so entries that
		// differ only in language are cached apart. A null language becomes the text null.
		String key = product.getAppid() + "/" + product.getLang() + "/" + product.getVersion();
		// Cached answers are returned as the same objects, so changing a returned Updatecheck
		// changes it for later requests too.
		Response.App.Updatecheck check = AppResponseCacheFactory.getResponse(UNID, key);
		if (check != null) {
			return check;
		}
		check = new Response.App.Updatecheck();
		check.setStatus(STATUS_OK);
		for (Products.Product.Urls urls : product.getUrls()) {
			Response.App.Updatecheck.Urls u = new Response.App.Updatecheck.Urls();
			for (Products.Product.Urls.Url url : urls.getUrl()) {
				Response.App.Updatecheck.Urls.Url x = new Response.App.Updatecheck.Urls.Url();
				x.setCodebase(url.getCodebase());
				u.getUrl().add(x);
			}
			check.getUrls().add(u);
		}
		for (Products.Product.Manifest manifest : product.getManifest()) {
			Response.App.Updatecheck.Manifest m = new Response.App.Updatecheck.Manifest();
			// Every manifest of the answer is given the product's version.
			m.setVersion(product.getVersion());
			for (Products.Product.Manifest.Packages packages : manifest.getPackages()) {
				Response.App.Updatecheck.Manifest.Packages ps = new Response.App.Updatecheck.Manifest.Packages();
				for (Products.Product.Manifest.Packages.Package p : packages.getPackage()) {
					Response.App.Updatecheck.Manifest.Packages.Package x = new Response.App.Updatecheck.Manifest.Packages.Package();
					x.setHash(p.getHash());
					x.setName(p.getName());
					x.setRequired(p.getRequired());
					x.setSize(p.getSize());
					ps.getPackage().add(x);
				}
				m.getPackages().add(ps);
			}
			for (Products.Product.Manifest.Actions actions : manifest.getActions()) {
				Response.App.Updatecheck.Manifest.Actions as = new Response.App.Updatecheck.Manifest.Actions();
				for (Products.Product.Manifest.Actions.Action a : actions.getAction()) {
					Response.App.Updatecheck.Manifest.Actions.Action x = new Response.App.Updatecheck.Manifest.Actions.Action();
					x.setArguments(a.getArguments());
					x.setEvent(a.getEvent());
					x.setRun(a.getRun());
					x.setVersion(a.getVersion());
					x.setOnsuccess(a.getOnsuccess());
					as.getAction().add(x);
				}
				m.getActions().add(as);
			}
			check.getManifest().add(m);
		}
		// Stored only once it is fully built, so getResponse never hands out a partly filled
		// answer.
		AppResponseCacheFactory.putResponse(UNID, key, check);
		return check;
	}

	// Dotted versions, part by part as numbers ("9.0.10" > "9.0.9"); a missing part counts as 0
	static int compareVersions(String v1, String v2) {
		// A null version becomes no parts, so it compares equal to "0". Parts are split on literal
		// dots, so "9.0.10" gives 9, 0 and 10.
		String[] a = v1 == null ? new String[0] : v1.split("\\.");
		String[] b = v2 == null ? new String[0] : v2.split("\\.");
		// Example: "9.1" against "9.0.10" ties at 9, then 1 > 0 returns 1. "9.0" against "9"
		// returns 0, because the missing part counts as 0.
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			long x = i < a.length ? parse(a[i]) : 0;
			long y = i < b.length ? parse(b[i]) : 0;
			if (x != y) {
				return x < y ? -1 : 1;
			}
		}
		return 0;
	}

	private static long parse(String part) {
		try {
			return Long.parseLong(part.trim());
		} catch (NumberFormatException e) {
			// A part that is not a number or is too large for a long, such as "beta", counts as 0,
			// so "9.0.beta" equals "9.0".
			return 0;
		}
	}
}
