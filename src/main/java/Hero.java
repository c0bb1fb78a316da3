/*
 * Runs the player character, and draw is the per-frame engine of it. Each draw renders the pose
 * for the current type and also applies gravity and floor, head and death checks. On the first
 * frame of an attack pose it spawns a bullet into game.bullets, and it ends by counting down the
 * blink and cooldown timers. keyPressed and keyReleased only switch type, facing and flags.
 * updateMovement then walks the hero sideways and scrolls game.scroller with him. Every idle draw
 * records the position and scroll, which restoreFromSave later returns to. write and read save and
 * load blood, speed and timers after the Actor state.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Player. type is the current action: 1 runs with runImage, 2 is airborne under gravity, 3 is a
 * standing shot, 4 is idle, 5 falls with no floor under him, 7 and 8 use the fire images.
 */
public class Hero extends Actor
{
    private Image stayImage;
    private Image runImage;
	private Image jumpImage;
	private Image fire1Image;
	private Image fire2Image;
    /**
     * Blood ranges up to 3. addBlood stops there, and reset and restoreFromSave refill it to 3.
     */
    public int blood;
    /**
     * Negative values move the hero up the screen. Each airborne draw adds 2, capped at 10.
     */
    public int verticalSpeed;
    /**
     * Counts down once per active draw. While it is above 0 the idle pose is hidden on every third
     * value.
     */
    public int blinkTimer;
    private int shots;
    /**
     * Set when a direction is pressed in the air. updateMovement then lets the jump drift sideways
     * until the key is released or the hero lands.
     */
    private boolean actionHeld;
    /**
     * Counted down once per draw. FIRE is ignored until it reaches 0: 4 draws after an air attack,
     * 6 after a ground one.
     */
    private int cooldown;
    private int savedScrollX;
    private int savedScrollY;
    private int savedX;
    private int savedY;
    private boolean attacking;
    /**
     * FIRE while idle switches type to this value, so it picks the ground attack: 3 is the
     * standing shot, 7 and 8 the fire poses.
     */
    public int returnState = 3;
	
    public Hero() {
        this.cooldown = 0;
        if (this.runImage == null) {
            this.runImage = ImageUtil.loadImage("/images/run.png");
        }
        if (this.jumpImage == null) {
            this.jumpImage = ImageUtil.loadImage("/images/jump.png");
        }
        if (this.stayImage == null) {
            this.stayImage = ImageUtil.loadImage("/images/stay.png");
        }
        if (this.fire1Image == null) {
            this.fire1Image = ImageUtil.loadImage("/images/fire1.png");
        }
        if (this.fire2Image == null) {
            this.fire2Image = ImageUtil.loadImage("/images/fire2.png");
        }
    }
	
