package com.drabevan.lee.recite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher. MainActivity also restarts through it after a menu choice.
 */
public class LogoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
