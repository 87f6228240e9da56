/*
 * Callback pair: a send action carrying the edited text, and a flag action.
 */
package az.studio.gkztc.listener;

import android.text.Editable;

public interface OnSendClickListener {
    void onClickSendButton(Editable editable);

    void onClickFlagButton();
}
