/*
 * Static holder for textures, animations, fonts, the UI skin and background music, filled in two
 * stages. BumbleGame.create calls loadEssentialAssets, which reads its atlas and font
 * synchronously, before it sets the LoadingScreen. loadGameAssets takes already loaded items out
 * of a libGDX AssetManager, so it may run only after that manager has finished game.atlas and
 * music.mp3. The fields stay null until their stage has run, and playMusic and pauseMusic need
 * loadGameAssets to have run first.
 */
package com.peltavio.bumble;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.peltavio.bumble.words.WordMeanings;

public class Assets {

	public static TextureAtlas.AtlasRegion gameBackground;
	public static TextureAtlas.AtlasRegion gameBackgroundRocks;
	private static Music music;

	public static TextureAtlas.AtlasRegion creditsOverlay;
	public static TextureAtlas.AtlasRegion bubble;
	public static TextureAtlas.AtlasRegion help1;
	public static TextureAtlas.AtlasRegion help2;
	public static TextureAtlas.AtlasRegion help3;
	public static TextureAtlas.AtlasRegion help4;
	public static TextureAtlas.AtlasRegion help5;
	public static Animation jellyfishAnimation;
	public static Animation bubblePopAnimation;
	public static BitmapFont smallFont;
	public static BitmapFont titleFont;

	public static Skin hudSkin;

	public static void loadEssentialAssets() {
		TextureAtlas essentialAtlas =
				new TextureAtlas(Gdx.files.internal("data/packedimages/essential.atlas"));
		gameBackground = essentialAtlas.findRegion("gamebackground");
		gameBackgroundRocks = essentialAtlas.findRegion("gamebackgroundrocks1");
		smallFont = new BitmapFont(Gdx.files.internal("data/fonts/helvetica-36/helvetica-36.fnt"),
				Gdx.files.internal("data/fonts/helvetica-36/helvetica-36.png"), false);
	}

	public static void loadGameAssets(AssetManager assetManager) {
		WordMeanings.loadAll();

		// AssetManager.get throws if the asset has not finished loading, which is the reason for
		// the ordering rule above.
		TextureAtlas gameAtlas = assetManager.get("data/packedimages/game.atlas",
				TextureAtlas.class);
		creditsOverlay = gameAtlas.findRegion("creditsoverlay");
		bubble = gameAtlas.findRegion("bubble2");
		help1 = gameAtlas.findRegion("help1");
		help2 = gameAtlas.findRegion("help2");
		help3 = gameAtlas.findRegion("help3");
		help4 = gameAtlas.findRegion("help4");
		help5 = gameAtlas.findRegion("help5");
		TextureRegion[] jellyfishFrames = new TextureRegion[60];
		for (int i = 0; i < 60; i++) {
			// Regions are looked up by name plus index 1 to 60; findRegion returns null for an
			// index that is missing from the atlas.
			jellyfishFrames[i] = gameAtlas.findRegion("jellyfish/jellyfish", i + 1);
		}
		// At 0.05 s per frame, the 60 frames take 3 seconds per loop.
		jellyfishAnimation = new Animation(.05f, jellyfishFrames);
		TextureAtlas.AtlasRegion region = gameAtlas.findRegion("bubblepop");
		// split cuts the region into tiles of 98 by 97 pixels; only the first row, tmp[0], becomes
		// the pop animation, at 0.01 s per frame.
		TextureRegion[][] tmp = region.split(98, 97);
		bubblePopAnimation = new Animation(0.01f, tmp[0]);

		music = assetManager.get("data/music.mp3", Music.class);
		music.setLooping(true);
		hudSkin = new Skin(Gdx.files.internal("data/hudskin/hud.json"));
		titleFont = hudSkin.getFont("roboto-64-bold-yellow");
	}

	public static void playMusic() {
		// Does not restart a track that is already playing, and does nothing while musicEnabled is
		// false.
		if (GameState.musicEnabled && !music.isPlaying()) {
			music.play();
		}
	}

	public static void pauseMusic() {
		music.pause();
	}
}
