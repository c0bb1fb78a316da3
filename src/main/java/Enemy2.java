/*
 * Defines several kinds of pickup or enemy actor, chosen by type, each drawn from shared sprite
 * sheets with a size set in the constructor. draw does two jobs on every call: it renders the
 * sprite through the camera, and for types 2, 5 and 7 it checks contact with the hero through
 * attack. A contact destroys the actor, adds to the game score, shows a points popup and opens a
 * dialog. loadImages fills the static images once and must run before any draw. Saving and loading
 * pass straight to Actor.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Enemy2 extends Actor {
	/**
	 * goodImage packs the sprites of several types side by side. Each type reads its own column: 0
	 * for type 1, 23 for type 2, 39 for type 7, and 53 to 86 for type 4.
	 */
	public static Image goodImage;
    
    private static Image swordImage;
    private static Image fireImage;
	
	public Enemy2() {}
	/**
	 * min and num become x and y, and y is the bottom edge, since draw subtracts height. State
	 * starts at 1. A type other than 1, 2, 4, 5 or 7 keeps the size left by resetActor.
	 */
	public Enemy2(int min, int num, int typ)
	{
		super.resetActor();
		super.x=min;
		super.y=num;
		super.type=typ;
		super.state=1;
		switch(super.type)
		{
		case 1:super.width=23;
               super.height=21;
               // Type 1 starts on a random frame, so jars placed together do not animate in step.
               super.frame=ImageUtil.random(0,3); break;
		case 2:super.width=16;
               super.height=21; break;
		case 4:super.width=14;
		       super.height=21;break;
		case 5:super.width=17;
		       super.height=16;initAnimation(); break;
		case 7:super.width=14;
		       super.height=24;break;
		}
	}
	
	// load objects' images
    public static void loadImages() {
        // Each image loads only while still null, so a repeated call reloads nothing. draw reads
        // these fields and needs them loaded first.
        if (goodImage == null) {
            goodImage = ImageUtil.loadImage("/images/good.png");
        }
        if (swordImage == null) {
            swordImage = ImageUtil.loadImage("/images/sword.png");
        }
        if (fireImage == null) {
            fireImage = ImageUtil.loadImage("/images/fire.png");
        }
    }
    
    public void write(DataOutputStream out) {
        super.write(out);
    }

    public void read(DataInputStream in) {
        super.read(in);
    }

    /**
     * A shot broke this jar: a blast at its middle.
     */
    public void onHit() {
        // Since y is the bottom edge, y - height / 2 is the vertical middle. For example, height
        // 21 gives y - 10.
        super.game.popups.addExplosion(x, y - height / 2);
    }
    
	public void draw(Graphics g) {
	    	switch(type)
	    	{
	    	case 1:
	    		   switch(state)
	    	       {
	    	       case 1:if(super.camera.isVisible(this)){
		    	    	   ImageUtil.drawFrame(g, Enemy2.goodImage, super.camera.toScreenX(x), super.camera.toScreenY(y)-super.height, 0, 0, super.width, super.height);}
		    	          break;
                   case 2:
                        // The state 2 break-up flickers and then removes the jar. Frames 0 and 2
                        // draw, frames 1 and 3 skip, and at frame 4 it is destroyed without
                        // drawing.
                        if (super.frame > 3) {
                              super.destroy();
                        } else {
                              if (super.frame % 2 == 0 && super.camera.isVisible(this)) {
                                 ImageUtil.drawFrame(g, Enemy2.goodImage, super.camera.toScreenX(x), super.camera.toScreenY(y)-super.height, 0, 0, super.width, super.height);
                              }
                              super.nextFrame();

                        }
	    	       }
		       break;
	    	case 2:
	    		   // Off-screen actors of types 2, 5 and 7 return before attack, so the hero can
	    		   // only touch them while they are visible.
	    		   if (!camera.isVisible(this)) {return;} else{
	    	    	   // attack runs before drawFrame, so the call that destroys this actor still
	    	    	   // draws it once.
	    	    	   attack(super.game.hero);
                       ImageUtil.drawFrame(g, Enemy2.goodImage, camera.toScreenX(x), camera.toScreenY(y)-this.height, 23, 0, width, height);
                   }
		    break;
	    	case 4:
	    		   if (!super.camera.isVisible(this)) { return;} 
           else { 
            	  // The fire image sits 10 px above y. The figure above it is raised by those 10
            	  // px and shifted 2 px right.
            	  g.drawImage(Enemy2.fireImage, super.camera.toScreenX(x), super.camera.toScreenY(y)-10, 0);
               if (super.frame <= 2) {
                     // Frames 0 to 2 read 11-wide columns at 53, 64 and 75. Any later frame reads
                     // the 10-wide column at 86.
                     ImageUtil.drawFrame(g, Enemy2.goodImage, super.camera.toScreenX(x)+2, super.camera.toScreenY(y)-10 - this.height, 53 + super.frame * 11, 0, 11, super.height);
               } else {
                      ImageUtil.drawFrame(g, Enemy2.goodImage, super.camera.toScreenX(x)+2, super.camera.toScreenY(y)-10 - this.height, 86, 0, 10, super.height);
               }

               setAnimation(3);
           }

	    	  
		    	  break;
	    	case 5:
	    		   if(!super.camera.isVisible(this)) {return;}
	    		   int by=0;
	    		   // Frames 0 and 1 draw the sword 5 px higher, so it bobs as the animation
	    		   // cycles.
	    		   if(super.frame<=1)
	    		   {
	    			   by=-5;
                   }
                 // level picks the column: 1 reads from 0, 2 from 17, 3 from 34 (width 17). Any
                 // other level draws nothing but still checks contact.
                 switch (super.game.level) {
                    case 1:
                       ImageUtil.drawFrame(g, swordImage , super.camera.toScreenX(x), super.camera.toScreenY(y)+by - height, 0, 0, width, height);
                       break;
                    case 2:
                       ImageUtil.drawFrame(g, swordImage , super.camera.toScreenX(x), super.camera.toScreenY(y)+by - height, width, 0, width, height);
                       break; 
                 case 3:
                       ImageUtil.drawFrame(g, swordImage , super.camera.toScreenX(x), super.camera.toScreenY(y)+by - height, width*2, 0, width, height);
                       break; 
                    }
                 attack(super.game.hero);			   
	        	 setAnimation(3);
	        	 
		    break;
	    	case 7:
	    		   if (!camera.isVisible(this)) {return;} else{attack(super.game.hero);
	               // Type 7 draws a fixed 14 by 24 cell from column 39. This matches the size its
	               // constructor sets.
	               ImageUtil.drawFrame(g, Enemy2.goodImage, camera.toScreenX(x), camera.toScreenY(y)-24, 39, 0, 14, 24);
	               }
	    		   break;
	    	}
	    }
	 /**
	  * Contact only counts while the hero is active, has blood left and the game state is 3. The
	  * popup shows the points at the enemy's top edge.
	  */
	 private final void attack(Hero h) {
		    if (h.active && h.blood > 0 && super.game.state == 3) {
		    	 switch (super.type) {
			     // Adds blood (addBlood stops at 3), then scores 250 and shows dialog 3. Types 1 and
			     // 4 have no case and never react.
			     case 2: if(super.overlaps(h)) {
			    	     	h.addBlood();   destroy();
			                super.game.score += 250;
			                super.game.popups.add(super.x, super.y - super.height, 250);
			                super.game.showDialog((byte)3); }
		                    break;
			     case 5: if(super.overlaps(h)) {
			    	     	destroy();
	    	                super.game.score += 100;
	    	                super.game.popups.add(super.x , super.y - super.height , 100);
	    	                // Scores 100 and shows dialog 5.
	    	                super.game.showDialog((byte)5); }
		                    break;
			     case 7: if(super.overlaps(h)) {
			    	     	destroy();
		                    super.game.score += 500;
		                    super.game.popups.add(super.x , super.y - super.height , 500);
		                    // Scores 500 and shows dialog 4.
		                    super.game.showDialog((byte)4); }
		                    break;
		    	 
		    	 }
		     }
		    
		    
		    }

}
