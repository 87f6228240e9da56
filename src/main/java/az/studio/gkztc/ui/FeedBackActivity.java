/*
 * Shows a feedback text box with a live counter of the characters left against a 150-character
 * limit. initView sizes the box and wires the back and confirm texts. initData registers the
 * activity as the box's TextWatcher and draws the first counter. Each edit runs afterTextChanged,
 * which redraws the counter through getSpanStr and sets flag to true when the text fits. A click
 * on the confirm text only logs according to flag and hides the keyboard.
 */
package az.studio.gkztc.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import az.studio.gkztc.R;
import az.studio.gkztc.base.BaseActivity;
import az.studio.gkztc.util.BaseTools;
import az.studio.gkztc.util.TDevice;
import az.studio.gkztc.util.TLog;

import butterknife.Bind;

/**
 * 
 * 反馈
 */
@Deprecated
public class FeedBackActivity extends BaseActivity implements View.OnClickListener,
		TextWatcher {
	/*
	 * 主布局
	 */
	@Bind(R.id.feed_back_ll)
	LinearLayout feedBackLayout;
	/*
	 * 反馈内容
	 */
	@Bind(R.id.feed_back_content)
	EditText feedBackContent;
	@Bind(R.id.text_num)
	TextView textNum;
	@Bind(R.id.title)
	TextView title;
	@Bind(R.id.back)
	TextView back;
	@Bind(R.id.right_text)
	TextView sureText;
	private int mScreenWidth = 0;
	private int mScreenHeight = 0;
	private final String TAG = getClass().getName();
	/**
	 * True only after afterTextChanged has seen 150 characters or fewer; it stays false until the
	 * first edit, even while the box is empty.
	 */
	private boolean flag = false;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_feedback;
	}

	@Override
	public void initView() {

		mScreenWidth = BaseTools.getWindowsWidth(this);
		mScreenHeight = BaseTools.getWindowsHeight(this);

		// Clears any compound drawables, so the confirm text shows as text only.
		sureText.setCompoundDrawables(null, null, null, null);
		back.setOnClickListener(this);
		sureText.setOnClickListener(this);

		back.setVisibility(View.VISIBLE);
		sureText.setVisibility(View.VISIBLE);

		// 动态修改反馈布局的宽度和高度来适应屏幕
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) feedBackLayout.getLayoutParams();
		// A 1080 by 1920 window gives a box 1080 wide and 640 high; the cast needs the box's
		// parent to be a LinearLayout.
		lp.width = mScreenWidth;
		lp.height = mScreenHeight / 3;
		feedBackLayout.setLayoutParams(lp);

	}

	@Override
	public void initData() {
		// From here on, every edit in the box reaches afterTextChanged; before that the counter is
		// drawn once by hand.
		feedBackContent.addTextChangedListener(this);
		// 默认在150字以内，不能超出 如需改为其他字符数，只运行直接修改数字达到效果
		textNum.setText(getSpanStr(false, feedBackContent));
		sureText.setText(getResources().getString(R.string.ensure));
		title.setText(getResources().getString(R.string.feek_back));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super.onBackPressed, so this slide animation replaces the default transition
		// of the finishing activity.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.right_text:
			TLog.log(getClass().getName(), "right_text-->click");

			// flag is false both when the text is over the limit and when nothing has been typed
			// yet.
			if (flag == true) {
				TLog.log(TAG, "no out ");
			} else {
				// 超过了字节数，不能发送
				TLog.log(TAG, " out ");

			}

			TDevice.hideSoftKeyboard(getCurrentFocus());
			break;

		default:
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// length() counts UTF-16 chars, and exactly 150 is still within the limit; this 150 must
		// match maxTextNum in getSpanStr.
		if (feedBackContent.length() > 150) {
			textNum.setText(getSpanStr(true, feedBackContent));
			flag = false;
			//font "#FD3A3A"
		} else {
			textNum.setText(getSpanStr(false, feedBackContent));
			flag = true;
			//font	 "#16A7E0"
		}
	}

	/**
	 * Builds the counter text with only its number coloured: red when over the limit, blue
	 * otherwise. The number starts one past the last prefix character, so startPosition begins at
	 * 1 as that offset. With 20 characters typed, num is "130", 入 sits at index 4, and the span
	 * covers 5 to 8, the digits. With 160 characters, num is "10", 出 is at index 3, and the span
	 * covers 4 to 6.
	 */
	public SpannableStringBuilder getSpanStr(boolean outTextNum,
			EditText mEditText) {
		SpannableStringBuilder ssb = null;
		String text = "";
		String num = "";
		int maxTextNum = 150;
		int startPosition = 1;
		int endPosition = 0;
		if (outTextNum) {
			num = String.valueOf(mEditText.length() - maxTextNum);
			text = "已经超出" + num + "个字符";
			startPosition = text.indexOf("出") + startPosition;
			endPosition = startPosition + num.length();
			ssb = new SpannableStringBuilder(text);
			ForegroundColorSpan span = new ForegroundColorSpan(Color.rgb(253,
					58, 58));
			// SPAN_EXCLUSIVE_INCLUSIVE would also colour text inserted at the span's end, but the
			// builder is not edited after this.
			ssb.setSpan(span, startPosition, endPosition,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		} else {
			num = String.valueOf(maxTextNum - mEditText.length());
			text = "还可以输入" + num + "个字符";
			startPosition = text.indexOf("入") + startPosition;
			endPosition = startPosition + num.length();
			ssb = new SpannableStringBuilder(text);
			ForegroundColorSpan span = new ForegroundColorSpan(Color.rgb(22,
					167, 224));
			ssb.setSpan(span, startPosition, endPosition,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		return ssb;
	}
}
