/*
 * Draws a PuzzleGame in one batch pass. Bubble letters and falling tiles are drawn unless the game
 * is COMPLETE, and active pop particles are always drawn. It reads the game's package-visible
 * lists directly, so it shows whatever the last update left in them. Positions assume the same
 * 960x1600 layout the game uses.
 */
package com.peltavio.bumble;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.peltavio.bumble.entities.BubbleLetter;
import com.peltavio.bumble.entities.ExpiringEntity;
import com.peltavio.bumble.entities.FallingLetter;

public class PuzzleRenderer {
	private SpriteBatch batch;
	private int screenHeight;
	private int screenWidth;
	private PuzzleGame game;
	
	PuzzleRenderer(SpriteBatch batch, PuzzleGame game){
		screenWidth = 960;
		screenHeight = 1600;
		this.batch = batch;
		this.game = game;
	}
	
	public void render(){
		
		batch.enableBlending();
		
		batch.begin();
		
		if (game.getState() != PuzzleGame.COMPLETE) {
			
			// hideLetters is true only when getState() returns 0, a value none of PuzzleGame's
			// named states use.
			drawLetters(game.getState() == 0);
			
			drawTiles();
		}

		drawParticles();
		
		batch.end();
	}
	
	private void drawLetters(boolean hideLetters){
		for (BubbleLetter letter : game.letters) {
			letter.draw(batch, hideLetters);
		}
	}

	private void drawTiles() {

		for (int i = 0, n = game.revealed.size(); i < n; i++) {
			FallingLetter tile = game.revealed.get(i);
			tile.draw(batch);
		}
	}
	
	private void drawParticles() {
		for (ExpiringEntity particle: game.particles) {
			if (particle.active) {
				// Each pop frame is chosen by the particle's elapsed time and drawn 150x150 from
				// its position, matching the offset in spawnParticle.
				TextureRegion texture = Assets.bubblePopAnimation.getKeyFrame(particle.elapsed, 1);
				batch.draw(texture, particle.position.x, particle.position.y, 150, 150);
			}
		}
	}
}
