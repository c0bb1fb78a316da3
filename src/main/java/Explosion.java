/*
 * Short-lived effect actor, drawn in world coordinates and removed after a few frames. Type -1
 * plays a 28 by 29 explosion strip. Any other type is a number, shown through GameMap.drawNumber,
 * that floats upward.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Explosion extends Actor {

    private static Image explodeImage = ImageUtil.loadImage("/images/bulletExplode.png");

    public Explosion() {
    }


    public Explosion(int x, int y, int type) {
        resetActor();
        this.x = x;
        this.y = y;
        this.type = type;
        initAnimation();
    }

    public final void write(DataOutputStream dataOutputStream) {
        super.write(dataOutputStream);
    }

    public final void read(DataInputStream dataInputStream) {
        super.read(dataInputStream);


    }

    public void draw(Graphics g) {
        if (-1 == type) {
            ImageUtil.drawFrame(g, explodeImage, camera.toScreenX(x), camera.toScreenY(y) - 29, 28 * frame, 0, 28, 29);

            // The actor is destroyed right after the frame-2 image is drawn.
            if (frame >= 2) {
                destroy();
            } else nextFrame();
        } else {
            GameMap.drawNumber(g, type, 3, camera.toScreenX(x), camera.toScreenY(y));


            if (frame >= 4) {
                destroy();
            } else {
                // The number rises 7 pixels per drawn frame until its frame reaches 4.
                y -= 7;
                nextFrame();
            }
        }
    }
}