    /**
     * The order here must match load. The idle snapshot (savedX, savedY, savedScrollX,
     * savedScrollY) is not part of it.
     */
    public final void write(DataOutputStream out) {
        super.write(out);
        // If a write throws, the exception is printed and swallowed, and the fields after it are
        // not written.
        try {
            out.writeInt(this.returnState);
            out.writeInt(this.blood);
            out.writeInt(this.verticalSpeed);
            out.writeInt(this.blinkTimer);
            out.writeInt(this.shots);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public final void addBlood() {
        if (this.blood < 3) {
            ++this.blood;
        }
    }
    
    public final void read(DataInputStream in) {
        super.read(in);
        try {
            // Reads the five ints in the order write wrote them. On an exception, the fields after
            // it keep their old values.
            this.returnState = in.readInt();
            this.blood = in.readInt();
            this.verticalSpeed = in.readInt();
            this.blinkTimer = in.readInt();
            this.shots = in.readInt();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public final void respawn() {
        // Needs game set, because reset reads game.level.
        this.reset();
    }
    
    /**
     * Needs game set. Puts the hero at x 27 with a start y per level (720, 736, 1120); any other
     * level keeps resetActor's y. Blood is full and blinking runs for 20 draws.
     */
    private final void reset() {
        this.blinkTimer = 20;
        this.verticalSpeed = 0;
        this.actionHeld = false;
        // type, x and y are assigned after resetActor, so they win over whatever it sets.
        super.resetActor();
        this.type = 4;
        this.x = 27;
        switch (this.game.level) {
            case 1: {
                this.y = 720;
                break;
            }
            case 2: {
                this.y = 736;
                break;
            }
            case 3: {
                this.y = 1120;
                break;
            }
        }
        this.blood = 3;
        this.attacking = false;
        this.turnRight();
    }
    
    /**
     * Returns the hero and the scroll to the last snapshot taken while idle, refills blood and
     * sets game state 3. Before any idle frame has been drawn, the snapshot is all zeros.
     */
    public void restoreFromSave() {
        this.blinkTimer = 20;
        this.verticalSpeed = 0;
        this.actionHeld = false;
        super.resetActor();
        this.type = 4;
        this.blood = 3;
        this.attacking = false;
        super.x = this.savedX;
        super.y = this.savedY;
        // The scroll is restored together with the position, so the hero reappears at the same
        // screen spot it had when idle.
        super.game.scroller.scrollX = this.savedScrollX;
        super.game.scroller.scrollY = this.savedScrollY;
        super.game.state = 3;
    }
    
    public void draw(Graphics g) {
        if (!this.active) {
            return;
        }
        switch (this.type) {
            case 1: {
                this.width = 18;
                this.height = 27;
                // fallIfNoFloor may switch to type 5 here, but this draw still shows the run pose.
                // The fall starts on the next draw.
                this.fallIfNoFloor();
                switch (this.facing) {
                    case 1: {
                        // The source column is width * frame, so frame 2 reads from x 36 of
                        // runImage.
                        ImageUtil.drawFrame(g, this.runImage, super.camera.toScreenX(super.x), super.camera.toScreenY(super.y) - this.height, this.width * this.frame, 0, this.width, this.height);
                        break;
                    }
                    case 2: {
                        ImageUtil.drawFrameFlipped(g, this.runImage, super.camera.toScreenX(super.x), super.camera.toScreenY(super.y) - this.height, this.width * this.frame, 0, this.width, this.height);
                        break;
                    }
                }
                this.setAnimation(2);
                break;
            }
            case 2: {
                // Gravity runs before the move. After a jump at -14, the moves are -12, -10, -8,
                // -6, -4 and -2, a total of -42 in y. The seventh draw reaches 0 and starts the
                // floor checks.
                this.verticalSpeed += 2;
                if (this.verticalSpeed > 10) {
                    this.verticalSpeed = 10;
                }
                this.moveVertically(this.verticalSpeed);
                // Once falling, resolveFloorCollision(this, 0, 16) returning false ends the jump
                // and any air attack: idle, or running if a direction is still held.
                if (this.verticalSpeed >= 0) {
                    if (!super.camera.resolveFloorCollision(this, 0, 16)) {
                        this.attacking = false;
                        if (!this.actionHeld) {
                            this.setIdle();
                        }
                        else {
                            this.actionHeld = false;
                            this.type = 1;
                            this.initAnimation();
                        }
                    }
                    else {
                        // Death is checked only while falling and not landed: the hero's top, in
                        // screen terms, is more than 10 px below Game.HEIGHT.
                        if (super.camera.toScreenY(super.y) - this.height > Game.HEIGHT + 10) {
                            this.game.onHeroDied();
                        }
                    }
                }
                else {
                    // A rising hero that bumps its head (bumpHead) is made to fall at speed 2.
                    if (super.camera.bumpHead(this)) {
                        this.verticalSpeed = 2;
                    }
                }
                this.width = 23;
                this.height = 37;
                if (this.attacking) {
                    // An air attack lasts two draws. Frame 0 draws the wide 36 px swing and spawns
                    // the shot. Frame 1 draws the follow-through at column 43 and clears
                    // attacking.
                    if (this.frame == 0) {
                        switch (this.facing) {
                            case 1: {
                                // Facing 1 draws the 36 px swing 18 px to the left and fires from
                                // x - 17. Facing 2 draws it flipped at x and fires from x + 20.
                                ImageUtil.drawFrame(g, this.jumpImage, super.camera.toScreenX(super.x) - 18, super.camera.toScreenY(super.y) - this.height, 0, 0, 36, this.height);
                                this.spawnShot(super.x - 17, super.y);
                                break;
                            }
                            case 2: {
                                ImageUtil.drawFrameFlipped(g, this.jumpImage, super.camera.toScreenX(super.x), super.camera.toScreenY(super.y) - this.height, 0, 0, 36, this.height);
                                this.spawnShot(super.x + 20, super.y);
                                break;
                            }
                        }
                        // This break leaves the type switch, so the timer countdown at the end
                        // still runs.
                        this.frame = 1;
                        break;
                    }
                    switch (this.facing) {
                        case 1: {
                            ImageUtil.drawFrame(g, this.jumpImage, super.camera.toScreenX(super.x), super.camera.toScreenY(super.y) - this.height, 43, 0, 24, this.height);
                            break;
                        }
                        case 2: {
                            ImageUtil.drawFrameFlipped(g, this.jumpImage, super.camera.toScreenX(super.x), super.camera.toScreenY(super.y) - this.height, 43, 0, 24, this.height);
                            break;
                        }
                    }
                    this.attacking = false;
                    break;
                }
                else {
                    switch (this.facing) {
                        case 1: {
                            // Without an attack the jump pose is the 23 px cell at column 76. The
                            // type 5 fall reuses that cell.
                            ImageUtil.drawFrame(g, this.jumpImage, super.camera.toScreenX(super.x), super.camera.toScreenY(super.y) - this.height, 76, 0, 23, this.height);
                            break;
                        }
                        case 2: {
                            ImageUtil.drawFrameFlipped(g, this.jumpImage, super.camera.toScreenX(super.x), super.camera.toScreenY(super.y) - this.height, 76, 0, 23, this.height);
                            break;
                        }
                    }
                    break;
                }
            }
            // The standing shot takes two draws. Frame 0 shows column 36 and spawns a bullet.
            // Frame 1 shows column 0 and then returns to idle.
            case 3: {
                this.width = 23;
                this.height = 29;
                switch (this.facing) {
                    case 1: {
                        switch (this.frame) {
                            case 0: {
                                ImageUtil.drawFrame(g, this.stayImage, super.camera.toScreenX(super.x) - 18, super.camera.toScreenY(super.y) - this.height, 36, 0, 36, this.height);
                                break;
                            }
                            case 1: {
                                ImageUtil.drawFrame(g, this.stayImage, super.camera.toScreenX(super.x) - 18, super.camera.toScreenY(super.y) - this.height, 0, 0, 36, this.height);
                                break;
                            }
                        }
                        break;
                    }
                    case 2: {
                        switch (this.frame) {
                            case 0: {
                                ImageUtil.drawFrameFlipped(g, this.stayImage, super.camera.toScreenX(super.x), super.camera.toScreenY(super.y) - this.height, 36, 0, 36, this.height);
                                break;
                            }
                            case 1: {
                                ImageUtil.drawFrameFlipped(g, this.stayImage, super.camera.toScreenX(super.x), super.camera.toScreenY(super.y) - this.height, 0, 0, 36, this.height);
                                break;
                            }
                        }
                        break;
                    }
                }
                // The frame is set to 1 right after the shot, so each standing attack spawns
                // exactly one bullet.
                if (this.frame == 0) {
                    switch (this.facing) {
                        case 1: {
                            this.spawnShot(super.x - 17, super.y);
                            break;
                        }
                        case 2: {
                            this.spawnShot(super.x + 20, super.y);
                            break;
                        }
                    }
                    this.frame = 1;
                    break;
                }
                this.setIdle();
                break;
            }
            case 4: {
                this.width = 20;
                this.height = 35;
                // blink while the timer runs
                if (this.blinkTimer % 3 > 0 || this.blinkTimer <= 0) {
                    switch (this.facing) {
                        case 1: {
                            ImageUtil.drawFrame(g, this.stayImage, super.camera.toScreenX(super.x), super.camera.toScreenY(super.y) - this.height, 82, 0, 20, this.height);
                            break;
                        }
                        case 2: {
                            ImageUtil.drawFrameFlipped(g, this.stayImage, super.camera.toScreenX(super.x), super.camera.toScreenY(super.y) - this.height, 82, 0, 20, this.height);
                            break;
                        }
                    }
                }
                // The snapshot is taken before the floor check below. A spot where the hero is
                // about to start falling is therefore still recorded.
                this.savedScrollX = super.game.scroller.scrollX;
                this.savedScrollY = super.game.scroller.scrollY;
                this.savedX = super.x;
                this.savedY = super.y;
                this.fallIfNoFloor();
                break;
            }
            case 5: {
                // Entered from fallIfNoFloor with verticalSpeed 4. The pose is drawn before the
                // floor check, so the landing draw still shows the fall pose.
                this.width = 23;
                this.height = 38;
                switch (this.facing) {
                    case 1: {
                        ImageUtil.drawFrame(g, this.jumpImage, super.camera.toScreenX(super.x), super.camera.toScreenY(super.y) - this.height, 76, 0, 23, this.height);
                        break;
                    }
                    case 2: {
                        ImageUtil.drawFrameFlipped(g, this.jumpImage, super.camera.toScreenX(super.x), super.camera.toScreenY(super.y) - this.height, 76, 0, 23, this.height);
                        break;
                    }
                }
                // Type 5 becomes idle once resolveFloorCollision(this, 0, 16) is false. Otherwise
                // it falls with the same gravity and death limit as a jump.
                if (!super.camera.resolveFloorCollision(this, 0, 16)) {
                    this.setIdle();
                    break;
                }
                this.verticalSpeed += 2;
                if (this.verticalSpeed > 10) {
                    this.verticalSpeed = 10;
                }
                this.moveVertically(this.verticalSpeed);
                if (super.camera.toScreenY(super.y) - this.height > Game.HEIGHT + 10) {
                    this.game.onHeroDied();
                    break;
                }
                break;
            }
            // A fire attack lasts three draws. Frame 0 draws and spawns the bullet, frame 1 draws
            // and moves to 2, and frame 2 draws and then goes idle.
            case 7: {
                this.width = 23;
                this.height = 27;
                switch (this.facing) {
                    case 1: {
                        // Unlike the other poses, facing 1 draws flipped and facing 2 draws plain.
                        // The 65 px cells are read at 0, 65 and 130 as the frame steps.
                        ImageUtil.drawFrameFlipped(g, this.fire1Image, super.camera.toScreenX(super.x) - 42, super.camera.toScreenY(super.y) - 27, 65 * this.frame, 0, 65, 33);
                        break;
                    }
                    case 2: {
                        ImageUtil.drawFrame(g, this.fire1Image, super.camera.toScreenX(super.x), super.camera.toScreenY(super.y) - 27, 65 * this.frame, 0, 65, 33);
                        break;
                    }
                }
                if (this.frame == 0) {
                    switch (this.facing) {
                        case 1: {
                            this.spawnShot(super.x - 42, super.y);
                            break;
                        }
                        case 2: {
                            this.spawnShot(super.x + 24, super.y);
                            break;
                        }
                    }
                    this.frame = 1;
                    break;
                }
                if (this.frame == 2) {
                    this.setIdle();
                    break;
                }
                this.frame = 2;
                break;
            }
            case 8: {
                this.width = 23;
                this.height = 27;
                switch (this.facing) {
                    case 1: {
                        // fire2Image cells are 61 by 40, read at columns 0, 61 and 122. They are
                        // drawn 40 px above y, with a 38 px left offset for facing 1.
                        ImageUtil.drawFrameFlipped(g, this.fire2Image, super.camera.toScreenX(super.x) - 38, super.camera.toScreenY(super.y) - 40, 61 * this.frame, 0, 61, 40);
                        break;
                    }
                    case 2: {
                        ImageUtil.drawFrame(g, this.fire2Image, super.camera.toScreenX(super.x), super.camera.toScreenY(super.y) - 40, 61 * this.frame, 0, 61, 40);
                        break;
                    }
                }
                if (this.frame == 0) {
                    switch (this.facing) {
                        case 1: {
                            this.spawnShot(super.x - 38, super.y);
                            break;
                        }
                        case 2: {
                            this.spawnShot(super.x + 24, super.y);
                            break;
                        }
                    }
                    this.frame = 1;
                    break;
                }
                if (this.frame == 2) {
                    this.setIdle();
                    break;
                }
                this.frame = 2;
                break;
            }
        }
        // Both timers count only active draws, because an inactive hero returns before reaching
        // here.
        if (this.blinkTimer > 0) {
            --this.blinkTimer;
        }
        if (this.cooldown > 0) {
            --this.cooldown;
        }
    }
    
    public final void updateMovement() {
        switch (this.type) {
            // A running hero moves on every call. An airborne one moves only while actionHeld, and
            // all other types stay put.
            case 1: {
                this.moveHorizontal();
                break;
            }
            case 2: {
                if (this.actionHeld) {
                    this.moveHorizontal();
                    break;
                }
                break;
            }
        }
    }
    
    /**
     * With no floor under him, the hero switches to type 5, already falling at speed 4.
     */
    private final void fallIfNoFloor() {
        // A true result from resolveFloorCollision is what starts a fall here. The type 2 and type
        // 5 branches of draw likewise treat false as landing.
        if (super.game.scroller.resolveFloorCollision(this, 0, 16)) {
            this.type = 5;
            this.verticalSpeed = 4;
        }
    }
    
    private final void moveHorizontal() {
        // A false result from resolveTileCollision stops the step before facing is checked, so the
        // hero moves in neither direction.
        if (!super.camera.resolveTileCollision(this, 16)) {
            return;
        }
        switch (this.facing) {
            case 1: {
                // The x >= 6 check keeps a leftward 6 px step from taking x below 0. The scroll
                // moves by the same 6 px.
                if (super.x >= 6) {
                    this.shiftX(-6);
                    super.game.scroller.scrollXBy(-6);
                    break;
                }
                break;
            }
            case 2: {
                switch (super.game.level) {
                    case 1: {
                        // In level 1 the hero and the scroll advance together while x + 6 <= 768 -
                        // Game.WIDTH. After that the hero walks on alone, up to x 784. Levels 2
                        // and 3 follow the same pattern with their own bounds. Any other level
                        // never moves right.
                        if (super.x + 6 <= 768 - Game.WIDTH) {
                            this.shiftX(6);
                            super.game.scroller.scrollXBy(6);
                            break;
                        }
                        if (super.x + 6 <= 784) {
                            this.shiftX(6);
                            break;
                        }
                        break;
                    }
                    case 2: {
                        if (super.x + 6 <= 880 - Game.WIDTH) {
                            this.shiftX(6);
                            super.game.scroller.scrollXBy(6);
                            break;
                        }
                        if (super.x + 6 <= 896) {
                            this.shiftX(6);
                            break;
                        }
                        break;
                    }
                    case 3: {
                        if (super.x + 6 <= 496 - Game.WIDTH) {
                            this.shiftX(6);
                            super.game.scroller.scrollXBy(6);
                            break;
                        }
                        if (super.x + 6 <= 512) {
                            this.shiftX(6);
                            break;
                        }
                        break;
                    }
                }
                break;
            }
        }
    }
    
    /**
     * Ignored while inactive. At 0 blood the game is told of death; otherwise the hero blinks for
     * 25 draws.
     */
    public final void loseBlood() {
        if (!this.active) {
            return;
        }
        // onHeroHit runs before the decrement. At blood 1 the hero drops to 0 and onHeroDied
        // follows in the same call.
        super.game.onHeroHit();
        --this.blood;
        if (this.blood <= 0) {
            super.game.onHeroDied();
        }
        else {
            this.blinkTimer = 25;
        }
    }
    
    private final void spawnShot(int x, int y) {
        final Bullet b = new Bullet();
        // Types 2 and 3 fire bullet type 1, 7 fires 2 and 8 fires 4. Any other caller type leaves
        // the Bullet's own type.
        switch (this.type) {
            case 2:
            case 3: {
                b.type = 1;
                break;
            }
            case 7: {
                b.type = 2;
                break;
            }
            case 8: {
                b.type = 4;
                break;
            }
        }
        // The bullet takes the hero's facing, so it flies the way he looks.
        b.x = x;
        b.y = y;
        b.facing = this.facing;
        super.game.bullets.addBullet(b);
    }
    
    private final void setIdle() {
        // Only type changes here. The frame is not reset, and the next draw of type 4 does not use
        // it.
        this.type = 4;
    }
    
    /**
     * Keys come in pairs: a game action or its digit key. Only types 2 and 4 react.
     */
    public final void keyPressed(int key) {
        if (!this.active) {
            return;
        }
        switch (this.type) {
        	case 2: {
	            switch (key) {
	                case Canvas.FIRE:
	                case Canvas.KEY_NUM5: {
	                    // An air attack only sets attacking and restarts the animation. The type 2
	                    // branch of draw then fires on frame 0.
	                    if (this.cooldown <= 0) {
	                        this.cooldown = 4;
	                        this.attacking = true;
	                        this.initAnimation();
	                        break;
	                    }
	                    break;
	                }
	                case Canvas.LEFT:
	                case Canvas.KEY_NUM4: {
		                // Turning in the air also sets actionHeld, so updateMovement drifts the
		                // jump that way.
		                this.turnLeft();
		                this.actionHeld = true;
		                break;
	                }
	                case Canvas.RIGHT:
	                case Canvas.KEY_NUM6: {
		                this.turnRight();
		                this.actionHeld = true;
		                break;
	                }
	            }
        	}
        	break;
        	case 4: {
	            switch (key) {
		            case Canvas.UP:
		            case Canvas.KEY_NUM2: {
			            // UP first tries a warp zone, and the hero jumps only if no warp happens.
			            if (!super.camera.tryWarpZone(this)) {
			                this.jump();
			                break;
			            }
			            break;
		            }
		            case Canvas.LEFT:
		            case Canvas.KEY_NUM4: {
			            this.turnLeft();
			            this.type = 1;
			            this.initAnimation();
			            break;
		            }
		            case Canvas.RIGHT:
		            case Canvas.KEY_NUM6: {
			            this.turnRight();
			            this.type = 1;
			            this.initAnimation();
			            break;
		            }
		            case Canvas.FIRE:
		            case Canvas.KEY_NUM5: {
		                if (this.cooldown <= 0) {
		                    this.cooldown = 6;
		                    // A ground attack switches to returnState with a fresh animation. The
		                    // pose branch in draw then fires on frame 0 and returns to idle by
		                    // itself.
		                    this.type = this.returnState;
		                    this.initAnimation();
		                    break;
		                }
			    		break;
		            }
	            }
        	}
        	break;
        }
    }
    
    public final void keyReleased(int key) {
        if (!this.active) {
            return;
        }
        // Releasing any key, not just a direction, stops a run and ends a jump's sideways drift.
        switch (this.type) {
            case 1: {
                this.type = 4;
                break;
            }
            case 2: {
                this.actionHeld = false;
                break;
            }
        }
    }
    
    private final void jump() {
        // actionHeld is cleared so a jump goes straight up unless a direction is pressed in the
        // air.
        this.actionHeld = false;
        this.type = 2;
        this.verticalSpeed = -14;
        this.initAnimation();
    }
}
