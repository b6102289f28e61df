/*
 * Holds a drifter that idles off screen for a cooldown, then crosses a 960 by 1600 area diagonally
 * and idles again once past an edge; phase counts active time and restarts at 0 on exit.
 */
package com.peltavio.bumble.entities;

import com.badlogic.gdx.math.Vector2;
import com.peltavio.bumble.Assets;

public class Drifter extends MovingEntity {
	float spawnX;
	float laneFraction;
	boolean fromLeft;
	public float phase;
	private float cooldown;
	public boolean active;
	private float marginX;
	private float marginY;

	public Drifter(Vector2 start, Vector2 velocity) {
		super(start.x, start.y, Assets.jellyfishAnimation.getFrameWidth() * 1.5f, Assets.jellyfishAnimation.getFrameHeight() * 1.5f);
		this.velocity.set(velocity);
		phase = (float) (Math.random()*5);
		cooldown = 0;
		active = false;
		marginX = Assets.jellyfishAnimation.getFrameWidth() * 2f;
		marginY = Assets.jellyfishAnimation.getFrameHeight() * 2f;
	}

	public void update(float delta) {
		if (active) {
			position.add(velocity.cpy().scl(delta).scl(60));
			phase += delta;
			if (position.x + marginX < 0 || position.x > 960f) {
				active = false;
				phase = 0;
			}
			if (position.y + marginY < 0 || position.y > 1600f) {
				active = false;
				phase = 0;
			}
		} else {
			// Idle time adds up; above 15, a lane height is drawn at random and pickSide chooses
			// the entry edge.
			cooldown += delta;
			if (cooldown > 15) {
				active = true;
				laneFraction = (float) Math.random();
				fromLeft = pickSide(laneFraction);
				cooldown = 0;
				spawnX = fromLeft ? -marginX : 960f;
				position.set(spawnX, laneFraction * 1600f);
				// spawnX and laneFraction are reused as velocity parts: heading away from the
				// entry edge and toward the vertical middle. E.g. lane 0.35 enters at x 960, y
				// 560, moving (-0.4, 0.6).
				spawnX = spawnX > 0 ? -0.4f : 0.4f;
				laneFraction = laneFraction < 0.5f ? 0.6f : -0.6f;
				velocity.set(spawnX, laneFraction);
			}
		}
	}

	/**
	 * Alternates by tenths: fractions in [0, 0.1), [0.2, 0.3) and so on return true (left edge),
	 * the others false.
	 */
	private boolean pickSide(float fraction) {
		if (fraction < 0.1f) {
			return true;
		} else if (fraction < 0.2f) {
			return false;
		} else if (fraction < 0.3f) {
			return true;
		} else if (fraction < 0.4f) {
			return false;
		} else if (fraction < 0.5f) {
			return true;
		} else if (fraction < 0.6f) {
			return false;
		} else if (fraction < 0.7f) {
			return true;
		} else if (fraction < 0.8f) {
			return false;
		} else {
			return fraction < 0.9f;
		}
	}
}
