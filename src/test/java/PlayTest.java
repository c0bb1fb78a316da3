/*
 * Drives the shared game frame by frame to check the story dialog, running and jumping against
 * walls and steps, landing and shooting, damage and blinking, kills and jars, item pickups and
 * warp zones. The class reaches the main menu and pauses the loop once. Each test then rebuilds
 * its start through Phone.toMainMenu or Phone.newGame, and checks score changes against the score
 * it read first, because score and actors carry over between tests.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Playing a level, with the frames painted by the test (Phone.frames) and the keys that the phone
 * would send.
 */
public class PlayTest {
    private static Game game;

    @BeforeClass
    public static void startPhone() {
        // Paused once for the whole class; from here on every frame is painted by the tests
        // themselves.
        game = Phone.mainMenu();
        Phone.pause();
    }

    private static boolean hasPopup(int type) {
        // Popups are actors whose type is -1 for a blast or the points shown, as the kill and jar
        // tests check.
        return Phone.first(game.popups, type) != null;
    }

    /** Red pixels of the HUD's blood bar at x. */
    private static boolean bloodShownAt(int x) {
        // Draws only the HUD into a fresh image and samples the pixel at (x, 3), masking off alpha
        // because getRGB returns ARGB. At 3 blood, x 94 is red; at 2 blood it is not, while x 70
        // still is.
        Image hud = Image.createImage(Game.WIDTH, Game.HEIGHT);
        game.scroller.drawHud(hud.getGraphics());
        int[] pixel = new int[1];
        hud.getRGB(pixel, 0, 1, x, 3, 1, 1);
        return (pixel[0] & 0xffffff) == 0xdc1e1e;
    }

    @Test
    public void newGameShowsTheStoryPageByPageThenPlay() {
        Phone.toMainMenu();
        // FIRE on menu item 0 opens the story (state 2). Seven more FIREs step lineIndex from 1 to
        // 7, and the eighth ends the dialog in play on level 1 with 3 lives.
        Phone.key(Phone.FIRE);
        Phone.frames(1);
        assertEquals(2, game.state);
        for (int page = 1; page < 8; page++) {
            Phone.key(Phone.FIRE);
            Phone.frames(1);
            assertEquals(2, game.state);
            assertEquals(page, ((Byte) Phone.field(game.dialog, "lineIndex")).intValue());
        }
        Phone.key(Phone.FIRE);
        Phone.frames(1);
        assertEquals(3, game.state);
        assertEquals(1, game.level);
        assertEquals(3, game.lives);
        assertTrue(game.hero.active);
    }

    @Test
    public void heroRunsJumpsStopsAtAWallAndClimbsAStep() {
        Phone.newGame();
        // The water tile state is read first so that a change shows the scroller animated while he
        // ran.
        int water = (Integer) Phone.field(game.scroller, "waterTilestate");
        game.keyPressed(Phone.RIGHT);
        Phone.framesUntil(() -> game.hero.x >= 66);
        game.keyReleased(Phone.RIGHT);
        assertTrue(game.scroller.scrollX > 0);
        assertNotEquals(water, Phone.field(game.scroller, "waterTilestate"));

        // Over the two-tile pit, steering in the air with the digit key.
        Phone.frames(1);
        // A jump started with a digit key's code and steered with another digit held; he must land
        // at y 720 past the pit, beyond x 128.
        Phone.key(50);
        game.keyPressed(54);
        Phone.framesUntil(() -> game.hero.type != 2);
        assertEquals(720, game.hero.y);
        assertTrue(game.hero.x > 128);
        // Running on into the first step, a wall at x 192.
        Phone.frames(20);
        // Twenty more frames with the key held leave him at x 174 against the wall at 192, so
        // holding the key doesn't push him through.
        assertEquals(174, game.hero.x);
        assertEquals(720, game.hero.y);
        game.keyReleased(54);

        Phone.frames(1);
        Phone.key(Phone.UP);
        game.keyPressed(Phone.RIGHT);
        Phone.framesUntil(() -> game.hero.type != 2);
        game.keyReleased(Phone.RIGHT);
        // Landing on the step: 43 * 16 = 688, 32 above the floor at 720.
        assertEquals(43 * 16, game.hero.y);
        int onStep = game.hero.x;
        // Two frames with another digit held move him back to the left.
        game.keyPressed(52);
        Phone.frames(2);
        game.keyReleased(52);
        assertTrue(game.hero.x < onStep);
    }

    @Test
    public void fireOnTheDrawWhereHeLandsLeavesNoShotForTheNextJump() {
        Phone.newGame();
        Phone.key(Phone.UP);
        // Counts the frames of one jump from the floor. The second jump paints one frame fewer, so
        // FIRE arrives just before the frame where he lands.
        int draws = 0;
        for (; game.hero.type == 2; draws++) {
            Phone.frames(1);
        }
        Phone.key(Phone.UP);
        Phone.frames(draws - 1);
        Phone.key(Phone.FIRE);
        Phone.frames(1);
        assertEquals(4, game.hero.type);
        // A new jump two frames later must not carry a shot of type 0 or 1 from that FIRE.
        Phone.key(Phone.UP);
        Phone.frames(2);
        assertEquals(null, Phone.first(game.bullets, 0));
        assertEquals(null, Phone.first(game.bullets, 1));
    }

