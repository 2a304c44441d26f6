package com.pelrolin.noteitquick.trial;

import org.junit.rules.ExternalResource;

import standin.StandInServer;

import static com.pelrolin.noteitquick.trial.TrialTest.finishBackground;
import static com.pelrolin.noteitquick.trial.TrialTest.proxyTo;

/**
 * Each test gets a running stand-in server, while the app's proxy points at a closed port until
 * the test points it at the server; after the test the background work ends and both go.
 */
public class StandIn extends ExternalResource {

	StandInServer server;

	@Override
	protected void before() throws Throwable {
		StandInServer gone = StandInServer.start(0);
		int closedPort = gone.getPort();
		gone.stop();
		server = StandInServer.start(0);
		proxyTo(closedPort);
	}

	@Override
	protected void after() {
		try {
			finishBackground();
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			server.stop();
		}
	}
}
