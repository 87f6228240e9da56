/*
 * Shows one row per province with its name and a count followed by 所. Rows are reused through a
 * ViewHolder kept in the view tag, and the list and inflater come from BaseListAdapter.
 */
package az.studio.gkztc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import az.studio.gkztc.R;
import az.studio.gkztc.base.BaseListAdapter;
import az.studio.gkztc.bean.IdeaProvinceBean;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

public class IdeaUnivProvinceAdapter extends BaseListAdapter<IdeaProvinceBean> {


    public IdeaUnivProvinceAdapter(Context context, List<IdeaProvinceBean> list) {
        super( context, list );
    }

    @Override
    public View getRealView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if(view == null){
            view = getLayoutInflater().inflate(R.layout.item_for_idea_univ, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else
            holder = (ViewHolder) view.getTag();

        holder.province.setText(mList.get(position).getName());
        // String.valueOf turns the count into text before the suffix; for example, a count of 12
        // shows as '12所'.
        holder.count.setText(String.valueOf(mList.get(position).getCnt()) + "所");

        return view;
    }

    /**
     * viewholder
     */

    static class ViewHolder{
        @Bind(R.id.province)
        TextView province;

        @Bind(R.id.count)
        TextView count;

        public ViewHolder(View view){
            ButterKnife.bind(this , view);
        }
    }
}
