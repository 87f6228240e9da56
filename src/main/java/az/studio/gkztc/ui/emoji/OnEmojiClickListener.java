package az.studio.gkztc.ui.emoji;

import android.view.View;

public interface OnEmojiClickListener
{

	/**
	 * Called when an emoji cell is tapped, with the chosen Emojicon.
	 */
	public void onEmojiClick(Emojicon emoji);

	/**
	 * 点击emoji删除按钮事件
	 * 
	 * @param v
	 *            被点击的删除按钮 View
	 */
	public void onDeleteButtonClick(View v);
}
