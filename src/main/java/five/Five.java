/*
 * Runs a board game played against the computer as a MIDlet. It builds a main menu plus turn,
 * level and rule lists, and sends every command from those lists and from the game canvas through
 * the single commandAction listener. Menu choices write straight into the board held by the
 * canvas: search depth m_deep, rule flag m_No3344 and the player and computer colours. Choosing a
 * colour also resets the board and then shows the canvas. The lists exist only after startApp has
 * run; the sound players are created in the constructor and closed in destroyApp.
 */
package five;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public class Five extends MIDlet implements CommandListener {
	Display m_display;
	FiveCanvas m_canvas;
	List m_mainlist;
	List m_turnlist;
	List m_levellist;
	List m_rulelist;
	private static final Command CMD_EXIT = new Command("Exit", Command.EXIT, 1);
	private static final Command CMD_OK = new Command("OK", Command.OK, 2);
	/**
	 * CMD_CANCEL has the EXIT type, but commandAction compares commands by identity, so Cancel
	 * never triggers the exit branch.
	 */
	private static final Command CMD_CANCEL = new Command("Cancel", Command.EXIT, 3);

	static final int MUSIC_PUT = 0;
	/**
	 * music_file and music_format are parallel arrays indexed by the MUSIC_ constants, so every
	 * file needs a format at the same index.
	 */
	static final String music_file[] = { "/sound_dvi.wav",  };
	static final String music_format[] = { "audio/x-wav",  };
	static final int MUSIC_MAX = music_file.length;
	/**
	 * A slot stays null when its sound fails to load, so playMusic and destroyApp check for null
	 * before use.
	 */
	Player[] music = new Player[MUSIC_MAX];

	public Five() {
		m_display = Display.getDisplay(this);
		m_canvas = new FiveCanvas(this);
		m_canvas.addCommand(CMD_OK);
		m_canvas.addCommand(CMD_EXIT);
		m_canvas.setCommandListener(this);
		
        // A load or realize failure is only logged, and the game runs without that sound.
        for (int i=0; i<MUSIC_MAX; i++) {
            try {
                music[i] = Manager.createPlayer(this.getClass().getResourceAsStream(music_file[i]), music_format[i]);
                music[i].realize();
            }
            catch (IOException ioe) {
                System.out.println("music " + music_file[i] + " load fail");
            }
            catch (MediaException me) {
                System.out.println("music " + music_file[i] + " realize fail");
            }
        }

	}
	
	/**
	 * Each call starts the player on a new thread so the caller does not wait on start(); an index
	 * outside 0..MUSIC_MAX-1 is only logged, e.g. playMusic(1) with one file prints the boundary
	 * message.
	 */
	void playMusic(final int i) {
	    if (0 <= i && i < MUSIC_MAX) {
	        new Thread() {
	            public void run() {
	                try {
	                    if (music[i] != null)
	                        music[i].start();
	                }
	                catch (MediaException me) {
	                    System.out.println("music " + music_file[i] + " play " + i + " fail");
	                }
	            }
	        }.start();
	    }
	    else {
	        System.out.println(" music index out of boundary " + i);
	    }
	}

	public void startApp() {
		Alert alert = new Alert("Demo", "Demo version only", null, AlertType.INFO);
		
		String mainlist[] = { "Play", "Level", "Rule" };
		m_mainlist = new List("Five Chess", Choice.IMPLICIT, mainlist, null);
		m_mainlist.addCommand(CMD_EXIT);
		m_mainlist.addCommand(CMD_OK);
		m_mainlist.setCommandListener(this);
		
		// The main list is made current before the alert, so dismissing the alert returns to the
		// main list.
		m_display.setCurrent(m_mainlist);
		m_display.setCurrent(alert);
		
		String levellist[] = { "Easy", "Normal", "Hard" };
		m_levellist = new List("Select Level", Choice.IMPLICIT, levellist, null);
		m_levellist.addCommand(CMD_CANCEL);
		m_levellist.addCommand(CMD_OK);
		m_levellist.setCommandListener(this);
		
		String rulelist[] = { "No constraint", "First hand constraint" };
		m_rulelist = new List("Change Chess Rule", Choice.IMPLICIT, rulelist, null);
		m_rulelist.addCommand(CMD_CANCEL);
		m_rulelist.addCommand(CMD_OK);
		m_rulelist.setCommandListener(this);
		
		String turnlist[] = { "Black - First hand", "White - Second hand" };
		m_turnlist = new List("Black / White", Choice.IMPLICIT, turnlist, null);
		m_turnlist.addCommand(CMD_CANCEL);
		m_turnlist.addCommand(CMD_OK);
		m_turnlist.setCommandListener(this);
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
		// Clears the screen first, then stops the canvas and closes each loaded player.
		m_display.setCurrent((Displayable) null);
		m_canvas.destroy();
		for (int i = 0; i < MUSIC_MAX; i++)
			if (music[i] != null)
				music[i].close();
	}

	public void commandAction(Command c, Displayable d) {
		if (c == CMD_EXIT) {
			// No return follows, so the branches below still run, but none of them acts on
			// CMD_EXIT.
			destroyApp(false);
			notifyDestroyed();
		}
		if (d.equals(m_canvas)) {
			if (c == CMD_OK) {
				// OK on the canvas is turned into a pending fire key state, so it acts like
				// pressing the fire key.
				m_canvas.pre_keystate = GameCanvas.FIRE_PRESSED;
			}
		}
		else if (d.equals(m_mainlist)) {
			if ((c == List.SELECT_COMMAND) || (c == CMD_OK)) {
				switch (((List) d).getSelectedIndex()) {
				case 0:
					// play
					m_display.setCurrent(m_turnlist);
					break;
				case 1:
					// level
					switch (m_canvas.m_board.m_deep) {
					case 0:
						m_levellist.setSelectedIndex(0, true);
						break;
					case 4:
						m_levellist.setSelectedIndex(1, true);
						break;
					case 8:
						m_levellist.setSelectedIndex(2, true);
						break;
					default:
						break;
					}
					m_display.setCurrent(m_levellist);
					break;
				case 2:
					// rule
					if (m_canvas.m_board.m_No3344)
						m_rulelist.setSelectedIndex(1, true);
					else
						m_rulelist.setSelectedIndex(0, true);
					m_display.setCurrent(m_rulelist);
					break;
				case 3:
					m_display.setCurrent(m_rulelist);
					break;
				default:
					break;
				}
			}
		}
		else if (d.equals(m_turnlist)) {
			if ((c == List.SELECT_COMMAND) || (c == CMD_OK)) {
				// The search thread moves whenever m_turn is the computer's side, so no side has the
				// turn while the sides change; Reset gives it to black.
				m_canvas.m_board.m_turn = 0;
				switch (((List) d).getSelectedIndex()) {
				case 0:
					// Player and computer always take opposite colours. Reset runs after
					// they are set, so the new game uses them.
					m_canvas.m_board.m_player = FiveBoard.CHESS_BLACK;
					m_canvas.m_board.m_computer = FiveBoard.CHESS_WHITE;
					m_canvas.m_board.Reset();
					m_display.setCurrent(m_canvas);
					break;
				case 1:
					m_canvas.m_board.m_player = FiveBoard.CHESS_WHITE;
					m_canvas.m_board.m_computer = FiveBoard.CHESS_BLACK;
					m_canvas.m_board.Reset();
					m_display.setCurrent(m_canvas);
					break;
				default:
					break;
				}
			}
			else if (c == CMD_CANCEL) {
				m_display.setCurrent(m_mainlist);
			}
		}
		else if (d.equals(m_levellist)) {
			if ((c == List.SELECT_COMMAND) || (c == CMD_OK)) {
				switch (((List) d).getSelectedIndex()) {
				// Each level sets the depth that the level menu maps back at the switch above,
				// e.g. Hard stores 8, and then returns to the main list.
				case 0:
					m_canvas.m_board.m_deep = 0;
					m_display.setCurrent(m_mainlist);
					break;
				case 1:
					m_canvas.m_board.m_deep = 4;
					m_display.setCurrent(m_mainlist);
					break;
				case 2:
					m_canvas.m_board.m_deep = 8;
					m_display.setCurrent(m_mainlist);
					break;
				default:
					break;
				}
			}
			else if (c == CMD_CANCEL) {
				// Cancel returns to the main list with the depth unchanged.
				m_display.setCurrent(m_mainlist);
			}
		}
		else if (d.equals(m_rulelist)) {
			if ((c == List.SELECT_COMMAND) || (c == CMD_OK)) {
				switch (((List) d).getSelectedIndex()) {
				case 0:
					// Index 0 clears the rule flag and index 1 sets it, the same mapping the main
					// menu uses to preselect an entry.
					m_canvas.m_board.m_No3344 = false;
					m_display.setCurrent(m_mainlist);
					break;
				case 1:
					m_canvas.m_board.m_No3344 = true;
					m_display.setCurrent(m_mainlist);
					break;
				default:
					break;
				}
			}
			else if (c == CMD_CANCEL) {
				// Cancel leaves the rule flag unchanged.
				m_display.setCurrent(m_mainlist);
			}
		}
	}
}
