package five;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public class FiveCanvas extends GameCanvas  implements Runnable{
    
	Display  m_display;
     
    private Five m_app;
    
    Thread   m_thread;
    
    FiveBoard    m_board;
    
    int pre_keystate;
	
	public FiveCanvas(Five app) {
		super(false);

		setFullScreenMode(false); 
		pre_keystate = 0;
		
        m_app = app;
        m_display = m_app.m_display;
         
        System.out.println(" width x height = " +  this.getWidth() +" x "+ this.getHeight());

        // Modes are tried from smallest up: each test compares the screen's height against the
        // size the previous SetSize just set, as the title and soft keys take some height from a
        // screen of that size, and its width against the width of the mode it switches to.
        FiveInfo.SetSize(FiveInfo.MODE_128X128);        
        
        if((this.getWidth() >=FiveInfo.SCR_WIDTH) && (this.getHeight() >= FiveInfo.SCR_HEIGHT)){
        	FiveInfo.SetSize(FiveInfo.MODE_128X160);
         }        
        
        if((this.getWidth() >= 176) && (this.getHeight() >= FiveInfo.SCR_HEIGHT)){
        	FiveInfo.SetSize(FiveInfo.MODE_176X220);
         }

        if((this.getWidth() >= 240) && (this.getHeight() >= FiveInfo.SCR_HEIGHT)){
        	FiveInfo.SetSize(FiveInfo.MODE_240X320);
         }

        m_board = new FiveBoard(m_app);
	}


    public void destroy() {
    	hideNotify();
    }
  
    protected void hideNotify() {
        // Clearing m_thread ends run after its current pass, since the loop continues only while
        // m_thread is the running thread.
        m_thread = null;
    }
    
    
    protected void showNotify() {
    	m_thread = new Thread(this);
    	m_thread.start();
    }

    public void paint(Graphics g) {
         super.paint(g);
    }

    public void pointerPressed(int x,int y) {
    	m_board.ProcessPointEvent(x,y,true);
    }

    public void run() {
        Graphics g = getGraphics();
        Thread   me = Thread.currentThread();
        int keystates = 0;        
        
        System.out.println("Touch panel support:" + hasPointerEvents());
        
        while (m_thread == me) {
            // A nonzero pre_keystate is used once in place of the polled keys and then cleared.
            if(pre_keystate != 0){
                keystates = pre_keystate;
                pre_keystate = 0;
            } else {
            	keystates = getKeyStates(); 
            }
            
        	if( m_board.ProcessKeyEvent(keystates) ){
        	    m_board.NextPlayer(m_board.m_computer);
        	    m_board.paint(g);
        	flushGraphics();
        	// STATE_IDLING sends the display back to the main list after this repaint.
        	if(m_board.m_state == FiveBoard.STATE_IDLING){
        		m_app.m_display.setCurrent(m_app.m_mainlist);
        	}
         }
        if( m_board.m_state == FiveBoard.STATE_EXITGAME ){
            System.out.println("exit");
            m_app.destroyApp(false);
            m_app.notifyDestroyed();
        }
        
        // The board is also redrawn on every pass while it is the player's turn or the game is
        // over.
        if((m_board.m_turn == m_board.m_player) || (m_board.m_state >= FiveBoard.STATE_GAMEOVER)){
            m_board.paint(g);
            flushGraphics();
         }
                
        /* 检测信息和胜利效果 */
        m_board.m_msg.Action();
        m_board.m_win.Action();            

        /*
         *	Wait 20 ms between screen flushes.
         */
            
        try { 
        	// The sleep limits the loop to about 50 passes a second; Action measures real elapsed
        	// time, so message countdowns do not depend on it.
        	Thread.sleep(20);	
        } catch (InterruptedException e) { 
        }
        
        if(m_board.m_state != FiveBoard.STATE_PLAYING ){
            // Outside STATE_PLAYING, an expired message resets the board and returns to the main
            // list; a message with no time left counts as expired.
            if(m_board.m_msg.isTimeOut()){
                System.out.println("IS TIMEOUT");
            	m_board.Reset();
            	m_app.m_display.setCurrent(m_app.m_mainlist);
            }
        }
        
        }
        }
}
