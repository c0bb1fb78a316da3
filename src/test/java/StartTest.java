/*
 * The phone shows the splash (menu screen 1), then the main menu with cursor 0 and game state 0.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {
    @Test
    public void theSplashShowsThenTheMainMenu() {
        Phone.start();
        assertEquals(1, Phone.menuScreen());
        Phone.waitFor(() -> Phone.menuScreen() == 2);
        assertEquals(0, Phone.cursor());
        assertEquals(0, Phone.game.state);
    }
}
