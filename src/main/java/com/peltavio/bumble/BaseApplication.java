/*
 * Records the Application in a static field and initializes Analytics once per process, before any
 * activity runs.
 */
package com.peltavio.bumble;

import android.app.Application;

import com.peltavio.bumble.analytics.Analytics;

public class BaseApplication extends Application {

  private static BaseApplication instance;

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
    Analytics.getInstance().init(this, true);
  }
}
