/*
 * Point-in-circle tests; the padded test temporarily grows the circle's radius by the padding,
 * tests the point, then restores it.
 */
package com.peltavio.bumble;

import com.badlogic.gdx.math.Circle;

public class CircleHitTests {
	public static boolean circleContains(Circle circle, float x, float y)
	{
		return circle.contains(x, y);
	}
	
	public static boolean circleContainsWithPadding(Circle circle, float x, float y, float padding)
	{
		circle.radius += padding;
		boolean b = circle.contains(x, y);
		circle.radius -= padding;
		return b;
	}
}
