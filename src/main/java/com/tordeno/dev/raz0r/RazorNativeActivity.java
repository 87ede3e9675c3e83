package com.tordeno.dev.raz0r;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the game's native activity: the engine and its library are not here. It is the
 * launcher, opens TextEnter with the options of its own intent and the placeholder art, and its
 * one TextView stands in for the engine's rendered game by showing the latest entered text.
 */
public class RazorNativeActivity extends Activity
{
	private static String enteredText = "";

	private TextView gameView;

	public static void onTordenoEditTextResult(String text)
	{
		enteredText = text;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		gameView = new TextView(this);
		setContentView(gameView);

		if (savedInstanceState == null)
		{
			Intent intent = new Intent(this, TextEnter.class);
			intent.putExtras(getIntent());
			intent.putExtra(TextEnter.EXTRA_RES_GAME_LOGO, R.drawable.game_logo);
			intent.putExtra(TextEnter.EXTRA_RES_BACKGROUND, R.drawable.background);
			intent.putExtra(TextEnter.EXTRA_RES_TORDENO_LOGO, R.drawable.tordeno_logo);
			startActivity(intent);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		gameView.setText(enteredText);
	}
}
