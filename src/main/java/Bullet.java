import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The type picks size, image and damage. Types 1 and 2 are hit boxes removed once frame reaches
 * 1, type 3 is drawn from the monster image, and type 4 moves 7 px per draw.
 */
public class Bullet extends Actor {

    private static Image bulletImage;

    public Bullet() {
        active = true;
    }

    public static void loadImage() {
        if (bulletImage == null) {
            bulletImage = ImageUtil.loadImage("/images/bullet3.png");
        }
    }

    public final void draw(Graphics g) {
        // Width and height are set on every draw because the collision checks read them.
        switch (type) {
            case 1:
                width = 13;
                height = 15;
                if (frame >= 1) {
                    destroy();
                } else {
                    nextFrame();
                }
                break;
            case 2:
                width = 40;
                height = 20;
                if (frame >= 1) {
                    destroy();
                } else {
                    nextFrame();
                }
                break;
            case 3:
                width = 10;
                height = 24;
                animate();
                // Drawn with its bottom edge at y, and removed once it reaches screen row 204.
                ImageUtil.drawFrame(g, Enemy2.goodImage, camera.toScreenX(x), camera.toScreenY(y) - height, 96, 0, width, height);
                if (camera.toScreenY(y) >= Game.HEIGHT) {
                    destroy();
                }
                break;
            case 4:
                width = 32;
                height = 47;
                switch (facing) {
                    case 1:
                        shiftX(-7);
                        // The source column for the current frame is width * frame.
                        ImageUtil.drawFrameFlipped(g, bulletImage, camera.toScreenX(x), camera.toScreenY(y) - height, width * frame, 0, width, height);
                        break;
                    case 2:
                        shiftX(7);
                        ImageUtil.drawFrame(g, bulletImage, camera.toScreenX(x), camera.toScreenY(y) - height, width * frame, 0, width, height);
                        break;
                }
                if (frame >= 1) {
                    destroy();
                } else {
                    nextFrame();
                }
        }
    }

    public final void hitPlayer(Hero hero) {
        int hitOffset = 4;
        int heroAdj = 18;
        // Box overlap test: the hero counts as 18 px wide, and the bullet's rightmost 4 px are
        // ignored.
        if (hero.active
                && hero.x + heroAdj > x
                && hero.x < x + width - hitOffset
                && hero.y - hero.height < y
                && hero.y > y - height) {
            // The bullet is removed on any hit, but a life is lost only after blinkTimer has run
            // out.
            destroy();
            if (hero.blinkTimer <= 0) {
                hero.loseBlood();
            }
        }
    }

    private final boolean hitTarget(Enemy target) {
        if (target.isHitBy(this)) {
            // Type 4 deals 3 damage, types 1 and 2 deal 1, and type 3 is removed without
            // damage.
            switch (type) {
                case 1:
                    target.health--;
                    break;
                case 2:
                    target.health--;
                    break;
                case 4:
                    target.health -= 3;
                    break;
            }

            destroy();
            return true;
        }
        return false;
    }

    public final void updateTargets(Vector targets) {
        for (int i = 0; i < targets.size(); i++) {
            Enemy target = (Enemy) targets.elementAt(i);
            // A bullet is removed on its first hit, so it hits one target at most.
            if (target.active && hitTarget(target)) {
                return;
            }
        }
    }

    public final boolean hitMonster(Enemy2 monster) {
        // Only monsters in state 1 can be hit. A kill adds 10 points, shown as a popup at the
        // bullet's top.
        if (monster.state == 1 && overlaps(monster)) {
            destroy();
            monster.state = 2;
            int killScore = 10;
            game.score += killScore;
            game.popups.add(x, y - height, killScore);
            monster.onHit();
            return true;
        }
        return false;
    }

    public final void updateMonsters(Vector monsters) {
        for (int i = 0; i < monsters.size(); i++) {
            Enemy2 m = (Enemy2) monsters.elementAt(i);
            if (m.active && hitMonster(m)) {
                return;
            }
        }
    }
}
