/*
 * Moves, tints and paints one sprite: the constructor picks and transforms an image, places it and
 * sets up its colour cycle, and each draw call then moves it by the configured motion type,
 * updates its paint and paints it. Motion type and colour mode are integers read from
 * Androids.preferences, and every edge test uses Androids.screenBounds. The constructor's call
 * order matters, because randomizePosition needs the size that only loadBitmap sets. The static
 * colorMode and windForce are shared, so the latest initColorMode call sets the colour mode for
 * every sprite.
 */
package chris.cooper.androids.pro;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.FloatMath;

import java.util.Random;

public class DriftingSprite {
	/**
	 * The paint whose colour fills the alpha-only sprite bitmap; draw rewrites its alpha or RGB
	 * each frame in colour modes 1 to 6.
	 */
	private Paint paint = new Paint();
	/**
	 * Only holds a blend target so its channels can be read back with Color.red, green and blue;
	 * drawBitmap never uses it.
	 */
	private Paint targetPaint = new Paint(); // used by various functions for color blending
	private Paint secondPaint = new Paint(); // used by various functions for color blending
	/**
	 * Top-left corner in screen pixels, before offsetX is added at draw time.
	 */
	private float posX, posY;
	/**
	 * Meaning depends on the motion type: in types 3 and 4 velY drives horizontal travel and velX
	 * the vertical wobble, and only those two types use bounceVel.
	 */
	private float velX, velY, bounceVel;
	private Bitmap sprite;
	/**
	 * Pixel size of the transformed bitmap, rotation bounds included; the wrap and bounce limits
	 * use it so a sprite is fully off-screen before it reappears.
	 */
	private Point size;
	private float scale;
	/**
	 * phase is the cosine argument, advanced by phaseSpeed on each draw; alphaBase and alphaAmp
	 * serve only colour modes 1 and 2.
	 */
	private float phase, phaseSpeed, alphaBase, alphaAmp; // used in various functions
	// color blending stuff...
	private float alphaMid, redMid, greenMid, blueMid, alphaRange, redRange, greenRange, blueRange;
	private int targetColor, secondColor;
	/**
	 * One wind value for all sprites, only read here: types 1, 2, 5, 7, 8 and 9 add it to velX, 3
	 * and 4 feed it into bounceVel, 8 to 10 also nudge angularSpeed with it, and type 6 ignores
	 * it.
	 */
	static float windForce;
	/**
	 * The preferred flake alpha times a random factor in [0.7, 1.0); randomColor writes it into
	 * every colour it returns.
	 */
	private int alpha; // base alpha of this sprite
	/**
	 * amplitude is the vertical swing radius and orbitRadiusX the horizontal one. Types 1 to 4
	 * overwrite accel with a random value every frame, but types 5 and 7 keep the 0.1 set by
	 * randomizePosition.
	 */
	float accel, angularSpeed, angle, amplitude, centerY, centerX, orbitRadiusX; // for wave, orbit and accelerated motion
	// 0 = no pulse, no blend
	// 1 = pulse, no blend
	// 2 = pulse, only half spectrum no blend
	// 3 = color and alpha pulse
	// 4 = color and alpha pulse, half spectrum
	// 5 = rainbow, blend
	// 6 = rainbow, blend half spectrum
	float padding;
	/**
	 * Static, so all sprites share one colour mode; it is 3 until initColorMode reads the
	 * preference.
	 */
	private static int colorMode = 3;

	DriftingSprite(Random rand, Resources r) {
		// Must run first: randomizePosition bases its ranges on the size set here.
		loadBitmap(rand, r);
		randomizePosition(rand);
		initColorMode(rand);
	}
	
	/**
	 * Each channel of the preferred base colour rises by a random share of its headroom to 255 and
	 * falls by a random share of its value, both scaled by the sparkle intensity. For vibe between
	 * 0 and 1 the result stays within [c·(1−vibe), c + (255−c)·vibe]; red 100 with vibe 0.5 lands
	 * between 50 and 177. The alpha comes from the alpha field, not from the base colour.
	 */
	private int randomColor(Random rand) {
		// The colour is stored as a decimal int string; Integer.parseInt throws
		// NumberFormatException if it is not one.
		int c = Integer.parseInt(Androids.preferences.getFlakeColour()); //base color
		float vibe = Androids.preferences.getSparkleIntensity(); // amount to deviate from base color
		int red = Color.red(c);
		int green = Color.green(c);
		int blue = Color.blue(c);
		red = red + (int) (rand.nextFloat() * (255 - red) * vibe) - (int) (red * rand.nextFloat() * vibe);
		green = green + (int) (rand.nextFloat() * (255 - green) * vibe) - (int) (green * rand.nextFloat() * vibe);
		blue = blue + (int) (rand.nextFloat() * (255 - blue) * vibe) - (int) (blue * rand.nextFloat() * vibe);
		c = Color.argb(alpha, red, green, blue);

		return c;
	}

