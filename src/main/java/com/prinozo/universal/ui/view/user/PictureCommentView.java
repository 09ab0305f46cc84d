/*
 * Hosts a picture comment screen: a grid of picked pictures, a text box with a remaining-character
 * counter, and a send button. Pictures arrive through addPicture or notifyCameraResEntitiesChange.
 * They are kept in the DataTempStore list and pushed to the grid adapter, and
 * noticeInvalidateGridView removes one by path. Sending requires login: sendComment collects the
 * text and picture paths, and a worker thread posts them as a message to mHandler. mHandler builds
 * a multipart POST, then notifies the comment callback held in DataTempStore and the optional
 * ResultCallBackInterface. The store's list is cleared each time the view is built, so each screen
 * starts empty.
 */
package com.prinozo.universal.ui.view.user;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.ui.login.UserBean;
import com.prinozo.universal.ui.login.UserLoginView;
import com.prinozo.universal.ui.news.http.RequestParams;
import com.prinozo.universal.ui.news.http.RequestResult;
import com.prinozo.universal.ui.news.http.Requestor;
import com.prinozo.universal.ui.news.http.ResultCallbackAction;
import com.prinozo.universal.ui.view.RootView;
import com.prinozo.universal.util.BitmapUtils;
import com.prinozo.universal1512.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;

/**
 * 说   明:图片评论view <br>
 */
public class PictureCommentView extends RootView {
	/**
	 * Static handle to the latest instance, set by each constructor and on attaching; cleared when
	 * that instance is detached from its window.
	 */
	public static PictureCommentView sInstance = null;

	private GridView mGridView = null;
	private EditText mEditText = null;
	private TextView mNumText = null;
	private ImageView mDeleteImg = null;
	private ImageView mSendImg = null;
	private PictureCommentAdapter adapter = null;

	/**
	 * Counter start value; the counter shows this minus the typed length.
	 */
	private int MAX_EDIT_INPUT_NUM = 140;

	private DataTempStore tempStore = null;

	private LinkedList<ResEntity> mImagePathList = null;

	private ResultCallBackInterface resultCallBack = null;

	/**
	 * Runs on the looper of the thread that built the view. For message 1 it reads the text and
	 * paths that DealPictureThread put in the bundle, adds each path as a "files" part, and POSTs
	 * to the comment-add URL for the store's target id, with commentAddResultCallback handling the
	 * reply. After request() it sends a back key-down to the main activity, calls onPreComment
	 * with the same paths and text, then calls resultCallBack with null.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				Bundle bundle = msg.getData();
				if (bundle != null) {
					ArrayList<String> newPathes = bundle.getStringArrayList(SEND_CONTENT_ENTITY);
					String content = bundle.getString(SEND_CONTENT_MESSAGE);
					String url = RequestParams.getCommentAddParams(DataTempStore.getInstance().getTargetId(), "0", content).trim();

					MultipartEntity entity = new MultipartEntity();

					// An empty path list gives an entity with no parts; the text goes only through
					// the URL built above, never into the entity.
					for (String path : newPathes) {
						File file = new File(path);
						FileBody body = new FileBody(file);
						entity.addPart("files", body);
					}

					Requestor requestor = new Requestor(url,
							entity, Requestor.Type.POST,
							false,
							context);
					requestor.setResultCallback(commentAddResultCallback);
					requestor.request();

					KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
							KeyEvent.KEYCODE_BACK);
					MainActivity.sMainActivity.dispatchKeyEvent(event);
					
					// The store's object is used only when it implements OnCommentActionCallback;
					// null or any other type is ignored.
					Object obj = DataTempStore.getInstance().getObj();
					if (obj != null && obj instanceof UserActionUtils.OnCommentActionCallback) {
						UserActionUtils.OnCommentActionCallback callback = (UserActionUtils.OnCommentActionCallback) obj;
						callback.onPreComment(newPathes, content);
					}
					if (resultCallBack != null) {
						resultCallBack.resultCallback(null);
					}
					
				}
			}
		}
	};

	/**
	 * On code 2000 the store's comment callback, if present, gets onPostComment(true). Then the
	 * server's tips are shown with the gold notice, or a default success toast appears when the
	 * tips are blank. For 1015 the empty body replaces whatever ResultCallbackAction does by
	 * default.
	 */
	private Requestor.ResultCallback commentAddResultCallback = new ResultCallbackAction() {

		@Override
		public void rc2000(RequestResult result) {
			super.rc2000(result);
			String tips = result.getTips();
			
			Object obj = DataTempStore.getInstance().getObj();
			if (obj != null && obj instanceof UserActionUtils.OnCommentActionCallback) {
				UserActionUtils.OnCommentActionCallback callback = (UserActionUtils.OnCommentActionCallback) obj;
				callback.onPostComment(true);
			}
			if (tips != null && tips.trim().length() > 0) {
				ToastUtils.noticeWithGold(getContext(), tips);
			} else {
				Toast.makeText(getContext(), "发送成功", Toast.LENGTH_SHORT)
						.show();
			}

		}

		@Override
		public void rc1015() {
		}
	};

