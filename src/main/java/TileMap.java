/*
 * Holds a stage's tile grid and scroll offsets, draws the background, tiles, water and HUD, and
 * resolves the hero's collisions against solid tiles. initLevel must run before any drawing or
 * collision check, because it picks the stage's water layout, sets the starting vertical scroll
 * and reads the grid from a resource. Each frame updateScroll eases scrollX toward a target taken
 * from the hero's position and nudges scrollY. The draw and collision methods then use scrollX and
 * scrollY both to turn world coordinates into screen ones and to limit their work to tiles near
 * the screen. Images load lazily and can be dropped with releaseImages, while saveState and
 * loadState keep only the two scroll offsets.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TileMap
{
    public TileMap(GameCanvas c)
    {
    	//start at left
    	initialX=0;
    	initialY=0;
    	
    	// HUD placement constants in screen pixels: hudX/hudY place the lives digit and
    	// hudWidth/hudGap place the four-digit score, not a width or a gap.
    	hudX=26;
    	hudY=10;
    	hudMarginX=21;
    	hudPadding=1;
    	hudWidth=98;
    	hudGap=3;
    	
        game = c;
        // Registers this map in a static field on Actor, so the most recently built TileMap is the
        // one every actor sees.
        Actor.tileMap = this;
    }

    public int toScreenX(int o)
    {
    	return o-scrollX;
    }
    
    public int toScreenY(int o)
    {
    	return o-scrollY;
    }
    
    public boolean isVisible(Actor a)
    {    	
    	// Actor y is the bottom edge (the top is y-height), so this is a rectangle overlap test
    	// against the screen window at the current scroll.
    	return a.x+a.width>scrollX&&
   		   a.x<scrollX+GameCanvas.SCREEN_W&&
    	   (a.y-a.height)<scrollY+GameCanvas.SCREEN_H&&a.y>scrollY;
    }
    
    public void saveState(DataOutputStream dos)
    {
        try
        {
            dos.writeInt(scrollX);
            dos.writeInt(scrollY);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void loadState(DataInputStream dis)
    {
        try
        {
            scrollX = dis.readInt();
            scrollY = dis.readInt();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // Setting the target to the restored offset stops updateScroll from easing the view back
        // toward a stale target on the next frame.
        targetScrollX = scrollX;
    }

    public void releaseImages()
    {
    	// Each field nulled here is reloaded by loadImages on the next drawBackground call.
    	background = null;

    	tileImages = null;

    	blood1 = null;
    	numberSprites = null;
    	blood2 = null;
    	water = null;
    }

    private void loadImages()
    {
        // Each image loads only when its field is null, so this can run every frame at little
        // cost.
        if (background == null)
        {
            background =
                GraphicUtils.loadImage(
                    "/images/back" + game.stage + ".png");
        }
    	
        if (tileImages == null)
        {
        	Image s1 = GraphicUtils.loadImage("/images/element.png");
        	
            // Cuts the element sheet into 16-pixel tiles, and a tile value n is drawn with
            // tileImages[n-1].
            tileImages =
                GraphicUtils.splitImage(s1, 16);
        }

        if (blood1 == null)
        {
        	blood1 = GraphicUtils.loadImage("/images/blood1.png");
        }   
        
        if (numberSprites == null)
        {
        	numberSprites = GraphicUtils.loadImage("/images/number.png");
        }
        
        if (blood2 == null)
        {
        	blood2 = GraphicUtils.loadImage("/images/blood2.png");
        }
        
        if (water == null)
        {
        	water = GraphicUtils.loadImage("/images/water.png");
        }        
    }

    public void initLevel()
    {
    	
        // Clears the background first so loadImages fetches the image for the new stage number and
        // not the previous one.
        background = null;

        loadImages();

        scrollX = 0;
        targetScrollX = 0;

        switch (game.stage)
        {
            case 1:
                layout = level1Platforms;
                // Starts the view at the bottom of the map: stages 1 and 2 are 48 tiles (768 px)
                // tall, stage 3 is 74 tiles (1184 px).
                scrollY = 48*16 - game.SCREEN_H;
                break;
            case 2:
                layout = level2Platforms ;
                scrollY = 48*16 - game.SCREEN_H;
                break;
            case 3:
                layout = level3Platforms;
                scrollY = 74*16 - game.SCREEN_H;
                break;
        }
        
        loadLevelData(game.stage);
        
        // Stage 3 then overrides one cell with type 5, which the landing and horizontal checks
        // treat as solid like type 1.
        if (game.stage==3)
        {	
        	tiles[45][0]=5;
        }
    }
    private final void loadLevelData(int i)
    {   
      try
      {
          // The resource is read through GameMIDlet's class, and any failure, such as a missing
          // file or a short read, only prints a message and leaves tiles as it was or null.
          Class c = Class.forName("GameMIDlet");
          DataInputStream dis = new DataInputStream(c.getResourceAsStream("/lev" + i));
          short colNum = dis.readShort();
          short rowNum = dis.readShort();
          tiles = null;
          // The first short sizes the outer index, which drawTiles and the collision methods use
          // as the row, and each stored short is narrowed to a byte.
          tiles = new byte[colNum][rowNum];
          
          for(int j = 0; j < colNum; j++)
          { 
            for(int k = 0; k < rowNum; k++)
            { 
              short at = dis.readShort();
              tiles[j][k] = (byte)at;
            }
        }
        dis.close();
        dis = null;
        return;
    }
    catch(Exception exception)
    {
        System.out.println("File Not Found");
        return;
    }
    }
    public void drawBackground(Graphics g)
    {
        loadImages();
		g.drawImage(background, 0, 0, 0);
		drawTiles(g,16,1, 16);
    }
    
    private void drawTiles(Graphics g, int tileSize, int startTile, int tilesPerRow)
    {
        // Converts the scroll window to a tile index range that includes the partly visible last
        // row and column, and the loop bounds stop it at the grid's edge.
        int startRow = scrollY /  tileSize,
            endRow = (scrollY + game.SCREEN_H) /  tileSize,
            startColumn = scrollX /  tileSize,
            endColumn = (scrollX + game.SCREEN_W) / tileSize;
        
        for(int row = startRow; row <= endRow && row < tiles.length; row++)
        {
            for(int col = startColumn; col <= endColumn && col < tiles[0].length; col++)
            {
	           	 int tile = tiles[row][col];
	           	 
                 if(tile != 0)
                 {
                	 int worldX = col * tileSize,
                     	 worldY = row * tileSize,	
                     	 screenX = toScreenX(worldX),
                     	 screenY = toScreenY(worldY);
                	 
                	 // A tile is drawn only if any part of it overlaps the screen, so values more
                	 // than one tile off either edge are skipped.
                	 if (screenX > -(tileSize) && screenX < game.SCREEN_W && screenY > -(tileSize) && screenY < game.SCREEN_H)
                	 {
	                     int sprCol = (tile - 1) %  tilesPerRow;
	                     int sprRow = (tile - 1) /  tilesPerRow;

	                     
	                     int spriteX =
	                         sprCol *  tileSize,
	                         spriteY =
	                         sprRow *  tileSize;
	                     Image mapImage = tileImages[tile - 1];
	                     g.drawImage(mapImage, screenX, screenY, 0); 
                	 }
                 }

            }
        }
    }
    
    public final void drawWater(Graphics g)
    {
        for (int i = 0; i < layout.length; i++)
        {
        	// layout rows are world x, y and a type, and only type 1 is drawn, as a 16x16 cell of
        	// the water strip.
        	int screenX = toScreenX(layout[i][0]),
        		screenY = toScreenY(layout[i][1]);
        	
        	if (screenX > -16 && screenX < game.SCREEN_W && screenY > -16 && screenY < game.SCREEN_H)
        	{
	            switch (layout[i][2])
	            {
	                case 1:
	                    GraphicUtils.drawImageClipped(g, water, screenX, screenY,
	                        16 * animFrame, 0,
	                        16, 16);
	                    break;
	            }
        	}
        }
        // Cycles the water frame 0,1,2 once per call, so the animation speed follows the draw
        // rate.
        animFrame = animFrame >= 2 ? 0 : animFrame + 1;
    }

    public final void drawHud(Graphics g)
    {
        // Draws the blood frame at the HUD origin (0,0), and the filled part is clipped over it
        // below.
        g.drawImage(blood1, initialX, initialY, 0);
        
        if (game.player.active && game.player.blood > 0)
        {
        	// Multiplying before dividing keeps precision: 3 blood give a 65-pixel bar, 1 gives
        	// 21.
        	int w = game.player.blood * 65/3;
            GraphicUtils.drawImageClipped(g, blood2,
                hudMarginX, initialY+1, 0, 0, w, 7);
        }

        // Lives draw as one digit, so a count of 10 or more shows only its last digit.
        if (game.lives>= 0)
        {
        	drawNumber(g, game.lives, 1, hudX, hudY);
        }
        
    	drawNumber(g, game.points, 4, hudWidth, hudGap);
    }

    public final void updateScroll(Hero h)
    {
        // The view follows the hero only while it is active and not in state 5.
        if(h.active&&h.state!=5)
        {
            switch(game.player.direction)
            {
                case 1:
                	// Direction 1 keeps the hero 68 px from the left edge, direction 2 keeps it 27
                	// px from the left edge, and any other value keeps the old target.
                	targetScrollX = h.x-68;
                    break;

                case 2:
                    targetScrollX = h.x-27;
                    break;
            }
        
        int max=0;
        	
        // The stage's width in tiles bounds scrollX, and a stage other than 1 to 3 leaves max at
        // 0.
        switch(game.stage)
        {
        	case 1:
        		max=48;
        		break;
        	case 2:
        		max=55;
        		break;
        	case 3: 
        		max=31;   
        		break;       			
        }
        
        // Moves halfway to the target each call: from 0 toward 100 this gives 50, then 75, then
        // 87.
        scrollX = (scrollX + targetScrollX) >> 1;
            if (scrollX > max*16 - GameCanvas.SCREEN_W)
            {
            	scrollX = max*16 - GameCanvas.SCREEN_W;
            }
            else if (scrollX < 0)
            {
            	scrollX = 0;
            }

            // Outside state 2, scrollY moves 6 px at a time to keep the hero's y between 80 and 90
            // px below the top of the screen, and scrollVertical refuses any step past the map's
            // limits.
            if (h.state != 2)
            {
	            if (h.y-scrollY> 90)
	            {
	            	scrollVertical(6);
	            }
	            else if (h.y-scrollY< 80)
	            {
	            	scrollVertical(-6);
	            }
            }
        }
    }

    /**
     * Scans every cell but tests only those in the scroll window, returning false after snapping
     * h.y to the first matching cell's top plus offsetY and true when nothing matched.
     */
    public final boolean resolveVerticalCollision(Hero h, int offsetY, int t)
    {
        int tilePosX,//column/*x*/
        	offsetX=6,
            tilePosY;//row/*y*/
        short at;
        for( int y = 0; y < tiles.length; y++)/*row*/
        {
        	tilePosY = y * t;
            for( int x = 0; x < tiles[0].length; x++)/*column*/
            {
            	
            	tilePosX = x * t;
                at = tiles[y][x];
                if (tilePosX > scrollX-t && tilePosX < scrollX+GameCanvas.SCREEN_W &&
                	tilePosY > scrollY && tilePosY < scrollY+GameCanvas.SCREEN_H)
                {
	                 // Types 0, 2, 3, 4 and 13 to 16 are passable here, and the hero's span is
	                 // taken as x to x+20 narrowed by offsetX.
	                 if(((h.x + 20 - offsetX) >= tilePosX) && (h.x <= tilePosX + t - offsetX)&&
	                     at != 0&&at != 2&&at != 3&&at != 4&&
	                     !(at >= 13 && at <= 16))
	                 {
	                     // Snaps only when h.y is within 5 px above to 10 px below the target
	                     // line, so a fast fall can pass through a tile.
	                     if(h.y  >= tilePosY + offsetY - 5 && h.y < tilePosY + offsetY + 10)
	                     {
	                         h.y = tilePosY + offsetY;
	                         
	                         return false;
	                     }
	                 } 
             }
            }

        }

        return true;
    }

    public final boolean resolveHorizontalCollision(Hero h, int t)
    {
        int tilePosX,//column/*x*/
        	offsetX=6,
            tilePosY;//row/*y*/
        short at;
        int boxHeight=20;
        for( int y = 0; y < tiles.length; y++)/*row*/
        {
        	tilePosY = y * t;
            for( int x = 0; x < tiles[0].length; x++)/*column*/
            {
            	
            	tilePosX = x * t;
                at = tiles[y][x];
                // Only types 1 and 5 block sideways movement.
                if(at == 1 || at == 5)
                {
	                if (tilePosX > scrollX-t && tilePosX < scrollX+GameCanvas.SCREEN_W &&
	                	tilePosY > scrollY && tilePosY < scrollY+GameCanvas.SCREEN_H)
	                {
		                 switch(h.direction)
		                 {
		                     case 1:
		                         // Moving in direction 1 pushes the hero to the tile's right edge,
		                         // and direction 2 pushes it so its 18-pixel width ends at the
		                         // tile's left edge, both only when the vertical spans (20 px
		                         // tall, y at the bottom) overlap.
		                         if (h.x-offsetX<=tilePosX+t&&
		                        		 h.x+20>=tilePosX+t&&
	                        		 h.y>tilePosY&&
	                        		 (h.y-boxHeight)<tilePosY+t)
		                         {
		                             h.x=tilePosX+t;
		                             return false;
		                         }
		                         break;
		                     case 2:
		                         if (h.x+18+offsetX>=tilePosX&&
		                        		 h.x<=tilePosX&&
		                        		 h.y>tilePosY&&
		                        		 (h.y-boxHeight)<tilePosY+t)
		                         {
		                             h.x=tilePosX-18;
		                             return false;
		                         }                          
		                         break;
		                 }                         
	                }
                }

            }

        }

        // After the tile checks, the hero is held inside the map: in stage 2 the right limit is
        // 55*16 = 880, so x = 870 going right becomes 862.
        int max;
    	
        switch(game.stage)
        {
        	case 2:
        		max=55;
        		break;
        	case 3: 
        		max=31;   
        		break;       			
        	default:
        		max=48;
        		break;
        }
        
    	switch(h.direction)
        {
            case 1:
                if(h.x <= 0)
                {
                    h.x = 1;
                    return false;
                }
                break;
                
            case 2:
                {
                    if(h.x + 18  > max*16)
                    {
                    	h.x = max*16 - 18;
                        return false;
                    }
                    break;
                }
        }

        return true;
    }
    
    /**
     * Unlike the two checks above, this returns true when it moves the hero.
     */
    public final boolean resolveLanding(Hero h)
    {
        int tilePosX,
        	tilePosY,
        	t=16,
        	offsetX=1;        
        short at;
        for(int y = 0; y < tiles.length; y++)
        {
        	// tilePosY here is the bottom edge of row y, not its top.
        	tilePosY = y * t+t;
        	
            for(int x = 0; x < tiles[0].length; x++)
            {
            	tilePosX = x * t;
            	
                at = tiles[y][x];
            	if(at == 1 || at == 5)
            	{
	                if(tilePosX > scrollX-t  && tilePosX < scrollX + GameCanvas.SCREEN_W&&
	                	tilePosY > scrollY && tilePosY < scrollY+GameCanvas.SCREEN_H)
	                {
		                 // Matches when h.y lies between 10 and 28 px below that bottom edge, then
		                 // sets h.y 28 px below it: with row 10 the bottom is 176, so h.y = 190
		                 // becomes 204.
		                 if(((h.x + 18 - offsetX) >= tilePosX)&&
		                	(h.x <= tilePosX + t - offsetX)&&
		                     (h.y - 28) <= tilePosY &&
		                     h.y >= tilePosY + 10)
		                 {
		                     h.y = tilePosY + 28;
		                     return true;
		                 }
	                }
            	}

            }

        }

        return false;
    }

    public final boolean checkTeleport(Hero h)
    {
    	//checks the coordinates are in the range of tile
    	if (game.stage==2)
    	{
	    	// Each zone is a 16 by 20 px box, and the pairs lead to each other so the hero can
	    	// pass back and forth.
	    	if (h.x>=384&&h.x<=400&&h.y>=422&&h.y<=442)
	    	{
	    		h.x=250;
	    		h.y=272;
	    		// Stage 2 zones also reset the vertical view to 125 px above the hero, while stage
	    		// 3 zones keep scrollY.
	    		scrollY=h.y-125;
	    		resetScroll();
	            	 
	    		return true;
	    	}
	    	else if (h.x>=240&&h.x<=256&&h.y>=262&&h.y<=282)
	    	{
	    		h.x=394;
	    		h.y=432;
	    		scrollY=h.y-125;
	    		resetScroll();
	            	 
	    		return true;
	    	}    		
    	}
    	else if (game.stage==3)
    	{
	    	if (h.x>=256&&h.x<=272&&h.y>=662&&h.y<=682)
	    	{
	    		h.x=314;
	    		h.y=672;
	    		resetScroll();
	            	 
	    		return true;
	    	}
	    	else if (h.x>=304&&h.x<=320&&h.y>=662&&h.y<=682)
	    	{
	    		h.x=266;
	    		h.y=672;
	    		resetScroll();
	            	 
	    		return true;
	    	}
	    	else if (h.x>=208&&h.x<=224&&h.y>=150&&h.y<=170)
	    	{
	    		h.x=346;
	    		h.y=176;
	    		resetScroll();
	            	 
	    		return true;
	    	}
	    	else if (h.x>=336&&h.x<=352&&h.y>=166&&h.y<=186)
	    	{
	    		h.x=218;
	    		h.y=160;
	    		resetScroll();
	            	 
	    		return true;
	    	}
    	}
    	
    	return false;
    }
    
    /**
     * Snaps scrollX at once to the target instead of easing, using 116 px for direction 1 where
     * updateScroll uses 68.
     */
    private final void resetScroll()
    {
        switch(game.player.direction)
        {
            case 1:                	
            	targetScrollX = game.player.x-116;
                break;

            case 2:
                targetScrollX = game.player.x-27;
                break;
        }
        
        scrollX = targetScrollX;
    }
    
    public final void scrollHorizontal( int sx)
    {
    	int max=0;
    	
        switch(game.stage)
        {
        	case 1:
        		max=48;
        		break;
        	case 2:
        		max=55;
        		break;
        	case 3: 
        		max=31;   
        		break;       			
        }
        
        // A step that would leave the range 0 to max*16 - SCREEN_W is dropped whole, not cut
        // short.
        if (scrollX+sx<=max*16-GameCanvas.SCREEN_W &&
        		scrollX+sx>=0)
            scrollX += sx;
    }

    private final void scrollVertical(int sy)
    {
    	int max=0;
    	
        switch(game.stage)
        {
        	case 1:
        		max=48;
        		break;
        	case 2:
        		// Stage 2 is 55 tiles wide for horizontal scrolling but 48 tiles tall here.
        		max=48;
        		break;
        	case 3: 
        		max=74;   
        		break;       			
        }
        
        if (scrollY+sy<=max*16-GameCanvas.SCREEN_H &&
        		scrollY+sy>=0)
            scrollY += sy;    	
    }

    private static final void drawDigit(Graphics g, int x, int y, int ch)
    {
    	// The number image is a strip of ten equal cells, and digit ch is cut from the cell
    	// starting at ch*w.
    	int w = numberSprites.getWidth()/10;
    	
    	GraphicUtils.drawImageClipped(g, numberSprites, x, y, 
    			ch*w, 0, w, numberSprites.getHeight());
    }
    
    /**
     * Static, but it relies on numberSprites, which only an instance's loadImages fills, so a map
     * must have drawn its background first.
     */
    public static final void drawNumber(Graphics g, int value, int digits, int x, int y)
    {
        final int v[] = new int[digits];
        
        int i = 0;

        for(i = v.length - 1; i >= 0; i--)
        {
            v[i] = 0;
        }
        // Fills v least significant digit first, dropping digits beyond the count, and unfilled
        // places stay 0 as leading zeros.
        for(i = 0; value != 0 && i < v.length; value /= 10)
        {
            v[i++] = value % 10;
        }
        // Draws from the top of v so the highest digit is leftmost: 37 with 4 digits gives v =
        // {7,3,0,0} and shows 0037.
        for(i = v.length - 1; i >= 0; i--)
        {
        	drawDigit(g, x + ((numberSprites.getWidth()/10) * (v.length - 1 - i)), y, v[i]);
        }

    }    
    
    private final int initialX,
    		   initialY;
    
    /**
     * World pixel offset of the screen's left edge, clamped in updateScroll and scrollHorizontal.
     */
    public int scrollX;

    public int scrollY;

     /* hud*/
    private Image blood1,
    			  blood2;
    
    private final int hudX,hudY,hudMarginX,hudPadding,hudWidth,hudGap;
    
     /* tilemap*/
    private byte tiles[][];
     
    private Image background, water;

    private Image tileImages[];

    /**
     * Static so the static drawNumber can reach it, and every instance shares it.
     */
    private static Image numberSprites;

    private GameCanvas game;
    
    /**
     * Water animation frame, always 0 to 2 after each drawWater call.
     */
    private int animFrame;

    // water tiles: x, y, type
    private final short level1Platforms[][] = {
        {320, 736, 1}, {336, 736, 1}, {352, 736, 1}, {368, 736, 1}, {384, 736, 1},
        {400, 736, 1}, {416, 736, 1}, {432, 736, 1}, {448, 736, 1}, {624, 736, 1},
        {640, 736, 1}, {656, 736, 1}, {672, 736, 1}, {688, 736, 1}, {704, 736, 1},
        {720, 736, 1}};
   
	/**
	 * Same x, y, type rows as the stage 1 array, with 16-pixel water cells placed in the world.
	 */
	private final short level2Platforms[][] = {
        {736, 416, 1}, {752, 416, 1}, {768, 416, 1}, {784, 416, 1}, {800, 416, 1}};
	
	private final short level3Platforms[][] = {
        {16, 1168, 1}, {32, 1168, 1}, {48, 1168, 1}, {64, 1168, 1}, {80, 1168, 1},
        {96, 1168, 1}, {112, 1168, 1}, {176, 896, 1}, {192, 896, 1}, {208, 896, 1},
        {224, 896, 1}, {240, 896, 1}, {256, 896, 1}, {272, 896, 1}, {256, 608, 1},
        {272, 608, 1}, {288, 608, 1}};
    
    /**
     * Points to the current stage's water array after initLevel, which drawWater needs before its
     * first call.
     */
    private short layout[][];    

    /**
     * Target for scrollX: updateScroll eases toward it and resetScroll jumps to it.
     */
    private int targetScrollX;
    
}
