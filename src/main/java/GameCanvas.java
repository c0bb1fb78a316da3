import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Canvas that holds the shared game state read by the actors.
 */
public class GameCanvas extends Canvas
{
	/**
	 * Fixed 176x204 view. groundY = 204 - 48 = 156 and ceilingY = 204 - 38 = 166.
	 */
	public final int VIEW_WIDTH = 176;
    public final int VIEW_HEIGHT = 204;
    public final int groundY = VIEW_HEIGHT - 48;
    public final int ceilingY = VIEW_HEIGHT - 38;
    public byte state = 0;
    public int level2;
    public int lives;
    public int score;
    public boolean ready = true;
    public GameMap scroller;
    public BulletList effects;
    public EnemyList level;
    public ScorePopups popups;
    public ItemList spawner;
    public Hero hero;
    public Hud hud;
    public final Font font = ImageUtil.font;
    public int timer;
    public boolean paused;
    public boolean active;
    public boolean animating = true;
    public boolean finished = false;
    public boolean splash = false;
	
    public GameCanvas() {
        this.setFullScreenMode(true);
        this.state = 0;
    }
	
	/**
	 * Passing false starts over with 3 lives, score 0 and level 1. Passing true keeps the current
	 * values. Either way state becomes 1.
	 */
	public void setActive(boolean state) {
        this.active = state;
        if (!this.active) {
            this.lives = 3;
            this.score = 0;
            this.level2 = 1;
        }
        this.state = 1;
    }
	
	/**
	 * The order is level2, lives, score, then the sub-objects; load reads in the same order. If
	 * writing the header fails, the error is printed and the sub-objects are still written.
	 */
	public final void save(DataOutputStream out) {
        try {
            out.writeInt(this.level2);
            out.writeInt(this.lives);
            out.writeInt(this.score);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        this.hero.save(out);
        this.scroller.saveState(out);
        this.level.save(out);
        this.effects.save(out);
        this.popups.save(out);
        this.spawner.save(out);
    }
    
    public final void load(DataInputStream in) {
        try {
            this.level2 = in.readInt();
            this.lives = in.readInt();
            this.score = in.readInt();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        this.hero.load(in);
        this.scroller.loadState(in);
        this.level.load(in);
        this.effects.load(in);
        this.popups.load(in);
        this.spawner.load(in);
    }
	
	public final void gameOver() {
        this.state = 5;
    }
	
	// game loop
    public boolean runLoop() {
        // Shows the splash for about 1 s, then repaints at most every 80 ms (about 12 frames a
        // second) until finish is called.
        this.splash = true;
        this.repaint();
        try {
            Thread.sleep(1000L);
        }
        catch (Exception ex) {}
        this.splash = false;
        long now = 0L;
        long lastTick = 0L;
        while (!this.finished) {
            // While animating is false the loop keeps spinning without painting.
            if (!this.animating) {
                continue;
            }
            now = System.currentTimeMillis();
            // lastTick starts at 0, so the first frame paints at once.
            if (now > lastTick + 80L) {
                lastTick = now;
        		this.repaint();
                // serviceRepaints waits for the paint to finish, so repaint requests don't pile
                // up.
                this.serviceRepaints();
                
            }
        }
        return this.finished;
    }
    
    public final void finish() {
        this.finished = true;
    }
    
    public void paint(Graphics g) {}
}
