/*
 * Shows the factory's upgrade menu and lets the player either upgrade the building or buy a siege
 * machine from it. The constructor pulls the Building out of the GameAction's bundle, and onCreate
 * fills the shared building layout with costs scaled by the building's current level and wires
 * three click listeners. Both buying listeners read and debit the shared
 * GameControl.instance.gameScore using the same level multiples that onCreate displays, so a price
 * change has to be made in both places. Each listener dismisses the dialog when it completes, and
 * any exception during setup or a click is printed and swallowed.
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
import com.norvator.games.allmighty.bitmapgenerators.SiegeGenerator;
import com.norvator.games.allmighty.control.BitmapCreator;
import com.norvator.games.allmighty.control.GameAction;
import com.norvator.games.allmighty.control.GameControl;
import com.norvator.games.allmighty.models.Actor;
import com.norvator.games.allmighty.models.buildings.Building;

/*
 * Manages the display and logic for the menu dialog for the factory building
 * when tapped by the player.
 */
public class FactoryDialog extends Dialog {

	/* GAME LOGIC */
	private Building building = null;
	
	/* COMPONENTS */
	private Context _Context = null;
	
	/**
	 * Expects the action's actionData bundle to hold a Building under the key "building_actor"; if
	 * the entry is absent, building stays null and the first use of building.level in onCreate
	 * throws, which that method's catch prints.
	 */
	public FactoryDialog(Context context, GameAction action)
	{
		super(context);
		// The context is kept for resource lookups and toasts in the listeners, which run long
		// after construction.
		this._Context = context;
		building = (Building)action.actionData.getSerializable("building_actor");
	}
	
