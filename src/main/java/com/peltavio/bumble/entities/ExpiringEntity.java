/*
 * Keeps a 150-square entity active until accumulated delta exceeds 0.07, e.g. on the fifth 0.016
 * update; respawn reuses it at a new point.
 */
package com.peltavio.bumble.entities;

public class ExpiringEntity extends Entity {
	public float elapsed;
	public boolean active = false;

	private float duration = 0.07f;

	public ExpiringEntity(float x, float y) {
		super(x, y, 150, 150);
		active = true;
		elapsed = 0;
	}

	public void update(float delta) {
		elapsed += delta;
		if (elapsed > duration) {
			active = false;
		}
	}

	public void respawn(float x, float y) {
		position.set(x, y);
		active = true;
		elapsed = 0;
	}
}
