import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Stand-in for the sound helper library that M calls: one click sound over javax.microedition.media.
 * Each call gives -1 when it worked and 0 when not, and none throws.
 */
public class P {

    private static Player player;

    /** Creates and prefetches the player for a resource of the given type. */
    public static int a(String resource, String type) {
        try {
            player = Manager.createPlayer(P.class.getResourceAsStream(resource), type);
            player.prefetch();
            return -1;
        } catch (Throwable throwable) {
            return 0;
        }
    }

    /** Sets its loop count. */
    public static int a(int count) {
        try {
            player.setLoopCount(count);
            return -1;
        } catch (Throwable throwable) {
            return 0;
        }
    }

    /** Plays it from the start. */
    public static int a() {
        try {
            player.stop();
            player.setMediaTime(0);
            player.start();
            return -1;
        } catch (Throwable throwable) {
            return 0;
        }
    }
}
