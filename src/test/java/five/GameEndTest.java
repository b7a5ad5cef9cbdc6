package five;

import static five.FiveBoard.*;
import static five.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.game.GameCanvas;

import org.junit.Test;

/** Job 8: how a game ends, by the rules, and what the user sees of it. */
public class GameEndTest {
	/** Puts n stones of colour c from (x, y) on, a step (dx, dy) apart. */
	static void line(FiveBoard b, char c, int x, int y, int dx, int dy, int n) {
		for (int i = 0; i < n; i++) {
			b.m_map[y + i * dy][x + i * dx] = c;
			b.UpdateRange(x + i * dx, y + i * dy);
		}
	}

	/** Black's open twos across and down that (7, 7) makes two open threes. */
	static void doubleThreeAt77(FiveBoard b) {
		line(b, CHESS_BLACK, 5, 7, 1, 0, 2);
		line(b, CHESS_BLACK, 7, 5, 0, 1, 2);
	}

	/** Black's threes across and down, each closed by white at one end, that (7, 7) makes two fours. */
	static void doubleFourAt77(FiveBoard b) {
		line(b, CHESS_BLACK, 4, 7, 1, 0, 3);
		line(b, CHESS_BLACK, 7, 4, 0, 1, 3);
		b.m_map[7][3] = b.m_map[3][7] = CHESS_WHITE;
	}

	/** Black, the user, plays (x, y) with the fire key. */
	static void blackPlays(FiveBoard b, int x, int y) {
		b.m_x = x;
		b.m_y = y;
		b.ProcessKeyEvent(GameCanvas.FIRE_PRESSED);
	}

	static void assertResult(FiveBoard b, int state, String text) {
		assertEquals(state, b.m_state);
		assertEquals(text, b.m_win.m_msg);
		assertTrue(b.m_win.m_tick > 0);
	}

	@Test
	public void fiveInARowWinsForTheSideThatMadeIt() {
		FiveBoard b = mainList();
		b.Reset();
		line(b, CHESS_BLACK, 3, 7, 1, 0, 4);
		blackPlays(b, 7, 7);
		assertResult(b, STATE_BLACKWIN, "Black win");

		// white, the computer, finds the fifth stone of its own four
		b.Reset();
		line(b, CHESS_WHITE, 3, 9, 1, 1, 4);
		b.m_round = 4;
		b.NextPlayer(b.m_computer);
		until(() -> b.m_state != STATE_PLAYING);
		assertResult(b, STATE_WHITEWIN, "White win");
	}

	@Test
	public void fullBoardIsDraw() {
		FiveBoard b = mainList();
		b.Reset();
		for (int y = 0; y < 15; y++)
			line(b, CHESS_WHITE, 0, y, 1, 0, y < 14 ? 15 : 14);
		blackPlays(b, 14, 14);
		assertResult(b, STATE_GAMEOVER, "DRAW");
	}

	@Test
	public void forbiddenBlackMovesLoseOnlyUnderTheRule() {
		FiveBoard b = mainList();
		b.m_No3344 = true;
		b.Reset();
		doubleThreeAt77(b);
		blackPlays(b, 7, 7);
		assertResult(b, STATE_WHITEWIN, "Black lost");

		b.Reset();
		doubleFourAt77(b);
		blackPlays(b, 7, 7);
		assertResult(b, STATE_WHITEWIN, "Black lost");

		b.Reset(); // overline: six in a row
		line(b, CHESS_BLACK, 2, 7, 1, 0, 3);
		line(b, CHESS_BLACK, 6, 7, 1, 0, 2);
		blackPlays(b, 5, 7);
		assertResult(b, STATE_WHITEWIN, "Black lost");

		b.m_No3344 = false;
		b.Reset();
		doubleThreeAt77(b);
		blackPlays(b, 7, 7);
		assertEquals(STATE_PLAYING, b.m_state);
	}

	@Test
	public void gameAfterWhiteGameStartsEmpty() {
		FiveBoard b = play(1);
		until(() -> b.m_turn == b.m_player && b.m_round == 1);
		line(b, CHESS_WHITE, 3, 9, 1, 0, 4);
		key(DOWN);
		key(DOWN);
		key(FIRE); // (7, 9) makes white's five
		until(() -> current() == five.m_mainlist);
		open(0, five.m_turnlist);
		choose(0);
		sleep(2000);
		for (char[] row : b.m_map)
			assertArrayEquals(new char[15], row);
	}

	@Test
	public void messageMadeWholeShowsForItsTime() {
		start();
		Message m = new Message("DRAW", 0, 0, 3000, 0xffffff, 0, Message.LEFT);
		m.Action();
		assertFalse(m.isTimeOut());
	}

	@Test
	public void resultShowsThenBoardResetsAndMainListReturns() {
		FiveBoard b = play(0);
		b.m_No3344 = true;
		doubleFourAt77(b);
		key(FIRE); // at the cursor's start, (7, 7)
		assertResult(b, STATE_WHITEWIN, "Black lost");
		until(() -> current() == five.m_mainlist);
		assertEquals(STATE_PLAYING, b.m_state);
		assertEquals(0, b.m_map[7][7]);
	}
}
