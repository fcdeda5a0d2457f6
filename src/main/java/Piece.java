import javax.microedition.lcdui.Image;

/**
 * One puzzle piece: x, y is its home and rx, ry where it is now; empty marks the gap, and slika is
 * its slice of the picture.
 */
public class Piece {

    public int x, y, rx, ry, empty, emp, pos, shuff;
    public Image slika;
}
