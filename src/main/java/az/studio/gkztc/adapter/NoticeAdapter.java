/*
 * Shows each NoticeModel item as a row with its title and formatted push time. The notice layout
 * is inflated only when no recycled view is given, and the NoticeHolder is kept in the view's tag.
 */
package az.studio.gkztc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import az.studio.gkztc.R;
import az.studio.gkztc.base.BaseListAdapter;
import az.studio.gkztc.bean.NoticeModel;
import az.studio.gkztc.util.StringUtils;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

public class NoticeAdapter extends BaseListAdapter<NoticeModel.ItemsEntity> {

    public NoticeAdapter(Context context, List<NoticeModel.ItemsEntity> mNoticeModel) {
        super(context, mNoticeModel);
    }

    @Override
    public View getRealView(int position, View convertView, ViewGroup parent) {
        NoticeHolder holder = null;
        if(convertView == null){
            convertView = getLayoutInflater().inflate(R.layout.item_for_notice,null);
            holder = new NoticeHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (NoticeHolder)convertView.getTag();
        }
        NoticeModel.ItemsEntity datas = mList.get(position);
        holder.title.setText(datas.getTitle());
        // The push time is turned into its string form with String.valueOf because
        // StringUtils.getStandardDate is handed a String here.
        holder.time.setText(StringUtils.getStandardDate(String.valueOf(datas.getPushtime())));
        return convertView;
    }

    /**
     * Built once per inflated row; its two views are read back from the row's tag whenever the row
     * is reused.
     */
    static class NoticeHolder{
        @Bind(R.id.item_notice_title)
        TextView title;
        @Bind(R.id.item_notice_time)
        TextView time;
        public NoticeHolder(View v) {
            ButterKnife.bind(this,v);
        }
    }
}
