/*
 * Keeps a growing list of FloatingLabels, so each show() either resets the first finished label or
 * appends a new one, then starts it. Labels are never removed from the list. update() and draw()
 * forward to every label each frame. Finished labels skip their own motion, and only moving or
 * permanent ones render. New labels use Assets.titleFont, while reused ones keep the batch and
 * font they were created with.
 */
package com.peltavio.bumble;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;

public class LabelPool {

	private ArrayList<FloatingLabel> labels;
	private int screenHeight;
	private int screenWidth;


	public LabelPool() {
		screenWidth = 960;
		screenHeight = 1600;
		labels = new ArrayList<FloatingLabel>();
	}

	public void show(String message, SpriteBatch batch, boolean permanent) {
		FloatingLabel label = obtainLabel(message, batch, permanent);
		label.start();
	}

	/**
	 * The caller gives the position, scale and duration.
	 */
	public void show(String message, SpriteBatch batch, float scale, int x, int y, float duration, boolean permanent) {
		FloatingLabel label = obtainLabel(message, batch, scale, x, y, duration, permanent);
		label.start();
	}

	public void update(float delta) {
		for (FloatingLabel label : labels) label.update(delta);
	}

	public void draw() {
		for (FloatingLabel label : labels) label.draw();
	}


	/**
	 * Reuses the first finished label in list order. Because isFinished only checks motion, a
	 * permanent label that has stopped can be taken over here.
	 */
	private FloatingLabel obtainLabel(String message, SpriteBatch batch, float scale, int x, int y, float duration, boolean permanent) {
		FloatingLabel label = null;
		for (FloatingLabel ele : labels) {
			if (ele.isFinished()) {
				label = ele;
				ele.reset(message, scale, x, y, duration, permanent);
				break;
			}
		}

		if (label == null) {
			label = new FloatingLabel(batch, Assets.titleFont, message, duration, x, y, scale, permanent);
			labels.add(label);
		}

		return label;
	}

	private FloatingLabel obtainLabel(String message, SpriteBatch batch, boolean permanent) {

		FloatingLabel label = null;
		for (FloatingLabel ele : labels) {
			if (ele.isFinished()) {
				label = ele;
				// The short form always centres on (480, 800) of the 960x1600 layout, at scale 1
				// for half a second.
				ele.reset(message, 1, screenWidth / 2, screenHeight / 2, 0.5f, permanent);
				break;
			}
		}

		if (label == null) {
			label = new FloatingLabel(batch, Assets.titleFont, message, 0.5f, screenWidth / 2, screenHeight / 2, 1, permanent);
			labels.add(label);
		}

		return label;
	}

}
