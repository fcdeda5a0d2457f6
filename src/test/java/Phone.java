import java.util.concurrent.Callable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game in MicroEmulator as the host does, and plays it with keys and taps sent to the
 * canvas the way the host sends them.
 */
public class Phone {

    /** Ends any game this JVM still runs, then starts FW and waits for the main loop. */
    static void start() throws Exception {
        stop();
        M.imagesloaded = 0;
        Headless.main(new String[] {"--resizableDevice", "320", "240", "--appclassloader", "system", "FW"});
        waitFor(() -> M.imagesloaded != 0, 30000);
        Thread.sleep(300);
    }

    /** Ends the game thread: it stops at its next sleep once interrupted. */
    static void stop() throws Exception {
        Thread game = gameThread();
        while (game != null && game.isAlive()) {
            FW.MP = 0;
            M.KP = -7;
            game.interrupt();
            game.join(50);
        }
        M.KP = 0;
    }

    static Thread gameThread() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : entry.getValue()) {
                if (frame.getClassName().equals("M") && frame.getMethodName().equals("run")) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(FW.fw).getDisplayAccess();
    }

    /** Presses a key, holds it for a few frames, releases it and lets the game act. */
    static void key(int code) throws Exception {
        display().keyPressed(code);
        Thread.sleep(120);
        display().keyReleased(code);
        Thread.sleep(250);
    }

    /** Taps the screen at (x, y). */
    static void tap(int x, int y) throws Exception {
        display().pointerPressed(x, y);
        Thread.sleep(80);
        display().pointerReleased(x, y);
        Thread.sleep(250);
    }

    static void waitFor(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}