	/* (non-Javadoc)
	 * @see android.app.Dialog#onCreate(android.os.Bundle)
	 */
	public void onCreate(Bundle savedInstanceState)
    {
        // Everything after the base call sits in one try block, so a failure partway through, such
        // as a missing view id, leaves the later views unconfigured instead of crashing the game.
        super.onCreate(savedInstanceState);
        try{
        	// Set view layout:
        	this.setContentView(R.layout.buildingdialog);
        	
        	// Set title text and image:
        	this.setTitle(String.format(this._Context.getResources().getString(R.string.buildingupgradedialog_title_text),
        				this._Context.getResources().getString(R.string.factory_name),this.building.level)
        			);
        	
        	// Set dialog width:
    		WindowManager.LayoutParams wmlp = this.getWindow().getAttributes();
    		// MATCH_PARENT stretches the dialog window to the screen width; the changed attributes
    		// only take effect once they are passed back through setAttributes.
    		wmlp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
    		this.getWindow().setAttributes(wmlp);
    		// Make full screen with no boundary:
    		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    		
    		MenuImage _Image = new MenuImage();
    		
    		// Set image:
    		ImageView imgFactory = (ImageView) this.findViewById(R.id.building_image);
    		imgFactory.setImageBitmap(_Image.getBitmap(R.drawable.factory));
    		
    		// Set money text value:
    		TextView costMoneyText = (TextView)this.findViewById(R.id.cost_money_text);
    		// Upgrade costs grow linearly with the current level: at level 3 this shows 3000
    		// money, and the next lines show 600 materials and 15 education, the same multiples
    		// that UpgradeBuildingListener checks and charges.
    		costMoneyText.setText(String.valueOf(this.building.level * 1000));
    		// Set material text value:
    		TextView costMaterialsText = (TextView)this.findViewById(R.id.cost_materials_text);
    		costMaterialsText.setText(String.valueOf(this.building.level * 200));
    		// Set education text value:
    		TextView costEducationText = (TextView)this.findViewById(R.id.cost_education_text);
    		costEducationText.setText(String.valueOf(this.building.level * 5));
    		
    		// Set money actor text value:
    		TextView actorCostMoneyText = (TextView)this.findViewById(R.id.actor_cost_money_text);
    		// The price of one siege machine is also level-scaled: at level 2 it is 300 money and
    		// 50 materials, matching what AddActorListener checks and deducts.
    		actorCostMoneyText.setText(String.valueOf(this.building.level * 150));
    		// Set material actor text value:
    		TextView actorCostMaterialsText = (TextView)this.findViewById(R.id.actor_cost_materials_text);
    		actorCostMaterialsText.setText(String.valueOf(this.building.level * 25));
    		
    		// Set the description text:
    		TextView descriptionText = (TextView)this.findViewById(R.id.building_description);
    		descriptionText.setText(R.string.factory_upgrade_description);
    		
    		// Set the add actor title text:
    		TextView addActorTitleText = (TextView)this.findViewById(R.id.building_add_actor_title);
    		addActorTitleText.setText(R.string.add_siege_machine_title_text);
    		// Set the add actor description text:
    		TextView addActorDescriptionText = (TextView)this.findViewById(R.id.building_add_actor_description);
    		addActorDescriptionText.setText(R.string.add_siege_machine_description_text);
    		
    		// Set health score text:
    		TextView buyHealthScoreText = (TextView)this.findViewById(R.id.buy_health_score_text);
    		// Displayed as a negative value of -5 per level, e.g. -10 at level 2; this dialog only
    		// shows it and never applies it to the score.
    		buyHealthScoreText.setText(String.valueOf(-5 * this.building.level));
    		
    		Button buttonOK = (Button) this.findViewById(R.id.buttonOK);
    		buttonOK.setOnClickListener(new UpgradeBuildingListener());
    		// Upgrading is offered only below Actor.ACTOR_LEVEL_MAXIMUM; at that level the button
    		// is disabled, so its listener cannot fire.
    		buttonOK.setEnabled(this.building.level < Actor.ACTOR_LEVEL_MAXIMUM);
    		
    		Button buttonCancel = (Button) this.findViewById(R.id.buttonCancel);
    		buttonCancel.setOnClickListener(new CancelListener());
    		
    		SiegeGenerator _BitmapGen = new SiegeGenerator();
        	BitmapCreator _Creator = new BitmapCreator();
        	
    		ImageView imgSiege = (ImageView)this.findViewById(R.id.building_add_actor_image);
    		// The purchase icon is the frame at index 0 that BitmapCreator takes from the siege
    		// generator's bitmap.
    		imgSiege.setImageBitmap(_Creator.getFrame(_BitmapGen.getBitmap(), 0));
    		
    		LinearLayout addSiegeLinearLayout = (LinearLayout)this.findViewById(R.id.building_add_actor);
    		// The whole first add-actor row acts as the purchase button rather than a separate
    		// Button widget.
    		addSiegeLinearLayout.setOnClickListener(new AddActorListener());
    		
    		LinearLayout hideLinearLayout = (LinearLayout)this.findViewById(R.id.building_add_actor2);
    		// The shared layout has a second add-actor row, and the factory sells only one actor
    		// type, so that row is removed from the layout with GONE.
    		hideLinearLayout.setVisibility(View.GONE);
        }catch(Exception ex){
        	ex.printStackTrace();
        }
    }
	
