package five;

import static five.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** Jobs 5, 6 and 10: the board on the screen, its cursor, and placing the user's stone. */
public class BoardTest {
	@Test
	public void boardIsOnScreen() {
		play(0);
		Image screen = Image.createImage(176, 176);
		int[] pixel = new int[1];
		until(() -> {
			display().paint(screen.getGraphics());
			screen.getRGB(pixel, 0, 1, 17, 25, 1, 1); // inside the board's first cell
			return (pixel[0] & 0xffffff) == 0xdeb05c;
		});
	}

	@Test
	public void directionKeysMoveOnePointAndHoldAtEdges() {
		FiveBoard b = play(0);
		key(LEFT);
		assertEquals(6, b.m_x);
		for (int i = 0; i < 8; i++)
			key(LEFT);
		key(RIGHT);
		assertEquals(1, b.m_x);
		for (int i = 0; i < 8; i++)
			key(DOWN);
		key(UP);
		assertEquals(13, b.m_y);
	}

	@Test
	public void fireAndOkPlaceOnEmptyPointOnly() throws Exception {
		FiveBoard b = play(0);
		key(FIRE);
		assertEquals(FiveBoard.CHESS_BLACK, b.m_map[7][7]);
		until(() -> b.m_turn == b.m_player && b.m_round == 2);
		// the cursor stands on the computer's stone
		int x = b.m_x, y = b.m_y;
		key(FIRE);
		assertEquals(FiveBoard.CHESS_WHITE, b.m_map[y][x]);
		assertEquals(2, b.m_round);
		key(b.m_map[y - 1][x] == 0 ? UP : DOWN);
		int to = b.m_y;
		command("OK");
		until(() -> b.m_map[to][x] == FiveBoard.CHESS_BLACK);
	}

	@Test
	public void tapPlacesAtNearestPoint() {
		FiveBoard b = play(0);
		// the default device's 176x176 canvas takes the 176x220 layout: grid 11, board at (11, 18)
		assertEquals(FiveInfo.MODE_176X220, FiveInfo.m_mode);
		display().pointerPressed(47, 59); // 3 pixels off point (3, 4), drawn at (44, 62)
		until(() -> b.m_map[4][3] == FiveBoard.CHESS_BLACK);
	}
}
