/*
 * Maps each JUnit test to a DebugJobs method of the same scenario, run inside the platform through
 * EquinoxPlatform.call, which starts the platform on its first use. After all tests, the platform
 * is shut down.
 */
package com.mirozo.manager.debug.core;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/**
 * Jobs 2-7 on the stand-in server, run inside the Eclipse platform (launch manager, breakpoint manager,
 * workspace files and markers); the test code is DebugJobs.
 */
class DebugJobsTest {

	/**
	 * The job name must match a public static method of DebugJobs that takes no arguments;
	 * whatever that method throws, assertion failures included, fails the test here.
	 */
	private static void run(String job) throws Throwable {
		EquinoxPlatform.call(DebugJobs.class.getName(), job);
	}

	/**
	 * After stop the bundle field is null again, so a later test class that calls EquinoxPlatform
	 * starts a new platform.
	 */
	@AfterAll
	static void stop() throws Exception {
		EquinoxPlatform.stop();
	}

	@Test
	void launchStopsAtFirstLine() throws Throwable {
		run("job2LaunchStopsAtFirstLine");
	}

	@Test
	void launchWithoutContextDeletesItsConfiguration() throws Throwable {
		run("launchWithoutContextDeletesItsConfiguration");
	}

	@Test
	void launchFailuresAreErrors() throws Throwable {
		run("launchFailuresAreErrors");
	}

	@Test
	void debugPortOfTheCallersStatement() throws Throwable {
		run("debugPortOfTheCallersStatement");
	}

	@Test
	void stepping() throws Throwable {
		run("job3Stepping");
	}

	@Test
	void stackAndVariables() throws Throwable {
		run("job4StackAndVariables");
	}

	@Test
	void breakpointsChangeWhereItStops() throws Throwable {
		run("job5Breakpoints");
	}

	@Test
	void sourceLookupAndTimeout() throws Throwable {
		run("job6SourceLookupAndTimeout");
	}

	@Test
	void debugFolderOfAConnectionNamedWithASlash() throws Throwable {
		run("debugFolderOfAConnectionNamedWithASlash");
	}

	@Test
	void globalDebugging() throws Throwable {
		run("job7GlobalDebugging");
	}
}
