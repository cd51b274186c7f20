/*
 * Adapter for a two-level note list. Each group is a Map whose contentName is the header text, and
 * each group's children are a list of Maps whose noteContent is the row text. Every row is
 * inflated fresh, given the skin's list background and text colour, and filled from those maps.
 * getChild and getGroup return null, so the item data is reached only through the backing lists.
 */
package com.obletec.bplusc.reader.recentlyread;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;
import java.util.Map;

public final class NoteExpandableAdapter extends BaseExpandableListAdapter {
    final MySpaceNoteView noteView;
    private Context context;
    private LayoutInflater inflater;
    /**
     * One Map per group, and the same index is used in children.
     */
    ArrayList groups;
    /**
     * Entry i is an ArrayList of Maps, one per note shown under group i, so its length must match
     * groups.
     */
    ArrayList children;
    
    public NoteExpandableAdapter(MySpaceNoteView csr, Context context, ArrayList groups, 
            ArrayList children) {
        super();
        noteView = csr;
        this.context = context;
        inflater = (LayoutInflater)this.context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE);
        this.groups = groups;
        this.children = children;
    }
    
    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        // Returns null for every position; the rows are built from children directly.
        return null;
    }
    
    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        // Packs both positions into one id, e.g. group 2, child 5 gives 2005. Ids stay distinct
        // only while a group has fewer than 1000 children.
        return groupPosition * 1000 + childPosition;
    }
    
    @Override
    public final View getChildView(
        int groupPosition, 
        int childPosition, 
        boolean isLastChild, 
        View convertView, 
        ViewGroup parent) {
        // Inflated without a parent on every call and convertView is ignored, so each call builds
        // a new row.
        View mLayoutView = 
              inflater.inflate(
                  R.layout.myspace_note_child, 
                  null);
        mLayoutView.setBackgroundDrawable(SkinManager.getDrawable(
            R.drawable.list_item_bg));
        TextView view = (TextView)
              mLayoutView.findViewById(
                  R.id.myspace_note_child);
        // A child Map without noteContent makes toString() throw.
        view.setText(((Map)((ArrayList)
         children.get(groupPosition)).get(
            childPosition)).get(
                "noteContent").toString());
        view.setTextColor(SkinManager.getColor(R.color.Tab_Title_Text_Other));
        return mLayoutView;
    }    
    
    @Override
    public final int getChildrenCount(int groupPosition) {
        // Throws if children has fewer entries than groups.
        return ((ArrayList)children.get(groupPosition)).size();
    }
    
    @Override
    public final Object getGroup(int groupPosition) {
        return null;
    }
    
    @Override
    public final int getGroupCount() {
        return groups.size();
    }
    
    @Override
    public final long getGroupId(int groupPosition) {
        // Position doubles as the id; with hasStableIds false, the list does not expect ids to
        // follow items when the data changes.
        return groupPosition;
    }
    
    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, 
            ViewGroup parent) {
        // Built like the child rows, but with the group layout, the black text colour and the
        // contentName value.
        View mLayoutView = inflater.inflate(R.layout.myspace_note_group, null);
        TextView textView = (TextView)
            mLayoutView.findViewById(
                R.id.myspace_note_group_item_data);
        textView.setVisibility(
            View.VISIBLE);
        mLayoutView.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.list_item_bg));
        textView.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
        textView.setText(
            ((Map)groups.get(
                groupPosition)).get(
                    "contentName").toString());
        return mLayoutView;
    }    
    
    @Override
    public final boolean hasStableIds() {
        return false;
    }
    
    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }    
}
