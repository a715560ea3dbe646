/*
 * Checks the verifier that a ConnectionHolder sets on an HTTPS connection. When a Host header is
 * set, the verifier asks the JVM default verifier about that name; otherwise it asks about the
 * name given. It returns the default verifier's answer.
 */
package com.fentenix.ssl;

import org.junit.Test;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HostHeaderVerifierTest {

    @Test
    public void heldConnectionChecksTheHostHeaderOrElseTheUrlHost() throws Exception {
        final List<String> asked = new ArrayList<>();
        HostnameVerifier original = HttpsURLConnection.getDefaultHostnameVerifier();
        // Records each name it is asked about and refuses only evil.example. ArrayList.add returns
        // true, so the && always reaches the check.
        HttpsURLConnection.setDefaultHostnameVerifier((hostname, session) -> asked.add(hostname)
                && !hostname.equals("evil.example"));
        try {
            // openConnection does not connect, so nothing needs to listen on port 8443.
            HttpsURLConnection connection = (HttpsURLConnection) new URL("https://127.0.0.1:8443/").openConnection();
            new ConnectionHolder(connection);
            HostnameVerifier verifier = connection.getHostnameVerifier();
            assertTrue(verifier.verify("127.0.0.1", null));
            connection.setRequestProperty("Host", "bi.game.example");
            assertTrue(verifier.verify("127.0.0.1", null));
            connection.setRequestProperty("Host", "evil.example");
            assertFalse(verifier.verify("bi.game.example", null));
            assertEquals(Arrays.asList("127.0.0.1", "bi.game.example", "evil.example"), asked);
        } finally {
            // The default is JVM-wide, so it is restored even when an assertion fails.
            HttpsURLConnection.setDefaultHostnameVerifier(original);
        }
    }
}
