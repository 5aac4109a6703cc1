package com.norvator.games.allmighty;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Set;

//GET A BLUETOOTH SERVER DEVICE TO CONNECT TO
public class BlueToothDevicesActivity extends Activity {

	// MEMBER FIELDS
	private BluetoothAdapter blueToothAdapter;
	private ArrayAdapter<String> pairedDevicesArrayAdapter;
	private ArrayAdapter<String> newDevicesArrayAdapter;
	/**
	 * ADDRESSES ALREADY SHOWN IN THE NEW DEVICES LIST. THE SAME DEVICE CAN BE REPORTED MORE THAN
	 * ONCE DURING DISCOVERY.
	 */
	private ArrayList<String> uniqueNewDeviceList = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// SET UP THE ACTIVITY
			this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
			// THE WINDOW FEATURE ABOVE HAS TO BE REQUESTED BEFORE THIS CALL, OR ANDROID THROWS. IT
			// GIVES THE TITLE BAR SPINNER USED WHILE SCANNING.
			this.setContentView(R.layout.devicelist);
			this.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// RESULT IS SET TO CANCELED. RETURN THE DEVICE INFO AS RESULT
			this.setResult(Activity.RESULT_CANCELED);
	
			// INITIALIZE THE BUTTON TO CALL DEVICE DISCOVERY
			Button scanButton = (Button) findViewById(R.id.devicelist_button_scan);
			scanButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						doDiscovery();
						// THE BUTTON HIDES ITSELF, SO DISCOVERY IS STARTED FROM HERE ONLY ONCE PER
						// SCREEN.
						v.setVisibility(View.GONE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
	
			// INITIALIZE THE ARRAY ADAPTERS FOR PAIRED AND NEW DEVICES
			pairedDevicesArrayAdapter = new ArrayAdapter<String>(this, R.layout.devicename);
			newDevicesArrayAdapter = new ArrayAdapter<String>(this, R.layout.devicename);
	
			// GET A HANDLE TO THE PAIRED DEVICES AND ASSIGN THE ADAPTER, LISTENER
			ListView pairedListView = (ListView) findViewById(R.id.devicelist_paired_devices);
			pairedListView.setAdapter(pairedDevicesArrayAdapter);
			pairedListView.setOnItemClickListener(deviceClickListener);
	
			// GET A HANDLER TO NEW DEVICES AND ASSIGN THE ADAPTER, LISTENER
			ListView newDevicesListView = (ListView) findViewById(R.id.devicelist_new_devices);
			newDevicesListView.setAdapter(newDevicesArrayAdapter);
			newDevicesListView.setOnItemClickListener(deviceClickListener);
	
			// REGISTER FOR BROADCASTS WHEN A DEVICE IS DISCOVERED
			IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
			this.registerReceiver(receiver, filter);
	
			// REGISTER FOR BROADCASTS WHEN DEVICE DISCOVERY IS FINISHED
			filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
			// ONE RECEIVER HANDLES BOTH ACTIONS; THE SINGLE unregisterReceiver IN onDestroy
			// REMOVES BOTH REGISTRATIONS.
			this.registerReceiver(receiver, filter);
	
			// GET THE DEFAULT ADAPTER
			blueToothAdapter = BluetoothAdapter.getDefaultAdapter();
	
			// GET THE PAIRED DEVICES
			Set<BluetoothDevice> pairedDevices = blueToothAdapter.getBondedDevices();
	
			// IF THERE ARE PAIRED DEVICES
			if (pairedDevices.size() > 0) {
				// MAKE THE TITLE VIEW VISIBLE
				findViewById(R.id.devicelist_title_paired_devices).setVisibility(View.VISIBLE);
				// ADD THE NAME AND ADDRESS TO THE DEVICE LIST
				for (BluetoothDevice device : pairedDevices) {
					// EACH ROW IS NAME, NEWLINE, ADDRESS. THE CLICK LISTENER RELIES ON THE ADDRESS
					// BEING THE LAST 17 CHARACTERS.
					pairedDevicesArrayAdapter.add(device.getName() + "\n" + device.getAddress());
				}
			}
			// NO PAIRED DEVICES, DISPLAY MESSAGE
			else {
				String noDevices = getResources().getText(R.string.devicelistactivity_no_paired_devices).toString();
				// THIS MESSAGE ROW IS CLICKABLE TOO; THE CLICK LISTENER TELLS IT APART FROM A
				// DEVICE BY ITS LENGTH.
				pairedDevicesArrayAdapter.add(noDevices);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// DISCOVERY IS NOT TIED TO THIS SCREEN, SO IT IS CANCELLED HERE RATHER THAN LEFT RUNNING.
		try {
			// MAKE SURE WE'RE NOT DEVICE DISCOVERING
			if (blueToothAdapter != null)
				blueToothAdapter.cancelDiscovery();
			// UNREGISTER LISTENER
			this.unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// STARTS DEVICE DISCOVERY
	private void doDiscovery() {
		try {
			// SET PROGRESS TO 'SCANNING'
			setProgressBarIndeterminateVisibility(true);
			setTitle(R.string.devicelistactivity_scanning_action);

			// TURN ON SCANNING TITLE
			findViewById(R.id.devicelist_title_new_devices).setVisibility(View.VISIBLE);

			// STOP ANY CURRENT DISCOVERY
			if (blueToothAdapter.isDiscovering()) blueToothAdapter.cancelDiscovery();

			// START A NEW DEVICE DISCOVERY
			blueToothAdapter.startDiscovery();
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
	
	// HANDLES CLICKS ON A DEVICE TO CONNECT TO
	private OnItemClickListener deviceClickListener = new OnItemClickListener() {
		// A RUNNING DISCOVERY SLOWS DOWN A NEW CONNECTION, SO IT IS STOPPED BEFORE RETURNING. THE
		// SCREEN ALWAYS FINISHES, WITH RESULT_OK AND THE DEVICE, OR WITH RESULT_CANCELED.
		public void onItemClick(AdapterView<?> av, View view, int arg2, long arg3) {
			try {
				// STOP DISCOVERY AS WELL
				blueToothAdapter.cancelDiscovery();

				// GET THE DEVICE INFO (NAME\nADDRESS)
				String info = ((TextView) view).getText().toString();

				// PROCESS ONLY IF THIS IS A ACTUAL DEVICE AND NOT A MESSAGE
				if (info.length() > 17) {
					// A BLUETOOTH ADDRESS IS SIX TWO-DIGIT HEX PAIRS JOINED BY FIVE COLONS: 6*2+5
					// = 17 CHARACTERS, TAKEN FROM THE END OF THE ROW TEXT.
					String address = info.substring(info.length() - 17);
					// GET A BLUETOOTH DEVICE FROM BLUETOOTH ADAPTER
					BluetoothDevice device = blueToothAdapter.getRemoteDevice(address);
					// PUT THE INFO THE INTENT TO RETURN TO CALLER
					Intent intent = new Intent();
					// THIS KEY MUST MATCH THE EXTRA READ IN BlueToothClientActivity.
					intent.putExtra("selected_bluetooth_device",device);
					BlueToothDevicesActivity.this.setResult(Activity.RESULT_OK,intent);
				}
				// THIS IS A MESSAGE, SO RETURN TO CALLER WITH CANCELLED CODE
				else {
					BlueToothDevicesActivity.this.setResult(Activity.RESULT_CANCELED);
				}
				// FINISH THIS ACTIVITY
				BlueToothDevicesActivity.this.finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};
	
	// LISTENS FOR BROADCASTS WHEN DEVICE IS FOUND AND DISCOVERY IS FINISHED
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// GET THE BROADCAST ACTION
				String action = intent.getAction();
				
				// IF THIS IS A FOUND DEVICE ACTION
				if (BluetoothDevice.ACTION_FOUND.equals(action)) {
					// DEVICE FOUND, GET THE DEVICE INFO
					BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				
					// IF THE DEVICE HAS NOT ALREADY BEEN PAIRED, PROCESS IT
					if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
						// IF DEVICE WAS NOT ALREADY ADDED, ADD IT
						if(!uniqueNewDeviceList.contains(device.getAddress())){
							// ADD THE DEVICE TO ADAPTER
							uniqueNewDeviceList.add(device.getAddress());
							// SAME NAME, NEWLINE, ADDRESS FORMAT AS THE PAIRED LIST SO THE CLICK
							// LISTENER CAN PARSE IT. BONDED DEVICES ARE LEFT OUT SINCE THEY
							// ALREADY SHOW IN THE PAIRED LIST.
							newDevicesArrayAdapter.add(device.getName() + "\n" + device.getAddress());
						}
					}
				}
				//OTHERWISE, CHECK IF DISCOVERY WAS FINISHED
				else{
					if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
						// DISCOVERY IS NOT IN PROGRESS
						setProgressBarIndeterminateVisibility(false);
						setTitle(R.string.devicelistactivity_select_device);
				
						// IF NO DEVICES FOUND, SHOW THIS MESSAGE
						if (newDevicesArrayAdapter.getCount() == 0) {
							// ADDED ONLY WHEN DISCOVERY FOUND NOTHING, SO THE NEW DEVICES LIST IS
							// NEVER LEFT BLANK.
							String noDevices = getResources().getText(R.string.devicelistactivity_no_devices_found).toString();
							newDevicesArrayAdapter.add(noDevices);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
