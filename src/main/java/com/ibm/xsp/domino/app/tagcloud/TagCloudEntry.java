/*
 * One tag of a computed cloud: display name, metadata used for its link, document count, weight
 * and link URL.
 */
package com.ibm.xsp.domino.app.tagcloud;

public class TagCloudEntry {
		
	String name;
	String metaData;
	int count;
	/**
	 * Set by TagCloudContent after construction, scaled from 0 for the lowest count to 10 for the
	 * highest; for counts from 2 to 12, a count of 7 gets weight 5.
	 */
	int weight;
	String url;
	
	public TagCloudEntry(String name, String metaData, int count, String url) {
		this.name = name;
		this.metaData = metaData;
		this.count = count;
		this.url = url;
	}
	
	public String getName() {
		return name;
	}
	
	public String getMetaData() {
		return metaData;
	}
	
	public int getCount() {
		return count;

	}
	public String getCountAsString() {
		return Integer.toString(count);
	}
	
	public int getWeight() {
		return weight;
	}
	
	public String getUrl() {
		return url;

	}
	
}
