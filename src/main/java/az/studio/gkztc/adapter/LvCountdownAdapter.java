/*
 * Lists the countdowns. Each row shows a title sentence, the target date, the days left and an
 * edit icon that opens CountdownWidgetConfigureActivity for that entry. getRealView works out the
 * days from the date and colors the row by whether it has a widget and whether it is the default.
 * It also tags the row and the edit icon with the local id and widget id, and the shared
 * editClickListener reads those tags back to build the edit intent.
 */
package az.studio.gkztc.adapter;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import az.studio.gkztc.AppContext;
import az.studio.gkztc.R;
import az.studio.gkztc.base.BaseListAdapter;
import az.studio.gkztc.bean.CountdownBean;
import az.studio.gkztc.util.CountdownUtil;
import az.studio.gkztc.widget.CountdownWidgetConfigureActivity;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.Arrays;
import java.util.List;

public class LvCountdownAdapter extends BaseListAdapter<CountdownBean> {
    private LayoutInflater mInflater;

    public LvCountdownAdapter(Context context, List<CountdownBean> listdata) {
        super(context, listdata);
    }

    private View.OnClickListener editClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // getRealView sets both tags on ivEdit before attaching this listener. The tags are
            // unboxed to int, so a view without them would throw here.
            int appId = (Integer) v.getTag(R.id.countdownId);
            int appWidgetId = (Integer) v.getTag(R.id.countdownWid);

            Intent it = new Intent(mContext, CountdownWidgetConfigureActivity.class);
            it.setAction(Intent.ACTION_INSERT_OR_EDIT);
            it.putExtra("countdownId", appId);
            it.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            mContext.startActivity(it);
        }
    };



    @Override
    public View getRealView(int position, View convertView, ViewGroup viewGroup) {
        Holder holder = null;
        if(convertView == null){
            convertView = getLayoutInflater().inflate( R.layout.countdown_listitem, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();
        }

        CountdownBean cd = mList.get(position);

        // Keyed tags are stored apart from the plain tag, so they sit next to the holder without
        // replacing it.
        convertView.setTag(R.id.countdownId, cd.getLocalid());
        convertView.setTag(R.id.countdownWid, cd.getWidgetid());
        holder.tvName.setText("距离" + cd.getTitle() + "还有");

        String d = cd.getDate();
        holder.tvDate.setText(d);

        // The date must be 'year-month-day' with three numeric parts. The month goes in one lower
        // than written, so 06 is passed as 5.
        String[] sDate = d.split("-");
        long days = CountdownUtil.getUntilDays(Integer.parseInt(sDate[0]), Integer.parseInt(sDate[1]) - 1, Integer.parseInt(sDate[2]));
        holder.tvCountdown.setText(String.valueOf(days) + "天");

        //以下为表示红色的特殊日子

        List<Integer> lista = Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7,
                9, 10, 20, 30, 40, 50, 60, 70, 80, 90,
                99, 100, 150, 200, 250, 300, 350, 365,
                400, 450, 500, 550, 600, 650, 700, 750, 800, 850,
                900, 950, 999, 1000);

        //为必须要改变颜色的那些日子设置颜色,并专门设置为标识符中的颜色
        if (lista.contains((int)days)) {
            holder.tvCountdown.setTextColor(Color.RED);
        } else {
            holder.tvCountdown.setTextColor(Color.BLACK);
        }

        // 按是否绑定桌面小部件及是否默认项设置文字颜色，特殊日子的天数保持红色
        int color = -0x1000000;
        // -0x1000000 is 0xFF000000, opaque black. An entry with widget id 0 gets -0x777778, which
        // is 0xFF888888, an opaque gray, whatever its default flag. Only an entry that has a
        // widget and is also the default gets app_color.
        if(cd.getWidgetid() == 0){
            color = -0x777778;
        }else if(cd.isDefaulted()){
            color = AppContext.getInstance().getResources().getColor( R.color.app_color );;
        }


        // For a count that is not in the list, the row color replaces the BLACK set above. For
        // example, 100 days stays red, while 101 days on an entry without a widget turns gray.
        if (!lista.contains((int) days)) holder.tvCountdown.setTextColor(color);
        holder.tvName.setTextColor(color);
        holder.tvDate.setTextColor(color);

        //增加编辑的按钮
        holder.ivEdit.setTag(R.id.countdownId, cd.getLocalid());
        holder.ivEdit.setTag(R.id.countdownWid, cd.getWidgetid());
        // Every row shares one click listener, which takes the ids from ivEdit's tags rather than
        // from the row position.
        holder.ivEdit.setOnClickListener(editClickListener);


        return convertView;
    }



    static class Holder {
        @Bind(R.id.tvName)
        TextView tvName;
        @Bind(R.id.tvDate)
        TextView tvDate;
        @Bind(R.id.tvCountdown)
        TextView tvCountdown;
        @Bind(R.id.ivEdit)
        ImageView ivEdit;

        public Holder(View view){
            ButterKnife.bind( this, view );
        }
    }
}
