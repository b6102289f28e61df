/*
 * Holds a native context handle as a plain long and makes no native calls; getGL always returns
 * null, so no GL object comes from it.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

/**
 * Test-tree stand-in for the platform's EGL context, whose real class loads native code that the
 * JVM lacks. It precedes android-all on the test classpath.
 */
public class EGLContextImpl extends EGLContext {
  long mEGLContext;

  public EGLContextImpl(long context) {
    mEGLContext = context;
  }

  @Override
  public GL getGL() {
    return null;
  }
}
