// Stand-in for the IBM JVM class com.ibm.crypto.provider.SHA1PRNG, on the JDK's SecureRandom.
package com.ibm.crypto.provider;

import java.security.SecureRandom;

/**
 * SHA1 pseudo-random generator: seed material from the JDK's SecureRandom.
 */
public class SHA1PRNG {

	private final SecureRandom random = new SecureRandom();

	public byte[] engineGenerateSeed(int numBytes) {
		return random.generateSeed(numBytes);
	}
}
