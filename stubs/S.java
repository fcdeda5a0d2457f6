import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Stand-in for the image and string helper library that M calls.
 */
public class S {

    /** The w x h region of image at (x, y) as a new Image. */
    public static Image ii(Image image, int x, int y, int w, int h) {
        return Image.createImage(image, x, y, w, h, Sprite.TRANS_NONE);
    }

    /** The number in text, 0 where it holds none. */
    public static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception exception) {
            return 0;
        }
    }
}
