/*
 * Shows the upgrade dialog for a lumber mill, reusing the shared building dialog layout with both
 * add-actor panels hidden, so upgrading is the only action. The constructor takes the building
 * from the action's data, and onCreate fills in the image, level-scaled costs and listeners. The
 * upgrade listener checks full health and then the player's money, material and education in
 * GameControl.instance.gameScore before raising the level and charging. A click on either button
 * closes the dialog.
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

public class LumberMillDialog extends Dialog
{
	
	/**
	 * Building being shown and upgraded in place; every cost here is a fixed amount times its
	 * level.
	 */
	private Building building;
	
	/**
	 * Kept for resource strings and toasts, which the inner listener classes use after
	 * construction.
	 */
	private Context _Context = null;
	
    public LumberMillDialog(Context context, GameAction action) 
    { 
		super(context);
		_Context = context;
		
        // Expects the action's data to hold the building under the key building_actor; a missing
        // entry leaves building null, and onCreate then stops at its first use and only prints the
        // stack trace.
        building = (Building)action.actionData.getSerializable("building_actor");
    }
    
    /**
     * Fills the layout in a fixed order; an exception halts setup at that point and is only
     * printed, so later views keep their layout defaults and may lack listeners.
     */
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
		try
		{
			// Construct view based on XML layout
			setContentView(R.layout.buildingdialog);
			
			// The title format string is filled with the lumber mill name and the current level.
			setTitle(String.format(_Context.getResources().getString(R.string.buildingupgradedialog_title_text), _Context.getResources().getString(R.string.lumbermill_name), building.level));
			
			// Stretches the window to the full screen width while its height follows the content;
			// the attributes are cast back to WindowManager.LayoutParams when set again.
			android.view.ViewGroup.LayoutParams layoutParams = getWindow().getAttributes();
			layoutParams.width = ViewGroup.LayoutParams.FILL_PARENT;
			layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			getWindow().setAttributes((android.view.WindowManager.LayoutParams) layoutParams);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
			MenuImage menuImage = new MenuImage();
			
			ImageView image = (ImageView)findViewById(R.id.building_image);
			image.setImageBitmap(menuImage.getBitmap(R.drawable.lumbermill));
	
			/***************************************************************************
			 * Setup labels for building upgrade
			 *************************************************************************/
			TextView cost_money_text = (TextView)findViewById(R.id.cost_money_text);
			// Upgrade costs are 1000 money, 100 material and 2 education per level, e.g. 4000, 400
			// and 8 at level 4; UpgradeBuildingListener checks and charges the same formulas.
			cost_money_text.setText(String.valueOf(1*1000*building.level));
			TextView cost_materials_text = (TextView)findViewById(R.id.cost_materials_text);
			cost_materials_text.setText(String.valueOf(1*100*building.level));
			TextView cost_education_text = (TextView)findViewById(R.id.cost_education_text);
			cost_education_text.setText(String.valueOf(1*2*building.level));
			
			TextView description = (TextView)findViewById(R.id.building_description);
			description.setText(R.string.lumbermill_upgrade_description);		
			
			TextView buy_material_score_text = (TextView)findViewById(R.id.buy_material_score_text);
			// The material score label shows 10 per level, e.g. 40 at level 4; nothing else here
			// uses that value.
			buy_material_score_text.setText(String.valueOf(10*building.level));
			
			/***************************************************************************
			 * Setup listeners
			 *************************************************************************/
			Button okButton = (Button)findViewById(R.id.buttonOK);
			okButton.setOnClickListener(new UpgradeBuildingListener());
			// Enabled only below the maximum actor level; incrementLevel in the listener still
			// reports whether a raise took place.
			okButton.setEnabled(building.level < Actor.ACTOR_LEVEL_MAXIMUM);
	
			Button cancelButton = (Button)findViewById(R.id.buttonCancel);
			cancelButton.setOnClickListener(new CancelListener());

			LinearLayout addActor = (LinearLayout)findViewById(R.id.building_add_actor);
			// Both add-actor panels are hidden and no add-actor listener is attached, so no unit
			// can be bought from this dialog.
			addActor.setVisibility(View.GONE);
	
			LinearLayout addActor2 = (LinearLayout)findViewById(R.id.building_add_actor2);
			addActor2.setVisibility(View.GONE);
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
    }
    
    /**
     * Handles the upgrade button. It requires full health, then enough of each resource, then
     * raises the level by one and charges the cost of the previous level.
     */
    private class UpgradeBuildingListener implements View.OnClickListener
    {
        public void onClick(View v)
        {
            try 
            {
        		// Cleared by the first failing check, so the rest are skipped and only one message
        		// is shown.
        		boolean check_passed = true;
        		
        		/***********************************************************************
        		 * If the health of the building is less than the maximum, dismiss
        		 **********************************************************************/
        		if (building.health < building.getMaximumHealth())
        		{
                    // A damaged lumber mill cannot be upgraded; the dialog closes at the final
                    // dismiss.
                    Toast.makeText(_Context, String.format(
                    		_Context.getResources().getString(R.string.buildingupgradedialog_fullhealth_message_text),
                    		_Context.getResources().getString(R.string.lumbermill_name)),
                    			Toast.LENGTH_SHORT).show();
        			check_passed = false;
        		}
        		
        		if (check_passed)
        		{
                    /***********************************************************************
                     * If needed money is greater than current money, then dismiss
                     **********************************************************************/
                    if ((1*1000*building.level) > GameControl.instance.gameScore.getMoney())
                    {
                        // Money, then material, then education are checked against the label
                        // amounts; the first shortfall shows the needed amount and closes the
                        // dialog.
                        Toast.makeText(_Context, String.format(
                        		_Context.getResources().getString(R.string.buildingupgradedialog_money_message_text),
                        		_Context.getResources().getString(R.string.lumbermill_name),
                        		1*1000*building.level),
                        			Toast.LENGTH_SHORT).show();
                        dismiss();
                    	check_passed = false;
                    }
                    /***********************************************************************
                     * If needed material is greater than current material, then dismiss
                     **********************************************************************/
                    else if ((1*100*building.level) > GameControl.instance.gameScore.getMaterial())
                    {
                        Toast.makeText(_Context, String.format(
                        		_Context.getResources().getString(R.string.buildingupgradedialog_material_message_text),
                        		_Context.getResources().getString(R.string.lumbermill_name),
                        		1*100*building.level),
                        			Toast.LENGTH_SHORT).show();
                        dismiss();
                    	check_passed = false;
                    }
                    /***********************************************************************
                     * If needed education is greater than current education, then dismiss
                     **********************************************************************/
                    else if ((1*2*building.level) > GameControl.instance.gameScore.getEducation())
                    {
                        Toast.makeText(_Context, String.format(
                        		_Context.getResources().getString(R.string.buildingupgradedialog_education_message_text),
                        		_Context.getResources().getString(R.string.lumbermill_name),
                        		1*2*building.level),
                        			Toast.LENGTH_SHORT).show();
                        dismiss();
                    	check_passed = false;
                    }
                    
                    /***********************************************************************
                     * If all check pass, then attempt to increment the level
                     **********************************************************************/
                    if (check_passed)
                    {
                    	// Full health is recorded before the level changes, so that only then is
                    	// health set, after the raise, to the value getMaximumHealth gives at the
                    	// new level.
                    	boolean resetHealth = false;
                    	if (building.health == building.getMaximumHealth())
                    		resetHealth = true;
                    	
                    	// On false the level was not raised, so nothing is charged and the
                    	// maximum-level message is shown.
                    	if (building.incrementLevel(1))
                    	{
                    		if (resetHealth)
                    			building.health = building.getMaximumHealth();
                    		
    	                    // Charges use level-1, the level the checks priced, e.g. going from 4
    	                    // to 5 takes 4000 money, 400 material and 8 education.
    	                    GameControl.instance.gameScore.incrementMoney(-1*1000*(building.level-1));
    	                    GameControl.instance.gameScore.incrementMaterial(-1*100*(building.level-1));
    	                    GameControl.instance.gameScore.incrementEducation(-1*2*(building.level-1));

	                        Toast.makeText(_Context, String.format(
	                        		_Context.getResources().getString(R.string.buildingupgradedialog_upgrade_message_text),
	                        		_Context.getResources().getString(R.string.lumbermill_name),
	                        		building.level),
	                        			Toast.LENGTH_SHORT).show();
                    	}
                    	else
                    	{
	                        Toast.makeText(_Context, String.format(
	                        		_Context.getResources().getString(R.string.buildingupgradedialog_upgrade_exceed_max_level_message_text),
	                        		_Context.getResources().getString(R.string.lumbermill_name),
	                        		building.level),
	                        			Toast.LENGTH_SHORT).show();
                    	}
                    }
        		}
        		
                // Closes the dialog after every outcome; shortfall branches have already dismissed
                // it.
                dismiss();
            } 
            catch (Exception e) 
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Cancel only closes the dialog and leaves the building and score unchanged.
     */
    private class CancelListener implements View.OnClickListener
    {
        public void onClick(View v) 
        {
            dismiss();
        }
    }
}
