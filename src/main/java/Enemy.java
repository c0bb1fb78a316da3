/*
 * Models one patrolling or turret enemy. The constructor sets size, health and start position from
 * a type code, draw runs one frame of behaviour and rendering, and read/write persist the extra
 * fields after Actor's. Types 1, 3 and 4 walk between minX and maxX and hurt the hero on contact.
 * When their health falls to zero they award 50 points, then blink through a dying animation
 * before being destroyed. Type 2 stays at minX, is never reported hit by isHitBy, and from time to
 * time adds a type 3 bullet, which BulletList tests against the hero. The images are shared by the
 * class and are loaded through loadImages.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Enemy
        extends Actor {


    /**
     * Pixels moved per patrol step. It is static, so changing it changes the speed of every enemy.
     */
    public static byte frameSpeed = 4;
    private static Image snakeImage;
    private static Image whiteUImage;
    private static Image octopusImage;
    /**
     * Shared scratch reference, set to the right image just before each draw call uses it.
     */
    private static Image currentImage;
    public int health;//生命值


    /**
     * Patrol bounds in world x. Type 2 uses minX as its fixed position and never reads maxX.
     */
    public int minX;
    public int maxX;

    /**
     * Used by EnemyList.load, which then fills every field through read.
     */
    public Enemy() {
    }

    public final void write(DataOutputStream dataOutputStream) {
        // These fields follow Actor's fields in the order read expects: health, then minX, then
        // maxX.
        super.write(dataOutputStream);

        try {
            dataOutputStream.writeInt(health);
            dataOutputStream.writeInt(minX);
            dataOutputStream.writeInt(maxX);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void read(DataInputStream dataInputStream) {
        super.read(dataInputStream);


        try {
            health = dataInputStream.readInt();
            minX = dataInputStream.readInt();
            maxX = dataInputStream.readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void loadImages() {
        if (snakeImage == null)
            snakeImage = ImageUtil.loadImage("/images/snake.png");
        if (whiteUImage == null)
            whiteUImage = ImageUtil.loadImage("/images/white_u.png");
        if (octopusImage == null)
            octopusImage = ImageUtil.loadImage("/images/octopus.png");

    }


    public Enemy(int y, int type, int xMin, int xMax) {//构造函数
        // y is the bottom edge for the walking types, which draw at y - height. For type 2 it is
        // the top edge: it draws at y and fires from y + height.
        resetActor();
        minX = xMin;
        maxX = xMax;
        this.y = y;
        initAnimation();
        // The type and the per-type frame, facing and state below are set after resetActor and
        // initAnimation, so those two calls cannot overwrite them.
        this.type = type;//类型

        switch (this.type) {
            case 1://蛇
            {

                // Starts somewhere within its own patrol range.
                x = ImageUtil.random(xMin, xMax);//该点随机生成，x在最小和最大之间取值
                width = 25;//宽
                height = 21;//高
                turnLeft();
                state = 1;//状态
                health = 2;
            }
            break;

            case 2:
            {
                x = xMin;//x放在最小点
                width = 10;
                height = 24;
                // Type 2 is given no state, and draw never calls updateState for it, so this
                // health never leads to a dying state here.
                health = 10000;
                // A random start frame staggers the turrets, because each one fires once its frame
                // passes 30.
                frame = ImageUtil.random(0, 20);//随机出帧动画的index

            }
            break;

            case 3:
            {
                x = ImageUtil.random(xMin, xMax);//该点随机生成，x在最小和最大之间取值
                width = 18;//宽
                height = 16;
                state = 1;
                facing = 1;
                health = 1;
            }
            break;

            case 4:
            {
                width = 21;//宽
                height = 27;
                x = ImageUtil.random(xMin, xMax);//该点随机生成，x在最小和最大之间取值

                facing = 1;
                state = 1;//状态
                health = 1;
            }
            break;
        }

    }


    private final void patrol() {
        // Enemies move only in state 1. With minX 96, an enemy facing left at x 98 moves to 94 and
        // turns to facing 2; on the next call it moves back to 98.
        if (1 == state)
            switch (facing) {
                case 1://向左运动
                {
                    shiftX(-frameSpeed);

                    if (x < minX)
                        facing = 2;

                }
                break;

                case 2://向右运动
                {
                    shiftX(frameSpeed);

                    if (x > maxX)
                        facing = 1;//方向换回来
                }
                break;
            }
    }


    public void draw(Graphics g) {
        switch (type) {
            case 1:
                // The state is updated before the visibility test, so a dying enemy finishes its
                // animation even off screen. Patrol and hero contact happen only while the enemy
                // is visible.
                updateState();
                if (camera.isVisible(this)) {//显示内容
                    currentImage = snakeImage;
                    if (state == 1) {
                        checkTarget(game.hero);
                        patrol();
                        setAnimation(2);
                    }
                    // && binds tighter than ||, so the enemy is always drawn in state 1 but in
                    // state 2 only on odd frames, which makes it blink.
                    if (state == 1 || state == 2 && frame % 2 != 0) {
                        switch (facing) {
                            case 1:
                                ImageUtil.drawFrame(g, currentImage, camera.toScreenX(x), camera.toScreenY(y) - height, width * frame, 0, width, height);
                                break;
                            case 2:
                                ImageUtil.drawFrameFlipped(g, currentImage, camera.toScreenX(x), camera.toScreenY(y) - height, width * frame, 0, width, height);
                                break;
                        }
                    }
                }
                break;
            case 2:
                if (camera.isVisible(this)) {
                    currentImage = Enemy2.goodImage;

                    // Draws a fixed 10-pixel-wide slice at source x 96 of the shared image, with
                    // its top at y.
                    ImageUtil.drawFrame(g, currentImage, camera.toScreenX(x), camera.toScreenY(y), 96, 0, 10, height);

                    // Frames advance only while the turret is visible. Once the frame passes 30,
                    // it fires from its bottom edge and restarts its animation.
                    if (frame > 30) {
                        spawnBullet(x, y + height);
                        initAnimation();
                    } else nextFrame();
                }
                break;

            case 3:
            {
                updateState();
                if (camera.isVisible(this)) {//是否可见
                    currentImage = whiteUImage;
                    switch (state) {
                        case 1://激活状态
                            checkTarget(game.hero);
                            switch (facing) {
                                case 1:
                                    ImageUtil.drawFrame(g, currentImage, camera.toScreenX(x), camera.toScreenY(y) - height, width * frame, 0, width, height);
                                    break;
                                case 2:
                                    ImageUtil.drawFrameFlipped(g, currentImage, camera.toScreenX(x), camera.toScreenY(y) - height, width * frame, 0, width, height);
                                    break;
                            }
                            // Type 3 is drawn before it moves, so its sprite shows the position
                            // from before this step.
                            patrol();
                            setAnimation(3);
                            break;
                        case 2:
                            // Drawn only on odd frames, the same blink as type 1.
                            if (frame % 2 != 0)
                                switch (facing) {
                                    case 1:
                                        ImageUtil.drawFrame(g, currentImage, camera.toScreenX(x), camera.toScreenY(y) - height, width * frame, 0, width, height);
                                        break;
                                    case 2:
                                        ImageUtil.drawFrameFlipped(g, currentImage, camera.toScreenX(x), camera.toScreenY(y) - height, width * frame, 0, width, height);
                                        break;
                                }
                            break;
                    }

                }
            }
            break;

            case 4:
                updateState();
                if (camera.isVisible(this)) {
                    currentImage = octopusImage;
                    switch (state) {
                        case 1:
                            checkTarget(game.hero);
                            patrol();
                            // Type 4 always uses the unflipped frame, whichever way it faces.
                            ImageUtil.drawFrame(g, currentImage, camera.toScreenX(x), camera.toScreenY(y) - height, width * frame, 0, width, height);
                            setAnimation(2);
                            break;
                        case 2:
                            if (frame % 2 != 0)
                                ImageUtil.drawFrame(g, currentImage, camera.toScreenX(x), camera.toScreenY(y) - height, width * frame, 0, width, height);
                            break;
                    }
                }
                break;
        }
    }


    /**
     * State 1 switches to 2 once health is 0 or less. The 50 points are added only once, because
     * the state changes at the same time. State 2 lasts until frame reaches 4, the last of the five
     * frames in the images, then the enemy is destroyed.
     */
    private void updateState() {
        switch (state) {
            case 1:
                if (health <= 0) {
                    state = 2;
                    game.score = game.score + 50;
                    game.popups.add(x, y - height, 50);
                    initAnimation();
                }
                break;
            case 2:
                if (frame >= 4) {
                    destroy();
                } else nextFrame();
                break;
        }
    }


    private final void spawnBullet(int x, int y) {
        Bullet enemyBullet = new Bullet();

        switch (type) {
            case 2:
                // Only type 2 configures the bullet; for any other type the bullet keeps Bullet's
                // defaults.
                enemyBullet.type = 3;
                enemyBullet.speed = 7;
                enemyBullet.facing = 0;
                break;
        }
        enemyBullet.x = x;
        enemyBullet.y = y;

        game.bullets.addBullet(enemyBullet);
    }


    public final void checkTarget(Hero hero) {
        // The hero takes no contact damage while blinkTimer is above 0.
        if (hero.blinkTimer > 0) {
            return;
        }
        // The hero's box spans hero.x to hero.x + 15 and hero.y - 25 to hero.y. An enemy at x 100
        // with width 25 overlaps a hero whose x is 86 to 124, provided the y ranges also overlap.
        if (hero.blood > 0 && x < hero.x + 15 && x + width > hero.x && y > hero.y - 25 && y - height < hero.y) {
            game.popups.addExplosion(hero.x, hero.y - 10);
            hero.loseBlood();
        }
    }


    public final boolean isHitBy(Bullet bullet) {
        // Turrets can never be hit, whatever the overlap.
        if (2 == type) {
            return false;
        }
        // The comparisons are inclusive, so boxes that only touch count as a hit. Both y values
        // are bottom edges.
        if (((x <= bullet.x + bullet.width) && (x + width >= bullet.x) && ((y >= bullet.y - bullet.height) && (y - height <= bullet.y)))) {
            game.popups.addExplosion(x, y - height / 2);
            return true;
        }
        return false;
    }
}
