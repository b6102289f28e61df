/*
 * Shows a resume offer: a title, a watch-ad button beside a count, then a message. The whole table
 * is touchable, and one click listener on it calls onWatchAd, so a click anywhere on the panel,
 * the button included, triggers it.
 */
package com.peltavio.bumble.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class WatchAdPanel extends Table {

	private Label countLabel;

	public WatchAdPanel(Skin skin, final GameStage.GameListener listener) {
		super(skin);
		Image title = new Image(skin, "resume_title");
		// The button carries no listener of its own; its clicks bubble up to the table's listener.
		ImageButton watchAd = new ImageButton(skin, "btn_watch_ad");
		countLabel = new Label("3", skin, "overlay_message_large");
		Image message = new Image(skin, "resume_message");

		padTop(50f);
		add(title).colspan(2).center().width(360f);
		row().padTop(70f).padBottom(70f);
		add(watchAd).padRight(70f);
		add(countLabel);
		row();
		add(message).colspan(2).center().width(380f);
		padBottom(50f);

		setTouchable(Touchable.enabled);
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				listener.onWatchAd();
			}
		});
	}

	/**
	 * Unlike ResumeCountdownPanel, any number is shown as is, zero included.
	 */
	public void showCount(int num) {
		countLabel.setText(String.valueOf(num));
	}
}
