/*
 * A screen with a title, a back button, a confirm button and one text field, set up through
 * overrides of BaseActivity's getLayoutId, initView and initData hooks. Back leaves with a slide
 * animation. Confirm only checks the field: it shows a toast when the field is blank and does
 * nothing further with the text.
 */
package az.studio.gkztc.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import az.studio.gkztc.AppContext;
import az.studio.gkztc.R;
import az.studio.gkztc.base.BaseActivity;

import butterknife.Bind;

@Deprecated
public class EditWarnActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.back)
    TextView back;
    @Bind(R.id.right_text)
    TextView right;
    @Bind(R.id.warn_name)
    EditText warnName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_warn;
    }

    @Override
    public void initView() {
        back.setVisibility(View.VISIBLE);
        // Clearing the compound drawables leaves right_text showing only its text, which initData
        // sets to the ensure string.
        right.setCompoundDrawables(null, null, null, null);
        back.setOnClickListener(this);
        right.setOnClickListener(this);
        right.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        right.setText(R.string.ensure);
        title.setText(R.string.editWarn);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.right_text:
                // Input made only of whitespace counts as empty because of the trim.
                if (TextUtils.isEmpty(warnName.getText().toString().trim()))
                    AppContext.showToast(getResources().getString(R.string.warn_tips));
                break;
        }
    }
}
