/*
 * Expandable list whose group headers come from a list of strings. Each group's children are the
 * strings in getValue() of the MyMap at the same index. Both lists are indexed by group position,
 * so _listDataChild needs at least as many entries as _listDataHeader. Group rows are inflated
 * fresh on each call, while child rows are recycled. Rows get a color strip chosen by group index,
 * and a group's indicator icon is hidden when it has no children. getDay maps Calendar day
 * constants to three-letter labels and is not called by the adapter methods.
 */
package com.app.android.tuzlanskiba.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.android.tuzlanskiba.R;
import com.app.android.tuzlanskiba.utilities.MyMap;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private Context _context;
    private List<String> _listDataHeader; // header titles
    // child data in format of header title, child title
    private ArrayList<MyMap> _listDataChild;
    public  TextView min;
    public TextView max;
    public  TextView temp;

    public ExpandableListAdapter(Context context, List<String> listDataHeader,
                                 ArrayList<MyMap> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;

    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Returns the string at childPosition in that group's MyMap value list. getChildView casts
        // it back to String.
        return this._listDataChild.get(groupPosition).getValue().get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the child position, so it is unique only within one group. hasStableIds
        // returns false, so the list does not rely on these ids across data changes.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final String childText = (String) getChild(groupPosition, childPosition);

        // A recycled view may still carry the previous row's state. For this reason the visibility
        // of top and bottom is set explicitly in both branches below.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_item_group, null);
        }
        TextView txtListChild = (TextView) convertView
                .findViewById(R.id.lblListItem);

        txtListChild.setText(childText);
        View top = convertView.findViewById(R.id.top);
        View bottom = convertView.findViewById(R.id.bottom);


        // The top divider shows only on the first child and the bottom divider only on the last. A
        // group with a single child shows both.
        if (childPosition == 0)
            top.setVisibility(View.VISIBLE);
        else
        {
            top.setVisibility(View.GONE);

        }

        if(isLastChild == true)
        {
            bottom.setVisibility(View.VISIBLE);
        }
        else
        {
            bottom.setVisibility(View.GONE);
        }

        ImageView im = (ImageView)convertView.findViewById(R.id.im);

        // Only the groups with children, 2, 4 and 10, get a color here, the one getGroupView gives
        // them.
        if(groupPosition == 2)
        im.setBackgroundColor(_context.getResources().getColor(R.color.oko));
        else if(groupPosition == 4)
            im.setBackgroundColor(_context.getResources().getColor(R.color.spo));
        else if(groupPosition == 10)
            im.setBackgroundColor(_context.getResources().getColor(R.color.ostalo));

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this._listDataChild.get(groupPosition).getValue()
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        LayoutInflater infalInflater = (LayoutInflater) this._context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        String headerTitle = (String) getGroup(groupPosition);
        // convertView is ignored and a new view is inflated every time, so no state from another
        // group carries over.
        View v = infalInflater.inflate(R.layout.list_group, null);
        TextView lblListHeader = (TextView)v.findViewById(R.id.lblListHeader);
        lblListHeader.setText(headerTitle);

        ImageView iv = (ImageView)v.findViewById(R.id.iv);

        // The indicator icon is hidden for groups with an empty child list and shown for all
        // others.
        if(_listDataChild.get(groupPosition).getValue().size() == 0)
        iv.setVisibility(View.GONE);
        else
        iv.setVisibility(View.VISIBLE);

        ImageView im = (ImageView)v.findViewById(R.id.im);

        // Indices 0 to 12 each map to one color resource. A group beyond 12 keeps whatever
        // background the layout gives im.
        if(groupPosition == 0)
            im.setBackgroundColor(_context.getResources().getColor(R.color.car));
        else if(groupPosition == 1)
            im.setBackgroundColor(_context.getResources().getColor(R.color.inf));
        else if(groupPosition == 2)
            im.setBackgroundColor(_context.getResources().getColor(R.color.oko));
        else if(groupPosition == 3)
            im.setBackgroundColor(_context.getResources().getColor(R.color.eko));
        else if(groupPosition == 4)
            im.setBackgroundColor(_context.getResources().getColor(R.color.spo));
        else if(groupPosition == 5)
            im.setBackgroundColor(_context.getResources().getColor(R.color.lif));
        else if(groupPosition == 6)
            im.setBackgroundColor(_context.getResources().getColor(R.color.zan));
        else if(groupPosition == 7)
            im.setBackgroundColor(_context.getResources().getColor(R.color.black));
        else if(groupPosition == 8)
            im.setBackgroundColor(_context.getResources().getColor(R.color.video));
        else if(groupPosition == 9)
            im.setBackgroundColor(_context.getResources().getColor(R.color.maksuzija));
        else if(groupPosition == 10)
            im.setBackgroundColor(_context.getResources().getColor(R.color.ostalo));
        else if(groupPosition == 11)
            im.setBackgroundColor(_context.getResources().getColor(R.color.onama));
        else if(groupPosition == 12)
            im.setBackgroundColor(_context.getResources().getColor(R.color.mark));

        return v;
    }

    /**
     * Takes Calendar.DAY_OF_WEEK values, which run from SUNDAY (1) to SATURDAY (7). For example,
     * Calendar.THURSDAY gives "ČET". Any other number gives an empty string.
     */
    public  String getDay(int day){
        if(day == Calendar.SUNDAY){
            return "NED";
        }else if(day==Calendar.MONDAY){
            return "PON";
        }else if(day==Calendar.TUESDAY){
            return "UTO";
        }else if(day==Calendar.WEDNESDAY){
            return "SRI";
        }else if(day==Calendar.THURSDAY){
            return "ČET";
        }else if(day==Calendar.FRIDAY){
            return "PET";
        }else if(day==Calendar.SATURDAY){
            return "SUB";
        }
        return "";
    }


    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }



}
