package five;

import static org.junit.Assert.*;

import org.junit.Test;

/** Job 10: the layout that the canvas size picks fits the canvas. */
public class ScreenModeTest {
	/** The mode a canvas of this size takes; each makes a board, so this class has its own JVM. */
	static int modeFor(int width, int height) {
		new FiveCanvas(Phone.start()) {
			public int getWidth() {
				return width;
			}

			public int getHeight() {
				return height;
			}
		};
		return FiveInfo.m_mode;
	}

	@Test
	public void layoutFitsCanvas() {
		assertEquals(FiveInfo.MODE_176X220, modeFor(176, 220));
		assertEquals(FiveInfo.MODE_128X160, modeFor(128, 200));
		assertEquals(FiveInfo.MODE_240X320, modeFor(240, 300));
	}
}
