/*
 * Shows one tip as an image and description in a full-width, full-screen dialog. When OK is
 * pressed, it stores whether the tips checkbox is ticked through Settings and then closes. The
 * Settings object is created and loaded in the constructor, so the OK handler saves from that
 * loaded instance with the show-tips flag taken from the checkbox.
 */
package com.norvator.games.allmighty.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvator.games.allmighty.R;
import com.norvator.games.allmighty.Settings;

public class TipDialog extends Dialog
{
	private Tip tip = null;
	private Settings settings = null;
	
	public TipDialog(Context context, Tip tip)
	{
		super(context);
		
		this.tip = tip;
		settings = new Settings();
		settings.loadSettings();
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Any failure while building the views is only printed, so the dialog still shows with
		// whatever was set before the exception.
		try
		{
			setContentView(R.layout.tipdialog);
			setTitle(getContext().getResources().getString(R.string.tipdialog_title_text));
			
			// getAttributes returns a WindowManager.LayoutParams, which is why the cast back for
			// setAttributes succeeds; FILL_PARENT stretches the dialog to the screen width instead
			// of the width of its content.
			ViewGroup.LayoutParams params = getWindow().getAttributes();
			params.width = ViewGroup.LayoutParams.FILL_PARENT;
			getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // turn on full screen
			
			ImageView tipImage = (ImageView)findViewById(R.id.tipdilaog_item_view_image);
			
			// get the image from the resources
			tipImage.setImageResource(tip.getImageId());
			
			// get the item's description
			TextView tipDescription = (TextView)findViewById(R.id.tipdialog_item_view_description);
			tipDescription.setText(tip.getDescription());

			Button buttonOK = (Button) findViewById(R.id.tipdialog_buttonOK);
			buttonOK.setOnClickListener(new OKListener());
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	private class OKListener implements android.view.View.OnClickListener
	{
		public void onClick(View v)
		{
			try
			{
				CheckBox showTips = (CheckBox)findViewById(R.id.tipdialog_checkbox);
				
				if(settings == null)
					settings = new Settings();
				
				// The checkbox is read only at click time, so ticking it without pressing OK
				// changes nothing.
				settings.setShowTips(showTips.isChecked());
				settings.saveSettings();
				
				dismiss();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}
}