	private Context context;

	/**
	 * initMyView must run before initMyParams, because initMyParams attaches the adapter to the
	 * grid that initMyView looks up.
	 */
	public PictureCommentView(Context context, ViewBean viewBean,
			boolean needRePull) {
		super(context, viewBean, needRePull);
		this.context = context;
		sInstance = this;
		initMyView();
		initMyParams();
	}

	/**
	 * Same as the first constructor, but also keeps the callback that mHandler calls with null
	 * after a send.
	 */
	public PictureCommentView(Context context, ViewBean viewBean,
			boolean needRePull, ResultCallBackInterface callback) {
		super(context, viewBean, needRePull);
		this.resultCallBack = callback;
		this.context = context;
		sInstance = this;
		initMyView();
		initMyParams();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		sInstance = this;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Clears the static only if no newer instance has replaced it since.
		if (sInstance == this) {
			sInstance = null;
		}
	}

	/**
	 * Left empty; the constructors build the layout through initMyView instead.
	 */
	@Override
	public void initView() {
	}

	private void initMyView() {
		LayoutInflater.from(getContext()).inflate(R.layout.picturecommentactivity, this);

		mGridView = (GridView) findViewById(R.id.picturecommentactivity_gridview);
		mEditText = (EditText) findViewById(R.id.picturecommentactivity_editview);
		mNumText = (TextView) findViewById(R.id.picturecommentactivity_textview);
		mDeleteImg = (ImageView) findViewById(R.id.picturecommentactivity_delete);
		mSendImg = (ImageView) findViewById(R.id.picturecommentactivity_title_send_button);

		mNumText.setText("" + MAX_EDIT_INPUT_NUM);

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the first grid cell reacts, opening the multi-selection dialog with 8 and
				// 1114.
				if (position == 0) {
					DialogUtils.showPictureMultiSelectionDialog(getContext(),
							8, 1114);
				}
			}
		});

		mEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Remaining count; for example, 20 typed characters show 120.
				int number = MAX_EDIT_INPUT_NUM - s.length();
				mNumText.setText("" + number);
			}
		});

		mDeleteImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mEditText.setText("");
			}
		});

		mSendImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (UserBean.getInstance().getLoginState()) {
					sendComment();
				} else {
					// Not logged in: a full-screen dialog holding the login view opens, and
					// nothing is sent from this click.
					Dialog mDialog = new Dialog(getContext(), android.R.style.Theme);
					mDialog.requestWindowFeature(1);
					UserLoginView mUserLoginView = new UserLoginView(getContext(), null);
					mUserLoginView.setDialog(mDialog);
					mDialog.setContentView(mUserLoginView);
					mDialog.show();
				}
			}
		});

		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
	}

	private void initMyParams() {
		// Clears the store before the list is read, so pictures left over from an earlier view are
		// not shown. tempStore must be set before getResEntityData, which reads through it.
		DataTempStore.getInstance().clearResEntities();

		tempStore = DataTempStore.getInstance();
		mImagePathList = getResEntityData();
		adapter = new PictureCommentAdapter(getContext(), mImagePathList);

		mGridView.setAdapter(adapter);
	}

	public void notifyResEntitiesChange() {
		// Hands the adapter the store's current list and redraws the grid; called after each
		// successful add.
		adapter.setNewData(DataTempStore.getInstance().getResEntities());
		adapter.notifyDataSetChanged();
	}

	/**
	 * The uri must resolve to a MediaStore DATA column; the first row's value is returned as the
	 * file path, or the uri's own path when there is no row.
	 */
	private String convert2Path(Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor actualimagecursor = getContext().getContentResolver().query(uri, proj, null, null, null);
		int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		String realPath = actualimagecursor.moveToFirst() ? actualimagecursor.getString(actual_image_column_index)
				: uri.getPath();
		actualimagecursor.close();
		return realPath;
	}

	/**
	 * 批量照相(目前仅仅支持拍照一张)完成后的处理
	 */
	public void notifyCameraResEntitiesChange() {
		// A camera shot replaces every current picture: the list is cleared and then one entity is
		// added.
		DataTempStore.getInstance().clearResEntities();

		String path = Environment.getExternalStorageDirectory() + "/temp.jpg";

		// Only a path that begins with /external is resolved through convert2Path; any other path
		// is used as it is.
		if (path.startsWith("/external")) {
			File file = new File(path);
			Uri uri = Uri.fromFile(file);

			path = convert2Path(uri);
		}

		ResEntity entity = new ResEntity();
		// BitmapUtils compresses the file, then it is cut to a 75 by 75 thumbnail;
		// OPTIONS_RECYCLE_INPUT lets ThumbnailUtils recycle the compressed bitmap.
		Bitmap bitmap = BitmapUtils.getThumbnail(BitmapUtils.compressBitmap(path, -1, 384000), 75, 75, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

		entity.setBitmap(bitmap);
		entity.setPath(path);

		// A false result means the store did not take the entity; the toast then reports the
		// picture limit.
		boolean flag = tempStore.addResEntity(entity);
		if (flag) {
			notifyResEntitiesChange();
		} else {
			Toast.makeText(getContext(), "已经超过最大上传图片数量(9)", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Writes the bitmap as JPEG at quality 100 into auto4s_temp_file under external storage,
	 * replacing any file with that name. Returns the absolute path, or null when creating or
	 * writing the file throws IOException.
	 */
	private String saveBitmapIntoFile(Bitmap bitmap, String fileName) {
		String root = Environment.getExternalStorageDirectory().getPath();
		String filePath = root + "/auto4s_temp_file/";

		File dectFile = new File(filePath);
		if (!dectFile.exists()) {
			dectFile.mkdirs();
		}

		File file = new File(filePath, fileName);
		if (file.exists()) {
			file.delete();
		}

		try {
			file.createNewFile();

			FileOutputStream fos = new FileOutputStream(file);
			// The finally block closes the stream even when compress or flush throws.
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
			} finally {
				fos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		return file.getAbsolutePath();
	}

	/**
	 * 相册中选中的图片加入缓存层
	 */
	public void addPicture(Uri uri) {
		// Unlike the camera path, this appends to the existing list instead of clearing it first.
		ResEntity entity = new ResEntity();

		String path = convert2Path(uri);

		Bitmap bitmap = BitmapUtils.getThumbnail(BitmapUtils.compressBitmap(path, -1, 384000), 75, 75, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

		entity.setBitmap(bitmap);
		entity.setPath(path);

		boolean flag = tempStore.addResEntity(entity);
		if (flag) {
			notifyResEntitiesChange();
		} else {
			Toast.makeText(getContext(), "已经超过最大上传图片数量(9)", Toast.LENGTH_SHORT).show();
		}
	}

	private void sendComment() {
		String sendMsg = mEditText.getText().toString();
		LinkedList<ResEntity> resEntities = getResEntityData();

		// Text is required; a comment with zero pictures is allowed.
		if (sendMsg.length() <= 0) {
			Toast.makeText(getContext(), "亲.请输入评论的内容", Toast.LENGTH_SHORT).show();
		} else {

			ArrayList<String> picPathes = new ArrayList<String>();

			int count = resEntities.size();

			// Entry 0 is never sent. For example, a list of 3 yields the paths of entries 1 and 2,
			// while an empty list gives a bound of -1 and no paths.
			for (int i = 0; i < count - 1; i++) {
				ResEntity resEntity = resEntities.get(i + 1);

				String filePath = resEntity.getPath();

				picPathes.add(filePath);
			}

			// The worker thread only packs a Bundle and posts it; mHandler sets up the upload on
			// its own thread.
			DealPictureThread dt = new DealPictureThread(picPathes, sendMsg);
			Thread thread = new Thread(dt);
			thread.start();
		}
	}

	private LinkedList<ResEntity> getResEntityData() {
		LinkedList<ResEntity> resEntities = tempStore.getResEntities();

		return resEntities;
	}

	/**
	 * 通知评论层相册发生变化
	 * 
	 * @param entity
	 */
	public void noticeInvalidateGridView(ResEntity entity) {
		LinkedList<ResEntity> resEntities = tempStore.getResEntities();

		int count = resEntities.size();

		// Removes only the first entry whose path matches. The break is needed because removal
		// shifts later indices while count stays fixed.
		for (int i = 0; i < count; i++) {
			ResEntity temp = resEntities.get(i);

			if (temp.getPath().equals(entity.getPath())) {
				tempStore.removeEntity(i);
				break;
			}
		}

		// Rereads the list and resets the adapter even when no entry matched.
		mImagePathList = getResEntityData();
		adapter.setNewData(mImagePathList);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Bundle keys shared by DealPictureThread, which writes them, and mHandler, which reads them.
	 */
	public static final String SEND_CONTENT_MESSAGE = "send_content_message";
	public static final String SEND_CONTENT_ENTITY = "send_content_entity";

	/**
	 * Moves the text and paths into a message with what = 1 that is handled by mHandler.
	 */
	private class DealPictureThread implements Runnable {
		private String msg;
		private ArrayList<String> pathes;

		public DealPictureThread(ArrayList<String> pathes, String msg) {
			this.msg = msg;
			this.pathes = pathes;
		}

		@Override
		public void run() {
			Bundle bundle = new Bundle();
			bundle.putString(SEND_CONTENT_MESSAGE, msg);
			bundle.putStringArrayList(SEND_CONTENT_ENTITY, pathes);
			Message msg = mHandler.obtainMessage();
			msg.what = 1;
			msg.setData(bundle);
			msg.sendToTarget();
		}
	}
}
