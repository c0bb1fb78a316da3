/*
 * Plays one game from the main menu and tries every in-game menu item in turn. After each item it
 * checks which game state and which menu screen the phone shows.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * The in-game menu's six items, with keys through the phone while the game runs.
 */
public class InGameMenuTest {
    private static Game game;

    private static void openMenuAt(int item) {
        Phone.press(Phone.SOFT_LEFT);
        assertEquals(0, game.state);
        assertEquals(5, Phone.menuScreen());
        while (Phone.cursor() != item) {
            Phone.press(Phone.DOWN);
        }
        Phone.press(Phone.FIRE);
    }

    private static void newGame() {
        while (Phone.cursor() != 0) {
            Phone.press(Phone.DOWN);
        }
        Phone.press(Phone.FIRE);
        // A new game opens the level's story as dialog state 2, and FIRE pages through it until
        // play, state 3, begins.
        Phone.waitFor(() -> game.state == 2);
        while (game.state == 2) {
            Phone.press(Phone.FIRE);
        }
        assertEquals(3, game.state);
    }

    @Test
    public void eachItemDoesItsJob() {
        game = Phone.mainMenu();
        newGame();
        openMenuAt(0);
        assertEquals(3, game.state);

        // Item 1 saves the game: the confirmation is dialog type 1, and a saved game now exists.
        openMenuAt(1);
        assertEquals(2, game.state);
        assertEquals(1, ((Byte) Phone.field(game.dialog, "type")).intValue());
        assertTrue(new SettingsLoader().readFlag());
        Phone.press(Phone.FIRE);
        assertEquals(3, game.state);

        // Item 2 opens the settings screen, 3, and back returns to screen 5. The next item opens
        // help, screen 4. After back again, the item after that leaves for the main menu, screen
        // 2, in state 0.
        openMenuAt(2);
        assertEquals(3, Phone.menuScreen());
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(5, Phone.menuScreen());
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals(4, Phone.menuScreen());
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(5, Phone.menuScreen());
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals(2, Phone.menuScreen());
        assertEquals(0, game.state);

        newGame();
        // Item 5 quits, which ends the MIDlet.
        openMenuAt(5);
        Phone.waitFor(() -> !(MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet));
    }
}
