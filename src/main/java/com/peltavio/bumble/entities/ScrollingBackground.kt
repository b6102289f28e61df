/*
 * Draws a 960 by 1600 scene in two batch passes: an opaque backdrop with blending off, then a
 * blended pass with the active jellyfish layers under a rock overlay. update advances each layer
 * by the frame time.
 */
package com.peltavio.bumble.entities

import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.badlogic.gdx.math.Vector2
import com.peltavio.bumble.Assets

class ScrollingBackground {

  private val width = 960.0f
  private val height = 1600.0f

  /**
   * The layers start at (0, 150), (960, 50) and the top-right corner (960, 1600).
   */
  private val layers = listOf(
      Drifter(Vector2(0f, 150f), Vector2(0.4f, 0.6f)),
      Drifter(Vector2(width, 50f), Vector2(-0.4f, 0.6f)),
      Drifter(Vector2(width, height), Vector2(-0.4f, -0.6f))
  )

  fun update(delta: Float) = layers.forEach {
    it.update(delta)
  }

  fun draw(batch: SpriteBatch) {
    drawBackground(batch)

    batch.enableBlending()
    batch.begin()
    drawActiveLayers(batch)
    // Drawn after the layers, so the rocks cover any jellyfish behind them.
    batch.draw(Assets.gameBackgroundRocks, 0f, 0f, width, height)
    batch.end()
  }

  private fun drawBackground(batch: SpriteBatch) {
    // With blending off, the backdrop overwrites whatever the previous frame left behind.
    batch.disableBlending()
    batch.begin()
    batch.draw(Assets.gameBackground, 0f, 0f, width, height)
    batch.end()
  }

  private fun drawActiveLayers(batch: SpriteBatch) =
      layers.forEach { if (it.active) drawLayer(it, batch) }

  private fun drawLayer(layer: Drifter, batch: SpriteBatch) {
    batch.draw(
        Assets.jellyfishAnimation.getKeyFrame(layer.phase, 0),
        layer.position.x,
        layer.position.y,
        layer.bounds.width,
        layer.bounds.height
    )
  }
}
