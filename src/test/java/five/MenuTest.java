/*
 * Drives the start alert and the menu lists through Phone's helpers. The Level and Rule checks
 * each confirm an entry, reopen the list to see that entry preselected, and check that Cancel
 * keeps the earlier setting.
 */
package five;

import static five.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.List;

import org.junit.Test;

/** Jobs 1 to 4: the start and the menu lists. */
public class MenuTest {
	/** From the main list, opens an item's list and checks the entry it shows selected. */
	static void openShowing(int item, List list, int selected) {
		open(item, list);
		assertEquals(selected, list.getSelectedIndex());
	}

	/** Moves the selection of the current list to another entry, then leaves it by Cancel. */
	static void cancelAt(int other) throws Exception {
		((List) current()).setSelectedIndex(other, true);
		// Cancel must return to the main list without applying the entry selected just above.
		command("Cancel");
		until(() -> current() == five.m_mainlist);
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
		cancelAt(1);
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
		// Level entry 1 is preselected at start, and confirming entry 2 sets a depth of 8.
		openShowing(1, five.m_levellist, 1);
		open(2, five.m_mainlist);
		assertEquals(8, b.m_deep);

		openShowing(1, five.m_levellist, 2);
		// Entry 2 now shows selected, and cancelling after moving to entry 0 leaves the depth at
		// 8.
		cancelAt(0);
		assertEquals(8, b.m_deep);

		// Confirming entry 0 gives a depth of 0, so the depth follows the confirmed entry.
		open(1, five.m_levellist);
		open(0, five.m_mainlist);
		assertEquals(0, b.m_deep);
	}

	@Test
	public void rulePreselectsAndSetsConstraint() throws Exception {
		FiveBoard b = mainList();
		// Rule entry 0 shows first, and confirming entry 1 turns the rule flag on.
		openShowing(2, five.m_rulelist, 0);
		open(1, five.m_mainlist);
		assertTrue(b.m_No3344);

		openShowing(2, five.m_rulelist, 1);
		cancelAt(0);
		assertTrue(b.m_No3344);

		open(2, five.m_rulelist);
		open(0, five.m_mainlist);
		assertFalse(b.m_No3344);
	}
}
