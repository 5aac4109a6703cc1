/*
 * Shows the Temple's upgrade panel and two recruit rows, cleric and battle mage, for one Building
 * taken from a GameAction. Purchases are applied to the shared GameControl.instance.gameScore.
 * onCreate fills a generic building layout with the temple's images, texts and level-scaled costs,
 * and wires the handlers. The upgrade handler checks health, money, materials and education in
 * order, charging only if all pass. One recruit handler class serves both rows and picks the unit
 * by the clicked view's id. Every handler dismisses the dialog when it finishes.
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
import com.norvator.games.allmighty.models.warriors.BattleMage;
import com.norvator.games.allmighty.models.warriors.Cleric;

/**
 * Governs the Temple dialog window contents and behavior.
 * 
 * Displays general information for the Temple
 */
public class TempleDialog extends Dialog
{
	/**
	 * Kept so the inner listeners, which run after construction, can look up strings and show
	 * Toasts.
	 */
	private Context _Context = null;
	private Building building;
	
	public TempleDialog (Context context, GameAction action)
	{
		super(context);
		this._Context = context;
		// The building under the "building_actor" key is the object the listeners upgrade and add
		// actors to, so it must be a non-null Building.
		this.building = (Building)action.actionData.getSerializable("building_actor");
	}

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Any exception during setup is printed and the remaining steps are skipped, leaving later
        // views unfilled or unwired.
        try
        {
	       	// The layout is a generic building one, which is why every title, description and cost
	       	// below is set explicitly.
	       	setContentView(R.layout.buildingdialog);
	       	setTitle(String.format(_Context.getResources().getString(R.string.buildingupgradedialog_title_text), _Context.getResources().getString(R.string.temple_name), building.level));
	
			// set display attributes
	       	ViewGroup.LayoutParams params = this.getWindow().getAttributes();
			params.width = ViewGroup.LayoutParams.FILL_PARENT;
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			// getAttributes returns WindowManager.LayoutParams, so the cast back holds; the window
			// fills the parent's width and wraps its height.
			this.getWindow().setAttributes((WindowManager.LayoutParams) params);
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
			// display the Temple base image
			MenuImage menuImage = new MenuImage();
			ImageView image = (ImageView)findViewById(R.id.building_image);
			image.setImageBitmap(menuImage.getBitmap(R.drawable.temple));
			
			// get order of items for this unit
			WarriorGenerator warriorGenerator = new WarriorGenerator();
			Cleric cleric = new Cleric();
			warriorGenerator.items = cleric.createItems();
			// The Cleric only supplies items; the generator draws them on a Humanoid skeleton, and
			// frame 0 becomes the preview.
			warriorGenerator.skeleton = new Humanoid();
			BitmapCreator bitmapCreator = new BitmapCreator();
			ImageView addActorImage = (ImageView)findViewById(R.id.building_add_actor_image);
			addActorImage.setImageBitmap(bitmapCreator.getFrame(warriorGenerator.getBitmap(), 0));

			// get order of items for this unit
			BattleMage battleMage = new BattleMage();
			// The same generator and skeleton are reused with only the item set swapped, so the
			// second preview differs from the first by items alone.
			warriorGenerator.items = battleMage.createItems();
			addActorImage = (ImageView)findViewById(R.id.building_add_actor_image2);
			addActorImage.setImageBitmap(bitmapCreator.getFrame(warriorGenerator.getBitmap(), 0));

			TextView text = (TextView)findViewById(R.id.cost_money_text);
			// Upgrade costs are the level times 1000 money, 200 materials and 5 education, so
			// level 2 shows 2000, 400 and 10. These rates must match UpgradeBuildingListener.
			text.setText(String.valueOf(building.level * 1000));
			text = (TextView)findViewById(R.id.cost_materials_text);
			text.setText(String.valueOf(building.level * 200));
			text = (TextView)findViewById(R.id.cost_education_text);
			text.setText(String.valueOf(building.level * 5));
			text = (TextView)findViewById(R.id.actor_cost_money_text);
			// Both recruit rows show the same cost, the level times 100 money and 10 materials,
			// matching both cases of AddActorListener.
			text.setText(String.valueOf(building.level * 100));
			text = (TextView)findViewById(R.id.actor_cost_materials_text);
			text.setText(String.valueOf(building.level * 10));
			text = (TextView)findViewById(R.id.actor_cost_money_text2);
			text.setText(String.valueOf(building.level * 100));
			text = (TextView)findViewById(R.id.actor_cost_materials_text2);
			text.setText(String.valueOf(building.level * 10));
			text = (TextView)findViewById(R.id.building_description);
			text.setText(R.string.temple_upgrade_description);
			text = (TextView)findViewById(R.id.building_add_actor_title);
			text.setText(R.string.temple_dialog_add_cleric_title_text);
			text = (TextView)findViewById(R.id.building_add_actor_description);
			text.setText(R.string.temple_dialog_add_cleric_description_text);
			text = (TextView)findViewById(R.id.building_add_actor_title2);
			text.setText(R.string.temple_dialog_add_battlemage_title_text);
			text = (TextView)findViewById(R.id.building_add_actor_description2);
			text.setText(R.string.temple_dialog_add_battlemage_description_text);
			
			Button btn = (Button)findViewById(R.id.buttonOK);
			btn.setOnClickListener(new UpgradeBuildingListener());
			// Disabled at ACTOR_LEVEL_MAXIMUM; a refused incrementLevel is still handled in the
			// listener.
			btn.setEnabled(building.level < Actor.ACTOR_LEVEL_MAXIMUM);
			
			btn = (Button)findViewById(R.id.buttonCancel);
			btn.setOnClickListener(new CancelListener());
	
			LinearLayout actionBtn = (LinearLayout)findViewById(R.id.building_add_actor);
			// Both rows share one listener class, whose switch on the clicked row's id decides
			// which unit is created.
			actionBtn.setOnClickListener(new AddActorListener());
			actionBtn = (LinearLayout)findViewById(R.id.building_add_actor2);
			actionBtn.setOnClickListener(new AddActorListener());
			
			// actionBtn now refers to the second row, so only the battle mage row is hidden, at
			// levels 1 and 2.
			if (building.level < 3)
			{
				actionBtn.setVisibility(View.GONE);
			}
       }
       catch (Exception ex) { ex.printStackTrace(); }
    }

    /**
     * Cancel button handler.
     */
    private class CancelListener implements android.view.View.OnClickListener
    {
    	@Override public void onClick(View v)
    	{
    		TempleDialog.this.dismiss();
    	}
    }
    
    /**
     * OK, Upgrade button handler.
     */
    private class UpgradeBuildingListener implements android.view.View.OnClickListener
    {
        @Override public void onClick(View v)
        {
        	try
        	{
	    		// Each later check runs only while success is true, so the first unmet requirement
	    		// is the only one reported.
	    		boolean success = true;
	    		
			    // validate user is able to upgrade this building
	    		if (building.health < building.getMaximumHealth())
	    		{
	    			// Upgrading needs health at or above the maximum; otherwise this message is
	    			// shown and the resource checks are skipped.
	    			Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.buildingupgradedialog_fullhealth_message_text), _Context.getResources().getString(R.string.temple_name)), Toast.LENGTH_SHORT).show();
	    			success = false;
	    		}
	    		
	    		// The comparison is strict, so money equal to the cost passes: at level 2, exactly
	    		// 2000 is enough.
	    		if (success && building.level * 1000 > GameControl.instance.gameScore.getMoney()) // check if user has money for this upgrade
	    		{
	    			Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.buildingupgradedialog_money_message_text), _Context.getResources().getString(R.string.temple_name), building.level * 1000), Toast.LENGTH_SHORT).show();
	    			TempleDialog.this.dismiss();
	    			success = false;
	    		}
	
	    		if (success && building.level * 200 > GameControl.instance.gameScore.getMaterial()) // check if user has material for this upgrade
	    		{
	    			Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.buildingupgradedialog_material_message_text), _Context.getResources().getString(R.string.temple_name), building.level * 200), Toast.LENGTH_SHORT).show();
	    			TempleDialog.this.dismiss();
	    			success = false;
	    		}
	    	
	    		if (success && building.level * 5 > GameControl.instance.gameScore.getEducation()) // check if user has enough education level for this upgrade
	    		{
	    			Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.buildingupgradedialog_education_message_text), _Context.getResources().getString(R.string.temple_name), building.level * 5), Toast.LENGTH_SHORT).show();
	    			TempleDialog.this.dismiss();
	    			success = false;
	    		}
	    		
	    		if (success)
	    		{
			    	boolean maxHealth = false;
			    	// Records whether health was full before the level rises, so it can be raised
			    	// to the maximum reported afterwards.
			    	if (building.health == building.getMaximumHealth()) { maxHealth = true; }
			    	// upgrade the building level
			    	if (building.incrementLevel(1))
			    	{
			    		if (maxHealth) { building.health = building.getMaximumHealth(); }
			    		// The level is already incremented, so level-1 is the old level: going
			    		// from 2 to 3 charges 1000*2 = 2000 money, 400 materials and 10 education,
			    		// as displayed.
			    		GameControl.instance.gameScore.incrementMoney(-1000*(building.level-1));
	    				GameControl.instance.gameScore.incrementMaterial(-200*(building.level-1));
			   			GameControl.instance.gameScore.incrementEducation(-5*(building.level-1));
			   			Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.buildingupgradedialog_upgrade_message_text), _Context.getResources().getString(R.string.temple_name), building.level), Toast.LENGTH_SHORT).show();
			    	}
			    	else
			    	{
			    		// incrementLevel returned false, so nothing is charged and the unchanged
			    		// level is reported.
			    		Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.buildingupgradedialog_upgrade_exceed_max_level_message_text), _Context.getResources().getString(R.string.temple_name), building.level), Toast.LENGTH_SHORT).show();
		    		}
	    		}
	    		// Reached on every path, so the dialog always closes after an upgrade attempt.
	    		TempleDialog.this.dismiss();
        	}
        	catch (Exception ex) { ex.printStackTrace(); }
        }
    }
    
    /**
     * Add Actor button handler.
     */
    private class AddActorListener implements android.view.View.OnClickListener
    {
    	@Override public void onClick(View v)
    	{
    		try
    		{
    			boolean success = true;
    			
    			// The id of the clicked row picks the unit; the two rows share rates and differ
    			// only in messages and actor type.
    			switch (v.getId()) 
    			{
    				case R.id.building_add_actor:
    	    			// The cleric needs the level times 100 money and the level times 10
    	    			// materials; checks are strict, so exact amounts pass.
    	    			if (building.level * 100 > GameControl.instance.gameScore.getMoney())
    	    			{
    	    				Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.temple_dialog_add_cleric_money_message), building.level * 100), Toast.LENGTH_SHORT).show();
    	    				success = false;
    	    			}
    
    	    			if (success && building.level * 10 > GameControl.instance.gameScore.getMaterial())
    	    			{
	    					Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.temple_dialog_add_cleric_material_message), building.level * 10), Toast.LENGTH_SHORT).show();
    	    				success = false;
    	    			}
    					
    	    			if (success)
    	    			{
    			   			// No level change happens here, so the current level sets the charge;
    			   			// at level 3 this takes 30 materials and 300 money.
    			   			GameControl.instance.gameScore.incrementMaterial(-10*(building.level));
    			   			GameControl.instance.gameScore.incrementMoney(-100*(building.level));
    			   			building.createActor(Actor.ACTOR_TYPE_CLERIC);
    	    			}
    			   		break;
    				case R.id.building_add_actor2:
    	    			// The battle mage row is visible only from level 3, so this case runs at
    	    			// level 3 or above, needing at least 300 money and 30 materials.
    	    			if (success && building.level * 100 > GameControl.instance.gameScore.getMoney())
    	    			{
    	    				Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.temple_dialog_add_battlemage_money_message), building.level * 100), Toast.LENGTH_SHORT).show();
    	    				success = false;
    	    			}
    
    	    			if (success && building.level * 10 > GameControl.instance.gameScore.getMaterial())
    	    			{
    						Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.temple_dialog_add_battlemage_material_message), building.level * 10), Toast.LENGTH_SHORT).show();
    	    				success = false;
    	    			}
    					
    	    			if (success)
    	    			{
    			    		// Charges the same amounts as the cleric before a battle mage is
    			    		// added.
    			    		GameControl.instance.gameScore.incrementMaterial(-10*(building.level));
    			    		GameControl.instance.gameScore.incrementMoney(-100*(building.level));
    	    				building.createActor(Actor.ACTOR_TYPE_BATTLEMAGE);
    	    			}
    			   		break;
    			   	// Any other id creates nothing and falls through to the dismiss.
    			   	default:
    			}
   				// The dialog closes whether or not a unit was created.
   				TempleDialog.this.dismiss();
    		}
    		catch (Exception ex) { ex.printStackTrace(); }
    	}
    }
}
