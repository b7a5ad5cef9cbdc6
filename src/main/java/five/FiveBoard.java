/*
 * Runs a 15x15 five-in-a-row game between a human playing black and the computer playing white.
 * Key and pointer input become cursor moves and stone placement, paint() draws the board, and a
 * worker thread searches for the computer's reply. Both threads share m_map, m_turn, m_state and
 * the cursor m_x/m_y. A human stone is placed by ProcessKeyEvent, while run() spins until m_turn
 * equals m_computer and then calls RunAI on a copy of the board. Score rates a point along four
 * line directions, and its mode-2 result feeds GameOver, which sets the end state and result
 * message.
 */
package five;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * Its run() method is the computer's loop; the constructor starts it on m_thread, so the fields
 * run() reads are shared with the thread that handles input and painting.
 */
public class FiveBoard implements Runnable {
    /**
     * @param x
     * @param y
     *            刷新一下真实的计算范围
     */
    public void UpdateRange(int x, int y) {
        // Widens the bounding box of played points to include (x, y); Reset sets the minimums to
        // 15 and the maximums to -1, so the first call sets all four edges, e.g. (7,7) gives a
        // 7..7 box on both axes.
        if(m_minx > x) {
            m_minx = x;
        }
        if(m_miny > y) {
            m_miny = y;
        }
        if(m_maxx < x) {
            m_maxx = x;
        }
        if(m_maxy < y) {
            m_maxy = y;
        }
    }

    static final char CHESS_BLACK = 1; // 人
    static final char CHESS_WHITE = 2; // 机器
    /**
     * Board indexed as [y][x]; 0 is empty, otherwise CHESS_BLACK or CHESS_WHITE.
     */
    char m_map[][] = new char[ 15][ 15];
    /**
     * Value of an unblocked line, indexed by how many of the role's stones Score counted on one
     * direction; index 5 and above is five or longer.
     */
    int m_point[]= { 0, 1, 7, 20, 1000, 4000, 4000, 4000, 4000, 4000, 4000 };
    /**
     * Value of a line blocked at one end or holding a gap, with the same indexing as m_point; also
     * used in defensive mode for a five with a blocked end.
     */
    int m_bpoint[] = { 0, 1, 3, 10, 50, 3000, 4000, 4000, 4000, 4000, 4000 };
    /**
     * How many candidate moves RunAI keeps at each search level, indexed by m_deep - deep, so the
     * top level keeps 6 and levels 3 and 4 keep 2.
     */
    int m_range[] = { 6, 3, 3, 2, 2, 1, 1, 1, 1, 1, 1 , 1}; // 每一层选中多少个点继续递归计算
    /**
     * Step vectors for the four directions Score scans, taken as (m_mx[k], m_my[k]): (1,0), (0,1),
     * (1,1) and (1,-1).
     */
    int m_my[] = { 0, 1, 1, -1 };
    int m_mx[] = { 1, 0, 1, 1 };
    static Image m_imgChess;
    static Sprite m_sprChess;
    static Image m_imgBoard;
    static Sprite m_sprBoard;
    static TiledLayer m_bgBoard;
    static Random m_random = new Random();
    Thread m_thread;
    Message m_msg = new Message();
    Message m_win = new Message();
    int m_state, m_x, m_y, m_deep;
    /**
     * Volatile because run() polls and writes m_turn on the worker thread while ProcessKeyEvent
     * reads it on the input thread.
     */
    volatile char m_turn, m_player, m_computer;
    /**
     * m_round counts stones placed since Reset by either side; RunAI uses it to open at the centre
     * and to limit search depth early on.
     */
    int m_last, m_round;
    /**
     * m_lock keeps the cursor still until no key bit is set, so a held key moves it one point;
     * m_No3344 switches on black's forbidden-move rules in Score.
     */
    boolean m_lock, m_No3344;
    int m_minx, m_miny, m_maxx, m_maxy;
    Five m_app;
    /**
     * GameOver moves PLAYING to GAMEOVER, then to BLACKWIN or WHITEWIN when a side has won;
     * ProcessKeyEvent can then move a finished game to EXITGAME or IDLING.
     */
    static final int STATE_PLAYING = 1;
    static final int STATE_GAMEOVER = 2;
    static final int STATE_BLACKWIN = 20;
    static final int STATE_WHITEWIN = 30;
    static final int STATE_EXITGAME = 40;
    static final int STATE_IDLING = 99;

