/*
 * Saves with the # key and loads from the main menu's load item, using the shared paused game and
 * frames painted by the test. The tests check that a load restores the level, the hero's position
 * and blood, the lives, the score, the broken jar and the level's map.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Saving with # and loading from the main menu, with the frames painted by the test.
 */
public class SaveLoadTest {
    private static Game game;

    @BeforeClass
    public static void startPhone() {
        game = Phone.mainMenu();
        Phone.pause();
    }

    private static void save() {
        // # opens dialog type 1; LEFT answers it and play resumes (state 3).
        Phone.key(Phone.POUND);
        Phone.frames(1);
        assertEquals(2, game.state);
        assertEquals(1, ((Byte) Phone.field(game.dialog, "type")).intValue());
        Phone.key(Phone.LEFT);
        assertEquals(3, game.state);
    }

    private static void load() {
        Phone.toMainMenu();
        // From cursor 0, DOWN stops on item 1 only if a saved game makes the load item available.
        Phone.key(Phone.DOWN);
        assertEquals("the cursor stops on the load item", 1, Phone.cursor());
        Phone.key(Phone.FIRE);
        assertEquals(3, game.state);
    }

    @Test
    public void poundSavesAndTheLoadItemOpens() {
        Phone.newGame();
        save();
        assertTrue(new SettingsLoader().readFlag());
        load();
    }

    @Test
    public void loadContinuesTheSavedGameWhereItWasSaved() {
        Phone.newGame();
        // Changes the game before saving: a jar broken for 10 points, blood taken to 2 and the
        // hero moved. Moving him away and starting anew then shows that load brings it all back.
        Phone.runTo(Phone.RIGHT, 60);
        Actor jar = Phone.meetHero(Phone.find(game.items, 1), 22);
        Phone.key(Phone.FIRE);
        Phone.frames(8);
        Phone.framesUntil(() -> game.hero.blinkTimer == 0);
        Phone.meetHero(Phone.find(game.enemies, 1), 0);
        Phone.frames(1);
        Phone.find(game.enemies, 1).x = 2000;
        Phone.frames(1);
        int x = game.hero.x;
        int items = game.items.size();
        save();

        Phone.runTo(Phone.LEFT, 20);
        Phone.newGame();
        load();
        assertEquals(1, game.level);
        assertEquals(x, game.hero.x);
        assertEquals(720, game.hero.y);
        assertEquals(2, game.hero.blood);
        assertEquals(3, game.lives);
        assertEquals(10, game.score);
        assertEquals(items, game.items.size());
        assertTrue(!game.items.getItems().contains(jar));
        Phone.frames(3);
        assertEquals(x, game.hero.x);
        assertEquals(720, game.hero.y);
    }

    @Test
    public void aGameSavedOnLevelTwoLoadsLevelTwosMap() {
        Phone.newGame();
        Phone.nextLevel();
        save();
        Phone.newGame();
        load();
        assertEquals(2, game.level);
        // The loaded map's first row is 55 tiles wide, which tells level 2's map from level 1's.
        assertEquals(55, ((byte[][]) Phone.field(game.scroller, "tileMap"))[0].length);
        Phone.frames(3);
        assertEquals(736, game.hero.y);
        assertEquals(4, game.hero.type);
    }
}
