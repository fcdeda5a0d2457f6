/*
 * Runs a sliding-picture puzzle on a full-screen GameCanvas. It draws for a 320 x 240 area and
 * keeps all its state in static fields. run calls game, which resets the fields, shows the startup
 * screens and loading progress, offers to restore a saved board, then loops: crtanje draws the
 * frame for the current gamestate, kliktanje routes key and pointer input to the menu, grid and
 * board handlers, checkforwin tests for a solved board, and delayovi paces the loop or ends it.
 * Key callbacks write KC and KP, and pointer callbacks go to Lib_sensor, which the loop polls each
 * pass. Each piece in slide keeps its solved spot in x, y and its current spot in rx, ry, and one
 * piece is flagged empty as the gap. The counters selectdelay, puzzledelay and tapdelay stop one
 * press from acting on many passes, and savegame and loadgame keep a board in the record store
 * Slide2 while FW.MP is nonzero.
 */
import java.util.Random;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;

/**
 * Every field is static and shared between the game thread and the key and pointer callbacks; the
 * static methods show frames through T, so T has to refer to the displayed instance.
 */
public class M extends GameCanvas implements Runnable {

    /**
     * Created in game; crtanje draws from it both the gap piece and the 2001 shuffle moves, each
     * reduced to the range 1 to ptiles.
     */
    public static Random RNG;
    /**
     * Drawn by paint at the top-left corner on each repaint.
     */
    public static Image I;
    /**
     * The static code calls T.repaint and then T.serviceRepaints, which waits until paint has run,
     * so each frame reaches the screen before the code goes on.
     */
    public static M T;
    public static Graphics G;
    /**
     * KP holds the code of the key that is down and drops to 0 on release, while KC keeps the last
     * pressed code; handlers compare KP with 0 and with -1 to -7.
     */
    public static int KC, KP;
    /**
     * game uses IC[0] as the counter of its Piece allocation loop.
     */
    public static int[] IC;
    public static int cnt;
    public static int c;
    public static Image abou;
    public static int cangoleft;
    public static int cangodown;
    public static int cangoright;
    public static int cangoup;
    public static Command clicked;
    /**
     * Screen the loop is on: crtanje draws the menu for 0, the board for 1, the thumbnail grid for
     * 5 and the abou image for 66, and delayovi ends the application on 99.
     */
    public static int gamestate;
    public static int diffx;
    public static int diffy;
    public static int g;
    /**
     * Y of the menu indicator image; crtanje moves it each menu frame toward 61 + 34 * menuselect,
     * so from startup's 256 it travels up to 61 for row 0.
     */
    public static int indikatory;
    public static int ii;
    public static int iii;
    /**
     * 0/-1 flag: 0 makes the next board frame cut and shuffle a new board, -1 means slide holds a
     * live board, which game saves on pause and checkforwin tests.
     */
    public static int imageready;
    public static Image im2;
    /**
     * Set to -1 at the end of startup and back to 0 by unloadimages.
     */
    public static int imagesloaded;
    public static int j;
    /**
     * 1-based index of the piece under the last board tap, 0 when the tap hit none.
     */
    public static int tapped;
    /**
     * Highlighted menu row, 0 to 4; keys -1 and -2 step it with wrap-around in pocetnimeni, and
     * meniakcije acts on it.
     */
    public static int menuselect;
    public static int mx;
    public static int my;
    public static Image p0;
    public static Image p1;
    public static Image p2;
    /**
     * Number of pieces down the board: crtanje places piece rows at y = j * psize for j below
     * pcol.
     */
    public static int pcol;
    /**
     * Uses 1 rather than -1 as its set value, because savegame writes it as record 1 and loadgame
     * compares that record with 1.
     */
    public static int paused;
    /**
     * Difficulty 0 to 2 handed to setpuzzle; menu row 1 and meniakcije cycle it 0, 1, 2, 0.
     */
    public static int plevel;
    public static int playing;
    public static Image playy;
    /**
     * Chosen picture 1 to 9, laid out as a 3 x 3 grid read row by row (1 to 3 on top, 7 to 9 at
     * the bottom); the numbering must match t1..t9 in startup and the resources in selectpuzzle.
     */
    public static int puzzselect;
    public static Image puzzle;
    public static Image prazna;
    /**
     * 1x1 image assigned to image fields to drop their references to larger images, usually
     * followed by Lib_memclean.clean.
     */
    public static int prow;
    /**
     * Pieces in use; setpuzzle keeps it equal to prow * pcol (24, 12 or 6), and every loop over
     * slide runs from 1 to ptiles, so it must not exceed the 50 pieces game allocates.
     */
    public static int ptiles;
    /**
     * Piece pitch in pixels; positions are multiples of it, and move counts two pieces as
     * neighbours only when they sit exactly psize apart on one axis.
     */
    public static int psize;
    /**
     * Passes that must go by with no key held before the grid reads another key or the
     * back-to-menu tap; game counts it down only while KP is 0.
     */
    public static int puzzledelay;
    /**
     * Screen offsets of the board's left and top edges, added to rx and ry when pieces are drawn
     * and hit-tested.
     */
    public static int razmaklevo;
    public static int razmakgore;
    public static int state; // current pointer state
    public static Piece[] slide; // array of puzzle pieces
    public static Image sjaj;
    /**
     * Counted down once per loop pass; while above 0, pocetnimeni ignores input and neither
     * meniakcije nor the return from gamestate 66 can run.
     */
    public static int selectdelay;
    public static Command show;
    public static Command show2;
    /**
     * 0/-1 flag flipped with ~; each call of playclick is guarded by a test of it.
     */
    public static int sound;
    /**
     * Set to 1 after a key move on the board; kliktanje lowers it only while KP is 0 and calls
     * pomeranje only when it is 0, so each key press moves at most one piece.
     */
    public static int tapdelay;
    public static int sw1;
    public static int sw2;
    public static Image t1;
    public static Image t2;
    public static Image t10;
    public static Image t3;
    public static Image t4;
    public static Image t5;
    public static Image t6;
    public static Image t7;
    public static Image t8;
    public static Image t9;
    public static Image tcont;
    public static int tpos;
    public static Image timage;
    public static int temp;
    public static Image timage2;
    public static Image timage3;
    public static Image timage4;
    public static Image timage5;
    public static Image timage6;
    public static Image timage7;
    public static Image timage8;
    public static Image timage9;
    public static Image tindikator;
    public static Image tmenislika;
    public static Image tpozadina;
    public static int ttx;
    /**
     * Overlay drawn over every visible piece, loaded by setpuzzle at that level's piece size.
     */
    public static Image tsquare;
    public static Image tsoundon;
    public static Image tsoundoff;
    public static int tty;
    public static Image tyesno;
    public static Image twin;

    /**
     * Passing false keeps key events flowing to keyPressed and keyReleased, which is where KP and
     * KC are set.
     */
    public M() {
        super(false);
        setFullScreenMode(true);
    }

