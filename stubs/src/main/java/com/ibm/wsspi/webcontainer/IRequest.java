// Stand-in for the Expeditor web container's SPI (com.ibm.wsspi.webcontainer): the request a web
// container serves, as the server hands it over (the members its stand-in engine reads).
package com.ibm.wsspi.webcontainer;

public interface IRequest {

	String getMethod();

	String getRequestURI();
}
