/*
 * Checks the server for a newer app release and offers it to the user. checkUpdate sends the
 * request, and its callback stores the first entry of the returned JSON array in the newVer*
 * fields. onFinshCheck then uses haveNew to compare newVerCode with the installed version code. A
 * newer version brings a confirm dialog whose button starts the download service with the APK URL.
 * When isShow is true, a wait dialog also covers the request and the user is told about failures
 * or that the app is current.
 */
package az.studio.gkztc.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import az.studio.gkztc.AppContext;
import az.studio.gkztc.api.GkztcApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;

public class UpdateManager {

    private Context mContext;
    /**
     * When false the check runs silently, with no wait, failure or up-to-date dialogs, though a
     * found update is still offered.
     */
    private boolean isShow = false;

    /**
     * Stays 0 until a response is parsed and becomes -1 when parsing fails; haveNew treats any
     * value at or below zero as no update.
     */
    private int newVerCode = 0;
    private String newAppName = "高考直通车";
    private String newVerName = "";
    private String newVerUpdate = "";
    private String newApkUrl = "";

    /**
     * Created on first use by showCheckDialog and reused for later checks.
     */
    private ProgressDialog _waitDialog;

    public UpdateManager(Context context, boolean isShow) {
        mContext = context;
        this.isShow = isShow;
    }

    /**
     * Returns true only when the server code is positive and above the installed one; e.g.
     * installed 5 with server 6 gives true, while installed 6 gives false.
     */
    public boolean haveNew() {
        boolean isNew = false;
        if (newVerCode <= 0)
            return false;
        int curVersionCode = TDevice.getVersionCode(AppContext.getInstance()
                .getPackageName());
        if (curVersionCode < newVerCode) {
            isNew = true;
        }
        return isNew;
    }

    public void checkUpdate() {
        GkztcApi.chkAndroid(new HttpCallBack() {

            @Override
            public void onPreStart() {
                super.onPreStart();
                if (isShow)
                    showCheckDialog();
            }

            @Override
            public void onSuccess(String verjson) {
                super.onSuccess(verjson);
                // An empty body leaves the fields unchanged; on a first check newVerCode is still
                // 0, so no update is reported.
                if (!verjson.equals("")) {
                    try {
                        JSONArray jsonArray = new JSONArray(verjson);
                        if (jsonArray.length() > 0) {
                            JSONObject obj = jsonArray.getJSONObject(0);
                            newVerCode = Integer.parseInt(obj
                                    .getString("verCode"));
                            newVerName = obj.getString("verName");

                            newVerUpdate = obj.getString("verUpdate");

                            newApkUrl = obj.getString("apkUrl");
                            newAppName = obj.getString("appname");
                        }
                    } catch (JSONException e) {
                        newVerCode = -1;
                        e.printStackTrace();
                    }
                }
                // Runs even after a parse error, so with isShow the user sees the up-to-date
                // message in that case.
                onFinshCheck();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                if (isShow) {
                    showFaileDialog();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (isShow) {
                    hideCheckDialog();
                }
            }
        });

    }

    private void onFinshCheck() {

        if (haveNew()) {
            showUpdateInfo();
        } else {
            if (isShow)
                showLatestDialog();
        }
    }

    private void showCheckDialog() {
        if (_waitDialog == null) {
            // The cast requires mContext to be an Activity whenever isShow is true.
            _waitDialog = DialogHelp.getWaitDialog((Activity) mContext,
                    "正在获取新版本信息...");
        }
        _waitDialog.show();
    }

    private void hideCheckDialog() {
        if (_waitDialog != null) {
            _waitDialog.dismiss();
        }
    }

    // 最新版本的提示
    private void showUpdateInfo() {
        // 发现新版本提示
        if (newVerCode > 0) {

            final AlertDialog.Builder dialog = DialogHelp.getConfirmDialog(mContext,
                    newVerUpdate, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The download title is the fixed label text followed by newVerName.
                            UIHelper.openDownLoadService(mContext, newApkUrl, "高考直通车"
                                    + newVerName);
                        }
                    });
            dialog.setTitle("发现新版本");

            dialog.show();
        }

    }

    private void showLatestDialog() {
        DialogHelp.getMessageDialog(mContext, "已经是新版本了").show();
    }

    // 获取版本失败
    private void showFaileDialog() {
        DialogHelp.getMessageDialog(mContext, "网络异常，无法获取新版本信息").show();
    }
}
