import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The state picks size, image and damage. States 1 and 2 are hit boxes removed once frame reaches
 * 1, state 3 is drawn from the monster image, and state 4 moves 7 px per draw.
 */
public class Bullet extends Actor {

    private static Image bulletImage;

    public Bullet() {
        active = true;
    }

    public static void loadImage() {
        if (bulletImage == null) {
            bulletImage = GraphicUtils.loadImage("/images/bullet3.png");
        }
    }

    public final void draw(Graphics g) {
        // Width and height are set on every draw because the collision checks read them.
        switch (state) {
            case 1:
                width = 13;
                height = 15;
                if (frame >= 1) {
                    remove();
                } else {
                    move();
                }
                break;
            case 2:
                width = 40;
                height = 20;
                if (frame >= 1) {
                    remove();
                } else {
                    move();
                }
                break;
            case 3:
                width = 10;
                height = 24;
                int srcX = 96;
                int srcY = 0;
                animate();
                // Drawn with its bottom edge at y, and removed once it reaches screen row 149.
                GraphicUtils.drawImageClipped(g, Monster.monsterImage, map.toScreenX(x), map.toScreenY(y) - height, srcX, srcY, width, height);
                int bottomY = 149;
                if (map.toScreenY(y) >= bottomY) {
                    remove();
                }
                break;
            case 4:
                width = 32;
                height = 47;
                switch (direction) {
                    case 1:
                        move(-7);
                        // The source column for the current frame is width * frame.
                        GraphicUtils.drawImageRegion(g, bulletImage, map.toScreenX(x), map.toScreenY(y) - height, width * frame, 0, width, height);
                        break;
                    case 2:
                        move(7);
                        GraphicUtils.drawImageClipped(g, bulletImage, map.toScreenX(x), map.toScreenY(y) - height, width * frame, 0, width, height);
                        break;
                }
                if (frame >= 1) {
                    remove();
                } else {
                    move();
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
            // The bullet is removed on any hit, but a life is lost only after respawnTimer has run
            // out.
            remove();
            if (hero.respawnTimer <= 0) {
                hero.loseLife();
            }
        }
    }

    private final boolean hitTarget(Target target) {
        if (target.isHitBy(this)) {
            // State 4 deals 3 damage, states 1 and 2 deal 1, and state 3 is removed without
            // damage.
            switch (state) {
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

            remove();
            return true;
        }
        return false;
    }

    public final void updateTargets(Vector targets) {
        for (int i = 0; i < targets.size(); i++) {
            Target target = (Target) targets.elementAt(i);
            if (target.active) {
                hitTarget(target);
            }
        }
    }

    public final boolean hitMonster(Monster monster) {
        int requiredState = 1;
        // Only monsters in state 1 can be hit. A kill adds 10 points, shown as a popup at the
        // bullet's top.
        if (monster.state == requiredState && collidesWith(monster)) {
            remove();
            monster.deathState = 2;
            int killScore = 10;
            game.points += killScore;
            game.board.addScorePopup(x, y - height, killScore);
            monster.onHit();
            return true;
        }
        return false;
    }

    public final void updateMonsters(Vector monsters) {
        for (int i = 0; i < monsters.size(); i++) {
            Monster m = (Monster) monsters.elementAt(i);
            if (m.active) {
                hitMonster(m);
            }
        }
    }
}