    /**
     * Loads the shared images on first use, resets the board, makes the human black and the
     * computer white, and starts the worker thread.
     */
    public FiveBoard( Five app) {
        m_app = app;
        for( int y = 0; y < 15; ++y) {
            for( int x = 0; x < 15; ++x) {
                m_map[ y][ x] = 0;
            }
        }

        // Images and sprites are static, so only the first FiveBoard loads them and later boards
        // reuse them.
        if( m_imgChess == null) {
            // 读入那些图片
            try {
                m_imgChess = Image.createImage( FiveInfo.m_ChessName);
                m_imgBoard = Image.createImage( FiveInfo.m_BoardName);
            } catch( IOException ioe) {
                while( true) {}
            }

            // 生成子精灵
            m_sprChess = new Sprite( m_imgChess, FiveInfo.m_ChessSize, FiveInfo.m_ChessSize);

            // 生成层精灵
            m_bgBoard = new TiledLayer( 16, 16, m_imgBoard, 30, 30);
        }

        // 重置
        Reset();

        m_state = STATE_PLAYING;
        m_player = CHESS_BLACK;
        m_computer = CHESS_WHITE;
        m_thread = new Thread( this);
        m_thread.start();
        m_deep = 4;
        m_No3344 = false;
        // Seeding from the clock makes the small random term in RunAI's scores differ between
        // runs.
        m_random.setSeed( System.currentTimeMillis());
    }

    /**
     * Starts a new game: cursor at the centre, empty board and bounding box, black to move, and
     * the result message's m_tick cleared for the end-of-game checks in ProcessKeyEvent.
     */
    public void Reset() {
        m_x = 7;
        m_y = 7;
        m_last = 0;
        m_lock = false;
        m_round = 0;
        m_maxx = -1;
        m_maxy = -1;
        m_minx = 15;
        m_miny = 15;
        for( int y = 0; y < 15; ++y) {
            for( int x = 0; x < 15; ++x) {
                m_map[ y][ x] = 0;
            }
        }
        m_turn = CHESS_BLACK;
        m_state = STATE_PLAYING;
        // 清空状态
        m_win.m_tick = 0;
    }

    /**
     * Converts a screen position to the nearest intersection: subtracting the board's top-left and
     * adding half a grid before integer division rounds to the closest line, so with a grid of 20,
     * offsets 49 and 50 from the board edge give columns 2 and 3. Inside the board it moves the
     * cursor and, on press, sets the canvas's pre_keystate to FIRE_PRESSED; outside it returns
     * false.
     */
    public boolean ProcessPointEvent(int x, int y,boolean isPressed ){
        // x, y is the position in screen
        // 如果坐标在合理范围内
        // set position
        int tmpX = (x - (FiveInfo.SCR_WIDTH-FiveInfo.m_GridSize*14)/2 + (FiveInfo.m_GridSize/2  ) )/FiveInfo.m_GridSize;
        // The vertical origin matches paint(), which centres the board in the screen height less
        // 30 pixels.
        int tmpY = (y - (FiveInfo.SCR_HEIGHT-FiveInfo.m_GridSize*14-30)/2 + (FiveInfo.m_GridSize/2 ) )/FiveInfo.m_GridSize;
        if(tmpX>=0&&tmpX<15&&tmpY>=0&&tmpY<15){
            if(m_x!=tmpX||m_y!=tmpY){
                m_x = tmpX; 
                m_y = tmpY;
            }
            if (isPressed) {
                m_app.m_canvas.pre_keystate = GameCanvas.FIRE_PRESSED;
            }
            return true;
            
        }else{
            return false;
        }
    
    }
    
