package com.peltavio.bumble;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Test-tree stand-in for the display and render thread that Robolectric lacks: it starts
 * AndroidLauncher as Android does, gives libGDX's view a surface of the screen's size, draws
 * frames of a fixed length, keeps frames coming while the activity pauses or finishes, and passes
 * touches (in the game's 960x1600 world) and keys to the game's view.
 */
public class GameDriver {
  public static final float FRAME = 0.1f;

  public ActivityController<AndroidLauncher> controller;
  public AndroidLauncher activity;
  public AndroidGraphics graphics;
  public BumbleGame game;
  private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
      new Class<?>[] {GL10.class}, (proxy, method, args) -> {
        Class<?> type = method.getReturnType();
        if (type == String.class) return "OpenGL ES 2.0";
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        return null;
      });

  public GameDriver() {
    GdxNativesLoader.load();
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
  }

  /** Creates and resumes the activity and gives libGDX its surface, which runs create(). */
  public GameDriver start() {
    controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
    activity = controller.get();
    graphics = (AndroidGraphics) activity.getGraphics();
    graphics.onSurfaceCreated(gl, new EGLConfig() {});
    graphics.onSurfaceChanged(gl, width(), height());
    game = (BumbleGame) activity.getApplicationListener();
    return this;
  }

  /** Starts the app and draws frames until the main menu is shown. */
  public GameDriver startToMenu() {
    start();
    until(() -> game.getScreen() == game.menuScreen);
    return this;
  }

  public int width() {
    return activity.getResources().getDisplayMetrics().widthPixels;
  }

  public int height() {
    return activity.getResources().getDisplayMetrics().heightPixels;
  }

  /** One frame of FRAME seconds, then whatever the main thread has been posted. */
  public void frame() {
    setLastFrameTime(System.nanoTime() - (long) (FRAME * 1e9));
    graphics.onDrawFrame(gl);
    shadowOf(Looper.getMainLooper()).idle();
  }

  public void frames(int count) {
    for (int i = 0; i < count; i++) {
      frame();
    }
  }

  /** Draws frames until the condition holds, giving background loading time; fails after 2000. */
  public void until(BooleanSupplier condition) {
    for (int i = 0; i < 2000; i++) {
      if (condition.getAsBoolean()) {
        return;
      }
      frame();
      sleep();
    }
    throw new AssertionError("condition not reached; screen " + screen());
  }

  public Screen screen() {
    return game.getScreen();
  }

  /** A tap at a point of the 960x1600 world: down, a frame, up, a frame. */
  public void tap(float worldX, float worldY) {
    touch(MotionEvent.ACTION_DOWN, worldX, worldY);
    frame();
    touch(MotionEvent.ACTION_UP, worldX, worldY);
    frame();
  }

  public void touch(int action, float worldX, float worldY) {
    long now = SystemClock.uptimeMillis();
    MotionEvent event = MotionEvent.obtain(now, now, action,
        worldX * width() / 960f, (1600f - worldY) * height() / 1600f, 0);
    graphics.getView().dispatchTouchEvent(event);
    event.recycle();
  }

  /** An Android key pressed and released, then a frame. */
  public void key(int keyCode) {
    key(keyCode, 0);
  }

  public void key(int keyCode, int metaState) {
    long now = SystemClock.uptimeMillis();
    graphics.getView().dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0, metaState));
    graphics.getView().dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0, metaState));
    frame();
  }

  /** Runs an activity step while a render thread keeps drawing, as libGDX waits for a frame. */
  public void withRenderThread(Runnable step) {
    AtomicBoolean drawing = new AtomicBoolean(true);
    Thread renderThread = new Thread(() -> {
      while (drawing.get()) {
        graphics.onDrawFrame(gl);
        sleep();
      }
    });
    renderThread.start();
    try {
      step.run();
    } finally {
      drawing.set(false);
      try {
        renderThread.join();
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }

  public void pause() {
    withRenderThread(() -> controller.pause());
  }

  public void resume() {
    controller.resume();
    frame();
  }

  private static void sleep() {
    try {
      Thread.sleep(2);
    } catch (InterruptedException e) {
      throw new AssertionError(e);
    }
  }

  /** A private field of the game's own code. */
  @SuppressWarnings("unchecked")
  public static <T> T field(Object owner, String name) {
    try {
      Field field = owner.getClass().getDeclaredField(name);
      field.setAccessible(true);
      return (T) field.get(owner);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  private void setLastFrameTime(long time) {
    try {
      Field field = AndroidGraphics.class.getDeclaredField("lastFrameTime");
      field.setAccessible(true);
      field.setLong(graphics, time);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }
}
