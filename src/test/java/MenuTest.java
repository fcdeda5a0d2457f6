/*
 * Checks the five-row main menu through key presses: moving the bar, cycling the board level, the
 * about screen, the sound switch and exit, reading M's static fields and pixels of the off-screen
 * buffer.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest {

    @Before
    public void start() throws Exception {
        Phone.start();
    }

    @Test
    public void upAndDownMoveTheBarOverFiveRowsAndWrap() throws Exception {
        // From row 0, -1 wraps to row 4, and -2 from row 4 wraps back to row 0.
        Phone.key(-1);
        assertEquals(4, M.menuselect);
        Phone.key(-2);
        assertEquals(0, M.menuselect);
        Phone.key(-2);
        assertEquals(1, M.menuselect);
        // The bar eases by a truncated two thirds of the gap each frame, so it stops within a pixel.
        Phone.waitFor(() -> Math.abs(M.indikatory - (61 + 34)) <= 1, 3000);
        assertTrue(Phone.shows(M.tindikator, 5, 61 + 34 + 10));
    }

    @Test
    public void enterOnLevelCyclesTheBoardAndItsIcon() throws Exception {
        Phone.key(-2);
        Phone.key(-5);
        // The level starts at 2, so -5 on row 1 gives 0, 1 and 2 in turn; each board fits the 320
        // by 240 screen, for example 6 x 46 by 4 x 46 is 276 by 184.
        assertLevel(0, 6, 4, 46, M.p0);
        Phone.key(-5);
        assertLevel(1, 4, 3, 65, M.p1);
        Phone.key(-5);
        assertLevel(2, 3, 2, 88, M.p2);
    }

    private static void assertLevel(int level, int across, int down, int size, Image icon) throws Exception {
        assertEquals(level, M.plevel);
        assertEquals(across, M.prow);
        assertEquals(down, M.pcol);
        assertEquals(across * down, M.ptiles);
        assertEquals(size, M.psize);
        assertTrue(Phone.shows(icon, 210, 80));
    }

    @Test
    public void aboutFillsTheScreenUntilAKey() throws Exception {
        Phone.key(-2);
        Phone.key(-2);
        Phone.key(-5);
        // Row 2 opens the about screen, state 66, whose image reaches (300, 220); any key, here
        // -3, brings back the menu background.
        assertEquals(66, M.gamestate);
        assertTrue(Phone.shows(M.abou, 300, 220));
        Phone.key(-3);
        assertEquals(0, M.gamestate);
        assertTrue(Phone.shows(M.tpozadina, 300, 220));
    }

    @Test
    public void soundFlipsWithItsIconAndTheMenuStillMoves() throws Exception {
        Phone.key(-1);
        Phone.key(-1);
        Phone.key(-5);
        // Row 3, two -1 presses from row 0, flips sound between 0 and -1, showing tsoundon for -1
        // and tsoundoff for 0.
        assertEquals(-1, M.sound);
        assertTrue(Phone.shows(M.tsoundon, 220, 152));
        Phone.key(-1);
        assertEquals(2, M.menuselect);
        Phone.key(-2);
        Phone.key(-5);
        assertEquals(0, M.sound);
        assertTrue(Phone.shows(M.tsoundoff, 220, 152));
    }

    @Test
    public void exitDeletesTheSaveAndEndsTheMIDlet() throws Exception {
        Phone.key(-5);
        Phone.key(-5);
        Phone.pause();
        Phone.resume();
        // A pause during a board leaves a save; exit on row 4 then deletes the store as well as
        // ending the MIDlet.
        assertNotNull(Phone.save());
        Phone.key(-6);
        Phone.key(-7);
        Phone.key(-1);
        Phone.key(-5);
        Phone.waitFor(() -> MIDletBridge.getMIDletContext(FW.fw) == null, 3000);
        assertNull(Phone.save());
    }
}
