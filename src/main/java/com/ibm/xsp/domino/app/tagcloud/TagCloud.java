/*
 * Serializable handle to a tag cloud: only its id is written, and on reading the content is
 * fetched again from TagCloudFactory using the current Notes module. The other methods forward to
 * that TagCloudContent, so the content must first be attached by the two-argument constructor or
 * by readExternal.
 */
package com.ibm.xsp.domino.app.tagcloud;

import com.ibm.domino.xsp.module.nsf.NotesContext;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Externalizable node for TagCloudContent.
 *     
 */

public class TagCloud implements Externalizable {
		
	private String tcId;
	
	/**
	 * Not serialized; rebuilt from tcId in readExternal.
	 */
	private TagCloudContent tcContent;
	
	public TagCloud() {
	}
	
	public TagCloud(String tcId, TagCloudContent tcContent) {
		this.tcId = tcId;
		this.tcContent = tcContent;
	}
	
	/***********************************************************************************
	 * Public Properties
	 ***********************************************************************************/

	// Dump to stdout
	public void dump() {
		tcContent.dump();
	}
	
	public boolean isConstructing() {
		return tcContent.isConstructing();
	}
	
	// Get the tag entry count as a number
	public int getEntryCount() {
		return tcContent.getEntries().length;
	}
	
	// Get the tag entry count as a string
	public String getEntryCountAsString() {
		return Integer.toString(getEntries().length);
	}
	
	public TagCloudEntry[] getEntries() {
		return tcContent.getEntries();
	}
	
	/***********************************************************************************
	 * Externalizable 
	 ***********************************************************************************/

	public void writeExternal(ObjectOutput out) throws IOException {
		// Only the id goes out, and readExternal rebuilds the content from it.
		out.writeUTF(tcId);
	}

	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {
		tcId = in.readUTF();
		
		// Outside a Notes request this is null, and the content is left unset.
		NotesContext nc = NotesContext.getCurrentUnchecked();
		if(nc!=null) {
			tcContent = TagCloudFactory.getTagCloud(nc.getModule(), tcId);
		}
	}
}
