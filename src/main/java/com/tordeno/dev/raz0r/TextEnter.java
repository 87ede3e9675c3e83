/*
 * Builds a text-entry screen entirely in code from values that onCreate reads off its intent. The
 * root RelativeLayout holds a vertical LinearLayout containing an optional game logo weighted 60
 * and a 40-weighted block of title plus TordenoEditText, with a Done button pinned to the bottom.
 * When a game logo is present, an optional company logo is placed at the bottom-right. onCreate
 * calls BuildView first, then configures the input mode, start text and hint on the edit text.
 * Each pause and each stop, including those caused by Done calling finish, pushes the current text
 * out, so one close can deliver it twice, and the soft keyboard is toggled on resume and on pause.
 */
package com.tordeno.dev.raz0r;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Full-screen text input screen. Options arrive as intent extras, and the typed text goes back
 * through RazorNativeActivity.onTordenoEditTextResult whenever the screen pauses or stops.
 */
public class TextEnter extends Activity                                                                     
{                                               
	/**
	 * Keys for the intent extras onCreate reads; a missing boolean reads false, a missing max
	 * length reads 20, and a missing resource id reads 0, which means that image or background is
	 * skipped.
	 */
	public static final String EXTRA_TITLE = "com.tordeno.dev.fantastic.EXTRA_TITLE";
	public static final String EXTRA_HINT = "com.tordeno.dev.fantastic.EXTRA_HINT";
	public static final String EXTRA_IS_PASSWORD = "com.tordeno.dev.fantastic.EXTRA_IS_PASSWORD";
	public static final String EXTRA_IS_EMAIL = "com.tordeno.dev.fantastic.EXTRA_IS_EMAIL";
	public static final String EXTRA_IS_NUMBER = "com.tordeno.dev.fantastic.EXTRA_IS_NUMBER";
	public static final String EXTRA_MAX_LENGTH = "com.tordeno.dev.fantastic.EXTRA_MAX_LENGTH";
	public static final String EXTRA_RES_GAME_LOGO = "com.tordeno.dev.fantastic.EXTRA_RES_GAME_LOGO";
	public static final String EXTRA_RES_BACKGROUND = "com.tordeno.dev.fantastic.EXTRA_RES_BACKGROUND";
	public static final String EXTRA_START_TEXT = "com.tordeno.dev.fantastic.START_TEXT";
	public static final String EXTRA_RES_TORDENO_LOGO = "com.tordeno.dev.fantastic.EXTRA_RES_TORDENO_LOGO";
				  
	private TordenoEditText tordenoEditText;
		
	/**
	 * Converts density-independent units to pixels and truncates, e.g. 30 dp at density 1.5 gives
	 * 45 px, and 15 dp at density 1.33 gives 19.95, cut to 19.
	 */
	private int GetDIP(int dipValue)
	{
		return (int)TypedValue.applyDimension(
			TypedValue.COMPLEX_UNIT_DIP, 
			dipValue,
			this.getResources().getDisplayMetrics());
	}

	private void AddLogoImage(LinearLayout parent, int resId)
	{
		// Id 0 means no game logo was supplied, so nothing is added and the title-and-input block
		// is the container's only child.
		if (resId == 0)
		{
			return;
		}

		ImageView imageView = new ImageView(this);
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		imageView.setLayoutParams(layoutParams);
		imageView.setImageResource(resId);
		
		LinearLayout layout = new LinearLayout(this);
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// Weighted against the 40 given to the title-and-input block in AddImageTextboxView, both
		// inside the vertical container from BuildView.
		linearLayoutParams.weight = 60;
		layout.setLayoutParams(linearLayoutParams);
		layout.addView(imageView);
		
		parent.addView(layout);
	}
	
	private void AddCompanyLogo(RelativeLayout parent, int resId)
	{
		if (resId == 0)
		{
			return;
		}
		
		ImageView imageView = new ImageView(this);
		imageView.setImageResource(resId);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// The height is fixed at 30 dp through GetDIP, whatever the image's own size.
		layoutParams.height = GetDIP(30);
		
		parent.addView(imageView, layoutParams);
	}
	
	private void AddDoneButton(RelativeLayout parent, boolean centered)
	{				
		Button button = new Button(this);
		button.setText("Done");
		button.setOnClickListener(new View.OnClickListener() {			
			@Override  
			public void onClick(View view) {
				// finish leads to onPause and onStop, and those are what send the typed text back;
				// the button itself passes nothing.
				finish();
			}
		});
		button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		if (centered)
		{
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		}
		// These margins are raw pixels, not passed through GetDIP like the logo height.
		lp.setMargins(5, 5, 5, 5);
		
		parent.addView(button, lp);
	}	
	
	private void AddImageTextboxView(LinearLayout parent, String title, int gameLogoResId)
	{		
		AddLogoImage(parent, gameLogoResId);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParams.weight = 40;
		LinearLayout imageTextboxView = new LinearLayout(this);
		imageTextboxView.setOrientation(LinearLayout.VERTICAL);
		imageTextboxView.setLayoutParams(layoutParams);
		
		TextView textView = new TextView(this);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
		textView.setText(title);		
		LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		textViewLayoutParams.gravity = Gravity.CENTER;
		textView.setLayoutParams(textViewLayoutParams);
				
		imageTextboxView.addView(textView);
		
		// This is the only place the field is assigned, so BuildView must run before anything uses
		// tordenoEditText.
		tordenoEditText = new TordenoEditText(this);
		imageTextboxView.addView(tordenoEditText);
		
		parent.addView(imageTextboxView);
	}
	
