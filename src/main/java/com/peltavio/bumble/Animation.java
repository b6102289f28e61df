package com.peltavio.bumble;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Plays a fixed list of frames with the same duration each.
 */
public class Animation {

	final float frameDuration;
	final TextureRegion[] frames;

	/**
	 * Create an animation where frameDuration is the duration in seconds that each frame should be shown
	 * @param frameDuration
	 * @param frames
	 */
	public Animation(float frameDuration, TextureRegion... frames) {
		this.frameDuration = frameDuration;
		this.frames = frames;
	}

	/**
	 * Get the frame of the animation according to the amount of time elapsed and the mode in which to play the animation
	 * @param stateTime
	 * @param mode 1 stops on the last frame once the end is reached, any other value loops
	 * @return the TextureRegion for the current frame
     */
	public TextureRegion getKeyFrame(float stateTime, int mode){
		// Work out how many frames into the animation you are (based on the state time components passed in)

		int frameNumber = (int)(stateTime / frameDuration);
		// Run some logic to work out what frame to pick according to the playback mode
		if (mode == 1){
			// Holds on the last frame once playback passes the end.
			frameNumber = Math.min(frames.length - 1, frameNumber);
		} else {
			frameNumber %= frames.length;
		}
		return frames[frameNumber];
	}

	/**
	 * Returns 0 when there are no frames.
	 */
	public float getFrameWidth() {
		if (frames != null && frames.length > 0) {
			return frames[0].getRegionWidth();
		} else {
			return 0;
		}
	}

	public float getFrameHeight() {
		if (frames != null && frames.length > 0) {
			return frames[0].getRegionHeight();
		} else {
			return 0;
		}
	}
}
