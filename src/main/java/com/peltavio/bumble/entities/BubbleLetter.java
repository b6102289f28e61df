/*
 * Moves a lettered bubble upward while its sideways speed sways back and forth, keeping a
 * 75-radius hit circle centred on it. The upper-cased letter is measured once so draw can centre
 * it in the 150-square sprite.
 */
package com.peltavio.bumble.entities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;
import com.peltavio.bumble.Assets;

public class BubbleLetter extends MovingEntity {

	private boolean movingLeft;
	public Circle hitCircle;
	public char letter;

	private String text;
	private float textWidth;
	private float textHeight;

	public BubbleLetter(Vector2 position, char letter) {
		super(position.x, position.y, 150f, 150f);
		hitCircle = new Circle(position, 75f);
		// Sideways speed starts random in [-0.5, 0.5); the 0.8 vertical speed makes it rise until
		// reset replaces both.
		velocity.set((float) (Math.random() - 0.5), 0.8f);
		movingLeft = false;
		this.letter = Character.toUpperCase(letter);
		this.text = "" + this.letter;
		GlyphLayout glyphLayout = new GlyphLayout(Assets.titleFont, text);
		textWidth = glyphLayout.width;
		textHeight= glyphLayout.height;
	}

	public void reset(Vector2 speed, boolean moveLeft){
		velocity.set(speed);
		movingLeft = moveLeft;
	}

	public void update(float delta) {
		// Velocity is per sixtieth of a second, so it is scaled by the frame time from
		// Gdx.graphics and then by 60.
		position.add(velocity.cpy().scl(Gdx.graphics.getDeltaTime()).scl(60));
		// hitCircle is moved here by hand to follow position.
		hitCircle.x = position.x;
		hitCircle.y = position.y;
		// Sideways speed moves 0.02 per call toward the other side until it passes ±velocity.y,
		// then turns: with y at 0.8, x falls below -0.8, then climbs past 0.8.
		if (velocity.x > velocity.y) {
			movingLeft = false;
		} else if (velocity.x * -1 > velocity.y) {
			movingLeft = true;
		}
		if (movingLeft) {
			velocity.x += 0.02;
		} else {
			velocity.x -= 0.02;
		}
	}

	public String describe() {
		return letter + "\n" +
				position.x + "\n" +
				position.y + "\n" +
				velocity.x + "\n" +
				velocity.y + "\n" +
				movingLeft;
	}

	public void draw(SpriteBatch spriteBatch, boolean hideLetter) {
		spriteBatch.draw(Assets.bubble, position.x - 75f, position.y - 75f, 150f, 150f);
		// With hideLetter only the bubble is drawn, without its letter.
		if(!hideLetter){
			BitmapFont font = Assets.titleFont;
			font.draw(spriteBatch, text, position.x - textWidth/2, position.y + textHeight/2);
		}
	}
}
