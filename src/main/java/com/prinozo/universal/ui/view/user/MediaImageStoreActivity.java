/*
 * Lets the user pick images from the device's MediaStore in two steps: a list of folders
 * (MislAdapter), then a grid of the images in the chosen folder (MisgAdapter). Tapping a grid
 * image stores a small thumbnail and its path in the shared DataTempStore singleton. The
 * selected-image bar is rebuilt from that store after every change, and tapping a thumbnail in the
 * bar removes that entry. The commit button asks PictureCommentView to re-read the store and then
 * closes the activity. Index 0 of the store's list is never shown or counted here, so the bar and
 * the counter only reflect entries from index 1 onward.
 */
package com.prinozo.universal.ui.view.user;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrezo.mobile.android.sdk.MobileProbe;
import com.prinozo.universal.util.BitmapUtils;
import com.prinozo.universal1512.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MediaImageStoreActivity extends Activity implements
		View.OnClickListener {

	private ImageView mBackText;
	private TextView mTitleText;

	private LinearLayout mPicContent;
	private Button mCommitButton;
	private GridView mGridView;
	private ListView mListView;
	private List<ImageFile> mImageFileList = new ArrayList<ImageFile>();

	private DataTempStore tempStore;

	private static final int LOAD_LIST = 1;
	private static final int LOAD_GRID = 2;
	/**
	 * Records whether the folder list or the image grid is showing; updateSelectedPicViewContent
	 * reads it to return to the list once the selection is emptied.
	 */
	private int currentLoad = LOAD_LIST;

	private Animation inLeftAnimation;
	private Animation outLeftAnimation;

	private Animation inRightAnimation;
	private Animation outRightAnimation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 开启统计
		MobileProbe.onCreate(this);
		this.setContentView(R.layout.pictureselectedactivity);

		tempStore = DataTempStore.getInstance();

		// initialViews must run first, because initialParams sets the folder adapter on mListView,
		// which initialViews looks up.
		initialViews();
		initialParams();

		// The title views are looked up only after initialViews and initialParams, so mBackText
		// stays null until this point and loadListView cannot run earlier.
		mTitleText = (TextView) findViewById(R.id.pictureselectedactivity_title__text);
		mBackText = (ImageView) findViewById(R.id.pictureselectedactivity_title_back_button);

		mTitleText.setText("图库");
		mBackText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back button only leaves the grid for the folder list; loadListView hides it again.
		case R.id.pictureselectedactivity_title_back_button:
			this.loadListView();
			break;
		case R.id.pictureselectedactivity_bar_commit:
			// Tells the commenting view to re-read the shared selection before closing.
			if (PictureCommentView.sInstance != null) {
				PictureCommentView.sInstance.notifyResEntitiesChange();
			}
			finish();
			break;
		default:
			break;
		}
	}

	protected void initialViews() {
		mPicContent = (LinearLayout) findViewById(R.id.pictureselectedactivity_bar_content);
		mCommitButton = (Button) findViewById(R.id.pictureselectedactivity_bar_commit);
		mGridView = (GridView) findViewById(R.id.pictureselectedactivity_gridview);
		mListView = (ListView) findViewById(R.id.pictureselectedactivity_listview);
		mListView.setVisibility(View.VISIBLE);

		mCommitButton.setOnClickListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ImageFile mImageFile = (ImageFile) mListView.getAdapter()
						.getItem(position);
				loadGridView(mImageFile);
			}
		});

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// MisgAdapter items are plain file paths, so the cast to String matches what
				// getItem returns.
				String path = (String) mGridView.getAdapter().getItem(position);
				// 防止重复选择同一张图片
				LinkedList<ResEntity> resEntities = tempStore.getResEntities();
				int temp = resEntities.size();
				String url;
				ResEntity resEntity;
				// Every stored path is compared by string equality, so an image already in the
				// store shows a toast and is not added a second time.
				for (int i = 0; i < temp; i++) {
					resEntity = resEntities.get(i);
					url = resEntity.getPath();
					if (path.equals(url)) {
						Toast.makeText(MediaImageStoreActivity.this,
								"你已经选择了这张照片", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				// Only the compressed, 75x75 thumbnail is kept in the ResEntity, together with the
				// original path; the full image is not stored.
				Bitmap bm = BitmapUtils.compressBitmap(path, -1, 384000);
				bm = BitmapUtils.getThumbnail(bm, 75, 75, 2);
				resEntity = new ResEntity();
				resEntity.setBitmap(bm);
				resEntity.setPath(path);
				// The bar is redrawn only when the store reports that the entity was accepted.
				boolean flag = tempStore.addResEntity(resEntity);
				if (flag) {
					updateSelectedPicViewContent();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 统计
		MobileProbe.onResume(this);
		// The null check keeps onResume from touching the bar before initialViews has found it.
		if (mPicContent != null) {
			this.updateSelectedPicViewContent();
		}
	}

	private View.OnClickListener deleteImageListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag holds the path that updateSelectedPicViewContent set on the thumbnail. The
			// first store entry with that path is removed by index, and the bar is rebuilt. The
			// loop stops right away because the list it was scanning has changed.
			String path = (String) v.getTag();
			LinkedList<ResEntity> resEntities = tempStore.getResEntities();
			int count = resEntities.size();
			ResEntity temp;
			for (int i = 0; i < count; i++) {
				temp = resEntities.get(i);
				if (path.equals(temp.getPath())) {
					tempStore.removeEntity(i);
					updateSelectedPicViewContent();
					break;
				}
			}
		}
	};

	/**
	 * 重新生成已选图片栏的内容
	 */
	private void updateSelectedPicViewContent() {
		// The bar is cleared and rebuilt from the store on every call. With a size of 1 only index
		// 0 is left, so the counter resets to 0/9 and an open grid falls back to the list. With
		// size 4, indices 1 to 3 become thumbnails and the button reads "完成(3/9)". With size 0
		// neither branch runs, and the button text is left unchanged.
		mPicContent.removeAllViews();
		LinkedList<ResEntity> resEntities = tempStore.getResEntities();
		int count = resEntities.size();
		if (count == 1) {
			mCommitButton.setText("完成(0/" + 9 + ")");
			if (currentLoad == LOAD_GRID) {
				loadListView();
			}
		}

		ResEntity entity;
		for (int i = 1; i < count; i++) {
			entity = resEntities.get(i);
			ImageView img = new ImageView(MediaImageStoreActivity.this);
			img.setTag(entity.getPath());
			img.setOnClickListener(deleteImageListener);
			img.setImageBitmap(entity.getBitmap());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = 3;
			mPicContent.addView(img, params);
			// The same counter text is written on each pass of the loop; only the last write is
			// seen.
			mCommitButton.setText("完成("
					+ (tempStore.getResEntities().size() - 1) + "/"
					+ 9 + ")");
		}
	}

	protected void initialParams() {
		mImageFileList = getBucketList();
		MislAdapter adapter = new MislAdapter(this, mImageFileList);
		mListView.setAdapter(adapter);
	}

	private void loadListView() {
		currentLoad = LOAD_LIST;

		this.switchAnimation(currentLoad);

		mGridView.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);

		mBackText.setVisibility(View.GONE);
	}

	/**
	 * A null folder or a null path list leaves the current view and adapter unchanged.
	 */
	private void loadGridView(ImageFile imgFile) {

		if (imgFile != null) {
			List<String> pathList = imgFile.getDataList();
			if (pathList != null) {
				MisgAdapter adapter = new MisgAdapter(this, pathList);
				mGridView.setAdapter(adapter);

				currentLoad = LOAD_GRID;

				this.switchAnimation(currentLoad);

				mGridView.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);

				mBackText.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 得到图片路径对应的图片目录及目录下的所有图片
	 */
	private List<ImageFile> getBucketList() {
		List<ImageFile> ifList = new ArrayList<ImageFile>();

		ContentResolver cr = this.getContentResolver();
		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		// All columns of external images are queried; a null cursor yields an empty folder list.
		Cursor cs = cr.query(uri, null, null, null, null);
		if (cs == null) {
			return ifList;
		}
		int count = cs.getCount();
		cs.moveToFirst();

		// Each image path is split on "/" and grouped by its directory. For example,
		// "/sdcard/DCIM/a.jpg" splits into "", "sdcard", "DCIM" and "a.jpg". This gives size 3,
		// dirPath "/sdcard/DCIM/" and buket_name "a.jpg". A group's name is therefore the file
		// name of the first image seen in that directory.
		for (int i = 0; i < count; i++)
		{
			// 得到指定列的索引值
			int index = cs.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			// 根据索引值得到图片全路径
			String path = cs.getString(index);

			// 得到该张图片所在文件夹的路径
			String[] pathArray = path.split("/");
			String dirPath = "";
			int size = pathArray.length-1;
			for (int m = 0; m < size; m++) {
				dirPath += pathArray[m] + "/";
			}

			String buket_name = pathArray[size];

			boolean flag = true;
			// The scan continues after a match, so every group is checked for every image. Only an
			// image with no matching directory starts a new group.
			for (ImageFile file : ifList) {
				String filePath = file.getPath();
				// 将该Path添加到列表项中
				if (filePath.equals(dirPath)) {
					file.addData(path);
					flag = false;
				}
			}

			if (flag) {
				ImageFile file = new ImageFile(buket_name, dirPath);
				file.addData(path);
				ifList.add(file);
			}
			cs.moveToNext();
		}

		cs.close();
		return ifList;

	}

	/*
	 * 设置切换动画
	 */
	private void switchAnimation(int flag) {
		// Each animation is loaded once on first use and cached in its field. LOAD_LIST slides the
		// grid out and the list in to the right; LOAD_GRID does the reverse to the left.
		switch (flag) {
		case LOAD_LIST:
			if (outRightAnimation == null) {
				outRightAnimation = AnimationUtils.loadAnimation(this,
						R.anim.push_right_out);
			}
			if (inRightAnimation == null) {
				inRightAnimation = AnimationUtils.loadAnimation(this,
						R.anim.push_right_in);
			}
			mGridView.startAnimation(outRightAnimation);
			mListView.startAnimation(inRightAnimation);
			break;
		case LOAD_GRID:
			if (outLeftAnimation == null) {
				outLeftAnimation = AnimationUtils.loadAnimation(this,
						R.anim.push_left_out);
			}
			if (inLeftAnimation == null) {
				inLeftAnimation = AnimationUtils.loadAnimation(this,
						R.anim.push_left_in);
			}
			mListView.startAnimation(outLeftAnimation);
			mGridView.startAnimation(inLeftAnimation);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 统计
		MobileProbe.onPause(this);
	}
}
