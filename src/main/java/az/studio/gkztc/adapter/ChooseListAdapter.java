/*
 * Shows each string of a list as one row and reuses row views through a ChooseHolder kept in the
 * view's tag. The list is held by reference, so addDataList changes the caller's list. Neither
 * addDataList nor setmList refreshes the list view, so notifyDataSetChanged has to be called after
 * them.
 */
package az.studio.gkztc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import az.studio.gkztc.R;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

public class ChooseListAdapter extends BaseAdapter {
    private Context                        mContext;
    private List<String>                   mList;

    public ChooseListAdapter(Context mContext, List<String> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get( i );
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids do not stay with an item when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ChooseHolder holder;
        // A row is inflated only when there is no view to recycle; otherwise the holder from the
        // tag is reused and findViewById is not repeated.
        if(view ==null ) {
            view = LayoutInflater.from( mContext ).inflate( R.layout.item_for_choose_list, null );
            holder = new ChooseHolder( view );
            view.setTag( holder );
        } else {
            holder = (ChooseHolder)view.getTag();
        }

        holder.item.setText( mList.get( i ) );

        return view;
    }

    public List<String> getListDatas(){
        return mList;
    }

    public void addDataList(List<String> mDataList){
        mList.addAll( mDataList );
    }

    public void setmList(List<String> mList) {
        this.mList = mList;
    }

    /**
     * 自定义的viewholder
     */

    public static class ChooseHolder {
        @Bind(R.id.item)
        TextView item;

        /**
         * Fills the item field from the view through ButterKnife, so the layout must contain an
         * R.id.item TextView.
         */
        public ChooseHolder(View view) {
            ButterKnife.bind( this,view );
        }
    }

}
