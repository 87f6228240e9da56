/*
 * Countdown that shows the remaining seconds on a button while disabling it. It posts a message to
 * the supplied Handler when twenty seconds remain, and restores the button's label, clickability
 * and background when time runs out. Callers create it with the total time and tick interval and
 * then call start.
 */
package az.studio.gkztc.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.widget.Button;

import az.studio.gkztc.R;
import az.studio.gkztc.ui.VerificationActivity;

/**
 * 发送验证码CountDownTimer
 */
public class TimeCountUtil extends CountDownTimer
{
    private Context mContext;
    private Button btn;
    private Activity mActivity;
    private Handler handler;

    /**
     * @param millisInFuture
     *            总倒计时的时间
     * @param countDownInterval
     *            接受到一次count的时间
     * @param btn
     *            显示倒计时的按钮
     */
    public TimeCountUtil(Context context, long millisInFuture,
            long countDownInterval, Button btn, Handler handler)
    {
        super(millisInFuture, countDownInterval);
        this.mContext = context;
        this.btn = btn;
        this.handler = handler;
    }

    @SuppressLint("NewApi")
    @Override
    public void onTick(long millisUntilFinished)
    {
        btn.setClickable(false);
        btn.setText((millisUntilFinished / 1000) + "s");

        // Whole seconds are compared. With a one-second interval the message goes out on the tick
        // whose remaining time falls between 20000 and 20999 ms. Shorter intervals can send it
        // more than once, and longer ones can skip it.
        if ((millisUntilFinished / 1000) == 20)
        {
            TLog.log("VerificationActivity", "is time to get voice code");
            Message msg = handler.obtainMessage();
            msg.what = VerificationActivity.SET_OBTAIN_VOICE_CODE_VISIBLE;
            handler.sendMessage(msg);
        }

        btn.setBackgroundResource(R.color.downCount);
        Spannable span = new SpannableString(btn.getText().toString());
        btn.setText(span);
    }

    @SuppressLint("NewApi")
    @Override
    public void onFinish()
    {
        btn.setText(mContext.getResources().getString(R.string.get_code));
        btn.setClickable(true);
        btn.setBackgroundResource(R.drawable.btn_selector);
    }
}
