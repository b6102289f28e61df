/*
 * Shows a text label that rises from its start point, slowed by a small downward pull, grows
 * toward a target scale and fades out over its duration. A new or reset label stays idle until
 * start() sets it moving. After that, update(delta) moves it each frame and stops it once elapsed
 * passes duration. draw() renders it centred on its position and puts the font's scale and colour
 * back afterwards. A permanent label keeps drawing at full opacity after it stops moving, and
 * isFinished still reports it as finished.
 */
package com.peltavio.bumble;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

public class FloatingLabel {

	/**
	 * Both values are per second: velocity changes by GRAVITY*delta and position by
	 * velocity*delta. Starting at 12.5 up, a half-second label rises about 6.2 units.
	 */
	private static final Vector2 GRAVITY = new Vector2(0, -0.1f);
	private static final Vector2 INITIAL_VELOCITY = new Vector2(0, 12.5f);
	private String text;
	private Vector2 startPosition;
	private float duration;
	private Vector2 velocity;

	private Vector2 position;

	private SpriteBatch batch;

	private boolean moving;

	private float elapsed;

	private BitmapFont font;

	/**
	 * Hold the font's own scale during draw() so it can be restored after drawing at this label's
	 * scale.
	 */
	float savedScaleY;

	GlyphLayout layout;

	float alpha;

	private float scale;

	private float targetScale;

	float savedScaleX;

	private boolean permanent;

	public FloatingLabel(SpriteBatch batch, BitmapFont font, String text, float duration, int x, int y) {
		this.batch = batch;
		this.font = font;
		this.text = text;
		this.duration = duration;

		startPosition = new Vector2(x, y);
		position = new Vector2(x, y);
		// Labels start at 80% of targetScale and grow toward it while moving.
		scale = 0.8f;
		velocity = new Vector2(INITIAL_VELOCITY);
		moving = false;
		elapsed = 0;
		targetScale = 1f;
		permanent = false;
	}

	public FloatingLabel(SpriteBatch batch, BitmapFont font, String text, float duration, int x, int y, float targetScale) {
		this(batch, font, text, duration, x, y);
		this.targetScale = targetScale;
		scale = 0.8f * targetScale;

	}

	public FloatingLabel(SpriteBatch batch, BitmapFont titleFont, String text, float duration, int x, int y, float targetScale, boolean permanent) {
		this(batch, titleFont, text, duration, x, y, targetScale);
		this.permanent = permanent;
	}

	/**
	 * Reuses the existing Vector2 objects and keeps the batch and font given at construction. Like
	 * construction, it leaves the label idle until start().
	 */
	public void reset(String text, float targetScale, int x, int y, float duration, boolean permanent) {
		this.text = text;
		this.targetScale = targetScale;
		this.scale = 0.8f * targetScale;
		position.set(x, y);
		startPosition.set(x, y);
		velocity.set(INITIAL_VELOCITY);

		this.duration = duration;
		moving = false;
		elapsed = 0;
		this.permanent = permanent;

	}

	public void start() {
		moving = true;
	}

	public void update(float delta) {
		if (moving) {
			velocity.add(GRAVITY.x * delta, GRAVITY.y * delta);
			position.add(velocity.x * delta, velocity.y * delta);

			// Scale grows by 1 per duration, so from 0.8 it reaches a target of 1 after a fifth of
			// the duration. Growth is checked before it is added, so the last step can pass the
			// target slightly.
			if (scale < targetScale) scale += delta / duration;
			elapsed += delta;

			// Strictly greater, so a label still draws on the frame where elapsed equals duration,
			// with alpha 0.
			if (elapsed > duration) {
				moving = false;
			}
		}
	}

	public void draw() {
		if (moving || permanent) {
			// Saves the font's scale before changing it, because the same BitmapFont object may be
			// drawn elsewhere at its own scale.
			savedScaleX = font.getScaleX();
			savedScaleY = font.getScaleY();
			// Fades linearly: with duration 0.5 and elapsed 0.25, alpha is 0.5.
			alpha = (duration - elapsed) / duration;
			if (permanent) alpha = 1;
			font.getData().setScale(scale);
			// Measures after setScale so the width and height match the scaled text.
			layout = new GlyphLayout(font, text);
			font.setColor(1, 1, 1, alpha);
			// BitmapFont draws downward from y, so subtracting half the width and adding half the
			// height centres the text on position.
			font.draw(batch, text, position.x - layout.width / 2, position.y + layout.height / 2);
			font.setColor(1, 1, 1, 1);
			font.getData().setScale(savedScaleX, savedScaleY);
		}
	}

	public boolean isFinished() {
		return !moving;
	}

}
