/*
 * Adapter that shows each MbsMailMsg as one row with its title and reports row clicks by position
 * through MbsMailListViewListener. The layout and the title view are looked up by name through
 * ResourceUtil when a row is first inflated. Each TextView is cached in a ViewHolder stored as the
 * row's tag, so recycled rows skip the lookup.
 */
package com.drarilio.gamecensus.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarilio.gamecensus.model.MbsMailMsg;
import com.drarilio.gamecensus.util.ResourceUtil;

import java.util.List;

public class MbsMaillistAdapter extends SimpleBaseAdapter<MbsMailMsg> {

    private static class ViewHolder {
        public TextView tv_title;
    }

    public interface MbsMailListViewListener {
        void onSelect(int position);
    }

    private MbsMailListViewListener listener;
    private List<MbsMailMsg> mailMsgList;

    public MbsMaillistAdapter(Context context, List<MbsMailMsg> data) {
        super(context, data);
        // Rows are read from this reference rather than a copy, so changes made to the caller's
        // list show up on the next bind.
        this.mailMsgList = data;
    }

    @Override
    public View getView(LayoutInflater inflater, final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when no recycled view is supplied. Otherwise the cached
        // holder is reused.
        if (convertView == null) {
            convertView = inflater.inflate(ResourceUtil.getLayout(getContext(), "mbs_email_props_receive_list_item"), null);
            viewHolder = new ViewHolder();

            viewHolder.tv_title = (TextView) convertView.findViewById(
                    ResourceUtil.getId(getContext(), "mbs_tv_email_list_item_title"));

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        MbsMailMsg mailMsg = mailMsgList.get(position);
        viewHolder.tv_title.setText(mailMsg.getTitle());

        // The click listener is set again on every bind, so a recycled row reports its current
        // position. setListener must have been called before the first click, or the click throws
        // NullPointerException.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSelect(position);
            }
        });
        return convertView;
    }

    public void setListener(MbsMailListViewListener listener) {
        this.listener = listener;
    }
}
