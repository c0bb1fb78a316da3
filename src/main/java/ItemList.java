/*
 * Keeps the level's items as Enemy2 objects in the inherited list. spawnLevelObjects fills the
 * list from a fixed table for each level, load rebuilds it from a stream, and drawItems draws
 * active items and drops inactive ones. Building a list loads the Enemy2 images through
 * Enemy2.loadImages.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

public class ItemList extends ObjectList {
    public ItemList() {
        Enemy2.loadImages();
    }
     
    /**
     * Clears the list, reads a count, then reads that many Enemy2 records from the same stream. If
     * the count cannot be read it stays 0 and the list ends up empty.
     */
    public final void load(DataInputStream in) {
        clear();
        
        int count = 0;
        try {
            count = in.readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
		
        for (int i = 0; i < count; i++) {
            Enemy2 item = new Enemy2();
            // Each item reads its own fields, so records must be read in the order they were
            // written.
            item.read(in);
            add(item);
        }
    }
			
    /**
     * Each table row is {x, y, kind} in map pixels and goes to addItem; level 1 and any level
     * other than 2 or 3 use the first table.
     */
    public final void spawnLevelObjects() {
        clear();

        int[][] a = null;
        int tileSize = 16;

        switch (game.level) {
            default:
                // Rows such as (tileSize * 35) - 7 minus 23, 46 and 69 place four items 23 pixels
                // apart in a line.
                a = new int[][]{
                    {(tileSize * 0) - 2, tileSize * 45, 1},
                    {(tileSize * 12) - 7, tileSize * 45, 1},
                    {(tileSize * 14) - 7, tileSize * 44, 1},
                    {(tileSize * 21) - 7, tileSize * 42, 1},
                    {tileSize * 32, tileSize * 42, 1},
                    {tileSize * 36, tileSize * 45, 1},
                    {(tileSize * 38) - 7, tileSize * 46, 1},									
                    {(tileSize * 43) - 7, tileSize * 40, 1},
                    {tileSize * 41, tileSize * 35, 1},
                    {tileSize * 37, tileSize * 33, 1},
                    {tileSize * 25, tileSize * 32, 1},
                    {((tileSize * 35) - 7), tileSize * 26, 1},
                    {((tileSize * 35) - 7) - 23, tileSize * 26, 1},			
                    {((tileSize * 35) - 7) - 46, tileSize * 26, 1},	
                    {((tileSize * 35) - 7) - 69, tileSize * 26, 1},
                    {tileSize * 29, tileSize * 46, 2},
                    {tileSize * 36, tileSize * 25, 4},
                    {tileSize * 45, tileSize * 26, 7},
                    {tileSize * 1, tileSize * 30, 5},
                };
                break;
	
            case 2:
                a = new int[][]{
                    {(tileSize * 1) - 2, tileSize * 46, 1},
                    {(tileSize * 9) - 2, tileSize * 46, 1},                    
                    {(tileSize * 20) - 2, tileSize * 46, 1},
                    {(tileSize * 20) - 2, tileSize * 41, 1},
                    {(tileSize * 22) - 2, tileSize * 40, 1},			
                    {(tileSize * 9) - 2, tileSize * 37, 1},
                    {(tileSize * 11) - 2, tileSize * 37, 1},
                    {(tileSize * 13) - 2, tileSize * 37, 1},
                    {(tileSize * 2) - 2, tileSize * 35, 1},	
                    {(tileSize * 13) - 2, tileSize * 29, 1},
                    {(tileSize * 38) - 10, tileSize * 39, 1},
                    {((tileSize * 38) - 10) + 23, tileSize * 39, 1},
                    {(tileSize * 44) - 2, tileSize * 39, 1},
                    {(tileSize * 51) - 2, tileSize * 39, 1},
                    {(tileSize * 30) - 2, tileSize * 31, 1},
					
                    {(tileSize * 40) - 2, tileSize * 28, 1},
                    {(tileSize * 50) - 2, tileSize * 27, 1},
                    {(tileSize * 17) - 2, tileSize * 17, 1},					
                    {tileSize * 20, (tileSize * 15), 5},
                    {tileSize * 2, (tileSize * 27), 2},
                    {tileSize * 15, (tileSize * 11), 4},
                    {tileSize * 23, (tileSize * 11), 4},                    
                    {tileSize * 53, tileSize * 39, 7},
                };
                break;
	
            case 3:
		a = new int[][]{
                    {(tileSize * 9) - 4, tileSize * 70, 1},
                    {(tileSize * 16) - 4, tileSize * 71, 1},
                    {tileSize * 1, (tileSize * 60), 1},
                    {tileSize * 8, (tileSize * 57), 1},
                    {tileSize * 1, (tileSize * 45), 1},
                    {tileSize * 25, (tileSize * 11), 1},

                    {tileSize * 27, (tileSize * 42), 2},
                    {tileSize * 1, (tileSize * 13), 1},
                    {tileSize * 10, (tileSize * 31), 1},
                    {tileSize * 11, (tileSize * 26), 1},	
                    {tileSize * 28, (tileSize * 11), 7}, };
                break;
	}

        // Skips adding items when no table was picked or the table is empty.
        if (a != null && a.length > 0) {
            for (int i = 0; i < a.length; i++) {
                addItem(a[i][0], a[i][1], a[i][2]);
            }
        }
    }
    
    public final void addItem(int x, int y, int ID) {
        Enemy2 item = new Enemy2(x, y, ID);
        
        add(item);
    }
    
    public final void drawItems(Graphics g) {
        int i = 0;
        // i is not advanced after removeAt, so slot i is checked again on the next pass; the loop
        // ends once i reaches size().
        while (i < size()) {
	    Enemy2 m = (Enemy2) get(i);
	    if (m.active) {
                m.draw(g);
                i++;
            } else {
                removeAt(i);
            }
        }	
    }
}
