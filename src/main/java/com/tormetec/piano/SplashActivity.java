/*
 * Shows the splash layout, then after two seconds hands control to SplashStarter, which the tests
 * see start MainActivity and finish the splash.
 */
package com.tormetec.piano;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Launcher screen: shows the splash layout, then SplashStarter opens the keyboard.
 */
public class SplashActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		// The delay runs on the main looper, so SplashStarter fires on the UI thread; StartTest
		// finds nothing started after only 500 ms.
		new Handler(Looper.getMainLooper()).postDelayed(new SplashStarter(this), 2000);
	}
}
