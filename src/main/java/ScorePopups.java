/*
 * A list of Explosion popups, which are blasts and floating score numbers placed at a point. They
 * are drawn each frame, dropped once inactive, and restored with the rest of a loaded game.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

/**
 * The popups over the scene: blasts (Explosion type -1) and rising numbers (any other type is the
 * number shown).
 */
public class ScorePopups extends ObjectList {

    /**
     * Clears first; if reading the count fails, nothing is loaded.
     */
    public final void load(DataInputStream dataInputStream) {
        // Because the list is cleared first, a load replaces the popups rather than adding to
        // them.
        clear();

        int count = 0;
        try {
            count = dataInputStream.readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < count; i++) {
            Explosion popup = new Explosion();
            popup.read(dataInputStream);
            add(popup);
        }
    }

    public final void add(int x, int y, int number) {
        add(new Explosion(x, y, number));
    }

    public final void addExplosion(int x, int y) {
        add(new Explosion(x, y, -1));
    }

    /**
     * Each popup removes itself once its animation ends; the index advances only past kept ones.
     */
    public final void render(Graphics g) {
        int i = 0;
        while (i < size()) {
            Explosion popup = (Explosion) get(i);

            if (popup.active) {
                popup.draw(g);
                i++;
            } else {
                // removeAt moves the next popup into slot i, so i stays where it is.
                removeAt(i);
            }
        }
    }
}
