/*
 * Starts the game afresh and checks it lands on the menu with the bar on row 0, and that all nine
 * picture thumbnails are 85 by 60 pixels.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class StartTest {

    @Test
    public void startGoesToTheMenuWithNineThumbnails() throws Exception {
        Phone.start();
        assertEquals(0, M.gamestate);
        assertTrue(Phone.shows(M.tindikator, 5, 70));
        Image[] thumbnails = {M.t1, M.t2, M.t3, M.t4, M.t5, M.t6, M.t7, M.t8, M.t9};
        for (Image thumbnail : thumbnails) {
            assertEquals(85, thumbnail.getWidth());
            assertEquals(60, thumbnail.getHeight());
        }
    }
}
