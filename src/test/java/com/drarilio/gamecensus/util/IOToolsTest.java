/*
 * Copies 600000 seeded random bytes through IOTools.copyStream and requires the output to match
 * the input byte for byte.
 */
package com.drarilio.gamecensus.util;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;

public class IOToolsTest {

    @Test
    public void copiesAStreamLongerThanItsBuffer() {
        byte[] data = new byte[600000];
        // The fixed seed gives every run the same bytes, so a failure repeats.
        new Random(7).nextBytes(data);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        IOTools.copyStream(new ByteArrayInputStream(data), output);
        assertArrayEquals(data, output.toByteArray());
    }
}
