/*
 * Shows one centered overlay image and returns to the menu screen on the Android BACK key or on
 * any touch release.
 */
package com.peltavio.bumble;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Credits screen: the credits panel over the shared background. BACK or a tap returns to the menu.
 */
public class ShopScreen extends BaseScreen {

	private InputAdapter input = new InputAdapter() {
		@Override
		public boolean keyUp(int keycode) {
			if (keycode == Keys.BACK) {
				game.setScreen(game.menuScreen);
				return true;
			}
			// Returning false reports every other key as not handled.
			return false;
		}

		@Override
		public boolean touchUp(int screenX, int screenY, int pointer, int button) {
			game.setScreen(game.menuScreen);
			return true;
		}
	};

	ShopScreen(BumbleGame game) {
		super(game);
	}

	@Override
	public void show() {
		// Taking the input keeps taps away from the hidden menu's buttons.
		Gdx.input.setInputProcessor(input);
		// Catching BACK keeps the system from handling it, so the key reaches keyUp instead.
		Gdx.input.setCatchBackKey(true);
	}

	@Override
	void updateScene(float delta) {
	}

	@Override
	void drawScene(SpriteBatch batch) {
		batch.enableBlending();
		batch.begin();
		// The image is centered in the 960x1600 world with integer division, so a region 800 wide
		// gets x = (960 - 800) / 2 = 80.
		batch.draw(Assets.creditsOverlay, (960 - Assets.creditsOverlay.getRegionWidth()) / 2,
				(1600 - Assets.creditsOverlay.getRegionHeight()) / 2);
		batch.end();
	}
}
