/*
 * Inflates the layout from getLayoutId() without attaching it, and once the view exists calls
 * initView with it and then initData. Wait-dialog calls go to the host activity when it implements
 * DialogControl.
 */
package az.studio.gkztc.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import az.studio.gkztc.ui.dialog.DialogControl;

/**
 * Base fragment: inflates getLayoutId(), then calls initView(view) and initData().
 */
public abstract class BaseFragment extends Fragment implements BaseFragmentInterface,
        View.OnClickListener {
    protected LayoutInflater mInflater;

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mInflater = inflater;
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }

    @Override
    public void onClick(View v) {
    }

    // Shown by the host activity when it is a DialogControl; null otherwise
    protected ProgressDialog showWaitDialog() {
        Activity activity = getActivity();
        // A detached fragment has a null activity, which fails the instanceof test, so this
        // returns null.
        if (activity instanceof DialogControl) {
            return ((DialogControl) activity).showWaitDialog();
        }
        return null;
    }

    protected void hideWaitDialog() {
        Activity activity = getActivity();
        // Does nothing when the host is not a DialogControl or the fragment is detached.
        if (activity instanceof DialogControl) {
            ((DialogControl) activity).hideWaitDialog();
        }
    }
}
