/*
 * Shows the Stable's upgrade and horseman-recruit panel for one Building taken from a GameAction,
 * and applies the chosen purchase to the shared GameControl.instance.gameScore. The constructor
 * stores the building, and onCreate fills the layout with images and with costs that are the
 * building's level times fixed rates. onCreate then wires the three click handlers. Each handler
 * checks costs against the score at those same rates and spends resources only when every check
 * passes. Every handler dismisses the dialog on every path through it.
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
import com.norvator.games.allmighty.models.warriors.HorseMan;

/**
 * Governs the Stable dialog window contents and behavior.
 * 
 * Displays general information for the Stable
 */
public class StableDialog extends Dialog
{
	/**
	 * Kept so the inner listeners, which run long after construction, can look up strings and show
	 * Toasts.
	 */
	private Context _Context = null;
	private Building building;
	
	public StableDialog(Context context, GameAction action)
	{
		super(context);
		this._Context = context;
		// Reads the building stored under the "building_actor" key. The listeners change this
		// object's level, health and actors, so onCreate and every handler depend on it being a
		// non-null Building.
		this.building = (Building)action.actionData.getSerializable("building_actor");
	}

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Any exception during setup is printed and the remaining steps are skipped, so a failure
        // here leaves later rows without values or listeners.
        try
        {
	        setContentView(R.layout.stabledialog);
	        // The title format receives the stable name and the current level.
	        setTitle(String.format(_Context.getResources().getString(R.string.buildingupgradedialog_title_text), _Context.getResources().getString(R.string.stable_name), building.level));
	
			// set display attributes
	        ViewGroup.LayoutParams params = this.getWindow().getAttributes();
			params.width = ViewGroup.LayoutParams.FILL_PARENT;
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			// getAttributes returns WindowManager.LayoutParams, so casting the widened reference
			// back holds. The window fills the parent's width while its height follows the
			// content.
			this.getWindow().setAttributes((WindowManager.LayoutParams) params);
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
			// display the Stable base image
			MenuImage menuImage = new MenuImage();
			ImageView image = (ImageView)this.findViewById(R.id.stable_item_view_image);
			image.setImageBitmap(menuImage.getBitmap(R.drawable.stable));

			// get order of items for this unit
			WarriorGenerator warriorGenerator = new WarriorGenerator();
			HorseMan horseMan = new HorseMan();
			// The HorseMan only supplies its item set; the generator combines those items with a
			// Humanoid skeleton to draw the recruitable unit.
			warriorGenerator.items = horseMan.createItems();
			warriorGenerator.skeleton = new Humanoid();
			BitmapCreator bitmapCreator = new BitmapCreator();
			ImageView unitImage = (ImageView)findViewById(R.id.stable_add_worker_item_view_image);
			// Frame index 0 of the generated bitmap serves as the still preview.
			unitImage.setImageBitmap(bitmapCreator.getFrame(warriorGenerator.getBitmap(), 0));
			
			TextView text = (TextView)findViewById(R.id.cost_money_text);
			// Upgrade costs are the level times 800 money, 100 materials and 2 education, so level
			// 3 shows 2400, 300 and 6. These rates must match those checked and charged in
			// UpgradeBuildingListener.
			text.setText(String.valueOf(building.level * 800));
			text = (TextView)findViewById(R.id.cost_materials_text);
			text.setText(String.valueOf(building.level * 100));
			text = (TextView)findViewById(R.id.cost_education_text);
			text.setText(String.valueOf(building.level * 2));
			text = (TextView)findViewById(R.id.actor_cost_money_text);
			// Recruit cost is the level times 100 money and 10 materials, matching
			// AddActorListener; level 3 shows 300 and 30.
			text.setText(String.valueOf(building.level * 100));
			text = (TextView)findViewById(R.id.actor_cost_materials_text);
			text.setText(String.valueOf(building.level * 10));
			
			Button btn = (Button)findViewById(R.id.buttonOK);
			btn.setOnClickListener(new UpgradeBuildingListener());
			// Disabled once the level reaches ACTOR_LEVEL_MAXIMUM; the listener still handles
			// incrementLevel refusing the change.
			btn.setEnabled(building.level < Actor.ACTOR_LEVEL_MAXIMUM);
			
			btn = (Button)findViewById(R.id.buttonCancel);
			btn.setOnClickListener(new CancelListener());
	
			LinearLayout actionBtn = (LinearLayout)findViewById(R.id.stable_add_worker_row);
			// The whole row, not a button, is the click target for recruiting.
			actionBtn.setOnClickListener(new AddActorListener());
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
    		StableDialog.this.dismiss();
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
    			// Each later check runs only while success is still true, so only the first unmet
    			// requirement is reported.
    			boolean success = true;
    			
			    // validate user is able to upgrade this building
    			if (building.health < building.getMaximumHealth())
    			{
    				// Upgrading needs health at or above the maximum; otherwise this message is
    				// shown and every later check is skipped.
    				Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.buildingupgradedialog_fullhealth_message_text), _Context.getResources().getString(R.string.stable_name)), Toast.LENGTH_SHORT).show();
    				success = false;
    			}
    			
    			// The comparison is strict, so money equal to the cost passes: at level 2 a score
    			// of exactly 1600 is enough.
    			if (success && building.level * 800 > GameControl.instance.gameScore.getMoney()) // check if user has money for this upgrade
    			{
    				Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.buildingupgradedialog_money_message_text), _Context.getResources().getString(R.string.stable_name), building.level * 800), Toast.LENGTH_SHORT).show();
    				StableDialog.this.dismiss();
    				success = false;
    			}

    			if (success && building.level * 100 > GameControl.instance.gameScore.getMaterial()) // check if user has material for this upgrade
    			{
    				Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.buildingupgradedialog_material_message_text), _Context.getResources().getString(R.string.stable_name), building.level * 100), Toast.LENGTH_SHORT).show();
    				StableDialog.this.dismiss();
    				success = false;
    			}
    		
			    if (success && building.level * 2 > GameControl.instance.gameScore.getEducation()) // check if user has enough education for this upgrade
			    {
				    Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.buildingupgradedialog_education_message_text), _Context.getResources().getString(R.string.stable_name), building.level * 2), Toast.LENGTH_SHORT).show();
				    StableDialog.this.dismiss();
				    success = false;
			    }
			
			    if (success)
			    {
			    	boolean maxHealth = false;
			    	// Records whether health was full before the level changes, so it can be
			    	// raised to whatever maximum getMaximumHealth reports afterwards.
			    	if (building.health == building.getMaximumHealth()) { maxHealth = true; }
			    	// upgrade the building level
			    	if (building.incrementLevel(1))
			    	{
			    		if (maxHealth) { building.health = building.getMaximumHealth(); }
			    		// incrementLevel has already raised the level, so level-1 is the old level
			    		// and the charge equals the cost shown in onCreate: going from 2 to 3
			    		// takes 800*2 = 1600 money, 200 materials and 4 education.
			    		GameControl.instance.gameScore.incrementMoney(-800*(building.level-1));
					    GameControl.instance.gameScore.incrementMaterial(-100*(building.level-1));
					    GameControl.instance.gameScore.incrementEducation(-2*(building.level-1));
					    Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.buildingupgradedialog_upgrade_message_text), _Context.getResources().getString(R.string.stable_name), building.level), Toast.LENGTH_SHORT).show();
			    	}
			   		else
			    	{
			    		// incrementLevel returned false, so no resources are taken and the
			    		// unchanged level is reported.
			    		Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.buildingupgradedialog_upgrade_exceed_max_level_message_text), _Context.getResources().getString(R.string.stable_name), building.level), Toast.LENGTH_SHORT).show();
		    		}
			    }
			    // Reached on every path, so the dialog always closes after an upgrade attempt.
			    StableDialog.this.dismiss();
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

    			// Recruiting uses the same strict checks as upgrading, at the level times 100
    			// money and 10 materials; only the first shortfall is reported.
    			if (building.level * 100 > GameControl.instance.gameScore.getMoney())
    			{
    				Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.stable_dialog_add_horseman_money_message), building.level * 100), Toast.LENGTH_SHORT).show();
    				success = false;
    			}

    			if (success && building.level * 10 > GameControl.instance.gameScore.getMaterial())
    			{
    				Toast.makeText(_Context, String.format(_Context.getResources().getString(R.string.stable_dialog_add_horseman_material_message), building.level * 10), Toast.LENGTH_SHORT).show();
    				success = false;
    			}
			
    			if (success)
    			{
    				// process available transactions
    				GameControl.instance.gameScore.incrementMaterial(-10*(building.level));
			   		GameControl.instance.gameScore.incrementMoney(-100*(building.level));
			   		building.createActor(Actor.ACTOR_TYPE_HORSEMAN);
    			}
    			// The dialog closes whether or not a horseman was created.
    			StableDialog.this.dismiss();
    		}
    		catch (Exception ex) { ex.printStackTrace(); }
    	}
    }
}
