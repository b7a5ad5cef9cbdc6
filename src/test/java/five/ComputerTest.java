/*
 * Checks the computer's replies in the running MIDlet: after the user's first black stone it
 * answers with white, and as black it opens at the centre.
 */
package five;

import static five.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** Job 7: the computer's move. */
public class ComputerTest {
	@Test
	public void computerAnswersUserStone() {
		FiveBoard b = play(0);
		key(FIRE);
		until(() -> b.m_turn == b.m_player && b.m_round == 2);
		// The cursor moves to the computer's stone, so its point holds the white answer.
		assertEquals(FiveBoard.CHESS_WHITE, b.m_map[b.m_y][b.m_x]);
		assertEquals("Your turn", b.m_msg.m_msg);
	}

	@Test
	public void computerOpensAtCentreAsWhite() {
		FiveBoard b = play(1);
		until(() -> b.m_turn == b.m_player && b.m_round == 1);
		assertEquals(FiveBoard.CHESS_BLACK, b.m_map[7][7]);
	}
}
