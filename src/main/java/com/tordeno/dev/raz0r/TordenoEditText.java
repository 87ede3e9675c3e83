package com.tordeno.dev.raz0r;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

/**
 * The edit box of TextEnter: its input type follows the requested mode, and a length filter caps
 * the text at the maximum length.
 */
public class TordenoEditText extends EditText
{
	public TordenoEditText(Context context)
	{
		super(context);
	}

	public void SetupTextInputModeAndFilters(boolean isPassword, boolean isEmail, boolean isNumber, int maxLength)
	{
		// Variations are values, not flags: a password is masked whatever else is asked for.
		int inputType = InputType.TYPE_CLASS_TEXT;
		if (isNumber)
		{
			inputType = InputType.TYPE_CLASS_NUMBER | (isPassword ? InputType.TYPE_NUMBER_VARIATION_PASSWORD : 0);
		}
		else if (isPassword)
		{
			inputType |= InputType.TYPE_TEXT_VARIATION_PASSWORD;
		}
		else if (isEmail)
		{
			inputType |= InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
		}
		setInputType(inputType);
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
	}
}
