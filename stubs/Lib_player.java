/**
 * Plain stand-in for the sound library's set-up, which M calls once at start; P does the playing,
 * so there is nothing to set up here.
 */
public class Lib_player {

    public static void init(int mode) {
    }
}