	// moves the sprite by the selected motion mode, updates its color and draws it:
    public void draw(Canvas c, Random rand, Resources r, float offsetX) {
    	// Each if-else chain runs at most one branch per call; a physics type outside 1 to 10
    	// leaves the sprite where it is, but it is still drawn.
    	if (Androids.preferences.getPhysicsType() == 1) {	// falling with sideways drift
	    	// accel is a fresh value in [-0.1, 0.1); the two guards cancel it when it would push
	    	// velY past 5 or under 1, so velY wanders inside about 1 to 5. A sprite that starts at
	    	// 6.5 can only slow down until it drops below 5.
	    	accel = (rand.nextFloat() * 0.2f) - 0.1f;
	    	
	    	if (velY > 5.0f && accel > 0.0f) accel = 0.0f;
	    	if (velY < 1.0f && accel < 0.0f) accel = 0.0f;
	    	
	    	velY += accel;
	    	// A random step of up to ±0.25, plus 3% decay once |velX| exceeds 3, keeps sideways
	    	// drift bounded while the wind adds its steady push.
	    	velX += (rand.nextFloat() - 0.5f) * 0.5f;
	    	if (Math.abs(velX) > 3.0f) velX *= 0.97f;
	    	velX += windForce;
	        // The speed preference scales each step, not the stored velocity, so a change to it
	        // takes effect on the next frame.
	        posY += velY * Androids.preferences.getSpeedOfFlakes();
	        posX += velX * Androids.preferences.getSpeedOfFlakes();
	        // A sprite that leaves past one edge is placed fully beyond the opposite edge. The
	        // right-edge test sets posX to exactly -size.x, which the following left-edge test
	        // does not count as off-screen.
	        if (posX > Androids.screenBounds.width()) posX = -size.x;
	        if (posX < -size.x) posX = Androids.screenBounds.width();
	        if (posY < -size.y) posY = Androids.screenBounds.height();
	        if (posY > Androids.screenBounds.height()) posY = -size.y;
    	}
    	
    	else if (Androids.preferences.getPhysicsType() == 2) {	// rising with sideways drift
	    	accel = (rand.nextFloat() * 0.2f) - 0.1f;
	    	
	    	if (velY > 5.0f && accel > 0.0f) accel = 0.0f;
	    	if (velY < 1.0f && accel < 0.0f) accel = 0.0f;
	    	
	    	velY += accel;
	    	velX += (rand.nextFloat() - 0.5f) * 0.5f;
	    	if (Math.abs(velX) > 3.0f) velX *= 0.97f;
	    	velX += windForce;
	        // The vertical step is subtracted here, unlike type 1.
	        posY -= velY * Androids.preferences.getSpeedOfFlakes();
	        posX += velX * Androids.preferences.getSpeedOfFlakes();
	        if (posX > Androids.screenBounds.width()) posX = -size.x;
	        if (posX < -size.x) posX = Androids.screenBounds.width();
	        if (posY < -size.y) posY = Androids.screenBounds.height();
	        if (posY > Androids.screenBounds.height()) posY = -size.y;
    	}

    	else if (Androids.preferences.getPhysicsType() == 3) {	// drifting left with vertical wobble
	    	accel = (rand.nextFloat() * 0.2f) - 0.1f;
	    	
	    	if (velY > 5.0f && accel > 0.0f) accel = 0.0f;
	    	if (velY < 1.0f && accel < 0.0f) accel = 0.0f;
	    	
	    	velY += accel;
	    	velX += (rand.nextFloat() - 0.5f) * 0.5f;
	    	if (Math.abs(velX) > 3.0f) velX *= 0.97f;
	    	// bounceVel gathers wind and loses 3% a frame, so under a steady wind w it settles
	    	// where b = 0.97(b − w), near −32.3·w; with w = 0.1 that adds about 3.2 pixels a frame
	    	// in the +x direction.
	    	this.bounceVel -= windForce;
	    	this.bounceVel *= 0.97f;
	        // velY, held near 1 to 5 by the guards above, is the horizontal speed here; velX gives
	        // a half-strength vertical wobble.
	        posX -= (velY * Androids.preferences.getSpeedOfFlakes()) + this.bounceVel;
	        posY += (velX * Androids.preferences.getSpeedOfFlakes()) * 0.5f;
	        if (posX > Androids.screenBounds.width()) posX = -size.x;
	        if (posX < -size.x) posX = Androids.screenBounds.width();
	        if (posY < -size.y) posY = Androids.screenBounds.height();
	        if (posY > Androids.screenBounds.height()) posY = -size.y;
    	}

    	else if (Androids.preferences.getPhysicsType() == 4) {	// drifting right with vertical wobble
	    	accel = (rand.nextFloat() * 0.2f) - 0.1f;
	    	
	    	if (velY > 5.0f && accel > 0.0f) accel = 0.0f;
	    	if (velY < 1.0f && accel < 0.0f) accel = 0.0f;
	    	
	    	velY += accel;
	    	velX += (rand.nextFloat() - 0.5f) * 0.5f;
	    	if (Math.abs(velX) > 3.0f) velX *= 0.97f;
	    	// Mirror of type 3: bounceVel settles near +32.3·w, and it too pushes in +x.
	    	this.bounceVel += windForce;
	    	this.bounceVel *= 0.97f;
	        posX += (velY * Androids.preferences.getSpeedOfFlakes()) + this.bounceVel;
	        posY += (velX * Androids.preferences.getSpeedOfFlakes()) * 0.5f;
	        if (posX > Androids.screenBounds.width()) posX = -size.x;
	        if (posX < -size.x) posX = Androids.screenBounds.width();
	        if (posY < -size.y) posY = Androids.screenBounds.height();
	        if (posY > Androids.screenBounds.height()) posY = -size.y;
    	}
    	
    	else if (Androids.preferences.getPhysicsType() == 5) {	// bounce fixed gravity
	    	// accel is the 0.1 gravity set in randomizePosition.
	    	velY += accel;
	    	velX += windForce * 0.97f;
	        posX += velX * Androids.preferences.getSpeedOfFlakes();
	        posY += velY * Androids.preferences.getSpeedOfFlakes();

	        // The side walls clamp x to [0, width − size.x] and reverse velX with a random loss
	        // factor in [0.4, 0.9): hitting the right wall at velX 4 leaves between −1.6 and −3.6.
	        if (posX > Androids.screenBounds.width() - size.x) {
	        	velX = -velX * (rand.nextFloat() * 0.5f + 0.4f);
	        	posX = Androids.screenBounds.width() - size.x;
	        }
	        if (posX < 0.0f) {
	        	velX = -velX * (rand.nextFloat() * 0.5f + 0.4f);
	        	posX = 0;
	        }
	        // Floor and ceiling reverse velY without loss, so the vertical bounce keeps its height
	        // while sideways speed dies away at the walls.
	        if (posY > Androids.screenBounds.height() - size.y) {
	        	posY = Androids.screenBounds.height() - size.y;
	        	velY = -velY;
	        }
	        if (posY < 0.0f) {
	        	posY = 0;
	        	velY = -velY;
	        }	        
    	}

    	else if (Androids.preferences.getPhysicsType() == 6) {	// constant speed, different directions randomly
	        // Straight-line travel at velocities fixed by randomizePosition, each in [-5, 5); wind
	        // is not applied.
	        posX += velX * Androids.preferences.getSpeedOfFlakes();
	        posY += velY * Androids.preferences.getSpeedOfFlakes();
	        if (posX > Androids.screenBounds.width()) posX = -size.x;
	        if (posX < -size.x) posX = Androids.screenBounds.width();
	        if (posY < -size.y) posY = Androids.screenBounds.height();
	        if (posY > Androids.screenBounds.height()) posY = -size.y;
    	}

    	else if (Androids.preferences.getPhysicsType() == 7) {	// bubbles
	    	// velY is the upward speed. It drops by 0.1 a frame until it passes −0.5 × the speed
	    	// setting, then jumps to 10 plus up to 5 × that setting. At speed 1, a bubble at velY
	    	// 8 rises and slows for 80 frames, sinks briefly, then is relaunched at 10 to 15.
	    	velY -= accel;
	        if (velY < -0.5f * Androids.preferences.getSpeedOfFlakes()) velY = 10 + (rand.nextFloat() * 5.0f * Androids.preferences.getSpeedOfFlakes());
	        velX += (rand.nextFloat() - 0.5f) * 0.5f;
	    	if (Math.abs(velX) > 3.0f) velX *= 0.97f;
	    	velX += windForce;
	        posX += velX * Androids.preferences.getSpeedOfFlakes();
	        posY -= velY * Androids.preferences.getSpeedOfFlakes();
	        if (posX > Androids.screenBounds.width()) posX = -size.x;
	        if (posX < -size.x) posX = Androids.screenBounds.width();
	        if (posY < -size.y) posY = Androids.screenBounds.height();
	        if (posY > Androids.screenBounds.height()) posY = -size.y;
	    }
    	
    	else if (Androids.preferences.getPhysicsType() == 8) {	// vertical sine swing while drifting sideways
    		// Wind bends the swing rate. Above 0.05 × the speed setting the rate loses 4% a frame,
    		// so at speed 1 a starting rate of 0.06 decays toward 0.05.
    		this.angularSpeed += windForce * 0.005f;
    		if (Math.abs(this.angularSpeed) > 0.05f * Androids.preferences.getSpeedOfFlakes()) this.angularSpeed *= 0.96f;
    		this.angle += this.angularSpeed * Androids.preferences.getSpeedOfFlakes();
	    	velX += (rand.nextFloat() - 0.5f) * 0.5f;
	    	if (Math.abs(velX) > 3.0f) velX *= 0.97f;
	    	velX += windForce;
	        posX += velX * Androids.preferences.getSpeedOfFlakes();    	
	        // posY is set from the sine, not integrated, so only the horizontal edges wrap; the
	        // sprite stays within centerY ± amplitude.
	        posY = this.centerY + FloatMath.sin(angle) * amplitude;
	        if (posX > Androids.screenBounds.width()) posX = -size.x;
	        if (posX < -size.x) posX = Androids.screenBounds.width();
    	}    	
    	
    	else if (Androids.preferences.getPhysicsType() == 9) {	// vertical sine swing while drifting sideways, center flips when off screen
    		this.angularSpeed += windForce * 0.005f;
    		if (Math.abs(this.angularSpeed) > 0.05f * Androids.preferences.getSpeedOfFlakes()) this.angularSpeed *= 0.96f;
    		this.angle += this.angularSpeed * Androids.preferences.getSpeedOfFlakes();
	    	velX += (rand.nextFloat() - 0.5f) * 0.5f;
	    	if (Math.abs(velX) > 3.0f) velX *= 0.97f;
	    	velX += windForce;
	        posX += velX * Androids.preferences.getSpeedOfFlakes();    	
	        posY = this.centerY + FloatMath.sin(angle) * amplitude;
	        if (posX > Androids.screenBounds.width()) posX = -size.x;
	        if (posX < -size.x) posX = Androids.screenBounds.width();
	        // Off-screen vertically, centerY is reflected to height + size.y − centerY. With
	        // height 800 and size.y 50, a centre of 0 becomes 850 and then 0 again, moving the
	        // swing between the top edge and just below the bottom.
	        if (posY < -size.y || posY > Androids.screenBounds.height()) this.centerY = Androids.screenBounds.height() + size.y - this.centerY;
    	}
    	
    	else if (Androids.preferences.getPhysicsType() == 10) {	// spin in an ellipse orbit
    		this.angularSpeed += windForce * 0.005f;
    		if (Math.abs(this.angularSpeed) > 0.05f * Androids.preferences.getSpeedOfFlakes()) this.angularSpeed *= 0.96f;
    		this.angle += this.angularSpeed * Androids.preferences.getSpeedOfFlakes();
	        // Ellipse around (centerX, centerY), with orbitRadiusX as the horizontal radius and
	        // amplitude as the vertical one; position is set directly, so nothing wraps.
	        posX = this.centerX + FloatMath.sin(angle) * this.orbitRadiusX;
	        posY = this.centerY + FloatMath.cos(angle) * amplitude;
    	}
    	    	
    	if (colorMode == 1) {
	    	this.phase += this.phaseSpeed;
	    	// Alpha swings between alpha − 2·alphaAmp and alpha: for alpha 200 and intensity 0.5,
	    	// alphaAmp is 50 and alphaBase 150, so the sprite fades between 100 and 200.
	    	paint.setAlpha((int) (FloatMath.cos(this.phase) * this.alphaAmp + this.alphaBase));
    	}
    	
    	else if (colorMode == 2) {
	    	this.phase += this.phaseSpeed;
	    	// Resetting at π runs cos from 1 to −1 and then snaps it back to 1, so alpha fades
	    	// down and jumps back up instead of easing.
	    	if (phase > 3.1416f) phase = 0;
	    	paint.setAlpha((int) (FloatMath.cos(this.phase) * this.alphaAmp + this.alphaBase));
    	}

    	else if (colorMode == 3) {
	    	this.phase += this.phaseSpeed;
	    	// Each channel swings between mid − range and mid + range. With intensity 1 and a red
	    	// of 100, mid is 177 and range 77, so red runs from 100 to 254.
	    	paint.setColor(Color.argb(
	    		(int) (FloatMath.cos(this.phase) * this.alphaRange + this.alphaMid),
	    		(int) (FloatMath.cos(this.phase) * this.redRange + this.redMid),
	    		(int) (FloatMath.cos(this.phase) * this.greenRange + this.greenMid),
	    		(int) (FloatMath.cos(this.phase) * this.blueRange + this.blueMid)
	    		));
    	}

    	else if (colorMode == 4) {
	    	this.phase += this.phaseSpeed;
	    	// Same reset at π as mode 2, so the colour sweeps once and then jumps back.
	    	if (phase > 3.1416f) phase = 0;
	    	paint.setColor(Color.argb(
		    		(int) (FloatMath.cos(this.phase) * this.alphaRange + this.alphaMid),
		    		(int) (FloatMath.cos(this.phase) * this.redRange + this.redMid),
		    		(int) (FloatMath.cos(this.phase) * this.greenRange + this.greenMid),
		    		(int) (FloatMath.cos(this.phase) * this.blueRange + this.blueMid)
	    		));    		
    	}

    	else if (colorMode == 5) {
	    	this.phase += this.phaseSpeed;
	    	// At phases 0 and 2π the colour is mid + range; at π it is mid − range. On reset, mid
	    	// averages the colour drawn last frame with a fresh random target, and range = mid −
	    	// target. The new cycle therefore starts at the colour on screen, reaches the target
	    	// at π and returns.
	    	if (phase > 3.1416f * 2) {
	    		phase = 0;
	    		targetColor = randomColor(rand);
	    		targetPaint.setColor(targetColor);
	    		redMid = (Color.red(paint.getColor()) + Color.red(targetPaint.getColor())) / 2.0f;
	    		greenMid = (Color.green(paint.getColor()) + Color.green(targetPaint.getColor())) / 2.0f;
	    		blueMid = (Color.blue(paint.getColor()) + Color.blue(targetPaint.getColor())) / 2.0f;
	    		redRange = redMid - Color.red(targetPaint.getColor());
	    		greenRange = greenMid - Color.green(targetPaint.getColor());
	    		blueRange = blueMid - Color.blue(targetPaint.getColor());
	    	}
	    	// Alpha stays at the alpha field; only RGB is blended, and the int casts truncate each
	    	// channel.
	    	paint.setColor(Color.argb(alpha,
            	(int) (FloatMath.cos(this.phase) * this.redRange + this.redMid),
            	(int) (FloatMath.cos(this.phase) * this.greenRange + this.greenMid),
            	(int) (FloatMath.cos(this.phase) * this.blueRange + this.blueMid)
	    		));
    	}
    	
    	else if (colorMode == 6) {
	    	this.phase += this.phaseSpeed;
	    	// Unlike mode 5, both endpoints are fresh random colours, not the colour on screen.
	    	if (phase > 3.1416f) {
	    		phase = 0;
	    		targetColor = randomColor(rand);
	    		targetPaint.setColor(targetColor);
	    		secondColor = randomColor(rand);
	    		secondPaint.setColor(secondColor);
	    		redMid = (Color.red(secondPaint.getColor()) + Color.red(targetPaint.getColor())) / 2.0f;
	    		greenMid = (Color.green(secondPaint.getColor()) + Color.green(targetPaint.getColor())) / 2.0f;
	    		blueMid = (Color.blue(secondPaint.getColor()) + Color.blue(targetPaint.getColor())) / 2.0f;
	    		redRange = redMid - Color.red(targetPaint.getColor());
	    		greenRange = greenMid - Color.green(targetPaint.getColor());
	    		// At phase 0 this gives the colour of secondPaint and at π the colour of targetPaint. Each
	    		// reset picks two fresh colours, so the shown colour can jump at the reset.
	    		blueRange = blueMid - Color.blue(targetPaint.getColor());
	    	}
	    	paint.setColor(Color.argb(alpha,
            	(int) (FloatMath.cos(this.phase) * this.redRange + this.redMid),
            	(int) (FloatMath.cos(this.phase) * this.greenRange + this.greenMid),
            	(int) (FloatMath.cos(this.phase) * this.blueRange + this.blueMid)
	    		));    		
    	}

		// offsetX shifts only the horizontal draw position; posX itself is unchanged.
		c.drawBitmap(this.sprite, posX + offsetX, posY, paint);
	}
    
