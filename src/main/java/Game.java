/*
 * Runs the game's state machine and paints it. The states are the menu, the level start with its
 * story, a dialog over the frozen scene, play, and level completion, and paint switches between
 * them on each repaint from runLoop, about every 80 ms. Keys are routed by state to the menu, the
 * dialog or the hero. Menu commands come back through handleCommand to start, resume, save, load
 * or quit. The map, lists and hero are built once in the constructor, and save and load walk them
 * in one fixed order into a single record.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Canvas that holds the shared game state read by the actors.
 */
public class Game extends Canvas
{
	/**
	 * Fixed 176x204 view. groundY = 204 - 48 = 156 and ceilingY = 204 - 38 = 166.
	 */
	public static final int WIDTH = 176;
    public static final int HEIGHT = 204;
    public final int groundY = HEIGHT - 48;
    public final int ceilingY = HEIGHT - 38;
    /**
     * 0 menu, 1 level start, 2 a dialog over the scene, 3 play, 5 level finished.
     */
    public byte state = 0;
    public int level;
    public int lives;
    public int score;
    public boolean ready = true;
    public GameMap scroller;
    public BulletList bullets;
    public EnemyList enemies;
    public ScorePopups popups;
    public ItemList items;
    public Hero hero;
    public MainMenu menu;
    public final Font font = ImageUtil.font;
    public int timer;
    public boolean paused;
    /**
     * setActive sets this to true when the current level kept the lives and score from the level
     * before.
     */
    public boolean active;
    public boolean animating = true;
    /**
     * It is volatile because finish runs on the MIDlet's lifecycle thread or from key handling,
     * while runLoop reads it on its own thread.
     */
    public volatile boolean finished = false;
    public boolean splash = false;
    public DialogBox dialog;
    public Display display;
    private Player bgm;
    private String bgmName;
    /**
     * The last frame of play, shown under a dialog.
     */
    private final Image scene = Image.createImage(WIDTH, HEIGHT);
	
    public Game() {
        this.setFullScreenMode(true);
        this.state = 0;
        Actor.game = this;
        ObjectList.setGame(this);
        this.scroller = new GameMap(this);
        this.bullets = new BulletList();
        this.enemies = new EnemyList();
        this.popups = new ScorePopups();
        this.items = new ItemList();
        this.hero = new Hero();
        this.dialog = new DialogBox(this);
        // The menu is built last. Its constructor calls playBgm while menu is still null, which is
        // why playBgm treats a null menu as sound on.
        this.menu = new MainMenu(this);
    }
	
	/**
	 * Passing false starts over with 3 lives, score 0 and level 1. Passing true keeps the current
	 * values. Either way state becomes 1.
	 */
	public void setActive(boolean keepProgress) {
        this.active = keepProgress;
        if (!this.active) {
            this.lives = 3;
            this.score = 0;
            this.level = 1;
        }
        this.state = 1;
    }
	
