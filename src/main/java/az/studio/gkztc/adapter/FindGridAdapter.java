/*
 * Grid adapter that renders each find entry as a circular image with its title. Cells are recycled
 * through a FindHolder stored in the view tag. mList and getLayoutInflater come from
 * BaseListAdapter, and this class only supplies getRealView.
 */
package az.studio.gkztc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import az.studio.gkztc.R;
import az.studio.gkztc.base.BaseListAdapter;
import az.studio.gkztc.bean.Index;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.kymjs.kjframe.Core;

/**
 *
 * 功能描述：发现模块中的gridview适配器，废弃
 */



@Deprecated
public class FindGridAdapter extends BaseListAdapter<Index.FindEntity> {

    public FindGridAdapter(Context mContext, List<Index.FindEntity> list) {
        super( mContext, list );
    }

    @Override
    public View getRealView(int position, View view, ViewGroup parent) {
        FindHolder holder = null;
        if(view == null ){
            view = getLayoutInflater().inflate( R.layout.item_for_find_grid,null );
            holder = new FindHolder( view );
            view.setTag( holder );
        }else {
            holder = (FindHolder)view.getTag();
        }
        holder.findText.setText( mList.get( position ).getTitle() );
        // With a URL, the image loads through the KJFrame Core builder and shows img_bg while
        // loading and on error. Without a URL, img_bg is set directly, so a recycled cell never
        // keeps the previous entry's picture.
        if (mList.get( position ).getImgurl() != null )
        new Core.Builder().view( holder.findImg ).loadBitmapRes( R.drawable.img_bg ).errorBitmapRes( R.drawable.img_bg )
                    .view( holder.findImg ).url( mList.get( position ).getImgurl() ).doTask();
        else
            holder.findImg.setImageResource( R.drawable.img_bg );
        return view;
    }

    /**
     *  发现模块的GridView的Holder
     */

    static class FindHolder{
        @Bind(R.id.item_type)
        CircleImageView findImg;
        @Bind(R.id.item_name)
        TextView findText;

        public FindHolder(View view){
            ButterKnife.bind( this,view );
        }
    }
}
