/*
 * Builds a score card with two top cells, the score and a star image, over a bar spanning both.
 * The constructor takes a drawable name for the stars, while setStars takes a count and maps it
 * through starsDrawable.
 */
package com.peltavio.bumble.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

public class ScoreCard extends Table {

	private Label scoreLabel;
	private Image starImage;
	private ProgressBar progressBar;

	ScoreCard(Skin skin, String score, String stars, float progress) {
		super(skin);
		setBackground("score_bg");

		scoreLabel = new Label(score, skin, "score");
		scoreLabel.setAlignment(Align.center);
		add(scoreLabel).width(180f).height(68f).align(Align.center).center();

		starImage = new Image(skin, stars);
		starImage.setAlign(Align.center);
		starImage.setScaling(Scaling.none);
		add(starImage).width(95f).height(68f).center();
		row();

		// ProgressBar clamps progress to 0..1 and rounds it to 0.01 steps.
		progressBar = new ProgressBar(0f, 1f, 0.01f, false, skin, "score");
		progressBar.setValue(progress);
		add(progressBar).colspan(2).width(220f).height(4f).left();
	}

	public void setScoreText(String score) {
		scoreLabel.setText(score);
	}

	public void setStars(int stars) {
		starImage.setDrawable(getSkin(), starsDrawable(stars));
	}

	public void setProgress(float progress) {
		progressBar.setValue(progress);
	}

	/**
	 * Maps counts 1 to 5 to their drawable names; any other count, such as 0 or 6, falls back to
	 * stars1.
	 */
	public static String starsDrawable(int stars) {
		switch (stars) {
			case 1:
				return "stars1";
			case 2:
				return "stars2";
			case 3:
				return "stars3";
			case 4:
				return "stars4";
			case 5:
				return "stars5";
			default:
				return "stars1";
		}
	}
}
