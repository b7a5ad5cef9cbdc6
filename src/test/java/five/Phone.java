package five;

import java.lang.reflect.Method;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts five.Five once per JVM in MicroEmulator's headless host, as HOST.md says,
 * and acts on it as the user does, with the default device's keys and the soft keys' commands.
 */
class Phone {
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;
	static Five five;
	/** The screen shown first. */
	static Alert alert;

	static Five start() {
		if (five == null) {
			Headless.main(new String[] { "--appclassloader", "system", "five.Five" });
			until(() -> current() instanceof Alert);
			alert = (Alert) current();
			five = (Five) MIDletBridge.getCurrentMIDlet();
		}
		return five;
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	static Displayable current() {
		return MIDletBridge.getMIDletAccess() == null ? null : display().getCurrent();
	}

	/**
	 * Dismisses the start alert, or, once no search of the left game runs on, starts a new game as
	 * black through the turn list, as a new MIDlet has its sides, and leaves it; returns the board.
	 */
	static FiveBoard mainList() {
		start();
		FiveBoard b = five.m_canvas.m_board;
		if (current() instanceof Alert)
			display().commandAction(Alert.DISMISS_COMMAND, current());
		else {
			until(() -> b.m_turn == b.m_player);
			five.m_display.setCurrent(five.m_turnlist);
			until(() -> current() == five.m_turnlist);
			choose(0);
			until(() -> five.m_canvas.m_thread != null);
			five.m_display.setCurrent(five.m_mainlist);
		}
		until(() -> current() == five.m_mainlist && five.m_canvas.m_thread == null);
		sleep(100); // the canvas thread's last pass
		return b;
	}

	/** Plays from the main list: side 0 is black, the first hand, and 1 white. */
	static FiveBoard play(int side) {
		mainList();
		open(0, five.m_turnlist);
		choose(side);
		until(() -> five.m_canvas.m_thread != null);
		return five.m_canvas.m_board;
	}

	/** Chooses an item of the current list and waits for the screen it leads to. */
	static void open(int item, Displayable next) {
		choose(item);
		until(() -> current() == next);
	}

	/** Selects an item of the current list and presses the select key. */
	static void choose(int item) {
		((List) current()).setSelectedIndex(item, true);
		key(FIRE);
	}

	/** One press and release, then time for the canvas thread's passes to take it. */
	static void key(int code) {
		display().keyPressed(code);
		display().keyReleased(code);
		sleep(100);
	}

	/** The soft key showing this label on the current screen. */
	static void command(String label) throws Exception {
		Method commands = Displayable.class.getDeclaredMethod("getCommands");
		commands.setAccessible(true);
		for (Object c : (Vector<?>) commands.invoke(current()))
			if (((Command) c).getLabel().equals(label)) {
				display().commandAction((Command) c, current());
				return;
			}
		throw new AssertionError("no " + label + " on " + current());
	}

	static void until(BooleanSupplier done) {
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); sleep(20))
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
