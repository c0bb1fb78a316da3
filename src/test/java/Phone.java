import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts GameMIDlet in MicroEmulator's headless phone, once per test JVM, and drives it with keys.
 */
public class Phone {
    static final int UP = 50;
    static final int LEFT = 52;
    static final int FIRE = 53;
    static final int RIGHT = 54;
    static final int DOWN = 56;
    static final int SOFT_LEFT = 21;
    static final int SOFT_RIGHT = 22;
    static final int POUND = Canvas.KEY_POUND;

    static Game game;
    static DisplayAccess display;

    static synchronized Game start() {
        if (game == null) {
            System.setProperty("java.awt.headless", "true");
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "GameMIDlet"});
            waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet
                    && MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent() instanceof Game);
            display = MIDletBridge.getMIDletAccess().getDisplayAccess();
            game = (Game) display.getCurrent();
        }
        return game;
    }

    /** Presses and releases a key, and waits until the phone has handled it. */
    static void press(int keyCode) {
        display.keyPressed(keyCode);
        display.keyReleased(keyCode);
        frames(1);
    }

    static void hold(int keyCode) {
        display.keyPressed(keyCode);
        frames(1);
    }

    static void release(int keyCode) {
        display.keyReleased(keyCode);
        frames(1);
    }

    /** Waits about n frames of the game loop (80 ms each). */
    static void frames(int n) {
        try {
            Thread.sleep(100L * n);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            frames(1);
        }
    }

    /** A private field of the program, read as the screen would show it. */
    static Object field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static int menuScreen() {
        return (Integer) field(game.hud, "screenState");
    }

    static int cursor() {
        return (Integer) field(game.hud, "cursor");
    }
}
