/*
 * Keeps the live bullets, rebuilds them from a save stream and, on each render, draws every active
 * bullet, runs its collision checks and drops the inactive ones. Bullets of types 1, 2 and 4 are
 * tested against the enemy and item lists, and type 3 against the hero, which is the type
 * Enemy.spawnBullet gives turret shots.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

public class BulletList
        extends ObjectList {

    public BulletList() {
        Bullet.loadImage();
    }

    public final void load(DataInputStream dataInputStream) {
        clear();

        int count = 0;

        try {
            // If the count cannot be read it stays 0, and the list is left empty.
            count = dataInputStream.readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (int i = 0; i < count; i++) {
            Bullet shot = new Bullet();
            shot.read(dataInputStream);
            addBullet(shot);
        }
    }

    public final void addBullet(Bullet shot) {
        add(shot);
    }

    public final void render(Graphics graphics) {
        int i = 0;
        while (i < size()) {
            Bullet shot = (Bullet) get(i);

            if (shot.active) {
                shot.draw(graphics);

                switch (shot.type) {
                    case 1:
                    case 2:
                    case 4:
                        shot.updateTargets(game.enemies.getItems());
                        shot.updateMonsters(game.items.getItems());
                        break;

                    case 3:
                        shot.hitPlayer(game.hero);
                        break;
                }

                i++;
                continue;
            }

            // i does not advance here, so the next bullet shifts into slot i and is checked in
            // this same pass instead of being skipped.
            removeAt(i);
        }
    }

    public final void reset() {
        clear();
    }
}