    public void paint(Graphics graphics) {
        graphics.drawImage(I, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Any exception from game ends the game thread, and its message is drawn at the top of the screen.
     */
    public void run() {
        try {
            game();

        } catch (Exception exception) {
            G.setColor(0xFFFFFF);
            G.drawString(exception.toString(), 0, 0, Graphics.TOP | Graphics.LEFT);
            repaint();
        }
    }

    /**
     * KP stays at this code until keyReleased, so the loop sees a held key on every pass; the
     * handlers add their own delays so one press does not act each pass.
     */
    public void keyPressed(int keyCode) {
        KC = keyCode;
        KP = keyCode;
    }

    /**
     * Clears KP whatever key was released, so with two keys down, releasing either one reads as no
     * key.
     */
    public void keyReleased(int keyCode) {
        KP = 0;
    }

    /**
     * Presses and releases are handed to Lib_sensor; the loop reads them back through
     * Lib_sensor.pointer_state and the pointer_pressed_x and pointer_pressed_y calls.
     */
    public void pointerPressed(int x, int y) {
        Lib_sensor.pointer_pressed(x, y);
    }

    public void pointerReleased(int x, int y) {
        Lib_sensor.pointer_released();
    }

    /**
     * Returns the 1-based index of the first piece whose current rx, ry equal the given board
     * coordinates, or 0 when none does; the gap piece counts too. Coordinates are board-relative,
     * without razmaklevo or razmakgore. Example: with psize 88, (88, 0) finds whichever piece now
     * sits second in the top row.
     */
    public static int slidebycoords(int targetX, int targetY) throws Exception {
        int result = 0;
        for (int tile = 1; ptiles >= tile; tile++) {
            if (((slide[tile - 1].rx != targetX ? 0 : -1) & (slide[tile - 1].ry != targetY ? 0 : -1)) != 0) {
                result = tile;
                break;
            }
        }
        return result;
    }

    /**
     * For each record index from 1 to the count RS.j(store) returns, calls RS.L(store, index),
     * then calls RS.L on the store and on the name Slide2; savegame runs it before writing, and
     * loadgame runs it after reading or when a saved board is declined.
     */
    public static void obrisirs() throws Exception {
        RecordStore store = RS.j("Slide2");
        int count = RS.j(store);
        for (int index = 1; count >= index; index++) {
            RS.L(store, index);
        }
        RS.L(store);
        RS.L("Slide2");
    }

    /**
     * Writes the records loadgame reads back by index: 1 paused, 2 plevel, 3 puzzselect, then for
     * piece k its rx, ry and empty flag at 3k+1, 3k+2 and 3k+3. Example: a 6-piece board gives 3 +
     * 18 = 21 records.
     */
    public static void savegame() throws Exception {
        obrisirs();
        RecordStore store = RS.j("Slide2");
        RS.L(store, String.valueOf(paused));
        RS.L(store, String.valueOf(plevel));
        RS.L(store, String.valueOf(puzzselect));
        for (int index = 1; ptiles >= index; index++) {
            RS.L(store, String.valueOf(slide[index - 1].rx));
            RS.L(store, String.valueOf(slide[index - 1].ry));
            // Any nonzero empty is stored as "1"; loadgame turns a 1 back into -1.
            if (slide[index - 1].empty != 0) {
                RS.L(store, "1");
            } else {
                RS.L(store, "0");
            }
        }
        RS.L(store);
    }

    /**
     * Sets the grid for a difficulty level: 0 gives 6 x 4 pieces of 46 px, 1 gives 4 x 3 of 65 px
     * and 2 gives 3 x 2 of 88 px, with tsquare loaded at that size and offsets that keep the board
     * inside 320 x 240 (level 2: 25 + 3 * 88 = 289 across, 55 + 2 * 88 = 231 down). Any other
     * level changes only imageready.
     */
    public static void setpuzzle(int level) throws Exception {
        // Clearing imageready makes the next board frame cut and shuffle afresh at the new size;
        // loadgame sets it back to -1 after calling this.
        imageready = 0;
        if ((level != 0 ? 0 : -1) != 0) {
            prow = 6;
            pcol = 4;
            ptiles = 24;
            psize = 46;
            tsquare = Image.createImage("/46x46.png");
            razmaklevo = 20;
            razmakgore = 50;
        }
        if ((level != 1 ? 0 : -1) != 0) {
            prow = 4;
            pcol = 3;
            ptiles = 12;
            psize = 65;
            razmaklevo = 30;
            tsquare = Image.createImage("/65x65.png");
            razmakgore = 45;
        }
        if ((level != 2 ? 0 : -1) != 0) {
            prow = 3;
            pcol = 2;
            ptiles = 6;
            psize = 88;
            tsquare = Image.createImage("/88x88.png");
            razmaklevo = 25;
            razmakgore = 55;
        }
    }

    /**
     * Paints a loading screen: a fill of colour (0, 0, 55) over 320 x 240, the label at y 100 and
     * the value at y 120, each at x = 160 minus half the width of the text measured (for the
     * value, its digits without the % sign).
     */
    public static void percent(int percent) throws Exception {
        G.setColor(0, 0, 55);
        G.fillRect(0, 0, 320, 240);
        G.setColor(255, 255, 255);
        G.drawString("Loading resources", 320 / 2 - G.getFont().stringWidth("Loading resources") / 2, 240 / 2 - 20,
                Graphics.TOP | Graphics.LEFT);
        G.drawString(percent + "%", 320 / 2 - G.getFont().stringWidth(String.valueOf(percent)) / 2, 240 / 2,
                Graphics.TOP | Graphics.LEFT);
        // serviceRepaints waits until paint has run, so each step appears before startup begins
        // the next image load.
        T.repaint();
        T.serviceRepaints();
    }

    /**
     * Each caller checks sound first, so P.a() runs only while sound is on; temp is written when
     * the result is not -1, and nothing else here reads the result.
     */
    public static void playclick() throws Exception {
        if (~P.a() != 0) {
            temp = 0;
        }
    }

    /**
     * Slides piece index into the gap when they touch. It takes the first piece with empty set as
     * the gap; if the gap shares a row or column with index and lies exactly psize away, the two
     * swap rx, ry and both invert emp. index must be 1 to ptiles. Example with psize 88: gap at
     * (88, 0) and piece at (88, 88) swap; a piece at (0, 0) with the gap at (176, 0) shares the
     * row but is 176 away, so nothing happens.
     */
    public static void move(int index) throws Exception {
        int emptyIndex = 0;
        for (int tile = 1; ptiles >= tile; tile++) {
            if (slide[tile - 1].empty != 0) {
                emptyIndex = tile;
                break;
            }
        }
        // The && stops the test before slide[emptyIndex - 1] is read when no gap was found, and a
        // tap on the gap itself is ignored.
        if (((emptyIndex == index ? 0 : -1) & (emptyIndex == 0 ? 0 : -1)) != 0 && ((slide[index - 1].rx != slide[emptyIndex - 1].rx ? 0 : -1)
                | (slide[index - 1].ry != slide[emptyIndex - 1].ry ? 0 : -1)) != 0) {
            // The gap's position is kept aside before it is overwritten, to be given to the moved
            // piece.
            int rx = slide[emptyIndex - 1].rx;
            int ry = slide[emptyIndex - 1].ry;
            // & binds tighter than |, so this reads (same column and one psize apart vertically)
            // or (same row and one psize apart horizontally); diagonal neighbours fail both.
            if (((slide[index - 1].rx != slide[emptyIndex - 1].rx ? 0 : -1)
                    & (Math.abs(slide[index - 1].ry - slide[emptyIndex - 1].ry) != psize ? 0 : -1) | (slide[index - 1].ry
                    != slide[emptyIndex - 1].ry ? 0 : -1) & (Math.abs(slide[index - 1].rx - slide[emptyIndex - 1].rx) != psize ? 0 : -1))
                    != 0) {
                slide[emptyIndex - 1].rx = slide[index - 1].rx;
                slide[emptyIndex - 1].ry = slide[index - 1].ry;
                slide[index - 1].rx = rx;
                slide[index - 1].ry = ry;
                // ~ turns 0 into -1 and back, so each swap inverts emp on both pieces.
                slide[index - 1].emp = ~slide[index - 1].emp;
                slide[emptyIndex - 1].emp = ~slide[emptyIndex - 1].emp;
            }
        }
    }

    /**
     * Performs the same adjacency test and swap as move but leaves emp unchanged. It expects a gap
     * on the board: with none, emptyIndex stays 0 and reading slide[-1] throws
     * ArrayIndexOutOfBoundsException.
     */
    public static void move2(int index) throws Exception {
        int emptyIndex = 0;
        for (int tile = 1; ptiles >= tile; tile++) {
            if (slide[tile - 1].empty != 0) {
                emptyIndex = tile;
                break;
            }
        }
        if ((emptyIndex == index ? 0 : -1) != 0 && ((slide[index - 1].rx != slide[emptyIndex - 1].rx ? 0 : -1)
                | (slide[index - 1].ry != slide[emptyIndex - 1].ry ? 0 : -1)) != 0) {
            int rx = slide[emptyIndex - 1].rx;
            int ry = slide[emptyIndex - 1].ry;
            if (((slide[index - 1].rx != slide[emptyIndex - 1].rx ? 0 : -1)
                    & (Math.abs(slide[index - 1].ry - slide[emptyIndex - 1].ry) != psize ? 0 : -1) | (slide[index - 1].ry
                    != slide[emptyIndex - 1].ry ? 0 : -1) & (Math.abs(slide[index - 1].rx - slide[emptyIndex - 1].rx) != psize ? 0 : -1))
                    != 0) {
                slide[emptyIndex - 1].rx = slide[index - 1].rx;
                slide[emptyIndex - 1].ry = slide[index - 1].ry;
                slide[index - 1].rx = rx;
                slide[index - 1].ry = ry;
            }
        }
    }

    /**
     * Counts pieces whose current rx, ry equal their solved x, y; only when all ptiles match, the
     * gap piece included, it draws the full picture at (0, 40) with twin over it and blocks until
     * input arrives.
     */
    public static void checkforwin() throws Exception {
        int placed = 0;
        for (int tile = 1; ptiles >= tile; tile++) {
            if (((slide[tile - 1].x != slide[tile - 1].rx ? 0 : -1) & (slide[tile - 1].y != slide[tile - 1].ry ? 0 : -1)) != 0) {
                placed++;
            }
        }
        if ((placed != ptiles ? 0 : -1) != 0) {
            state = 0;
            G.drawImage(puzzle, 0, 40, Graphics.TOP | Graphics.LEFT);
            G.drawImage(twin, 40, 20, Graphics.TOP | Graphics.LEFT);
            T.repaint();
            T.serviceRepaints();
            Thread.sleep(300);
            // After the 300 ms pause it polls every 10 ms; & binds tighter than |, so the loop
            // ends when KP is nonzero or when the press x is nonzero and state is 1.
            do {
                state = Lib_sensor.pointer_state();
                Thread.sleep(10);
            } while (((KP == 0 ? 0 : -1) | (Lib_sensor.pointer_pressed_x() == 0 ? 0 : -1) & (state != 1 ? 0 : -1)) == 0);
            // Back to the menu; imageready 0 forces a new slice and shuffle on the next game, and
            // selectdelay 5 keeps the menu from acting on the same key.
            gamestate = 0;
            imageready = 0;
            selectdelay = 5;
        }
    }

    /**
     * Shows two splash images for 2 s each, then loads the nine picture resources in the order
     * selectpuzzle numbers them, keeping each only as an 85 x 60 thumbnail in t1..t9, then the
     * menu images and the sound, reporting progress through percent. It ends by setting the
     * defaults the loop expects: level 2, picture 1, menu row 0 and gamestate 0.
     */
    public static void startup() throws Exception {
        Image image1 = Image.createImage("/m2.png");
        G.setColor(0, 0, 0);
        G.fillRect(0, 0, 320, 240);
        G.drawImage(image1, 45, 105, Graphics.TOP | Graphics.LEFT);
        T.repaint();
        T.serviceRepaints();
        Thread.sleep(2000);
        Lib_memclean.clean();
        Image image2 = Image.createImage("/y.png");
        G.setColor(0, 0, 0);
        G.fillRect(0, 0, 320, 240);
        G.drawImage(image2, 70, 70, Graphics.TOP | Graphics.LEFT);
        T.repaint();
        T.serviceRepaints();
        Thread.sleep(2000);
        Lib_memclean.clean();
        // Level 2 replaces game's plevel 0 here, and setpuzzle gives the board geometry and
        // tsquare before the menu shows the level preview.
        plevel = 2;
        setpuzzle(2);
        percent(0);
        timage = Image.createImage("/puzz0.jpg");
        // Only the 85 x 60 copy is kept: the full image field is pointed back at prazna before
        // Lib_memclean.clean, so the full picture is no longer referenced.
        t1 = Lib_canvas.resize_image(timage, 85, 60);
        timage = M.prazna;
        Lib_memclean.clean();
        percent(5);
        timage2 = Image.createImage("/puzz1.jpg");
        t2 = Lib_canvas.resize_image(timage2, 85, 60);
        timage2 = M.prazna;
        Lib_memclean.clean();
        percent(10);
        timage3 = Image.createImage("/puzz2.jpg");
        t3 = Lib_canvas.resize_image(timage3, 85, 60);
        timage3 = M.prazna;
        Lib_memclean.clean();
        percent(15);
        timage4 = Image.createImage("/puzz3.jpg");
        t4 = Lib_canvas.resize_image(timage4, 85, 60);
        timage4 = M.prazna;
        Lib_memclean.clean();
        percent(20);
        timage5 = Image.createImage("/puzz6.jpg");
        t5 = Lib_canvas.resize_image(timage5, 85, 60);
        timage5 = M.prazna;
        Lib_memclean.clean();
        percent(25);
        timage6 = Image.createImage("/puzz7.jpg");
        t6 = Lib_canvas.resize_image(timage6, 85, 60);
        timage6 = M.prazna;
        Lib_memclean.clean();
        percent(30);
        timage7 = Image.createImage("/puzz9.jpg");
        t7 = Lib_canvas.resize_image(timage7, 85, 60);
        timage7 = M.prazna;
        Lib_memclean.clean();
        percent(35);
        timage8 = Image.createImage("/puzz10.jpg");
        t8 = Lib_canvas.resize_image(timage8, 85, 60);
        timage8 = M.prazna;
        Lib_memclean.clean();
        percent(40);
        timage9 = Image.createImage("/p99.png");
        t9 = Lib_canvas.resize_image(timage9, 85, 60);
        timage9 = M.prazna;
        Lib_memclean.clean();
        percent(45);
        p0 = Image.createImage("/p6a.png");
        p1 = Image.createImage("/p3a.png");
        p2 = Image.createImage("/p2a.png");
        sjaj = Image.createImage("/sjaj.png");
        tpozadina = Image.createImage("/menu0-2.jpg");
        percent(50);
        tindikator = Image.createImage("/indikator.png");
        percent(55);
        tmenislika = Image.createImage("/menu1-3.png");
        tsoundon = Image.createImage("/soundon.png");
        percent(60);
        tsoundoff = Image.createImage("/soundoff.png");
        abou = Image.createImage("/About.jpg");
        playy = Image.createImage("/play4.jpg");
        percent(65);
        twin = Image.createImage("/win.png");
        tcont = Image.createImage("/continue.png");
        tyesno = Image.createImage("/yesno.png");
        percent(99);
        Lib_player.init(1);
        if (~P.a("/ms.wav", "audio/x-wav") != 0) {
            temp = 0;
        }
        if (~P.a(1) != 0) {
            temp = 0;
        }
        percent(100);
        imageready = 0;
        Lib_sensor.init();
        sound = 0;
        gamestate = 0;
        menuselect = 0;
        puzzselect = 1;
        // 256 lies below the 240-pixel screen, so on the first menu frames the indicator moves up
        // toward row 0 at y 61.
        indikatory = 256;
        imagesloaded = -1;
    }

    /**
     * Points the menu, thumbnail and preview images at the 1x1 prazna and runs Lib_memclean.clean,
     * so those larger images are no longer referenced; imagesloaded then reads 0.
     */
    public static void unloadimages() throws Exception {
        timage = prazna;
        timage2 = prazna;
        timage3 = prazna;
        timage4 = prazna;
        timage5 = prazna;
        timage6 = prazna;
        timage7 = prazna;
        timage8 = prazna;
        timage9 = prazna;
        p0 = prazna;
        p1 = prazna;
        p2 = prazna;
        sjaj = prazna;
        tpozadina = prazna;
        tindikator = prazna;
        tmenislika = prazna;
        tsoundon = prazna;
        tsoundoff = prazna;
        abou = prazna;
        playy = prazna;
        twin = prazna;
        t1 = prazna;
        t2 = prazna;
        t3 = prazna;
        t4 = prazna;
        t5 = prazna;
        t6 = prazna;
        t7 = prazna;
        t8 = prazna;
        t9 = prazna;
        Lib_memclean.clean();
        imagesloaded = 0;
    }

    /**
     * Draws one frame for the current gamestate through separate if blocks in the order 1, 0, 66,
     * 5. For gamestate 1 it also builds and shuffles the board whenever imageready is 0, and for 5
     * it also reads keys -6 and -7 to go back to the menu. Nothing is shown here; game calls
     * repaint afterwards.
     */
    public static void crtanje() throws Exception {
        if ((gamestate != 1 ? 0 : -1) != 0) {
            G.drawImage(playy, 0, 0, Graphics.TOP | Graphics.LEFT);
            if ((imageready != 0 ? 0 : -1) != 0) {
                iii = 1;
                // Old piece images are replaced by prazna and memory is cleaned before new ones
                // are made, so the previous set is released before the next one is built.
                while (M.ptiles >= iii) {
                    slide[iii - 1].slika = prazna;
                    iii++;
                }
                Lib_memclean.clean();
                c = 1;
                ii = 0;
                // ii runs across (prow columns) and j down (pcol rows), so piece c = 1 + ii * pcol
                // + j; with pcol 2 and psize 88, piece 4 starts at (88, 88). Solved and current
                // positions both start at that spot.
                while (prow - 1 >= ii) {
                    j = 0;
                    while (pcol - 1 >= j) {
                        // S.ii gets a width and height of psize - 2 while pieces are placed psize
                        // apart.
                        slide[c - 1].slika = S.ii(puzzle, ii * psize, j * psize, psize - 2, psize - 2);
                        slide[c - 1].x = ii * psize;
                        slide[c - 1].y = j * psize;
                        slide[c - 1].rx = ii * psize;
                        slide[c - 1].ry = j * psize;
                        slide[c - 1].empty = 0;
                        slide[c - 1].shuff = 0;
                        slide[c - 1].emp = 0;
                        slide[c - 1].pos = c;
                        c++;
                        j++;
                    }
                    ii++;
                }
                // Masking with Integer.MAX_VALUE clears the sign bit, so % gives 0..ptiles-1 and the
                // gap is piece 1..ptiles. With 6 tiles, any nextInt yields a value from 1 to 6.
                int emptyTile = 1 + (RNG.nextInt() & Integer.MAX_VALUE) % ptiles;
                slide[emptyTile - 1].empty = -1;
                slide[emptyTile - 1].emp = -1;
                g = 0;
                // Shuffles with 2001 calls to move, each of which either makes a legal slide or
                // does nothing. The board only ever changes by legal slides from the solved
                // layout, so it stays solvable. Indices are drawn from 1..ptiles.
                while (2000 >= g) {
                    move(1 + (RNG.nextInt() & Integer.MAX_VALUE) % ptiles);
                    g++;
                }
                g = 1;
                while (M.ptiles >= g) {
                    slide[g - 1].shuff = 0;
                    g++;
                }
            }
            // Slicing happens once, until something sets imageready back to 0.
            imageready = -1;
            // Pieces with empty -1 are skipped, so the gap shows the playy background; every other
            // piece is drawn at (1 + rx + razmaklevo, razmakgore + ry) with tsquare over it.
            g = 1;
            while (M.ptiles >= g) {
                if (~slide[g - 1].empty != 0) {
                    G.drawImage(slide[g - 1].slika, 1 + slide[g - 1].rx + razmaklevo, razmakgore + slide[g - 1].ry,
                            Graphics.TOP | Graphics.LEFT);
                    G.drawImage(tsquare, 1 + slide[g - 1].rx + razmaklevo, razmakgore + slide[g - 1].ry,
                            Graphics.TOP | Graphics.LEFT);
                }
                g++;
            }
        }
        if ((gamestate != 0 ? 0 : -1) != 0) {
            G.drawImage(tpozadina, 0, 0, Graphics.TOP | Graphics.LEFT);
            // The target y is 61 + 34 * menuselect, giving 61, 95, 129, 163 and 197 for rows 0 to
            // 4; each frame indikatory moves toward it by an amount computed with F from the
            // remaining distance.
            if ((indikatory <= 61 + menuselect * 34 ? 0 : -1) != 0) {
                indikatory -= F.tI(F.D(F.fI(indikatory - (61 + menuselect * 34)), F.fI(1, 50000)));
            }
            if ((indikatory >= 61 + menuselect * 34 ? 0 : -1) != 0) {
                indikatory += F.tI(F.D(F.fI(61 + menuselect * 34 - indikatory), F.fI(1, 50000)));
            }
            G.drawImage(tindikator, 0, indikatory, Graphics.TOP | Graphics.LEFT);
            // The preview at (210, 80) follows plevel: p0, p1 or p2.
            if ((plevel != 0 ? 0 : -1) != 0) {
                G.drawImage(p0, 210, 80, Graphics.TOP | Graphics.LEFT);
            }
            if ((plevel != 1 ? 0 : -1) != 0) {
                G.drawImage(p1, 210, 80, Graphics.TOP | Graphics.LEFT);
            }
            if ((plevel != 2 ? 0 : -1) != 0) {
                G.drawImage(p2, 210, 80, Graphics.TOP | Graphics.LEFT);
            }
            G.drawImage(tmenislika, 30, 57, Graphics.TOP | Graphics.LEFT);
            if (sound != 0) {
                G.drawImage(tsoundon, 220, 152, Graphics.TOP | Graphics.LEFT);
            } else {
                G.drawImage(tsoundoff, 220, 152, Graphics.TOP | Graphics.LEFT);
            }
        }
        if ((gamestate != 66 ? 0 : -1) != 0) {
            G.drawImage(abou, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
        if ((gamestate != 5 ? 0 : -1) != 0) {
            // Keys -6 and -7 go back to the menu; selectdelay 5 gives pocetnimeni five passes
            // before it reads input, and the rest of the grid is still drawn this frame.
            if (((KP != -6 ? 0 : -1) | (KP != -7 ? 0 : -1)) != 0) {
                gamestate = 0;
                selectdelay = 5;
                Thread.sleep(150);
            }
            G.drawImage(playy, 0, 0, Graphics.TOP | Graphics.LEFT);
            // sjaj marks the selected cell 5 px left of and 4 px above its thumbnail; cells are
            // 105 px apart across and 64 or 65 px apart down.
            if ((puzzselect != 1 ? 0 : -1) != 0) {
                G.drawImage(sjaj, 5, 43, Graphics.TOP | Graphics.LEFT);
            }
            if ((puzzselect != 2 ? 0 : -1) != 0) {
                G.drawImage(sjaj, 110, 43, Graphics.TOP | Graphics.LEFT);
            }
            if ((puzzselect != 3 ? 0 : -1) != 0) {
                G.drawImage(sjaj, 215, 43, Graphics.TOP | Graphics.LEFT);
            }
            if ((puzzselect != 4 ? 0 : -1) != 0) {
                G.drawImage(sjaj, 5, 107, Graphics.TOP | Graphics.LEFT);
            }
            if ((puzzselect != 5 ? 0 : -1) != 0) {
                G.drawImage(sjaj, 110, 107, Graphics.TOP | Graphics.LEFT);
            }
            if ((puzzselect != 6 ? 0 : -1) != 0) {
                G.drawImage(sjaj, 215, 107, Graphics.TOP | Graphics.LEFT);
            }
            if ((puzzselect != 7 ? 0 : -1) != 0) {
                G.drawImage(sjaj, 5, 172, Graphics.TOP | Graphics.LEFT);
            }
            if ((puzzselect != 8 ? 0 : -1) != 0) {
                G.drawImage(sjaj, 110, 172, Graphics.TOP | Graphics.LEFT);
            }
            if ((puzzselect != 9 ? 0 : -1) != 0) {
                G.drawImage(sjaj, 215, 172, Graphics.TOP | Graphics.LEFT);
            }
            G.drawImage(t1, 10, 47, Graphics.TOP | Graphics.LEFT);
            G.drawImage(t2, 115, 47, Graphics.TOP | Graphics.LEFT);
            G.drawImage(t3, 220, 47, Graphics.TOP | Graphics.LEFT);
            G.drawImage(t4, 10, 112, Graphics.TOP | Graphics.LEFT);
            G.drawImage(t5, 115, 112, Graphics.TOP | Graphics.LEFT);
            G.drawImage(t6, 220, 112, Graphics.TOP | Graphics.LEFT);
            G.drawImage(t7, 10, 177, Graphics.TOP | Graphics.LEFT);
            G.drawImage(t8, 115, 177, Graphics.TOP | Graphics.LEFT);
            G.drawImage(t9, 220, 177, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Loads the full picture for puzzselect into puzzle, using the same resource for each number
     * as the thumbnails t1..t9 in startup; a value outside 1 to 9 leaves puzzle as it was. It has
     * to run before a board is cut from puzzle.
     */
    public static void selectpuzzle() throws Exception {
        if ((puzzselect != 1 ? 0 : -1) != 0) {
            puzzle = Image.createImage("/puzz0.jpg");
        }
        if ((puzzselect != 2 ? 0 : -1) != 0) {
            puzzle = Image.createImage("/puzz1.jpg");
        }
        if ((puzzselect != 3 ? 0 : -1) != 0) {
            puzzle = Image.createImage("/puzz2.jpg");
        }
        if ((puzzselect != 4 ? 0 : -1) != 0) {
            puzzle = Image.createImage("/puzz3.jpg");
        }
        if ((puzzselect != 5 ? 0 : -1) != 0) {
            puzzle = Image.createImage("/puzz6.jpg");
        }
        if ((puzzselect != 6 ? 0 : -1) != 0) {
            puzzle = Image.createImage("/puzz7.jpg");
        }
        if ((puzzselect != 7 ? 0 : -1) != 0) {
            puzzle = Image.createImage("/puzz9.jpg");
        }
        if ((puzzselect != 8 ? 0 : -1) != 0) {
            puzzle = Image.createImage("/puzz10.jpg");
        }
        if ((puzzselect != 9 ? 0 : -1) != 0) {
            puzzle = Image.createImage("/p99.png");
        }
    }

    /**
     * Handles a pointer press on the grid. The top-right corner (x 272 to 319, y 1 to 39) goes
     * back to the menu once puzzledelay is 0, and each thumbnail cell selects its picture on a
     * first press and starts a game with it when pressed while already selected. Example: with
     * puzzselect 1, a press at (150, 60) lands in cell 2 and selects it; a second press there
     * loads puzz1.jpg and sets gamestate 1.
     */
    public static void clickonpuzzle() throws Exception {
        // puzzledelay must be 0, and kliktanje sets it to 7 when the same corner sends the board
        // here, so one tap cannot go from the board to the grid and on to the menu.
        if (((gamestate != 5 ? 0 : -1) & (puzzledelay != 0 ? 0 : -1)) != 0 && ((Lib_sensor.pointer_pressed_x() <= 271 ? 0 : -1)
                & (Lib_sensor.pointer_pressed_x() >= 320 ? 0 : -1)
                & (Lib_sensor.pointer_pressed_y() <= 0 ? 0 : -1) & (Lib_sensor.pointer_pressed_y() >= 40 ? 0 : -1)) != 0) {
            gamestate = 0;
            Thread.sleep(150);
            imageready = 0;
        }
        // Cells are open intervals, so pixels on their borders, such as x 105 or y 108, belong to
        // no cell.
        if (((Lib_sensor.pointer_pressed_x() <= 5 ? 0 : -1) & (Lib_sensor.pointer_pressed_x() >= 105 ? 0 : -1)
                & (Lib_sensor.pointer_pressed_y() <= 43 ? 0 : -1) & (Lib_sensor.pointer_pressed_y() >= 108 ? 0 : -1))
                != 0) {
            // A press on a cell that is not yet selected only selects it, plays the click and sets
            // puzzledelay 7; a press on the selected cell loads the picture and sets imageready 0
            // so a new board is built.
            if ((puzzselect == 1 ? 0 : -1) != 0) {
                puzzselect = 1;
                puzzledelay = 7;
                if (sound != 0) {
                    playclick();
                }
                state = 0;
                Thread.sleep(70);
            } else {
                selectpuzzle();
                gamestate = 1;
                imageready = 0;
            }
        }
        if (((Lib_sensor.pointer_pressed_x() <= 106 ? 0 : -1) & (Lib_sensor.pointer_pressed_x() >= 210 ? 0 : -1)
                & (Lib_sensor.pointer_pressed_y() <= 42 ? 0 : -1) & (Lib_sensor.pointer_pressed_y() >= 108 ? 0 : -1))
                != 0) {
            if ((puzzselect == 2 ? 0 : -1) != 0) {
                puzzselect = 2;
                puzzledelay = 7;
                if (sound != 0) {
                    playclick();
                }
                state = 0;
                Thread.sleep(70);
            } else {
                selectpuzzle();
                gamestate = 1;
                imageready = 0;
            }
        }
        if (((Lib_sensor.pointer_pressed_x() <= 211 ? 0 : -1) & (Lib_sensor.pointer_pressed_x() >= 320 ? 0 : -1)
                & (Lib_sensor.pointer_pressed_y() <= 43 ? 0 : -1) & (Lib_sensor.pointer_pressed_y() >= 108 ? 0 : -1))
                != 0) {
            if ((puzzselect == 3 ? 0 : -1) != 0) {
                puzzselect = 3;
                puzzledelay = 7;
                if (sound != 0) {
                    playclick();
                }
                state = 0;
                Thread.sleep(70);
            } else {
                selectpuzzle();
                gamestate = 1;
                imageready = 0;
            }
        }
        if (((Lib_sensor.pointer_pressed_x() <= 5 ? 0 : -1) & (Lib_sensor.pointer_pressed_x() >= 105 ? 0 : -1)
                & (Lib_sensor.pointer_pressed_y() <= 109 ? 0 : -1) & (Lib_sensor.pointer_pressed_y() >= 174 ? 0 : -1))
                != 0) {
            if ((puzzselect == 4 ? 0 : -1) != 0) {
                puzzselect = 4;
                puzzledelay = 7;
                if (sound != 0) {
                    playclick();
                }
                state = 0;
                Thread.sleep(70);
            } else {
                selectpuzzle();
                gamestate = 1;
                imageready = 0;
            }
        }
        if (((Lib_sensor.pointer_pressed_x() <= 106 ? 0 : -1) & (Lib_sensor.pointer_pressed_x() >= 210 ? 0 : -1)
                & (Lib_sensor.pointer_pressed_y() <= 109 ? 0 : -1) & (Lib_sensor.pointer_pressed_y() >= 174 ? 0 : -1))
                != 0) {
            if ((puzzselect == 5 ? 0 : -1) != 0) {
                puzzselect = 5;
                puzzledelay = 7;
                if (sound != 0) {
                    playclick();
                }
                state = 0;
                Thread.sleep(70);
            } else {
                selectpuzzle();
                gamestate = 1;
                imageready = 0;
            }
        }
        if (((Lib_sensor.pointer_pressed_x() <= 210 ? 0 : -1) & (Lib_sensor.pointer_pressed_x() >= 320 ? 0 : -1)
                & (Lib_sensor.pointer_pressed_y() <= 109 ? 0 : -1) & (Lib_sensor.pointer_pressed_y() >= 174 ? 0 : -1))
                != 0) {
            if ((puzzselect == 6 ? 0 : -1) != 0) {
                puzzselect = 6;
                puzzledelay = 7;
                if (sound != 0) {
                    playclick();
                }
                state = 0;
                Thread.sleep(70);
            } else {
                selectpuzzle();
                gamestate = 1;
                imageready = 0;
            }
        }
        if (((Lib_sensor.pointer_pressed_x() <= 5 ? 0 : -1) & (Lib_sensor.pointer_pressed_x() >= 105 ? 0 : -1)
                & (Lib_sensor.pointer_pressed_y() <= 175 ? 0 : -1) & (Lib_sensor.pointer_pressed_y() >= 240 ? 0 : -1))
                != 0) {
            if ((puzzselect == 7 ? 0 : -1) != 0) {
                puzzselect = 7;
                puzzledelay = 7;
                if (sound != 0) {
                    playclick();
                }
                state = 0;
                Thread.sleep(70);
            } else {
                selectpuzzle();
                gamestate = 1;
                imageready = 0;
            }
        }
        if (((Lib_sensor.pointer_pressed_x() <= 106 ? 0 : -1) & (Lib_sensor.pointer_pressed_x() >= 210 ? 0 : -1)
                & (Lib_sensor.pointer_pressed_y() <= 175 ? 0 : -1) & (Lib_sensor.pointer_pressed_y() >= 240 ? 0 : -1))
                != 0) {
            if ((puzzselect == 8 ? 0 : -1) != 0) {
                puzzselect = 8;
                puzzledelay = 7;
                if (sound != 0) {
                    playclick();
                }
                state = 0;
                Thread.sleep(70);
            } else {
                selectpuzzle();
                gamestate = 1;
                imageready = 0;
            }
        }
        if (((Lib_sensor.pointer_pressed_x() <= 211 ? 0 : -1) & (Lib_sensor.pointer_pressed_x() >= 320 ? 0 : -1)
                & (Lib_sensor.pointer_pressed_y() <= 175 ? 0 : -1) & (Lib_sensor.pointer_pressed_y() >= 240 ? 0 : -1))
                != 0) {
            if ((puzzselect == 9 ? 0 : -1) != 0) {
                puzzselect = 9;
                puzzledelay = 7;
                if (sound != 0) {
                    playclick();
                }
                state = 0;
                Thread.sleep(70);
            } else {
                selectpuzzle();
                gamestate = 1;
                imageready = 0;
            }
        }
    }

    /**
     * Moves a piece on the board from a pointer tap or a key, and goes to the grid on key -6 or
     * -7; it does nothing outside gamestate 1. kliktanje calls it only while tapdelay is 0.
     */
    public static void pomeranje() throws Exception {
        int emptyIndex = 0;
        if ((gamestate != 1 ? 0 : -1) != 0) {
            // On pointer state 1 the tapped piece is found by a strict hit test against its board
            // rectangle, and move decides whether it can slide; tapping the gap or a piece not
            // next to it changes nothing.
            if ((state != 1 ? 0 : -1) != 0 && (gamestate != 1 ? 0 : -1) != 0) {
                mx = 0;
                my = 0;
                mx = Lib_sensor.pointer_pressed_x();
                my = Lib_sensor.pointer_pressed_y();
                tapped = 0;
                g = 1;
                while (ptiles >= g) {
                    // Example: on level 2, a piece at rx 88, ry 0 is hit for mx 114 to 200 and my
                    // 56 to 142, since razmaklevo 25 and razmakgore 55 are added and the edges are
                    // excluded.
                    if (((mx <= slide[g - 1].rx + razmaklevo ? 0 : -1)
                            & (mx >= slide[g - 1].rx + razmaklevo + psize ? 0 : -1)
                            & (my <= razmakgore + slide[g - 1].ry ? 0 : -1)
                            & (my >= razmakgore + slide[g - 1].ry + psize ? 0 : -1)) != 0) {
                        tapped = g;
                        break;
                    }
                    g++;
                }
                if ((tapped == 0 ? 0 : -1) != 0) {
                    if (sound != 0) {
                        playclick();
                    }
                    move(tapped);
                }
            }
            int moved = 0;
            if ((tapdelay <= 0 ? 0 : -1) != 0) {
                tapdelay--;
            }
            // A key picks the piece beside the gap and hands it to move: -1 takes the one psize
            // below the gap, -2 the one above, -4 the one left and -3 the one right. tapdelay 1
            // blocks further key moves until KP returns to 0.
            if ((tapdelay != 0 ? 0 : -1) != 0) {
                for (int tile = 1; ptiles >= tile; tile++) {
                    if (slide[tile - 1].empty != 0) {
                        emptyIndex = tile;
                        break;
                    }
                }
                mx = 0;
                my = 0;
                if ((KP != -1 ? 0 : -1) != 0) {
                    my = slide[emptyIndex - 1].ry + psize;
                    mx = slide[emptyIndex - 1].rx;
                    moved = -1;
                    tapdelay = 1;
                }
                if ((KP != -2 ? 0 : -1) != 0) {
                    my = slide[emptyIndex - 1].ry - psize;
                    mx = slide[emptyIndex - 1].rx;
                    moved = -1;
                    tapdelay = 1;
                }
                if ((KP != -4 ? 0 : -1) != 0) {
                    mx = slide[emptyIndex - 1].rx - psize;
                    my = slide[emptyIndex - 1].ry;
                    moved = -1;
                    tapdelay = 1;
                }
                if ((KP != -3 ? 0 : -1) != 0) {
                    mx = slide[emptyIndex - 1].rx + psize;
                    my = slide[emptyIndex - 1].ry;
                    moved = -1;
                    tapdelay = 1;
                }
                // slidebycoords returns 0 when the target lies off the board, for example one
                // psize below a gap in the bottom row, so no move is made; with no direction key,
                // moved stays 0 and the lookup of (0, 0) is ignored.
                int slot = slidebycoords(mx, my);
                if (moved != 0 && ((slot <= 0 ? 0 : -1) & (slot >= ptiles + 1 ? 0 : -1)) != 0) {
                    move(slot);
                }
            }
            // Keys -6 and -7 leave for the grid without clearing imageready, so the board stays in
            // slide.
            if (((KP != -6 ? 0 : -1) | (KP != -7 ? 0 : -1)) != 0) {
                gamestate = 5;
                selectdelay = 5;
                Thread.sleep(150);
            }
        }
    }

    /**
     * Handles main-menu input while selectdelay is 0. Keys -1 and -2 move menuselect down or up by
     * one with wrap-around; a pointer press in a row band first selects that row, and when the row
     * is already selected it acts on it: row 0 opens the grid, row 1 cycles the level, row 2 shows
     * gamestate 66, row 3 toggles sound and row 4 ends the application.
     */
    public static void pocetnimeni() throws Exception {
        if ((selectdelay != 0 ? 0 : -1) != 0) {
            // Decrementing from 0 wraps to 4, and the next block wraps 4 back to 0; selectdelay 5
            // makes a held key repeat every fifth pass instead of every pass.
            if ((KP != -1 ? 0 : -1) != 0) {
                if ((menuselect <= 0 ? 0 : -1) != 0) {
                    menuselect--;
                } else {
                    menuselect = 4;
                }
                selectdelay = 5;
                if (sound != 0) {
                    playclick();
                }
                Thread.sleep(70);
            }
            if ((KP != -2 ? 0 : -1) != 0) {
                if ((menuselect >= 4 ? 0 : -1) != 0) {
                    menuselect++;
                } else {
                    menuselect = 0;
                }
                selectdelay = 5;
                if (sound != 0) {
                    playclick();
                }
                Thread.sleep(70);
            }
            // Row bands are open intervals on pointer y: row 0 is 61 to 97, row 1 99 to 129, row 2
            // 132 to 166, row 3 169 to 199 and row 4 202 to 239; x is not tested.
            if (((Lib_sensor.pointer_pressed_y() <= 60 ? 0 : -1) & (Lib_sensor.pointer_pressed_y() >= 98 ? 0 : -1)) != 0) {
                if ((menuselect == 0 ? 0 : -1) != 0) {
                    selectdelay = 5;
                    menuselect = 0;
                    if (sound != 0) {
                        playclick();
                    }
                    Thread.sleep(70);
                } else {
                    gamestate = 5;
                    puzzledelay = 7;
                    selectdelay = 5;
                    Thread.sleep(70);
                    if (sound != 0) {
                        playclick();
                    }
                }
            }
            if (((Lib_sensor.pointer_pressed_y() <= 98 ? 0 : -1) & (Lib_sensor.pointer_pressed_y() >= 130 ? 0 : -1))
                    != 0) {
                // Only a press while row 1 is already selected and state is 1 changes the level:
                // plevel goes 0, 1, 2, 0, and setpuzzle clears imageready, so an open board is
                // rebuilt at the new size.
                if ((menuselect != 1 ? 0 : -1) != 0) {
                    if ((state != 1 ? 0 : -1) != 0) {
                        if ((plevel >= 2 ? 0 : -1) != 0) {
                            plevel++;
                        } else {
                            plevel = 0;
                        }
                        setpuzzle(plevel);
                        selectdelay = 5;
                        Thread.sleep(150);
                        if (sound != 0) {
                            playclick();
                        }
                    }
                } else {
                    selectdelay = 5;
                    menuselect = 1;
                }
                if (sound != 0) {
                    playclick();
                    Thread.sleep(70);
                }
            }
            if (((Lib_sensor.pointer_pressed_y() <= 131 ? 0 : -1) & (Lib_sensor.pointer_pressed_y() >= 167 ? 0 : -1))
                    != 0) {
                if ((menuselect == 2 ? 0 : -1) != 0) {
                    menuselect = 2;
                    if (sound != 0) {
                        playclick();
                    }
                    Thread.sleep(70);
                    selectdelay = 5;
                } else {
                    // kliktanje returns from 66 to the menu on a key or a press once selectdelay
                    // is 0.
                    gamestate = 66;
                    if (sound != 0) {
                        playclick();
                    }
                    Thread.sleep(70);
                    selectdelay = 5;
                }
            }
            // The sound row reacts only at pointer state 1. ~ flips it between 0 and -1.
            if (((Lib_sensor.pointer_pressed_y() <= 168 ? 0 : -1) & (Lib_sensor.pointer_pressed_y() >= 200 ? 0 : -1))
                    != 0 && (state != 1 ? 0 : -1) != 0) {
                if ((menuselect == 3 ? 0 : -1) != 0) {
                    menuselect = 3;
                } else {
                    sound = ~sound;
                    if (sound != 0) {
                        playclick();
                    }
                    Thread.sleep(70);
                    selectdelay = 5;
                }
            }
            if (((Lib_sensor.pointer_pressed_y() <= 201 ? 0 : -1) & (Lib_sensor.pointer_pressed_y() >= 240 ? 0 : -1))
                    != 0) {
                if ((menuselect == 4 ? 0 : -1) != 0) {
                    menuselect = 4;
                    if (sound != 0) {
                        playclick();
                    }
                    Thread.sleep(70);
                    selectdelay = 5;
                } else {
                    if (sound != 0) {
                        playclick();
                    }
                    // Joining the current thread waits for this same thread to end, so the game
                    // loop stops here after destroyApp(true) returns.
                    FW.fw.destroyApp(true);
                    Thread.currentThread().join();
                    Thread.sleep(1000);
                    unloadimages();
                }
            }
        }
    }

    /**
     * Acts on the highlighted row when kliktanje sees key -5 on the menu with pointer state 0: row
     * 0 opens the grid, row 1 cycles the level, row 2 shows gamestate 66, row 3 toggles sound and
     * row 4 sets gamestate 99 for delayovi to end the application. Each test reads menuselect,
     * which none of them changes, so exactly one branch runs.
     */
    public static void meniakcije() throws Exception {
        // Set first, so pocetnimeni waits five passes before reading input again whatever branch
        // follows.
        selectdelay = 5;
        if ((menuselect != 0 ? 0 : -1) != 0) {
            gamestate = 5;
            puzzledelay = 7;
        }
        if ((menuselect != 1 ? 0 : -1) != 0) {
            if ((plevel >= 2 ? 0 : -1) != 0) {
                plevel++;
            } else {
                plevel = 0;
            }
            setpuzzle(plevel);
        }
        if ((menuselect != 2 ? 0 : -1) != 0) {
            gamestate = 66;
        }
        if ((menuselect != 3 ? 0 : -1) != 0) {
            sound = ~sound;
        }
        if ((menuselect != 4 ? 0 : -1) != 0) {
            gamestate = 99;
        }
    }

    /**
     * Moves the grid selection with keys -1 to -4 and starts the selected picture on -5. Each
     * direction is a chain of ifs ordered so that a value changed by one test is not changed again
     * by a later one: for -1, 4 becomes 1 before 7 becomes 4, so 7 goes to 4 and not on to 1.
     * Cells on the edge being moved toward stay put, and each direction key sets puzzledelay 7.
     */
    public static void keypadizborpuzzle() throws Exception {
        if ((KP != -1 ? 0 : -1) != 0) {
            if ((puzzselect != 4 ? 0 : -1) != 0) {
                puzzselect = 1;
            }
            if ((puzzselect != 7 ? 0 : -1) != 0) {
                puzzselect = 4;
            }
            if ((puzzselect != 5 ? 0 : -1) != 0) {
                puzzselect = 2;
            }
            if ((puzzselect != 8 ? 0 : -1) != 0) {
                puzzselect = 5;
            }
            if ((puzzselect != 6 ? 0 : -1) != 0) {
                puzzselect = 3;
            }
            if ((puzzselect != 9 ? 0 : -1) != 0) {
                puzzselect = 6;
            }
            puzzledelay = 7;
        }
        // Key -2 moves one row down; 4 to 7 is tested before 1 to 4 for the same reason.
        if ((KP != -2 ? 0 : -1) != 0) {
            if ((puzzselect != 4 ? 0 : -1) != 0) {
                puzzselect = 7;
            }
            if ((puzzselect != 1 ? 0 : -1) != 0) {
                puzzselect = 4;
            }
            if ((puzzselect != 5 ? 0 : -1) != 0) {
                puzzselect = 8;
            }
            if ((puzzselect != 2 ? 0 : -1) != 0) {
                puzzselect = 5;
            }
            if ((puzzselect != 6 ? 0 : -1) != 0) {
                puzzselect = 9;
            }
            if ((puzzselect != 3 ? 0 : -1) != 0) {
                puzzselect = 6;
            }
            puzzledelay = 7;
        }
        // Key -3 moves one cell left and -4 one cell right, each testing the middle column first
        // so a cell moves only once.
        if ((KP != -3 ? 0 : -1) != 0) {
            if ((puzzselect != 2 ? 0 : -1) != 0) {
                puzzselect = 1;
            }
            if ((puzzselect != 3 ? 0 : -1) != 0) {
                puzzselect = 2;
            }
            if ((puzzselect != 5 ? 0 : -1) != 0) {
                puzzselect = 4;
            }
            if ((puzzselect != 6 ? 0 : -1) != 0) {
                puzzselect = 5;
            }
            if ((puzzselect != 8 ? 0 : -1) != 0) {
                puzzselect = 7;
            }
            if ((puzzselect != 9 ? 0 : -1) != 0) {
                puzzselect = 8;
            }
            puzzledelay = 7;
        }
        if ((KP != -4 ? 0 : -1) != 0) {
            if ((puzzselect != 2 ? 0 : -1) != 0) {
                puzzselect = 3;
            }
            if ((puzzselect != 1 ? 0 : -1) != 0) {
                puzzselect = 2;
            }
            if ((puzzselect != 5 ? 0 : -1) != 0) {
                puzzselect = 6;
            }
            if ((puzzselect != 4 ? 0 : -1) != 0) {
                puzzselect = 5;
            }
            if ((puzzselect != 8 ? 0 : -1) != 0) {
                puzzselect = 9;
            }
            if ((puzzselect != 7 ? 0 : -1) != 0) {
                puzzselect = 8;
            }
            puzzledelay = 7;
        }
        // imageready 0 makes crtanje cut and shuffle the newly loaded picture on the next frame.
        if (((KP != -5 ? 0 : -1) & (puzzledelay != 0 ? 0 : -1)) != 0) {
            gamestate = 1;
            imageready = 0;
            selectpuzzle();
        }
    }

    /**
     * Routes one pass of input by gamestate in a fixed order: the corner tap from the board to the
     * grid, grid keys and taps, leaving gamestate 66, main-menu input through pocetnimeni, the
     * tapdelay countdown and board moves through pomeranje, and last key -5 on the menu through
     * meniakcije. Later steps see any gamestate change made by earlier ones in the same pass.
     */
    public static void kliktanje() throws Exception {
        // A press at x 272 to 319, y 1 to 39 during play goes to the grid; puzzledelay 7 stops
        // clickonpuzzle, called next in this pass, from taking the same press as its back tap, and
        // imageready 0 means a new board is built on return.
        if (((gamestate != 1 ? 0 : -1) & (state != 1 ? 0 : -1)) != 0 && ((Lib_sensor.pointer_pressed_x() <= 271 ? 0 : -1)
                & (Lib_sensor.pointer_pressed_x() >= 320 ? 0 : -1) & (Lib_sensor.pointer_pressed_y() <= 0 ? 0 : -1)
                & (Lib_sensor.pointer_pressed_y() >= 40 ? 0 : -1)) != 0) {
            gamestate = 5;
            Thread.sleep(150);
            puzzledelay = 7;
            imageready = 0;
        }
        if ((gamestate != 5 ? 0 : -1) != 0) {
            // Grid keys are read only when puzzledelay has run out and a key is held.
            if (((puzzledelay != 0 ? 0 : -1) & (KP == 0 ? 0 : -1)) != 0) {
                keypadizborpuzzle();
            }
            if ((state != 1 ? 0 : -1) != 0) {
                clickonpuzzle();
            }
        }
        // gamestate 66 goes back to the menu on any key or on pointer state 1 once selectdelay is
        // 0; selectdelay 5 then keeps pocetnimeni, a few lines below, from acting on the same
        // input.
        if (((gamestate != 66 ? 0 : -1) & (KP == 0 ? 0 : -1)) != 0 && (selectdelay != 0 ? 0 : -1) != 0) {
            gamestate = 0;
            selectdelay = 5;
        }
        if (((gamestate != 66 ? 0 : -1) & (state != 1 ? 0 : -1)) != 0 && (selectdelay != 0 ? 0 : -1) != 0) {
            gamestate = 0;
            selectdelay = 5;
        }
        if ((gamestate != 0 ? 0 : -1) != 0) {
            pocetnimeni();
        }
        // tapdelay falls only while no key is held, so a key move has to be released before the
        // next one.
        if ((KP != 0 ? 0 : -1) != 0 && (tapdelay <= 0 ? 0 : -1) != 0) {
            tapdelay--;
        }
        if ((tapdelay != 0 ? 0 : -1) != 0) {
            pomeranje();
        }
        // meniakcije needs key -5, selectdelay 0 and pointer state 0.
        if ((gamestate != 0 ? 0 : -1) != 0
                && ((KP != -5 ? 0 : -1) & (selectdelay != 0 ? 0 : -1) & (state != 0 ? 0 : -1)) != 0) {
            meniakcije();
        }
    }

    /**
     * Paces the loop with a 20 ms sleep on the menu, the board and gamestate 66; the grid,
     * gamestate 5, runs without it. On 99 it calls RS.L with Slide2 and destroyApp(true), then
     * joins its own thread, which halts the loop.
     */
    public static void delayovi() throws Exception {
        if ((gamestate != 0 ? 0 : -1) != 0) {
            Thread.sleep(20);
        }
        if ((gamestate != 1 ? 0 : -1) != 0) {
            Thread.sleep(20);
        }
        if ((gamestate != 66 ? 0 : -1) != 0) {
            Thread.sleep(20);
        }
        if ((gamestate != 99 ? 0 : -1) != 0) {
            RS.L("Slide2");
            FW.fw.destroyApp(true);
            Thread.currentThread().join();
            Thread.sleep(1000);
            unloadimages();
        }
    }

    /**
     * Runs once, after startup. When record 1 of Slide2 is 1 it waits for a choice; continuing
     * restores the saved level, picture and piece positions and opens the board, while declining
     * calls obrisirs. Either way it ends by calling RS.L on the store and obrisirs and setting
     * paused to 0.
     */
    public static void loadgame() throws Exception {
        int choice = 0;
        RecordStore store = RS.j("Slide2");
        paused = S.parseInt(RS.j(store, 1));
        // The prompt is offered only when record 1 holds 1, which game arranges by setting paused
        // before it calls savegame.
        if ((paused != 1 ? 0 : -1) != 0) {
            // The prompt loop redraws tpozadina, tcont and tyesno every pass with no sleep. A
            // press with y over 175 picks by side (x under 160 continues, anything else declines),
            // key -6 continues and -7 declines.
            while (true) {
                state = Lib_sensor.pointer_state();
                G.drawImage(tpozadina, 0, 0, Graphics.TOP | Graphics.LEFT);
                G.drawImage(tcont, 0, 88, Graphics.TOP | Graphics.LEFT);
                G.drawImage(tyesno, 0, 175, Graphics.TOP | Graphics.LEFT);
                T.repaint();
                T.serviceRepaints();
                if ((state != 1 ? 0 : -1) != 0) {
                    if ((Lib_sensor.pointer_pressed_y() <= 175 ? 0 : -1) != 0) {
                        if ((Lib_sensor.pointer_pressed_x() >= 160 ? 0 : -1) != 0) {
                            choice = -1;
                            break;
                        }
                        choice = 0;
                        obrisirs();
                        break;
                    }
                    // A press with y up to 175 is consumed: state is cleared, selectdelay set, and
                    // the loop keeps waiting.
                    state = 0;
                    selectdelay = 5;
                }
                if ((KP != -6 ? 0 : -1) != 0) {
                    choice = -1;
                    break;
                }
                if ((KP != -7 ? 0 : -1) != 0) {
                    choice = 0;
                    obrisirs();
                    break;
                }
            }
        }
        if (choice != 0) {
            // Order matters: setpuzzle sets the grid and clears imageready, selectpuzzle loads the
            // picture, the pieces are cut in the same order as crtanje, and only then are the
            // saved positions written over the solved ones.
            plevel = S.parseInt(RS.j(store, 2));
            puzzselect = S.parseInt(RS.j(store, 3));
            setpuzzle(plevel);
            selectpuzzle();
            for (int index = 1; ptiles >= index; index++) {
                slide[index - 1].slika = prazna;
            }
            Lib_memclean.clean();
            int tile = 1;
            for (int column = 0; prow - 1 >= column; column++) {
                for (int row = 0; pcol - 1 >= row; row++) {
                    slide[tile - 1].slika = S.ii(puzzle, column * psize, row * psize, psize - 2, psize - 2);
                    slide[tile - 1].x = column * psize;
                    slide[tile - 1].y = row * psize;
                    slide[tile - 1].rx = column * psize;
                    slide[tile - 1].ry = row * psize;
                    slide[tile - 1].empty = 0;
                    slide[tile - 1].shuff = 0;
                    slide[tile - 1].emp = 0;
                    slide[tile - 1].pos = tile;
                    tile++;
                }
            }
            // Setting imageready to -1 keeps crtanje from cutting and shuffling again over the
            // restored board.
            imageready = -1;
            // Records for piece k sit at 3k+1 (rx), 3k+2 (ry) and 3k+3 (empty flag), matching
            // savegame; with 6 pieces the last one uses records 19 to 21.
            int recordIndex = 3;
            for (int tile2 = 1; ptiles >= tile2; tile2++) {
                slide[tile2 - 1].rx = S.parseInt(RS.j(store, recordIndex + 1));
                slide[tile2 - 1].ry = S.parseInt(RS.j(store, recordIndex + 2));
                recordIndex += 3;
                if ((S.parseInt(RS.j(store, recordIndex)) != 1 ? 0 : -1) != 0) {
                    slide[tile2 - 1].empty = -1;
                }
            }
            gamestate = 1;
            // The board is not read until the key that chose to continue is released.
            tapdelay = 1;
        }
        RS.L(store);
        obrisirs();
        paused = 0;
    }

    /**
     * Entry point of the game thread: resets the fields, allocates the pieces, gives most image
     * fields a 1x1 placeholder, runs startup and loadgame, and then loops without end. Each pass
     * either handles a pause while FW.MP is nonzero or updates the timers, draws, handles input,
     * tests for a win and shows the frame.
     */
    public static void game() throws Exception {
        RNG = new Random();
        IC = new int[25];
        KC = 0;
        KP = 0;
        tapped = 0;
        state = 0;
        tapdelay = 0;
        plevel = 0;
        tpos = 0;
        ttx = 0;
        tty = 0;
        mx = 0;
        my = 0;
        cnt = 0;
        indikatory = 0;
        gamestate = 0;
        menuselect = 0;
        puzzselect = 0;
        c = 0;
        diffx = 0;
        diffy = 0;
        g = 0;
        sw1 = 0;
        sw2 = 0;
        ii = 0;
        iii = 0;
        j = 0;
        // 50 pieces cover the largest board, level 0's 24; only the first ptiles are used.
        slide = new Piece[50];
        IC[0] = 0;
        do {
            slide[IC[0]] = new Piece();
            IC[0]++;
        } while (IC[0] <= 49);
        imageready = 0;
        sound = 0;
        playing = 0;
        // The 1x1 images stand in until startup loads the real ones, so drawing before loading
        // does not pass null to drawImage, which throws NullPointerException for a null image.
        tcont = Image.createImage(1, 1);
        tyesno = Image.createImage(1, 1);
        puzzle = Image.createImage(1, 1);
        sjaj = Image.createImage(1, 1);
        timage = Image.createImage(1, 1);
        timage2 = Image.createImage(1, 1);
        timage3 = Image.createImage(1, 1);
        timage4 = Image.createImage(1, 1);
        timage5 = Image.createImage(1, 1);
        timage6 = Image.createImage(1, 1);
        timage7 = Image.createImage(1, 1);
        timage8 = Image.createImage(1, 1);
        timage9 = Image.createImage(1, 1);
        t1 = Image.createImage(1, 1);
        t2 = Image.createImage(1, 1);
        t3 = Image.createImage(1, 1);
        t4 = Image.createImage(1, 1);
        t5 = Image.createImage(1, 1);
        t6 = Image.createImage(1, 1);
        t7 = Image.createImage(1, 1);
        t8 = Image.createImage(1, 1);
        t9 = Image.createImage(1, 1);
        t10 = Image.createImage(1, 1);
        prazna = Image.createImage(1, 1);
        im2 = Image.createImage(1, 1);
        twin = Image.createImage(1, 1);
        tsquare = Image.createImage(1, 1);
        tpozadina = Image.createImage(1, 1);
        tindikator = Image.createImage(1, 1);
        tmenislika = Image.createImage(1, 1);
        tsoundon = Image.createImage(1, 1);
        p0 = Image.createImage(1, 1);
        p1 = Image.createImage(1, 1);
        p2 = Image.createImage(1, 1);
        tsoundoff = Image.createImage(1, 1);
        abou = Image.createImage(1, 1);
        playy = Image.createImage(1, 1);
        cangoleft = 0;
        cangoright = 0;
        cangoup = 0;
        cangodown = 0;
        selectdelay = 0;
        razmaklevo = 0;
        razmakgore = 0;
        puzzledelay = 0;
        prow = 0;
        pcol = 0;
        ptiles = 0;
        psize = 0;
        paused = 0;
        show = new Command("", Command.SCREEN, 1);
        show2 = new Command("", Command.SCREEN, 1);
        clicked = new Command("", Command.SCREEN, 1);
        imagesloaded = 0;
        temp = 0;
        // startup must run before loadgame, which draws tpozadina, tcont and tyesno as loaded by
        // startup.
        startup();
        paused = 0;
        loadgame();
        while (true) {
            // While FW.MP is nonzero the loop neither draws nor reads input.
            if (FW.MP != 0) {
                // paused is set to 1 before savegame because savegame stores M.paused as record 1,
                // and loadgame offers to continue only when that record is 1. While paused stays
                // 1, this branch does not save again; a resume sets it back to 0. Only a sliced,
                // unsolved board (imageready set) is saved; elsewhere any earlier save is cleared.
                if ((paused != 0 ? 0 : -1) != 0) {
                    paused = 1;
                    if (imageready != 0) {
                        savegame();
                    } else {
                        obrisirs();
                    }
                }
            } else {
                paused = 0;
                // Pointer state is read once per pass into state, which the handlers test and
                // sometimes clear for the rest of the pass.
                state = Lib_sensor.pointer_state();
                // selectdelay falls every pass, but puzzledelay falls only while no key is held.
                if ((selectdelay <= 0 ? 0 : -1) != 0) {
                    selectdelay--;
                }
                if ((KP != 0 ? 0 : -1) != 0 && (puzzledelay <= 0 ? 0 : -1) != 0) {
                    puzzledelay--;
                }
                // crtanje draws before kliktanje handles input, so a change made by input shows on
                // the next pass; checkforwin runs after the move, so a winning move is caught in
                // the same pass and its picture replaces the board.
                crtanje();
                kliktanje();
                if (imageready != 0) {
                    checkforwin();
                }
                T.repaint();
                T.serviceRepaints();
                delayovi();
            }
        }
    }
}
