/*
 * Lays out the pause overlay as one centred column: a title, a full progress bar used as a divider
 * line, then resume and main-menu buttons that forward their clicks to the game listener.
 */
package com.peltavio.bumble.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.peltavio.bumble.Assets;

class PausePanel extends Table {

	PausePanel(final Skin skin, final GameStage.GameListener listener) {
		super(skin);

		// The label and buttons take styles from Assets.hudSkin, while the bar uses the skin
		// argument.
		Label titleLabel = new Label("PAUSED", Assets.hudSkin, "overlay_title");
		ProgressBar progressBar = new ProgressBar(0f, 1f, 0.02f, false, skin, "score");
		progressBar.setValue(1f);
		ImageButton resumeButton = new ImageButton(Assets.hudSkin, "btn_resume");
		resumeButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				listener.onResume();
			}
		});
		ImageButton mainMenu = new ImageButton(Assets.hudSkin, "btn_main_menu_large");
		mainMenu.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				listener.onMainMenu();
			}
		});

		top();
		padTop(50f);
		add(titleLabel).center();
		// Padding set on row applies to the row that follows, so these values pad the bar's row
		// and the resume row.
		row().padTop(20f).padBottom(50f);
		add(progressBar).width(392f).height(4f).center();
		row().padBottom(50f);
		add(resumeButton).center();
		row();
		add(mainMenu).center();
		padBottom(50f);
	}
}
