/*
 * Runs a compose screen that sends a status, comment, repost or comment reply through the Weibo
 * request API. onCreate reads the launching intent: a SEND intent carrying a stream preloads an
 * image path, and the "type" and "key" extras switch the screen into comment, repost or reply mode
 * with two option checkboxes. Typing updates a remaining-character counter, an emotion grid
 * inserts phrase images at the cursor, and a chooser fills uploadImage from the gallery or camera
 * through onActivityResult. The share button checks the text with isChecked, then runs updateWeibo
 * on a worker thread. Its outcome reaches the UI thread through handler, which shows a toast and
 * closes the screen on success.
 */
package az.studio.gkztc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import az.studio.gkztc.model.Emotions;
import az.studio.gkztc.utils.ImageRel;
import az.studio.gkztc.utils.InfoHelper;
import az.studio.gkztc.utils.MediaUtils;
import az.studio.gkztc.utils.TextUtil;

import com.umeng.analytics.MobclickAgent;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboException;
import com.weibo.net.WeiboParameters;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TweetActivity extends Activity {
	private static final String TAG = "TweetActivity";
	/**
	 * Request codes passed to startActivityForResult in imageChooseItem and matched in
	 * onActivityResult: 0 for the gallery, 1 for the camera.
	 */
	private static final int REQUEST_CODE_GETIMAGE_BYSDCARD = 0;
	private static final int REQUEST_CODE_GETIMAGE_BYCAMERA = 1;

	/**
	 * Values of Message.what that updateWeibo sends to handler from the worker thread.
	 */
	private static final int UPDATE_SUCCESS = 0;
	private static final int UPDATE_FAILED = 1;

	private ImageButton imgChooseBtn;
	private Button btn_share;
	private Button btn_emtions;
	private CheckBox repost_checkbox;
	private CheckBox repost_author_checkbox;
	private EditText contentEditText;
	private TextView wordCounterTextView;
	private ImageView imageView;
	private GridView gridView;
	/**
	 * Same object as this; inner listeners use it wherever a Context is needed.
	 */
	private Context mContext = this;

	/**
	 * Absolute path of the image to attach; null or empty means no image. It is set from a SEND
	 * intent, a gallery result, the camera target path or the text-to-image file in isChecked, and
	 * updateWeibo reads it when type is 0.
	 */
	private String uploadImage = null;
	private Weibo mWeibo = Weibo.getInstance();

	private ProgressDialog progressDialog;
	/**
	 * Snapshot of the text as of the last counter update, so onTextChanged recounts only when the
	 * content really changed.
	 */
	private String lastString;
	/**
	 * Whether the emotion grid or the soft keyboard is treated as showing. The emotion button, a
	 * tap on the text box and the back key always set the two flags together.
	 */
	private boolean isGridViewShow;
	private boolean isInputMethodShow;
	private EmotionAdapter adapter;
	List<Emotions> em;
	List<Map<String, Object>> list;
	/**
	 * key is sent as the id parameter for comments, reposts and replies; cid is the comment id,
	 * used only for replies (type 3).
	 */
	private String key = "";
	private String cid = "";
	/**
	 * type 0 默认状态 ，新浪reportImage, 1评论；2转发；3回复评论
	 */
	private int type = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.share);
		isGridViewShow = false;
		isInputMethodShow = false;
		lastString = "";
		em = Emotions.getEmotions();
		gridView = (GridView) findViewById(R.id.gridView);
		btn_share = (Button) findViewById(R.id.btn_share);
		btn_emtions = (Button) findViewById(R.id.btn_add_emotion);
		imgChooseBtn = (ImageButton) findViewById(R.id.share_imagechoose);
		imageView = (ImageView) findViewById(R.id.share_image);
		wordCounterTextView = (TextView) findViewById(R.id.share_word_counter);
		contentEditText = (EditText) findViewById(R.id.share_content);
		TextView title = (TextView) findViewById(R.id.title);

		// A SEND share is handled first. The type/key extras below are checked on their own, so
		// either case, both or neither may apply.
		Intent it = getIntent();
		if (it != null) {
			if (it.getAction() != null
					&& it.getAction().equals("android.intent.action.SEND")) {
				Bundle extras = it.getExtras();
				// The helper's path is used when it is non-empty, otherwise the MediaStore DATA
				// lookup. The text is prefilled and the counter set to 140 minus its 4 characters,
				// 136.
				if (extras.containsKey(Intent.EXTRA_STREAM)) {
					Uri thisUri = (Uri) extras.get(Intent.EXTRA_STREAM);
					String thePath = InfoHelper
							.getAbsolutePathFromNoStandardUri(thisUri);
					if (TextUtils.isEmpty(thePath)) {
						uploadImage = getAbsoluteImagePath(thisUri);
					} else {
						uploadImage = thePath;
					}
					contentEditText.setText("分享图片");
					wordCounterTextView.setText(String.valueOf(140
							- "分享图片".length()));
				}
			}
			Bundle b = it.getExtras();
			// Both type and key must be present to enter comment, repost or reply mode. The image
			// block is then hidden, so these modes send text only.
			if (b != null && b.containsKey("type") & b.containsKey("key")) {
				key = b.getString("key");
				type = b.getInt("type");

				LinearLayout share_image_block = (LinearLayout) findViewById(R.id.share_image_block);
				share_image_block.setVisibility(View.GONE);
				LinearLayout repost_comment_block = (LinearLayout) findViewById(R.id.repost_comment_block);
				repost_comment_block.setVisibility(View.VISIBLE);
				repost_checkbox = (CheckBox) findViewById(R.id.repost_checkbox);
				repost_checkbox.setChecked(true);
				repost_author_checkbox = (CheckBox) findViewById(R.id.repost_author_checkbox);
				repost_author_checkbox.setChecked(true);

				// isRepost only makes the second checkbox visible (and for type 2 quotes the
				// original text after //). Both boxes start checked either way, and updateWeibo
				// reads both.
				boolean isRepost = false;
				if (b.containsKey("isRepost")) {
					isRepost = b.getBoolean("isRepost");
				}

				switch (type) {
				case 1:
					title.setText("评论信息");
					repost_checkbox.setText("同时转发到我的微博");
					if (isRepost) {
						repost_author_checkbox.setVisibility(View.VISIBLE);
						repost_author_checkbox.setText("同时评论给原作者");
					}

					contentEditText.setHint("输入评语");
					btn_share.setBackgroundResource(R.drawable.gk_comment_selector);
					break;
				case 2:
					title.setText("转发信息");
					repost_checkbox.setText("同时评论给"
							+ b.getString("username"));
					if (isRepost) {
						repost_author_checkbox.setVisibility(View.VISIBLE);
						repost_author_checkbox.setText("同时评论给原作者");
						contentEditText.setText("//" + b.getString("repostText"));
					}
					contentEditText.setHint("输入转发内容，可省略直接分享。");
					break;
				case 3:
					title.setText("回复评论");
					// Reply mode stores the comment id for the cid parameter. When a commenter
					// name is given it prefills '回复@name:' with the cursor after it; e.g. name
					// 'abc' gives 7 characters and a selection at 7.
					cid = b.getString("cid");

					repost_checkbox.setText("同时转发到我的微博");
					if (isRepost) {
						repost_author_checkbox.setVisibility(View.VISIBLE);
						repost_author_checkbox.setText("同时评论给原作者");

					}

					if (b.containsKey("cmusername")) {
						String cmusername = "回复@" + b.getString("cmusername")
								+ ":";
						contentEditText.setText(cmusername);
						contentEditText.setSelection(cmusername.length());
					}
					contentEditText.setHint("输入评语");
					btn_share.setBackgroundResource(R.drawable.gk_comment_selector);
					break;
				}
			}
		}

		// The adapter builds its drawable list from em through getData once, in its constructor;
		// the grid starts hidden.
		adapter = new EmotionAdapter(mContext);
		gridView.setAdapter(adapter);
		gridView.setBackgroundColor(getResources().getColor(R.color.white));
		gridView.setVisibility(View.GONE);
		adapter.notifyDataSetChanged();
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Inserts the tapped emotion's phrase, converted to an image span, at the cursor.
				// A negative selection start or one at the end appends; e.g. with 5 characters, a
				// cursor at 2 inserts at index 2, while a cursor at 5 appends.
				int i = contentEditText.getSelectionStart();
				String emtionString = em.get(position).getPhrase();
				SpannableString text = TextUtil.txtToImg(mContext,
						emtionString);
				Editable edit = contentEditText.getEditableText();
				if (i < 0 || i >= edit.length()) {
					edit.append(text);
				} else {
					edit.insert(i, text);
				}
			}
		});

		// 退出按钮
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				showExitDialog();
			}
		});

		btn_share.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Nothing is sent without a network and text that passes isChecked. The dialog is
				// shown before the worker thread starts, so progress appears at once.
				if (InfoHelper.checkNetWork(mContext) && isChecked()) {
					progressDialog.show();
					new Thread(updateWeibo).start();
				}
			}
		});

		btn_emtions.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager ims = (InputMethodManager) TweetActivity.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// isInputMethodShow is this screen's own flag, not a query of the keyboard. When
				// it is set, the keyboard is hidden and the grid shown; otherwise the keyboard is
				// toggled and the grid hidden. The button background changes to show what the next
				// tap brings.
				if (isInputMethodShow) {
					// 显示gridView,并且隐藏软键盘
					btn_emtions.setBackgroundResource(R.drawable.newblog_key);
					ims.hideSoftInputFromWindow(contentEditText
							.getApplicationWindowToken(), 0);
					gridView.setVisibility(View.VISIBLE);
					isInputMethodShow = false;
					isGridViewShow = true;
				} else {
					// 显示软键盘，并且隐藏gridView
					btn_emtions.setBackgroundResource(R.drawable.newblog_face);
					ims.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					gridView.setVisibility(View.GONE);
					isInputMethodShow = true;
					isGridViewShow = false;
				}
			}
		});

		imgChooseBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// imageChooseItem maps the picked index to an action (0 gallery, 1 camera, 2
				// clear), so this order must be kept.
				CharSequence[] items = { "手机相册", "手机拍照", "清除照片" };
				imageChooseItem(items);
			}
		});

		contentEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				Log.d(TAG, "beforeTextChanged:" + s.toString());
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Recounts only when the text differs from the snapshot; the copy in lastString
				// then becomes the new baseline.
				if (!lastString.equals(s.toString())) {
					Log.d("onTextChanged", "s: " + s.toString());
					Log.d(TAG, "start:" + start + "before:" + before + "count:" + count);
					Log.d("onTextChanged", "lastString: " + lastString);
					lastString = new String(s.toString());
					textCountSet();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				Log.d(TAG, "afterTextChanged:" + s.toString());
			}
		});

		// A tap on the text box is treated as bringing up the keyboard, so the grid is hidden and
		// the flags are set to keyboard state.
		contentEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gridView.setVisibility(View.GONE);
				btn_emtions.setBackgroundResource(R.drawable.newblog_face);
				isInputMethodShow = true;
				isGridViewShow = false;
			}
		});
		// Preview for an image shared through SEND. The thumbnail is looked up by file name, e.g.
		// '/sdcard/DCIM/a.jpg' gives 'a.jpg'. The tap-to-view listener is attached only when a
		// bitmap was found.
		if (!TextUtils.isEmpty(uploadImage)) {
			String imageName = uploadImage.substring(uploadImage
					.lastIndexOf(File.separator) + 1);
			Bitmap bitmap = loadImgThumbnail(imageName);
			if (bitmap != null) {
				imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (TextUtils.isEmpty(uploadImage)) {
							return;
						}
						Intent intent = new Intent();
						intent.setAction(android.content.Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(new File(
								uploadImage)), "image/*");
						TweetActivity.this.startActivity(intent);
					}
				});
			}
		}
		// Built before any click can reach it. It is cancelable, so the user can dismiss it while
		// the request thread keeps running.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("请稍候，正在分享中...");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);

		InputMethodManager ims = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// If an input method is active at startup, the screen starts in keyboard state, so the
		// first emotion-button tap switches to the grid.
		if (ims.isActive()) {
			// 显示软键盘，并且隐藏gridView
			gridView.setVisibility(View.GONE);
			btn_emtions.setBackgroundResource(R.drawable.newblog_face);
			isInputMethodShow = true;
			isGridViewShow = false;
		}
	}


	/**
	 * Consumes only the back key. It closes the emotion grid when that is showing, otherwise asks
	 * whether to leave, and both paths clear the two flags. Other keys return false without
	 * calling the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		boolean isHandled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isGridViewShow) {
				// 隐藏gridView
				InputMethodManager mInputMethodManager = (InputMethodManager) this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				mInputMethodManager.hideSoftInputFromWindow(contentEditText
						.getApplicationWindowToken(), 0);
				gridView.setVisibility(View.GONE);
				isGridViewShow = false;
				isInputMethodShow = false;
			} else {
				showExitDialog();
				isGridViewShow = false;
				isInputMethodShow = false;
			}
			isHandled = true;
		}
		return isHandled;
	}

	/**
	 * Confirmation before leaving: confirming finishes the activity and drops the draft, while the
	 * other button only dismisses the dialog.
	 */
	public void showExitDialog() {
		new AlertDialog.Builder(this)
				.setMessage("确定取消吗？")
				.setTitle("提示")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						})
				.setNegativeButton("返回",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create().show();
	}

	/**
	 * Handles both image sources. -1 is Activity.RESULT_OK, so a cancelled pick or capture returns
	 * early and leaves the current image and listener unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD) {
			if (resultCode != -1 || data == null) {
				return;
			}
			Uri thisUri = data.getData();
			Log.d(TAG, "thisUri:" + thisUri);
			// Gallery: the helper's path is taken if it produced one, else the MediaStore DATA
			// column.
			String thePath = InfoHelper
					.getAbsolutePathFromNoStandardUri(thisUri);
			Log.d(TAG, "thePath:" + thePath);
			// 如果isNoStandardUri为空，说明没取到，做另外一种up处理
			if (TextUtils.isEmpty(thePath)) {
				uploadImage = getAbsoluteImagePath(thisUri);
			} else {
				uploadImage = thePath;
			}
			Log.d(TAG, "uploadImage:" + uploadImage);

			// The extension after the last dot goes to MediaUtils.getContentType, e.g.
			// '/sdcard/x.png' passes 'png'. Anything not reported as 'photo' clears the selection
			// and its preview.
			if (!"photo".equals(MediaUtils.getContentType(uploadImage
					.substring(uploadImage.lastIndexOf('.') + 1)))) {
				Toast.makeText(mContext, "请选择图片文件！", Toast.LENGTH_SHORT).show();
				uploadImage = null;
				imageView.setBackgroundDrawable(null);
				return;
			}

			String imageName = uploadImage.substring(uploadImage
					.lastIndexOf(File.separator) + 1);
			Bitmap bitmap = loadImgThumbnail(imageName);
			if (bitmap != null) {
				imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
			}

		} else if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA) {
			if (resultCode != -1) {
				return;
			}
			// Camera: the capture was written to the path stored in uploadImage before launch, so
			// that file is scaled for the preview.
			Bitmap bitmap = InfoHelper.getScaleBitmap(this, uploadImage);
			if (bitmap != null)
				imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));

		}
		// Reattached after each accepted result, so a tap opens the current uploadImage in a
		// viewer; an empty path makes the tap do nothing.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(uploadImage)) {
					return;
				}
				Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File(uploadImage)),
						"image/*");
				TweetActivity.this.startActivity(intent);
			}
		});
	}

	/**
	 * Finds the first MediaStore image whose display name equals imageName and returns its mini
	 * thumbnail. When a row exists but has no thumbnail, it scales the file at uploadImage (the
	 * field, not the argument). With no matching row it returns null.
	 */
	protected Bitmap loadImgThumbnail(String imageName) {
		Bitmap bitmap = null;
		String[] proj = { MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DISPLAY_NAME, };

		Cursor cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				proj, MediaStore.Images.Media.DISPLAY_NAME + "=?",
				new String[] { imageName }, null);

		if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
			ContentResolver crThumb = getContentResolver();
			Cursor c = MediaStore.Images.Thumbnails.queryMiniThumbnail(crThumb, cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)), MediaStore.Images.Thumbnails.MINI_KIND, null);

			if (c != null && c.getCount() > 0 && c.moveToFirst()) {
				String uri = c.getString(c
						.getColumnIndex(MediaStore.Images.Thumbnails.DATA));

				bitmap = BitmapFactory.decodeFile(uri);
			} else {
				bitmap = InfoHelper.getScaleBitmap(mContext, uploadImage);
			}
			if (c != null) {
				c.close();
			}
		}

		return bitmap;
	}

	/**
	 * 根据uri查询图片的绝对路径，查不到时返回空串
	 */
	protected String getAbsoluteImagePath(Uri uri) {
		// An empty string, not null, is returned when the query gives no cursor or no rows;
		// callers test it with TextUtils.isEmpty. managedQuery ties the cursor to this activity's
		// lifecycle.
		String imagePath = "";
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, proj, null, null, null);
		if (cursor != null) {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				imagePath = cursor.getString(column_index);
			}
		}
		return imagePath;
	}

	/**
	 * Returns true only for non-empty text of at most 140 characters. Over the limit with type 0
	 * and no image, it offers to render the text as an image and sends that itself. It still
	 * returns false, so the button does not start a second thread; otherwise it reports the
	 * excess, e.g. 150 characters gives 10.
	 */
	private boolean isChecked() {
		boolean isExec = false;
		if (TextUtils.isEmpty(contentEditText.getText().toString())) {
			Toast.makeText(mContext, "说点什么吧", Toast.LENGTH_SHORT).show();
		} else {
			int currentLength = contentEditText.getText().toString().length();
			if (currentLength > 140) {
				if (type == 0 && TextUtils.isEmpty(uploadImage)) {
					new AlertDialog.Builder(this)
							.setMessage("分享内容过长，是否用图片文字形式分享？")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// The text is drawn to a bitmap and saved under a
											// generated name in the helper's directory, and that
											// path becomes uploadImage. The text is replaced by a
											// short tag, which also makes updateWeibo pick the
											// upload endpoint.
											progressDialog.show();
											Bitmap bitmap = ImageRel
													.createBitmapFromText(contentEditText
															.getText()
															.toString());
											uploadImage = InfoHelper
													.getWeiboPath()
													+ InfoHelper.getFileName();
											ImageRel
													.saveMyBitmap(uploadImage,
															bitmap);

											contentEditText
													.setText("#图片文字#请看图片");
											new Thread(updateWeibo).start();
										}
									})
							.setNegativeButton("返回",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									}).show();
				} else {
					Toast.makeText(mContext,
							"已超出" + (currentLength - 140) + "字", Toast.LENGTH_SHORT).show();
				}
			} else {
				isExec = true;
			}
		}
		return isExec;
	}

	/**
	 * Shows the add-image chooser; the index of the picked item selects the action.
	 */
	public void imageChooseItem(CharSequence[] items) {
		AlertDialog imageDialog = new AlertDialog.Builder(mContext).setTitle("增加图片").setItems(
				items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						// 这里item是根据选择的方式
						if (item == 0) {
							Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
							intent.setType("image/*");
							startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYSDCARD);
						} else if (item == 1) {
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// The camera writes to the helper's file name plus .jpg in the
							// helper's directory. uploadImage is set before launch because
							// onActivityResult only reads it back.
							final String fileName = InfoHelper.getFileName()
									+ ".jpg";
							File camerFile = new File(
									InfoHelper.getWeiboPath(), fileName);
							uploadImage = InfoHelper.getWeiboPath() + fileName;
							intent.putExtra(MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(camerFile));
							startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCAMERA);
						} else if (item == 2) {
							uploadImage = null;
							imageView.setBackgroundDrawable(null);
						}
					}
				}).create();
		imageDialog.show();
	}

	/**
	 * The remaining count is 140 minus String.length(), i.e. UTF-16 units. For example, 150
	 * characters give -10 in red, and 140 give 0 in black.
	 */
	private void textCountSet() {

		String textContent = contentEditText.getText().toString();

		if (TextUtils.isEmpty(textContent)) {
			textContent = "";
		}

		int remainLength = 140 - textContent.length();

		if (remainLength >= 0) {
			wordCounterTextView.setTextColor(Color.BLACK);
		} else {
			wordCounterTextView.setTextColor(Color.RED);
		}
		wordCounterTextView.setText(String.valueOf(remainLength));
	}

	// 填充表情数据
	public List<Map<String, Object>> getData() {
		// Looks up each emotion's image name as an R.drawable field by reflection and stores its
		// int id under 'image'. Names with no such field are logged and skipped, so the list can
		// be shorter than em.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		int j;
		Log.i(TAG, "getData --- em.size() = " + em.size());

		for (Emotions e : em) {
			String imageName = e.getImageName();
			Log.i(TAG, " imageName = " + imageName);
			try {
				Field f = R.drawable.class.getDeclaredField(imageName);
				j = f.getInt(R.drawable.class);
				Log.i(TAG, "j = " + j + "  imageName = " + imageName + "  f ="
						+ f);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("image", j);
				list.add(map);
			} catch (SecurityException e1) {
				e1.printStackTrace();
			} catch (NoSuchFieldException e1) {
				e1.printStackTrace();
			} catch (IllegalArgumentException e2) {
				e2.printStackTrace();
			} catch (IllegalAccessException e2) {
				e2.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * Returns the DATA path of the media-store image with the largest _ID, or null if there are
	 * none; getString(1) reads DATA, the second projected column.
	 */
	public String getLatestImage() {
		String latestImage = null;
		String[] items = { MediaStore.Images.ImageColumns._ID,
				MediaStore.Images.ImageColumns.DATA };
		Cursor cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				items, null, null, MediaStore.Images.ImageColumns._ID + " desc");
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				latestImage = cursor.getString(1);
				Log.i(TAG, "latestImage = " + latestImage);
				cursor.moveToNext();
			}
		}
		return latestImage;
	}

	@Override
	protected void onDestroy() {
		// References are dropped and the preview drawable detached before the superclass tears
		// down.
		adapter = null;
		uploadImage = null;
		imageView.setBackgroundDrawable(null);
		super.onDestroy();
	}

	/**
	 * Grid adapter over the drawable ids from getData. Each cell is a bare ImageView, reused when
	 * the grid passes back a convertView.
	 */
	class EmotionAdapter extends BaseAdapter {

		private List<Map<String, Object>> list;
		private Context context;

		public EmotionAdapter(Context context) {
			this.list = getData();
			this.context = context;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Log.i(TAG, "adapter -- list = " + list.size() + "   position="
					+ position);
			ImageView iv;
			if (convertView != null) {
				iv = (ImageView) convertView;
			} else {
				iv = new ImageView(context);
			}
			Map<String, Object> map = list.get(position);
			Log.i(TAG, "adapter --  map.get(image) " + map.get("image"));
			// The 'image' value is the int resource id boxed by getData.
			iv.setImageResource((Integer) map.get("image"));
			return iv;
		}

	}

	/**
	 * Hides the keyboard, then reports the pause to the analytics agent; onResume reports the
	 * matching resume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		InputMethodManager mInputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		mInputMethodManager.hideSoftInputFromWindow(contentEditText
				.getApplicationWindowToken(), 0);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Created during construction on the main thread, so its messages run on the UI thread.
	 * Success closes the screen; failure only dismisses the dialog, so the draft stays for another
	 * try.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATE_SUCCESS:
				Toast.makeText(TweetActivity.this, "分享成功", Toast.LENGTH_LONG).show();
				progressDialog.dismiss();
				finish();
				break;
			case UPDATE_FAILED:
				Toast.makeText(TweetActivity.this, "分享失败", Toast.LENGTH_LONG).show();
				progressDialog.dismiss();
				break;
			}
		};
	};

	// 发送图文消息
	private Runnable updateWeibo = new Runnable() {
		@Override
		public void run() {
			// Runs on a worker thread. Every request starts with source set to the app key, then
			// type picks the endpoint and parameters. Any WeiboException or other exception sends
			// UPDATE_FAILED, and the response text is only logged.
			try {
				String url = "";
				/**
				 * type : 0 默认状态 ，新浪reportImage, 1评论；2转发；3回复评论
				 */

				String msg = contentEditText.getText().toString();
				Log.d(TAG, "msg:" + msg);

				WeiboParameters bundle = new WeiboParameters();
				bundle.add("source", Weibo.getAppKey());
				switch (type) {
				// 顶部cell分享
				case 0:
					bundle.add("status", msg);
					// Plain status when no image path is set; otherwise the upload endpoint with
					// the path as pic.
					if (TextUtils.isEmpty(uploadImage)) {
						url = Weibo.SERVER + "statuses/update.json";
					} else {
						url = Weibo.SERVER + "statuses/upload.json";
						bundle.add("pic", uploadImage);
						Log.d(TAG, "pic:" + uploadImage);
					}
					break;
				// 评论
				case 1:
					url = Weibo.SERVER + "comments/create.json";
					bundle.add("comment", msg);
					bundle.add("id", key);
					// Comment mode: comment_ori=1 also comments on the original. If the repost box
					// is checked the request becomes a repost instead. clear() drops source too,
					// so it is added again; is_comment is 1, or 3 when the author box is also
					// checked.
					if (repost_author_checkbox.isChecked()) {
						bundle.add("comment_ori", "1");
					}
					if (repost_checkbox.isChecked()) {
						url = Weibo.SERVER + "statuses/repost.json";
						bundle.clear();
						bundle.add("source", Weibo.getAppKey());
						bundle.add("status", msg);
						bundle.add("id", key);

						int is_comment = 1;
						if (repost_author_checkbox.isChecked()) {
							is_comment = 3;
						}
						bundle.add("is_comment", String.valueOf(is_comment));
					}

					break;
				// 转发
				case 2:
					url = Weibo.SERVER + "statuses/repost.json";
					bundle.add("status", msg);
					bundle.add("id", key);

					// is_comment combines the two boxes: neither 0, repost box only 1, author box
					// only 2, both 3. With both checked the steps set 1, then 2, then 3.
					int is_comment = 0;
					if (repost_checkbox.isChecked()) {
						is_comment = 1;
					}
					if (repost_author_checkbox.isChecked()) {
						is_comment = 2;
					}
					if (repost_checkbox.isChecked()
							&& repost_author_checkbox.isChecked()) {
						is_comment = 3;
					}

					bundle.add("is_comment", String.valueOf(is_comment));

					break;
				// 回复
				case 3:
					// Reply mode mirrors comment mode with cid added; the repost branch replaces
					// these with the same repost parameters.
					url = Weibo.SERVER + "comments/reply.json";
					bundle.add("comment", msg);
					bundle.add("id", key);
					bundle.add("cid", cid);

					if (repost_author_checkbox.isChecked()) {
						bundle.add("comment_ori", "1");
					}
					if (repost_checkbox.isChecked()) {
						url = Weibo.SERVER + "statuses/repost.json";
						bundle.clear();
						bundle.add("source", Weibo.getAppKey());
						bundle.add("status", msg);
						bundle.add("id", key);

						// This is the variable declared in case 2; the switch body is one scope,
						// so it is assigned rather than declared again.
						is_comment = 1;
						if (repost_author_checkbox.isChecked()) {
							is_comment = 3;
						}
						bundle.add("is_comment", String.valueOf(is_comment));
					}

					break;
				}

				// Blocking POST signed with the current access token; reaching the next line
				// without an exception counts as success.
				String requestUrl = mWeibo.request(mContext, url, bundle,
						"POST", mWeibo.getAccessToken());
				Log.d(TAG, "noImageRLT:" + requestUrl);

				handler.sendEmptyMessage(UPDATE_SUCCESS);
			} catch (WeiboException e) {
				Log.e(TAG, "ecode:" + e.getStatusCode());
				e.printStackTrace();
				handler.sendEmptyMessage(UPDATE_FAILED);
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(UPDATE_FAILED);
			}
		}
	};
}
