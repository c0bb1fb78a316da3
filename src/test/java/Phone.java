/*
 * Test helpers that share one headless MicroEmulator session across every test class in the JVM.
 * start boots the phone once and caches the Game canvas and its DisplayAccess. Everything else
 * reads those statics, so start or mainMenu must run first. press sends keys through the phone's
 * event queue and waits for them. After pause stops the game's own painting, frames and key
 * instead call paint and the key handlers on the test thread, one step at a time; the higher
 * helpers are built from those, and private menu fields are read by reflection.
 */
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts GameMIDlet in MicroEmulator's headless phone, once per test JVM, and drives it with keys.
 * Menu keys are the phone's arrow codes, whose game actions the game reads; the hero also reads
 * the digit keys' own codes.
 */
public class Phone {
    /**
     * Key codes as the emulated phone sends them; the negative ones are the arrow and select codes
     * whose game actions the game reads.
     */
    static final int UP = -1;
    static final int DOWN = -2;
    static final int LEFT = -3;
    static final int RIGHT = -4;
    static final int FIRE = -5;
    static final int SOFT_LEFT = 21;
    static final int SOFT_RIGHT = 22;
    static final int POUND = Canvas.KEY_POUND;

    /**
     * Set once by start and then shared by every test class, so game state carries over from one
     * test to the next.
     */
    static Game game;
    static DisplayAccess display;
    /**
     * Off-screen image created on the first frames call and reused after that, so test painting
     * never reaches the phone's display.
     */
    private static Image screen;

