/*
 * Hosts a TargetFragment and a ScoreFragment in R.id.content and switches between them with a
 * two-segment SegmentView, showing one child and hiding the other. The selected segment, kept in
 * index, decides what the right title button does. On segment 0 it captures the screen, paints a
 * bottom banner onto the image, saves a PNG and opens a ShareSDK share menu. On segment 1 it opens
 * a ScoreMenuDialog. Activity results started here are routed by request code to the matching
 * child's onResult. The children are removed in onDestroyView, and after a restore they are looked
 * up again by tag.
 */
package az.studio.gkztc.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import az.studio.gkztc.AppContext;
import az.studio.gkztc.R;
import az.studio.gkztc.base.BaseFragment;
import az.studio.gkztc.ui.AlterActivity;
import az.studio.gkztc.ui.TotalChartActivity;
import az.studio.gkztc.ui.dialog.ScoreMenuDialog;
import az.studio.gkztc.util.TLog;
import az.studio.gkztc.util.UIHelper;
import az.studio.gkztc.view.SegmentView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ManageFragment extends BaseFragment implements View.OnClickListener, SegmentView.onSegmentViewClickListener {
    /**
     * Index 0 holds the target tag and index 1 the score tag. They are filled only in initData,
     * and because the array is static the values are shared by every instance of this fragment.
     */
    private static String[] mFragmentTag = new String[2];
    /**
     * The two children are created in initData or onViewCreated. switchContent, screenshot and
     * onActivityResult all work through these references.
     */
    private TargetFragment goal = null;
    private ScoreFragment score = null;

    /**
     * 控件声明
     */
    @Bind(R.id.seg_view)
    SegmentView segView;
    @Bind(R.id.right_text)
    TextView right;
    @Bind(R.id.back)
    TextView back;
    final private String TAG = this.getClass().getName();
    /**
     * Selected segment, 0 for target and 1 for score. It is set only in onSegmentViewClick and is
     * read by onClick and share().
     */
    private int index = 0;

    final static int REQUEST_PERMISSION_CODES = 102;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TLog.log(TAG, "onCreate");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_manager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container, because the host adds the
        // returned view. The @Bind fields are bound before returning so that they are usable in
        // onViewCreated.
        View view = inflater.inflate(getLayoutId(), container, false);
        TLog.log(TAG, "onCreateView");
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (savedInstanceState != null) {//界面被系统回收后重建时，取回已恢复的子Fragment
            goal = (TargetFragment) getChildFragmentManager().findFragmentByTag("TargetFragment");
            score = (ScoreFragment) getChildFragmentManager().findFragmentByTag("ScoreFragment");
            // If either child is missing, both are recreated and added: score first, then goal
            // with score hidden, so goal ends up visible.
            if (goal == null || score == null) {
                goal = new TargetFragment();
                score = new ScoreFragment();
                getChildFragmentManager().beginTransaction().add(R.id.content, score, mFragmentTag[1]).commit();
                getChildFragmentManager().beginTransaction().add(R.id.content, goal, mFragmentTag[0]).hide(score).commit();
            } else {
                // When both children came back, goal is shown again, which matches the default
                // index of 0.
                getChildFragmentManager().beginTransaction().show(goal).hide(score).commit();
            }
            initView(view);
            segView.setSegmentText("目标管理", 0);
            segView.setSegmentTextSize(13);
            segView.setSegmentText("成绩管理", 1);
            segView.setOnSegmentViewClickListener(this);
            TLog.log(TAG, "in onViewCreated saveInstanceState is not null ");
        } else {
            initView(view);
            initData();
        }
        TLog.log(TAG, "onViewCreated");
    }

    @Override
    public void initView(View view) {
        back.setVisibility(View.INVISIBLE);
        Drawable drawable = getResources().getDrawable(R.drawable.share_light_height);
        /**必须设置图片大小，否则不显示*/
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        right.setOnClickListener(this);
        right.setVisibility(View.VISIBLE);
        right.setCompoundDrawables(null, null, drawable, null);

        /* 检查存储权限 */
        int wExamstr = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // If write access is missing, both read and write storage are requested. The result goes
        // to the activity, not to this fragment. screenshot() writes under /sdcard/gkztc.
        if (wExamstr != PackageManager.PERMISSION_GRANTED) {
            /* 请求存储读写权限 */
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CODES);
        }
    }

    @Override
    public void initData() {
        TLog.log(TAG, " in initData ManagerFragment");
        TLog.log(TAG, "HAHAHAHA");
        mFragmentTag[0] = "TargetFragment";
        mFragmentTag[1] = "ScoreFragment";
        segView.setSegmentText("目标管理", 0);
        segView.setSegmentTextSize(13);
        segView.setSegmentText("成绩管理", 1);
        segView.setOnSegmentViewClickListener(this);
        // Children are created only when both references are null, so a repeated call reuses the
        // existing ones.
        if (score == null && goal == null) {
            score = new ScoreFragment();
            goal = new TargetFragment();
        }
        TLog.log(TAG, "goal is add ?" + goal.isAdded());
        TLog.log(TAG, "score is add ?" + score.isAdded());
        // If neither child is added, score is added before goal, and the second transaction hides
        // score. commit() runs asynchronously, so the isAdded logs that follow may still print
        // false.
        if (!score.isAdded() && !goal.isAdded()) {
            TLog.log(TAG, "Is Add ? ");
            getChildFragmentManager().beginTransaction().add(R.id.content, score, mFragmentTag[1]).commit();
            getChildFragmentManager().beginTransaction().add(R.id.content, goal, mFragmentTag[0]).hide(score).commit();
            TLog.log(TAG, "goal is add "+ goal.isAdded());
            TLog.log(TAG, "score is add "+ score.isAdded());
        } else {
            getChildFragmentManager().beginTransaction().show(goal).hide(score).commit();
        }
    }
    @Override
    public void onSegmentViewClick(View v, int position) {
        // Position 0 restores the share icon at its intrinsic size. Position 1 shows the menu icon
        // with fixed 50 by 50 pixel bounds. Any other position changes nothing.
        if (position == 0) {
            index = 0;
            Drawable drawable = getResources().getDrawable(R.drawable.share_light_height);
            /**必须设置图片大小，否则不显示*/
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            right.setCompoundDrawables(null, null, drawable, null);
            switchContent(0);
        } else if (position == 1) {
            index = 1;
            Drawable drawable = getResources().getDrawable(R.drawable.icon_pic_menu);
            drawable.setBounds(0, 0, 50, 50);
            right.setCompoundDrawables(null, null, drawable, null);
            switchContent(1);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.right_text:
                // On index 0 the whole window is captured through the clicked view's root. Any
                // other index opens the score menu.
                if (index == 0) {
                    screenshot(v.getRootView());
                } else {
                    showGradeDialog();
                }
                break;
        }
    }

    /**
     * 截屏并拼接图片
     */
    public void screenshot(View v) {
        // The file name is a 14-digit timestamp plus .png. Two captures in the same second
        // therefore get the same name, and the later write truncates the earlier file.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        String fileName = sdf.format(new Date()) + ".png";
        String path = "/sdcard/gkztc/" + fileName;
        // While goal is visible, the passed view is captured. Otherwise the view of this fragment,
        // reached as score's parent, is captured instead.
        View view = goal.isVisible() ? v : score.getParentFragment().getView();
        // getDrawingCache can return null, and in that case the else branch only prints a message.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        if (bitmap != null) {
            System.out.println("bitmap got !");
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.screenshot_bottom);
            // A blank ARGB_8888 bitmap the size of the capture is the canvas. The capture is drawn
            // first and the banner is painted over its lower part.
            Bitmap bitmap_bg = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap_bg);
            canvas.drawBitmap(bitmap, 0, 0, null);
            TLog.log(TAG, bitmap.getHeight() + " bitmap height ");
            // Example: a 1080x200 banner on a 720x1280 capture gives scale 1.5, height 133.3 and
            // top 1146.7. The banner is shrunk to the capture's width and pinned to its bottom
            // edge.
            float scale = (float) bmp.getWidth() / bitmap.getWidth();//获取底部图片与主图宽度比例
            float height = bmp.getHeight() / scale;//按比例计算出底部图片缩放后的高度
            float top = bitmap.getHeight() - height;//底部图片放置的起始位置
            TLog.log(TAG, "top is " + top);
            TLog.log(TAG, "height is " + height);
            TLog.log(TAG, "newBitmap heihgt is " + bitmap_bg.getHeight());
            // The source rect covers the whole banner. The destination spans the full width from
            // top to the bottom edge, and drawBitmap scales the banner into it.
            Rect rect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
            RectF rectF = new RectF(0, top, bitmap.getWidth(), top + height);
            canvas.drawBitmap(bmp, rect, rectF, null);
            try {
                // /sdcard/gkztc is created when missing. A failed write is printed, reported, and
                // no share happens.
                new File(path).getParentFile().mkdirs();
                // Share starts only after the file is flushed and closed, because share() hands
                // OnekeyShare the path rebuilt from fileName. Any exception skips the share and
                // shows a toast.
                FileOutputStream out = new FileOutputStream(path);
                bitmap_bg.compress(Bitmap.CompressFormat.PNG, 100, out);
                System.out.println("file" + path + "output done.");
                out.flush();
                out.close();
                share(fileName);
            } catch (Exception e) {
                e.printStackTrace();
                AppContext.showToast("分享失败");
            }
        } else {
            System.out.println("bitmapis NULL!");
        }
    }

    /**
     * 分享功能实现
     */
    public void share(String pic_name) {
        // ShareSDK is initialized on every share and stopped in onDestroy. The text is the goal or
        // score phrase, chosen by index, followed by the share URL. The image path repeats the
        // /sdcard/gkztc prefix used by screenshot.
        ShareSDK.initSDK(getActivity());
        final String share_url = getResources().getString(R.string.share_title_url);
        OnekeyShare oks = new OnekeyShare();
        //标题  title for some plat weixin,qq,
        oks.setTitle(getResources().getString(R.string.share_title));
        if (index == 0) {
            //描述
            oks.setText(getResources().getString(R.string.in_share_my_goal) + share_url);
        } else if (index == 1) {
            //描述
            oks.setText(getResources().getString(R.string.in_share_my_score) + share_url);
        }
        //截图的本地路径
        oks.setImagePath("/sdcard/gkztc/" + pic_name);
        //按平台定制分享内容
        ShareContentCustomizeCallback callback = new ShareContentCustomizeCallback() {
            // Runs for each chosen platform. QQ gets empty text and title. QZone gets the share
            // URL as title link and site URL, plus the site name. Other platforms keep the common
            // settings.
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {

                //这里判断是qq还是qq空间
                if (QQ.NAME.equals(platform.getName())) {//qq
                    paramsToShare.setText("");
                    paramsToShare.setTitle("");
                } else if (QZone.NAME.equals(platform.getName())) {//如果是qq空间的分享设置就在这里进行
                    paramsToShare.setTitleUrl(share_url);  //标题的超链接
                    paramsToShare.setSite(getString(R.string.car));
                    paramsToShare.setSiteUrl( share_url);

                }
            }
        };
        oks.setShareContentCustomizeCallback(callback);
        // 启动分享菜单
        oks.show(getActivity());
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TLog.log(TAG, "onActivityCreated");
    }

    @Override
    public void onStart() {
        super.onStart();
        TLog.log(TAG, "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        TLog.log(TAG, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        TLog.log(TAG, "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        TLog.log(TAG, "onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        TLog.log(TAG, "onDestroyView");
        // Both children are removed with commitAllowingStateLoss, which does not throw if state
        // has already been saved.
        getChildFragmentManager().beginTransaction().remove(goal).commitAllowingStateLoss();
        getChildFragmentManager().beginTransaction().remove(score).commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        ShareSDK.stopSDK(getActivity());
        super.onDestroy();
        TLog.log(TAG, "onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        TLog.log(TAG, "onDetach");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. Results that change a target or grade also update the other
        // child and call sendBroadcastTargetWidget.
        if (resultCode == Activity.RESULT_OK) {// 结果返回成功才处理
            switch (requestCode) {
                case 4:
                    TLog.log(TAG, "is base request code");
                    goal.refreshData();
                    UIHelper.sendBroadcastTargetWidget(getActivity());
                    break;
                case TargetFragment.REQUEST_TO_SELECTED_IDEA_UNIVERSITY:
                    if (goal != null) {
                        goal.onResult(TargetFragment.REQUEST_TO_SELECTED_IDEA_UNIVERSITY, data);
                    }
                    UIHelper.sendBroadcastTargetWidget(getActivity());
                    break;
                case TargetFragment.REQUEST_TO_SELECTED_IDED_EXAM_TARGET:
                    if (goal != null) {
                        goal.onResult(TargetFragment.REQUEST_TO_SELECTED_IDED_EXAM_TARGET, null);
                        goal.loadIdea();
                    }
                    break;
                case TargetFragment.REQUEST_TO_ALTER_TARGET:
                    if (goal != null) {
                        goal.onResult(TargetFragment.REQUEST_TO_ALTER_TARGET, null);
                    }
                    break;
                case TargetFragment.REQUEST_TO_ALTER_EXAM:
                    if (goal != null) {
                        goal.onResult(TargetFragment.REQUEST_TO_ALTER_EXAM, null);
                    }
                    break;
                // The edited grade goes to score with its intent, and goal is then told its target
                // changed, so both tabs show the same data.
                case ScoreFragment.REQUEST_TO_EDIT_GRADE:
                    if (score != null) {
                        TLog.log(TAG, "go to ScoreFragment ");
                        score.onResult(ScoreFragment.REQUEST_TO_EDIT_GRADE, data);
                    }
                    if (goal != null) {
                        goal.onResult(TargetFragment.REQUEST_TO_ALTER_TARGET, null);//在Goal中也更新
                    }
                    break;
                case ScoreFragment.REQUEST_TO_CREATE_GRADE://成绩变更后返回更新Score和Goal
                    if (score != null) {
                        score.onResult(ScoreFragment.REQUEST_TO_CREATE_GRADE, null);
                    }
                    if (goal != null) {
                        goal.onResult(TargetFragment.REQUEST_TO_ALTER_EXAM, null);//同样在Goal中更新数据项
                    }
                    //改变成绩项后更新桌面小部件数据
                    UIHelper.sendBroadcastTargetWidget(getActivity());
                    break;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        TLog.log(TAG, "onSaveInstanceState");
    }

    /**
     * Position 0 shows goal and any other value shows score; the other child is hidden in the same
     * transaction. Nothing happens if the child to show is null.
     */
    public void switchContent(int position) {
        if (position == 0) {//跳转目标
            if (goal != null)
                getChildFragmentManager().beginTransaction().show(goal).hide(score).commit();
        } else {//跳转成绩
            if (score != null)
                getChildFragmentManager().beginTransaction().show(score).hide(goal).commit();
        }
    }

    public void showGradeDialog() {
        // The dialog has four items. Add opens AlterActivity for a new grade. Share captures the
        // screen. Visit opens the total chart. Cancel only dismisses.
        final ScoreMenuDialog dialog = new ScoreMenuDialog(getActivity());
        dialog.show();
        dialog.setCancelable(true);
        dialog.setOnMenuClickListener(new ScoreMenuDialog.OnMenuClickListener() {

            @Override
            public void onClick(TextView menuItem) {
                switch (menuItem.getId()) {
                    case R.id.add:
                        dialog.dismiss();
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), AlterActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 103);
                        intent.putExtras(bundle);
                        // The fragment's own startActivityForResult brings the result back to
                        // onActivityResult. There, REQUEST_TO_CREATE_GRADE updates score, goal and
                        // the widget.
                        startActivityForResult(intent, ScoreFragment.REQUEST_TO_CREATE_GRADE);
                        break;
                    case R.id.share:
                        dialog.dismiss();
                        // This menu opens only on index 1, when goal is hidden. screenshot()
                        // therefore ignores this root view and captures this fragment's view
                        // instead.
                        screenshot(score.view.getRootView());
                        break;
                    case R.id.visit:
                        dialog.dismiss();
                        TotalChartActivity.passToTotalChart(getActivity());
                        break;
                    case R.id.cancel:
                        dialog.dismiss();
                        break;
                }
            }
        });
    }
}
