/*
 * Adapts a list of microphone configuration entries into rows for a list view. getView inflates an
 * item_load_config row for a position and fills its ItemLoadConfig with that position's entry. A
 * click on the row passes the position and entry to the registered listener, if there is one.
 */
package com.telremex.controlMicroFrag;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import app.telremex.MyLog.MyLog;
import app.telremex.karaokeMP4SB.MyApplication;

import java.util.List;

import vn.com.telremex.cloudkaraoke.R;

public class AdapterLoadConfig extends ArrayAdapter<MyApplication.structMicID_Config>{
	
    private String TAB = "AdapterLoadConfig";
    private Context context;
    private List<MyApplication.structMicID_Config> arrayList;
    private Typeface typeface; 
    public AdapterLoadConfig(Context context, int textViewResourceId, List<MyApplication.structMicID_Config> objects) {
        super(context, textViewResourceId, objects);
        MyLog.d(TAB, "=AdapterLoadConfig==" + objects.size()) ;
        this.context = context;
        this.arrayList = objects;
    }
    public static interface  OnAdapterLoadConfigListener {
        public void OnAdapterLoadConfigSelect(int id,MyApplication.structMicID_Config content);

    }
    private OnAdapterLoadConfigListener listener;
    public void setOnAdapterLoadConfigListener(OnAdapterLoadConfigListener onListener){listener = onListener;};
    @Override
    public View getView(final int position, View convertView, ViewGroup parent){ 
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView= inflater.inflate(R.layout.item_load_config, null);
        
        ItemLoadConfig item = (ItemLoadConfig) convertView.findViewById(R.id.ItemLoadConfig);
        item.setInit(arrayList.get(position));
        // The click handler captures the final position, so a click always reports the entry this
        // row was built for, read again from arrayList when the click happens.
        item.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
            	MyLog.d(TAB, "onTouch=str="+position);
                if (listener != null)
                	listener.OnAdapterLoadConfigSelect(position, arrayList.get(position));
            }
        });
        
    return convertView;
  }
    
  
}