    /**
     * Acts only on the human's turn; returns true when a stone was placed or the game went idle,
     * false otherwise.
     */
    public boolean ProcessKeyEvent( int keystates) {
        if( m_turn != m_player) // 如果当前不由本方走子，直接返回
            return false;

        // 处理下子消息
        if( ( keystates & GameCanvas.DOWN_PRESSED ) != 0) {
            // 不锁定，则移动位置
            if( ! m_lock)
                m_y++;
            // Locking after the move makes a held key move the cursor only once.
            m_lock = true; // 锁定键盘，一次只能使用一个操作
            m_msg.m_tick = 0; // 清空消息时间
        } else if( ( keystates & GameCanvas.UP_PRESSED ) != 0) {
            if( ! m_lock)
                m_y--;
            m_lock = true;
            m_msg.m_tick = 0;
        } else if( ( keystates & GameCanvas.RIGHT_PRESSED ) != 0) {
            if( ! m_lock)
                m_x++;
            m_lock = true;
            m_msg.m_tick = 0;
        } else if( ( keystates & GameCanvas.LEFT_PRESSED ) != 0) {
            if( ! m_lock)
                m_x--;
            m_lock = true;
            m_msg.m_tick = 0;
        } else if( ( keystates & GameCanvas.FIRE_PRESSED) != 0) {
            // Places a stone only on an empty point while playing; otherwise FIRE is used to leave
            // a finished game.
            if( m_map[ m_y][ m_x] == 0 && m_state == STATE_PLAYING) {
                // 先设置音乐
                m_app.playMusic(Five.MUSIC_PUT);
                m_map[ m_y][ m_x] = m_player;
                // Score runs in mode 2 while m_turn is still the human's colour, which GameOver
                // reads to name the winner; a result of 0 leaves the game running.
                GameOver( Score( m_turn, m_x, m_y, 2, m_map)); // 判断是否获胜了
                m_round++;
                //刷新一下真实的计算范围
                UpdateRange( m_x, m_y);
                return true;
            } else {
                // 结果显示足够久后，进入空闲状态
                if( m_win.m_tick > 10000) {
                    // Once the result message's m_tick passes 10000, FIRE puts the board into
                    // STATE_IDLING.
                    m_state = STATE_IDLING;
                    return true;
                }
                m_msg.m_tick = 0; // 清空消息时间
            }
        } else if( ( keystates & GameCanvas.DOWN_PRESSED ) == 0
                   && ( keystates & GameCanvas.UP_PRESSED ) == 0
                   && ( keystates & GameCanvas.RIGHT_PRESSED ) == 0
                   && ( keystates & GameCanvas.LEFT_PRESSED ) == 0) {
            // 解锁键盘
            m_lock = false;
        }

        // 处理光标超出边界的情况
        if( m_x >= 15)
            m_x = 15 - 1;
        // Keeps the cursor on the board after a move.
        if( m_x < 0)
            m_x = 0;
        if( m_y >= 15)
            m_y = 15 - 1;
        if( m_y < 0)
            m_y = 0;

        // 游戏结束后任何按键，显示结果并退出
        if( (keystates != 0 )
            && m_state != STATE_PLAYING && ( m_win.m_tick < 1000 || m_win.m_tick == 1000000)) {
            // Runs on any key after the game ends, while m_win.m_tick is under 1000 or exactly the
            // 1000000 duration set below; a draw leaves msg empty and both colours 0.
            String msg = "";
            m_msg.m_tick = 0; // 清空消息时间
            int bc = 0, sc = 0;
            if( m_state == STATE_BLACKWIN) {
                msg = "Black WIN";
                sc = 0xffffff;
                bc = 0;
            } else if( m_state == STATE_WHITEWIN) {
                msg = "White WIN";
                bc = 0xffffff;
                sc = 0;
            }

            int anchor = 0;
            //在哪边显示结果
            int x = 0;
            // The result goes to the left edge when the cursor is in column 8 or higher, otherwise
            // to the right edge.
            if(m_x > 7 ){
                x = 0;
                anchor |= Message.LEFT;
            }else {
                x = FiveInfo.SCR_WIDTH;
                anchor |= Message.RIGHT;
            }
            m_win.SetMessage( msg, x, 0, 1000000, sc, bc, anchor);
            m_state = STATE_EXITGAME;
            System.out.println("state is STATE_EXITGAME");
        }

        return false;
    }
    /**
     * Draws only the corners of a width x height box: the outer third of each edge at each corner,
     * leaving the middle third blank.
     */
    void paint_cursor(Graphics g, int xs, int ys, int width, int height)
    {
        g.drawLine(xs, ys, xs+width/3, ys);
        g.drawLine(xs, ys+height, xs+width/3, ys+height);
        g.drawLine(xs+width*2/3, ys, xs+width, ys);
        g.drawLine(xs+width*2/3, ys+height, xs+width, ys+height);

        g.drawLine(xs, ys, xs, ys+height/3);
        g.drawLine(xs+width, ys, xs+width, ys+height/3);
        g.drawLine(xs, ys+height*2/3, xs, ys+height);
        g.drawLine(xs+width, ys+height*2/3, xs+width, ys+height);
    }
    // 界绘
    public void paint( Graphics g) {
        // Board origin (xs, ys): centred horizontally, and vertically within the screen height
        // less 30 pixels; intersection (x, y) sits at xs + x*grid, ys + y*grid.
        int boardsize  = FiveInfo.m_GridSize*14;
        int xs = (FiveInfo.SCR_WIDTH - boardsize)/2;
        int ys = (FiveInfo.SCR_HEIGHT - boardsize -30)/2;
        if( m_imgBoard == null || m_imgChess == null)
            return;
        // clear previous screen
        g.setColor( 0x000000);
        g.fillRect( 0, 0, FiveInfo.SCR_WIDTH, FiveInfo.SCR_HEIGHT);

        // Paints the tiled background clipped to the board plus m_Margin on every side, then
        // restores the full-screen clip.
        m_bgBoard.fillCells( 0, 0, 16, 16, 1);
        g.setClip( xs - FiveInfo.m_Margin,  ys - FiveInfo.m_Margin, boardsize + 2 * FiveInfo.m_Margin, boardsize + 2 * FiveInfo.m_Margin);
        m_bgBoard.paint( g);
        g.setClip( 0, 0, FiveInfo.SCR_WIDTH, FiveInfo.SCR_HEIGHT);

        // Fifteen lines each way, each with a grey line one pixel below or right of the black one.
        for( int i = 0; i < 15; ++i) {
            g.setColor( 0x999999);
            g.drawLine( xs, ys + i * FiveInfo.m_GridSize + 1
                        , xs + boardsize, ys + i * FiveInfo.m_GridSize + 1);
            g.setColor( 0x000000);
            g.drawLine( xs, ys + i * FiveInfo.m_GridSize
                        , xs + boardsize, ys + i * FiveInfo.m_GridSize);
            g.setColor( 0x999999);
            g.drawLine( xs + i * FiveInfo.m_GridSize + 1, ys, xs + i * FiveInfo.m_GridSize + 1, ys + boardsize);
            g.setColor( 0x000000);
            g.drawLine( xs + i*FiveInfo.m_GridSize, ys , xs + i * FiveInfo.m_GridSize, ys + boardsize);
        }
        // 画边框
        g.setColor( 0xffffff);
        g.drawRect( xs + 1,ys + 1, FiveInfo.m_GridSize * 14,FiveInfo.m_GridSize * 14);
        g.setColor(0x000000);
        g.drawRect( xs ,ys , FiveInfo.m_GridSize * 14, FiveInfo.m_GridSize * 14);
        
        // 画子
        for( int y = 0; y < 15; ++y)
            for( int x = 0; x < 15; ++x)
                if( m_map[ y][ x] == CHESS_BLACK) {
                    // Frame 0 is black and frame 1 white; each stone is centred on its
                    // intersection by subtracting half the stone size.
                    m_sprChess.setFrame( 0);
                    m_sprChess.setPosition (xs + x * FiveInfo.m_GridSize - FiveInfo.m_ChessSize / 2, ys + y * FiveInfo.m_GridSize - FiveInfo.m_ChessSize / 2);
                    m_sprChess.paint( g);
                } else if( m_map[ y][ x] == CHESS_WHITE) {
                    m_sprChess.setFrame( 1);
                    m_sprChess.setPosition( xs + x * FiveInfo.m_GridSize - FiveInfo.m_ChessSize / 2, ys + y * FiveInfo.m_GridSize - FiveInfo.m_ChessSize/2);
                    m_sprChess.paint( g);
                }

        // 画光标
        int x = xs + m_x * FiveInfo.m_GridSize - FiveInfo.m_ChessSize/2;
        int y = ys + m_y * FiveInfo.m_GridSize - FiveInfo.m_ChessSize/2;
        // The cursor is drawn four times in red, offset one pixel diagonally, then in yellow on
        // top, giving it a red outline.
        g.setColor(0xff0000);
        paint_cursor(g,x+1,y+1,FiveInfo.m_ChessSize,FiveInfo.m_ChessSize);
        paint_cursor(g,x-1,y+1,FiveInfo.m_ChessSize,FiveInfo.m_ChessSize);
        paint_cursor(g,x-1,y-1,FiveInfo.m_ChessSize,FiveInfo.m_ChessSize);
        paint_cursor(g,x+1,y-1,FiveInfo.m_ChessSize,FiveInfo.m_ChessSize);
        g.setColor(0xffff00);
        paint_cursor(g,x,y,FiveInfo.m_ChessSize,FiveInfo.m_ChessSize);

        // 显示消息
        m_msg.paint( g);

        // 显示结果
        m_win.paint( g);
    }

