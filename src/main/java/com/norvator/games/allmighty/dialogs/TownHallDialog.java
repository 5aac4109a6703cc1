/*
 * Builds the town hall panel from the building carried in a GameAction. It shows the upgrade costs
 * and the cost of adding a worker, all scaled by the building's current level, and wires three
 * buttons: add worker, upgrade and cancel. Adding a worker spends level × 25 money from
 * GameControl's shared score and asks the building to create a farmer. Upgrading checks full
 * health, money, materials and education in that order, stops at the first shortfall with a toast,
 * and otherwise raises the level and deducts the costs. The cost formulas appear both in onCreate
 * and in the listeners, so the shown and charged amounts only stay equal if both are changed
 * together.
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
import com.norvator.games.allmighty.models.workers.Farmer;

public class TownHallDialog extends Dialog
{
	/**
	 * Kept so the inner listeners can look up strings and show toasts.
	 */
	private Context _Context = null;
	private Building building = null;
	
	public TownHallDialog(Context context, GameAction gameAction)
	{
		super(context);
		
		_Context = context;
		// Every cost shown and charged in this dialog is derived from this building's level.
		building = (Building)gameAction.actionData.getSerializable("building_actor");
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		try
		{	
			setContentView(R.layout.buildingdialog);
			
			// The title format receives the town hall name and the current level.
			setTitle(String.format(_Context.getResources().getString(R.string.buildingupgradedialog_title_text), 
						_Context.getResources().getString(R.string.townhall_name),
						building.level));
			
			ViewGroup.LayoutParams params = getWindow().getAttributes();
			params.width = ViewGroup.LayoutParams.FILL_PARENT;
			getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // turn on full screen
			
			MenuImage menuImage = new MenuImage();
			
			ImageView image = (ImageView)findViewById(R.id.building_image);
			image.setImageBitmap(menuImage.getBitmap(R.drawable.town_hall));
			
			TextView costMoneyText = (TextView)findViewById(R.id.cost_money_text);
			// Example: at level 3 the shown upgrade costs are 3000 money, 300 materials and 15
			// education.
			costMoneyText.setText(String.valueOf(building.level * 1000));
			
			TextView costMaterialsText = (TextView)findViewById(R.id.cost_materials_text);
			costMaterialsText.setText(String.valueOf(building.level * 100));
			
			TextView costEducationText = (TextView)findViewById(R.id.cost_education_text);
			costEducationText.setText(String.valueOf(building.level * 5));
			
			TextView actorCostMoneyText = (TextView)findViewById(R.id.actor_cost_money_text);
			// This worker cost of level × 25 must match the amount checked and spent in
			// AddActorListener.
			actorCostMoneyText.setText(String.valueOf(building.level * 25));
			
			TextView actorCostMaterialsText = (TextView)findViewById(R.id.actor_cost_materials_text);
			actorCostMaterialsText.setText(String.valueOf(building.level * 0));
			
			TextView description = (TextView)findViewById(R.id.building_description);
			description.setText(R.string.townhall_upgrade_description);
			
			TextView buyMoneyScoreText = (TextView)findViewById(R.id.buy_money_score_text);
			buyMoneyScoreText.setText(String.valueOf(building.level * 10));
			
			TextView buyMaterialScoreText = (TextView)findViewById(R.id.buy_material_score_text);
			buyMaterialScoreText.setText(String.valueOf(building.level * 2));
			
			TextView addActorTitle = (TextView)findViewById(R.id.building_add_actor_title);
			addActorTitle.setText(R.string.add_worker_title_text);

			TextView addActorDescription = (TextView)findViewById(R.id.building_add_actor_description);
			addActorDescription.setText(R.string.add_worker_description_text);
			
			Button buttonOK = (Button) findViewById(R.id.buttonOK);
			buttonOK.setOnClickListener(new UpgradeBuildingListener());
			// The button is disabled once the level reaches Actor.ACTOR_LEVEL_MAXIMUM; the
			// listener still checks the result of incrementLevel.
			buttonOK.setEnabled(building.level < Actor.ACTOR_LEVEL_MAXIMUM);
			
			Button buttonCancel = (Button) findViewById(R.id.buttonCancel);
			buttonCancel.setOnClickListener(new CancelListener());
			
			// The worker preview draws a humanoid skeleton wearing farmer items and shows frame 0
			// of the generated bitmap.
			WarriorGenerator warriorGenerator = new WarriorGenerator();
			
			warriorGenerator.items = new Farmer().createItems();
			warriorGenerator.skeleton = new Humanoid();
			
			BitmapCreator bitmapCreator = new BitmapCreator();
			ImageView addActorImage = (ImageView)findViewById(R.id.building_add_actor_image);
			addActorImage.setImageBitmap(bitmapCreator.getFrame(warriorGenerator.getBitmap(), 0));
			
			LinearLayout addActorLayout = (LinearLayout)findViewById(R.id.building_add_actor);
			addActorLayout.setOnClickListener(new AddActorListener());
			
			// remove second worker
			LinearLayout addSecondWorkerLayout = (LinearLayout)findViewById(R.id.building_add_actor2);
			// GONE also removes the row's space from the layout, which INVISIBLE would not.
			addSecondWorkerLayout.setVisibility(View.GONE);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	private class AddActorListener implements android.view.View.OnClickListener
	{
		public void onClick(View v)
		{
			try
			{
				// Money equal to the cost is enough, because only a strictly greater cost shows
				// the shortfall toast; at level 2 the cost is 50, and 50 money passes.
				if(building.level * 25 > GameControl.instance.gameScore.getMoney())
					Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.farm_dialog_add_farmer_money_message), building.level * 25), Toast.LENGTH_SHORT).show();
				else
				{
					GameControl.instance.gameScore.incrementMoney(-(building.level * 25));
					building.createActor(Actor.ACTOR_TYPE_FARMER);
				}
				
				// The dialog closes whether or not the worker was bought.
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
		public void onClick(View v)
		{
			dismiss();
		}
	}

	private class UpgradeBuildingListener implements android.view.View.OnClickListener
	{
		public void onClick(View v)
		{
			try
			{
				boolean isUpgradeable = true;
				
				// A damaged building cannot be upgraded; this check runs first, so a damaged
				// building gets no resource messages.
				if(building.health < building.getMaximumHealth())
				{
			        Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.buildingupgradedialog_fullhealth_message_text), 
			        		_Context.getResources().getString(R.string.townhall_name)), 
			        		Toast.LENGTH_SHORT).show();
			        
			        isUpgradeable = false;
				}
				
				if(isUpgradeable)
				{
					// Each later check runs only while isUpgradeable is still true, so at most one
					// shortfall toast appears.
					if((building.level * 1000) > GameControl.instance.gameScore.getMoney() )
					{
				        Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.buildingupgradedialog_money_message_text), 
				        		_Context.getResources().getString(R.string.townhall_name),
				        		building.level * 1000), 
				        		Toast.LENGTH_SHORT).show();
				        dismiss();
				        
				        isUpgradeable = false;
					}
				}
				
				if(isUpgradeable)
				{
					if((building.level * 100) > GameControl.instance.gameScore.getMaterial() )
					{
				        Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.buildingupgradedialog_material_message_text), 
				        		_Context.getResources().getString(R.string.townhall_name),
				        		building.level * 100), 
				        		Toast.LENGTH_SHORT).show();
				        dismiss();
				        
				        isUpgradeable = false;
					}
				}
				
				if(isUpgradeable)
				{
					if((building.level * 5) > GameControl.instance.gameScore.getEducation() )
					{
				        Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.buildingupgradedialog_education_message_text), 
				        		_Context.getResources().getString(R.string.townhall_name),
				        		building.level * 5), 
				        		Toast.LENGTH_SHORT).show();
				        dismiss();
				        
				        isUpgradeable = false;
					}
				}
				
				if(isUpgradeable)
				{
					// This is recorded before incrementLevel, so it compares against the maximum
					// at the old level.
					boolean isFullHealth = false;
					
					if(building.health == building.getMaximumHealth())
						isFullHealth = true;
					
					// When incrementLevel refuses, for example at the maximum level, no resources
					// are deducted.
					if(building.incrementLevel(1))
					{
						// keep the building at full health
						if(isFullHealth)
							building.health = building.getMaximumHealth();
						
						// After the increment the level is one higher, so level-1 is the level
						// before the upgrade: going from 3 to 4 deducts 3000 money, 300 materials
						// and 15 education, the same amounts checked above.
						GameControl.instance.gameScore.incrementMoney(-((building.level-1) * 1000));
						GameControl.instance.gameScore.incrementMaterial(-((building.level-1) * 100));
						GameControl.instance.gameScore.incrementEducation(-((building.level-1) * 5));
						
				        Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.buildingupgradedialog_upgrade_message_text), 
				        		_Context.getResources().getString(R.string.townhall_name),
				        		building.level), 
				        		Toast.LENGTH_SHORT).show();
					}
					else
				        Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.buildingupgradedialog_upgrade_exceed_max_level_message_text), 
				        		_Context.getResources().getString(R.string.townhall_name),
				        		building.level), 
				        		Toast.LENGTH_SHORT).show();
				}
				
				// This dismiss covers every path, including the shortfall paths that have already
				// dismissed.
				dismiss();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}
}
