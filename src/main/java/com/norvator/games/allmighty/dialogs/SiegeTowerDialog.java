/*
 * Shows an upgrade dialog for a siege tower building taken from a GameAction, with money, material
 * and education costs that grow linearly with the building level. onCreate fills the layout and
 * wires an upgrade handler and a cancel handler. The upgrade handler checks health and the shared
 * GameControl.instance.gameScore against the displayed costs, deducts them only after
 * incrementLevel succeeds, and then dismisses the dialog.
 */
package com.norvator.games.allmighty.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvator.games.allmighty.R;
import com.norvator.games.allmighty.bitmapgenerators.MenuImage;
import com.norvator.games.allmighty.control.GameAction;
import com.norvator.games.allmighty.control.GameControl;
import com.norvator.games.allmighty.models.Actor;
import com.norvator.games.allmighty.models.buildings.Building;

public class SiegeTowerDialog extends Dialog 
{
	private Context _Context = null;
	
	private Building building;
	
	public SiegeTowerDialog(Context context, GameAction action)
	{
		super(context);
		
		_Context = context;	
		
		// Reads the building from the action bundle under building_actor; a missing entry leaves
		// it null, so the first use in onCreate throws inside the try and is only logged.
		building = (Building) action.actionData.getSerializable("building_actor");
	}   
	
	@Override  
	public void onCreate(Bundle savedInstanceState) 
	{  
		super.onCreate(savedInstanceState);
		
		try
		{
			setContentView(R.layout.siegetowerdialog);
			
			// The title shows the building name and its level as of opening.
			setTitle(String.format(_Context.getResources().getString(R.string.buildingupgradedialog_title_text), 
					_Context.getResources().getString(R.string.siegetower_name), 
					building.level));
			
			// Stretches the dialog across the screen width with a content-sized height; the cast
			// is valid because getAttributes returns WindowManager.LayoutParams.
			ViewGroup.LayoutParams params = getWindow().getAttributes();
		    params.width = ViewGroup.LayoutParams.FILL_PARENT;
		    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		    getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
		    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    		
		    MenuImage menuImage = new MenuImage();
			ImageView image = (ImageView) findViewById(R.id.siegetower_item_view_image);
			image.setImageBitmap(menuImage.getBitmap(R.drawable.tower_frames));
			
			// These values must stay equal to the checks and charges in UpgradeBuildingListener:
			// at level 3 they read 3000 money, 300 materials and 3 education.
			TextView moneyCostText = (TextView) findViewById(R.id.cost_money_text);
			moneyCostText.setText(String.valueOf(building.level * 1000));
			
			TextView materialsCostText   = (TextView) findViewById(R.id.cost_materials_text);
			materialsCostText.setText(String.valueOf(building.level * 100));
			
			TextView educationCostText  = (TextView) findViewById(R.id.cost_education_text);
			educationCostText.setText(String.valueOf(building.level * 1));
			
	        Button buttonOK = (Button) findViewById(R.id.buttonOK);
	        buttonOK.setOnClickListener(new UpgradeBuildingListener());
	        // Disabled once the level reaches ACTOR_LEVEL_MAXIMUM.
	        buttonOK.setEnabled(building.level < Actor.ACTOR_LEVEL_MAXIMUM);
	        
	        Button buttonCancel = (Button) findViewById(R.id.buttonCancel);
	        buttonCancel.setOnClickListener(new CancelListener());
		}
		catch(Exception ex)
		{
			// Setup errors are only logged, so the dialog may appear only partly filled.
			ex.printStackTrace();
		}
   }
	
	private class CancelListener implements android.view.View.OnClickListener 
    {
		@Override public void onClick(View v) 
		{
			dismiss();
		}
    }
	
	/**
	 * Checks full health, then money, materials and education in that order; each later check runs
	 * only while isUpgradeable is still true, so only the first failure shows a message.
	 */
	private class UpgradeBuildingListener implements android.view.View.OnClickListener 
    {
		@Override public void onClick(View v) 
		{
			try
			{
				boolean isUpgradeable = true;

				if(building.health < building.getMaximumHealth())
				{
					Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.buildingupgradedialog_fullhealth_message_text), _Context.getResources().getString(R.string.siegetower_name)), Toast.LENGTH_SHORT).show();
					isUpgradeable = false;
				}
				
				if(isUpgradeable && building.level * 1000 > GameControl.instance.gameScore.getMoney())
				{
					Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.buildingupgradedialog_money_message_text), _Context.getResources().getString(R.string.siegetower_name), building.level * 1000), Toast.LENGTH_SHORT).show();
					dismiss();
					isUpgradeable = false;
				}
				
				if(isUpgradeable && building.level *100 > GameControl.instance.gameScore.getMaterial())
				{
					Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.buildingupgradedialog_material_message_text), _Context.getResources().getString(R.string.siegetower_name), building.level * 100), Toast.LENGTH_SHORT).show();
					dismiss();
					isUpgradeable = false;
				}
				
				if(isUpgradeable && building.level * 1 > GameControl.instance.gameScore.getEducation())
				{
					Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.buildingupgradedialog_education_message_text), _Context.getResources().getString(R.string.siegetower_name), building.level * 1), Toast.LENGTH_SHORT).show();
					dismiss();
					isUpgradeable = false;
				}
				
				if(isUpgradeable)
				{
					// Captured before incrementLevel so that health can be set to the maximum
					// reported after the level rises.
					boolean maxHealth = false;
					if(building.health == building.getMaximumHealth()) maxHealth = true;
					
					// On false, nothing is charged and the exceed-maximum message names the
					// unchanged level.
					if(building.incrementLevel(1))
					{
						if(maxHealth) building.health = building.getMaximumHealth();
						
						// level is already one higher here, so level - 1 charges the same amounts
						// that were checked: going from 3 to 4 costs 3000 money, 300 materials and
						// 3 education.
						GameControl.instance.gameScore.incrementMoney(-((building.level - 1) * 1000));
						GameControl.instance.gameScore.incrementMaterial(-((building.level - 1) * 100));
						GameControl.instance.gameScore.incrementEducation(-((building.level - 1) * 1));
						
						Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.buildingupgradedialog_upgrade_message_text), _Context.getResources().getString(R.string.siegetower_name), building.level), Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.buildingupgradedialog_upgrade_exceed_max_level_message_text), _Context.getResources().getString(R.string.siegetower_name), building.level), Toast.LENGTH_SHORT).show();
					}
				}
				
				// Reached on every path that does not throw, so each tap on the upgrade button
				// closes the dialog.
				dismiss();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
    }
}
