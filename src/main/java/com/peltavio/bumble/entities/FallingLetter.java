/*
 * Moves a letter from its start toward a target x and a floor at 120 under constant acceleration,
 * then pins each axis as it arrives. isMoving turns false once both speeds have been zeroed.
 */
package com.peltavio.bumble.entities;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.peltavio.bumble.Assets;

public class FallingLetter extends MovingEntity {

	public char letter;

	private String text;
	private float textWidth;
	private float textHeight;
	private float targetX;
	private int direction;

	public FallingLetter(Vector2 position, char letter, float width, float height, float endX) {
		super(position.x, position.y, width, height);
		setLetter(letter);
		velocity.set(0, 0);
		float time = 20f;
		float floorY = 120f;
		// constant acceleration that covers the distance to the target in the given time
		float accelerationX = (endX - position.x)*2 / (time*time);
		// Worked: start (100, 1000) and endX 400 give (400 - 100) * 2 / 400 = 1.5 and (120 - 1000)
		// * 2 / 400 = -4.4.
		float accelerationY = (floorY - position.y)*2 / (time*time);
		// An endX equal to the start counts as rightward, so the first update pins x at once.
		if (endX < position.x) {
			direction = -1;
		} else {
			direction = 1;
		}
		acceleration.set(accelerationX, accelerationY);
		targetX = endX;
	}

	public void setLetter(char letter) {
		this.letter = Character.toUpperCase(letter);
		this.text = "" + this.letter;
		GlyphLayout glyphLayout = new GlyphLayout(Assets.titleFont, text);
		textWidth = glyphLayout.width;
		textHeight= glyphLayout.height;
	}

	public void setVelocity(Vector2 velocity) {
		this.velocity.set(velocity);
	}

	public void update(float delta) {
		// Velocity is updated before position, both per sixtieth of a second.
		velocity.add(acceleration.cpy().scl(delta).scl(60));
		position.add(velocity.cpy().scl(delta).scl(60));
		// The floor test uses the bottom edge, so the letter rests with its bottom at 120 and
		// stops falling.
		if (position.y - bounds.height / 2 <= 120f) {
			position.y = bounds.height / 2 + 120f;
			velocity.y = 0;
			acceleration.set(acceleration.x, 0);
		}
		// direction decides which side of targetX counts as reached; x is then pinned to targetX and
		// horizontal motion stops.
		if ((direction < 0 && position.x - bounds.width < targetX)
				|| (direction > 0 && position.x + bounds.width > targetX)) {
			// Reaching means coming within one full bounds width: with width 80 and target 400
			// approached from the left, x snaps once it exceeds 320.
			position.x = targetX;
			velocity.x = 0;
			acceleration.set(0, acceleration.y);
		}
	}

	public boolean isMoving() {
		return velocity.x != 0 || velocity.y != 0;
	}

	public String describe() {
		return letter + "\n" +
				position.x + "\n" +
				position.y + "\n" +
				velocity.x + "\n" +
				velocity.y + "\n" +
				targetX;
	}

	public void draw(SpriteBatch batch) {
		BitmapFont font = Assets.titleFont;
		font.draw(batch, text, position.x - textWidth / 2, position.y + textHeight / 2);
	}
}
