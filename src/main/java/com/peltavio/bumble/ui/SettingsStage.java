/*
 * Builds a settings overlay with a close button and three rows for vibration, sound and meanings,
 * each made of an icon, a label button and a toggle button. The three actors of a row share one
 * click listener, which first notifies the SettingsListener and then flips that row's ToggleItem,
 * swapping the icon and the toggle's checked state. setToggles sets all three from outside. The
 * callbacks carry no value, so the listener has to track each setting itself.
 */
package com.peltavio.bumble.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.peltavio.bumble.Assets;

public class SettingsStage extends Stage {

	private ToggleItem vibrationToggle;
	private ToggleItem soundToggle;
	private ToggleItem meaningsToggle;

	public SettingsStage(Viewport viewport, final SettingsListener listener) {
		super(viewport);

		Skin skin = Assets.hudSkin;
		Table table = new Table(skin);
		// The outer table fills the stage, so the panel added to it sits centred.
		table.setFillParent(true);

		Label titleLabel = new Label("SETTINGS", skin, "overlay_title");
		ProgressBar progressBar = new ProgressBar(0f, 1f, 0.02f, false, skin, "score");
		progressBar.setValue(1f);

		// A style built here, with the same close icon for up and down, so pressing shows no
		// change.
		ImageButton.ImageButtonStyle buttonStyle = new ImageButton.ImageButtonStyle();
		buttonStyle.imageUp = skin.getDrawable("ic_close");
		buttonStyle.imageDown = skin.getDrawable("ic_close");
		ImageButton close = new ImageButton(buttonStyle);
		close.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				listener.onClose();
			}
		});

		Table playToggles = new Table(skin);
		// These listeners name vibrationToggle and the rest before the same-named local
		// ImageButtons are declared, so they refer to the ToggleItem fields, which are assigned
		// later in the constructor, before any click can run.
		ClickListener vibrationListener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// The listener hears of the click before the display flips and gets no new value,
				// only the fact of a click.
				listener.onVibrationClick();
				vibrationToggle.setEnabled(!vibrationToggle.isEnabled());
			}
		};

		ClickListener soundListener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				listener.onSoundClick();
				soundToggle.setEnabled(!soundToggle.isEnabled());
			}
		};

		ClickListener meaningsListener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				listener.onMeaningsClick();
				meaningsToggle.setEnabled(!meaningsToggle.isEnabled());
			}
		};

		Image vibrationIcon = new Image(skin, "ic_vibration_enabled");
		TextButton vibrationText = new TextButton("VIBRATION", skin, "btn_overlay");
		vibrationText.align(Align.left);
		// This local ImageButton shares its name with the field; from here on the bare name means
		// the button.
		ImageButton vibrationToggle = new ImageButton(skin, "btn_toggle");
		// Starts enabled; ToggleItem's constructor applies this to the icon and the button at
		// once.
		this.vibrationToggle = new ToggleItem(skin, "ic_vibration_enabled", "ic_vibration_disabled",
				vibrationIcon, vibrationToggle, true);
		// Icon, text and toggle all get the same listener, so a click on any of them flips the
		// setting once.
		vibrationToggle.addListener(vibrationListener);
		vibrationText.addListener(vibrationListener);
		vibrationIcon.addListener(vibrationListener);

		Image soundIcon = new Image(skin, "ic_sound_enabled");
		TextButton soundText = new TextButton("SOUND", skin, "btn_overlay");
		soundText.align(Align.left);
		ImageButton soundToggle = new ImageButton(skin, "btn_toggle");
		this.soundToggle = new ToggleItem(skin, "ic_sound_enabled", "ic_sound_disabled", soundIcon,
				soundToggle, true);
		soundToggle.addListener(soundListener);
		soundText.addListener(soundListener);
		soundIcon.addListener(soundListener);

		Image meaningsIcon = new Image(skin, "ic_meanings_enabled");
		TextButton meaningsText = new TextButton("MEANINGS", skin, "btn_overlay");
		meaningsText.align(Align.left);
		ImageButton meaningsToggle = new ImageButton(skin, "btn_toggle");
		this.meaningsToggle = new ToggleItem(skin, "ic_meanings_enabled", "ic_meanings_disabled",
				meaningsIcon, meaningsToggle, true);
		meaningsToggle.addListener(meaningsListener);
		meaningsText.addListener(meaningsListener);
		meaningsIcon.addListener(meaningsListener);

		// Three columns per row: the icon, padded 16 from a 280-wide label, then the toggle.
		playToggles.add(vibrationIcon).left().padRight(16f);
		playToggles.add(vibrationText).left().width(280f);
		playToggles.add(vibrationToggle).left();
		playToggles.row().padTop(40f);
		playToggles.add(soundIcon).left().padRight(16f);
		playToggles.add(soundText).width(280f);
		playToggles.add(soundToggle).left();
		playToggles.row().padTop(40f);
		playToggles.add(meaningsIcon).left().padRight(16f);
		playToggles.add(meaningsText).left().width(280f);
		playToggles.add(meaningsToggle).left();

		Table panel = new Table(skin);
		panel.setBackground("overlay_bg");
		panel.padTop(10f);
		// The close cell aligns right within the shared column.
		panel.add(close).right().padRight(10f);
		panel.row().padBottom(22f);
		panel.add(titleLabel).center();
		panel.row().padBottom(70f);
		// Side padding makes this cell 392 + 2 × 184 = 760 wide, which widens the panel's single
		// column to at least that.
		panel.add(progressBar).width(392f).height(4f).padLeft(184f).padRight(184f);
		panel.row();
		panel.add(playToggles);
		panel.padBottom(70f);

		table.add(panel);
		addActor(table);
	}

	/**
	 * Only redraws the rows; the SettingsListener is not called.
	 */
	public void setToggles(boolean vibration, boolean sound, boolean meanings) {
		vibrationToggle.setEnabled(vibration);
		soundToggle.setEnabled(sound);
		meaningsToggle.setEnabled(meanings);
	}

	public interface SettingsListener {
		void onVibrationClick();
		void onSoundClick();
		void onMeaningsClick();
		void onClose();
	}

	/**
	 * Ties a setting's flag to its icon, swapping between the on and off drawable names, and to
	 * its button's checked state.
	 */
	private class ToggleItem {

		private boolean enabled;
		Skin skin;
		String onDrawableName;
		String offDrawableName;
		Image icon;
		ImageButton button;

		ToggleItem(Skin skin, String onDrawableName, String offDrawableName, Image icon, ImageButton button, boolean enabled) {
			this.skin = skin;
			this.onDrawableName = onDrawableName;
			this.offDrawableName = offDrawableName;
			this.icon = icon;
			this.button = button;
			setEnabled(enabled);
		}

		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
			icon.setDrawable(skin, enabled ? onDrawableName : offDrawableName);
			button.setChecked(enabled);
		}

		public boolean isEnabled() {
			return enabled;
		}
	}
}
