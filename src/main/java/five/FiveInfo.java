/*
 * Static layout settings for the board screen, shared through static fields: the screen size a
 * mode targets, the image resource paths for pieces and board, and the piece, board, grid and
 * margin sizes. The static block fills them before any use, and SetSize overwrites them together
 * for one of four mode constants, so readers see the values of whichever mode was set last.
 */
package five;

public class FiveInfo {
    
    final static String MENUNAME = "/menu.txt";
    
    public final static int MODE_176X220 = 0;
    public final static int MODE_128X160 = 1;
    public final static int MODE_128X128 = 2;
    public final static int MODE_240X320 = 3;    
    
    public static int  SCR_WIDTH ;
    public static int  SCR_HEIGHT ; 
    
    /**
     * m_mode starts at MODE_176X220, the same mode whose values the static block assigns.
     */
    public static int m_mode = MODE_176X220;
    
    public static String m_ChessName;
    public static String m_BoardName;
    
    public static int m_ChessSize;
    public static int m_BoardSize;
    public static int m_GridSize;
    public static int m_Margin;
    
    /* Resolution Initialize */
    static { 
    	
    	// These match MODE_176X220 except the margin, which is 11 here and 5 after
    	// SetSize(MODE_176X220).
    	SCR_WIDTH = 176;
        SCR_HEIGHT = 220;         
        m_mode = MODE_176X220;
        m_ChessName = "/chess11.png";
        m_BoardName = "/board_bg.png";
        m_ChessSize = 11;
        m_BoardSize = 176;
        m_GridSize = 11;
        m_Margin = 11;        
    }

    /**
     * A mode matching none of the four constants changes only m_mode; every other field keeps its
     * previous value.
     */
    public static void SetSize(int mode){
        m_mode = mode;    	
        // SCR_WIDTH and SCR_HEIGHT are the screen a mode is drawn for; FiveCanvas compares the
        // real screen's height against them right after each call.
        if(m_mode == MODE_176X220){
            
            SCR_WIDTH = 176; 
            SCR_HEIGHT = 220;
            m_ChessName = "/chess11.png";
            m_BoardName = "/board_bg.png";
            m_ChessSize = 11;
            m_BoardSize = 176;
            m_GridSize = 11;                  
            m_Margin = 5;
            }
        else if(m_mode == MODE_128X160){
            SCR_WIDTH = 128; 
            SCR_HEIGHT = 160; 
            m_ChessName = "/chess7.png";
            m_BoardName = "/board_bg.png";
            m_ChessSize = 7;
            m_BoardSize = 128;
            m_GridSize = 8;
            m_Margin = 7;
           }

        else if(m_mode == MODE_128X128){
            SCR_WIDTH = 128;
            SCR_HEIGHT = 128; 
            m_ChessName = "/chess7.png";
            m_BoardName = "/board_bg.png";
            m_ChessSize = 7;
            // Unlike the other modes, the board here is narrower than the screen it targets: 93
            // against 128.
            m_BoardSize = 93;
            m_GridSize = 6;
            m_Margin = 4;
        } else if(m_mode == MODE_240X320){
            SCR_WIDTH = 240;
            SCR_HEIGHT = 320; 
            m_ChessName = "/chess11.png";
            m_BoardName = "/board_bg.png";
            m_ChessSize = 11;
            m_BoardSize = 240;
            m_GridSize = 16;                  
            m_Margin = 5;
            }                
    }
}