    /**
     * Stores the sparkle type in the shared colorMode and prepares this sprite's paint and cycle
     * fields. A type outside 0 to 6 leaves them unchanged, and draw then changes no colour. A
     * non-numeric preference makes Integer.parseInt throw.
     */
    public void initColorMode(Random rand) {
    	colorMode = Integer.parseInt(Androids.preferences.getSparkleType());

    	if (colorMode == 0) {
	    	paint.setColor(Integer.parseInt(Androids.preferences.getFlakeColour()));
	    	// For a flake alpha of 200 this gives 140 to 199 after truncation.
	    	alpha = (int) (Androids.preferences.getFlakeAlpha() * ((rand.nextFloat() * 0.3f) + 0.7f));
	    	paint.setAlpha(alpha);
    	}

    	else if (colorMode == 1) {
	    	paint.setColor(Integer.parseInt(Androids.preferences.getFlakeColour()));
	    	alpha = (int) (Androids.preferences.getFlakeAlpha() * ((rand.nextFloat() * 0.3f) + 0.7f));
	    	// A random start phase spreads sprites across the cycle so they do not pulse in step;
	    	// draw sets the alpha on each frame, so no setAlpha is done here.
	    	phase = (float) (rand.nextDouble() * 3.1416f * 2);
	    	phaseSpeed = Androids.preferences.getSparkleSpeed();
	    	// alpha / 2 is integer division: alpha 201 with intensity 1 gives alphaAmp 100 and
	    	// alphaBase 101.
	    	alphaAmp = Androids.preferences.getSparkleIntensity() * (alpha / 2);
	    	alphaBase = alpha - alphaAmp;
    	}

    	else if (colorMode == 2) {
	    	paint.setColor(Integer.parseInt(Androids.preferences.getFlakeColour()));
	    	alpha = (int) (Androids.preferences.getFlakeAlpha() * ((rand.nextFloat() * 0.3f) + 0.7f));
	    	// Half-spectrum modes start in [0, π) and use half the sparkle speed, to match the
	    	// reset at π in draw.
	    	phase = (float) (rand.nextDouble() * 3.1416f);
	    	phaseSpeed = Androids.preferences.getSparkleSpeed() * 0.5f;
	    	alphaAmp = Androids.preferences.getSparkleIntensity() * (alpha / 2);
	    	alphaBase = alpha - alphaAmp;
    	}

    	else if (colorMode == 3) {
	    	paint.setColor(Integer.parseInt(Androids.preferences.getFlakeColour()));
	    	alpha = (int) (Androids.preferences.getFlakeAlpha() * ((rand.nextFloat() * 0.3f) + 0.7f));
	    	paint.setAlpha(alpha);
	    	phase = (float) (rand.nextDouble() * 3.1416f * 2);
	    	phaseSpeed = Androids.preferences.getSparkleSpeed();
	    	// Each mid sits halfway between the channel and 255 (integer division), and each range
	    	// is the intensity share of the gap from the channel to its mid: a base alpha of 200
	    	// gives mid 227 and range 27 × intensity.
	    	alphaMid = (Color.alpha(paint.getColor()) + 255) / 2;
	    	redMid = (Color.red(paint.getColor()) + 255) / 2;
	    	greenMid = (Color.green(paint.getColor()) + 255) / 2;
	    	blueMid = (Color.blue(paint.getColor()) + 255) / 2;
	    	
	    	alphaRange = Androids.preferences.getSparkleIntensity() * (alphaMid - Color.alpha(paint.getColor()));
	    	redRange = Androids.preferences.getSparkleIntensity() * (redMid - Color.red(paint.getColor()));
	    	greenRange = Androids.preferences.getSparkleIntensity() * (greenMid - Color.green(paint.getColor()));
	    	blueRange = Androids.preferences.getSparkleIntensity() * (blueMid - Color.blue(paint.getColor()));	    	
    	}

    	else if (colorMode == 4) {
	    	paint.setColor(Integer.parseInt(Androids.preferences.getFlakeColour()));
	    	alpha = (int) (Androids.preferences.getFlakeAlpha() * ((rand.nextFloat() * 0.3f) + 0.7f));
	    	paint.setAlpha(alpha);
	    	phase = (float) (rand.nextDouble() * 3.1416f);
	    	phaseSpeed = Androids.preferences.getSparkleSpeed() * 0.5f;
	    	alphaMid = (Color.alpha(paint.getColor()) + 255) / 2;
	    	redMid = (Color.red(paint.getColor()) + 255) / 2;
	    	greenMid = (Color.green(paint.getColor()) + 255) / 2;
	    	blueMid = (Color.blue(paint.getColor()) + 255) / 2;
	    	
	    	alphaRange = Androids.preferences.getSparkleIntensity() * (alphaMid - Color.alpha(paint.getColor()));
	    	redRange = Androids.preferences.getSparkleIntensity() * (redMid - Color.red(paint.getColor()));
	    	greenRange = Androids.preferences.getSparkleIntensity() * (greenMid - Color.green(paint.getColor()));
	    	blueRange = Androids.preferences.getSparkleIntensity() * (blueMid - Color.blue(paint.getColor()));	    	
	    }
    	
    	else if (colorMode == 5) {
	    	// The setAlpha call below replaces whatever alpha randomColor wrote in, so paint ends
	    	// with the newly picked alpha.
	    	paint.setColor(randomColor(rand)); // randomColor includes alpha
	    	alpha = (int) (Androids.preferences.getFlakeAlpha() * ((rand.nextFloat() * 0.3f) + 0.7f));
	    	paint.setAlpha(alpha);
	    	phase = (float) (rand.nextDouble() * 3.1416f * 2);
	    	phaseSpeed = Androids.preferences.getSparkleSpeed();

	    	targetColor = randomColor(rand);
	    	targetPaint.setColor(targetColor);
	    	// Here range is measured from the starting colour, so the first cycle shows the target
	    	// at phase 0 and the starting colour at π; after the first reset, draw measures range
	    	// from the new target instead.
	    	redMid = (Color.red(targetPaint.getColor()) + Color.red(paint.getColor())) / 2;
	    	greenMid = (Color.green(targetPaint.getColor()) + Color.green(paint.getColor())) / 2;
	    	blueMid = (Color.blue(targetPaint.getColor()) + Color.blue(paint.getColor())) / 2;    	
	    	redRange = redMid - Color.red(paint.getColor());
	    	greenRange = greenMid - Color.green(paint.getColor());
	    	blueRange = blueMid - Color.blue(paint.getColor());
    	}
    	
    	else if (colorMode == 6) {
	    	paint.setColor(randomColor(rand)); // randomColor includes alpha
	    	alpha = (int) (Androids.preferences.getFlakeAlpha() * ((rand.nextFloat() * 0.3f) + 0.7f));
	    	paint.setAlpha(alpha);
	    	phase = (float) (rand.nextDouble() * 3.1416f);
	    	// Same set-up as mode 5, with the half-spectrum start and speed; from the first reset
	    	// at π, draw picks both endpoints fresh.
	    	phaseSpeed = Androids.preferences.getSparkleSpeed() * 0.5f;

	    	targetColor = randomColor(rand);
	    	targetPaint.setColor(targetColor);
	    	redMid = (Color.red(targetPaint.getColor()) + Color.red(paint.getColor())) / 2;
	    	greenMid = (Color.green(targetPaint.getColor()) + Color.green(paint.getColor())) / 2;
	    	blueMid = (Color.blue(targetPaint.getColor()) + Color.blue(paint.getColor())) / 2;    	
	    	redRange = redMid - Color.red(paint.getColor());
	    	greenRange = greenMid - Color.green(paint.getColor());
	    	blueRange = blueMid - Color.blue(paint.getColor());    		
    	}
    }

