/*
 * Builds a full-screen menu of buildings the player can add and turns a tap on a row into a build
 * request. onCreate inflates the layout and fills each row with an icon, cost figures and effect
 * figures, hiding effect columns a building does not use. It reads the player's town hall level
 * once: the factory row needs a level above 2, and the shooting range, stable and temple rows need
 * a level above 1. The siege tower row is always hidden, and shown rows get alternating black and
 * dark gray backgrounds. Tapping a row, or pressing Back, posts work to the renderer through
 * Engine.instance and then dismisses the dialog.
 */
package com.norvator.games.allmighty.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvator.gameengine.android.core.Engine;
import com.norvator.games.allmighty.R;
import com.norvator.games.allmighty.bitmapgenerators.MenuImage;
import com.norvator.games.allmighty.control.GameControl;
import com.norvator.games.allmighty.models.Actor;

public class BuildingAddDialog extends AlertDialog {

	/**
	 * Passes the context straight to AlertDialog, so the dialog uses that class's default theme;
	 * all later state is local to onCreate.
	 */
	public BuildingAddDialog(Context context) 
	{
		super(context);
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	// The superclass setup must run before setContentView and the window changes below.
    	super.onCreate(savedInstanceState);

    	try
    	{
	        // Every findViewById below searches this layout, so each id it looks up must exist in
	        // buildingaddpopup. A missing id yields null, and the resulting exception ends the try
	        // block, so the rows after it are left unfilled.
	        setContentView(R.layout.buildingaddpopup);

	        //must do this to make sure layout gets full width
	        // Gets the current layout params object 
	        ViewGroup.LayoutParams layoutParams = getWindow().getAttributes();
	
	        // Sets the width and height to fill the screen
	        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
	        // Changing the fields alone does nothing; the window only picks them up when the
	        // object is passed back through setAttributes.
	        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
	        
	        // Updates the params in the window.
	        getWindow().setAttributes((android.view.WindowManager.LayoutParams) layoutParams);
	        
	        //make full screen
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);       
	        
	        // Read once, so the level-gated rows reflect the town hall at the moment the dialog
	        // opens. For example, at level 2 the shooting range, stable and temple rows are shown
	        // and the factory row is hidden; at level 1 all four are hidden.
	        int townHallLevel = GameControl.instance.getBuildingLevel(Actor.ACTOR_TYPE_TOWNHALL, GameControl.instance.gameSettings.playerTeamColor);	        
	        
	        // Counts only the rows that end up visible, so the stripe pattern has no gaps when
	        // gated rows are hidden.
	        int rowNum = 0;
	        LinearLayout theRow;
	        TextView theText;
	        ImageView theImage;
	        // One MenuImage is reused to produce every row's icon from a drawable id.
	        MenuImage img = new MenuImage();

	        // Each building block follows the same order: look up the row, set its icon and
	        // figures, hide unused columns, attach the listener, then advance rowNum and set the
	        // stripe color.
	        theRow = (LinearLayout)findViewById(R.id.add_arrowtower_row);
    		theImage = (ImageView)findViewById(R.id.add_arrowtower_item_view_image);
    		theImage.setImageBitmap(img.getBitmap(R.drawable.tower));
    		
    		theText = (TextView)findViewById(R.id.add_arrowtower_cost_money_score_text);
    		// The cost and effect numbers exist only in these setText calls. The listener passes
    		// nothing but an actor type, so editing a number here changes only what is displayed.
    		theText.setText(String.valueOf(500));

    		theText = (TextView)findViewById(R.id.add_arrowtower_cost_material_score_text);
    		theText.setText(String.valueOf(50));
    		// A separate listener per row, but all of them dispatch on the clicked view's id. The
    		// listener must therefore be set on the row view whose id matches a case in onClick.
    		theRow.setOnClickListener(new AddBuildingListener());
			rowNum++;
			// An odd count gives black and an even count gives dark gray. The arrow tower is
			// always first and so always black.
			if (rowNum % 2 == 0)
				theRow.setBackgroundColor(Color.DKGRAY);
			else
				theRow.setBackgroundColor(Color.BLACK);
    		
	        
	    	theRow = (LinearLayout)findViewById(R.id.add_factory_row);
    		// The factory appears only at town hall level 3 or higher.
    		if (townHallLevel > 2)
	    	{
	    		theImage = (ImageView)findViewById(R.id.add_factory_item_view_image);
	    		theImage.setImageBitmap(img.getBitmap(R.drawable.factory));
	    		
	    		theText = (TextView)findViewById(R.id.add_factory_cost_money_score_text);
	    		theText.setText(String.valueOf(1000));
	
	    		theText = (TextView)findViewById(R.id.add_factory_cost_material_score_text);
	    		theText.setText(String.valueOf(200));
	
	    		theText = (TextView)findViewById(R.id.add_factory_cost_education_score_text);
	    		theText.setText(String.valueOf(5));
	    		
	    		theText = (TextView)findViewById(R.id.add_factory_health_score_text);
	    		// String.valueOf on a negative int keeps the minus sign, so this column shows
	    		// "-5".
	    		theText.setText(String.valueOf(-5));

	    		// The icon and its text are hidden as a pair, so an unused effect column leaves no
	    		// label behind.
	    		theImage = (ImageView)findViewById(R.id.add_factory_education_score_image);
	    		theImage.setVisibility(View.GONE);
	    		
	    		theText = (TextView)findViewById(R.id.add_factory_education_score_text);
	    		theText.setVisibility(View.GONE);
	
	    		theText = (TextView)findViewById(R.id.add_factory_material_score_text);
	    		theText.setText(String.valueOf(-5));
	
	    		theImage = (ImageView)findViewById(R.id.add_factory_money_score_image);
	    		theImage.setVisibility(View.GONE);
	    		
	    		theText = (TextView)findViewById(R.id.add_factory_money_score_text);
	    		theText.setVisibility(View.GONE);
	    		
	    		theRow.setOnClickListener(new AddBuildingListener());
				rowNum++;
				if (rowNum % 2 == 0)
					theRow.setBackgroundColor(Color.DKGRAY);
				else
					theRow.setBackgroundColor(Color.BLACK);
	    	}
	    	else
	    	{
	    		// GONE removes the row from the layout. It gets no listener and does not advance
	    		// rowNum, so the next shown row takes this stripe color. For example, at level 2
	    		// the farm becomes the second shown row and is dark gray.
	    		theRow.setVisibility(View.GONE);
	    	}
	    	
	    	theRow = (LinearLayout)findViewById(R.id.add_farm_row);
    		theImage = (ImageView)findViewById(R.id.add_farm_item_view_image);
    		theImage.setImageBitmap(img.getBitmap(R.drawable.farm));
    		theText = (TextView)findViewById(R.id.add_farm_cost_money_score_text);
    		theText.setText(String.valueOf(100));

    		theText = (TextView)findViewById(R.id.add_farm_cost_material_score_text);
    		theText.setText(String.valueOf(5));

    		theText = (TextView)findViewById(R.id.add_farm_money_score_text);
    		theText.setText(String.valueOf(5));

    		theImage = (ImageView)findViewById(R.id.add_farm_materials_score_image);
    		theImage.setVisibility(View.GONE);
    		
    		theText = (TextView)findViewById(R.id.add_farm_materials_score_text);
    		theText.setVisibility(View.GONE);

    		theText = (TextView)findViewById(R.id.add_farm_food_score_text);
    		theText.setText(String.valueOf(10));
    		theRow.setOnClickListener(new AddBuildingListener());
			rowNum++;
			if (rowNum % 2 == 0)
				theRow.setBackgroundColor(Color.DKGRAY);
			else
				theRow.setBackgroundColor(Color.BLACK);
    		
	    	theRow = (LinearLayout)findViewById(R.id.add_siegetower_row);
    		// Hidden at every town hall level. Because it never gets a listener or a rowNum step,
    		// it has no effect on the striping of the other rows.
    		theRow.setVisibility(View.GONE);
			
	    	theRow = (LinearLayout)findViewById(R.id.add_barracks_row);
    		theImage = (ImageView)findViewById(R.id.add_barracks_item_view_image);
    		theImage.setImageBitmap(img.getBitmap(R.drawable.barrack));
    		
    		theText = (TextView)findViewById(R.id.add_barracks_cost_money_score_text);
    		theText.setText(String.valueOf(500));

    		theText = (TextView)findViewById(R.id.add_barracks_cost_material_score_text);
    		theText.setText(String.valueOf(10));

    		theImage = (ImageView)findViewById(R.id.add_barracks_money_score_image);
    		theImage.setVisibility(View.GONE);

    		theText = (TextView)findViewById(R.id.add_barracks_money_score_text);
    		theText.setVisibility(View.GONE);

    		theImage = (ImageView)findViewById(R.id.add_barracks_material_score_image);
    		theImage.setVisibility(View.GONE);

    		theText = (TextView)findViewById(R.id.add_barracks_material_score_text);
    		theText.setVisibility(View.GONE);
    		theRow.setOnClickListener(new AddBuildingListener());
			rowNum++;
			if (rowNum % 2 == 0)
				theRow.setBackgroundColor(Color.DKGRAY);
			else
				theRow.setBackgroundColor(Color.BLACK);				

	    	theRow = (LinearLayout)findViewById(R.id.add_hospital_row);
    		theImage = (ImageView)findViewById(R.id.add_hospital_item_view_image);
    		theImage.setImageBitmap(img.getBitmap(R.drawable.hospital));
    		
    		theText = (TextView)findViewById(R.id.add_hospital_cost_money_score_text);
    		theText.setText(String.valueOf(800));

    		theText = (TextView)findViewById(R.id.add_hospital_cost_material_score_text);
    		theText.setText(String.valueOf(50));

    		theImage = (ImageView)findViewById(R.id.add_hospital_money_score_image);
    		theImage.setVisibility(View.GONE);

    		theText = (TextView)findViewById(R.id.add_hospital_money_score_text);
    		theText.setVisibility(View.GONE);

    		theText = (TextView)findViewById(R.id.add_hospital_health_score_text);
    		theText.setText(String.valueOf(5));
    		theRow.setOnClickListener(new AddBuildingListener());
			rowNum++;
			if (rowNum % 2 == 0)
				theRow.setBackgroundColor(Color.DKGRAY);
			else
				theRow.setBackgroundColor(Color.BLACK);							
    		
	    	theRow = (LinearLayout)findViewById(R.id.add_lumbermill_row);
    		theImage = (ImageView)findViewById(R.id.add_lumbermill_item_view_image);
    		theImage.setImageBitmap(img.getBitmap(R.drawable.lumbermill));
    		
    		theText = (TextView)findViewById(R.id.add_lumbermill_cost_money_score_text);
    		theText.setText(String.valueOf(1000));

    		theText = (TextView)findViewById(R.id.add_lumbermill_cost_material_score_text);
    		theText.setText(String.valueOf(100));

    		theText = (TextView)findViewById(R.id.add_lumbermill_material_score_text);
    		theText.setText(String.valueOf(10));
    		theRow.setOnClickListener(new AddBuildingListener());
			rowNum++;
			if (rowNum % 2 == 0)
				theRow.setBackgroundColor(Color.DKGRAY);
			else
				theRow.setBackgroundColor(Color.BLACK);

			
	    	theRow = (LinearLayout)findViewById(R.id.add_mine_row);
    		theImage = (ImageView)findViewById(R.id.add_mine_item_view_image);
    		theImage.setImageBitmap(img.getBitmap(R.drawable.mine));
    		
    		theText = (TextView)findViewById(R.id.add_mine_cost_money_score_text);
    		theText.setText(String.valueOf(1000));

    		theText = (TextView)findViewById(R.id.add_mine_cost_material_score_text);
    		theText.setText(String.valueOf(100));

    		theText = (TextView)findViewById(R.id.add_mine_education_score_text);
    		theText.setText(String.valueOf(2));
    		// The value is set, but the text is then hidden along with its icon on the next lines,
    		// so the mine row shows no education figure.
    		theText.setVisibility(View.GONE);

    		theImage = (ImageView)findViewById(R.id.add_mine_education_score_image);
    		theImage.setVisibility(View.GONE);

    		theText = (TextView)findViewById(R.id.add_mine_money_score_text);
    		theText.setText(String.valueOf(50));

    		theImage = (ImageView)findViewById(R.id.add_mine_material_score_image);
    		theImage.setVisibility(View.GONE);

    		theText = (TextView)findViewById(R.id.add_mine_material_score_text);
    		theText.setVisibility(View.GONE);

    		theText = (TextView)findViewById(R.id.add_mine_health_score_text);
    		theText.setText(String.valueOf(-5));
    		theRow.setOnClickListener(new AddBuildingListener());
			rowNum++;
			if (rowNum % 2 == 0)
				theRow.setBackgroundColor(Color.DKGRAY);
			else
				theRow.setBackgroundColor(Color.BLACK);

			
	    	theRow = (LinearLayout)findViewById(R.id.add_school_row);
    		theImage = (ImageView)findViewById(R.id.add_school_item_view_image);
    		theImage.setImageBitmap(img.getBitmap(R.drawable.school));
    		
    		theText = (TextView)findViewById(R.id.add_school_cost_money_score_text);
    		theText.setText(String.valueOf(800));

    		theText = (TextView)findViewById(R.id.add_school_cost_material_score_text);
    		theText.setText(String.valueOf(50));

    		theImage = (ImageView)findViewById(R.id.add_school_money_score_image);
    		theImage.setVisibility(View.GONE);

    		theText = (TextView)findViewById(R.id.add_school_money_score_text);
    		theText.setVisibility(View.GONE);

    		theImage = (ImageView)findViewById(R.id.add_school_material_score_image);
    		theImage.setVisibility(View.GONE);

    		theText = (TextView)findViewById(R.id.add_school_material_score_text);
    		theText.setVisibility(View.GONE);

    		theText = (TextView)findViewById(R.id.add_school_education_score_text);
    		theText.setText(String.valueOf(1));
    		theRow.setOnClickListener(new AddBuildingListener());
			rowNum++;
			if (rowNum % 2 == 0)
				theRow.setBackgroundColor(Color.DKGRAY);
			else
				theRow.setBackgroundColor(Color.BLACK);

			
	    	theRow = (LinearLayout)findViewById(R.id.add_shooting_range_row);
    		// The shooting range, and below it the stable and temple, appear at town hall level 2
    		// or higher.
    		if (townHallLevel > 1)
	    	{
	    		theImage = (ImageView)findViewById(R.id.add_shooting_range_item_view_image);
	    		theImage.setImageBitmap(img.getBitmap(R.drawable.shooting_range));
	    		
	    		theText = (TextView)findViewById(R.id.add_shooting_range_cost_money_score_text);
	    		theText.setText(String.valueOf(800));
	
	    		theText = (TextView)findViewById(R.id.add_shooting_range_cost_material_score_text);
	    		theText.setText(String.valueOf(100));
	
	    		theText = (TextView)findViewById(R.id.add_shooting_range_cost_education_score_text);
	    		theText.setText(String.valueOf(2));
	    		
	    		theImage = (ImageView)findViewById(R.id.add_shooting_range_money_score_image);
	    		theImage.setVisibility(View.GONE);
	    		
	    		theText = (TextView)findViewById(R.id.add_shooting_range_money_score_text);
	    		theText.setVisibility(View.GONE);
	
	    		theImage = (ImageView)findViewById(R.id.add_shooting_range_material_score_image);
	    		theImage.setVisibility(View.GONE);
	    		
	    		theText = (TextView)findViewById(R.id.add_shooting_range_material_score_text);    		
	    		theText.setVisibility(View.GONE);
	    		theRow.setOnClickListener(new AddBuildingListener());
				rowNum++;
				if (rowNum % 2 == 0)
					theRow.setBackgroundColor(Color.DKGRAY);
				else
					theRow.setBackgroundColor(Color.BLACK);
	    	}
	    	else
	    	{
	    		theRow.setVisibility(View.GONE);
	    	}	    	
			
	    	theRow = (LinearLayout)findViewById(R.id.add_stable_row);
		    if (townHallLevel > 1)
	    	{
	    		theImage = (ImageView)findViewById(R.id.add_stable_item_view_image);
	    		theImage.setImageBitmap(img.getBitmap(R.drawable.stable));
	    		
	    		theText = (TextView)findViewById(R.id.add_stable_cost_money_score_text);
	    		theText.setText(String.valueOf(800));
	
	    		theText = (TextView)findViewById(R.id.add_stable_cost_material_score_text);
	    		theText.setText(String.valueOf(100));
	
	    		theText = (TextView)findViewById(R.id.add_stable_cost_education_score_text);
	    		theText.setText(String.valueOf(2));
	
	    		theImage = (ImageView)findViewById(R.id.add_stable_material_score_image);
	    		theImage.setVisibility(View.GONE);
	    		
	    		theText = (TextView)findViewById(R.id.add_stable_material_score_text);
	    		theText.setVisibility(View.GONE);
	
	    		theImage = (ImageView)findViewById(R.id.add_stable_food_score_image);
	    		theImage.setVisibility(View.GONE);
	    		
	    		theText = (TextView)findViewById(R.id.add_stable_food_score_text);
	    		theText.setVisibility(View.GONE);
	    		theRow.setOnClickListener(new AddBuildingListener());
				rowNum++;
				if (rowNum % 2 == 0)
					theRow.setBackgroundColor(Color.DKGRAY);
				else
					theRow.setBackgroundColor(Color.BLACK);
	    	}
	    	else
	    	{
	    		theRow.setVisibility(View.GONE);
	    	}	    	
	    	
	    	theRow = (LinearLayout)findViewById(R.id.add_temple_row);
	    	if (townHallLevel > 1)
	    	{
	    		theImage = (ImageView)findViewById(R.id.add_temple_item_view_image);
	    		theImage.setImageBitmap(img.getBitmap(R.drawable.temple));
	    		theText = (TextView)findViewById(R.id.add_temple_cost_money_score_text);
	    		theText.setText(String.valueOf(1000));
	
	    		theText = (TextView)findViewById(R.id.add_temple_cost_material_score_text);
	    		theText.setText(String.valueOf(200));
	
	    		theText = (TextView)findViewById(R.id.add_temple_cost_education_score_text);
	    		theText.setText(String.valueOf(5));
	
	    		theImage = (ImageView)findViewById(R.id.add_temple_money_score_image);
	    		theImage.setVisibility(View.GONE);
	    		
	    		theText = (TextView)findViewById(R.id.add_temple_money_score_text);
	    		theText.setVisibility(View.GONE);
	    		theRow.setOnClickListener(new AddBuildingListener());
				rowNum++;
				if (rowNum % 2 == 0)
					theRow.setBackgroundColor(Color.DKGRAY);
				else
					theRow.setBackgroundColor(Color.BLACK);
	    	}
	    	else
	    	{
	    		theRow.setVisibility(View.GONE);
	    	}
    	}
    	catch (Exception ex)
    	{
    		// A failure here only prints a trace. Rows filled before the failure keep their
    		// content, and any later rows stay as the layout defines them, without a listener.
    		ex.printStackTrace();
    	}
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Stays false if an exception is thrown before a branch assigns it, so the key is then
		// reported as unhandled.
		boolean handled=false;
		try
		{
			switch (keyCode)
			{
				case KeyEvent.KEYCODE_BACK:
					// The switch back to playing mode is queued to the renderer instead of being
					// called on this thread. Its own try/catch is needed because the runnable runs
					// later on another thread, where the surrounding catch no longer applies.
					Engine.instance.pumpMessageToRenderer(new Runnable() { public void run() {
						try
						{
							GameControl.instance.enterGameMode(GameControl.GAMEMODE_PLAYING);
						}
						catch (Exception ex)
						{
							ex.printStackTrace();
						}
					}});
					// The dialog closes right after the message is queued, whether or not the mode
					// change has run yet.
					dismiss();
					handled=true;
					break;
				default:
					// Every other key goes to AlertDialog's own handling, and its result becomes
					// the return value.
					handled=super.onKeyDown(keyCode, event);
					break;
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		return handled;
	}

	/**
	 * An inner class, not a static one, so onClick can call the enclosing dialog's dismiss.
	 */
	private class AddBuildingListener implements View.OnClickListener
	{
		public void onClick(View v)
		{
			try
			{
				// Maps the clicked row's id to one actor type. Each case posts setUpForBuilding
				// with that type to the renderer and then closes the dialog.
				switch (v.getId())
				{
					case R.id.add_arrowtower_row:
						// Unlike the Back handler's runnable, these runnables have no try/catch of
						// their own, and the catch below does not cover them because they run
						// later on the renderer's side.
						Engine.instance.pumpMessageToRenderer(new Runnable() { public void run() {
							GameControl.instance.setUpForBuilding(Actor.ACTOR_TYPE_ARROW_TOWER);
						}});
						// Only the build setup is posted here. Unlike Back, no call is made to
						// enterGameMode.
						dismiss();
						break;
						
					case R.id.add_factory_row:
						Engine.instance.pumpMessageToRenderer(new Runnable() { public void run() {
							GameControl.instance.setUpForBuilding(Actor.ACTOR_TYPE_FACTORY);
						}});
						dismiss();
						break;
						
					case R.id.add_farm_row:
						Engine.instance.pumpMessageToRenderer(new Runnable() { public void run() {
							GameControl.instance.setUpForBuilding(Actor.ACTOR_TYPE_FARM);
						}});
						dismiss();
						break;
					
					case R.id.add_barracks_row:
						Engine.instance.pumpMessageToRenderer(new Runnable() { public void run() {
							GameControl.instance.setUpForBuilding(Actor.ACTOR_TYPE_BARRACKS);
						}});
						dismiss();
						break;

					case R.id.add_hospital_row:
						Engine.instance.pumpMessageToRenderer(new Runnable() { public void run() {
							GameControl.instance.setUpForBuilding(Actor.ACTOR_TYPE_HOSPITAL);
						}});
						dismiss();
						break;
						
					case R.id.add_lumbermill_row:
						Engine.instance.pumpMessageToRenderer(new Runnable() { public void run() {
							GameControl.instance.setUpForBuilding(Actor.ACTOR_TYPE_LUMBERMILL);
						}});
						dismiss();
						break;
					
					case R.id.add_mine_row:
						Engine.instance.pumpMessageToRenderer(new Runnable() { public void run() {
							GameControl.instance.setUpForBuilding(Actor.ACTOR_TYPE_MINE);
						}});
						dismiss();
						break;

					case R.id.add_school_row:
						Engine.instance.pumpMessageToRenderer(new Runnable() { public void run() {
							GameControl.instance.setUpForBuilding(Actor.ACTOR_TYPE_SCHOOL);
						}});
						dismiss();
						break;
					
					case R.id.add_shooting_range_row:
						Engine.instance.pumpMessageToRenderer(new Runnable() { public void run() {
							GameControl.instance.setUpForBuilding(Actor.ACTOR_TYPE_SHOOTING_RANGE);
						}});
						dismiss();
						break;

					case R.id.add_siegetower_row:
						// This case is reached only if the siege tower row is clicked. onCreate
						// hides that row and never attaches a listener to it.
						Engine.instance.pumpMessageToRenderer(new Runnable() { public void run() {
							GameControl.instance.setUpForBuilding(Actor.ACTOR_TYPE_SIEGE_TOWER);
						}});
						dismiss();
						break;
						
					case R.id.add_stable_row:
						Engine.instance.pumpMessageToRenderer(new Runnable() { public void run() {
							GameControl.instance.setUpForBuilding(Actor.ACTOR_TYPE_STABLE);
						}});
						dismiss();
						break;
						
					case R.id.add_temple_row:
						Engine.instance.pumpMessageToRenderer(new Runnable() { public void run() {
							GameControl.instance.setUpForBuilding(Actor.ACTOR_TYPE_TEMPLE);
						}});
						dismiss();
						break;
						
					// Any view without a matching case is ignored, and the dialog stays open.
					default:
						break;
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}
}
