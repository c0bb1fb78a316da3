/*
 * UP wraps the cursor to the last item, 6, which quits. FIRE on it ends the MIDlet and leaves the
 * game's loop flagged finished.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
    @Test
    public void exitEndsTheMidlet() {
        Phone.mainMenu();
        Phone.press(Phone.UP);
        assertEquals(6, Phone.cursor());
        Phone.press(Phone.FIRE);
        Phone.waitFor(() -> !(MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet));
        assertTrue(Phone.game.finished);
    }
}
