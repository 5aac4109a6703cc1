/*
 * Shows the upgrade screen for one arrow tower building taken from a game action. The screen lists
 * the money, materials and education cost of the next level, each scaled from the building's
 * current level. onCreate builds the layout and wires the two buttons. The upgrade listener checks
 * the building's health and the shared GameControl.instance.gameScore before it raises the level
 * and deducts the cost. Both listeners close the dialog.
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

public class ArrowTowerDialog extends Dialog {

	private Context _Context = null;
	
	private Building building;
	
	public ArrowTowerDialog(Context context, GameAction action) {
		super(context);
		_Context = context;
		// The building is read from the action's bundle under the key building_actor, and onCreate
		// and both listeners assume it is present.
		building = (Building)action.actionData.getSerializable("building_actor");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		try {
			
			setContentView(R.layout.arrowtowerdialog);
			// The title format takes the tower's name and its current level.
			setTitle(String.format(_Context.getResources().getString(R.string.buildingupgradedialog_title_text), _Context.getResources().getString(R.string.arrowtower_name), building.level));
			
			WindowManager.LayoutParams params = getWindow().getAttributes();
		    params.width = ViewGroup.LayoutParams.FILL_PARENT;
		    
		    getWindow().setAttributes(params); 
		    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
			MenuImage menuImage = new MenuImage();
			
			ImageView imgArrowTower = (ImageView)findViewById(R.id.arrowtower_item_view_image);
		    imgArrowTower.setImageBitmap(menuImage.getBitmap(R.drawable.tower));
		    
		    TextView textView = (TextView)findViewById(R.id.cost_money_text);
		    // Costs are linear in the level, and the upgrade listener checks these same values: at
		    // level 3 this shows 1500 money, 150 materials and 3 education.
		    textView.setText(String.valueOf(building.level * 500));

		    textView = (TextView)findViewById(R.id.cost_materials_text);
		    textView.setText(String.valueOf(building.level * 50));

		    textView = (TextView)findViewById(R.id.cost_education_text);
		    textView.setText(String.valueOf(building.level * 1));

		    Button button = (Button)findViewById(R.id.buttonOK);        
		    button.setOnClickListener(new UpgradeBuildingListener());
		    // Upgrading is offered only while the level is below Actor.ACTOR_LEVEL_MAXIMUM,
		    // although the listener is attached either way.
		    button.setEnabled(building.level < Actor.ACTOR_LEVEL_MAXIMUM);

		    button = (Button)findViewById(R.id.buttonCancel);        
		    button.setOnClickListener(new CancelListener());
		    
		}
	    catch (Exception ex) {
	    	// A failure while building the view is only printed, so the dialog can appear with
	    	// part of its contents unset.
	    	ex.printStackTrace();
	    }
	}

	private class UpgradeBuildingListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			try {
				boolean isUpgradeable = true;
				// A damaged building cannot be upgraded; this case only shows a toast and then
				// falls through to the final dismiss.
				if (building.health < building.getMaximumHealth()) {
					Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.buildingupgradedialog_fullhealth_message_text), _Context.getResources().getString(R.string.arrowtower_name)), Toast.LENGTH_SHORT).show();
		    		isUpgradeable = false;
				}
				// Each later check runs only while isUpgradeable is still true, so the player sees
				// just the first shortfall. A cost equal to the stock passes, because only a
				// strictly larger cost refuses.
				if (isUpgradeable && (building.level * 500) > GameControl.instance.gameScore.getMoney()) {
					Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.buildingupgradedialog_money_message_text), _Context.getResources().getString(R.string.arrowtower_name), (building.level * 500)), Toast.LENGTH_SHORT).show();
		    		dismiss();
		    		isUpgradeable = false;
				}
				if (isUpgradeable && (building.level * 50) > GameControl.instance.gameScore.getMaterial()) {
					Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.buildingupgradedialog_material_message_text), _Context.getResources().getString(R.string.arrowtower_name), (building.level * 50)), Toast.LENGTH_SHORT).show();
		    		dismiss();
		    		isUpgradeable = false;
				}
				if (isUpgradeable && (building.level * 1) > GameControl.instance.gameScore.getEducation()) {
					Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.buildingupgradedialog_education_message_text), _Context.getResources().getString(R.string.arrowtower_name), (building.level * 1)), Toast.LENGTH_SHORT).show();
		    		dismiss();
		    		isUpgradeable = false;
				}
				if (isUpgradeable) {
					boolean maxHealth = false;
					// Because of the full-health check above, this flag is true here, so the
					// health is set again from getMaximumHealth() once the level has changed.
					if (building.health == building.getMaximumHealth())
						maxHealth = true;
					if (building.incrementLevel(1)) {
						if (maxHealth)
							building.health = building.getMaximumHealth();
						// After a one-step rise, level - 1 is the old level, so the charge matches
						// the cost that was shown: going from 2 to 3 takes 1000 money, 100
						// materials and 2 education.
						GameControl.instance.gameScore.incrementMoney(-((building.level - 1) * 500));
						GameControl.instance.gameScore.incrementMaterial(-((building.level - 1) * 50));
						GameControl.instance.gameScore.incrementEducation(-((building.level - 1) * 1));
						Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.buildingupgradedialog_upgrade_message_text), _Context.getResources().getString(R.string.arrowtower_name), building.level), Toast.LENGTH_SHORT).show();
					}
					else
						Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.buildingupgradedialog_upgrade_exceed_max_level_message_text), _Context.getResources().getString(R.string.arrowtower_name), building.level), Toast.LENGTH_SHORT).show();
				}
				// Every outcome that does not throw ends here, including the refused and
				// maximum-level cases.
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
			dismiss();
		}
		
	}

}
