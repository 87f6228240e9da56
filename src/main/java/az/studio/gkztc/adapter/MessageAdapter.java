/*
 * Shows each MessageList item as a row with its title, formatted send time and description. The
 * row layout is inflated once, and its MessageHolder is kept in the view's tag so that recycled
 * rows skip the view lookups.
 */
package az.studio.gkztc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import az.studio.gkztc.R;
import az.studio.gkztc.base.BaseListAdapter;
import az.studio.gkztc.bean.MessageList;
import az.studio.gkztc.util.StringUtils;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

public class MessageAdapter extends BaseListAdapter<MessageList>{

    public MessageAdapter(Context context, List<MessageList> list) {
        super(context, list);
    }

    @Override
    public View getRealView(int position, View convertView, ViewGroup parent) {
        MessageHolder holder = null;
        // A null convertView means no recycled row exists, so the layout is inflated and its
        // holder is stored as the tag; otherwise the tag already holds the holder built for that
        // view.
        if(convertView == null){
            convertView = getLayoutInflater().inflate(R.layout.item_for_message_list,null);
            holder = new MessageHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (MessageHolder)convertView.getTag();
        }
        holder.school.setText(mList.get(position).getTitle());
        // Whatever getSendtime returns is turned into its string form before
        // StringUtils.getStandardDate formats it.
        holder.time.setText(StringUtils.getStandardDate(String.valueOf(mList.get(position).getSendtime())));
        holder.content.setText(String.valueOf(mList.get(position).getDescription()));
        return convertView;
    }

    public static class MessageHolder {
        @Bind(R.id.message_school)
        TextView school;
        @Bind(R.id.message_time)
        TextView time;
        @Bind(R.id.message_content)
        TextView content;

        public MessageHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