	/**
	 * The order is level, lives, score, then the sub-objects; load reads in the same order. If
	 * writing the header fails, the error is printed and the sub-objects are still written.
	 */
	public final void save(DataOutputStream out) {
        try {
            out.writeInt(this.level);
            out.writeInt(this.lives);
            out.writeInt(this.score);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        this.hero.write(out);
        this.scroller.saveState(out);
        this.enemies.save(out);
        this.bullets.save(out);
        this.popups.save(out);
        this.items.save(out);
    }
    
    public final void load(DataInputStream in) {
        try {
            this.level = in.readInt();
            this.lives = in.readInt();
            this.score = in.readInt();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        this.hero.read(in);
        // The saved level's tile map comes before the scroll that belongs to it.
        this.scroller.resetLevel();
        this.scroller.loadState(in);
        this.enemies.load(in);
        this.bullets.load(in);
        this.popups.load(in);
        this.items.load(in);
    }
	
	public final void completeLevel() {
        // paint acts on this on the next frame: it either advances to the next level or ends the
        // game.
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
        // The loop exits only once finished is set, so this is always true, and GameMIDlet.run
        // always goes on to notifyDestroyed.
        return this.finished;
    }
    
    public final void finish() {
        this.finished = true;
    }
    
    /**
     * State 1 starts the level and shows its story; state 3 plays a frame; state 5 starts the next
     * level, or ends the game after level 3.
     */
    public void paint(Graphics g) {
        if (this.state == 0) {
            this.menu.paintScreen(g);
            return;
        }
        if (this.state == 5) {
            if (this.level >= 3) {
                this.endGame();
                return;
            }
            // With level 2, this makes it 3, and setActive(true) sets state 1. The same paint call
            // then falls through and builds level 3 with the lives and score kept.
            ++this.level;
            this.setActive(true);
        }
        if (this.state == 1) {
            // Rebuilds the level from scratch: map, enemies, items, empty bullets and popups, and
            // the hero at the start. One frame is then painted into scene, and showDialog leaves
            // state at 2.
            this.scroller.resetLevel();
            this.enemies.buildLevel();
            this.items.spawnLevelObjects();
            this.bullets.reset();
            this.popups.clear();
            this.hero.respawn();
            this.drawScene(this.scene.getGraphics());
            this.showDialog((byte) 2);
        }
        else if (this.state == 3) {
            this.drawScene(this.scene.getGraphics());
        }
        // Only states 1, 2 and 3 reach this point. In state 2 the scene is not redrawn, so play
        // stays frozen under the dialog.
        g.drawImage(this.scene, 0, 0, Graphics.TOP | Graphics.LEFT);
        if (this.state == 2) {
            this.dialog.draw(g);
        }
    }

    /**
     * Draws back to front with the HUD on top, then moves the camera after the hero and steps his
     * movement. Each frame therefore shows the positions from the step before.
     */
    private void drawScene(Graphics g) {
        this.scroller.drawBackground(g);
        this.scroller.drawWater(g);
        this.items.drawItems(g);
        this.enemies.render(g);
        this.hero.draw(g);
        this.bullets.render(g);
        this.popups.render(g);
        this.scroller.drawHud(g);
        this.scroller.updateCamera(this.hero);
        this.hero.updateMovement();
    }

    /**
     * The menu takes the game action of UP, DOWN and FIRE and the soft keys' own codes (21 left,
     * 22 right). In play the left soft key opens the in-game menu and # saves.
     */
    protected void keyPressed(int keyCode) {
        switch (this.state) {
            case 0:
                // Codes 21 and 22 pass through as they are, so the menu can tell them apart from
                // game actions; every other key becomes its game action.
                this.menu.onKey(keyCode == 21 || keyCode == 22 ? keyCode : this.getGameAction(keyCode));
                break;
            case 2:
                // After the last page play resumes, unless the dialog's effect changed the state.
                if (!this.dialog.advance() && this.state == 2) {
                    this.state = 3;
                }
                break;
            case 3:
                if (keyCode == 21) {
                    // State 0 hands painting and keys to the menu. The "继续游戏" command sets state 3
                    // again to resume.
                    this.menu.onAction("游戏菜单");
                    this.state = 0;
                }
                else if (keyCode == Canvas.KEY_POUND) {
                    this.handleCommand("保存进度");
                }
                else {
                    this.hero.keyPressed(this.heroKey(keyCode));
                }
                break;
        }
    }

    protected void keyReleased(int keyCode) {
        if (this.state == 3) {
            this.hero.keyReleased(this.heroKey(keyCode));
        }
    }

    /**
     * Hero reads the digit keys' own codes beside the game actions.
     */
    private int heroKey(int keyCode) {
        if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
            return keyCode;
        }
        return this.getGameAction(keyCode);
    }

    /**
     * The menus' commands.
     */
    public void handleCommand(String command) {
        if (command.equals("新游戏")) {
            // Starts over at level 1. Because state is now 1, the next paint builds the level.
            this.setActive(false);
        }
        else if (command.equals("继续游戏")) {
            this.state = 3;
        }
        else if (command.equals("保存进度")) {
            // The whole game is written into memory first and then stored as the save store's
            // single record, replacing any earlier save. The confirmation dialog, type 1, then
            // covers the scene.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            this.save(new DataOutputStream(bytes));
            SettingsLoader.writeRecord(SettingsLoader.STORE, bytes.toByteArray());
            this.showDialog((byte) 1);
        }
        else if (command.equals("载入进度")) {
            // This needs a saved game, since readRecord gives null when none exists. load rebuilds
            // the saved level's map, and state 3 resumes play without the story dialog.
            this.load(new DataInputStream(new ByteArrayInputStream(SettingsLoader.readRecord(SettingsLoader.STORE))));
            this.state = 3;
        }
        else if (command.equals("退出游戏")) {
            this.finish();
        }
    }

    /**
     * Shows dialog type t over the scene until its last page.
     */
    public void showDialog(byte t) {
        this.dialog.setType(t);
        this.state = 2;
    }

    /**
     * Hero calls this at blood 0 and when he falls off the screen. While lives remain he stands
     * again where he last stood; the last one ends the game.
     */
    public void onHeroDied() {
        // The life is taken first, so a death with 1 life left makes 0 and ends the game, while a
        // death with 3 leaves 2 and play goes on.
        --this.lives;
        if (this.lives > 0) {
            this.hero.restoreFromSave();
        }
        else {
            this.endGame();
        }
    }

    public void onHeroHit() {
        // display is set by GameMIDlet.startApp, and the vibration lasts 200 ms.
        this.display.vibrate(200);
    }

    /**
     * Records the score among the five best and brings back the main menu.
     */
    private void endGame() {
        // recordScore reads, merges and rewrites the five best scores in one call. The main-menu
        // action then runs before state 0 gives the screen back to the menu.
        new ScoreLoader().recordScore(this.score);
        this.menu.onAction("主菜单");
        this.state = 0;
    }

    /**
     * Loops the tune /name.wav while sound is on. MainMenu's constructor calls it before menu is
     * set, with sound on.
     */
    public void playBgm(String name) {
        // The name is stored before the sound check so that onResume can start the same tune
        // later, when sound is turned back on.
        this.bgmName = name;
        if (this.menu != null && !this.menu.isSoundOn()) {
            return;
        }
        try {
            this.bgm = Manager.createPlayer(this.getClass().getResourceAsStream("/" + name + ".wav"), "audio/x-wav");
            // A loop count of -1 repeats the tune until the player is closed.
            this.bgm.setLoopCount(-1);
            this.bgm.start();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the sound setting that the menu just confirmed.
     */
    public void onResume() {
        if (!this.menu.isSoundOn()) {
            if (this.bgm != null) {
                // Dropping the reference lets the branch below create a new player when sound
                // comes back on.
                this.bgm.close();
                this.bgm = null;
            }
        }
        else if (this.bgm == null) {
            this.playBgm(this.bgmName);
        }
    }
}
