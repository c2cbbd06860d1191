// Stand-in for IBM Commons: a kind of profiled block, by its description.
package com.ibm.commons.util.profiler;

public class ProfilerType {

	private final String description;

	public ProfilerType(String description) {
		this.description = description;
	}

	@Override
	public String toString() {
		return description;
	}
}
