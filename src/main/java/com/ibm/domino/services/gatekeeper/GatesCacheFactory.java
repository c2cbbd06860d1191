/*
 * Loads and caches one merged Gates tree, built from one gatekeeper XML file per client known to
 * ClientsCacheFactory. getInstance rebuilds the tree when nothing is loaded yet or when
 * isCacheValid finds an update. An update is a newer client repository, repo folder or gatekeeper
 * file than the latest timestamp seen. A rebuild lists the files, unmarshals each one that exists,
 * and appends its companies to the first file's tree. All state is static and shared by every
 * caller.
 */
package com.ibm.domino.services.gatekeeper;

import com.ibm.domino.services.autoupdate.client.Clients;
import com.ibm.domino.services.autoupdate.client.ClientsCacheFactory;
import com.ibm.domino.services.gatekeeper.xml.Gates;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

public class GatesCacheFactory {
	
	private static final Logger logger = Logger
			.getLogger(GatesCacheFactory.class.getName());

	private static volatile Gates prod = null;
	/**
	 * Newest lastModified among the files read in the last rebuild; zero until the first rebuild.
	 */
	private static long repoLatestTimestamp = 0;
	private static File repFolder;
    private static volatile File[] repFiles;
   
	private static boolean bCacheValid=true;
	
	private static final Object LOCK_PR = new Object();
	
	public static final Gates  getInstance(String repoPath) throws JAXBException,
			FileNotFoundException  {
	
		System.out.println("GatesCacheFactory "+repoPath);
		
		if (prod == null || isCacheValid() == false) {
			
			synchronized (LOCK_PR) {
		
				Unmarshaller um = JAXBContextGateFactory.getInstance()
						.createUnmarshaller();

				Gates gates = null;
				
				
				updateRepFileList(repoPath);
				
	
				// Reset before the loop so the value reflects only the files read in this rebuild.
				repoLatestTimestamp = 0;
				
				// Empty only when there are no clients. If files are listed but none exist, each
				// is just logged and prod becomes null.
				if(repFiles.length==0) {
					
					throw new FileNotFoundException("Error: No gatekeeper files found in: " + repoPath);
					
				}
				
				for (File repFile : repFiles) {
	
					if (repFile.isFile()) {
	
						logger.log(Level.FINE,
								"Loading gatekeeper from file - "
										+ repFile .getName() );
						
						Gates iProd = (Gates) um.unmarshal( repFile );
	
						// The first file read becomes the result; later files contribute only
						// their company lists.
						if (gates == null) {
	
							gates = iProd;
	
						} else {
							gates.getCompany().addAll(iProd.getCompany());
						}
	
						long latestTimestamp = repFile .lastModified();
	
						if (latestTimestamp > repoLatestTimestamp) {
	
							repoLatestTimestamp = latestTimestamp;
						}
	
					} else {
	
						logger.log(Level.WARNING, "File not found: " + repoPath +"/"+repFile.getName());
	
					}
				}
				prod = gates;
				setCache(true);
			}
		}
		 
		return prod;
	}

	public static void setCache(boolean isValid) {
		bCacheValid=isValid;
	}

	public static boolean getCache() {
		return bCacheValid;
	}

	public static boolean isCacheValid() {

		// No file list yet counts as invalid, which forces the first rebuild.
		if (repFiles==null || repFiles.length==0){
			return false;
		}
		
		
		boolean result = true;
		
		if (ClientsCacheFactory.isRepoUpdated(repoLatestTimestamp)
			    || isRepoUpdated(repoLatestTimestamp) ) {
				
				result = false;
				setCache(false);
				
			}

		return result;
	}

	private static void updateRepFileList(String repoPath) throws FileNotFoundException, JAXBException {
		repFolder = new File(repoPath);
        
		List<Clients.Client> clients = ClientsCacheFactory.getInstance()
				.getClient();

		File[] files = new File[clients.size()];
		
		// one gatekeeper file per known client
		for (int i=0; i<clients.size(); i++) {
			
			Clients.Client iClient = clients.get(i);
			String clientName= iClient.getClientid();
			
			// For example, client id abc gives repoPath/gatekeeper_abc.xml.
			files[i]=new File(repoPath + File.separator
					+ "gatekeeper_" + clientName + ".xml");
			
			System.out.println("Gatekeeper Client repo files "+i+files[i]);
		
		}
		repFiles = files;
       
	}

	private static boolean isRepoUpdated(long timestamp) {
		
		if (repFolder.lastModified()>timestamp){
			
			return true;
		}
		
		for (File repFile : repFiles) {
			
			if (repFile.isFile() && repFile.lastModified()>timestamp){
			
				return true;
				
			}
		}
		
		return false;
	}
}
