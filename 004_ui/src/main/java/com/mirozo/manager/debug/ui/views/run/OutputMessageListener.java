package com.mirozo.manager.debug.ui.views.run;

import com.mirozo.manager.debug.core.protocol.IKingbaseEvent;
import com.mirozo.manager.debug.core.protocol.IKingbaseEventListener;
import com.mirozo.manager.debug.core.protocol.KingbaseEvent;
import com.mirozo.manager.debug.core.protocol.KingbaseListenerManager;
import com.mirozo.manager.debug.ui.KingbaseDebugUIPlugin;

import java.io.IOException;

import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.MessageConsole;
import org.eclipse.ui.console.MessageConsoleStream;

/**
 * The debugger's output: listens to the debugger's events and writes its console messages
 * (warnings and errors) to the debug output console.
 */
public class OutputMessageListener implements IKingbaseEventListener {

	/**
	 * Created once per session, by whichever of getConsole or clearConsole runs first.
	 */
	private static MessageConsole console;

	/**
	 * The console is created, added to the console manager and fed by a new listener on first use.
	 */
	static synchronized MessageConsole getConsole() {
		// The listener is registered only together with the console, so there is one listener
		// however often this runs.
		if (console == null) {
			console = new MessageConsole("Debug Output", null); //$NON-NLS-1$
			ConsolePlugin.getDefault().getConsoleManager().addConsoles(new IConsole[] { console });
			KingbaseListenerManager.INSTANCE.addKingbaseEventListener(new OutputMessageListener());
		}
		return console;
	}

	public static void clearConsole() {
		getConsole().clearConsole();
	}

	@Override
	public void handleEvent(IKingbaseEvent event) {
		// Only console events are written. Every other event is ignored.
		if (!(event instanceof KingbaseEvent) || ((KingbaseEvent) event).event != IKingbaseEvent.EVENT_CONSOLE) {
			return;
		}
		KingbaseEvent message = (KingbaseEvent) event;
		// The level arrives as text in fName. Any level other than ERROR, including an unknown
		// one, prints as WARNING.
		boolean error = String.valueOf(IKingbaseEvent.EVENT_CONSOLE_LEVEL.ERROR).equals(message.fName);
		// Each message gets its own stream, closed after its line.
		try (MessageConsoleStream out = getConsole().newMessageStream()) {
			out.println((error ? "ERROR: " : "WARNING: ") + message.fMessage); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (IOException e) {
			KingbaseDebugUIPlugin.log(e);
		}
	}
}
