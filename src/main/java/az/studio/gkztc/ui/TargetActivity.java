/*
 * Shows the logged-in user's current target scores and a table of past targets, fetching both from
 * the server by stored uid. When offline, without a uid or on bad responses, it falls back to
 * stored or default data. initData starts both requests; successful results are put in targetView
 * or targets and then rendered through UIHandler messages, while fallback paths call the builders
 * directly. The right title button opens a menu that either starts the target editor or shares a
 * screenshot with a footer image through ShareSDK. onDestroy drops any handler messages still
 * queued.
 */
package az.studio.gkztc.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import az.studio.gkztc.AppContext;
import az.studio.gkztc.R;
import az.studio.gkztc.adapter.TargetMatrixTableAdapter;
import az.studio.gkztc.api.GkztcApi;
import az.studio.gkztc.base.BaseActivity;
import az.studio.gkztc.bean.ExamTranformBean;
import az.studio.gkztc.bean.ResultModel;
import az.studio.gkztc.bean.SubjectInfo;
import az.studio.gkztc.bean.TargetBean;
import az.studio.gkztc.bean.TargetInfo;
import az.studio.gkztc.ui.dialog.TargetMenuDialog;
import az.studio.gkztc.util.JsonUtils;
import az.studio.gkztc.util.TDevice;
import az.studio.gkztc.util.TLog;
import az.studio.gkztc.view.TableFixHeaders;

import butterknife.Bind;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;
import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 目标Activity
 */

public class TargetActivity extends BaseActivity implements View.OnClickListener
{
    //目标更新请求码
    private static final int REQUEST_TO_LOAD_CURRENT=104;
    //目标历史请求码
    private static final int REQUEST_TO_LOAD_HISTORY=105;
    /**
     * Handler that turns the two request codes into calls of the matching view builder; it is tied
     * to this activity only through a weak reference.
     */
    private UIHandler mUIHandler=new UIHandler(this);
    @Bind(R.id.title)
    TextView title;

    @Bind(R.id.back)
    TextView back;

    @Bind(R.id.right_text)
    TextView right;

    @Bind(R.id.current_content_lay)
    FrameLayout currentCtn;


    @Bind(R.id.mTableFixHeaders)
    TableFixHeaders mTableFixHeaders;

