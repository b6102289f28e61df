/*
 * Shows a resuming overlay whose count starts at 3; showCount prints positive numbers and shows GO
 * for zero or anything below.
 */
package com.peltavio.bumble.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ResumeCountdownPanel extends Table {

	private Label countLabel;

	public ResumeCountdownPanel(Skin skin) {
		super(skin);

		Label titleLabel = new Label("RESUMING", skin, "overlay_title");
		countLabel = new Label("3", skin, "overlay_message_large");

		padTop(50f);
		add(titleLabel).center();
		// Padding set here applies to the count's row.
		row().padTop(70f).padBottom(70f);
		add(countLabel).center();
	}

	public void showCount(int num){
		if(num > 0) {
			countLabel.setText(String.valueOf(num));
		} else {
			countLabel.setText("GO");
		}
	}
}
