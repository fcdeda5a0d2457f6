import javax.microedition.lcdui.Image;

/**
 * Stand-in for the canvas helper library that M calls.
 */
public class Lib_canvas {

    /** The image scaled to w x h, each pixel taken from the nearest source pixel. */
    public static Image resize_image(Image image, int w, int h) {
        int sourceWidth = image.getWidth();
        int sourceHeight = image.getHeight();
        int[] source = new int[sourceWidth * sourceHeight];
        image.getRGB(source, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
        int[] scaled = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                scaled[y * w + x] = source[(y * sourceHeight / h) * sourceWidth + x * sourceWidth / w];
            }
        }
        return Image.createRGBImage(scaled, w, h, true);
    }
}
