import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that starts M. MP is 0 while the game runs and -1 while the host has paused it; M's
 * loop saves the board in play when it is not 0.
 */
public class FW extends MIDlet {

    public static FW fw;
    public static volatile int MP;

    /**
     * The first start of this instance makes the canvas, its off-screen buffer and the game
     * thread; a later start is a resume.
     */
    public void startApp() {
        MP = 0;
        if (fw != this) {
            fw = this;
            M.T = new M();
            M.I = Image.createImage(M.T.getWidth(), M.T.getHeight());
            M.G = M.I.getGraphics();
            Display.getDisplay(this).setCurrent(M.T);
            new Thread(M.T).start();
        }
    }

    public void pauseApp() {
        MP = -1;
    }

    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }
}
