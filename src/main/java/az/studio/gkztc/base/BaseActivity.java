/*
 * Runs a fixed start-up order for every screen: choose the night theme, register with AppManager,
 * set the layout from getLayoutId(), bind the views, then call initView() and initData(). On
 * destroy it hides the wait dialog and unregisters. One ProgressDialog is reused across
 * showWaitDialog calls and dropped by hideWaitDialog.
 */
package az.studio.gkztc.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import az.studio.gkztc.AppContext;
import az.studio.gkztc.AppManager;
import az.studio.gkztc.R;
import az.studio.gkztc.ui.dialog.DialogControl;
import az.studio.gkztc.util.DialogHelp;

import butterknife.ButterKnife;

/**
 * Base screen: theme, layout, view binding, then initView() and initData(); holds the wait dialog.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseViewInterface,
        View.OnClickListener, DialogControl {
    protected String TAG = getClass().getSimpleName();
    private ProgressDialog mWaitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView, so the layout inflates
        // with it.
        if (AppContext.getNightModeSwitch()) {
            setTheme(R.style.AppBaseTheme_Night);
        }
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        setContentView(getLayoutId());
        // Binding comes after setContentView because it looks up the views that layout inflated;
        // initView and initData run after it.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Dismissing first keeps the dialog from outliving the activity's window.
        hideWaitDialog();
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    @Override
    public void onClick(View v) {
    }

    public void showToast(String msg, int duration, int gravity) {
        Toast toast = Toast.makeText(this, msg, duration);
        // Gravity is always applied here, even 0, unlike AppContext.showToast, which skips 0.
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    @Override
    public ProgressDialog showWaitDialog() {
        return showWaitDialog(R.string.loading);
    }

    @Override
    public ProgressDialog showWaitDialog(int resid) {
        return showWaitDialog(getString(resid));
    }

    @Override
    public ProgressDialog showWaitDialog(String message) {
        // A closing activity gets null back instead of a dialog.
        if (isFinishing()) {
            return null;
        }
        if (mWaitDialog == null) {
            mWaitDialog = DialogHelp.getWaitDialog(this, message);
        }
        mWaitDialog.setMessage(message);
        mWaitDialog.show();
        return mWaitDialog;
    }

    @Override
    public void hideWaitDialog() {
        // Errors from dismiss are only printed. The field is cleared either way, so the next show
        // builds a new dialog.
        if (mWaitDialog != null) {
            try {
                mWaitDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mWaitDialog = null;
        }
    }
}
