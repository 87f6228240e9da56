/*
 * Shows the local reminders as rows of a time and an on/off switch, and writes each switch change
 * back to the database. getRealView fills a row and hangs that row's LocalNoticeBean on the switch
 * under the R.id.Datas key. One shared MyCheckedChangeListener reads that bean when a switch
 * flips, sets its in-use flag and updates the stored row with the same id.
 */
package az.studio.gkztc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import az.studio.gkztc.AppContext;
import az.studio.gkztc.R;
import az.studio.gkztc.base.BaseListAdapter;
import az.studio.gkztc.bean.LocalNoticeBean;
import az.studio.gkztc.util.TLog;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

public class LocalNoticeAdapter extends BaseListAdapter<LocalNoticeBean> {

    /**
     * One instance serves every row and tells rows apart only by the bean tagged on the switch.
     */
    private MyCheckedChangeListener listener = null;

    public LocalNoticeAdapter(Context context, List<LocalNoticeBean> list) {
        super( context, list );
        listener = new MyCheckedChangeListener();
    }

    @Override
    public View getRealView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if(view == null){
            view = getLayoutInflater().inflate( R.layout.item_for_local, null );
            holder = new ViewHolder( view );
            view.setTag( holder );
        }else{
            holder = (ViewHolder)view.getTag();
        }

        //拿到当前数据日期item
        holder.time.setText( mList.get( position ).getTime() );
        // The listener is removed before setChecked. On a recycled row, the switch still carries
        // the previous row's bean at this point, so a firing listener would write the new state
        // into the wrong bean and database row.
        holder.mSwitch.setOnCheckedChangeListener( null );
        //设置switch的选中
        if(mList.get( position ).getInUse()) {
            holder.mSwitch.setChecked( true );
        }else{
            holder.mSwitch.setChecked( false );
        }
        //对switch设置监听，选中和关闭都接这个
        holder.mSwitch.setOnCheckedChangeListener( listener );
        //对switch设置bean的数据
        holder.mSwitch.setTag( R.id.Datas, mList.get( position ));


        return view;
    }


    /**
     * 自定义的监听类
     */




    class MyCheckedChangeListener implements CompoundButton.OnCheckedChangeListener{

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

            //拿到bean数据
            LocalNoticeBean bean = (LocalNoticeBean) compoundButton.getTag(R.id.Datas);
            // The tagged bean is the same object as the list entry, so the list keeps the new
            // state when the row is redrawn. The database row is then updated with the condition
            // built from its id; for example, id 3 gives 'id=3'.
            bean.setInUse(b);
            TLog.log(TAG,bean.getTime());
            TLog.log( TAG,""+bean.getInUse() );
            TLog.log( TAG,""+bean.getId());
            //更新这个选择状态
            AppContext.getDb().update(bean,"id="+bean.getId());

        }
    }




    /**
     * 自定义的viewHolder
     */




    static class ViewHolder {

        @Bind(R.id.item_tv)
        TextView time;

        @Bind(R.id.mSwitch)
        Switch   mSwitch;

        public ViewHolder(View view) {
            ButterKnife.bind( this, view );
        }
    }

}