    /**
     * Synchronized so that only one caller boots the phone; every later call returns the cached
     * game.
     */
    static synchronized Game start() {
        if (game == null) {
            // The system class loader argument lets the MIDlet's classes be the same ones the
            // tests see, which the cast to Game needs.
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "GameMIDlet"});
            // Polls until both the MIDlet and its Game canvas are current, since the canvas can
            // only be cast once it is shown.
            waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet
                    && MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent() instanceof Game);
            display = MIDletBridge.getMIDletAccess().getDisplayAccess();
            game = (Game) display.getCurrent();
        }
        return game;
    }

    /** Starts the phone and waits for the main menu. */
    static Game mainMenu() {
        start();
        // Screen state 1 is the splash (StartTest sees it first), so this waits for the menu's
        // state to reach 2.
        waitFor(() -> menuScreen() == 2);
        return game;
    }

    /**
     * Presses and releases a key through the phone, and waits until the game has handled it: the
     * phone runs callSerially's task after the events queued before it.
     */
    static void press(int keyCode) {
        // These go through DisplayAccess and the emulator's event handling, unlike key, which
        // calls the canvas directly.
        display.keyPressed(keyCode);
        display.keyReleased(keyCode);
        CountDownLatch handled = new CountDownLatch(1);
        // The callSerially task is queued behind the two key events, so the count-down marks both
        // as handled.
        display.getDisplay().callSerially(handled::countDown);
        try {
            // The await result is ignored: after 5 seconds press returns whether or not the keys
            // were handled.
            handled.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Deadline of 20 s, with the condition polled every 50 ms; an AssertionError lets JUnit report
     * the timeout as a failed test.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            sleep(50);
        }
    }

    /**
     * Stops the game loop's painting (its animating flag), so that the test paints each frame
     * itself and nothing changes in between.
     */
    static void pause() {
        game.animating = false;
        // Gives the loop thread time to finish a paint already under way before the test starts
        // painting.
        sleep(300);
    }

    /** Paints n frames of the game, as its loop does. */
    static void frames(int n) {
        if (screen == null) {
            screen = Image.createImage(Game.WIDTH, Game.HEIGHT);
        }
        Graphics g = screen.getGraphics();
        for (int i = 0; i < n; i++) {
            // Each paint call advances the game by one step, as one pass of its loop does.
            game.paint(g);
        }
    }

    /** Presses and releases a key between two frames. */
    static void key(int keyCode) {
        // Runs on the test thread with nothing queued, so the effect shows in the next frames
        // call; this only stays deterministic after pause.
        game.keyPressed(keyCode);
        game.keyReleased(keyCode);
    }

    /** Paints frames until the condition holds, at most 300. */
    static void framesUntil(BooleanSupplier condition) {
        // The condition is checked before each frame, so no frame is painted if it already holds,
        // and it is checked once more after the last frame.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            frames(1);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("not reached in 300 frames");
        }
    }

    /** Pages through the dialog on show. */
    static void closeDialog() {
        while (game.state == 2) {
            key(FIRE);
        }
    }

    /** Back to the main menu from a game, through the in-game menu, cursor on its first item. */
    static void toMainMenu() {
        closeDialog();
        if (game.state == 3) {
            // SOFT_LEFT opens the in-game menu, and item 4 is the one that leads back to the main
            // menu.
            key(SOFT_LEFT);
            while (cursor() != 4) {
                key(DOWN);
            }
            key(FIRE);
        }
        // DOWN is pressed until the cursor comes round to 0, which relies on the menu's cursor
        // wrapping.
        while (cursor() != 0) {
            key(DOWN);
        }
    }

    /** A new game from the main menu: level 1 in play. */
    static void newGame() {
        toMainMenu();
        // FIRE on the first item starts the game. The frame shows the story dialog, closeDialog
        // pages through it, and the last frame draws the first frame of play.
        key(FIRE);
        frames(1);
        closeDialog();
        frames(1);
    }

    /** The level finished as its talisman's dialog finishes it: the next level in play. */
    static void nextLevel() {
        game.completeLevel();
        frames(1);
        closeDialog();
        frames(1);
    }

    /** Runs with the key held until the hero stops, then lets go. */
    static void run(int keyCode) {
        game.keyPressed(keyCode);
        // Starting at -1 makes the first pass always run. The loop ends when the hero's type
        // leaves 1, when his x is the same after two frames, or after 200 passes (400 frames).
        int last = -1;
        for (int i = 0; i < 200 && game.hero.type == 1 && game.hero.x != last; i++) {
            last = game.hero.x;
            frames(2);
        }
        game.keyReleased(keyCode);
        frames(1);
    }

    /** Runs with the key held until the hero's x passes x, then lets go. */
    static void runTo(int keyCode, int x) {
        game.keyPressed(keyCode);
        // LEFT keeps going while x is above the target; any other key keeps going while x is below
        // it.
        for (int i = 0; i < 200 && (keyCode == LEFT ? game.hero.x > x : game.hero.x < x); i++) {
            frames(1);
        }
        game.keyReleased(keyCode);
        frames(1);
    }

    /** Jumps and steers with the key held until he lands. */
    static void jump(int keyCode) {
        key(UP);
        game.keyPressed(keyCode);
        // && binds tighter than ||, so this ends once the type is neither 2 nor 5, or once play
        // stops (state not 3).
        framesUntil(() -> game.hero.type != 2 && game.hero.type != 5 || game.state != 3);
        game.keyReleased(keyCode);
        frames(1);
    }

    /** The first actor of the list with the given type, or null. */
    static Actor first(ObjectList list, int type) {
        // Linear scan in list order; duplicates of a type resolve to the earliest one.
        for (int i = 0; i < list.size(); i++) {
            Actor a = (Actor) list.get(i);
            if (a.type == type) {
                return a;
            }
        }
        return null;
    }

    /** The first actor of the list with the given type, which must be there. */
    static Actor find(ObjectList list, int type) {
        Actor a = first(list, type);
        if (a == null) {
            throw new AssertionError("no actor of type " + type);
        }
        return a;
    }

    /** Moves the actor to stand at the hero's feet, dx pixels in front of him. */
    static Actor meetHero(Actor a, int dx) {
        a.x = game.hero.x + dx;
        // Only the y is copied from the hero; whether dx lies in front of him depends on the way
        // he faces.
        a.y = game.hero.y;
        return a;
    }

    /** A private field of the program, read as the screen would show it. */
    static Object field(Object owner, String name) {
        try {
            // getDeclaredField looks only at the runtime class's own fields, not inherited ones; a
            // missing field comes out as a RuntimeException.
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static int menuScreen() {
        // Unboxing cast, so a field that isn't an int fails with ClassCastException.
        return (Integer) field(game.menu, "screenState");
    }

    static int cursor() {
        return (Integer) field(game.menu, "cursor");
    }
}
