/*
 * Holder whose tc field TagCloudContent.refresh sets to each new content, possibly from a
 * background task.
 */
package com.ibm.xsp.domino.app.tagcloud;

public class TagCloudContainer {
	TagCloudContent tc;
}
