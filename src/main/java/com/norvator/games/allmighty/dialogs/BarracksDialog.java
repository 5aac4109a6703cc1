/*
 * Shows a barracks screen that does two jobs: upgrading the barracks and recruiting warriors from
 * it. onCreate fills a shared building layout with the upgrade cost, preview images of an infantry
 * unit and a heavy man drawn by WarriorGenerator, and the recruit costs, all scaled from the
 * building's level. The upgrade listener runs the same checks and charges as the arrow tower
 * dialog but with a lower material rate. One AddActorListener serves both recruit tiles and picks
 * the unit by the clicked view's id. Each path that pays spends from
 * GameControl.instance.gameScore, and every click closes the dialog.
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
import com.norvator.games.allmighty.models.warriors.HeavyMan;
import com.norvator.games.allmighty.models.warriors.Infrantry;

public class BarracksDialog extends Dialog {

	private Context _Context = null;
	
	private Building building;
	
	public BarracksDialog(Context context, GameAction action) {
		super(context);
		_Context = context;
		// The building is read from the action bundle under building_actor, and every later method
		// assumes it is set.
		building = (Building)action.actionData.getSerializable("building_actor");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		try {
			
			setContentView(R.layout.buildingdialog);
			setTitle(String.format(_Context.getResources().getString(R.string.buildingupgradedialog_title_text), _Context.getResources().getString(R.string.barracks_name), building.level));
			
			WindowManager.LayoutParams params = getWindow().getAttributes();
		    params.width = ViewGroup.LayoutParams.FILL_PARENT;
		    // The dialog fills the width and wraps its height to the content.
		    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		    
		    getWindow().setAttributes(params); 
		    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
			MenuImage menuImage = new MenuImage();
			
			ImageView imgBarracks= (ImageView)findViewById(R.id.building_image);
			imgBarracks.setImageBitmap(menuImage.getBitmap(R.drawable.barrack));

			WarriorGenerator generator = new WarriorGenerator();
			Infrantry unit = new Infrantry();
	    	generator.items = unit.createItems();
			// The generator keeps this Humanoid skeleton for both previews; only its items are
			// swapped between units.
			generator.skeleton = new Humanoid();

			BitmapCreator bitmapCreator = new BitmapCreator();
			ImageView imgInfantry= (ImageView)findViewById(R.id.building_add_actor_image);
			// getFrame with index 0 takes the first frame of the generated bitmap to use as a
			// still preview.
			imgInfantry.setImageBitmap(bitmapCreator.getFrame(generator.getBitmap(), 0));

			HeavyMan heavyMan = new HeavyMan();
			// Replacing the items on the same generator makes the next getBitmap draw a heavy man
			// instead.
			generator.items = heavyMan.createItems();
			ImageView imgHeavyMan= (ImageView)findViewById(R.id.building_add_actor_image2);
			imgHeavyMan.setImageBitmap(bitmapCreator.getFrame(generator.getBitmap(), 0));

			TextView textView = (TextView)findViewById(R.id.cost_money_text);
		    // Each level of the upgrade costs 500 money, 10 materials and 1 education, so at level
		    // 2 the screen shows 1000, 20 and 2.
		    textView.setText(String.valueOf(building.level * 500));

		    textView = (TextView)findViewById(R.id.cost_materials_text);
		    textView.setText(String.valueOf(building.level * 10));

		    textView = (TextView)findViewById(R.id.cost_education_text);
		    textView.setText(String.valueOf(building.level * 1));

		    textView = (TextView)findViewById(R.id.actor_cost_money_text);
		    // Recruit costs also scale with the barracks level: infantry costs 50 money and 5
		    // materials per level, and a heavy man costs 100 and 10. A level 3 barracks therefore
		    // asks 150 and 15, and 300 and 30.
		    textView.setText(String.valueOf(building.level * 50));

		    textView = (TextView)findViewById(R.id.actor_cost_materials_text);
		    textView.setText(String.valueOf(building.level * 5));

		    textView = (TextView)findViewById(R.id.actor_cost_money_text2);
		    textView.setText(String.valueOf(building.level * 100));

		    textView = (TextView)findViewById(R.id.actor_cost_materials_text2);
		    textView.setText(String.valueOf(building.level * 10));

		    textView = (TextView)findViewById(R.id.building_description);
		    textView.setText(R.string.barracks_upgrade_description);

		    textView = (TextView)findViewById(R.id.building_add_actor_title);
		    textView.setText(R.string.barracks_dialog_add_infantry_title_text);

		    textView = (TextView)findViewById(R.id.building_add_actor_description);
		    textView.setText(R.string.barracks_dialog_add_infantry_description_text);

		    textView = (TextView)findViewById(R.id.building_add_actor_title2);
		    textView.setText(R.string.barracks_dialog_add_heavyman_title_text);

		    textView = (TextView)findViewById(R.id.building_add_actor_description2);
		    textView.setText(R.string.barracks_dialog_add_heavyman_description_text);
		    
		    Button button = (Button)findViewById(R.id.buttonOK);        
		    button.setOnClickListener(new UpgradeBuildingListener());
		    // The upgrade button is disabled once the level reaches Actor.ACTOR_LEVEL_MAXIMUM.
		    button.setEnabled(building.level < Actor.ACTOR_LEVEL_MAXIMUM);

		    button = (Button)findViewById(R.id.buttonCancel);        
		    button.setOnClickListener(new CancelListener());
		    
		    LinearLayout frameItem = (LinearLayout)findViewById(R.id.building_add_actor);
		    // Both tiles use the same listener class, which tells them apart by the clicked view's
		    // id.
		    frameItem.setOnClickListener(new AddActorListener());

		    frameItem = (LinearLayout)findViewById(R.id.building_add_actor2);
		    frameItem.setOnClickListener(new AddActorListener());
		    // The heavy man tile is hidden below level 3, so it can only be clicked from level 3
		    // on.
		    if (building.level < 3)
		    	frameItem.setVisibility(View.GONE);
		    
		}
	    catch (Exception ex) {
	    	// Errors here are only printed, so views after the failing step keep their layout
	    	// defaults and may have no listener.
	    	ex.printStackTrace();
	    }
	}

	private class AddActorListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			try {
				boolean addActor = true;
				
				// An id that matches neither tile falls through the switch, and the click only
				// dismisses the dialog.
				switch (v.getId()) {
					case R.id.building_add_actor:
						// Money is checked first, and materials only if the money sufficed, so at
						// most one toast appears. Equal amounts pass.
						if (building.level * 50 > GameControl.instance.gameScore.getMoney()) {
							Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.barracks_dialog_add_infantry_money_message), (building.level * 50)), Toast.LENGTH_SHORT).show();
							addActor = false;
						}
						if (addActor && building.level * 5 > GameControl.instance.gameScore.getMaterial()) {
							Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.barracks_dialog_add_infantry_material_message), (building.level * 5)), Toast.LENGTH_SHORT).show();
							addActor = false;
						}
						if (addActor) {
							// The charge uses the current level, for example 100 money and 10
							// materials at level 2, and only then does the building create the
							// infantry actor.
							GameControl.instance.gameScore.incrementMaterial(-(building.level * 5));
							GameControl.instance.gameScore.incrementMoney(-(building.level * 50));
							building.createActor(Actor.ACTOR_TYPE_INFANTRY);
						}
						break;
					case R.id.building_add_actor2:
						// A heavy man costs twice the infantry's money and materials per level,
						// and the checks run in the same order.
						if (building.level * 100 > GameControl.instance.gameScore.getMoney()) {
							Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.barracks_dialog_add_heavyman_money_message), (building.level * 100)), Toast.LENGTH_SHORT).show();
							addActor = false;
						}
						if (addActor && building.level * 10 > GameControl.instance.gameScore.getMaterial()) {
							Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.barracks_dialog_add_heavyman_material_message), (building.level * 10)), Toast.LENGTH_SHORT).show();
							addActor = false;
						}
						if (addActor) {
							GameControl.instance.gameScore.incrementMaterial(-(building.level * 10));
							GameControl.instance.gameScore.incrementMoney(-(building.level * 100));
							building.createActor(Actor.ACTOR_TYPE_HEAVYMAN);
						}
						break;
				}
				
				// The dialog closes after any tile click, whether or not a unit was recruited.
				dismiss();
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
	}

	private class UpgradeBuildingListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			try {
				boolean isUpgradeable = true;
				// Health must be full before an upgrade; a refusal shows a toast, and the dialog
				// still closes at the end.
				if (building.health < building.getMaximumHealth()) {
					Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.buildingupgradedialog_fullhealth_message_text), _Context.getResources().getString(R.string.barracks_name)), Toast.LENGTH_SHORT).show();
		    		isUpgradeable = false;
				}
				if (isUpgradeable && (building.level * 500) > GameControl.instance.gameScore.getMoney()) {
					Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.buildingupgradedialog_money_message_text), _Context.getResources().getString(R.string.barracks_name), (building.level * 500)), Toast.LENGTH_SHORT).show();
		    		dismiss();
		    		isUpgradeable = false;
				}
				// The barracks charges 10 materials per level for an upgrade, against 50 for the
				// arrow tower.
				if (isUpgradeable && (building.level * 10) > GameControl.instance.gameScore.getMaterial()) {
					Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.buildingupgradedialog_material_message_text), _Context.getResources().getString(R.string.barracks_name), (building.level * 10)), Toast.LENGTH_SHORT).show();
		    		dismiss();
		    		isUpgradeable = false;
				}
				if (isUpgradeable && (building.level * 1) > GameControl.instance.gameScore.getEducation()) {
					Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.buildingupgradedialog_education_message_text), _Context.getResources().getString(R.string.barracks_name), (building.level * 1)), Toast.LENGTH_SHORT).show();
		    		dismiss();
		    		isUpgradeable = false;
				}
				if (isUpgradeable) {
					boolean maxHealth = false;
					if (building.health == building.getMaximumHealth())
						maxHealth = true;
					// If incrementLevel returns false, the maximum-level toast is shown and
					// nothing is charged.
					if (building.incrementLevel(1)) {
						if (maxHealth)
							building.health = building.getMaximumHealth();
						// After a one-step rise, level - 1 gives the old level, so going from 2 to
						// 3 deducts 1000 money, 20 materials and 2 education.
						GameControl.instance.gameScore.incrementMoney(-((building.level - 1) * 500));
						GameControl.instance.gameScore.incrementMaterial(-((building.level - 1) * 10));
						GameControl.instance.gameScore.incrementEducation(-((building.level - 1) * 1));
						Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.buildingupgradedialog_upgrade_message_text), _Context.getResources().getString(R.string.barracks_name), building.level), Toast.LENGTH_SHORT).show();
					}
					else
						Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.buildingupgradedialog_upgrade_exceed_max_level_message_text), _Context.getResources().getString(R.string.barracks_name), building.level), Toast.LENGTH_SHORT).show();
				}
				dismiss();
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
	}

	private class CancelListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Cancel closes the dialog without changing the building or the score.
			dismiss();
		}
		
	}

}