	// this chooses a random sprite image to use:
    public void loadBitmap(Random rand, Resources r) {
    	// Preferred flake size plus up to 0.5, times the size factor, halved: size 1 and factor 1
    	// give 0.5 to 0.75.
    	scale = (Androids.preferences.getFlakeSize() + rand.nextFloat() * 0.5f) * Androids.preferences.getSizeFactor() * 0.5f; // half the size of full size
        
        // Fallback image, kept when the chosen group id is none of "1" to "5".
        Bitmap bmp=BitmapFactory.decodeResource(r,R.drawable.android06);
    	String[] group = ListPreferenceMultiSelect.parseStoredValue(Androids.preferences.getSpriteGroups());
    	// A null result falls back to the robot group. The array needs at least one entry, since
    	// Random.nextInt(0) throws IllegalArgumentException.
    	if (group == null) {
    		group = new String[] {"1"}; // default robots
    	}
        // Every listed group is equally likely, whatever the number of images in it.
        int group_id = rand.nextInt(group.length);
        boolean scaleUniform = true;
        boolean randomRotation = false;
    	
    	if (group[group_id].equals("1")) {	// random android drawing
    		switch(rand.nextInt(6)) {
    			case 0: bmp=BitmapFactory.decodeResource(r,R.drawable.android01);break;
    			case 1: bmp=BitmapFactory.decodeResource(r,R.drawable.android02);break;
    			case 2: bmp=BitmapFactory.decodeResource(r,R.drawable.android03);break;
    			case 3: bmp=BitmapFactory.decodeResource(r,R.drawable.android04);break;
    			case 4: bmp=BitmapFactory.decodeResource(r,R.drawable.android05);break;
    			case 5: bmp=BitmapFactory.decodeResource(r,R.drawable.android06);break;
    		}
    	}
    	else if (group[group_id].equals("2")) {	// random star drawing
            randomRotation = true;    		
    		// Seven cases over four images: star05, star06 and star08 each come up 2 in 7, and
    		// star01 1 in 7.
    		switch(rand.nextInt(7)) {
    			case 0: bmp=BitmapFactory.decodeResource(r,R.drawable.star05);break;
    			case 1: bmp=BitmapFactory.decodeResource(r,R.drawable.star06);break;
    			case 2: bmp=BitmapFactory.decodeResource(r,R.drawable.star08);break;    			
    			case 3: bmp=BitmapFactory.decodeResource(r,R.drawable.star01);break;
    			case 4: bmp=BitmapFactory.decodeResource(r,R.drawable.star05);break;
    			case 5: bmp=BitmapFactory.decodeResource(r,R.drawable.star06);break;
    			case 6: bmp=BitmapFactory.decodeResource(r,R.drawable.star08);break;
    		}
    	}
    	else if (group[group_id].equals("3")) {	// planet
            randomRotation = true;    		
    		// planet01 fills two of the five cases (2 in 5) and is the only planet left unrotated.
    		switch(rand.nextInt(5)) {
    			case 0: bmp=BitmapFactory.decodeResource(r,R.drawable.planet01);randomRotation = false;break;
    			case 1: bmp=BitmapFactory.decodeResource(r,R.drawable.planet02);break;
    			case 2: bmp=BitmapFactory.decodeResource(r,R.drawable.planet03);break;
    			case 3: bmp=BitmapFactory.decodeResource(r,R.drawable.planet04);break;
    			case 4: bmp=BitmapFactory.decodeResource(r,R.drawable.planet01);randomRotation = false;break;
    		}
    	}
        else if (group[group_id].equals("4")) {	// ship
            randomRotation = true;    		
        	switch(rand.nextInt(6)) {
                // randomly choose one of the different ship drawings:
        		case 0: bmp=BitmapFactory.decodeResource(r,R.drawable.ship01);break;
    			case 1: bmp=BitmapFactory.decodeResource(r,R.drawable.ship02);break;
    			case 2: bmp=BitmapFactory.decodeResource(r,R.drawable.ship04);break;
    			case 3: bmp=BitmapFactory.decodeResource(r,R.drawable.ship05);break;
    			case 4: bmp=BitmapFactory.decodeResource(r,R.drawable.ship06);break;
    			case 5: bmp=BitmapFactory.decodeResource(r,R.drawable.ship07);break;
    		}
    	}
        else if (group[group_id].equals("5")) {	// monster
            // Monsters skip rotation and instead get slightly uneven, possibly mirrored scaling.
            scaleUniform = false;    		
        	switch(rand.nextInt(11)) {
                // randomly choose one of the different monster drawings:
        		case 0: bmp=BitmapFactory.decodeResource(r,R.drawable.monster01);break;
    			case 1: bmp=BitmapFactory.decodeResource(r,R.drawable.monster02);break;
    			case 2: bmp=BitmapFactory.decodeResource(r,R.drawable.monster03);break;
    			case 3: bmp=BitmapFactory.decodeResource(r,R.drawable.monster04);break;
    			case 4: bmp=BitmapFactory.decodeResource(r,R.drawable.monster05);break;
    			case 5: bmp=BitmapFactory.decodeResource(r,R.drawable.monster06);break;
    			case 6: bmp=BitmapFactory.decodeResource(r,R.drawable.monster07);break;
    			case 7: bmp=BitmapFactory.decodeResource(r,R.drawable.monster08);break;
    			case 8: bmp=BitmapFactory.decodeResource(r,R.drawable.monster09);break;
    			case 9: bmp=BitmapFactory.decodeResource(r,R.drawable.monster10);break;
    			case 10: bmp=BitmapFactory.decodeResource(r,R.drawable.monster11);break;
    		}
    	}
        
        Matrix matrix = new Matrix();
        // uniform scaling:
        if (scaleUniform) {
        	matrix.postScale(scale, scale);
        }
        // else scale with a little randomness in each dimension to look less "cookie cutter"
        else {
	        // Each axis gets scale times a factor in [0.9, 1.1); a negative x scale mirrors the
	        // image.
	        float xS = scale * ((0.2f * rand.nextFloat()) + 0.9f);
	        float yS = scale * ((0.2f * rand.nextFloat()) + 0.9f);
	        if (rand.nextBoolean()) xS = -xS; // flip horizontally at random
	        matrix.postScale(xS, yS);
        }
        
        // Rotation is applied after scaling, by 0 to 359 whole degrees. createBitmap sizes its
        // output to the transformed bounds, which is why size is read from the result.
        if (randomRotation)
        	matrix.postRotate(rand.nextInt(360), bmp.getWidth() * 0.5f, bmp.getHeight() * 0.5f); 
        
        // the Bitmap sprite used is an alpha channel mask layer, so it can be color filtered:
        sprite = Bitmap.createBitmap(bmp, 0,0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        // The decoded source is freed once the transformed copy exists; extractAlpha keeps the
        // same dimensions, so size stays valid.
        bmp.recycle();
        size = new Point(sprite.getWidth(),sprite.getHeight());
        // Only alpha is kept, so drawBitmap fills the shape with paint's colour, and that is how
        // the colour modes tint it.
        sprite=sprite.extractAlpha();
    }
    
    /**
     * Needs size from loadBitmap. The start lies within one sprite size beyond each screen edge,
     * the same band the wrap-around uses; type 5 replaces it below, and types 8 to 10 overwrite
     * part or all of it on the first draw.
     */
    public void randomizePosition(Random rand) {
    	posY = rand.nextInt(Androids.screenBounds.height() + size.y * 2) - size.y;
        posX = rand.nextInt(Androids.screenBounds.width() + size.x * 2) - size.x;
        
        // the initial velocity depends on the selected motion mode
        if (Androids.preferences.getPhysicsType() == 1) {
	        velY = 2 + (rand.nextFloat() * 5.0f);
	        // A new sprite has velX 0, so this only damps a velocity kept from earlier motion when
	        // the method runs again.
	        velX *= 0.75f;
        }
        else if (Androids.preferences.getPhysicsType() == 2) {
	        velY = 2 + (rand.nextFloat() * 5.0f);
	        velX *= 0.75f;
        }
        else if (Androids.preferences.getPhysicsType() == 3) {
	        velY = 2 + (rand.nextFloat() * 5.0f);
	        velX *= 0.75f;
        }
        else if (Androids.preferences.getPhysicsType() == 4) {
	        velY = 2 + (rand.nextFloat() * 5.0f);
	        velX *= 0.75f;
        }
        else if (Androids.preferences.getPhysicsType() == 5) {
        	accel = 0.1f;
	        // Bounce start inside the walls. y is a multiple of 3 in roughly the top three
	        // quarters: height 800 gives 0 to 597. Both nextInt bounds must be positive.
	        posX = rand.nextInt(Androids.screenBounds.width() - size.x);
	        posY = rand.nextInt(Androids.screenBounds.height() / 4) * 3;
	        velY = 0f;
	        velX = (rand.nextFloat() * 10.0f) - 5.0f;
        }
        else if (Androids.preferences.getPhysicsType() == 6) {
	        // Each component in [-5, 5), so each sprite keeps its own fixed direction.
	        velY = (rand.nextFloat() * 10.0f) - 5.0f;
	        velX = (rand.nextFloat() * 10.0f) - 5.0f;
        }
        else if (Androids.preferences.getPhysicsType() == 7) {
        	accel = 0.1f;
	        // Upward speed of 5 to 10, which draw slows by accel each frame.
	        velY = 5 + (rand.nextFloat() * 5.0f);
	        velX = (rand.nextFloat() * 4.0f) - 2.0f;
        }
        else if (Androids.preferences.getPhysicsType() == 8) {
        	// The swing is centred mid-screen. Amplitude is 10% of that centre plus 30% of a
        	// random value below height + size.y: 37.5 to about 292 for height 800 and size.y 50.
        	// angularSpeed in [0.03, 0.06) gives one full swing every 105 to 209 frames.
        	int centY = (Androids.screenBounds.height() - size.y) / 2;
        	centerY = centY;
	        velX = (rand.nextFloat() * 4.0f) - 2.0f;
        	angle = (float) (rand.nextDouble() * 3.1416f * 2);
        	amplitude = ((centY * 0.1f) + (rand.nextInt(Androids.screenBounds.height() + size.y) * 0.3f));
        	angularSpeed = (rand.nextFloat() * 0.03f) + 0.03f;
        }
        else if (Androids.preferences.getPhysicsType() == 9) {
        	int centY = (Androids.screenBounds.height() - size.y) / 2;
        	// The swing starts around the top edge; centY is used only to size the amplitude.
        	centerY = 0f;
	        velX = (rand.nextFloat() * 4.0f) - 2.0f;
        	angle = (float) (rand.nextDouble() * 3.1416f * 2);
        	amplitude = ((centY * 0.1f) + (rand.nextInt(Androids.screenBounds.height() + size.y) * 0.3f));
        	angularSpeed = (rand.nextFloat() * 0.03f) + 0.03f;
        }        
        else if (Androids.preferences.getPhysicsType() == 10) {
        	int centY = (Androids.screenBounds.height() - size.y) / 2;
        	int centX = (Androids.screenBounds.width() - size.x) / 2;
        	centerY = centY;
        	centerX = centX;
        	angle = (float) (rand.nextDouble() * 3.1416f * 2);
        	amplitude = ((centY * 0.1f) + (rand.nextInt(Androids.screenBounds.height() + size.y) * 0.3f));
        	// Built like amplitude, but from the width, giving the horizontal radius of the
        	// ellipse.
        	orbitRadiusX = (centX * 0.1f) + (rand.nextInt(Androids.screenBounds.width() + size.x) * 0.3f);
        	angularSpeed = (rand.nextFloat() * 0.03f) + 0.03f;
        }
    }
}
