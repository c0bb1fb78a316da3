/*
 * Plays whole games and paints each frame from the test. One test climbs level 1 by moving the
 * hero, then takes the talisman, item type 7, on levels 2 and 3 until the game ends. The other
 * loses one life to a fall, one to blood taken by an enemy of type 1, and the last to a second
 * fall. Both end by checking that the final score shows up, in order, in the score table.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Finishing levels, losing lives and the end of a game, with the frames painted by the test.
 */
public class LevelsTest {
    private static Game game;

    @BeforeClass
    public static void startPhone() {
        game = Phone.mainMenu();
        Phone.pause();
    }

    /**
     * Closing the type 4 dialog leaves state 5 rather than 3. The next painted frame then starts
     * the next level with its story, or ends the game after level 3.
     */
    private static void takeTalisman() {
        Phone.meetHero(Phone.find(game.items, 7), 0);
        Phone.frames(1);
        assertEquals(4, ((Byte) Phone.field(game.dialog, "type")).intValue());
        Phone.key(Phone.FIRE);
        Phone.frames(1);
    }

    private static void assertGameEndedWithScore(int score) {
        assertEquals(0, game.state);
        assertEquals(2, Phone.menuScreen());
        // Item 4 of the main menu opens the score table.
        while (Phone.cursor() != 4) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.FIRE);
        // Among the five best, in order: the other test's game may have ended first.
        int[] best = (int[]) Phone.field(game.menu, "scores");
        boolean shown = false;
        for (int i = 0; i < best.length; i++) {
            shown |= best[i] == score;
            assertTrue(i == 0 || best[i - 1] >= best[i]);
        }
        assertTrue(shown);
        Phone.key(Phone.SOFT_RIGHT);
    }

    @Test
    public void eachTalismanLeadsToTheNextLevelAndTheLastEndsTheGame() {
        Phone.newGame();
        game.enemies.clear();
        // Level 1 as a player climbs it: over the pit, onto the first step, over the gap after it
        // without running into it, then up the steps to the talisman.
        Phone.runTo(Phone.RIGHT, 66);
        Phone.jump(Phone.RIGHT);
        Phone.run(Phone.RIGHT);
        Phone.jump(Phone.RIGHT);
        Phone.jump(Phone.RIGHT);
        Phone.jump(Phone.RIGHT);
        for (int step = 0; step < 6; step++) {
            Phone.run(Phone.RIGHT);
            Phone.jump(Phone.RIGHT);
        }
        // The talisman on level 1 gave 500 points. After one more frame, level 2 starts with its
        // story dialog and a 55-column map, and the lives are still 3.
        assertEquals(4, ((Byte) Phone.field(game.dialog, "type")).intValue());
        Phone.key(Phone.FIRE);
        Phone.frames(1);
        assertEquals(2, game.level);
        assertEquals(2, game.state);
        assertEquals(2, ((Byte) Phone.field(game.dialog, "type")).intValue());
        assertEquals(55, ((byte[][]) Phone.field(game.scroller, "tileMap"))[0].length);
        assertEquals(3, game.lives);
        assertEquals(500, game.score);
        Phone.closeDialog();
        Phone.frames(1);

        // From level 2 on, the talisman is moved onto the hero instead of climbing to it, and each
        // one adds another 500.
        takeTalisman();
        assertEquals(3, game.level);
        assertEquals(1000, game.score);
        Phone.closeDialog();
        Phone.frames(1);
        takeTalisman();
        assertGameEndedWithScore(1500);
    }

    @Test
    public void fallsAndLostBloodCostLivesAndTheLastEndsTheGame() {
        Phone.newGame();
        // Running right from x 60 ends in a fall that turns the hero's type to 5. The lost life
        // puts him back at the spot where he stood, at y 720, still in play.
        Phone.runTo(Phone.RIGHT, 60);
        Phone.frames(1);
        int spotX = game.hero.x;
        game.keyPressed(Phone.RIGHT);
        Phone.framesUntil(() -> game.hero.type == 5);
        game.keyReleased(Phone.RIGHT);
        Phone.framesUntil(() -> game.lives < 3);
        assertEquals(2, game.lives);
        assertEquals(spotX, game.hero.x);
        assertEquals(720, game.hero.y);
        assertEquals(3, game.state);

        Actor snake = Phone.find(game.enemies, 1);
        // Each of the three touches waits until the blink from the previous hit has ended.
        // Together they drain blood from 3 to 0 and cost the second life, after which blood is
        // full again.
        for (int blood = 3; blood > 0; blood--) {
            Phone.framesUntil(() -> game.hero.blinkTimer == 0);
            Phone.meetHero(snake, 0);
            Phone.frames(1);
            // Moved far away so the enemy stops touching the hero before the next wait.
            snake.x = 2000;
        }
        assertEquals(1, game.lives);
        assertEquals(3, game.hero.blood);
        assertEquals(spotX, game.hero.x);

        int score = game.score;
        // The last life is lost to the same fall, which ends the game with the score unchanged.
        game.keyPressed(Phone.RIGHT);
        Phone.framesUntil(() -> game.state != 3);
        game.keyReleased(Phone.RIGHT);
        assertGameEndedWithScore(score);
    }
}
