/*
 * Keeps a list of UPnP devices from the Cling library and shows each one by its friendly name.
 * Devices are added, inserted and removed only through this adapter's methods, each of which calls
 * notifyDataSetChanged so the list redraws. getDevicePosition finds a device's index by equals.
 * Divider lines appear only above the first row and below the last.
 */
package cn.evvevo.v1_5.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.evvevo.mobile.R;

import java.util.ArrayList;
import java.util.List;

import org.fourthline.cling.model.meta.Device;

public class RemoteDeviceAdapter extends BaseAdapter {
    private Context mContext;
    private List<Device<?, ?, ?>> mDevices;

    public RemoteDeviceAdapter(Context context) {
        mContext = context;
        // Starts empty and owns its list; no list is passed in.
        mDevices = new ArrayList<Device<?, ?, ?>>();
    }

    @Override
    public int getCount() {
        return mDevices.size();
    }

    @Override
    public Device<?, ?, ?> getItem(int pos) {
        return mDevices.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }
    
    /**
     * Scans in order and returns the first index whose device equals the argument, or -1 when
     * there is none. For example, with [A, B], a search for B returns 1.
     */
    public int getDevicePosition(Device<?, ?, ?> device) {
        int devPosition = -1;
        
        for(int i = 0; i < mDevices.size(); i++) {
            Device<?, ?, ?> tmp = mDevices.get(i);
            if(tmp.equals(device)) {
                devPosition = i;
                break;
            }                
        }
        
        return devPosition;
    }
    
    public void removeDevice(int position) {
        // An empty list returns early, so no redraw is requested.
        if(mDevices.size() == 0) {
            return;
        }
        
        mDevices.remove(position);
        
        notifyDataSetChanged();
    }
    
    public void removeDevice(Device<?, ?, ?> device) {
        if(mDevices.size() == 0) {
            return;
        }
        
        // Removes the first entry equal to the device. If nothing matches, the list stays the same
        // but a redraw is still requested.
        mDevices.remove(device);
        
        notifyDataSetChanged();
    }
    
    public void insertDevice(int position, Device<?, ?, ?> device){
    	// The position may range from 0 to the current size inclusive, as List.add allows, and
    	// inserting at the size appends.
    	mDevices.add(position, device);
    	notifyDataSetChanged();
    }
    
    public void addDevice(Device<?, ?, ?> device) {
        mDevices.add(device);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.video_device_item_view, null);
            viewHolder.deviceSelectedName = (TextView) convertView.findViewById(R.id.deviceTextName);
            viewHolder.topDividerView = convertView.findViewById(R.id.item_top_divider);
            viewHolder.bottomDividerView = convertView.findViewById(R.id.item_bottom_divider);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        Device<?, ?, ?> currentDevice = mDevices.get(position);
        
        if(currentDevice != null) {
            // The text is the UPnP friendly name from the device details.
            viewHolder.deviceSelectedName.setText(currentDevice.getDetails().getFriendlyName());
            
            if(position == 0) {
                viewHolder.topDividerView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.topDividerView.setVisibility(View.GONE);
            }
            
            // The last-row check uses the current size. After an add, the previous last row loses
            // its bottom divider when it is redrawn, and a single device shows both dividers.
            if(position == (mDevices.size() - 1)) {
                viewHolder.bottomDividerView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.bottomDividerView.setVisibility(View.GONE);
            }
        }
        
        return convertView;
    }
    
    private class ViewHolder {
        private TextView deviceSelectedName;
        private View topDividerView;
        private View bottomDividerView;
    }
}
