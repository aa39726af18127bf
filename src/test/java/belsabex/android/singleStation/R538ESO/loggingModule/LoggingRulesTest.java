/*
 * Checks the logging rules through the Logger singleton: stored level numbers map back to their
 * LogLevel, a console logger prints only lines that clear the level filters, and disabling one log
 * type leaves the others enabled. The console test redirects System.err into a buffer and restores
 * it in a finally block, so later tests write to the real stream even if a log call throws.
 */
package belsabex.android.singleStation.R538ESO.loggingModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import belsabex.android.singleStation.R538ESO.RadioTestCase;
import belsabex.android.singleStation.R538ESO.Module.Module;
import belsabex.android.singleStation.R538ESO.Module.ModuleID;

import org.junit.Test;

public class LoggingRulesTest extends RadioTestCase {

	@Test
	public void storedLevelsMapBackAndUnknownOnesBecomeError() {
		// Every level must survive the trip to its stored number and back.
		for (LogLevel level : LogLevel.values()) {
			assertEquals(level, LogLevel.retrieveCorrespondingLogLevel(level.getValue()));
		}
		// Numbers that match no level, here 8 and -1, fall back to kLogLevelError instead of
		// failing.
		assertEquals(LogLevel.kLogLevelError, LogLevel.retrieveCorrespondingLogLevel(8));
		assertEquals(LogLevel.kLogLevelError, LogLevel.retrieveCorrespondingLogLevel(-1));
	}

	@Test
	public void aLineMustPassItsModulesLevelAndTheLoggersLevel() {
		// The console logger is enabled at Debug, and what it prints goes to System.err, which is
		// captured below.
		Logger.getInstance().enableLoggingWithType(LogType.kLogTypeConsole, LogLevel.kLogLevelDebug);
		Module management = new Module(ModuleID.kModuleIDManagement.getValue());
		Module control = new Module(ModuleID.kModuleIDControl.getValue());
		PrintStream stderr = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Autoflush makes each printed line reach the buffer before the buffer is read.
		System.setErr(new PrintStream(out, true));
		try {
			Logger.getInstance().log("debug from control", LogLevel.kLogLevelDebug, control, 0, 0);
			Logger.getInstance().log("verbose from control", LogLevel.kLogLevelVerbose, control, 0, 0);
			Logger.getInstance().log("verbose from management", LogLevel.kLogLevelVerbose, management, 0, 0);
			Logger.getInstance().log("none from management", LogLevel.kLogLevelNone, management, 0, 0);
		} finally {
			System.setErr(stderr);
		}
		String logged = out.toString();
		// Only the Debug line from the control module gets through, while the Verbose lines from
		// either module and the None line are filtered out.
		assertTrue(logged.contains("debug from control"));
		assertFalse(logged.contains("verbose from control"));
		assertFalse(logged.contains("verbose from management"));
		assertFalse(logged.contains("none from management"));
	}

	@Test
	public void disablingATypeRemovesOnlyItsLoggers() {
		Logger.getInstance().enableLoggingWithType(LogType.kLogTypeConsole, LogLevel.kLogLevelInfo);
		Logger.getInstance().enableLoggingWithType(LogType.kLogTypeHttp, LogLevel.kLogLevelInfo);
		// Disabling the console type must not touch the HTTP logger enabled just before it.
		Logger.getInstance().disableLoggingWithType(LogType.kLogTypeConsole);
		assertFalse(Logger.getInstance().loggingTypeEnabled(LogType.kLogTypeConsole));
		assertTrue(Logger.getInstance().loggingTypeEnabled(LogType.kLogTypeHttp));
	}
}