    // 是否在棋盘内,true 在.false 不在
    public boolean Inside( int x, int y) {
        if( x < 0 || y < 0 || x >= 15 || y >= 15)
            return false;
        return true;
    }

    // 价值判断
    // int x, int y 为当前点坐标
    // mode = 0 进攻估值，用于计算机计算
    // mode = 1 防守估值，用于计算机计算
    // mode = 2 胜负判断: 5 为连五, -22 为和棋, 负值为黑方禁手
    public int Score( char role, int x, int y, int mode, char map[][]) {
        // Each direction gets one decimal digit in count (role stones on the line, centre
        // included), closeType (ends blocked by edge or other stone), full_count (gaps) and
        // bopenType (open points met in defensive mode); direction 0 ends in the thousands digit,
        // so count 3111 means 3 horizontally and 1 in each other direction.
        int count = 0, full_count = 0;
        int closeType = 0, bopenType = 0;
        int totalcount = 0;

        // 棋盘已满则为和棋
        int y1;
        // If no row has an empty point the board is full, and -22 reports a draw before any line
        // is read.
        for( y1 = 0; y1 < 15; ++y1) {
            int x1;
            for( x1 = 0; x1 < 15 && map[ y1][ x1] != 0; ++x1) {}
            if( x1 < 15)
                break;
        }
        if( y1 >= 15) {
            System.out.println( "DRAW!");
            return -22;
        }

        // 四个方向分别统计，每个方向占十进制的一位
        for( int k1 = 0; k1 < 4; ++k1) {
            count *= 10;
            closeType *= 10;
            full_count *= 10;
            bopenType *= 10;
            if( map[ y][ x] == role) count++;
            else if( map[ y][ x] != 0) closeType++;

            boolean is_space = false;
            int tmpSpace = 0;
            // Walks up to six points forward: it may skip one empty point next to the centre, then
            // counts a run of role stones, and stops at an empty after a stone, a second empty, an
            // edge or another stone, the last two adding a blocked end.
            for( int k2 = 1; k2 <= 6; ++k2) { // 当前点另两边也扫描一番
                if( ! Inside(x + m_mx[ k1] * k2, y + m_my[ k1] * k2)) {
                    closeType++; // 不走入边界
                    break;
                }
                if( map[ y + m_my[ k1] * k2] [x + m_mx[ k1] * k2] == role) {
                    count++;
                    // A gap only counts once a stone follows it, so a trailing empty point adds
                    // nothing.
                    full_count += tmpSpace;
                    tmpSpace = 0;
                    is_space = true;
                }
                // 遇子后，尾部连续为空的才考虑
                else if( map[ y + m_my[ k1] * k2] [x + m_mx[ k1] * k2] == 0) {
                    if( is_space || tmpSpace > 0)
                        break;
                    tmpSpace++;
                    // In defensive mode, counts empty points met while this direction still holds
                    // only one stone.
                    if( count % 10 == 1 && mode == 1)
                        bopenType++;
                } else {
                    closeType++;
                    break;
                }
            }

            // 再走另一头
            is_space = false;
            tmpSpace = 0;
            // Walks the other way by the same rules, but also stops at an empty point if the
            // forward walk already used the line's single gap.
            for( int k2 = -1; k2 >= -6; --k2) {
                if( ! Inside( x + m_mx[ k1] * k2, y + m_my[ k1] * k2)) {
                    closeType++; // 不走入边界
                    break;
                }
                if( map[ y + m_my[ k1] * k2][ x + m_mx[ k1] * k2] == role) {
                    count++;
                    full_count += tmpSpace;
                    tmpSpace = 0;
                    is_space = true;
                } else if( map[ y + m_my[ k1] * k2][ x + m_mx[ k1] * k2] == 0) {
                    if( full_count % 10 > 0 || tmpSpace > 0 || is_space)
                        break;
                    tmpSpace++;
                    if( count % 10 == 1 && mode == 1)
                        bopenType++;
                } else {
                    closeType++;
                    break;
                }
            }
        }
        // Reads digits from the lowest up, so directions are judged from 3 down to 0; each pass
        // ends by dividing all four counters by 10.
        int three = 0, four = 0;
        for( int k1 = 0; k1 < 4; ++k1) {
            // 禁手时黑方长连
            if( count % 10 > 5 && full_count % 10 == 0 && role == CHESS_BLACK && m_No3344 == true) {
                if( mode != 2)
                    return - 5000;
                else
                    return -6;
            }

            // 连五
            if( count % 10 == 5) {
                // A gapless five wins in mode 2; in mode 0 it scores m_point[5], and in mode 1 it
                // scores m_bpoint[5] with a blocked end and no gap, else 500.
                if( (full_count % 10 == 0) && mode == 2) {
                    return 5;
                }
                // 两个方向都走的通
                if( full_count % 10 == 0 && mode == 0) {
                    totalcount += m_point[ count % 10];
                }
                else if( mode == 1 && closeType % 10 >= 1 && full_count % 10 == 0) {
                    totalcount += m_bpoint[ count % 10];
                }
                else if( mode == 1) {
                    totalcount += 500;
                }
            } else if( closeType % 10 < 2) {
                // 一头被堵或中间有空，按眠型计分
                if( closeType % 10 == 1 || ( count % 10 == 4 && full_count % 10 != 0)) {
                    // With at most one blocked end: one blocked end, or four with a gap, scores
                    // from m_bpoint, an open line from m_point; mode 1 skips the score if
                    // bopenType is set, and both ends blocked adds nothing. Example: stones at
                    // columns 5 to 7 with 4, 8 and 9 empty, scored at 7 horizontally, give count
                    // 3, no gap, no block, so m_point[3] = 20 and one open three.
                    if( bopenType % 10 == 0 || mode == 0)
                        totalcount += m_bpoint[ count % 10];
                } else if( bopenType % 10 == 0 || mode == 0) {
                    totalcount += m_point[ count % 10];
                }

                // 活三计数
                if( closeType % 10 == 0 && count % 10 == 3) three++;

                // 冲四计数
                if( (closeType % 10 == 1 || full_count % 10 == 1) && count % 10 == 4) {
                    // A four with one blocked end or a gap counts toward four, and a gap adds 5
                    // more.
                    four++;
                    if( full_count % 10 == 1)
                        totalcount += 5;
                }
            }

            count /= 10;
            closeType /= 10;
            full_count /= 10;
            bopenType /= 10;
        }

        // Two open threes, or below two fours, are forbidden for black when m_No3344 is set (-33
        // or -44 in mode 2, -5000 otherwise); otherwise each adds 300.
        if( three >= 2) {
            if(m_No3344  && mode == 2 && role == CHESS_BLACK)
                return -33;
            else if(m_No3344  && role == CHESS_BLACK)
                return -5000;
            else
                totalcount += 300;
        }
        if( four >= 2) {
            if(m_No3344 && mode == 2 && role == CHESS_BLACK)
                return -44;
            else if(m_No3344 && role == CHESS_BLACK)
                return -5000;
            else
                totalcount += 300;
        }

        // An open three together with a four adds 700.
        if( three >= 1 && four >= 1) {
            totalcount += 700;
        }

        // In mode 2, reaching here returns 0, meaning play continues.
        if( mode != 2)
            return totalcount;
        return 0;
    }

