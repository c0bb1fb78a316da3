/*
 * Holds the enemies of the current level. buildLevel fills the list from a per-level table, load
 * rebuilds it from a stream in the layout ObjectList.save writes, and render draws each active
 * enemy every frame while dropping inactive ones. Each table row is {y, type, minX, maxX}, in tile
 * counts scaled by pitHeightInBlocks. Each row goes straight to the four-argument Enemy
 * constructor, which decides position and behaviour from the type. The constructor loads the
 * shared enemy images that later draw calls use.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

public class EnemyList extends ObjectList {

    public EnemyList() {
        Enemy.loadImages();
    }

    /**
     * Expects an int count followed by that many Enemy records. If the count cannot be read it
     * stays 0 and the list stays empty.
     */
    public final void load(DataInputStream dataInputStream) {
        reset();

        int count = 0;
        try {
            count = dataInputStream.readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < count; i++) {
            // A blank enemy is filled entirely by read, so the field order here has to match
            // Enemy.write.
            Enemy enemy = new Enemy();
            enemy.read(dataInputStream);
            add(enemy);
        }
    }

    public final void reset() {
        clear();
    }

    public final void buildLevel() { //在地图中放置敌人
        // Clears the list first, so building a level twice does not duplicate its enemies.
        reset();
        int[][] enemyPositions = null;
        // Multiplier applied to every coordinate in the tables; for example, 37 * 16 = 592.
        int pitHeightInBlocks = 16;

        // Levels 2 and 3 have their own tables; level 1 and any other value fall through to
        // default.
        switch (game.level) {
            case 2:
                // Type 2 rows carry maxX 0 because Enemy fixes a turret at minX. The first row
                // puts a turret at y 41 * 16 - 3 = 653 and x 32 * 16 = 512.
                enemyPositions =
                        new int[][]{
                                //{y, 类型, x最小值, x最大值},
                                {41 * pitHeightInBlocks - 3, 2, 32 * pitHeightInBlocks, 0},
                                {41 * pitHeightInBlocks - 3, 2, 35 * pitHeightInBlocks, 0},
                                {41 * pitHeightInBlocks - 3, 2, 37 * pitHeightInBlocks, 0},
                                {41 * pitHeightInBlocks - 3, 2, 39 * pitHeightInBlocks, 0},
                                {41 * pitHeightInBlocks - 3, 2, 42 * pitHeightInBlocks, 0},
                                {20 * pitHeightInBlocks - 3, 2, 46 * pitHeightInBlocks, 0},
                                {20 * pitHeightInBlocks - 3, 2, 48 * pitHeightInBlocks, 0},
                                {20 * pitHeightInBlocks - 3, 2, 50 * pitHeightInBlocks, 0},
                                {12 * pitHeightInBlocks - 3, 2, 31 * pitHeightInBlocks, 0},


                                {37 * pitHeightInBlocks, 3, 22 * pitHeightInBlocks, 29 * pitHeightInBlocks},
                                {46 * pitHeightInBlocks, 1, 18 * pitHeightInBlocks, 23 * pitHeightInBlocks},
                                {46 * pitHeightInBlocks, 1, 43 * pitHeightInBlocks, 47 * pitHeightInBlocks},
                                {37 * pitHeightInBlocks, 1, 9 * pitHeightInBlocks, 13 * pitHeightInBlocks},
                                {26 * pitHeightInBlocks, 4, 46 * pitHeightInBlocks, 49 * pitHeightInBlocks},
                                {25 * pitHeightInBlocks, 3, 46 * pitHeightInBlocks, 49 * pitHeightInBlocks},
                                {17 * pitHeightInBlocks, 1, 17 * pitHeightInBlocks, 21 * pitHeightInBlocks},

                                {29 * pitHeightInBlocks, 1, 9 * pitHeightInBlocks, 12 * pitHeightInBlocks},
                                {42 * pitHeightInBlocks, 3, 7 * pitHeightInBlocks, 13 * pitHeightInBlocks},
                                {46 * pitHeightInBlocks, 1, 4 * pitHeightInBlocks, 8 * pitHeightInBlocks},
                                {28 * pitHeightInBlocks, 3, 2 * pitHeightInBlocks, 7 * pitHeightInBlocks},
                                {39 * pitHeightInBlocks, 1, 45 * pitHeightInBlocks, 51 * pitHeightInBlocks}
                        };
                break;
            case 3:
                // Level 3 has only walking types 1, 3 and 4. The first row, for example, patrols
                // at y 1136 between x 176 and 240.
                enemyPositions =
                        new int[][]{
                                //{y, 类型, x最小值, x最大值},
                                {71 * pitHeightInBlocks, 1, 11 * pitHeightInBlocks, 15 * pitHeightInBlocks},
                                {62 * pitHeightInBlocks, 1, 3 * pitHeightInBlocks, 5 * pitHeightInBlocks},
                                {66 * pitHeightInBlocks, 3, 11 * pitHeightInBlocks, 16 * pitHeightInBlocks},
                                {61 * pitHeightInBlocks, 3, 3 * pitHeightInBlocks, 9 * pitHeightInBlocks},
                                {55 * pitHeightInBlocks, 3, 5 * pitHeightInBlocks, 11 * pitHeightInBlocks},
                                {56 * pitHeightInBlocks, 4, 11 * pitHeightInBlocks, 15 * pitHeightInBlocks},
                                {56 * pitHeightInBlocks, 4, 13 * pitHeightInBlocks, 16 * pitHeightInBlocks},
                                {47 * pitHeightInBlocks, 1, 1 * pitHeightInBlocks, 4 * pitHeightInBlocks},
                                {48 * pitHeightInBlocks, 1, 13 * pitHeightInBlocks, 17 * pitHeightInBlocks},
                                {51 * pitHeightInBlocks, 3, 11 * pitHeightInBlocks, 16 * pitHeightInBlocks},
                                {42 * pitHeightInBlocks, 1, 9 * pitHeightInBlocks, 14 * pitHeightInBlocks},
                                {39 * pitHeightInBlocks, 3, 6 * pitHeightInBlocks, 12 * pitHeightInBlocks},
                                {34 * pitHeightInBlocks, 3, 2 * pitHeightInBlocks, 7 * pitHeightInBlocks},
                                {26 * pitHeightInBlocks, 1, 9 * pitHeightInBlocks, 13 * pitHeightInBlocks},
                                {22 * pitHeightInBlocks, 1, 1 * pitHeightInBlocks, 4 * pitHeightInBlocks},
                                {17 * pitHeightInBlocks, 3, 1 * pitHeightInBlocks, 5 * pitHeightInBlocks},
                                {16 * pitHeightInBlocks, 1, 7 * pitHeightInBlocks, 11 * pitHeightInBlocks},
                                {11 * pitHeightInBlocks, 3, 3 * pitHeightInBlocks, 8 * pitHeightInBlocks},
                                {11 * pitHeightInBlocks, 1, 24 * pitHeightInBlocks, 28 * pitHeightInBlocks}


                        };
                break;
            default:
                // Default table, used for level 1 and any level without its own case. Some turret
                // rows offset x, such as 42 * 16 - 6 = 666.
                enemyPositions =
                        new int[][]{
                                //{y, 类型, x最小值, x最大值},
                                {42 * pitHeightInBlocks - 3, 2, 23 * pitHeightInBlocks, 0},
                                {42 * pitHeightInBlocks - 3, 2, 25 * pitHeightInBlocks, 0},
                                {41 * pitHeightInBlocks - 3, 2, 39 * pitHeightInBlocks, 0},
                                {41 * pitHeightInBlocks - 3, 2, 42 * pitHeightInBlocks - 6, 0},
                                {23 * pitHeightInBlocks - 3, 2, 13 * pitHeightInBlocks, 0},
                                {22 * pitHeightInBlocks - 3, 2, 16 * pitHeightInBlocks - 6, 0},
                                {23 * pitHeightInBlocks - 3, 2, 9 * pitHeightInBlocks, 0},
                                {22 * pitHeightInBlocks - 3, 2, 6 * pitHeightInBlocks - 6, 0},
                                {28 * pitHeightInBlocks - 3, 2, 39 * pitHeightInBlocks, 0},
                                {29 * pitHeightInBlocks - 3, 2, 42 * pitHeightInBlocks, 0},

                                {45 * pitHeightInBlocks, 1, 6 * pitHeightInBlocks, 11 * pitHeightInBlocks},
                                {41 * pitHeightInBlocks, 3, 11 * pitHeightInBlocks, 17 * pitHeightInBlocks},
                                {40 * pitHeightInBlocks, 1, 25 * pitHeightInBlocks, 30 * pitHeightInBlocks},
                                {46 * pitHeightInBlocks, 4, 21 * pitHeightInBlocks, 27 * pitHeightInBlocks},
                                {46 * pitHeightInBlocks, 4, 39 * pitHeightInBlocks, 44 * pitHeightInBlocks},
                                {40 * pitHeightInBlocks, 1, 38 * pitHeightInBlocks, 42 * pitHeightInBlocks},
                                {26 * pitHeightInBlocks, 1, 38 * pitHeightInBlocks, 44 * pitHeightInBlocks},

                                {32 * pitHeightInBlocks, 1, 30 * pitHeightInBlocks, 35 * pitHeightInBlocks},
                                {23 * pitHeightInBlocks, 3, 30 * pitHeightInBlocks, 36 * pitHeightInBlocks}


                        };
                break;
        }

        if (enemyPositions != null && enemyPositions.length > 0) {
            for (int i = 0; i < enemyPositions.length; i++) {
                // Rows are added in table order, which is also the order render draws them in.
                add(new Enemy(enemyPositions[i][0],//y
                        enemyPositions[i][1],//类型
                        enemyPositions[i][2],//x最小值
                        enemyPositions[i][3]));//x最大值
            }
        }

    }


    public final void render(Graphics g) {
        int i = 0;
        // i advances only when an enemy is kept. removeAt shifts the next enemy into slot i, so it
        // is checked in this pass instead of being skipped.
        while (i < size()) {
            Enemy enemy = (Enemy) get(i);

            if (enemy.active) {
                enemy.draw(g);
                i++;
            } else {
                removeAt(i);
            }
        }
    }
}
