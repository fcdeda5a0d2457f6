/*
 * Plays the menu, picker, board and continue prompt with taps sent through Phone. On the menu and
 * picker a tap on the highlighted entry runs it and a tap on another only moves the highlight.
 * Menu rows 0 to 4 answer at y 80, 110, 150, 180 and 220, and a tap at (300, 20) leaves the picker
 * or the board.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class TapTest {

    @Before
    public void start() throws Exception {
        Phone.start();
    }

    @Test
    public void aTapHighlightsAMenuRowAndASecondRunsIt() throws Exception {
        // Row 1 is only highlighted, so the level stays 2; a second tap on it cycles the level to
        // 0, the 24-tile board.
        Phone.tap(100, 110);
        assertEquals(1, M.menuselect);
        assertEquals(2, M.plevel);
        Phone.tap(100, 110);
        assertEquals(0, M.plevel);
        assertEquals(24, M.ptiles);
        Phone.tap(100, 180);
        assertEquals(3, M.menuselect);
        assertEquals(0, M.sound);
        Phone.tap(100, 180);
        assertEquals(-1, M.sound);
        Phone.tap(100, 150);
        assertEquals(2, M.menuselect);
        Phone.tap(100, 150);
        assertEquals(66, M.gamestate);
        // On the about screen a tap anywhere returns to the menu.
        Phone.tap(100, 150);
        assertEquals(0, M.gamestate);
    }

    @Test
    public void twoTapsOnExitEndTheMIDlet() throws Exception {
        Phone.tap(100, 220);
        assertEquals(4, M.menuselect);
        Phone.tap(100, 220);
        Phone.waitFor(() -> MIDletBridge.getMIDletContext(FW.fw) == null, 3000);
    }

    @Test
    public void pickerTapsHighlightLoadAndGoBack() throws Exception {
        Phone.tap(100, 80);
        assertEquals(5, M.gamestate);
        // The first tap only highlights the middle cell; after going back, cell 5 stays chosen, so
        // a single tap loads it.
        Phone.tap(160, 140);
        assertEquals(5, M.puzzselect);
        assertEquals(5, M.gamestate);
        Phone.tap(300, 20);
        assertEquals(0, M.gamestate);
        Phone.tap(100, 80);
        Phone.tap(160, 140);
        assertEquals(1, M.gamestate);
        assertEquals(5, M.puzzselect);
    }

    @Test
    public void boardTapsSlideOnlyAPieceBesideTheGap() throws Exception {
        Phone.key(-5);
        Phone.key(-5);
        Piece gap = Phone.gap();
        Piece beside = Phone.at(gap.rx, gap.ry == 0 ? M.psize : 0);
        // apart is in the neighbour's row one column over, diagonal to the gap, so tapping it must
        // move nothing.
        Piece apart = Phone.at(gap.rx == 0 ? M.psize : gap.rx - M.psize, beside.ry);
        int[] board = Phone.board();
        Phone.tap(apart);
        assertArrayEquals(board, Phone.board());
        int gapY = gap.ry;
        Phone.tap(beside);
        assertEquals(gapY, beside.ry);
        Phone.tap(300, 20);
        assertEquals(5, M.gamestate);
        // Leaving the board clears imageready.
        assertEquals(0, M.imageready);
    }

    @Test
    public void aTapOnTheLastPieceWinsAndATapReturnsToTheMenu() throws Exception {
        Phone.key(-5);
        Phone.key(-5);
        // almostSolve returns the one piece out of place; tapping it slides it home and wins.
        Phone.tap(Phone.almostSolve());
        assertTrue(Phone.shows(M.twin, 40, 20));
        Phone.tap(100, 80);
        assertEquals(0, M.gamestate);
        assertEquals(0, M.imageready);
    }

    @Test
    public void thePromptTakesTapsOnItsBottomStripOnly() throws Exception {
        Phone.key(-5);
        Phone.key(-5);
        int[] board = Phone.board();
        Phone.pause();
        Phone.start(true);
        // The prompt ignores a tap at y 120; on its bottom strip x 80 continues the save and x 240
        // drops it.
        Phone.tap(80, 120);
        assertTrue(Phone.shows(M.tyesno, 5, 200));
        Phone.tap(80, 200);
        assertEquals(1, M.gamestate);
        assertArrayEquals(board, Phone.board());
        assertNull(Phone.save());
    }

    @Test
    public void aTapOnTheRightOfThePromptDiscardsTheSave() throws Exception {
        Phone.key(-5);
        Phone.key(-5);
        Phone.pause();
        Phone.start(true);
        Phone.tap(240, 200);
        assertEquals(0, M.gamestate);
        assertTrue(Phone.shows(M.tindikator, 5, 70));
        assertNull(Phone.save());
    }
}