    // 前后左右斜都检查一下
    public boolean NearBy( int x, int y) {
        // Checks the real board m_map, not the map passed to RunAI, for a stone within two points
        // on both axes of (x, y); negative starts are clamped to 0.
        for( int k1 = y - 2; k1 <= y + 2 && k1 < 15; ++k1) {
            if( k1 < 0)
                k1 = 0;
            for( int k2 = x - 2; k2 <= x + 2 && k2 < 15; ++k2) {
                // 偏移到左上角了
                if( k2 < 0)
                    k2 = 0;
                // 当前点为非空，
                if( m_map[ k1][ k2] != 0)
                    return true;
            }
        }
        return false;
    }

    // 计算机计算的核心
    private int RunAI( int deep, char map[][]) {
        // tmpBestX[k] holds a candidate's x in [0] and y in [1], -1 marking an unused slot; only
        // the first m_range[level] slots are used.
        int tmpBestX[][] = new int[ 10][ 2];
        int tmpBestScore[] = new int[ 10];
        int tmpscore;

        // 第一步下在中心
        if( m_round == 0) {
            // With no stones played, the computer opens at the centre without searching.
            m_x = 7;
            m_y = 7;
            //刷新一下真实的计算范围
            UpdateRange( m_x, m_y);
            return 0;
        } else {
            for( int i = 0; i < 10; ++i) {
                tmpBestX[ i][ 0] = -1;
                tmpBestX[ i][ 1] = -1;
                tmpBestScore[ i] = 0;
            }
        }
        // 一枚硬币的两面
        char role;
        // At level m_deep - deep, even levels place the computer's stone and odd ones the human's.
        if( ( m_deep - deep) % 2 == 0)
            role = m_computer;
        else
            role = m_player;
        // 以下代码是计算真正价值的地方
        for( int y = m_miny - ( m_deep - deep) - 2; y < m_maxy + ( m_deep - deep) + 2; ++y) {
            // Scans the bounding box widened by level + 2 at the low end and level + 1 at the high
            // end, clamped to the board; at the top level with one stone at (7,7) that is rows and
            // columns 5 to 8.
            if( y < 0)
                y = 0;
            if( y >= 15)
                break;
            for( int x = m_minx - ( m_deep - deep) - 2; x < m_maxx + ( m_deep - deep) + 2; ++x) {
                if( x < 0)
                    x = 0;
                if( x >= 15)
                    break;
                // 并没有与任一棋子紧靠
                if( map[ y][ x] != 0 || ! NearBy( x, y))
                    continue;

                if( map[ y][ x] != 0)
                    continue;

                // 优先计算子的价值
                map[ y][ x] = role;
                // Attack value is the role's stone scored in mode 0; defence value is the
                // opponent's stone on the same point in mode 1, so a point blocking a strong enemy
                // line also rates high.
                tmpscore = Score( role, x, y, 0, map);
                map[ y][ x] = (char)(3 - role);
                tmpscore += Score( (char)(3 - role), x, y, 1, map);

                // 每次的进攻防守给点最初的随机性
                tmpscore += m_random.nextInt() % 3;

                // nextInt() % 3 adds -2 to 2; human-level scores are negated so the lowest value
                // is best there.
                if( role == m_player)
                    tmpscore = - tmpscore;

                // Clearing the point leaves map unchanged for the next candidate.
                map[ y][ x] = 0;

                // Puts the candidate in the first slot that is empty or that it equals or beats
                // (higher for the computer, lower for the human), overwriting that slot; slots are
                // not kept sorted.
                for( int k = 0; k < m_range[ m_deep - deep]; ++k) {
                    if(    tmpBestX[ k][ 0] == -1 // 在上限内或者值足够大，就需要顶替走
                           || ( role == m_computer &&
                                tmpBestScore[ k] <= tmpscore)
                           || ( role == m_player &&
                                tmpBestScore[ k] >= tmpscore)) {
                        tmpBestX[ k][ 0] = x;
                        tmpBestX[ k][ 1] = y;
                        tmpBestScore[ k] = tmpscore;
                        break;
                    }
                }
            }
        }
        int most = tmpBestScore[ 0];

        // 值足够大，直接攻击
        for( int k = 0; k < m_range[ m_deep - deep]; ++k) {
            // A slot of 2500 or more for the computer returns at once and, at the top level,
            // becomes the move; one at or below -2500 for the human also returns at once;
            // otherwise most becomes the level's best value.
            if( tmpBestScore[ k] >= 2500
                && role == m_computer) {
                if( deep == m_deep) {
                    m_x = tmpBestX[ k][ 0];
                    m_y = tmpBestX[ k][ 1];
                    //刷新一下真实的计算范围
                    UpdateRange( m_x, m_y);
                }
                return tmpBestScore[ k];
            }
            if( tmpBestScore[ k] <= - 2500
                && role == m_player) {
                return tmpBestScore[ k];
            }
            // 本地最佳计算, 寻找本层的本地最佳值
            if( role != m_player && most < tmpBestScore[ k])
                most = tmpBestScore[ k];
            if( role == m_player && most > tmpBestScore[ k])
                most = tmpBestScore[ k];
        }
        // 递归计算候选点的后续价值
        if( deep > 0 && deep > m_deep - m_round) {
            // Deepens only when deep > m_deep - m_round, so with m_deep 4 and m_round 1 only the
            // top level recurses. A slot goes deeper when its score is at most most/3 for the
            // computer or at least most/3 for the human; its value becomes score*4/5 plus the
            // child's result, so 100 becomes 80 plus the reply.
            for( int k = 0; k < m_range[ m_deep-deep]; ++k) {
                if( ( role == m_computer &&
                      most /3 >= tmpBestScore[ k])
                    || ( role == m_player &&
                         most /3 <= tmpBestScore[ k])) {
                    if( tmpBestX[ k][ 0] != -1) {
                        // The candidate stays in map only for the recursive call, keeping map the
                        // same for later slots.
                        map[ tmpBestX[ k][ 1]][ tmpBestX[ k][ 0]] = role;
                        // 本层价值打个4/5的折扣，再加上下一层的计算结果
                        tmpBestScore[ k] = tmpBestScore[ k] * 4/5 + RunAI( deep - 1, map);
                        map[ tmpBestX[ k][ 1]][ tmpBestX[ k][ 0]] = 0;
                    }
                }
            }
        }

        // Picks the used slot with the highest value for the computer or the lowest for the human,
        // starting from slot 0's value.
        int m = 0;
        int tmp = tmpBestScore[ m];

        // 找出本轮最宜向上传递的计算价值
        for( int k = 0; k < m_range[ m_deep - deep]; ++k) {
            if( tmpBestX[ k][ 0] == -1) // 剪枝在这里
                continue;
            if( role == m_computer && tmpBestScore[ m] < tmpBestScore[ k]) {
                m = k;
                tmp = tmpBestScore[ k];
                continue;
            }
            if( role != m_computer && tmpBestScore[ m] > tmpBestScore[ k]) {
                m = k;
                tmp = tmpBestScore[ k];
                continue;
            }
        }

        // 如果是第一层，则肯定选最大的
        if( deep == m_deep) {
            // At the top level the chosen slot becomes the computer's move and is added to the
            // bounding box.
            m_x = tmpBestX[ m][ 0];
            m_y = tmpBestX[ m][ 1];
            //刷新一下真实的计算范围
            UpdateRange( m_x, m_y);
        }

        tmpBestX = null;
        tmpBestScore = null;
        return tmp;
    }

