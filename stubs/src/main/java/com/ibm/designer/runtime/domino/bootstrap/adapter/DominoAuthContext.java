// Stand-in for the XPages runtime adapter (LCD): marks a principal that carries Domino authentication.
package com.ibm.designer.runtime.domino.bootstrap.adapter;

public interface DominoAuthContext {
}