	private void BuildView(String title, int gameLogoResId,
			int backgroundResId, int companyLogoResId)
	{		
		// basic view
		RelativeLayout layout = new RelativeLayout(this);		
		if (backgroundResId != 0)
		{
			layout.setBackgroundResource(backgroundResId);
		}
		else
		{
			// An opaque dark grey is used when no background drawable id was supplied.
			layout.setBackgroundColor(0xFF202020);
		}
		
		// construct logic		
		LinearLayout imageTextboxContainer = new LinearLayout(this);
				
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		imageTextboxContainer.setLayoutParams(layoutParams);
		imageTextboxContainer.setOrientation(LinearLayout.VERTICAL);
		
		AddImageTextboxView(imageTextboxContainer, title, gameLogoResId);
		layout.addView(imageTextboxContainer);
		
		// company logos
		if (gameLogoResId != 0)
		{
			// A company logo is shown only alongside a game logo; the Done button then gets no
			// horizontal rule and sits at the left, leaving the bottom-right to the logo, while
			// without a game logo it is centred.
			AddCompanyLogo(layout, companyLogoResId);
			AddDoneButton(layout, false);
		}
		else
		{
			AddDoneButton(layout, true);
		}
		
		setContentView(layout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	private void SendTextBackToFrontend()
	{
		try
		{
			// Guards against the field not yet being assigned by BuildView; any exception from the
			// hand-off is swallowed, so sending the text cannot crash the pause or stop.
			if (tordenoEditText != null)
			{
				RazorNativeActivity.onTordenoEditTextResult(tordenoEditText.getText().toString());
			}
		}
		catch(Exception e)
		{
		}
	}

	@Override    
	protected void onCreate(Bundle savedInstanceState)    
	{                                               
		super.onCreate(savedInstanceState);                     
		
		// Defaults stay for any value not reached if the try block below throws partway;
		// getStringExtra gives null for a missing key, so startText and hint may end up null,
		// which the later checks allow for.
		boolean isPassword = false;
		boolean isEmail = false;
		boolean isNumber = false;
		
		String startText = "";
		String title = "Text input";
		String hint = "";
		int maxLength = 20;
		int gameLogoResId = 0;
		int backgroundResId = 0;
		int companyLogoResId = 0;
		
		try 
		{
			Intent intent = this.getIntent();
			
			isPassword = intent.getBooleanExtra(EXTRA_IS_PASSWORD, false);
			isEmail = intent.getBooleanExtra(EXTRA_IS_EMAIL, false);
			isNumber = intent.getBooleanExtra(EXTRA_IS_NUMBER, false);
			startText = intent.getStringExtra(EXTRA_START_TEXT);
			
			String titleFromIntent = intent.getStringExtra(EXTRA_TITLE);
			
			hint = intent.getStringExtra(EXTRA_HINT);
			
			maxLength = intent.getIntExtra(EXTRA_MAX_LENGTH, 20);
			
			gameLogoResId = intent.getIntExtra(EXTRA_RES_GAME_LOGO, 0);
			backgroundResId = intent.getIntExtra(EXTRA_RES_BACKGROUND, 0);
			companyLogoResId = intent.getIntExtra(EXTRA_RES_TORDENO_LOGO, 0);
			
			// the title is only taken once every extra was read
			if (titleFromIntent != null && titleFromIntent.length() > 0)
			{
				title = titleFromIntent;
			}
		}
		catch(Exception e)
		{
			// nothing
		}
		
		BuildView(title, gameLogoResId, backgroundResId, companyLogoResId);

		tordenoEditText.SetupTextInputModeAndFilters(isPassword, isEmail, isNumber, maxLength);
		tordenoEditText.requestFocus();
		if (startText != null && startText.length() > 0)
		{
			try
			{
				tordenoEditText.setText(startText);
				String textInEditBox = tordenoEditText.getText().toString();
				// The position is capped at maxLength: with maxLength 20, a 5-character text gives
				// position 5 and a 25-character text gives 20.
				tordenoEditText.setSelection(Math.min(maxLength, textInEditBox.length()));   // set cursor on the end of input
			}
			catch (Exception e)
			{
				// if string is wrong, do nothing
			}
		}
		
		if (hint != null && hint.length() > 0)
		{
			tordenoEditText.setHint(hint);
		}		
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		
		SendTextBackToFrontend();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
		// The text goes out before the keyboard is toggled; because it is sent here and again in
		// onStop, both calls arrive when the screen closes.
		SendTextBackToFrontend();
		
		InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Counterpart of the toggle in onResume, run on every pause.
		inputMgr.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();

		InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Runs on every resume, not only the first, so the keyboard is requested again each time
		// the screen comes back to the front.
		inputMgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);  //show keyboard
	}
}
