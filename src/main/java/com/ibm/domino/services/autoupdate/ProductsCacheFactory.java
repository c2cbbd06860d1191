/*
 * Caches product lists read from per-client XML repository files, one entry per UNID key.
 * getInstance builds the expected file names from the client list that ClientsCacheFactory
 * supplies, unmarshals each existing file with JAXB, merges the products into one Products object
 * and records the newest modification time. isCacheValid then compares each entry's files, and the
 * client file, against that time. It marks stale entries and their app response cache invalid, so
 * the next getInstance rebuilds them. Rebuilds and validity scans share one lock.
 */
package com.ibm.domino.services.autoupdate;

import com.ibm.domino.services.autoupdate.client.Clients;
import com.ibm.domino.services.autoupdate.client.ClientsCacheFactory;
import com.ibm.domino.services.autoupdate.xml.Products;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

public class ProductsCacheFactory {

	private static Map<String, ProductsCacheFactory> UNIDprods = new ConcurrentHashMap<String, ProductsCacheFactory>();
	private static final Logger logger = Logger.getLogger(ProductsCacheFactory.class.getName());
	private static final Object LOCK_PR = new Object();
	protected Products prod = null;
	protected long repoLatestTimestamp = 0L;
	protected File repFolder;
	protected File[] repFiles;
	protected boolean bCacheValid = true;
	protected String mapUNID = new String("");

	public static final Products getInstance(String repository, String UNID)
			throws JAXBException, FileNotFoundException {
		ProductsCacheFactory pcf;

		// A valid cached entry is returned without touching disk; a rebuild happens only when the
		// UNID has no entry or its entry was marked invalid.
		if (((pcf = UNIDprods.get(UNID)) == null) || (!pcf.getCache())) {
			LogUtil.resetLogger(logger);
			synchronized (LOCK_PR) {
				Unmarshaller jaxbUnmarshaller = JAXBContextProductFactory.getInstance().createUnmarshaller();

				pcf = new ProductsCacheFactory();
				pcf.updateRepFileList(repository, UNID);
				pcf.repoLatestTimestamp = 0L;

				// repFiles has one slot per client, so an empty client list ends here with
				// FileNotFoundException.
				if (pcf.repFiles.length == 0) {
					throw new FileNotFoundException("Error: No product repository files found in: " + repository);
				}

				for (File f : pcf.repFiles) {
					if ((f.isFile()) && (f.getName().indexOf(UNID) > -1)) {
						logger.fine("Loading products from file - " + f.getName());
						Products prod_mid = (Products) jaxbUnmarshaller.unmarshal(f);
						// The first loaded file's Products becomes the result and later files
						// append their product lists to it, so files holding 3 and 2 products give
						// 5.
						if (pcf.prod == null)
							pcf.prod = prod_mid;
						else {
							pcf.prod.getProduct().addAll(prod_mid.getProduct());
						}
						// Keeps the largest lastModified over the loaded files; isCacheValid later
						// tests files against this value.
						long timeStamp = f.lastModified();
						if (timeStamp > pcf.repoLatestTimestamp)
							pcf.repoLatestTimestamp = timeStamp;
					} else {
						logger.warning("File not found: " + repository + "/" + f.getName());
					}
				}

				pcf.setCache(true);
				pcf.mapUNID = UNID;
				// The new entry replaces any stale one for the same UNID.
				UNIDprods.remove(UNID);
				UNIDprods.put(UNID, pcf);
			}
		}
		return pcf.prod;
	}

	/**
	 * Uses the empty UNID as the cache key and file-name prefix.
	 */
	public static final Products getInstance(String repository) throws JAXBException, FileNotFoundException {
		return getInstance(repository, "");
	}

	public void setCache(boolean isValid) {
		this.bCacheValid = isValid;
	}

	public boolean getCache() {
		return this.bCacheValid;
	}

	public static boolean isCacheValid() {
		LogUtil.resetLogger(logger);
		boolean bCV = true;
		if (UNIDprods != null) {
			synchronized (LOCK_PR) {
				Iterator<String> iterator = UNIDprods.keySet().iterator();
				while (iterator.hasNext()) {
					ProductsCacheFactory pcf = UNIDprods.get(iterator.next());

					// An entry without files makes the result false but is not itself marked
					// invalid.
					if ((pcf.repFiles == null) || (pcf.repFiles.length == 0)) {
						bCV = false;
					}
					// The entry goes stale if client.xml or any of its own files is newer than its
					// recorded time, and the app response cache for the same UNID is invalidated
					// too.
					if ((ClientsCacheFactory.isRepoUpdated(pcf.repoLatestTimestamp))
							|| (pcf.isRepoUpdated(pcf.repoLatestTimestamp))) {
						pcf.setCache(false);
						AppResponseCacheFactory.setCache(false, pcf.mapUNID);
						bCV = false;
					}
				}
			}
		}
		logger.finest("PCF 138 isCacheValid? " + bCV);
		AppResponseCacheFactory.logCache();
		return bCV;
	}

	/**
	 * Files that do not exist are skipped, so only files present on disk can report a change.
	 */
	private boolean isRepoUpdated(long timeStamp) {
		LogUtil.resetLogger(logger);

		for (File f : this.repFiles) {
			if ((f.isFile()) && (f.lastModified() > timeStamp)) {
				logger.finest("PCF 170 isRepoUpdated? TRUE");
				return true;
			}
		}
		logger.finest("PCF 174 isRepoUpdated? FALSE");
		return false;
	}

	/**
	 * Paths take the form repository/UNID.updaterepository_clientid.xml, so UNID abc and client x
	 * give repository/abc.updaterepository_x.xml.
	 */
	private void updateRepFileList(String repository, String UNID) throws FileNotFoundException, JAXBException {
		repFolder = new File(repository);
		List<Clients.Client> list = ClientsCacheFactory.getInstance().getClient();

		this.repFiles = new File[list.size()];

		for (int i = 0; i < list.size(); i++) {
			String clientid = list.get(i).getClientid();
			this.repFiles[i] = new File(
					repository + File.separator + UNID + ".updaterepository_" + clientid + ".xml");
		}
	}
}
