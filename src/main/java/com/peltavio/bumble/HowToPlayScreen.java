/*
 * Shows a five-page tutorial, one image per page, moving on a page with each new touch and
 * returning to the menu after the last one. The constructor works out each image's rectangle once,
 * at twice its packed size in the 960 by 1600 world. render then updates the page and draws only
 * the current one. step holds the page between frames and between visits.
 */
package com.peltavio.bumble;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

public class HowToPlayScreen implements InputProcessor, Screen {
	int screenWidth = 960;
	int screenHeight = 1600;

	BumbleGame game;
	SpriteBatch batch;
	OrthographicCamera camera;
	Vector3 point;

	/**
	 * Current page, 0 to 4. The tap on page 4 resets it to 0, but leaving with BACK keeps it, so
	 * the next visit opens on that page.
	 */
	int step;

	Rectangle firstBounds;
	Rectangle secondBounds;
	Rectangle thirdBounds;
	Rectangle fourthBounds;
	Rectangle fifthBounds;

	public HowToPlayScreen(BumbleGame game) {
		this.game = game;
		this.batch = game.batch;

		camera = new OrthographicCamera(screenWidth, screenHeight);
		camera.position.set(screenWidth / 2, screenHeight / 2, 0);

		point = new Vector3();
		step = 0;
		firstBounds = new Rectangle();
		// Pages 1, 2 and 5 are centred both ways: for example, a 400 px wide image is drawn 800
		// wide at x = (960 - 800) / 2 = 80.
		firstBounds.x = (screenWidth - Assets.help1.packedWidth
				* 2) / 2;
		firstBounds.y = (screenHeight - Assets.help1.packedHeight
				* 2) / 2;
		firstBounds.width = Assets.help1.packedWidth
				* 2;
		firstBounds.height = Assets.help1.packedHeight
				* 2;

		secondBounds = new Rectangle();
		secondBounds.x = (screenWidth - Assets.help2.packedWidth
				* 2) / 2;
		secondBounds.y = (screenHeight - Assets.help2.packedHeight
				* 2) / 2;
		secondBounds.width = Assets.help2.packedWidth
				* 2;
		secondBounds.height = Assets.help2.packedHeight
				* 2;

		thirdBounds = new Rectangle();
		thirdBounds.x = (screenWidth - Assets.help3.packedWidth
				* 2) / 2;
		// Pages 3 and 4 are anchored 40 px below the top instead of centred, using originalHeight
		// while the drawn height uses packedHeight; with both at 300 the image spans y = 960 to
		// 1560.
		thirdBounds.y = (screenHeight - 40 - Assets.help3.originalHeight
				* 2);
		thirdBounds.width = Assets.help3.packedWidth
				* 2;
		thirdBounds.height = Assets.help3.packedHeight
				* 2;

		fourthBounds = new Rectangle();
		fourthBounds.x = (screenWidth - Assets.help4.packedWidth
				* 2) / 2;
		fourthBounds.y = (screenHeight - 40 - Assets.help4.originalHeight
				* 2);
		fourthBounds.width = Assets.help4.packedWidth
				* 2;
		fourthBounds.height = Assets.help4.packedHeight
				* 2;

		fifthBounds = new Rectangle();
		fifthBounds.x = (screenWidth - Assets.help5.packedWidth
				* 2) / 2;
		fifthBounds.y = (screenHeight - Assets.help5.packedHeight
				* 2) / 2;
		fifthBounds.width = Assets.help5.packedWidth
				* 2;
		fifthBounds.height = Assets.help5.packedHeight
				* 2;
	}

	/**
	 * justTouched is true only on the frame a touch begins, so one tap moves one page; each tap
	 * also vibrates.
	 */
	private void updateTutorial(float deltaTime) {
		if (Gdx.input.justTouched()) {
			game.vibrate();
			if (step < 4) {
				step++;
			} else {
				game.setScreen(game.menuScreen);
				step = 0;
			}
		}

		game.background.update(deltaTime);
	}

	private void drawTutorial() {
		GL20 gl = Gdx.gl;
		gl.glClearColor(1, 0, 0, 1);
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		camera.update();
		batch.setProjectionMatrix(camera.combined);

		game.background.draw(batch);

		batch.enableBlending();
		batch.begin();

		// Only the current page's image is drawn.
		switch (step) {
		case 0:
			batch.draw(Assets.help1, firstBounds.x, firstBounds.y,firstBounds.width,firstBounds.height);
			break;

		case 1:
			batch.draw(Assets.help2, secondBounds.x, secondBounds.y,secondBounds.width,secondBounds.height);
			break;

		case 2:
			batch.draw(Assets.help3, thirdBounds.x, thirdBounds.y, thirdBounds.width,thirdBounds.height);
			break;

		case 3:
			batch.draw(Assets.help4, fourthBounds.x, fourthBounds.y, fourthBounds.width,fourthBounds.height);
			break;

		case 4:
			batch.draw(Assets.help5, fifthBounds.x, fifthBounds.y, fifthBounds.width,fifthBounds.height);
			break;
		}
		batch.end();

	}

	@Override
	public void render(float deltaTime) {
		updateTutorial(deltaTime);
		drawTutorial();
	}

	@Override
	public void show() {
		// This screen takes input itself, and catching BACK lets keyUp return to the menu instead
		// of the system handling the key.
		Gdx.input.setInputProcessor(this);
		Gdx.input.setCatchBackKey(true);
	}

	@Override
	public void dispose() {
		
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		// BACK leaves without resetting step and returns false, so the event is not marked
		// handled.
		if (keycode == Keys.BACK) {
			game.setScreen(game.menuScreen);
		}
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}
}
