package com.fentenix.ssl;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Checks the certificate against the request's "Host" header, or the URL's
 * host when no such header is set, using the default verifier.
 */
final class HostHeaderVerifier implements HostnameVerifier {

	HostHeaderVerifier(ConnectionHolder wrapper) {
		this.wrapper = wrapper;
	}

	private ConnectionHolder wrapper;

	@Override
	public final boolean verify(String hostname, SSLSession sslSession) {
		// The Host request header takes precedence over the hostname argument, so a request sent
		// to an address but carrying a Host name is checked against that name.
		String hostHeader = wrapper.connection.getRequestProperty("Host");
		if (hostHeader == null) {
			hostHeader = wrapper.connection.getURL().getHost();
		}
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(
				hostHeader, sslSession);
	}
}
