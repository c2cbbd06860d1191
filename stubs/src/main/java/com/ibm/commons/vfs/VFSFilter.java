// Stand-in for IBM Commons: filters of virtual file system resources.
package com.ibm.commons.vfs;

public class VFSFilter {

	public interface IFilter {
		boolean accept(VFSResource resource);
	}
}
