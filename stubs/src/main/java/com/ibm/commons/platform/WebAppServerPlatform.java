// Stand-in for IBM Commons: base of the platforms that run inside a web application server
// (the Domino server and the Notes client platforms extend it).
package com.ibm.commons.platform;

import com.ibm.commons.Platform;

public abstract class WebAppServerPlatform extends Platform {
}
