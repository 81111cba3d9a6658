package org.raltenia.planner.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/** Démarre une fois par JVM le remplaçant du service de distances (stubs/)
 * sur un port libre, et y pointe GoogleDistanceMatrixCalculator */
public class DistanceMatrixStandIn {
	private static Process process = null;

	public static synchronized void start() throws IOException {
		// Synchronized with a null check, so only one stub starts per JVM even when several test
		// classes call start.
		if (process == null) {
			process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
					"stubs/DistanceMatrixStub.java", "0").redirectErrorStream(true).start();
			Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
			String ready = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
			// The first output line ends with the port after its last space. If the process prints
			// nothing, readLine gives null and this throws.
			String port = ready.substring(ready.lastIndexOf(' ') + 1);
			System.setProperty("raltenia.distancematrix.url",
					"http://localhost:" + port + "/maps/api/distancematrix/json");
		}
	}
}
