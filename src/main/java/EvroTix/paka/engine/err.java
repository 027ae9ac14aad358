/*
 * Prints one message line to the standard error stream.
 */
package EvroTix.paka.engine;

public class err {
	public static void out(String message) {
		System.err.println(message);
	}
}
