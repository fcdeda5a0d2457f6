/*
 * Tests saving the board when the host pauses the game and offering it at the next start. Each
 * test first plays to a board: -2 and -5 cycle the level from 2 to 0, the 6 by 4 board of 24
 * pieces, then -1, -5, -4 and -5 load picture 2. Phone.pause waits until the game has saved, and
 * Phone.start(true) restarts with the store kept.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class SaveTest {

    @Before
    public void startABoard() throws Exception {
        Phone.start();
        Phone.key(-2);
        Phone.key(-5);
        Phone.key(-1);
        Phone.key(-5);
        Phone.key(-4);
        Phone.key(-5);
    }

    @Test
    public void pauseSavesTheBoardAndResumeGoesOn() throws Exception {
        int[] board = Phone.board();
        Phone.pause();
        assertEquals(-1, FW.MP);
        String[] save = Phone.save();
        // Three leading records, here 1, the level 0 and the picture 2, then rx, ry and a 1 or 0
        // gap flag for each of the 24 pieces: 3 + 72 = 75.
        assertEquals(3 + 3 * 24, save.length);
        assertEquals("1", save[0]);
        assertEquals("0", save[1]);
        assertEquals("2", save[2]);
        for (int tile = 0; tile < 24; tile++) {
            assertEquals(String.valueOf(M.slide[tile].rx), save[3 + 3 * tile]);
            assertEquals(String.valueOf(M.slide[tile].ry), save[4 + 3 * tile]);
            assertEquals(M.slide[tile].empty != 0 ? "1" : "0", save[5 + 3 * tile]);
        }
        Phone.resume();
        assertEquals(0, FW.MP);
        assertArrayEquals(board, Phone.board());
        Phone.key(-6);
        assertEquals(5, M.gamestate);
    }

    @Test
    public void theNextStartOffersTheSaveAndF1ContinuesIt() throws Exception {
        int[] board = Phone.board();
        Phone.pause();
        Phone.start(true);
        // A start that finds a save shows the continue prompt; -6 restores the level, picture and
        // board, and the store is gone afterwards.
        assertTrue(Phone.shows(M.tcont, 5, 100));
        assertTrue(Phone.shows(M.tyesno, 5, 200));
        Phone.key(-6, 300);
        assertEquals(1, M.gamestate);
        assertEquals(0, M.plevel);
        assertEquals(2, M.puzzselect);
        assertArrayEquals(board, Phone.board());
        assertNull(Phone.save());
    }

    @Test
    public void f2DiscardsTheSaveForTheMenu() throws Exception {
        Phone.pause();
        Phone.start(true);
        // -7 on the prompt drops the save and opens the menu with the bar on row 0.
        Phone.key(-7);
        assertEquals(0, M.gamestate);
        assertTrue(Phone.shows(M.tindikator, 5, 70));
        assertNull(Phone.save());
    }

    @Test
    public void aPauseAfterAResumeSavesTheBoardAsItIsThen() throws Exception {
        Phone.pause();
        Phone.resume();
        // A move made after the resume must reach the next save, which records the board as it
        // stands at that pause.
        Phone.key(Phone.gap().ry == 0 ? -1 : -2);
        int[] board = Phone.board();
        Phone.pause();
        Phone.start(true);
        Phone.key(-6, 300);
        assertArrayEquals(board, Phone.board());
    }

    @Test
    public void aPauseAfterAWinLeavesNoBoardToContinue() throws Exception {
        Phone.pause();
        Phone.resume();
        Piece gap = Phone.gap();
        Phone.almostSolve();
        Phone.key(gap.x == 0 ? -4 : -3);
        // After the win and -5 to the menu, a pause saves nothing, so the next start skips the
        // prompt.
        Phone.key(-5);
        Phone.pause();
        assertNull(Phone.save());
        Phone.start(true);
        assertTrue(Phone.shows(M.tindikator, 5, 70));
    }
}
