package com.ralrerix.rally.tools;

import java.nio.file.Paths;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

import rally.RallyStandIn;

/**
 * Starts a fresh Rally stand-in for each test JVM, seeded with stubs/rally-seed.json and the
 * objects the tests name, and points rally.server at it before any tool class loads.
 */
public class RallyStandInListener extends RunListener {
	/**
	 * Static so TestSupport.rally() reaches the one instance shared by the whole run.
	 */
	public static RallyStandIn rally;

	@Override
	public void testRunStarted(Description description) throws Exception {
		rally = new RallyStandIn(0);
		// The seed is loaded before the test objects.
		rally.load(System.getProperty("rally.seed"));
		rally.load(Paths.get(RallyStandInListener.class.getResource("/rally-tests.json").toURI()).toString());
		// Set before any tool class loads, so they read this URL.
		System.setProperty("rally.server", rally.getUrl());
	}

	@Override
	public void testRunFinished(Result result) {
		rally.stop();
	}
}