	/*
	 * This Listener buys a siege machine from the factory:
	 */
	private class AddActorListener implements android.view.View.OnClickListener{
		/**
		 * Checks money first, then materials, and reports only the first shortfall because okToAdd
		 * gates the second check; an amount equal to the price passes, since each test is a strict
		 * greater-than.
		 */
		public void onClick(View v){
			boolean okToAdd = true;
			try{
				if(FactoryDialog.this.building.level * 150 > GameControl.instance.gameScore.getMoney()){
					Toast.makeText(_Context,
							String.format(_Context.getResources().getString(R.string.add_siege_machine_money_message),
									FactoryDialog.this.building.level * 150),
							Toast.LENGTH_SHORT).show();
					okToAdd = false;
				}
				if(okToAdd && FactoryDialog.this.building.level * 25 > GameControl.instance.gameScore.getMaterial()){
					Toast.makeText(_Context,
							String.format(_Context.getResources().getString(R.string.add_siege_machine_material_message),
									FactoryDialog.this.building.level * 25),
							Toast.LENGTH_SHORT).show();
					okToAdd = false;
				}
				
				if(okToAdd){
					// Both resources are debited before the actor is created, by passing the
					// negated price to the increment calls; at level 2 materials drop by 50 and
					// money by 300.
					GameControl.instance.gameScore.incrementMaterial(-(FactoryDialog.this.building.level * 25));
					GameControl.instance.gameScore.incrementMoney(-(FactoryDialog.this.building.level * 150));
					// 6 is the siege machine actor type:
					FactoryDialog.this.building.createActor(Actor.ACTOR_TYPE_SIEGE);
				}
				
				// Reached after a purchase and after a failed check alike, so any shortfall toast
				// is shown once the dialog has already closed.
				FactoryDialog.this.dismiss();
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}
	
	/*
	 * This Listener closes the dialog when "Cancel" is clicked:
	 */
	private class CancelListener implements android.view.View.OnClickListener {

		public void onClick(View arg0) {
			FactoryDialog.this.dismiss();
		}
	}
	
	/*
	 * This Listener upgrades the building:
	 */
	private class UpgradeBuildingListener implements android.view.View.OnClickListener {
		public void onClick(View arg0) {
			try{
				// Checks run in the order full health, money, materials, education, and only the
				// first failure is reported; a damaged building is refused without an immediate
				// dismiss, leaving closing to the final call, while each resource check dismisses
				// at once.
				boolean okToUpgrade = true;
				
				if(FactoryDialog.this.building.health < FactoryDialog.this.building.getMaximumHealth()){
					Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.buildingupgradedialog_fullhealth_message_text),
							_Context.getResources().getString(R.string.factory_name)), Toast.LENGTH_SHORT).show();
					okToUpgrade = false;
				}
				
				if(okToUpgrade && FactoryDialog.this.building.level * 1000 > GameControl.instance.gameScore.getMoney()){
					Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.buildingupgradedialog_money_message_text),
							_Context.getResources().getString(R.string.factory_name), FactoryDialog.this.building.level * 1000), Toast.LENGTH_SHORT).show();
					FactoryDialog.this.dismiss();
					okToUpgrade = false;
				}
				
				if(okToUpgrade && FactoryDialog.this.building.level * 200 > GameControl.instance.gameScore.getMaterial()){
					Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.buildingupgradedialog_material_message_text),
							_Context.getResources().getString(R.string.factory_name), FactoryDialog.this.building.level * 200), Toast.LENGTH_SHORT).show();
					FactoryDialog.this.dismiss();
					okToUpgrade = false;
				}
				
				if(okToUpgrade && FactoryDialog.this.building.level * 5 > GameControl.instance.gameScore.getEducation()){
					Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.buildingupgradedialog_education_message_text),
							_Context.getResources().getString(R.string.factory_name), FactoryDialog.this.building.level * 5), Toast.LENGTH_SHORT).show();
					FactoryDialog.this.dismiss();
					okToUpgrade = false;
				}
				
				if(okToUpgrade){
					boolean isMaxHealth = false;
					// Whether health is at its maximum is recorded before the level changes, so
					// that afterwards health can be set to the maximum read after the upgrade in
					// case that value differs at the new level.
					if(FactoryDialog.this.building.health == FactoryDialog.this.building.getMaximumHealth()){
						isMaxHealth = true;
					}
					// incrementLevel reports whether the level actually rose; on false nothing is
					// charged and the max-level message is shown instead.
					if(FactoryDialog.this.building.incrementLevel(1)){
						if(isMaxHealth){
							FactoryDialog.this.building.health = FactoryDialog.this.building.getMaximumHealth();
						}
						// incrementLevel has already raised level, so level - 1 is the old level
						// and the charge matches the cost shown and checked earlier: going from
						// level 3 to 4 removes 3000 money, 600 materials and 15 education.
						GameControl.instance.gameScore.incrementMoney(-((FactoryDialog.this.building.level - 1) * 1000));
						GameControl.instance.gameScore.incrementMaterial(-((FactoryDialog.this.building.level - 1) * 200));
						GameControl.instance.gameScore.incrementEducation(-((FactoryDialog.this.building.level - 1) * 5));
						Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.buildingupgradedialog_upgrade_message_text),
								_Context.getResources().getString(R.string.factory_name), FactoryDialog.this.building.level), Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.buildingupgradedialog_upgrade_exceed_max_level_message_text),
								_Context.getResources().getString(R.string.factory_name), FactoryDialog.this.building.level), Toast.LENGTH_SHORT).show();
					}
				}
				
				// Closes the dialog on every path through the checks, including after an early
				// dismiss in a failed resource check.
				FactoryDialog.this.dismiss();
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}
}
