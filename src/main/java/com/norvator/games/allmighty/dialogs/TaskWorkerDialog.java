package com.norvator.games.allmighty.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.norvator.games.allmighty.R;
import com.norvator.games.allmighty.control.GameControl;
import com.norvator.games.allmighty.models.backgrounds.Background;
import com.norvator.games.allmighty.models.workers.Worker;

/**
 * Governs the TaskWorker dialog window contents and behavior.
 * 
 * Displays general options for assigning a worker to a task
 */
public class TaskWorkerDialog extends Dialog implements View.OnClickListener
{
	/**
	 * Chosen once per onCreate, so every materials click during this dialog's life sends the same
	 * value.
	 */
	private int resourceType = 0;
	
	public TaskWorkerDialog (Context context)
	{
		super(context);
	}

   public void onCreate(Bundle savedInstanceState)
   {
       super.onCreate(savedInstanceState);
       
       try
       {
	       setContentView(R.layout.taskworkerdialog);
	       setTitle(R.string.taskworkerdialog_title_text);
	
			// set display attributes
	       ViewGroup.LayoutParams params = this.getWindow().getAttributes();
			params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			this.getWindow().setAttributes((WindowManager.LayoutParams) params);
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
			// Worker Tasks
			LinearLayout taskBtn = (LinearLayout)findViewById(R.id.worker_collect_food_row);
			// The dialog handles both rows itself and tells them apart by view id in onClick.
			taskBtn.setOnClickListener(this);
			taskBtn = (LinearLayout)findViewById(R.id.worker_collect_materials_row);
			taskBtn.setOnClickListener(this);
			
			// pick one of the two material resource types at random
			if (Math.random() > .5) { resourceType = Background.BACKGROUND_TYPE_ROCK; }
			else { resourceType = Background.BACKGROUND_TYPE_TREE; }
       }
       catch (Exception ex) { ex.printStackTrace(); }
   }

   public void onClick(View view)
   {
   	try
   	{
       	switch (view.getId())
       	{
       		case R.id.worker_collect_food_row:
       			GameControl.instance.assignWorkerTaskFromUI(Worker.WORKER_MODE_WORK, Background.BACKGROUND_TYPE_BUSH);
           		break;
       		case R.id.worker_collect_materials_row:
       			// Unlike the food row's fixed bush, this sends the value picked in onCreate, either
       			// rock or tree.
       			GameControl.instance.assignWorkerTaskFromUI(Worker.WORKER_MODE_WORK, resourceType);
           		break;
       		default:
       	}
       	// Any click closes the dialog, including ids that match neither case.
       	TaskWorkerDialog.this.dismiss();
   	}
   	catch (Exception ex) { ex.printStackTrace(); }
   }
}
