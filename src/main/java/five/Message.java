package five;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;


/* Class Message
 *
 * A class to handle displaying text in a framed box
 * with a background color. Used for displaying information
 * on the screen for a limited time.
 */

class Message {

	/* Constants for text alignment */
	public static final int TOP		= 1;
	/**
	 * These are bit flags; RIGHT wins over HCENTER and BOTTOM over VCENTER, and TOP or LEFT leave
	 * the point as given.
	 */
	public static final int BOTTOM	= 2;
	public static final int VCENTER	= 4;
	public static final int LEFT	= 8;
	public static final int RIGHT	= 16;
	public static final int HCENTER	= 32;
	
	/* Fields */
	public static final int CHAR_HEIGHT;		// Font vertical height
	public static final int CHAR_WIDTH;			// Font character width
	
	public static Font m_defaultFont = Font.getDefaultFont();
	
	long  	m_tick;					// Remaining display time in ms
	String  m_msg;					// Message text
	int	   	m_x, m_y;				// Offset position of text on screen
	int		m_width;				// Total width of all text
	int		m_color;
	int		m_bgColor;
	long    m_last;

	/* Static block */
	static {
	    CHAR_WIDTH = m_defaultFont.charWidth('S');
		CHAR_HEIGHT = m_defaultFont.getHeight();
	}
		
	/* Constructors */
	public Message() {
		m_tick = 0;
		m_x = m_y = 0;
		m_color = 0xFFF609;
		m_bgColor = 0x000000;
        m_last = -1;
	}
	
	public Message(String msg, int x, int y, long tick, int color, int bgColor, int align) {
		SetMessage(msg, x, y, tick, color, bgColor, align);
		m_last = -1;
	}
	
	
	/* methods */
	
	/* Method: SetMessage
	 *
	 * Sets message and properties
	 *
	 * Arguments:  msg - The message 
	 *             x, y - Screen location to draw text
	 */
		
	public void SetMessage(String msg, int x, int y, long tick, 
							int fgColor, int bgColor, int align) {
		// msg must not be null.
		m_msg   = msg.toString();  				// Set message as String
		m_x     = x;                        // Set X offset
		m_y	    = y;						// Set Y offset
		m_tick  = tick;						// Set total tick time
		m_color = fgColor;					// Set text color
		m_bgColor = bgColor;				// Set text background color
		
		m_width = m_defaultFont.stringWidth(m_msg); // Calculate width
		// The shift uses the box size that paint draws, text width plus 10 by text height plus 8.
		// Example: text 60 wide aligned RIGHT at x 170 gives m_x 100, so the box ends at 170.
		if ((align & RIGHT) != 0) {
			m_x -= m_width + 10;
		} else if ((align & HCENTER) != 0) {
			m_x -= m_width/2 + 5;
		}
		
		if ((align & BOTTOM) != 0) {
			m_y -= CHAR_HEIGHT + 8;
		} else if ((align & VCENTER) != 0) {
			m_y -= CHAR_HEIGHT/2 + 4;
		}
	}

    public void Action() {
        long cur = 0;
        
        // At -1, as the constructors leave it, the first call only records the time
        // and subtracts nothing.
        if(m_last < 0){
            m_last = System.currentTimeMillis();
        }else{
            cur = System.currentTimeMillis() - m_last;
            m_last = System.currentTimeMillis();
        }

        // A tick of 1000000 or more never counts down, so such a message stays until it is
        // replaced. A countdown that overshoots below zero is clamped to zero on the next call.
        if (m_tick < 1000000 && m_tick > 0) {
            m_tick = m_tick - cur;
        } else if (m_tick < 0) {
            m_tick = 0;
        }
    }
	
	/* Method: isTimeOut
	 *
	 * Checks if tick time is 0
	 */
	public boolean isTimeOut() {
		// Zero or less counts as expired, so a new Message with no tick is timed out at once.
		return (m_tick > 0 ? false : true);
	}
	
	/* Method: paint
	 *
	 * Paints the message to the screen
	 */
	public void paint(Graphics g) {
		if(m_tick > 0){
            /* Draw border */
            g.setColor(m_bgColor/ 0x10000, (m_bgColor/ 0x100) % 0x100, m_bgColor% 0x100);
            g.fillRect(m_x, m_y, m_width + 10, CHAR_HEIGHT + 8);
            g.setColor(m_color/ 0x10000, (m_color/ 0x100) % 0x100, m_color% 0x100);
            // The frame sits one pixel inside the filled box, and the text is inset 5 across and 4
            // down.
            g.drawRect(m_x + 1, m_y + 1, m_width + 7, CHAR_HEIGHT + 5);
            //绘制文字
            g.drawString(m_msg, m_x + 5, m_y + 4, Graphics.TOP|Graphics.LEFT);
		}
	}
}
