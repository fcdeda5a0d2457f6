/**
 * Stand-in for the touch screen library that M calls. The canvas hands it the pointer events.
 */
public class Lib_sensor {

    private static volatile int pressed;
    private static volatile int x;
    private static volatile int y;

    /** The pointer went down at (pressedX, pressedY). */
    public static void pointer_pressed(int pressedX, int pressedY) {
        x = pressedX;
        y = pressedY;
        pressed = 1;
    }

    /** The pointer went up. */
    public static void pointer_released() {
        x = 0;
        y = 0;
    }

    /** Clears it. */
    public static void init() {
        pressed = 0;
        x = 0;
        y = 0;
    }

    /** 1 on the first call after the pointer was pressed, 0 otherwise. */
    public static int pointer_state() {
        if (pressed != 0) {
            pressed = 0;
            return 1;
        }
        return 0;
    }

    /** The x of the press while the pointer is down, 0 once it is released. */
    public static int pointer_pressed_x() {
        return x;
    }

    /** The y of the press while the pointer is down, 0 once it is released. */
    public static int pointer_pressed_y() {
        return y;
    }
}
