/*
 * Robolectric shadow of GLES20 that reports every shader compiled and every program linked, so the
 * game's shader setup succeeds without a GPU.
 */
package com.peltavio.bumble;

import android.opengl.GLES20;

import java.nio.IntBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

/**
 * Test-tree stand-in for the GPU: shaders compile and programs link, and the driver names a GL ES
 * 2.0 version with no extensions. Robolectric's ShadowGLES20 hands out the ids.
 */
@Implements(GLES20.class)
public class ShadowGLES20Compiling extends ShadowGLES20 {

  @Implementation
  protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
    // Absolute put at the buffer's position leaves the caller's position unchanged; any other
    // parameter reads 0.
    params.put(params.position(), pname == GLES20.GL_COMPILE_STATUS ? GLES20.GL_TRUE : 0);
  }

  @Implementation
  protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
    params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? GLES20.GL_TRUE : 0);
  }

  @Implementation
  protected static String glGetString(int name) {
    return name == GLES20.GL_VERSION ? "OpenGL ES 2.0" : "";
  }
}
