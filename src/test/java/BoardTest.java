/*
 * Drives the picture picker and the board with key codes sent through Phone, checking M's static
 * fields and pixels of its off-screen buffer. Each test begins at the menu from a fresh start, so
 * the first -5 opens the picker and a second loads the highlighted picture as a board, 3 across
 * and 2 down on the starting level. Slicing runs on the game thread, so Phone.shuffled or
 * Phone.gap must come before M.slide is read.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class BoardTest {

    @Before
    public void start() throws Exception {
        Phone.start();
    }

    @Test
    public void pickerMovesInItsGridStopsAtEdgesAndGoesBack() throws Exception {
        Phone.key(-5);
        assertEquals(5, M.gamestate);
        // The picker starts on cell 1 of a 3 by 3 grid numbered row by row; traced: -1 and -3 at
        // the top-left corner stay on 1, -4 steps to 2 and 3 then stops at the edge, -2 steps to 6
        // and 9 then stops, -3 goes to 8 and -1 up to 5.
        int[] keys = {-1, -3, -4, -4, -4, -2, -2, -2, -3, -1};
        int[] cells = {1, 1, 2, 3, 3, 6, 9, 9, 8, 5};
        for (int press = 0; press < keys.length; press++) {
            Phone.key(keys[press]);
            assertEquals(cells[press], M.puzzselect);
        }
        // With the middle cell chosen, M.sjaj's top-left pixel shows at (110, 107); -7 then leaves
        // the picker for the menu.
        assertTrue(Phone.shows(M.sjaj, 110, 107));
        Phone.key(-7);
        assertEquals(0, M.gamestate);
    }

    @Test
    public void enterLoadsTheChosenPictureAsAShuffledBoard() throws Exception {
        Phone.key(-5);
        // -4 moves the highlight from cell 1 to cell 2 before -5 loads it.
        Phone.key(-4);
        Phone.key(-5);
        assertEquals(1, M.gamestate);
        assertEquals(2, M.puzzselect);
        assertEquals(320, M.puzzle.getWidth());
        Phone.shuffled();
        int gaps = 0;
        boolean[] taken = new boolean[M.ptiles];
        for (int tile = 0; tile < M.ptiles; tile++) {
            Piece piece = M.slide[tile];
            gaps += piece.empty != 0 ? 1 : 0;
            // Each piece marks the cell it sits in, row times prow plus column; ptiles pieces
            // covering all ptiles cells means no two share one.
            taken[piece.ry / M.psize * M.prow + piece.rx / M.psize] = true;
            // Each slice is two pixels narrower than its cell.
            assertEquals(M.psize - 2, piece.slika.getWidth());
        }
        assertEquals(1, gaps);
        for (boolean cell : taken) {
            assertTrue(cell);
        }
    }

    @Test
    public void theFourByThreeBoardShowsEachPieceThroughItsFrame() throws Exception {
        // -2 reaches the level row, where two presses of -5 cycle the level from 2 through 0 to 1,
        // the 4 by 3 board; -1 returns to the first row to open the picker.
        Phone.key(-2);
        Phone.key(-5);
        Phone.key(-5);
        assertEquals(1, M.plevel);
        Phone.key(-1);
        Phone.key(-5);
        Phone.key(-5);
        Phone.shuffled();
        for (int tile = 0; tile < M.ptiles; tile++) {
            Piece piece = M.slide[tile];
            if (piece.empty == 0) {
                // Each piece's image starts one pixel right of its cell's left edge, offset by
                // razmaklevo and razmakgore.
                assertTrue(Phone.shows(piece.slika, 1 + M.razmaklevo + piece.rx, M.razmakgore + piece.ry));
            }
        }
    }

    @Test
    public void everyPieceIsShuffledOffHomeOnSomeBoard() throws Exception {
        Phone.key(-5);
        boolean[] moved = new boolean[6];
        // Over twelve fresh shuffles, each loaded with -5 and left with -6, every piece must leave
        // its home at least once; a piece counts only on boards where it is not the gap.
        for (int board = 0; board < 12; board++) {
            Phone.key(-5);
            Phone.shuffled();
            for (int tile = 0; tile < M.ptiles; tile++) {
                Piece piece = M.slide[tile];
                moved[tile] |= piece.empty == 0 && (piece.rx != piece.x || piece.ry != piece.y);
            }
            Phone.key(-6);
        }
        for (boolean piece : moved) {
            assertTrue(piece);
        }
    }

    @Test
    public void anArrowSlidesOnePieceIntoTheGapAndNoneAtTheEdge() throws Exception {
        Phone.key(-5);
        Phone.key(-5);
        Piece gap = Phone.gap();
        int gapX = gap.rx;
        int gapY = gap.ry;
        // On the 3x2 board the gap has a piece either below it (key up) or above it (key down).
        int key = gapY == 0 ? -1 : -2;
        // The piece in the gap's column on the other row.
        Piece neighbour = Phone.at(gapX, gapY == 0 ? M.psize : 0);
        int[] before = Phone.board();
        Phone.key(key);
        assertEquals(gapX, neighbour.rx);
        assertEquals(gapY, neighbour.ry);
        assertEquals(gapY == 0 ? M.psize : 0, gap.ry);
        int[] after = Phone.board();
        int changed = 0;
        for (int index = 0; index < before.length; index++) {
            changed += before[index] != after[index] ? 1 : 0;
        }
        // Only two entries differ: the neighbour's place and the gap's.
        assertEquals(2, changed);
        // The gap is now in the other row, with no piece on the side this key draws from, so a
        // repeat press leaves the board unchanged.
        Phone.key(key);
        assertArrayEquals(after, Phone.board());
        Phone.key(-6);
        assertEquals(5, M.gamestate);
    }

    @Test
    public void winShowsThePictureThenAKeyReturnsToTheMenuAndANewBoard() throws Exception {
        Phone.key(-5);
        Phone.key(-5);
        Image puzzle = M.puzzle;
        Piece gap = Phone.gap();
        Phone.almostSolve();
        // almostSolve sets the gap where the piece beside it belongs and that piece in the gap's
        // home; with that home in column 0 the piece slides right with -4, else left with -3,
        // solving the board.
        Phone.key(gap.x == 0 ? -4 : -3);
        // The win screen shows M.twin at (40, 20) and the whole picture from (5, 100).
        assertTrue(Phone.shows(M.twin, 40, 20));
        assertTrue(Phone.shows(M.puzzle, 5, 100));
        Phone.key(-5);
        assertEquals(0, M.gamestate);
        Phone.key(-5);
        Phone.key(-5);
        assertEquals(1, M.gamestate);
        // The next board uses a new picture Image and is shuffled so not every piece is home.
        assertNotSame(puzzle, M.puzzle);
        Phone.shuffled();
        int home = 0;
        for (int tile = 0; tile < M.ptiles; tile++) {
            home += M.slide[tile].rx == M.slide[tile].x && M.slide[tile].ry == M.slide[tile].y ? 1 : 0;
        }
        assertTrue(home < M.ptiles);
    }
}
