/*
 * Holds what every moving thing on screen shares: position, size, type, state, animation frame,
 * facing, speed and whether it is still live. It also gives the small moves, an overlap test and a
 * binary save of these fields. All actors reach the one game and camera through the static fields,
 * so those must be set before any actor moves or draws.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Base of the hero, enemies, items, bullets and popups. y is the bottom edge, so an actor spans
 * x..x+width and y-height..y; facing 1 is left and 2 is right. game and camera are shared by every
 * actor, and GameMap's constructor sets camera.
 */
public class Actor {
    /**
     * Game's constructor sets this to itself before it builds any list or the hero.
     */
    public static Game game;
    public static GameMap camera;
    public int x;
    public int y;
    public int width;
    public int height;
    public int type;
    public int state;
    public int frame;
    public int facing;
    public int speed;
    public boolean active;

    /**
     * Makes the actor active on frame 0.
     */
    public void resetActor() {
        active = true;
        frame = 0;
    }

    public final void initAnimation() {
        frame = 0;
    }

    public final void nextFrame() {
        frame++;
    }

    /**
     * Steps through frames 0 to count - 1, then starts again at 0.
     */
    public final void setAnimation(int count) {
        // With count 4, frame 3 becomes (3 + 1) % 4 = 0, and a count of 0 throws
        // ArithmeticException.
        frame = (frame + 1) % count;
    }

    public final void shiftX(int d) {
        x += d;
    }

    public final void moveVertically(int d) {
        y += d;
    }

    /**
     * Falls by speed, as the enemy's spike does.
     */
    public final void animate() {
        moveVertically(speed);
    }

    public final void destroy() {
        active = false;
    }

    public final void turnLeft() {
        facing = 1;
    }

    public final void turnRight() {
        facing = 2;
    }

    public final boolean overlaps(Actor a) {
        // The comparisons are strict, so actors that only touch at an edge don't overlap. For
        // example, this actor at x 10 with width 20 and another at x 30 give 30 < 30, which is
        // false. The vertical spans use y as the bottom edge.
        return x < a.x + a.width && a.x < x + width && y - height < a.y && a.y - a.height < y;
    }

    /**
     * read takes the fields back in the same order. Write errors are printed.
     */
    public void write(DataOutputStream out) {
        try {
            out.writeInt(x);
            out.writeInt(y);
            out.writeInt(width);
            out.writeInt(height);
            out.writeInt(type);
            out.writeInt(state);
            out.writeInt(frame);
            out.writeInt(facing);
            out.writeInt(speed);
            // Nine ints and one boolean make 37 bytes for each actor under DataOutputStream.
            out.writeBoolean(active);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void read(DataInputStream in) {
        try {
            x = in.readInt();
            y = in.readInt();
            width = in.readInt();
            height = in.readInt();
            type = in.readInt();
            state = in.readInt();
            frame = in.readInt();
            facing = in.readInt();
            speed = in.readInt();
            // If the stream ends partway, the fields already read keep their new values and the
            // rest keep their old ones.
            active = in.readBoolean();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
