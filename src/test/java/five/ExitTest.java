/*
 * Checks that the Exit command on the board ends the MIDlet and leaves the canvas with no running
 * thread.
 */
package five;

import static five.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 9: Exit ends the MIDlet. */
public class ExitTest {
	@Test
	public void exitOnBoardEndsMidlet() throws Exception {
		play(0);
		command("Exit");
		until(() -> MIDletBridge.getCurrentMIDlet() != five);
		assertNull(five.m_canvas.m_thread);
	}
}
