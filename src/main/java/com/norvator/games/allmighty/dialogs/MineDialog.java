/*
 * Shows the upgrade screen for a mine building and, when confirmed, raises the building's level
 * and charges the game score. The constructor takes the building from the action's data bundle
 * under the key "building_actor". onCreate fills the shared building layout with costs scaled by
 * the current level. UpgradeBuildingListener then checks full health and each resource in turn
 * against GameControl.instance.gameScore, calls incrementLevel, and deducts the same level-scaled
 * amounts.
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
import com.norvator.games.allmighty.control.GameAction;
import com.norvator.games.allmighty.control.GameControl;
import com.norvator.games.allmighty.models.Actor;
import com.norvator.games.allmighty.models.buildings.Building;

public class MineDialog extends Dialog {
	/**
	 * Read by both listeners through MineDialog.this to load string resources and show toasts.
	 */
	private Context _Context = null;
	/**
	 * The building being upgraded; every cost and check reads its level, and the upgrade listener
	 * changes this object in place.
	 */
	private Building building = null;
	
	public MineDialog(Context context, GameAction gameAction) {
		super(context);
		this._Context = context;
		// If the key is absent this yields null, and the first read of building.level in onCreate
		// then throws inside its try.
		this.building = (Building) gameAction.actionData.getSerializable("building_actor");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception from here on is printed and swallowed, so a missing view id stops setup
		// partway and leaves later views unset.
		try {
			setContentView(R.layout.buildingdialog);
			setTitle(String.format(this._Context.getResources().getString(R.string.buildingupgradedialog_title_text), this._Context.getResources().getString(R.string.mine_name) , building.level));

			// The dialog spans the full screen width and its height follows the content; the
			// changed attributes only apply once they are passed back through setAttributes.
			ViewGroup.LayoutParams params = getWindow().getAttributes();
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);

			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	
			MenuImage menuImage = new MenuImage();
			
			ImageView image = (ImageView)findViewById(R.id.building_image);
			image.setImageBitmap(menuImage.getBitmap(R.drawable.mine));

			TextView moneyCostText = (TextView)findViewById(R.id.cost_money_text);
			// Costs grow linearly with the current level: a level-3 mine shows 3000 money, 300
			// materials and 6 education, the same amounts the listener checks and later deducts.
			moneyCostText.setText(String.valueOf(building.level * 1000));

			TextView materialsCostText = (TextView)findViewById(R.id.cost_materials_text);
			materialsCostText.setText(String.valueOf(building.level * 100));

			TextView educationCostText = (TextView)findViewById(R.id.cost_education_text);
			educationCostText.setText(String.valueOf(building.level * 2));
			
			TextView buildingDescription = (TextView)findViewById(R.id.building_description);	
			buildingDescription.setText(R.string.mine_upgrade_description);

			TextView buyMoneyScoreText = (TextView)findViewById(R.id.buy_money_score_text);
			// Score effects also scale with level; at level 2 these fields read 100 and -10.
			buyMoneyScoreText.setText(String.valueOf(building.level * 50));

			TextView buyHealthScoreText = (TextView)findViewById(R.id.buy_health_score_text);
			buyHealthScoreText.setText(String.valueOf(building.level * -5));

			Button buttonOK = (Button)findViewById(R.id.buttonOK);
			buttonOK.setOnClickListener(new UpgradeBuildingListener());
			// The button can only be used below the actor level cap; the listener still handles a
			// false return from incrementLevel.
			buttonOK.setEnabled(building.level < Actor.ACTOR_LEVEL_MAXIMUM);

			Button buttonCancel = (Button)findViewById(R.id.buttonCancel);
			buttonCancel.setOnClickListener(new CancelListener());
			
			// The shared layout has rows for adding actors that this dialog does not use, so both
			// are removed from the layout.
			LinearLayout addActorLayout = (LinearLayout)findViewById(R.id.building_add_actor);
			addActorLayout.setVisibility(View.GONE);

			LinearLayout addActorLayout2 = (LinearLayout)findViewById(R.id.building_add_actor2);
			addActorLayout2.setVisibility(View.GONE);
			
		} catch (Exception ex) {ex.printStackTrace();}
	}

    private class CancelListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			dismiss();
		}
    }
	
    /**
     * Runs the checks in a fixed order (health, money, materials, education) and skips the rest
     * once one fails, so each click shows at most one failure toast.
     */
    private class UpgradeBuildingListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			try {
			
				boolean canExecuteUpgrade = true;
				
				// A damaged building cannot be upgraded; unlike the resource checks, this branch
				// does not dismiss here and instead reaches the dismiss at the end.
				if (MineDialog.this.building.health < MineDialog.this.building.getMaximumHealth()) {
					Toast.makeText(MineDialog.this._Context, String.format(MineDialog.this._Context.getResources().getString(R.string.buildingupgradedialog_fullhealth_message_text), MineDialog.this._Context.getResources().getString(R.string.mine_name)), Toast.LENGTH_SHORT).show();
					canExecuteUpgrade = false;
				} 
				
				// The check fails only when the cost exceeds what the player holds; an exact match
				// passes, e.g. level 3 with exactly 3000 money.
				if (canExecuteUpgrade && MineDialog.this.building.level * 1000 > GameControl.instance.gameScore.getMoney()) {
					Toast.makeText(MineDialog.this._Context, String.format(MineDialog.this._Context.getResources().getString(R.string.buildingupgradedialog_money_message_text), MineDialog.this._Context.getResources().getString(R.string.mine_name), MineDialog.this.building.level * 1000), Toast.LENGTH_SHORT).show();
					MineDialog.this.dismiss();
					canExecuteUpgrade = false;
				}
				
				if (canExecuteUpgrade && MineDialog.this.building.level * 100 > GameControl.instance.gameScore.getMaterial()) {
					Toast.makeText(MineDialog.this._Context, String.format(MineDialog.this._Context.getResources().getString(R.string.buildingupgradedialog_material_message_text), MineDialog.this._Context.getResources().getString(R.string.mine_name), MineDialog.this.building .level * 100), Toast.LENGTH_SHORT).show();
					MineDialog.this.dismiss();
					canExecuteUpgrade = false;
				}
				
				
				if (canExecuteUpgrade && MineDialog.this.building.level * 2 > GameControl.instance.gameScore.getEducation()) {
					Toast.makeText(MineDialog.this._Context, String.format(MineDialog.this._Context.getResources().getString(R.string.buildingupgradedialog_education_message_text), MineDialog.this._Context.getResources().getString(R.string.mine_name), MineDialog.this.building .level * 2), Toast.LENGTH_SHORT).show();
					MineDialog.this.dismiss();
					canExecuteUpgrade = false;
				}

				
				if (canExecuteUpgrade) {

					// Captured before the level changes, so health can then be set to the maximum
					// as read after the increment.
					boolean isMaxHealth = (MineDialog.this.building.health == MineDialog.this.building.getMaximumHealth());

					if (MineDialog.this.building.incrementLevel(1)) {

						if (isMaxHealth) {
							MineDialog.this.building.health = MineDialog.this.building.getMaximumHealth();
						}

						// The level has already been incremented, so level - 1 recovers the old
						// level and the charge equals the displayed cost: going from 3 to 4
						// deducts 3000, 300 and 6.
						GameControl.instance.gameScore.incrementMoney(-((MineDialog.this.building.level - 1) * 1000));
						GameControl.instance.gameScore.incrementMaterial(-((MineDialog.this.building.level - 1) * 100));
						GameControl.instance.gameScore.incrementEducation(-((MineDialog.this.building.level - 1) * 2));
						
						
						Toast.makeText(MineDialog.this._Context, String.format(MineDialog.this._Context.getResources().getString(R.string.buildingupgradedialog_upgrade_message_text), MineDialog.this._Context.getResources().getString(R.string.mine_name), MineDialog.this.building.level), Toast.LENGTH_SHORT).show();
					} else {
						// A false return from incrementLevel leaves the scores untouched and
						// reports the level cap instead.
						Toast.makeText(MineDialog.this._Context, String.format(MineDialog.this._Context.getResources().getString(R.string.buildingupgradedialog_upgrade_exceed_max_level_message_text), MineDialog.this._Context.getResources().getString(R.string.mine_name), MineDialog.this.building.level), Toast.LENGTH_SHORT).show();
					}
				}
				
				// Reached after every path through the checks, so the dialog always closes unless
				// an exception is thrown first.
				MineDialog.this.dismiss();

			} catch (Exception ex) {ex.printStackTrace();}
		}
    }
}
