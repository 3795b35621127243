/*
 * Serializable bundle of one wallpaper look: background, pattern, sparkle, flake, scroll and
 * physics values, plus a thumbnail and a name. PresetDefaults fills instances, and
 * WallpaperPreferences.saveToFile writes each one by Java serialization to a private file named
 * after presetName, so the name has to be set before saving. The fields are package-private and
 * are reached through plain getters and setters. The boxed Integer and Boolean fields stay null
 * until they are set.
 */
package chris.cooper.androids.pro;

import java.io.Serializable;

/**
 * Preset item object.
 */
public class Preset implements Serializable {

	// === Drawing vars ====
	String backgroundColour;
	/**
	 * Boxed, so an unset value is null, and unboxing that null into an int throws
	 * NullPointerException.
	 */
	Integer backgroundAlpha;
	String patternType;
	String sparkleType;
	Integer sparkleIntensity;
	Integer sparkleSpeed;

	// === Flake vars ===
	String flakeColour;
	/**
	 * String fields keep values as text; flakeColour, for example, can hold several entries joined
	 * by "<S>", such as "2<S>3<S>4".
	 */
	Integer flakeAlpha;
	Integer flakeSize;
	Integer flakeSpeed;

	// === Scrolling vars ===
	String scrollType;
	/**
	 * isScrollSpeedOn returns this Boolean as is, so a caller gets null if it was never set.
	 */
	Boolean scrollSpeedOn;
	Integer refreshRate;
	Integer refreshDelay;
	String physicsType;

	// === Thumbnail vars ===
	byte[] thumbnail;
	/**
	 * Serves as the file name when the preset is saved, so saving a second preset under the same
	 * name replaces the first file.
	 */
	String presetName;

	public Boolean isScrollSpeedOn() {
		return scrollSpeedOn;
	}

	public void setScrollSpeedOn(Boolean scrollSpeedOn) {
		this.scrollSpeedOn = scrollSpeedOn;
	}

	public void setFlakeAlpha(Integer flakeAlpha) {
		this.flakeAlpha = flakeAlpha;
	}

	public String getPresetName() {
		return presetName;
	}

	public void setPresetName(String presetName) {
		this.presetName = presetName;
	}

	/**
	 * Keeps the array that is passed in, not a copy, and getThumbnail returns that same reference.
	 */
	public void setThumbnail(byte[] thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getPatternType() {
		return patternType;
	}

	public void setFlakeSize(Integer flakeSize) {
		this.flakeSize = flakeSize;
	}

	public void setPatternType(String patternType) {
		this.patternType = patternType;
	}

	public void setFlakeSpeed(Integer flakeSpeed) {
		this.flakeSpeed = flakeSpeed;
	}

	public void setBackgroundColour(String backgroundColour) {
		this.backgroundColour = backgroundColour;
	}

	public byte[] getThumbnail() {
		return thumbnail;
	}

	public String getBackgroundColour() {
		return backgroundColour;
	}

	public void setSparkleIntensity(Integer sparkleIntensity) {
		this.sparkleIntensity = sparkleIntensity;
	}

	public void setFlakeColour(String flakeColour) {
		this.flakeColour = flakeColour;
	}

	public String getFlakeColour() {
		return flakeColour;
	}

	public void setSparkleSpeed(Integer sparkleSpeed) {
		this.sparkleSpeed = sparkleSpeed;
	}

	public void setSparkleType(String sparkleType) {
		this.sparkleType = sparkleType;
	}

	public String getSparkleType() {
		return sparkleType;
	}

	public void setRefreshRate(Integer refreshRate) {
		this.refreshRate = refreshRate;
	}

	public void setPhysicsType(String physicsType) {
		this.physicsType = physicsType;
	}

	public Integer getFlakeAlpha() {
		return flakeAlpha;
	}

	public void setBackgroundAlpha(Integer backgroundAlpha) {
		this.backgroundAlpha = backgroundAlpha;
	}

	public void setScrollType(String scrollType) {
		this.scrollType = scrollType;
	}

	public Integer getFlakeSize() {
		return flakeSize;
	}

	public void setRefreshDelay(Integer refreshDelay) {
		this.refreshDelay = refreshDelay;
	}

	public Integer getFlakeSpeed() {
		return flakeSpeed;
	}

	public String getPhysicsType() {
		return physicsType;
	}

	public Integer getSparkleIntensity() {
		return sparkleIntensity;
	}

	public String getScrollType() {
		return scrollType;
	}

	public Integer getSparkleSpeed() {
		return sparkleSpeed;
	}

	public Integer getRefreshRate() {
		return refreshRate;
	}

	public Integer getBackgroundAlpha() {
		return backgroundAlpha;
	}

	public Integer getRefreshDelay() {
		return refreshDelay;
	}
}
