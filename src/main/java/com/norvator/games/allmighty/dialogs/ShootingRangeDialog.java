/*
 * Shows an upgrade dialog for a shooting range building taken from a GameAction, with upgrade and
 * archer costs that grow linearly with the building level. onCreate fills the layout and wires
 * three click handlers. The upgrade handler and the add-archer handler check the shared
 * GameControl.instance.gameScore against those same level-based costs, deduct them only when every
 * check passes, and then dismiss the dialog. Both handlers change the shared building object in
 * place.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvator.games.allmighty.R;
import com.norvator.games.allmighty.bitmapgenerators.MenuImage;
import com.norvator.games.allmighty.bitmapgenerators.WarriorGenerator;
import com.norvator.games.allmighty.control.BitmapCreator;
import com.norvator.games.allmighty.control.GameAction;
import com.norvator.games.allmighty.control.GameControl;
import com.norvator.games.allmighty.models.Actor;
import com.norvator.games.allmighty.models.buildings.Building;
import com.norvator.games.allmighty.models.skeletons.Humanoid;
import com.norvator.games.allmighty.models.warriors.Archer;

public class ShootingRangeDialog extends Dialog 
{
	/**
	 * Kept so the inner listeners can resolve string resources and show Toasts.
	 */
	private Context _Context = null;
	
	/**
	 * The building being upgraded; it is read from the action bundle once and changed directly by
	 * the listeners, so changes land on the object stored in that bundle.
	 */
	private Building building;
	
	public ShootingRangeDialog(Context context, GameAction action)
	{
		super(context);
		
		_Context = context;	
		
		// Expects a Serializable under the key building_actor; if it is absent, building stays
		// null and its first use in onCreate throws inside the try, which only logs the error.
		building = (Building) action.actionData.getSerializable("building_actor");
	}   
	
	@Override  
	public void onCreate(Bundle savedInstanceState) 
	{  
		super.onCreate(savedInstanceState);
		
		try
		{
			setContentView(R.layout.shootingrangedialog);
			
			// The title formats the building name with the current level, so it shows the level as
			// it was when the dialog opened.
			setTitle(String.format(_Context.getResources().getString(R.string.buildingupgradedialog_title_text), 
					_Context.getResources().getString(R.string.shootingrange_name), 
					building.level));
			
			// Widens the dialog to the screen width while its height follows the content;
			// getAttributes returns WindowManager.LayoutParams, so casting back is valid.
			ViewGroup.LayoutParams params = getWindow().getAttributes();
		    params.width = ViewGroup.LayoutParams.FILL_PARENT;
		    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		    getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
		    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    		
		    MenuImage menuImage = new MenuImage();
			ImageView image = (ImageView) findViewById(R.id.shootingrange_item_view_image);
			image.setImageBitmap(menuImage.getBitmap(R.drawable.shooting_range));
			
			// Builds the archer preview from an Archer's items on a humanoid skeleton and shows
			// only frame 0 of the generated bitmap.
			WarriorGenerator generator = new WarriorGenerator();
		    Archer unit = new Archer();			
			generator.items = unit.createItems();
			generator.skeleton = new Humanoid();
			BitmapCreator bitmapCreator = new BitmapCreator();
			ImageView archer = (ImageView) findViewById(R.id.shootingrange_add_worker_item_view_image);
			archer.setImageBitmap(bitmapCreator.getFrame(generator.getBitmap(), 0));
			
			// The displayed costs must match the checks in the listeners: at level 2 the upgrade
			// shows 1600 money, 200 materials and 4 education, and an archer shows 150 money and
			// 10 materials.
			TextView moneyCostText = (TextView) findViewById(R.id.cost_money_text);
			moneyCostText.setText(String.valueOf(building.level * 800));
			
			TextView materialsCostText = (TextView) findViewById(R.id.cost_materials_text);
			materialsCostText.setText(String.valueOf(building.level * 100));
			
			TextView educationCostText = (TextView) findViewById(R.id.cost_education_text);
			educationCostText.setText(String.valueOf(building.level * 2));
			
			TextView actorMoneyCostText = (TextView) findViewById(R.id.actor_cost_money_text);
			actorMoneyCostText.setText(String.valueOf(building.level * 75));
			
			TextView actorMaterialsCostText = (TextView) findViewById(R.id.actor_cost_materials_text);
			actorMaterialsCostText.setText(String.valueOf(building.level * 5));
			
	        Button buttonOK = (Button) findViewById(R.id.buttonOK);
	        buttonOK.setOnClickListener(new UpgradeBuildingListener());
	        // The upgrade button is enabled only below ACTOR_LEVEL_MAXIMUM; the result of
	        // incrementLevel is still checked in the listener.
	        buttonOK.setEnabled(building.level < Actor.ACTOR_LEVEL_MAXIMUM);
	        
	        Button buttonCancel = (Button) findViewById(R.id.buttonCancel);
	        buttonCancel.setOnClickListener(new CancelListener());
	        
	        // Archer purchase is triggered by tapping the whole archer row rather than a button.
	        LinearLayout linearLayout = (LinearLayout)findViewById(R.id.shootingrange_add_worker_row);
	        linearLayout.setOnClickListener(new AddActorListener());
		}
		catch(Exception ex)
		{
			// Any failure while building the UI is only logged, so the dialog stays open with
			// whatever was set up before the error.
			ex.printStackTrace();
		}
   }
	
	/**
	 * Buys one archer for level*75 money and level*5 materials, checking each resource in turn.
	 */
	private class AddActorListener implements android.view.View.OnClickListener 
    {				
		@Override public void onClick(View v) 
		{
			try								
			{
				boolean addActor = true;

				if(building.level * 75 > GameControl.instance.gameScore.getMoney())
				{
					Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.shootingrange_dialog_add_archer_money_message), (building.level * 75)), Toast.LENGTH_SHORT).show();
					addActor = false;
				}				
				
				// Each later check runs only while addActor is still true, so a player who lacks
				// money sees only the money message.
				if(addActor &&  
						building.level * 5 > GameControl.instance.gameScore.getMaterial())
				{
					Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.shootingrange_dialog_add_archer_material_message), (building.level * 5)), Toast.LENGTH_SHORT).show();
					addActor = false;
				}			
				
				if(addActor &&
						building.level * 0 > GameControl.instance.gameScore.getMaterial())
				{
					Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.shootingrange_dialog_add_archer_education_message), (building.level * 0)), Toast.LENGTH_SHORT).show();
					addActor = false;
				}	
				
				// Resources are deducted before createActor runs; if createActor throws, the
				// deduction has already happened and the catch only logs.
				if(addActor)
				{
					GameControl.instance.gameScore.incrementMaterial(-(building.level * 5));
					GameControl.instance.gameScore.incrementMoney(-(building.level * 75));				
				
					building.createActor(Actor.ACTOR_TYPE_ARCHER);
				}
				
				// The dialog closes after any tap on the row, whether or not an archer was bought.
				dismiss();				
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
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
	 * Raises the building by one level, requiring full health and enough money, materials and
	 * education at the current level's costs.
	 */
	private class UpgradeBuildingListener implements android.view.View.OnClickListener 
    {
		@Override public void onClick(View v) 
		{
			try
			{
				boolean isUpgradeable = true;

				// A damaged building cannot be upgraded; this branch does not dismiss the dialog
				// itself, but the dismiss at the end closes it.
				if(building.health < building.getMaximumHealth())
				{
					Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.buildingupgradedialog_fullhealth_message_text), _Context.getResources().getString(R.string.shootingrange_name)), Toast.LENGTH_SHORT).show();
					isUpgradeable = false;
				}
				
				if(isUpgradeable && building.level * 800 > GameControl.instance.gameScore.getMoney())
				{
					Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.buildingupgradedialog_money_message_text), _Context.getResources().getString(R.string.shootingrange_name), building.level * 800), Toast.LENGTH_SHORT).show();
					dismiss();
					isUpgradeable = false;
				}
				
				if(isUpgradeable && building.level * 100 > GameControl.instance.gameScore.getMaterial())
				{
					Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.buildingupgradedialog_material_message_text), _Context.getResources().getString(R.string.shootingrange_name), building.level * 100), Toast.LENGTH_SHORT).show();
					dismiss();
					isUpgradeable = false;
				}
				
				if(isUpgradeable && building.level * 2 > GameControl.instance.gameScore.getEducation())
				{
					Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.buildingupgradedialog_education_message_text), _Context.getResources().getString(R.string.shootingrange_name), building.level * 2), Toast.LENGTH_SHORT).show();
					dismiss();
					isUpgradeable = false;
				}
				
				if(isUpgradeable)
				{
					// Health is recorded before the level changes so that, after a successful
					// incrementLevel, it can be set to whatever getMaximumHealth returns at the
					// new level.
					boolean maxHealth = false;
					if(building.health == building.getMaximumHealth()) maxHealth = true;
					
					// When incrementLevel returns false, nothing is charged and the exceed-maximum
					// message is shown instead.
					if(building.incrementLevel(1))
					{
						if(maxHealth) building.health = building.getMaximumHealth();
						
						// level has already been incremented, so level - 1 gives back the
						// pre-upgrade level that the checks used: going from 3 to 4 charges 3*800
						// = 2400 money, 300 materials and 6 education.
						GameControl.instance.gameScore.incrementMoney(-((building.level - 1) * 800));
						GameControl.instance.gameScore.incrementMaterial(-((building.level - 1) * 100));
						GameControl.instance.gameScore.incrementEducation(-((building.level - 1) * 2));
						
						Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.buildingupgradedialog_upgrade_message_text), _Context.getResources().getString(R.string.shootingrange_name), building.level), Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.buildingupgradedialog_upgrade_exceed_max_level_message_text), _Context.getResources().getString(R.string.shootingrange_name), building.level), Toast.LENGTH_SHORT).show();
					}
				}
				
				// Reached on every path that does not throw, so each click closes the dialog.
				dismiss();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
    }
}
