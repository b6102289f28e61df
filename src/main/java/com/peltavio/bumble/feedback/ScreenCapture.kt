/*
 * Reads the full current framebuffer, copies it into an RGBA8888 pixmap, writes it as a PNG to the
 * file the platform bridge supplies, and returns that file handle.
 */
package com.peltavio.bumble.feedback

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.files.FileHandle
import com.badlogic.gdx.graphics.Pixmap
import com.badlogic.gdx.graphics.PixmapIO
import com.badlogic.gdx.utils.BufferUtils
import com.badlogic.gdx.utils.ScreenUtils
import com.peltavio.bumble.PlatformBridge

object ScreenCapture {

  fun captureScreen(platform: PlatformBridge): FileHandle {
    val w = Gdx.graphics.width
    // The final true flips the rows, because GL reads from the bottom up.
    val pixels = ScreenUtils.getFrameBufferPixels(0, 0, w, Gdx.graphics.height, true)

    val pixmap = Pixmap(Gdx.graphics.width, Gdx.graphics.height, Pixmap.Format.RGBA8888)
    BufferUtils.copy(pixels, 0, pixmap.pixels, pixels.size)
    val fileHandle = platform.getScreenshotFile("mypixmap.png")
    PixmapIO.writePNG(fileHandle, pixmap)
    // The pixmap holds native memory, so it is freed once written.
    pixmap.dispose()
    return fileHandle
  }
}
