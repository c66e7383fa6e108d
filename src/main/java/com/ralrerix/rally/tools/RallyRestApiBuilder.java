/*
 * Holds one RallyRestApi client in an eagerly created single instance that is configured for WSAPI
 * v2.0. The server comes from the rally.server system property or the default Rally host, and
 * callers reach the client through getApi().build().
 */
package com.ralrerix.rally.tools;

import com.rallydev.rest.RallyRestApi;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

public class RallyRestApiBuilder {
	
	private RallyRestApi restApi;
	private static RallyRestApiBuilder rallyRestApiBuilder = new RallyRestApiBuilder(); 
	
	private RallyRestApiBuilder(){
		try {
			restApi = new RallyRestApi(
					new URI(System.getProperty("rally.server", "https://rally1.rallydev.com")),
					"YOUR_RALLY_API_KEY");
			restApi.setWsapiVersion("v2.0");
			restApi.setApplicationName("RallyScript");
		} catch (URISyntaxException e) {
			// This runs during static initialization, so a malformed rally.server value surfaces
			// as an ExceptionInInitializerError on the first use of the class.
			throw new IllegalArgumentException("rally.server is not a URI", e);
		}
	}
	
	public RallyRestApi build(){
		return restApi;
	}
	
	public static RallyRestApiBuilder getApi(){
		return rallyRestApiBuilder;
	}
	
	@Override
	protected void finalize(){
		try {
			restApi.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