    /**
     * All historical targets, filled from the server, local storage or defaults, and read by
     * getHistoryItemView.
     */
    private List<TargetBean> targets;
    /**
     * The current target shown in currentCtn; null until a request or a fallback load sets it.
     */
    private TargetBean targetView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_target;
    }

    @Override
    public void initView() {
        title.setText(getResources().getString(R.string.my_target));
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        Drawable rightDrawable= getResources().getDrawable(R.drawable.icon_pic_menu);
        // setCompoundDrawables needs bounds already set on the drawable. The minimum width is used
        // for both sides, so the icon is drawn square.
        rightDrawable.setBounds(0,0, rightDrawable.getMinimumWidth(),rightDrawable.getMinimumWidth());
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(this);
        right.setCompoundDrawables(null, null, rightDrawable, null);
    }

    @Override
    public void initData() {
        // An empty uid sends both loaders down their local-data path and shows the not-logged-in
        // toast.
        String uid=AppContext.get("uid","");
        // The two requests are independent, and either may complete first; each renders only its
        // own part of the screen.
        getCurrentTarget(uid);
        getHistoryTarget(uid);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mUIHandler.removeMessages(REQUEST_TO_LOAD_CURRENT);
        mUIHandler.removeMessages(REQUEST_TO_LOAD_HISTORY);
        // Passing null removes every pending message and callback, which also covers the two
        // code-specific removals above. This stops queued renders from reaching a destroyed
        // activity.
        mUIHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 创建当前有关目标内容
     */
    public void createCurrentItemView()
    {
        // When no target came from the server, it tries the stored default target first and then
        // the built-in default.
        if (targetView==null)
        {
            targetView= TargetBean.loadDefaultTarget();
            if (targetView==null)
            {
                targetView=TargetBean.loadDefault();
            }
        }
        // The container is cleared when there is a new target to show or stale children remain.
        // Clearing is skipped while the activity is finishing.
        if (targetView!=null || currentCtn.getChildCount()>0)
        {
            if (!isFinishing())
            {
                currentCtn.removeAllViews();
            }
        }
        // A card is added only for a target with at least one score; otherwise the container is
        // left empty.
        if (targetView!=null && targetView.getTargetscore()!=null && targetView.getTargetscore().size()>0) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_for_goal_history, null);

            TextView subjectName= (TextView) view.findViewById(R.id.item_goal_name);
            TextView time = (TextView) view.findViewById(R.id.item_time);


                // The header row reuses the history item layout: the name field shows a fixed
                // label and the time field shows the target's name.
                subjectName.setText( getResources().getString(R.string.target_name));
                time.setText(targetView.getName());


            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.block_content);


            // Fills the card's block_content row with one block per subject plus a total block.
            createBlock(targetView, linearLayout);


            currentCtn.addView(view);
        }
    }

    /**
     * 创建目标具体一个块内容
     * @param targetView
     * @param linearLayout
     */
    public void createBlock(TargetBean targetView, LinearLayout linearLayout) {
        // The loop runs size + 1 times, and the extra final pass renders the total. For example,
        // scores "120" and "135" give blocks 120, 135 and then a total of 255.
        for (int blockCount = 0; blockCount <=targetView.getTargetscore().size(); blockCount++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_for_goal_block, null);

            TextView subjectAbbreviation = (TextView) view.findViewById(R.id.subject_name);
            TextView scoreNum = (TextView) view.findViewById(R.id.score_num);

            if (blockCount == targetView.getTargetscore().size()) {
                subjectAbbreviation.setText("总分");
                int sumAit=0;
                for (TargetInfo info : targetView.getTargetscore())
                {
                    // Scores are strings, so a null or non-numeric score makes parseInt throw
                    // NumberFormatException and the screen build fails.
                    sumAit+=Integer.parseInt(info.getScore());
                }
                scoreNum.setText(String.valueOf(sumAit));
            }else
            {
                subjectAbbreviation.setText( targetView.getTargetscore().get(blockCount).getCourse_name());
                // Subject blocks show the score string exactly as stored, without parsing.
                scoreNum.setText(targetView.getTargetscore().get(blockCount).getScore());
            }

            linearLayout.addView(view);
        }
    }

    /**
     *绘制历史目标表格
     */

    public void getHistoryItemView()
    {
       // Uses the same fallback chain as the current target: locally saved totals first, then the
       // default set.
       if (targets==null)
       {
           TLog.log(TAG,"Is delete ");
           targets=TargetBean.loadTotalDatas();
           if (targets==null)
           {
               TLog.log(TAG,"go to load default datas ");
               targets=TargetBean.loadDefaultTotal();
           }
       }
        if (targets!=null)
        {
            String[][] datas;
            ExamTranformBean transform;

            ExamTranformBean examTrans=new ExamTranformBean();
            // Converts the target list into subject columns and per-target rows through TargetBean
            // helpers; transform holds the final row and column lists that the matrix is built
            // from.
            List<SubjectInfo> subjectInfoList= TargetBean.makeSubjectList(targets);
            examTrans.setSubjectEntities(subjectInfoList);

            ExamTranformBean gradeList= TargetBean.makeGradeList(targets, examTrans);
            transform= TargetBean.transform2(gradeList);
            // One header row and one header column are added. For example, 3 targets and 4
            // subjects give a 4 x 5 matrix.
            datas = new String[transform.getExaminationBeans().size() + 1][transform.getSubjectEntities().size() + 1];
            for (int l=0;l<datas.length;l++) {
                for (int n=0;n<datas[l].length;n++) {
                    if (l==0)
                    {
                        if (n==0)
                        {
                            // The top-left cell labels the row-header column; the rest of row 0
                            // holds subject names.
                            datas[l][n]="目标名称";
                        }else
                        {
                            datas[l][n] = transform.getSubjectEntities().get(n-1).getName();
                        }
                    } else {
                        if (n==0)
                        {
                            datas[l][n] = transform.getExaminationBeans().get(l-1).getExamName();
                        }else
                        {
                            int listsize= transform.getExaminationBeans().get(l-1).getTargetEntities().size();
                            // A target with fewer scores than there are subjects is padded with
                            // "0". With 4 subjects and 3 scores, column 4 of that row becomes "0".
                            if (n<=listsize)
                            {
                                datas[l][n] = transform.getExaminationBeans().get(l-1).getTargetEntities().get(n-1).getScore();
                            }else
                            {
                                datas[l][n] = "0";
                            }

                        }

                    }
                }
            }

            // Prints the matrix to standard output, one row per line with cells separated by
            // spaces; it has no effect on the screen.
            for (int ms=0;ms<datas.length;ms++)
            {
                for (int e=0;e<datas[ms].length;e++)
                {
                    if (e<datas[ms].length-1)
                    {
                        System.out.print(datas[ms][e]+" ");
                    }else
                    {
                        System.out.println(datas[ms][e]);
                    }
                }
            }
            // The table takes the full matrix together with transform, which carries the same data
            // in bean form.
            mTableFixHeaders.setAdapter(new TargetMatrixTableAdapter<String>(this, datas,transform));
        }


        // Runs even when no targets were found, closing the wait dialog opened in the history
        // request's onPreStart.
        hideWaitDialog();
    }

    /**
     * Captures the root view holding v, draws R.drawable.screenshot_bottom across the bottom, and
     * saves a PNG under /sdcard/gkztc. It then shares that file. The directory is created when
     * missing. Any exception is printed and shown as a toast, and nothing is shared.
     */
    public void screenshot(View v)
    {
        // 图片文件名的时间格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        // The file name is a timestamp to the second, so each capture made in a different second
        // gets its own file.
        String fileName=sdf.format(new Date())+".png";
        String path = "/sdcard/gkztc/"+fileName;

        // Capturing the root view grabs the whole window, not just the view passed in.
        View view = v.getRootView();
        view.setDrawingCacheEnabled(true);
        // The drawing cache is the source bitmap; getDrawingCache can return null, and that case
        // is handled below.
        view.buildDrawingCache();
        //  获取屏幕整张图片
        Bitmap bitmap=view.getDrawingCache();
        if (bitmap != null)
        {
            System.out.println("bitmap got !");
            // Footer image that is stretched across the bottom of the capture.
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.screenshot_bottom);
            // 创建一个新的和SRC长度宽度一样的位图
            Bitmap newBmp = Bitmap.createBitmap(bitmap.getWidth(),
                    bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas cv = new Canvas(newBmp);
            cv.drawBitmap(bitmap, 0, 0, null);
            TLog.log(TAG,bitmap.getHeight()+" bitmap height ");
            // Scales the footer to the screen width while keeping its aspect ratio. For example, a
            // 720 x 200 footer on a 1080 px wide capture gives scale 0.667 and mHeight 300, so top
            // is the capture height minus 300.
            float scale=(float) bmp.getWidth()/bitmap.getWidth();
            float mHeight=bmp.getHeight()/scale;
            float top = bitmap.getHeight()-mHeight;
            TLog.log(TAG,"top is "+top);
            TLog.log(TAG,"height is "+mHeight);

            TLog.log(TAG,"newBitmap heihgt is "+newBmp.getHeight());
            Rect src = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());// 图片裁剪区域
            // The destination spans the full width and ends at the capture's bottom edge, so the
            // footer covers the bottom strip of the screenshot.
            RectF dst = new RectF(0, top, bitmap.getWidth(),top+mHeight);// 图片放缩区域
            cv.drawBitmap(bmp, src, dst, null);

            /* 保存 */
            try {
                // Creates /sdcard/gkztc when missing; the result of mkdirs is not checked, and a
                // failed write is reported by the catch below.
                new File(path).getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(path);
                newBmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                System.out.println("file" + path + "output done.");
                out.flush();
                out.close();
                // Sharing starts only after the PNG is written and the stream is closed, because
                // the share reads the file by path.
                share(fileName);
            } catch (Exception e) {
                e.printStackTrace();
                AppContext.showToast("分享失败");
            }
        }else
        {
            System.out.println("bitmapis NULL!");
        }
    }
    /**
     * Shares the image saved by screenshot, addressing it by name inside the same /sdcard/gkztc
     * directory, together with a title and a text that ends in the share URL.
     */
    public void share(String pic_name)
    {
        ShareSDK.initSDK(this);
        final String share_url=getResources().getString(R.string.share_title_url);
        OnekeyShare oks = new OnekeyShare();

        oks.setTitle(getResources().getString(R.string.share_title));
        oks.setText(getResources().getString(R.string.in_share_my_goal)+share_url);
        oks.setImagePath("/sdcard/gkztc/"+pic_name);
        // Adjusts content per platform: QQ gets an empty title and text so that only the image is
        // sent, while QZone also receives the title link, site name and site URL.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // 按平台定制分享内容
                if (QQ.NAME.equals(platform.getName())) {
                    paramsToShare.setText("");
                    paramsToShare.setTitle("");
                } else if (QZone.NAME.equals(platform.getName())) {
                    paramsToShare.setTitleUrl(share_url); // 标题的超链接
                    paramsToShare.setSite(getString(R.string.car));
                    paramsToShare.setSiteUrl(share_url);
                }
            }
        });
        // Opens the platform picker for the configured share.
        oks.show(this);
        ShareSDK.stopSDK(this);
    }

    @Override
    public void onBackPressed() {
        // The caller always receives RESULT_OK, whether leaving through the back key or the back
        // title button.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.right_text:
                // A new menu dialog is created on each tap, and its listener is attached after it
                // is shown.
                final TargetMenuDialog dialog=new TargetMenuDialog(this);
                dialog.show();
                dialog.setCancelable(true);
                dialog.setOnMenuClickListener(new TargetMenuDialog.OnMenuClickListener() {
                    @Override
                    public void onClick(TextView menuItem) {
                        switch (menuItem.getId())
                        {
                            case R.id.create_target:
                                dialog.dismiss();
                                //create TARGET
                                Bundle bundle=new Bundle();
                                // The "type" extra carries the current-target request code to
                                // AlterActivity.
                                bundle.putInt("type",REQUEST_TO_LOAD_CURRENT);
                                AlterActivity.passToAlter(TargetActivity.this,bundle);
                                break;
                            case R.id.share_target:
                                dialog.dismiss();
                                //share target
                                screenshot(right);
                                break;
                            case R.id.exit:
                                dialog.dismiss();
                                break;
                        }
                    }
                });
                break;
        }
    }

    /**
     * 获取历史目标
     *
     * @param uid
     */
    public void getHistoryTarget(String uid) {
        //check network type
        if (TDevice.getNetworkType() == 0 || uid == null || uid.equals("")) {
            // The offline toast takes priority; the not-logged-in toast appears only when the
            // network is up and the uid is empty.
            if (TDevice.getNetworkType() == 0) {
                AppContext.showToast(getResources().getString(R.string.network_offline));
            } else if (uid.equals("")) {
                AppContext.showToast(getResources().getString(R.string.unlogin_sync));
            }
            // Local totals may be null here, in which case getHistoryItemView falls back to the
            // default set.
            targets = TargetBean.loadTotalDatas();
            getHistoryItemView();
        }else {
            GkztcApi.obtainTotalTarget(uid, new HttpCallBack() {
                @Override
                public void onPreStart() {
                    super.onPreStart();
                    // Shows the wait dialog that getHistoryItemView hides at the end of every
                    // render.
                    showWaitDialog();
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    // On failure it renders whatever targets already holds, going through the
                    // local and default fallback when that is null.
                    getHistoryItemView();
                }

                @Override
                public void onSuccess(Map<String, String> headers, byte[] t) {
                    super.onSuccess(headers, t);
                    ResultModel<List<TargetBean>> result = JsonUtils.toBean(t, new TypeReference<ResultModel<List<TargetBean>>>() {
                    });
                    // A response that cannot be parsed into the result model renders with the
                    // local fallback.
                    if (result==null)
                    {
                        TLog.log(TAG,"delete result");
                        getHistoryItemView();
                    }else {
                        if (result.isOK()) {
                            //SUCCESS
                            targets = result.getData();
                            // Saves each received target before rendering.
                            for (TargetBean target : targets) {
                                target.save();
                                TLog.log(TAG,"start save ");
                            }
                            // Rendering from a successful response goes through the handler
                            // instead of being called directly.
                            Message msg=mUIHandler.obtainMessage();
                            msg.what=REQUEST_TO_LOAD_HISTORY;
                            mUIHandler.sendMessage(msg);
                        } else {
                            TLog.log(TAG, "result is null");
                            // A response that is not OK uses the built-in default set rather than
                            // local data.
                            targets = TargetBean.loadDefaultTotal();
                            getHistoryItemView();
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取当前目标
     * @param uid
     */
    public void getCurrentTarget(String uid) {
        //check network type
        if (TDevice.getNetworkType() == 0 || uid == null || uid.equals("")) {
            if (TDevice.getNetworkType() == 0) {
                AppContext.showToast(getResources().getString(R.string.network_offline));
            } else if (uid.equals("")) {
                AppContext.showToast(getResources().getString(R.string.unlogin_sync));
            }
            // If no stored default target exists, createCurrentItemView still tries the built-in
            // default.
            targetView = TargetBean.loadDefaultTarget();
            createCurrentItemView();
        }else {
            GkztcApi.obtainCurrentTarget(uid, new HttpCallBack() {
                @Override
                public void onSuccess(Map<String, String> headers, byte[] t) {
                    super.onSuccess(headers, t);
                    ResultModel<TargetBean> result = JsonUtils.toBean(t, new TypeReference<ResultModel<TargetBean>>() {
                    });
                    if (result == null) {
                        // An unparsable response skips the stored default and goes straight to the
                        // built-in one.
                        targetView = TargetBean.loadDefault();
                        createCurrentItemView();
                    } else {
                        if (result.isOK()) {
                            //SUCCESS
                            targetView = result.getData();
                            // Records the current target's name in AppContext under "idea_target".
                            AppContext.set("idea_target",result.getData().getName());
                            Message msg=mUIHandler.obtainMessage();
                            msg.what=REQUEST_TO_LOAD_CURRENT;
                            mUIHandler.sendMessage(msg);
                        } else {
                            TLog.log(TAG, "result is nullaa");
                            // On a non-OK response targetView is left as it was, so a still-null
                            // value goes through the fallback chain.
                            createCurrentItemView();
                        }
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    // A failed request only calls super, so nothing is rendered for the current
                    // target.
                    super.onFailure(errorNo, strMsg);
                }
            });
        }
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep the activity
     * reachable.
     */
    private static class UIHandler extends Handler{

        WeakReference<TargetActivity> mActivityWeakReference;

        public UIHandler(TargetActivity activity){
            this.mActivityWeakReference=new WeakReference<TargetActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes other than the two request codes are ignored.
            switch (msg.what)
            {
                case REQUEST_TO_LOAD_CURRENT:
                    mActivityWeakReference.get().createCurrentItemView();
                    break;
                case REQUEST_TO_LOAD_HISTORY:
                    mActivityWeakReference.get().getHistoryItemView();
                    break;
            }
        }
    }
}
