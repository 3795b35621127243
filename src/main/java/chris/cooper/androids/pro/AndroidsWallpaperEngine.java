/*
 * Runs the live wallpaper's drawing for one surface. It loads the shared preferences, writing a
 * default set on first run, and builds a tinted background drawable and 100 drifting sprites into
 * static fields of Androids. A handler loop then redraws them: drawFrame locks the canvas and
 * paints either a solid colour or the background shifted by the home-screen offset. It then draws
 * the first getFlakeAmount() sprites and reposts drawRunnable after the refresh delay. Surface
 * callbacks call androids.prepare() and then initialize(), and visibility changes start or stop
 * the loop. Preference changes update Androids.preferences and hand heavier rebuilds to worker
 * threads, removing any pending draw first.
 */
package chris.cooper.androids.pro;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.io.FileInputStream;
import java.util.Random;

class AndroidsWallpaperEngine extends
        WallpaperService.Engine implements SharedPreferences.OnSharedPreferenceChangeListener {
    
    /**
     * Outer service that owns the handler the draw loop is posted on, the initialized flag and
     * prepare().
     */
    final Androids androids;
	
	// keeps track of how far the home screen has been scrolled to the left or right
    float xOffset = 0;
    float yOffset = 0;
    /**
     * Value of xOffset at the previous frame; drawFrame turns the difference from the current
     * xOffset into wind, so a home-screen swipe pushes the sprites.
     */
    private float scrollPosition;
	
	/**
	 * Used only by loadBackground, to dither and tint the background bitmap as it is copied.
	 */
	private final Paint paint = new Paint();
	
	ColorFilter colorFilter;
    private SurfaceHolder surfaceHolder;
    private Canvas canvas;
    /**
     * True only while loadBackground is running; a call made while it is true does nothing.
     */
    private boolean backgroundLoaded;
    Resources resources;
    
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    
    /**
     * Gates drawFrame; in preview it is forced true by onVisibilityChanged.
     */
    boolean visible;
    /**
     * drawFrame reposts this runnable after each frame, and every post elsewhere is preceded or
     * paired with removeCallbacks so that at most one copy is pending.
     */
    final Runnable drawRunnable;
    /**
     * Horizontal shift applied to the background; sprites receive its negative so they keep screen
     * coordinates.
     */
    private int drawOffset;
	
	AndroidsWallpaperEngine(final Androids androids) {
		androids.super();
		this.androids = androids;
    	this.resources = androids.getResources();
    	this.drawRunnable = new PresetApplyRunnable(this);
    	androids.handler.removeCallbacks(drawRunnable);
    	// A missing "physicsTypePref" key reads as "-1", which is taken as a first run.
    	preferences = androids.getSharedPreferences("chris.cooper.androids.pro", Context.MODE_PRIVATE);
    	// first run: store the default preset
    	if (preferences.getString("physicsTypePref", "-1").equals("-1")) {
    		LiveWallpaperSettings.isIdle = false;
    		editor = preferences.edit();
    		Androids.preferences.setPresetName("1");
    		editor.putString("presetPref", "1");
    		editor.putString("backgroundPatternTypePref", "2");
    		editor.putString("backgroundColourPref3", "-13740032");
    		editor.putString("snowflakesTypePref", "1");
    		editor.putString("flakesColourPref3", "-12152832");
    		editor.putInt("flakesAlphaPref", 79);
    		editor.putInt("amountOfFlakesPref", 64);
    		editor.putInt("sizeOfFlakesPref", 85);
    		editor.putString("physicsTypePref", "7");
    		editor.putInt("speedOfFlakesPref", 40);
    		editor.putString("sparkleTypePref", "1");
    		editor.putInt("sparkleSpeedPref", 29);
    		editor.putInt("sparkleIntensityPref", 44);
    		editor.putBoolean("otherScrollSpeedPref2", true);
    		editor.putInt("scrollSpeedPref", 100);
    		editor.putInt("otherRefreshRatePref", 59);
    		// commit() writes synchronously, so the loadPreferences call below reads these values.
    		editor.commit();
    		PresetDefaults.savePresets(androids.getApplicationContext());
    	}
    	// Runs on every construction, so the static preference holder reflects the stored values
    	// whether or not defaults were just written.
    	Androids.preferences.loadPreferences(preferences);
    	// Unregistered in onDestroy.
    	preferences.registerOnSharedPreferenceChangeListener(this);
	}
    
    /**
	 * Decodes a raw resource, downsampled by powers of two for as long as
	 * it stays at least as large as the screen.
	 * @param resourceId - the resource to decode and scale
	 * @return the scaled bitmap
	 */
	private Bitmap decodeScaledBitmap(final int resourceId) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decode: fills outWidth/outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(resources, resourceId, options);
		int width = options.outWidth, height = options.outHeight;
		int scale = 1;
		// Halves while both halves still cover the screen, e.g. screen 720x1280 and image
		// 3000x5000: 1500x2500 fits so scale becomes 2, then 750x1250 fails on height, so the
		// decode uses inSampleSize 2.
		while (true) {
			if ((width / 2 >= Androids.screenBounds.width()) &&
					(height / 2 >= Androids.screenBounds.height())) {
				width /= 2;
				height /= 2;
				scale *= 2;
			} else {
				break;
			}
		}
		final BitmapFactory.Options options2 = new BitmapFactory.Options();
		options2.inSampleSize = scale;
        return BitmapFactory.decodeResource(resources, resourceId, options2);
	}
	
	/**
	 * Initializes all values, and must be called whenever the static values
	 * need to be reinitalized. 
	 */
	final synchronized void initialize() {
		// drawFrame clears initialized after every drawn frame, so a later surface callback
		// reaches this body again and rebuilds background and sprites.
		if (!androids.initialized) {
			if (resources == null) {
				resources = androids.getResources();
			}
			if (Androids.random == null) {
				Androids.random = new Random();
			}
			androids.initialized = true;
			Androids.preferences.loadPreferences(preferences);
			loadBackground();
			// Resets the scroll baseline so the first frame after a rebuild sees no wind from an
			// old offset.
			scrollPosition = xOffset;
			DriftingSprite.windForce = Androids.preferences.getScrollSpeed();
			// Exactly 100 sprites are created, and drawFrame draws getFlakeAmount() of them, so
			// that amount must not exceed 100.
			for (int i = 0; i < 100; ++i) {
				Androids.sprites[i] = new DriftingSprite(Androids.random, resources);
			}
		}
	}
	
	/**
	 * Draws each frame of the animation. 
	 */
	synchronized void drawFrame() {
		if (visible) {
			// Wind is the scroll delta times the speed, e.g. last offset 0.25 and now 0.5 gives
			// -0.25 times getScrollSpeed(); the baseline is then moved to the current offset.
			scrollPosition -= xOffset;
			DriftingSprite.windForce = scrollPosition * Androids.preferences.getScrollSpeed();
			scrollPosition = xOffset;
			drawOffset = 0;
			canvas = null;
	        try {
	        	canvas = getSurfaceHolder().lockCanvas();
	            if (canvas != null) {
	            	if (Androids.preferences.getBackgroundPatternType().equals("1")) {
	        			// The background colour is held as a decimal string of an ARGB int and
	        			// parsed on every frame.
	        			canvas.drawColor(Integer.parseInt(Androids.preferences.getBackgroundColour()));
	        		} else {
	        			// w is negative when the drawable is wider than the screen, so xOffset
	        			// from 0 to 1 slides the image from 0 to w, e.g. screen 720 and drawable
	        			// 1440: w = -720, xOffset 0.5 gives (int)(-359.5) = -359.
	        			final int w = Androids.screenBounds.width() - Androids.backgroundDrawable.getIntrinsicWidth();
	        			if (Androids.preferences.isScrollSpeedOn() && (!isPreview())) {
	        				drawOffset = (int) (w * xOffset + 0.5f);
	        				canvas.translate(drawOffset, 0);
	        				Androids.backgroundDrawable.draw(canvas);
	        			} else {
	        				// In preview or with scrolling off, the image stays centred at the
	        				// halfway offset.
	        				drawOffset = (int) (w * 0.5f + 0.5f);
	        				canvas.translate(drawOffset, 0);
	        				Androids.backgroundDrawable.draw(canvas);
	        			}
	        		}
	        		for (int i = 0; i < Androids.preferences.getFlakeAmount(); ++i) {
	        			// Passing -drawOffset cancels the canvas translation so sprites are placed
	        			// relative to the screen.
	        			Androids.sprites[i].draw(canvas, Androids.random, resources, -drawOffset);
	        		}
	        		// Removing first keeps a single pending frame even when drawFrame is also
	        		// triggered from elsewhere.
	        		androids.handler.removeCallbacks(drawRunnable);
	        		androids.handler.postDelayed(drawRunnable, Androids.preferences.getRefreshDelay());
	        		androids.initialized = false;
	        	}		
			} catch (final Exception e) {
				e.printStackTrace();
			} finally {
				// Only a canvas that was actually locked is posted back.
				if (canvas != null) {
					try {
	            		surfaceHolder.unlockCanvasAndPost(canvas);
	            	} catch (final Throwable e) {
	            		e.printStackTrace();
	            	}
				}
			}
	    }
	}
	
	void loadBackground() {
		if (!backgroundLoaded) {
			backgroundLoaded = true;
			// Pattern "1" is a solid colour painted directly in drawFrame, so no drawable is built
			// for it.
			if (!Androids.preferences.getBackgroundPatternType().equals("1")) {
				Androids.backgroundDrawable = null;
				Androids.backgroundBitmap = null;
				paint.setDither(true);
				try {
					boolean useColour = true;
					// Patterns "12" and "0" both use the image CustomBackgroundLoader wrote to the
					// private file "custombg", and are drawn untinted.
					if (Androids.preferences.getBackgroundPatternType().equals("12") ||
							Androids.preferences.getBackgroundPatternType().equals("0")) {
						useColour = false;
						final FileInputStream customStream = androids.openFileInput("custombg");
						Androids.backgroundBitmap = BitmapFactory.decodeStream(customStream);
						customStream.close();
					}
					// A pattern with no matching branch leaves backgroundBitmap null, so the
					// getWidth call below throws and the catch falls back to pattern "1".
					if (Androids.preferences.getBackgroundPatternType().equals("2")) {
						Androids.backgroundBitmap = decodeScaledBitmap(R.raw.bg01);
					}
					if (Androids.preferences.getBackgroundPatternType().equals("3")) {
						Androids.backgroundBitmap = decodeScaledBitmap(R.raw.bg02);
					}
					if (Androids.preferences.getBackgroundPatternType().equals("4")) {
						Androids.backgroundBitmap = decodeScaledBitmap(R.raw.bg04);
					}
					if (Androids.preferences.getBackgroundPatternType().equals("5")) {
		    			Androids.backgroundBitmap = decodeScaledBitmap(R.raw.bg07);
					}
					if (Androids.preferences.getBackgroundPatternType().equals("6")) {
						Androids.backgroundBitmap = decodeScaledBitmap(R.raw.bg09);
					}
					
			        // Target size is based on the portrait orientation regardless of rotation,
			        // with the width doubled for scrolling, e.g. a 1280x720 screen gives bW 1440
			        // and bH 1280.
			        int bW, bH;
					if (Androids.screenBounds.width() > Androids.screenBounds.height()) {
						bW = Androids.screenBounds.height() * 2;
						bH = Androids.screenBounds.width();
					} else {
						bW = Androids.screenBounds.width() * 2;
						bH = Androids.screenBounds.height();
					}
					
					// Crops the custom image from its top-left corner to the bW:bH aspect, e.g. a
					// 2000x1000 image against 1440:1280 has ratio 2 > 1.125, so it keeps width
					// 1000 / (1280/1440) = 1125 and height 1000.
					if (Androids.preferences.getBackgroundPatternType().equals("12") ||
							Androids.preferences.getBackgroundPatternType().equals("0")) {
						final float imageRatio = (float) Androids.backgroundBitmap.getWidth() / Androids.backgroundBitmap.getHeight();
						final float deviceRatio1 = (float) bW / bH;
						final float deviceRatio2 = (float) bH / bW;
						if (imageRatio > deviceRatio1) {
							Androids.backgroundBitmap = Bitmap.createBitmap(Androids.backgroundBitmap, 0, 0,
									(int) (Androids.backgroundBitmap.getHeight() / deviceRatio2), Androids.backgroundBitmap.getHeight());
						} else {
							Androids.backgroundBitmap = Bitmap.createBitmap(Androids.backgroundBitmap, 0, 0, Androids.backgroundBitmap.getWidth(),
									(int) (Androids.backgroundBitmap.getWidth() / deviceRatio1));
						}
					}
					
					// The image is drawn onto black through a MULTIPLY filter, tinting it by the
					// background colour, or by white, which leaves custom images unchanged.
					final Bitmap result = Bitmap.createBitmap(
							Androids.backgroundBitmap.getWidth(), Androids.backgroundBitmap.getHeight(), Bitmap.Config.ARGB_8888);
					final Canvas canvas = new Canvas(result);
						
					if (useColour) {
						colorFilter = new PorterDuffColorFilter(
								Integer.parseInt(Androids.preferences.getBackgroundColour()), PorterDuff.Mode.MULTIPLY);
					} else {
						colorFilter = new PorterDuffColorFilter(
								Color.WHITE, PorterDuff.Mode.MULTIPLY);
					}
			       	
					paint.setColorFilter(colorFilter);
					canvas.drawColor(Color.BLACK);
					canvas.drawBitmap(Androids.backgroundBitmap, 0, 0, paint);
					
					// Stretched to exactly bW x bH without filtering; the intermediate bitmap is
					// recycled right after.
					Androids.backgroundBitmap = Bitmap.createScaledBitmap(result, bW, bH, false);
					result.recycle();
					Androids.backgroundDrawable = new BitmapDrawable(resources, Androids.backgroundBitmap);
	    	        Androids.backgroundDrawable.setDither(true);
	            	Androids.backgroundDrawable.setBounds(0, 0, bW, bH);
	            	// Only the drawable keeps the scaled bitmap from here on.
	            	Androids.backgroundBitmap = null;
				} catch (final Throwable e) {
					e.printStackTrace();
					Androids.preferences.setBackgroundPatternType("1");
				}
			}
			// Cleared after the load so the next call can run again.
			backgroundLoaded = false;
		}
	}
	
	@Override
    public void onCreate(final SurfaceHolder surfaceHolder) {
        super.onCreate(surfaceHolder);
        this.surfaceHolder = surfaceHolder;
        canvas = null;
        try {
        	// initialize runs only when a canvas can be locked; in preview the loop starts at
        	// once.
        	androids.prepare();
        	canvas = this.surfaceHolder.lockCanvas();
            if (canvas != null) {
            	initialize();
            }
            if (isPreview()) {
            	androids.handler.post(drawRunnable);
            }
        } catch (final Exception e) {
        	e.printStackTrace();
        } finally {
        	if (canvas != null) {
    			try {
                	this.surfaceHolder.unlockCanvasAndPost(canvas);
                } catch (final Throwable e) {
                	e.printStackTrace();
                }
        	}
        }
	}
	
	@Override
	public void onDestroy() {
		// Stops the draw loop and drops the preference listener registered in the constructor.
		super.onDestroy();
		visible = false;
		androids.handler.removeCallbacks(drawRunnable);
		preferences.unregisterOnSharedPreferenceChangeListener(this);
	}
	
	@Override
    public void onOffsetsChanged(final float xOffset,
    		final float yOffset, final float xOffsetStep,
    		final float yOffsetStep, final int xPixelOffset,
    		final int yPixelOffset) {
        // Only stored here; drawFrame consumes the change on its next frame.
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }
    
    public void onSharedPreferenceChanged(final SharedPreferences p, final String key) {
    	boolean needToUpdateBackground = false;
    	boolean needToRecreateFlakes = false;
    	boolean needToRefreshFlakes = false;
    	boolean needToRepaintScreen = false;
    	// Ignored keys: preset selection, randomize, and a switch to pattern "12". The
    	// "presetPref" write below also lands here, so committing it does not recurse.
    	if ((key.equals("backgroundPatternTypePref") &&
    			p.getString("backgroundPatternTypePref", "1").equals("12")) || 
    			key.equals("presetPref") || key.equals("randomizePref")) {
    		// do nothing
    	} else if (key.equals("regenerateResourcesFlag")) { 
    		androids.handler.removeCallbacks(drawRunnable);
    		new BackgroundLoadThread(this).start();
    	} else {
    		// Any hand edit made outside a preset application marks the settings as custom preset
    		// "0" and sets isIdle.
    		if (!LiveWallpaperSettings.applyingPreset) {
	    		LiveWallpaperSettings.isIdle = true;
	    		Androids.preferences.setPresetName("0");
	    		editor = p.edit();
	    		editor.putString("presetPref", "0");
	    		editor.commit();
	    		if (key.equals("backgroundPatternTypePref")) {
	    			Androids.preferences.setBackgroundPatternType(p.getString("backgroundPatternTypePref", "1"));
	    			needToUpdateBackground = true;
	    		}
	    		if (key.equals("backgroundColourPref3")) {
	    			Androids.preferences.setBackgroundColour(p.getString("backgroundColourPref3", "-12965717"));
	    			// A colour change reloads the background only for tinted patterns, since
	    			// custom images ignore the colour.
	    			if (!p.getString("backgroundPatternTypePref", "1").equals("12") &&
    						!p.getString("backgroundPatternTypePref", "1").equals("0")) {
	    				needToUpdateBackground = true;
	    			}
	    		}
	    		if (key.equals("snowflakesTypePref")) {
	    			Androids.preferences.setSpriteGroups(p.getString("snowflakesTypePref", "1"));
	    			needToRecreateFlakes = true;
	    		}
	    		
	    		if (key.equals("flakesColourPref3")) {
	    			Androids.preferences.setFlakeColour(p.getString("flakesColourPref3", "-198657"));
	    			needToRepaintScreen = true;
	    		}
	    		
	    		if (key.equals("flakesAlphaPref")) {
	    			Androids.preferences.setFlakeAlpha(p.getInt("flakesAlphaPref", 1));
	    			needToRepaintScreen = true;
	    		}
	    		
	    		if (key.equals("amountOfFlakesPref")) {
	    			Androids.preferences.setFlakeAmount(p.getInt("amountOfFlakesPref", 1));
	    		}
	    		
	    		if (key.equals("sizeOfFlakesPref")) {
	    			Androids.preferences.setFlakeSize(p.getInt("sizeOfFlakesPref", 1));
	    			needToRecreateFlakes = true;
	    		}
	    		
	    		if (key.equals("physicsTypePref")) {
	    			Androids.preferences.setPhysicsType(p.getString("physicsTypePref", "1"));
	    			needToRefreshFlakes = true;
	    		}
	    		
	    		if (key.equals("speedOfFlakesPref")) {
	    			Androids.preferences.setSpeedOfFlakes(p.getInt("speedOfFlakesPref", 1));
	    			needToRefreshFlakes = true;
	    		}
	    		
	    		if (key.equals("sparkleTypePref")) {
	    			Androids.preferences.setSparkleType(p.getString("sparkleTypePref", "0"));
	    			needToRepaintScreen = true;
	    		}
	    		
	    		if (key.equals("sparkleSpeedPref")) {
	    			// Stored values are the slider value plus one, e.g. a slider at 0 becomes 1.
	    			Androids.preferences.setSparkleSpeed(p.getInt("sparkleSpeedPref", 75) + 1.0f);
	    			needToRepaintScreen = true;
	    		}
	    		
	    		if (key.equals("sparkleIntensityPref")) {
	    			Androids.preferences.setSparkleIntensity(p.getInt("sparkleIntensityPref", 75) + 1);
	    			needToRepaintScreen = true;
	    		}
	    		// At most one rebuild is chosen per change, in this order: background, recreate,
	    		// refresh, repaint.
	    		if (needToUpdateBackground) {
	    			// Outside fast mode the reload runs on ReloadSpritesThread; in fast mode it
	    			// runs here and restarts drawing directly.
	    			if (!Androids.fastMode) {
	    				androids.handler.removeCallbacks(drawRunnable);
	    				new ReloadSpritesThread(this).start();
	    			} else {
	    				loadBackground();
	    				if (LiveWallpaperSettings.progressDialog.isShowing()) {
                            LiveWallpaperSettings.progressDialog.dismiss();
                        }
	    				try {
	    					if (isVisible()) {
						        visible = true;
						    }
	    					androids.handler.post(drawRunnable);
						} catch (final Throwable e) {
							e.printStackTrace();
						}
	    			}
	    		} else if (needToRecreateFlakes) {
	    			androids.handler.removeCallbacks(drawRunnable);
	    			new CreateFlakesThread(this).start();
	    		} else if (needToRefreshFlakes) {
	    			androids.handler.removeCallbacks(drawRunnable);
	    			new RefreshFlakesThread(this).start();
	    		} else if (needToRepaintScreen) {
	    			androids.handler.removeCallbacks(drawRunnable);
	    			new ResetFlakesThread(this).start();
	    		} else if (key.equals("otherScrollSpeedPref2")) {
	    			Androids.preferences.setScrollSpeedOn(p.getBoolean("otherScrollSpeedPref2", false));
	    			scrollPosition = xOffset;
	    		} else if (key.equals("scrollSpeedPref")) {
	    			Androids.preferences.setScrollSpeed(p.getInt("scrollSpeedPref", 75));
	    			DriftingSprite.windForce = Androids.preferences.getScrollSpeed();
	    		} else if (key.equals("otherRefreshRatePref")) {
	    			// One is added so a slider value of 0 still gives a 1 ms delay.
	    			Androids.preferences.setRefreshDelay(p.getInt("otherRefreshRatePref", 30) + 1);
	    		}
	    	}
    	}
    }
    
    @Override
	public void onSurfaceChanged(final SurfaceHolder holder, final int format,
			int width, int height) {
		super.onSurfaceChanged(holder, format, width, height);
	    // Rebuilds only when the drawable's orientation disagrees with the new surface, or when
	    // there is no drawable yet; initialize itself still returns early if initialized is set.
	    if (Androids.backgroundDrawable != null) {
        	if (Androids.backgroundDrawable.getIntrinsicWidth() > Androids.backgroundDrawable.getIntrinsicHeight() &&
        			width < height) {
        		androids.prepare();
            	initialize();
            } else if (Androids.backgroundDrawable.getIntrinsicWidth() < Androids.backgroundDrawable.getIntrinsicHeight() &&
            		width > height) {
            	androids.prepare();
            	initialize();
            }
        } else {
        	androids.prepare();
        	initialize();
        }
        surfaceHolder = holder;
        canvas = null;
        try {
        	canvas = surfaceHolder.lockCanvas();
            // A second attempt happens with a locked canvas, mirroring onSurfaceCreated.
            if (canvas != null) initialize();
        } catch (final Exception e) {
        	e.printStackTrace();
        } finally {
        	if (canvas != null) {
    			try {
                	surfaceHolder.unlockCanvasAndPost(canvas);
                } catch (final Throwable e) {
                	e.printStackTrace();
                }
        	}
        }
	}
	
	@Override
    public void onSurfaceCreated(final SurfaceHolder holder) {
		super.onSurfaceCreated(holder);
        this.surfaceHolder = holder;
        canvas = null;
        try {
        	androids.prepare();
			canvas = this.surfaceHolder.lockCanvas();
            if (canvas != null)
                initialize();
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
        	if (canvas != null) {
    			try {
                	this.surfaceHolder.unlockCanvasAndPost(canvas);
                } catch (final Throwable e) {
                	e.printStackTrace();
                }
        	}
        }
    }
	
	@Override
    public void onSurfaceDestroyed(final SurfaceHolder holder) {
		super.onSurfaceDestroyed(holder);
        this.visible = false;
        androids.handler.removeCallbacks(drawRunnable);
        // Losing the surface stops the draw loop and the whole service.
        androids.stopSelf();
    }
	
    @Override
    public void onVisibilityChanged(final boolean visible) {
    	androids.prepare();
    	// Preview is always treated as visible and does not post a frame here; elsewhere the loop
    	// is started or stopped with visibility.
    	if (isPreview()) {
    		this.visible = true;
        	scrollPosition = xOffset;
    	} else {
    		this.visible = visible;
	    	if (visible) {
	    		androids.handler.post(drawRunnable);
	    	} else {
	    		androids.handler.removeCallbacks(drawRunnable);
	    	}
	    	// Resetting the baseline avoids a burst of wind from offsets that changed while
	    	// hidden.
	    	scrollPosition = xOffset;
    	}
    }
}
