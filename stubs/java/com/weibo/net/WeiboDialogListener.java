// Stands in for the Weibo client SDK: the listener told the result of sign-in.
package com.weibo.net;

import android.os.Bundle;

public interface WeiboDialogListener {
    void onComplete(Bundle values);
}