    // 下一回合
    public void NextPlayer( char player) {
        // Shows whose turn it is, then hands the turn over; handing it to m_computer starts the
        // search in run().
        if( player == m_player)
            m_msg.SetMessage( "Your turn", 0, 0, 3000, 0xffffff, 0x000000, Message.TOP | Message.LEFT);
        else
            m_msg.SetMessage( "Waiting...", FiveInfo.SCR_WIDTH, 0, 3000, 0x000000, 0xffffff, Message.TOP | Message.RIGHT);
        m_turn = player;
    }

    /**
     * Takes a mode-2 Score result: 0 does nothing, 5 is a win for m_turn's colour, -22 a draw, and
     * -33, -44 or -6 mean black lost. Every negative except -22 ends in STATE_WHITEWIN, so a draw
     * stays STATE_GAMEOVER.
     */
    public void GameOver( int color) {
        // 是否有Player赢了
        if( color == 0)
            return;

        // 将状态设置入游戏结束
        m_state = STATE_GAMEOVER;

        // 显示结果
        if( color == -22) {
            m_win.SetMessage( "DRAW", FiveInfo.SCR_WIDTH / 2, FiveInfo.SCR_HEIGHT / 2, 3000, 0xffffff, 0x000000, Message.VCENTER | Message.HCENTER);
        }
        else if( color == -33) {
            m_win.SetMessage( "Black lost", FiveInfo.SCR_WIDTH / 2, FiveInfo.SCR_HEIGHT / 2, 3000, 0xffffff, 0x000000, Message.VCENTER | Message.HCENTER);
        }
        else if( color == -44) {
            m_win.SetMessage( "Black lost", FiveInfo.SCR_WIDTH / 2, FiveInfo.SCR_HEIGHT / 2, 3000, 0xffffff, 0x000000, Message.VCENTER | Message.HCENTER);
        }
        else if( color == -6) {
            m_win.SetMessage( "Black lost", FiveInfo.SCR_WIDTH / 2, FiveInfo.SCR_HEIGHT * 2 / 3, 3000, 0xffffff, 0x000000, Message.VCENTER | Message.HCENTER);
        }
        // 只有不犯规的棋才会判断输赢
        else if( color == 5) {
            // m_turn still holds the side that just placed the stone, so it names the winner.
            if( m_turn == CHESS_BLACK) {
                m_win.SetMessage( "Black win", FiveInfo.SCR_WIDTH / 2, FiveInfo.SCR_HEIGHT / 2, 3000, 0xffffff, 0x000000, Message.VCENTER | Message.HCENTER);
                m_state = STATE_BLACKWIN;
            } else {
                m_win.SetMessage( "White win", FiveInfo.SCR_WIDTH / 2, FiveInfo.SCR_HEIGHT * 2 / 3, 3000, 0x000000, 0xffffff, Message.VCENTER | Message.HCENTER);
                m_state = STATE_WHITEWIN;
            }
        }
        // Any other negative result is black's forbidden move, which white wins.
        if( color < 0 && color != -22)
            m_state = STATE_WHITEWIN;
    }

