package com.fentenix.ssl;

import javax.net.ssl.HttpsURLConnection;

/**
 * Holds an HTTPS connection and installs a HostHeaderVerifier on it, so its certificate is
 * checked against the request's Host header.
 */
public class ConnectionHolder {

	final HttpsURLConnection connection;

	public ConnectionHolder(HttpsURLConnection connection) {
		// The connection is set before the verifier receives this holder, so the verifier can
		// reach it through the holder.
		this.connection = connection;
		connection.setHostnameVerifier(new HostHeaderVerifier(this));
	}
}
