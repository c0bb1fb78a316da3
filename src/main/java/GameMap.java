/*
 * Holds the current level's tile grid and scrolls a camera over it. It draws the background,
 * tiles, animated water and the HUD, and pushes the hero out of solid tiles. resetLevel must run
 * before drawing or collision checks: it loads the grid from a resource, picks the water table and
 * sets the starting vertical scroll. scrollX and scrollY are shared by all of this: drawing
 * subtracts them to turn map pixels into screen pixels, and the collision methods test only tiles
 * inside the current view. Each frame, updateCamera eases scrollX toward a point ahead of the hero
 * and steps scrollY by 6 pixels, while tryWarpZone can move the hero and snap the camera.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameMap {
    /**
     * Each row is {x, y, kind} in map pixels with 16-pixel tiles, so 46 * 16 = 736 is the top of
     * tile row 46; drawWater draws only kind 1. The first x, 320, equals 20 * 16.
     */
    private final short waterLevel1[][] = new short[][] {
        {320, 46 * 16, 1}, {21 * 16, 46 * 16, 1}, {22 * 16, 46 * 16, 1},
        {23 * 16, 46 * 16, 1}, {24 * 16, 46 * 16, 1}, {25 * 16, 46 * 16, 1},
        {26 * 16, 46 * 16, 1}, {27 * 16, 46 * 16, 1}, {28 * 16, 46 * 16, 1},
        {39 * 16, 46 * 16, 1},
        {40 * 16, 46 * 16, 1},
        {41 * 16, 46 * 16, 1},
        {42 * 16, 46 * 16, 1},
        {43 * 16, 46 * 16, 1},
        {44 * 16, 46 * 16, 1},
        {45 * 16, 46 * 16, 1},
    };

    private final short waterLevel2[][] = new short[][] {
	{46 * 16, 26 * 16, 1},
	{47 * 16, 26 * 16, 1},
	{48 * 16, 26 * 16, 1},
	{49 * 16, 26 * 16, 1},
	{50 * 16, 26 * 16, 1},
    };
    
    private final short waterLevel3[][] = new short[][] {
	{1*16, 73*16, 1},
	{2*16, 73*16, 1},
	{3*16, 73*16, 1},
	{4*16, 73*16, 1},
	{5*16, 73*16, 1},
	{6*16, 73*16, 1},
	{7*16, 73*16, 1},

	{11*16, 56*16, 1},
	{12*16, 56*16, 1},
	{13*16, 56*16, 1},
	{14*16, 56*16, 1},
	{15*16, 56*16, 1},
	{16*16, 56*16, 1},
	{17*16, 56*16, 1},

	{16*16, 38*16, 1},
	{17*16, 38*16, 1},
	{18*16, 38*16, 1},
    };
    
    
    private Image[] tileImages;
    private Image hudImage;
    private Image bloodBar;
    private Image waterTile;
    /**
     * Static because the static drawNumber and drawDigit read it, so it must be loaded by
     * loadImages before any number is drawn.
     */
    private static Image numberImage;
    
    private Game game;

    // Original Position Object
    private final int ORIGIN_X = 0;
    private final int ORIGIN_Y = 0;
    
    // HUD Lives / Total Lives / Total Score
    private final int HUD_LIVES_X = 20 + ORIGIN_X + 14;
    private final int HUD_LIVES_Y = 0 + ORIGIN_Y + 12;

    private final int HUD_BLOODY_X = 10 + ORIGIN_X + 20;
    private final int SCORE_LIVE_GAP = 1;
    /**
     * Left edge of the four-digit score; drawNumber lays digits out to the right from here.
     */
    private final int HUD_SCORE_R_X = (ORIGIN_X + 140);
    private final int HUD_SCORE_R_Y = (ORIGIN_Y + 10);
    // MAP    
    public int scrollX; // offset x map    
    public int scrollY; // offset y map  
    /**
     * Water animation frame, cycling 0, 1, 2; drawWater reads its source x as 16 * waterTilestate.
     */
    private int waterTilestate;
    /**
     * Indexed [row][column]; 0 is empty and a value v is drawn with tileImages[v - 1].
     */
    private byte[][] tileMap;
    
    // water tiles of the current level
    private short levelWater[][];
    
    private Image backgroundImage;
    /**
     * Horizontal goal that updateCamera eases scrollX toward, set from the hero's facing.
     */
    private int scrollTarget;
    
    public GameMap(Game game) {
        this.game = game;
        
        // All actors in this game will use this camera
        Actor.camera = this;
    }

    public int toScreenX(int x) {
        return x - scrollX;
    }

    public int toScreenY(int y) {
        return y - scrollY;
    }

    /**
     * Actor y is treated as the bottom edge, so the box spans y - height to y and x to x + width;
     * it is visible only when it overlaps the view on both axes, and merely touching an edge does
     * not count.
     */
    public boolean isVisible(Actor a) {
        return (a.x + a.width > scrollX) && (a.x < scrollX + Game.WIDTH) && (a.y - a.height < scrollY + Game.HEIGHT) && (a.y > scrollY);
    }

    /**
     * Only the scroll position is saved, as two ints that loadState reads back in the same order;
     * write errors are printed and ignored.
     */
    public void saveState(DataOutputStream output) {
        try {
            output.writeInt(scrollX);
            output.writeInt(scrollY);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void loadState(DataInputStream input) {
        try {
            // If a read fails, the stack trace is printed and any value not yet read keeps its old
            // value.
            scrollX = input.readInt();
            scrollY = input.readInt();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Syncing the target stops updateCamera from easing back toward a target left over from
        // before the load.
        scrollTarget = scrollX;
    }

    /**
     * Clears every image, including the static number image; loadImages reloads whatever is null
     * on the next drawBackground or resetLevel.
     */
    public void releaseImages() {
        backgroundImage = null;
        tileImages = null; // that's tiles
        hudImage = null;
        numberImage = null;
        
        bloodBar = null;
        waterTile = null;
    }

    /**
     * Loads only images that are still null, so it is cheap to call every frame. The background
     * path depends on game.level, which is why resetLevel clears it first.
     */
    private void loadImages() {
        if (backgroundImage == null) {
            backgroundImage = ImageUtil.loadImage("/images/back" + game.level + ".png");
        }
        if (tileImages == null) {
            // element.png is cut into 16-pixel tiles, and element v - 1 draws tile value v.
            tileImages = ImageUtil.splitImage(ImageUtil.loadImage("/images/element.png"), 16);
        }
        if (hudImage == null) {
            hudImage = ImageUtil.loadImage("/images/blood1.png");
        }
        if (numberImage == null) {
            numberImage = ImageUtil.loadImage("/images/number.png");
        }
        
        if (bloodBar == null) {
            bloodBar = ImageUtil.loadImage("/images/blood2.png");
        }
        
        if(waterTile == null) {
            waterTile = ImageUtil.loadImage("/images/water.png");
        }
    }

    /**
     * Order matters: readLevelFile replaces tileMap, so the tile patch must come after it. A level
     * outside 1 to 3 keeps the previous levelWater and scrollY.
     */
    public void resetLevel() {
        // Cleared so loadImages picks up the background for the new level; the other images do not
        // depend on the level and stay loaded.
        backgroundImage = null;
        loadImages();

        scrollX = 0;
        scrollTarget = 0;

        switch (game.level) {
            case 1:
                levelWater = waterLevel1;
                
                // start at the bottom of the map
                scrollY = ((48 * 16) - Game.HEIGHT);
                
            break;
            case 2:
                levelWater = waterLevel2;
                
                scrollY = ((48 * 16) - Game.HEIGHT);
            break;
            
            case 3:
                levelWater = waterLevel3;
                
                // The level 3 map is 74 tiles tall, so 74 * 16 = 1184 minus the screen height puts
                // the view at the bottom.
                scrollY = ((74 * 16) - Game.HEIGHT);
               
            break;
        }
        
        readLevelFile(game.level);
        // patch one tile of the level 3 map
        if(game.level == 3) {
        	tileMap[45][0] = 5;
        }
    }

    /**
     * The resource holds a row count and a column count as shorts, then one short per tile in row
     * order, each cut to a byte so only its low 8 bits are kept. Any exception prints a message.
     * If it is thrown before the new grid is allocated, tileMap keeps the previous level; if it is
     * thrown afterwards, the unread tiles stay 0.
     */
    private final void readLevelFile(int level) {
        try {
            InputStream input;
            input = Class.forName("GameMIDlet").getResourceAsStream("/lev" + level);
            DataInputStream datainput = new DataInputStream(input);
            /*
             * lev1 - width : 48, height : 48 lev2 - width : 55, height : 48 lev3
             * - width : 31, height : 74
             */
            short rowCount = datainput.readShort();
            short columnCount = datainput.readShort();
                                    
            tileMap = null;
            tileMap = new byte[rowCount][columnCount];
            
            for (int rows = 0; rows < rowCount; rows++) {
                for (int cols = 0; cols < columnCount; cols++) {
                    short number = datainput.readShort();
                    tileMap[rows][cols] = (byte) number;
                }
            }
            datainput.close();
            input = null;
        } catch (Exception ex) {
            System.out.println("File Not Found");
        }
    }

    public void drawBackground(Graphics g) {
        // Reloads any released images so drawing works after releaseImages; the background is
        // drawn at 0,0 without scrolling, and the tiles go on top.
        loadImages();
        
        g.drawImage(backgroundImage, 0, 0, 0);

        int tileSize = 16;
        int imageWidth = 16;
        
        drawTiles(g, tileSize, 1, imageWidth);               
    }

    /**
     * The view is turned into tile index ranges by integer division: with scrollX 40, minX is 2,
     * and column 2 at pixel 32 lands at screen x -8, partly shown. The loop bounds also stop at
     * the grid's size, so a view reaching past the map edge never indexes outside it.
     */
    private void drawTiles(Graphics g, int tileSize, int startTile, int imageWidth) {
        int minY = scrollY / tileSize;
        int maxY = (scrollY + Game.HEIGHT) / tileSize;
        int minX = scrollX / tileSize;
        int maxX = (scrollX + Game.WIDTH) / tileSize;
        // draw only tiles on the screen
        for (int y = minY; y <= maxY && y < tileMap.length; y++) {
            for (int x = minX; x <= maxX && x < tileMap[0].length; x++) {
                byte tile = tileMap[y][x];
                // draw only non-empty tiles
                if (tile != 0) {
                    int screenX = toScreenX(x * tileSize);
                    int screenY = toScreenY(y * tileSize);
                    // draw only tile that's on screen
                    if (screenX > -tileSize && screenX < Game.WIDTH
                            && screenY > -tileSize && screenY < Game.HEIGHT) {
                        g.drawImage(tileImages[tile - 1], screenX, screenY, 0);
                    } 
                }
            }
        }
    }
    
    /**
     * Needs levelWater set by resetLevel. The animation advances once per call, whether or not
     * any water is visible.
     */
    public final void drawWater(Graphics g) {
        for(int i = 0; i < levelWater.length;i++) {
	    int screenX = toScreenX(levelWater[i][0]);
            int screenY = toScreenY(levelWater[i][1]);

            // Same on-screen test as drawTiles, using the 16-pixel water tile size.
            if (screenX > -16 && screenX < Game.WIDTH && screenY > -16 && screenY < Game.HEIGHT) {
                switch(levelWater[i][2])
                {
                    case 1:
                        // Source x 16 * waterTilestate picks frame 0, 1 or 2 from a strip of 16 by
                        // 16 frames.
                        ImageUtil.drawFrame(g, waterTile, screenX, screenY, 16 * waterTilestate, 0, 16, 16);
                    break;	
                }
            }
        }
        
        // Wraps any state of 2 or more to 0, giving the sequence 0, 1, 2, 0.
        waterTilestate = (waterTilestate >= 2) ? 0 : (waterTilestate + 1);
    }
    
    public final void drawHud(Graphics g) {
        g.drawImage(hudImage, 0 + ORIGIN_X, 0 + ORIGIN_Y, 0);

        // The bar is drawn only while the hero is active and has blood above 0.
        if(game.hero.active) {
            if (game.hero.blood > 0) {
                // Width is blood * 65 / 3 with integer division: 3 blood give 65 pixels, 1 gives
                // 21.
                ImageUtil.drawFrame(g, bloodBar, HUD_BLOODY_X, 1 + ORIGIN_Y, 0, 0, game.hero.blood * 65 / 3, 7);
            }
        }
        // A negative lives count hides the lives digit.
        if (game.lives >= 0) {
            // Width 1 keeps only the last digit, so 12 lives shows as 2.
            drawNumber(g, game.lives, 1, HUD_LIVES_X, HUD_LIVES_Y);
        }
        // Four digits, zero-padded: 56 shows as 0056, and 12345 shows as 2345.
        drawNumber(g, game.score, 4, HUD_SCORE_R_X, HUD_SCORE_R_Y);
    }
    
    /**
     * Does nothing while the hero is inactive or of type 5. The horizontal target is read from
     * game.hero's facing, and the vertical scroll is left alone for type 2.
     */
    public final void updateCamera(Hero h) {
    	int mapWidth = 0;
        if(h.active && (h.type != 5)) {
            switch(game.hero.facing) {
                // Left
                case 1:
                    // scrollX = x - 116 puts the hero 116 pixels from the view's left edge when
                    // facing left, leaving room ahead; facing right puts him 27 pixels in.
                    scrollTarget = (h.x - 116);
                break;
                // Right
                case 2:
                    scrollTarget = (h.x - 27);				
                break;
            }

            switch(game.level) {
                case 1:
                        mapWidth = 48;
                break;
                case 2:
                        mapWidth = 55;
                break;
                case 3:
                        mapWidth = 31;
                break;						
            }

            // Moves halfway to the target on each call, so from 0 toward 100 it goes 50, 75, 87,
            // 93 and so on.
            scrollX = (scrollX + scrollTarget) >> 1;
            // Level 1 is 48 tiles wide, so scrollX stays within 0 to 768 - Game.WIDTH.
            if(scrollX > (mapWidth * 16 - Game.WIDTH)) { scrollX = (mapWidth * 16 - Game.WIDTH); }
            else if(scrollX < 0) { scrollX = 0; }

            if(h.type != 2) {
                // keep the hero between 120 and 130 pixels below the top of the view
                if((h.y - scrollY) > 130) {
                    // scrollYBy drops any step that would leave the map, so near the top or bottom
                    // the hero can sit outside the 120 to 130 band.
                    scrollYBy(6);
                } else if((h.y - scrollY) < 120) {
                    scrollYBy(-6);
                }						
            }
        }		
    }
        
    // puts the hero on top of a solid tile he is standing on
    public final boolean resolveFloorCollision(Hero h, int footHitHeight, int tileSize) {    	
        // check every tile on the map
        for (int y = 0; y < tileMap.length; y++) {
            // Scans the whole grid but tests only tiles whose top lies strictly inside the view.
            // Returns false as soon as the hero is snapped onto a tile, and true when no tile
            // caught him.
            int tileY = y * tileSize;
            for (int x = 0; x < tileMap[0].length; x++) {
                int tileX = x * tileSize;
                byte tile = tileMap[y][x];

                // is this tile on the screen?		
                if ((tileX > scrollX - tileSize) && (tileX < scrollX + Game.WIDTH) && (tileY > scrollY) && (tileY < scrollY + Game.HEIGHT)) {	 			
                    // adjusting collision detection to be more accurate
                    if ((h.x + 20 - 6) >= tileX && h.x <= tileX + tileSize - 6) {	  					
                        // and is it a solid tile?
                        if (((tile != 0 && tile != 2) && (tile != 3 && tile != 4)) && !(tile >= 13 && tile <= 16)) {
                            // if the hero hit's his feet
                            if (h.y >= tileY + footHitHeight - 5 && h.y < tileY + footHitHeight + 10) {  							     	                            	
                                // Example: tileY 480 and footHitHeight 4 catch y from 479 to 493,
                                // which is snapped to 484.
                                h.y = tileY + footHitHeight;
                                return false;
                            }
                        }
                    }  				
                }
            }
        }
        
        return true;
    }

    public final boolean resolveTileCollision(Hero hero, int tileSize) {
        // check every tile on the map
        for (int y = 0; y < tileMap.length; y++) {
            int tileY = y * tileSize;
            for (int x = 0; x < tileMap[0].length; x++) {
                // Wall Element
                if(tileMap[y][x] == 1 || tileMap[y][x] == 5) {
                    int tileX = x * tileSize;

                    if ((tileX > scrollX - tileSize) && (tileX < scrollX + Game.WIDTH) && (tileY > scrollY) && (tileY < scrollY + Game.HEIGHT)) {				

                        switch (hero.facing) {
                            // Left
                            case 1:
                                // Facing left, a hero overlapping a wall's right edge by up to 6
                                // pixels is moved so that his x sits on that edge.
                                if ((hero.x - 6) <= tileX + tileSize && (hero.x + 20) >= tileX + tileSize
                                        && hero.y > tileY && (hero.y - 20) < (tileY + tileSize)) {
                                    hero.x = tileX + tileSize;
                                    return false;
                                }
                                break;
                            // Right
                            case 2:
                                if ((hero.x + 18 + 6) >= tileX && hero.x <= tileX 
                                        && hero.y > tileY && (hero.y - 20) < (tileY + tileSize)) {
                                    // The hero counts as 18 pixels wide here, so his right edge
                                    // ends up on the tile's left edge.
                                    hero.x = tileX - 18;
                                    return false;
                                }
                            break;
                        }	 			
                    }
                }
            }
        }
        
        // 48 covers level 1 and any level the switch below does not name.
        int mapWidth = 48;
        // Keep Hero in the map
        switch (hero.facing) {
            case 1:
                if (hero.x <= 0) {
                    // Stops at x = 1 rather than 0, so the next call does not see x <= 0 and push
                    // him again.
                    hero.x = 1;
                    return false;
                }
            break;
            case 2:
                switch(game.level) {
                    case 2:
                        mapWidth = 55;
                    break;
                    case 3:
                        mapWidth = 31;
                    break;
                }

                if (hero.x + 18 > mapWidth * 16) {
                    hero.x = (mapWidth * 16 - 18);
                    return false;
                }			
            break;
        }
            		
        return true;
    }

    public final boolean bumpHead(Hero hero) {
        int tileSize = 16;

        for (int y = 0; y < tileMap.length; y++) {
            // tileY is each wall tile's bottom edge, and the view test below also uses this edge.
            int tileY = y * tileSize + tileSize;
            for (int x = 0; x < tileMap[0].length; x++) {
                if (tileMap[y][x] == 1 || tileMap[y][x] == 5) {  					    
                    int tileX = x * tileSize;
                    if (tileX > scrollX - tileSize && tileX < scrollX + Game.WIDTH 
                        && tileY > scrollY && tileY < scrollY + Game.HEIGHT) {
                        // hit-box for head
                        if (hero.x + 17 >= tileX && hero.x <= tileX + tileSize - 1) {	           
                            // The head top is y - 28. The hero is pushed down so his head sits on
                            // the tile bottom: with tileY 320, a y from 330 to 348 becomes 348.
                            if ((hero.y - 28 <= tileY) && (hero.y >= tileY + 10)) {
                                hero.y = tileY + 28;
                                return true;
                            }
                        }
                    }
                }
            }
        } 
        
        return false;
    }
    
    /**
     * Moves the hero between fixed map-pixel points on levels 2 and 3 when he stands inside a
     * small box around a trigger point, then snaps scrollX. Returns true when a warp happened.
     */
    public final boolean tryWarpZone(Hero hero) {
        // level 2 warp
        if (game.level == 2) {
	    // Warp right to left
	    if(hero.x >= 384 && hero.x <= 400 && hero.y >= 422 && hero.y <= 442) {
                hero.x = 250;
                hero.y = 272;
                // Puts the hero 125 pixels below the view top, inside the band updateCamera keeps.
                // Level 3 warps leave scrollY to updateCamera.
                scrollY = hero.y - 125;
                syncScrollToPlayer();
                return true;
	    }
			
	    // Warp left to right
	    if(hero.x >= 240 && hero.x <= 256 && hero.y >= 262 && hero.y <= 282) {
                hero.x = 394;
                hero.y = 432;
                scrollY = hero.y - 125;
                syncScrollToPlayer();
                return true;
            }
        // level 3 warp
	} else if(game.level == 3) {
            // Warp left to right
	    if(hero.x >= 256 && hero.x <= 272 && hero.y >= 662 && hero.y <= 682) {
                hero.x = 314;
                hero.y = 672;
                syncScrollToPlayer();
                return true;
            }
	    if(hero.x >= 304 && hero.x <= 320 && hero.y >= 662 && hero.y <= 682) {
                hero.x = 266;
                hero.y = 672;
                syncScrollToPlayer();
                return true;					
            }		
			
	    if(hero.x >= 208 && hero.x <= 224 && hero.y >= 150 && hero.y <= 170) {
                hero.x = 346;
                hero.y = 176;
                syncScrollToPlayer();
                return true;		
            }
			
	    if(hero.x >= 336 && hero.x <= 352 && hero.y >= 166 && hero.y <= 186) {
                hero.x = 218;
                hero.y = 160;
                syncScrollToPlayer();
                return true;		
            }
        }
        return false;
    }

    /**
     * Same targets as updateCamera, but scrollX is set at once, with no easing or clamping, until
     * the next updateCamera call.
     */
    private final void syncScrollToPlayer() {
        switch (game.hero.facing) {
            // Left
            case 1:
                scrollTarget = (game.hero.x - 116);
            break;
            // Right
            case 2:
                scrollTarget = (game.hero.x - 27);
            break;
        }
        scrollX = scrollTarget;
    }
    
    public final void scrollXBy(int moveX) {
	int mapWidth = 0;
	
	switch (game.level) {
	    case 1:
	        mapWidth = 48;
	    break;
	    case 2:
	        mapWidth = 55;
	    break;
	    case 3:
	        mapWidth = 31;
	    break;
	}
	
	// A move that would leave 0 to mapWidth * 16 - Game.WIDTH is dropped whole rather than
	// clamped, so near an edge the view can stop short of it.
	if(scrollX+moveX <= (mapWidth * 16 - Game.WIDTH) && scrollX+moveX >= 0) {
            scrollX += moveX;
	}                
    }
    
    private final void scrollYBy(int moveY) {
        int mapHeight = 0;
        
	switch (game.level) {
	    case 1:
                mapHeight = 48;
	    break;
	    case 2:
                mapHeight = 48;
	    break;
	    case 3:
                mapHeight = 74;
	    break;
	}
	
	// Same all-or-nothing rule as scrollXBy; levels 1 and 2 are 48 tiles tall and level 3 is 74.
	if(scrollY+moveY <= (mapHeight * 16 - Game.HEIGHT) && scrollY+moveY >= 0) {
            scrollY += moveY;
	}        
    }
    
    private final static void drawDigit(Graphics g, int x, int y, int value) {
        // number.png is split into ten equal columns, and the column at value * sw is drawn.
        int sw = numberImage.getWidth() / 10;

        ImageUtil.drawFrame(g, numberImage,
            x, y, (value * sw), 0, sw, numberImage.getHeight());
    }

    /**
     * Splits num into its lowest width decimal digits, lowest first and padded with zeros, then
     * draws them from the highest digit at x rightward. A num of 0 skips the split and draws all
     * zeros.
     */
    public final static void drawNumber(Graphics g, int num, int width,
        int x, int y) {

        int[] digits = new int[width];
        int reminder = num;
        int i = 0;

        for (int j = digits.length - 1; j >= 0; j--) {
            digits[j] = 0;
        }

        while (reminder != 0 && i < digits.length) {
            digits[i++] = reminder % 10;
            reminder /= 10;
        }

        for (int j = digits.length - 1; j >= 0; j--) {
            // x + digitWidth * (width - 1 - j) puts the highest digit, j = width - 1, at x itself.
            drawDigit(g, x + (numberImage.getWidth() / 10) * (digits.length - 1 - j), y, digits[j]);
        }
    }
}
