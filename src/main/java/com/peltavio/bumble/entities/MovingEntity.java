/*
 * Adds zeroed velocity and acceleration vectors, changed in place by subclasses as they integrate
 * motion.
 */
package com.peltavio.bumble.entities;

import com.badlogic.gdx.math.Vector2;

public class MovingEntity extends Entity {

	public final Vector2 velocity;
	public final Vector2 acceleration;

	public MovingEntity(float x, float y, float width, float height) {
		super(x, y, width, height);
		velocity = new Vector2();
		acceleration = new Vector2();
	}
}
