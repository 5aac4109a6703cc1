/*
 * Shows the farm's upgrade menu, which, unlike the factory's, offers no actor purchase. The
 * constructor takes the Building from the GameAction's bundle, and onCreate fills the shared
 * building layout with level-scaled costs and yields. UpgradeBuildingListener then checks and
 * debits GameControl.instance.gameScore using the same multiples that onCreate displays, so the
 * two must change together. Exceptions during setup or a click are printed and swallowed.
 */
package com.norvator.games.allmighty.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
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

/*
 * Manages the display and logic for the menu dialog for the farm building
 * when tapped by the player.
 */
public class FarmDialog extends Dialog {

	/* GAME LOGIC */
	private Building building = null;
	
	/* COMPONENTS */
	private Context _Context = null;
	
	public FarmDialog(Context context, GameAction action)
	{
		super(context);
		this._Context = context;
		// Expects a Building under "building_actor" in the action's actionData; if the entry is
		// absent, building is null and the catch in onCreate absorbs the resulting exception.
		building = (Building)action.actionData.getSerializable("building_actor");
	}
	
	/* (non-Javadoc)
	 * @see android.app.Dialog#onCreate(android.os.Bundle)
	 */
	public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // One try block covers all setup, so a failure stops the remaining views from being
        // configured without closing the dialog.
        try{
        	// Set view layout:
        	this.setContentView(R.layout.buildingdialog);
        	
        	// Set title text and image:
        	this.setTitle(String.format(this._Context.getResources().getString(R.string.buildingupgradedialog_title_text),
        				this._Context.getResources().getString(R.string.farm_name),this.building.level)
        			);
        	
        	// Set dialog width:
    		WindowManager.LayoutParams wmlp = this.getWindow().getAttributes();
    		wmlp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
    		// The width fills the screen while the height follows the content; the changed
    		// attributes only apply once passed back through setAttributes.
    		wmlp.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
    		this.getWindow().setAttributes(wmlp);
    		// Make full screen with no boundary:
    		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    		
    		MenuImage _Image = new MenuImage();
    		
    		// Set image:
    		ImageView imgFarm = (ImageView) this.findViewById(R.id.building_image);
    		imgFarm.setImageBitmap(_Image.getBitmap(R.drawable.farm));
    		
    		// Set money text value:
    		TextView costMoneyText = (TextView)this.findViewById(R.id.cost_money_text);
    		// Upgrade cost scales with the current level: at level 4 this shows 400 money, and the
    		// next lines show 20 materials and 4 education, the same amounts the upgrade listener
    		// checks and later charges.
    		costMoneyText.setText(String.valueOf(this.building.level * 100));
    		// Set material text value:
    		TextView costMaterialsText = (TextView)this.findViewById(R.id.cost_materials_text);
    		costMaterialsText.setText(String.valueOf(this.building.level * 5));
    		// Set education text value:
    		TextView costEducationText = (TextView)this.findViewById(R.id.cost_education_text);
    		costEducationText.setText(String.valueOf(this.building.level * 1));
    		
    		// Set the description text:
    		TextView descriptionText = (TextView)this.findViewById(R.id.building_description);
    		descriptionText.setText(R.string.farm_upgrade_description);
    		
    		// Set money score text:
    		TextView buyMoneyScoreText = (TextView)this.findViewById(R.id.buy_money_score_text);
    		// Per-level yields shown to the player, e.g. 15 money and 30 food at level 3; this
    		// dialog only displays them.
    		buyMoneyScoreText.setText(String.valueOf(5 * this.building.level));
    		
    		// Set food score text:
    		TextView buyFoodScoreText = (TextView)this.findViewById(R.id.buy_food_score_text);
    		buyFoodScoreText.setText(String.valueOf(10 * this.building.level));
    		
    		Button buttonOK = (Button) this.findViewById(R.id.buttonOK);
    		buttonOK.setOnClickListener(new UpgradeBuildingListener());
    		// Disabled at or above Actor.ACTOR_LEVEL_MAXIMUM, so no upgrade can be attempted at
    		// that level.
    		buttonOK.setEnabled(this.building.level < Actor.ACTOR_LEVEL_MAXIMUM);
    		
    		Button buttonCancel = (Button) this.findViewById(R.id.buttonCancel);
    		buttonCancel.setOnClickListener(new CancelListener());
    		
    		// The farm has no actors to sell, so both add-actor rows of the shared layout are
    		// removed, reusing one variable for the two lookups.
    		LinearLayout hideLinearLayout = (LinearLayout)this.findViewById(R.id.building_add_actor);
    		hideLinearLayout.setVisibility(View.GONE);
    		
    		hideLinearLayout = (LinearLayout)this.findViewById(R.id.building_add_actor2);
    		hideLinearLayout.setVisibility(View.GONE);
        }catch(Exception ex){
        	ex.printStackTrace();
        }
    }
	
	/*
	 * This Listener closes the dialog when "Cancel" is clicked:
	 */
	private class CancelListener implements android.view.View.OnClickListener {

		public void onClick(View arg0) {
			FarmDialog.this.dismiss();
		}
	}
	
	/*
	 * This Listener upgrades the building:
	 */
	private class UpgradeBuildingListener implements android.view.View.OnClickListener {
		/**
		 * Checks full health, money, materials and education in that order and reports only the
		 * first failure; the resource checks dismiss at once, while the health check relies on the
		 * final dismiss. An amount equal to the cost passes, since each test is a strict
		 * greater-than.
		 */
		public void onClick(View arg0) {
			try{
				boolean okToUpgrade = true;
				
				if(FarmDialog.this.building.health < FarmDialog.this.building.getMaximumHealth()){
					Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.buildingupgradedialog_fullhealth_message_text),
							_Context.getResources().getString(R.string.farm_name)), Toast.LENGTH_SHORT).show();
					okToUpgrade = false;
				}
				
				if(okToUpgrade && FarmDialog.this.building.level * 100 > GameControl.instance.gameScore.getMoney()){
					Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.buildingupgradedialog_money_message_text),
							_Context.getResources().getString(R.string.farm_name), FarmDialog.this.building.level * 100), Toast.LENGTH_SHORT).show();
					FarmDialog.this.dismiss();
					okToUpgrade = false;
				}
				
				if(okToUpgrade && FarmDialog.this.building.level * 5 > GameControl.instance.gameScore.getMaterial()){
					Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.buildingupgradedialog_material_message_text),
							_Context.getResources().getString(R.string.farm_name), FarmDialog.this.building.level * 5), Toast.LENGTH_SHORT).show();
					FarmDialog.this.dismiss();
					okToUpgrade = false;
				}
				
				if(okToUpgrade && FarmDialog.this.building.level * 1 > GameControl.instance.gameScore.getEducation()){
					Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.buildingupgradedialog_education_message_text),
							_Context.getResources().getString(R.string.farm_name), FarmDialog.this.building.level * 1), Toast.LENGTH_SHORT).show();
					FarmDialog.this.dismiss();
					okToUpgrade = false;
				}
				
				if(okToUpgrade){
					boolean isMaxHealth = false;
					// Full health is recorded before the level rises, so that health can
					// afterwards be reset to the maximum read after the upgrade in case that value
					// changes with level.
					if(FarmDialog.this.building.health == FarmDialog.this.building.getMaximumHealth()){
						isMaxHealth = true;
					}
					// Resources are charged only if incrementLevel returns true; otherwise the
					// max-level message is shown and nothing is spent.
					if(FarmDialog.this.building.incrementLevel(1)){
						if(isMaxHealth){
							FarmDialog.this.building.health = FarmDialog.this.building.getMaximumHealth();
						}
						// level has already been raised, so level - 1 is the pre-upgrade level:
						// going from level 2 to 3 charges 200 money, 10 materials and 2 education.
						GameControl.instance.gameScore.incrementMoney(-((FarmDialog.this.building.level - 1) * 100));
						GameControl.instance.gameScore.incrementMaterial(-((FarmDialog.this.building.level - 1) * 5));
						GameControl.instance.gameScore.incrementEducation(-((FarmDialog.this.building.level - 1) * 1));
						Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.buildingupgradedialog_upgrade_message_text),
								_Context.getResources().getString(R.string.farm_name), FarmDialog.this.building.level), Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.buildingupgradedialog_upgrade_exceed_max_level_message_text),
								_Context.getResources().getString(R.string.farm_name), FarmDialog.this.building.level), Toast.LENGTH_SHORT).show();
					}
				}
				
				// Dismisses on every path, including after an earlier dismiss in a failed resource
				// check.
				FarmDialog.this.dismiss();
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}
}