    /**
     * Busy-waits until m_turn is the computer's colour; the loop never ends.
     */
    public void run() {
        while( true) {
            // 轮到计算机落子，进行计算
            if( m_turn == m_computer) {
                // When the game is not playing, the turn goes back to the human so no search
                // starts.
                if(m_state == STATE_PLAYING ){
                // 为了防止多次计算时的中间过程被保存， 每次运算需要拷贝一份地图
                    char map_cpy[][] = new char[ 15][ 15];
                    // RunAI writes trial stones into its map, so it works on a copy and m_map,
                    // read by paint(), receives only the chosen move from this thread.
                    for( int i = 0; i < 15; ++i)
                        System.arraycopy(  m_map[ i], 0, map_cpy[ i], 0, 15);
                // 开始转入计算机计算的核心
                    RunAI( m_deep, map_cpy);
                // RunAI leaves its move in m_x, m_y, the same fields the cursor uses.
                m_map[ m_y][ m_x] = m_computer;
                // 播放音乐
                 m_app.playMusic(Five.MUSIC_PUT);
                    // The win check runs with m_turn still the computer's colour, then the turn
                    // returns to the human and the move is counted.
                    GameOver( Score( m_turn, m_x, m_y, 2, m_map));

                    NextPlayer( m_player);
                    m_round++;
                }else{
                    //state is not playing, to change turn
                    m_turn = m_player; //to exit this loops
                }
            }
        }
    }
}
