/*
 * Starts the phone once at the main menu and walks its screens with key presses. It checks how the
 * cursor moves past the load item and how the settings screen's sound switch acts on the
 * background tune's player. It also covers the help texts and their sub-pages, the five-row score
 * table and the info screen. Most tests end back on the main menu, screen 2.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;
import javax.sound.sampled.Clip;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The main menu and its screens, driven with keys through the phone as GameMIDlet starts it.
 */
public class MainMenuTest {
    @BeforeClass
    public static void startPhone() {
        Phone.mainMenu();
    }

    /**
     * Presses DOWN at most seven times, one full lap of the items, and fails if item was never
     * reached.
     */
    private static void select(int item) {
        for (int i = 0; i < 7 && Phone.cursor() != item; i++) {
            Phone.press(Phone.DOWN);
        }
        assertEquals(item, Phone.cursor());
        Phone.press(Phone.FIRE);
    }

    /** The sound line that the phone's player plays the tune on. */
    private static Clip line(Player tune) {
        return (Clip) Phone.field(tune, "clip");
    }

    @Test
    public void cursorSkipsTheLoadItemWhileNoGameIsSaved() {
        // UP stops at item 2, and one more UP goes straight to 0, skipping item 1, the load item,
        // while no game is saved.
        for (int i = 0; i < 7 && Phone.cursor() != 2; i++) {
            Phone.press(Phone.UP);
        }
        Phone.press(Phone.UP);
        assertEquals(0, Phone.cursor());
        int[] seen = new int[7];
        for (int i = 0; i < 7; i++) {
            Phone.press(Phone.DOWN);
            seen[i] = Phone.cursor();
        }
        // DOWN from 0 skips item 1 and wraps from 6 back to 0.
        assertEquals("[2, 3, 4, 5, 6, 0, 2]", java.util.Arrays.toString(seen));
        // Two UPs from 2 go to 0 and then wrap to 6.
        Phone.press(Phone.UP);
        Phone.press(Phone.UP);
        assertEquals(6, Phone.cursor());
    }

    @Test
    public void settingsTurnTheTuneOffAndOnAndBackDiscards() {
        // The game's private bgm player, read through Phone.field.
        Player tune = (Player) Phone.field(Phone.game, "bgm");
        assertNotNull("the tune plays from the start", tune);
        Phone.waitFor(() -> line(tune).isRunning());

        select(2);
        assertEquals(3, Phone.menuScreen());
        // DOWN and then the left soft key confirm sound off: onResume closes the player, bgm
        // becomes null and its line is no longer open.
        Phone.press(Phone.DOWN);
        Phone.press(Phone.SOFT_LEFT);
        assertEquals(2, Phone.menuScreen());
        assertFalse(Phone.game.menu.isSoundOn());
        assertNull(Phone.field(Phone.game, "bgm"));
        assertFalse(line(tune).isOpen());

        select(2);
        // UP with the right soft key leaves without keeping the choice, so sound stays off and no
        // new player is made.
        Phone.press(Phone.UP);
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(2, Phone.menuScreen());
        assertFalse("back discards the choice", Phone.game.menu.isSoundOn());
        assertNull(Phone.field(Phone.game, "bgm"));

        select(2);
        // UP and FIRE confirm sound on, so onResume makes a new player whose line runs again.
        Phone.press(Phone.UP);
        Phone.press(Phone.FIRE);
        assertTrue(Phone.game.menu.isSoundOn());
        Phone.waitFor(() -> line((Player) Phone.field(Phone.game, "bgm")).isRunning());
    }

    @Test
    public void helpOpensEachTextPagesItAndBackCloses() {
        select(3);
        assertEquals(4, Phone.menuScreen());
        // For each of the three help texts, FIRE opens it at sub-page 0 and two DOWNs end on
        // sub-page 1. UP goes back to 0, the right soft key closes it, and DOWN moves to the next
        // text.
        for (int text = 0; text < 3; text++) {
            assertEquals(text, Phone.field(Phone.game.menu, "helpPageIndex"));
            Phone.press(Phone.FIRE);
            assertEquals(true, Phone.field(Phone.game.menu, "helpOpen"));
            assertEquals(0, Phone.field(Phone.game.menu, "helpSubPage"));
            Phone.press(Phone.DOWN);
            Phone.press(Phone.DOWN);
            assertEquals(1, Phone.field(Phone.game.menu, "helpSubPage"));
            Phone.press(Phone.UP);
            assertEquals(0, Phone.field(Phone.game.menu, "helpSubPage"));
            Phone.press(Phone.SOFT_RIGHT);
            assertEquals(false, Phone.field(Phone.game.menu, "helpOpen"));
            Phone.press(Phone.DOWN);
        }
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(2, Phone.menuScreen());
    }

    @Test
    public void scoresShowFiveRows() {
        // Item 4 shows screen 6, which is backed by a five-entry array.
        select(4);
        assertEquals(6, Phone.menuScreen());
        assertEquals(5, ((int[]) Phone.field(Phone.game.menu, "scores")).length);
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(2, Phone.menuScreen());
    }

    @Test
    public void infoPageShowsAndBackReturns() {
        // Item 5 opens the info screen, 7.
        select(5);
        assertEquals(7, Phone.menuScreen());
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(2, Phone.menuScreen());
    }
}
