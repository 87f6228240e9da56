/*
 * Callback for a send action with the typed text, and for an emoji-button tap.
 */
package az.studio.gkztc.ui.emoji;

import android.text.Editable;

public interface OnSendClickListener {
	//发送
    public void onClickSendButton(Editable text);
    //表情
    public void onClickFlagButton();
}
