package five;

import static five.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.List;

import org.junit.Test;

/** Jobs 1 to 4: the start and the menu lists. */
public class MenuTest {
	/** Chooses an item of the current list and waits for the screen it leads to. */
	static void open(int item, List next) {
		choose(item);
		until(() -> current() == next);
	}

	@Test
	public void startShowsAlertThenMainList() throws Exception {
		start();
		assertEquals("Demo version only", alert.getString());
		mainList();
		List main = (List) current();
		assertEquals("Five Chess", main.getTitle());
		assertEquals(3, main.size());
		assertEquals("Play", main.getString(0));
		assertEquals("Level", main.getString(1));
		assertEquals("Rule", main.getString(2));
		main.setSelectedIndex(0, true);
		command("OK");
		until(() -> current() == five.m_turnlist);
		command("Cancel");
		until(() -> current() == five.m_mainlist);
	}

	@Test
	public void playStartsGameWithChosenSide() {
		FiveBoard b = play(0);
		assertEquals(FiveBoard.CHESS_BLACK, b.m_player);
		assertEquals(FiveBoard.CHESS_WHITE, b.m_computer);
		assertEquals(b.m_player, b.m_turn);
		b = play(1);
		assertEquals(FiveBoard.CHESS_WHITE, b.m_player);
		assertEquals(FiveBoard.CHESS_BLACK, b.m_computer);
	}

	@Test
	public void levelPreselectsAndSetsDepth() throws Exception {
		FiveBoard b = mainList();
		open(1, five.m_levellist);
		assertEquals(1, five.m_levellist.getSelectedIndex());
		open(2, five.m_mainlist);
		assertEquals(8, b.m_deep);

		open(1, five.m_levellist);
		assertEquals(2, five.m_levellist.getSelectedIndex());
		five.m_levellist.setSelectedIndex(0, true);
		command("Cancel");
		until(() -> current() == five.m_mainlist);
		assertEquals(8, b.m_deep);

		open(1, five.m_levellist);
		open(0, five.m_mainlist);
		assertEquals(0, b.m_deep);
	}

	@Test
	public void rulePreselectsAndSetsConstraint() throws Exception {
		FiveBoard b = mainList();
		open(2, five.m_rulelist);
		assertEquals(0, five.m_rulelist.getSelectedIndex());
		open(1, five.m_mainlist);
		assertTrue(b.m_No3344);

		open(2, five.m_rulelist);
		assertEquals(1, five.m_rulelist.getSelectedIndex());
		five.m_rulelist.setSelectedIndex(0, true);
		command("Cancel");
		until(() -> current() == five.m_mainlist);
		assertTrue(b.m_No3344);

		open(2, five.m_rulelist);
		open(0, five.m_mainlist);
		assertFalse(b.m_No3344);
	}
}
