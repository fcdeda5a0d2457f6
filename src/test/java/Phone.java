import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Starts the game in MicroEmulator as the host does, and plays it with keys and taps sent to the
 * canvas the way the host sends them.
 */
public class Phone {

    /** Starts the game afresh, with no saved game. */
    static void start() throws Exception {
        start(false);
    }

    /** Ends any game this JVM still runs, then starts FW and waits for it to finish loading. */
    static void start(boolean keepSave) throws Exception {
        stop();
        if (!keepSave) {
            try {
                RecordStore.deleteRecordStore("Slide2");
            } catch (Exception noStoreYet) {
            }
        }
        M.imagesloaded = 0;
        if (MIDletBridge.getMicroEmulator() == null) {
            Headless.main(new String[] {"--resizableDevice", "320", "240", "--appclassloader", "system", "FW"});
        } else {
            ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        }
        waitFor(() -> M.imagesloaded != 0, 30000);
        Thread.sleep(300);
    }

    /** Ends the game thread: it stops at its next sleep once interrupted. */
    static void stop() throws Exception {
        Thread game = gameThread();
        for (int tries = 0; game != null && game.isAlive(); tries++) {
            if (tries == 100) {
                throw new AssertionError("the game thread does not end");
            }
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

    /** The host pauses the MIDlet; waits for the game to save. */
    static void pause() throws Exception {
        MIDletBridge.getMIDletAccess(FW.fw).pauseApp();
        waitFor(() -> M.paused == 1, 2000);
        Thread.sleep(200);
    }

    static void resume() throws Exception {
        MIDletBridge.getMIDletAccess(FW.fw).startApp();
        Thread.sleep(200);
    }

    /** The records of the saved game, or null where there is none. */
    static String[] save() throws Exception {
        String[] names = RecordStore.listRecordStores();
        if (names == null || !Arrays.asList(names).contains("Slide2")) {
            return null;
        }
        RecordStore store = RecordStore.openRecordStore("Slide2", false);
        String[] records = new String[store.getNumRecords()];
        for (int id = 1; id <= records.length; id++) {
            records[id - 1] = new String(store.getRecord(id));
        }
        store.closeRecordStore();
        return records;
    }

    /** Presses a key, holds it for a few frames, releases it and lets the game act. */
    static void key(int code) throws Exception {
        key(code, 50);
    }

    static void key(int code, int holdMillis) throws Exception {
        DisplayAccess display = display();
        display.keyPressed(code);
        waitFor(() -> M.KP == code, 1000);
        Thread.sleep(holdMillis);
        display.keyReleased(code);
        Thread.sleep(250);
    }

    /** Taps the screen at (x, y) for a few frames and lets the game act. */
    static void tap(int x, int y) throws Exception {
        DisplayAccess display = display();
        display.pointerPressed(x, y);
        waitFor(() -> Lib_sensor.pointer_pressed_y() == y, 1000);
        Thread.sleep(50);
        display.pointerReleased(x, y);
        Thread.sleep(250);
    }

    /** Taps the middle of a piece on the board. */
    static void tap(Piece piece) throws Exception {
        tap(M.razmaklevo + piece.rx + M.psize / 2, M.razmakgore + piece.ry + M.psize / 2);
    }

    /**
     * Whether the screen at (x, y) shows the top-left pixel of image within a second; the game
     * redraws each frame, so one look may fall between two layers.
     */
    static boolean shows(Image image, int x, int y) throws Exception {
        int[] screen = new int[1];
        int[] wanted = new int[1];
        image.getRGB(wanted, 0, 1, 0, 0, 1, 1);
        for (int look = 0; look < 50; look++) {
            M.I.getRGB(screen, 0, 1, x, y, 1, 1);
            if (screen[0] == wanted[0]) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Waits until the board has been sliced and shuffled. */
    static void shuffled() throws Exception {
        waitFor(() -> M.imageready != 0, 3000);
    }

    /** The gap, once the board has been sliced and shuffled. */
    static Piece gap() throws Exception {
        shuffled();
        for (int tile = 0; tile < M.ptiles; tile++) {
            if (M.slide[tile].empty != 0) {
                return M.slide[tile];
            }
        }
        return null;
    }

    /** The piece now at (x, y) on the board. */
    static Piece at(int x, int y) {
        for (int tile = 0; tile < M.ptiles; tile++) {
            if (M.slide[tile].rx == x && M.slide[tile].ry == y) {
                return M.slide[tile];
            }
        }
        return null;
    }

    /** Each piece's place, and the gap's as a negative number. */
    static int[] board() throws Exception {
        shuffled();
        int[] board = new int[M.ptiles];
        for (int tile = 0; tile < M.ptiles; tile++) {
            int place = 1 + M.slide[tile].rx * 1000 + M.slide[tile].ry;
            board[tile] = M.slide[tile].empty != 0 ? -place : place;
        }
        return board;
    }

    /**
     * Lays the board out solved but for the gap and the piece beside the gap's home, swapped; the
     * two are placed first, so the game never sees a solved board on the way.
     */
    static Piece almostSolve() throws Exception {
        Piece gap = gap();
        Piece last = null;
        for (int tile = 0; tile < M.ptiles; tile++) {
            Piece piece = M.slide[tile];
            if (piece.y == gap.y && piece.x == (gap.x == 0 ? M.psize : gap.x - M.psize)) {
                last = piece;
            }
        }
        gap.rx = last.x;
        gap.ry = gap.y;
        last.rx = gap.x;
        last.ry = gap.y;
        for (int tile = 0; tile < M.ptiles; tile++) {
            Piece piece = M.slide[tile];
            if (piece != last && piece != gap) {
                piece.rx = piece.x;
                piece.ry = piece.y;
            }
        }
        return last;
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
