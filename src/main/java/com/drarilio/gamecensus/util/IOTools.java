/*
 * Copies an input stream to an output stream in 256 KB chunks until end of input; any exception
 * ends the copy silently.
 */
package com.drarilio.gamecensus.util;

import java.io.InputStream;
import java.io.OutputStream;

public class IOTools {

	public static void copyStream(InputStream input, OutputStream output) {
		try {
			byte[] buffer = new byte[4096 * 64];
			int n = 0;
			while (-1 != (n = input.read(buffer, 0, buffer.length))) {
				output.write(buffer, 0, n);
			}
		} catch (Exception e) {
		}
	}
}
