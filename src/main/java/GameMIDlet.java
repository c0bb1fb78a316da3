/*
 * Creates the game only once, makes it the current screen and runs its loop on a new thread, so
 * startApp returns at once and a resume doesn't build a second game. destroyApp only stops the
 * loop.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The start: shows the game canvas, runs its loop on a thread and ends the MIDlet when the loop
 * returns true.
 */
public class GameMIDlet extends MIDlet implements Runnable {
    private Game game;

    protected void startApp() {
        if (game == null) {
            game = new Game();
            game.display = Display.getDisplay(this);
            game.display.setCurrent(game);
            new Thread(this).start();
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        game.finish();
    }

    public void run() {
        if (game.runLoop()) {
            notifyDestroyed();
        }
    }
}
