/*
 * Base for libGDX screens that share the game's SpriteBatch and scrolling background under a fixed
 * 960 by 1600 camera. render advances the background and the subclass scene, clears the screen,
 * then draws the background below the subclass drawing.
 */
package com.peltavio.bumble;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public abstract class BaseScreen implements Screen {

	protected BumbleGame game;
	private OrthographicCamera camera;
	private SpriteBatch batch;

	public BaseScreen(BumbleGame game) {
		this.game = game;
		camera = new OrthographicCamera(960, 1600);
		// Centring at half the width and half the height makes world coordinates run from 0 to 960
		// across and 0 to 1600 up.
		camera.position.set(960 / 2, 1600 / 2, 0);
		batch = game.batch;
	}

	@Override
	public void show() {

	}

	@Override
	public void render(float delta) {
		game.background.update(delta);
		updateScene(delta);
		Gdx.gl.glClearColor(1, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		camera.update();
		batch.setProjectionMatrix(camera.combined);
		game.background.draw(batch);
		drawScene(batch);
	}

	abstract void updateScene(float delta);

	abstract void drawScene(SpriteBatch batch);

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void hide() {

	}

	@Override
	public void dispose() {

	}
}
