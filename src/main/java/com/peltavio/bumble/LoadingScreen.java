/*
 * Loads the game atlas, the HUD atlas and skin, and the music with an AssetManager, showing the
 * percentage done each frame. render polls assets.update(), which loads a bit at a time and
 * returns true once everything queued has loaded. Then it fills Assets, has the game create its
 * other screens and switches to the menu. The loading view itself draws from Assets before loading
 * finishes, so those regions and the small font must be ready before this screen renders.
 */
package com.peltavio.bumble;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.SkinLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class LoadingScreen implements Screen {
    private int screenWidth = 960;
    private int screenHeight = 1600;

    BumbleGame game;

    private SpriteBatch batch;
    private OrthographicCamera camera;
    private AssetManager assets;

    LoadingScreen(BumbleGame game) {
        this.game = game;
        this.batch = game.batch;

        camera = new OrthographicCamera(screenWidth, screenHeight);
        camera.position.set(screenWidth / 2, screenHeight / 2, 0);

        assets = new AssetManager();
        queueAssets();
    }

    private void queueAssets() {
        assets.load("data/packedimages/game.atlas", TextureAtlas.class);

        assets.load("data/hudskin/hud.atlas", TextureAtlas.class);
        // The skin is queued after its atlas, and the parameter points it at that atlas so the
        // skin's regions come from it.
        SkinLoader.SkinParameter skinParameter = new SkinLoader.SkinParameter("data/hudskin/hud.atlas");
        assets.load("data/hudskin/hud.json", Skin.class, skinParameter);
        assets.load("data/music.mp3", Music.class);
    }

    @Override
    public void render(float delta) {
        GL20 gl = Gdx.gl;
        gl.glClearColor(0, 0, 0, 1);
        gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        camera.update();
        batch.setProjectionMatrix(camera.combined);

        if (assets.update()) {
            Assets.loadGameAssets(assets);
            game.createScreens();
            game.setScreen(game.menuScreen);
        }

        drawProgress();
    }

    private void drawProgress() {
        // getProgress runs from 0 to 1 and the cast truncates, so 0.456 shows as 45%.
        int progress = (int) (assets.getProgress() * 100);

        // The full-screen background is drawn opaque with blending off; blending is turned back on
        // for the rocks and the text above it.
        batch.disableBlending();
        batch.begin();
        batch.draw(Assets.gameBackground, 0, 0, screenWidth, screenHeight);
        batch.end();

        batch.enableBlending();
        batch.begin();
        batch.draw(Assets.gameBackgroundRocks, 0, 0, screenWidth, screenHeight);
        Assets.smallFont.draw(batch, "loading : " + progress + "%", 400, 840);
        batch.end();
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void show() {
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

    @Override
    public void dispose() {

    }
}
