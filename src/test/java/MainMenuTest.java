import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

public class MainMenuTest {
    @BeforeClass
    public static void startPhone() {
        Phone.start();
    }

    @Test
    public void splashThenMainMenu() {
        assertEquals(1, Phone.menuScreen());
        Phone.waitFor(() -> Phone.menuScreen() == 2);
        System.out.println("action UP=" + Phone.game.getGameAction(50) + " DOWN=" + Phone.game.getGameAction(56) + " FIRE=" + Phone.game.getGameAction(53) + " -1=" + Phone.game.getGameAction(-1));
    }
}