    @Test
    public void spikesAndEnemiesCostBloodAndShotsKill() {
        Phone.newGame();
        // Damage only counts once blinking has ended, so the test waits for it first.
        Phone.framesUntil(() -> game.hero.blinkTimer == 0);
        assertTrue(bloodShownAt(30 + 64));

        // A shooter above the hero drops its spike.
        Actor shooter = Phone.meetHero(Phone.find(game.enemies, 2), 4);
        // Put 4 px ahead of the hero and 90 above him; frames then run until his blood drops from
        // 3.
        shooter.y -= 90;
        shooter.frame = 31;
        Phone.framesUntil(() -> game.hero.blood < 3);
        assertEquals(2, game.hero.blood);
        assertTrue(game.hero.blinkTimer > 0);
        assertTrue(!bloodShownAt(30 + 64) && bloodShownAt(30 + 40));
        // Moved far off so it can't hit again during the later checks.
        shooter.x = 2000;

        // While he blinks, touching an enemy costs nothing; afterwards it costs blood.
        Actor snake = Phone.meetHero(Phone.find(game.enemies, 1), 0);
        // Still blinking, so the touch leaves blood at 2; once blinking ends, the same touch takes
        // it to 1.
        Phone.frames(1);
        assertEquals(2, game.hero.blood);
        snake.x = 2000;
        Phone.framesUntil(() -> game.hero.blinkTimer == 0);
        Phone.meetHero(snake, 0);
        Phone.frames(1);
        assertEquals(1, game.hero.blood);
        snake.x = 2000;

        // A shot kills: a blast, then a +50 popup, and the enemy goes.
        Actor enemy = Phone.meetHero(Phone.find(game.enemies, 3), 20);
        // A shot at an enemy 20 px away: the score rises by 50 within two frames, and the enemy is
        // gone from the list six frames later.
        int score = game.score;
        Phone.key(Phone.FIRE);
        Phone.frames(2);
        assertEquals(score + 50, game.score);
        assertTrue(hasPopup(-1) && hasPopup(50));
        Phone.frames(6);
        assertTrue(!game.enemies.getItems().contains(enemy));
    }

    @Test
    public void jarsBreakPotionAddsBloodWeaponMakesTheBiggerAttack() {
        Phone.newGame();
        // A jar 22 px ahead: shooting it scores 10 and sets its state to 2, and after five more
        // frames it is removed.
        Actor jar = Phone.meetHero(Phone.find(game.items, 1), 22);
        int score = game.score;
        Phone.key(Phone.FIRE);
        Phone.frames(2);
        assertEquals(score + 10, game.score);
        assertEquals(2, jar.state);
        assertTrue(hasPopup(-1) && hasPopup(10));
        Phone.frames(5);
        assertTrue(!game.items.getItems().contains(jar));

        // A snake's touch takes blood from 3 to 2 first, so that the potion's +1 can be seen. The
        // potion also adds 250 and opens a one-page dialog of type 3.
        Phone.framesUntil(() -> game.hero.blinkTimer == 0);
        Actor snake = Phone.meetHero(Phone.find(game.enemies, 1), 0);
        Phone.frames(1);
        snake.x = 2000;
        assertEquals(2, game.hero.blood);
        Phone.meetHero(Phone.find(game.items, 2), 0);
        Phone.frames(1);
        assertEquals(3, game.hero.blood);
        assertEquals(score + 10 + 250, game.score);
        assertEquals(2, game.state);
        assertEquals(3, ((Byte) Phone.field(game.dialog, "type")).intValue());
        Phone.key(Phone.FIRE);
        assertEquals(3, game.state);

        // Item 5 adds 100 and opens dialog type 5. Eight frames later FIRE gives hero type 7 and a
        // shot of type 2.
        Phone.meetHero(Phone.find(game.items, 5), 0);
        Phone.frames(1);
        assertEquals(score + 10 + 250 + 100, game.score);
        assertEquals(5, ((Byte) Phone.field(game.dialog, "type")).intValue());
        Phone.key(Phone.FIRE);
        assertEquals(3, game.state);
        Phone.frames(8);
        Phone.key(Phone.FIRE);
        assertEquals(7, game.hero.type);
        Phone.frames(1);
        assertTrue(Phone.first(game.bullets, 2) != null);
    }

    @Test
    public void upInAWarpZoneMovesTheHero() {
        Phone.newGame();
        Phone.nextLevel();
        assertEquals(2, game.level);
        // The UP key handler moves him from (390, 432) to (250, 272) at once, with no frame
        // painted.
        game.hero.x = 390;
        game.hero.y = 432;
        Phone.key(Phone.UP);
        assertEquals(250, game.hero.x);
        assertEquals(272, game.hero.y);

        Phone.nextLevel();
        assertEquals(3, game.level);
        game.hero.x = 216;
        game.hero.y = 160;
        // The view is put around the hero (scrollX 189, scrollY 35) before the warp. UP sets x to
        // 346 at once; y reaches 176 after five frames.
        game.scroller.scrollX = 216 - 27;
        game.scroller.scrollY = 160 - 125;
        Phone.frames(2);
        Phone.key(Phone.UP);
        assertEquals(346, game.hero.x);
        Phone.frames(5);
        assertEquals(176, game.hero.y);
        assertEquals(4, game.hero.type);
    }
}
