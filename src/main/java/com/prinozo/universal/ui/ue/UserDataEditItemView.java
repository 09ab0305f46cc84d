/*
 * Shows one user-profile field as a tappable row and opens the editor that fits the field's meta
 * type when tapped. The three-argument constructor stores the field's UserData and its owning
 * UserDataEditView, then runs init to inflate an image or text layout and render to fill it. Edits
 * come back through dialog callbacks, which store a JSON array of values on the UserData and call
 * setUserData. That redraws the row, marks it refreshed and enables commit on the parent. Image
 * picks arrive later through handleCallback, which the host must call with the picker or camera
 * result intent.
 */
package com.prinozo.universal.ui.ue;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.prinozo.universal.bean.UserInfoEditItemMask;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal.ui.view.user.DialogUtils;
import com.prinozo.universal.util.BitmapUtils;
import com.prinozo.universal1512.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UserDataEditItemView extends LinearLayout implements View.OnClickListener {
    /**
     * Assigned in init through getInflater, which creates it only on first use.
     */
    private LayoutInflater mInflater = null;
    private ViewGroup mLayout = null;
    /**
     * Hidden by init and made visible by render only for fields that
     * UserDataEditUtils.checkMustEdit reports as must-edit.
     */
    private ImageView mItemMark = null;
    /**
     * Set only for IMAGE fields and null for text layouts, which is why handleCallback checks it
     * before drawing.
     */
    private ImageView mItemAvatar = null;
    private TextView mItemName = null;
    /**
     * Set only for the text layout, so render writes to it only outside the IMAGE branch.
     */
    private TextView mItemValue = null;
    private UserDataEditView mUserDataEditView = null;
    private UserData mUserData = null;
    /**
     * Becomes true once the user changes the value through setUserData or the image callback, and
     * nothing in this class sets it back to false.
     */
    private boolean mRefreshed = false;
    /**
     * Passed to the picture dialog for IMAGE fields and stays 0 until setRequestCode is called.
     */
    private int requestCode;

    /**
     * The framework constructors leave mUserData and mUserDataEditView null and skip init, so such
     * a row has no content and onClick does nothing.
     */
    public UserDataEditItemView(Context context) {
        super(context);
    }

    public UserDataEditItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The fields must be assigned before init and render run, because both read mUserData. Render
     * must come after init because it writes into the views that init looks up.
     */
    public UserDataEditItemView(UserDataEditView userDataEditView, UserData userData) {
        this(userDataEditView.getContext());

        mUserDataEditView = userDataEditView;
        mUserData = userData;

        init();
        render();
    }

    /**
     * The meta type must be non-null. "IMAGE" picks the image layout, and every other value,
     * including unknown ones, picks the text layout.
     */
    private void init() {
        if (mUserData != null) {
            // 生成布局视图
            mInflater = getInflater();
            if (mUserData.getMetaType().equals("IMAGE")) {
                // Inflated without a parent, so the layout params are supplied later by addView.
                mLayout = (ViewGroup) mInflater.inflate(R.layout.userdataedititemview_imgtype, null);
                mItemAvatar = (ImageView) mLayout.findViewById(R.id.userdataedititemview_imgtypew_img);
                mItemName = (TextView) mLayout.findViewById(R.id.userdataedititemview_imgtypew_text);
                mItemMark = (ImageView) mLayout.findViewById(R.id.userdataedititemview_imgtype_mark);
            } else {
                mLayout = (ViewGroup) mInflater.inflate(R.layout.userdataedititemview_texttype, null);
                mItemName = (TextView) mLayout.findViewById(R.id.userdataedititemview_texttype_text1);
                mItemValue = (TextView) mLayout.findViewById(R.id.userdataedititemview_texttype_text2);
                mItemMark = (ImageView) mLayout.findViewById(R.id.userdataedititemview_texttype_mark);
            }

            // 隐藏标记
            mItemMark.setVisibility(View.GONE);

            // 添加视图到容器
            LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
            addView(mLayout, params);

            // 注册事件
            setOnClickListener(this);
        }
    }

    /**
     * Render only ever shows the mark and never hides it, so the mark stays visible after a later
     * render for the same row.
     */
    private void render() {
        if (mUserData != null) {
            String metaType = mUserData.getMetaType();

            List<String> values = mUserData.getValues();

            boolean isMustEdit = UserDataEditUtils.checkMustEdit(mUserData);
            if (isMustEdit) {
                mItemMark.setVisibility(View.VISIBLE);
            }
            // Only the first value is treated as an image URL. The loaded bitmap is set as the
            // avatar's background, not its image source.
            if (metaType.equals("IMAGE")) {
                if (values != null && values.size() > 0) {
                    String url = values.get(0);
                    if (url != null) {
                        ImageLoader.getInstance(getContext()).loadBitmap(url, mItemAvatar, new Processor<Bitmap, Void>() {
                            @Override
                            public Void execute(Bitmap... results) {
                                if (results != null) {
                                    Bitmap bitmap = results[0];
                                    mItemAvatar.setBackgroundDrawable(new BitmapDrawable(bitmap));
                                }

                                return null;
                            }
                        }, url);
                    }
                }

                // A null or empty alias name becomes an empty label rather than the text "null".
                String name = mUserData.getAliasName();
                if (name == null || name.length() <= 0) {
                    name = "";
                }

                mItemName.setText(name);
            } else {
                String name = mUserData.getAliasName();
                if (name == null || name.length() <= 0) {
                    name = "";
                }
                mItemName.setText(name);

                // When the joined values are blank after trimming, the row shows placeholder text
                // from getDefaultValues in grey. Otherwise it shows the values in black.
                String result = UserDataEditUtils.transValues(values);
                int textColor = Color.BLACK;
                if ((result.trim()).length() == 0) {
                    textColor = Color.rgb(0x80, 0x82, 0x85);
                    result = UserDataEditUtils.getDefaultValues(metaType, name);
                }
                mItemValue.setTextColor(textColor);
                mItemValue.setText(result);
            }
        }
    }

    /**
     * Address and the text-like types push an edit panel onto the parent view. Checkbox, date and
     * the radio types edit in a dialog. IMAGE opens the picture picker. An unrecognized type does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        if (mUserData != null) {
            String metaType = mUserData.getMetaType();

            AbsUserDataEditPanel panel = null;

            if (metaType.equals("ADDRESS")) { // 地址类型
                panel = new UserDataEditPanel_Address(this);
            } else if (metaType.equals("CHECKBOX")) { // 复选类型
                // Without a mask there are no options to offer, so the tap is ignored.
                UserInfoEditItemMask mask = mUserData.getMask();
                if (mask != null) {
                    List<String> optionValues = mask.getOptionValues();
                    List<String> valuse = mUserData.getValues();
                    List<DialogUtils.MultipleSelectedObject> mObjList = new ArrayList<DialogUtils.MultipleSelectedObject>();
                    // Each option starts selected if any current value equals it once that value
                    // is trimmed. For example, values [" red"] and options ["red","blue"]
                    // preselect red only. The current values list must be non-null.
                    for (String str : optionValues) {
                        DialogUtils.MultipleSelectedObject mObj = new DialogUtils.MultipleSelectedObject();
                        mObj.name = str;
                        boolean flag = false;
                        for (String temp : valuse) {
                            flag = TextUtils.equals(str, temp.trim());
                            if (flag) {
                                break;
                            }
                        }
                        mObj.selected = flag;
                        mObjList.add(mObj);
                    }
                    DialogUtils.showMultipleSelectedDialog(getContext(), mObjList, new DialogUtils.OnItemsCheckedListener() {

                        @Override
                        public void onChecked(String str) {
                            // The dialog returns the checked names joined by commas, for example
                            // "red,blue", which is stored as ["red","blue"]. An empty result
                            // leaves the old values in place.
                            if (str != null && str.length() > 0) {
                                String[] values = str.split(",");
                                String jsonString = JSON.toJSONString(values);
                                mUserData.setValues(jsonString);
                                setUserData(mUserData);
                            }
                        }
                    });
                }
            } else if (metaType.equals("DATE")) { // 日期类型
                // The chosen date is stored as a one-element JSON array, and an empty date is
                // ignored.
                DialogUtils.showDateSelectedView(getContext(), new DialogUtils.OnDateSelectedListener() {

                    @Override
                    public void onSelected(String date) {
                        if (date != null && date.length() > 0) {
                            List<String> values = new ArrayList<String>();
                            values.add(date);
                            String jsonString = JSON.toJSONString(values);
                            mUserData.setValues(jsonString);
                            setUserData(mUserData);
                        }
                    }
                });
            } else if (metaType.equals("IMAGE")) { // 单图类型
                // The picked image does not return through setUserData. The host must deliver the
                // result to handleCallback.
                DialogUtils.showPictureSelectedDialog(getContext(), 0, requestCode);
            } else if (metaType.equals("IMAGERADIO")) { // 图片单选类型
                UserInfoEditItemMask mask = mUserData.getMask();
                if (mask != null) {
                    List<String> optionVlues = mask.getOptionValues();
                    // The wheel opens at the first option, and the chosen option is stored as a
                    // one-element JSON array. RADIO below behaves the same way.
                    DialogUtils.showSingleGroupWheelView(getContext(), optionVlues, 0, new DialogUtils.OnItemsSelectedListener() {

                        @Override
                        public void onSelected(List<String> params, int position) {
                            String value = params.get(position);
                            if (value != null && value.length() > 0) {
                                List<String> values = new ArrayList<String>();
                                values.add(value);
                                String jsonString = JSON.toJSONString(values);
                                mUserData.setValues(jsonString);
                                setUserData(mUserData);
                            }
                        }
                    });
                }
            } else if (metaType.equals("RADIO")) { // 单选类型
                UserInfoEditItemMask mask = mUserData.getMask();
                if (mask != null) {
                    List<String> optionVlues = mask.getOptionValues();
                    DialogUtils.showSingleGroupWheelView(getContext(), optionVlues, 0, new DialogUtils.OnItemsSelectedListener() {

                        @Override
                        public void onSelected(List<String> params, int position) {
                            String value = params.get(position);
                            if (value != null && value.length() > 0) {
                                List<String> values = new ArrayList<String>();
                                values.add(value);
                                String jsonString = JSON.toJSONString(values);
                                mUserData.setValues(jsonString);
                                setUserData(mUserData);
                            }
                        }
                    });
                }
            } else if (metaType.equals("TEXTAREA")) {
                panel = new UserDataEditPanel_TextArea(this);
            } else if (metaType.equals("EMAIL")) {
                panel = new UserDataEditPanel_Email(this);
            } else if (metaType.equals("NUMBER")) {
                panel = new UserDataEditPanel_Number(this);
            } else if (metaType.equals("TEXT")) {
                panel = new UserDataEditPanel_Text(this);
            } else if (metaType.equals("WEIBO")) {
                panel = new UserDataEditPanel_Weibo(this);
            }

            // Only the panel-based types reach this point with a panel. Dialog-based types finish
            // in their own callbacks.
            if (panel != null) {
                mUserDataEditView.pushEditPanel(panel);
            }
        }
    }

    /**
     * The inflater is created lazily and reused on later calls.
     */
    public LayoutInflater getInflater() {
        if (mInflater == null) {
            mInflater = LayoutInflater.from(getContext());
        }

        return mInflater;
    }

    public UserData getUserData() {
        return mUserData;
    }

    /**
     * Redraws from the given data, then flags the row as changed so the parent allows committing.
     */
    public void setUserData(UserData userData) {
        mUserData = userData;
        render();
        mRefreshed = true;

        mUserDataEditView.setCommitAble(true);
    }

    /**
     * Removes the top edit panel from the parent view.
     */
    public void back() {
        mUserDataEditView.popEditPanel();
    }

    public boolean isRefreshed() {
        return mRefreshed;
    }

    public void setRequestCode(int code) {
        requestCode = code;
    }

    public int getRequestCode() {
        return requestCode;
    }

    /**
     * Only IMAGE fields react; every other type's branch is empty. The requestCode argument is not
     * read.
     */
    public void handleCallback(Intent intent, int requestCode) {
        String metaType = mUserData.getMetaType();
        if (metaType.equals("ADDRESS")) {

        } else if (metaType.equals("CHECKBOX")) {

        } else if (metaType.equals("DATE")) {

        } else if (metaType.equals("IMAGE")) {

            String path;
            // A null intent is handled as a camera capture written to temp.jpg in external
            // storage. That file is re-encoded into avatar.jpg before the temporary file is
            // deleted.
            if (intent == null) {
                path = Environment.getExternalStorageDirectory() + "/temp.jpg";
                Bitmap bitmap = BitmapUtils.compressBitmap(path, -1, 800 * 480);

                if (bitmap != null && mItemAvatar != null) {
                    String newPath = UserDataEditUtils.saveBitmapIntoFile(bitmap, "avatar.jpg");

                    File file = new File(path);
                    file.delete();

                    // Unlike setUserData, this path does not call render. It draws the bitmap
                    // directly, stores the saved path as a one-element JSON array and enables
                    // commit itself.
                    Drawable d = new BitmapDrawable(bitmap);
                    mItemAvatar.setBackgroundDrawable(d);

                    List<String> values = new ArrayList<String>();
                    values.add(newPath);
                    String jsonString = JSON.toJSONString(values);
                    mUserData.setValues(jsonString);

                    mRefreshed = true;
                    mUserDataEditView.setCommitAble(true);
                }
            } else {
                // The path starts as the URI's own path. It is replaced by the media store DATA
                // column only when the query returns a row.
                Uri uri = intent.getData();
                path = uri.getPath();

                ContentResolver cr = getContext().getContentResolver();
                String[] pojo = { MediaStore.Images.Media.DATA };

                // Only the DATA column is requested. The column index is looked up before
                // moveToFirst, and the cursor is closed whether or not a row came back.
                Cursor cursor = cr.query(uri, pojo, null, null, null);
                if (cursor != null) {
                    int colunm_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    if (cursor.moveToFirst()) {
                        path = cursor.getString(colunm_index);
                    }
                    cursor.close();
                }

                // The same compression as the camera branch is applied, and nothing changes if no
                // bitmap can be decoded from the path.
                Bitmap bitmap = BitmapUtils.compressBitmap(path, -1, 800 * 480);
                if (bitmap != null) {
                    // The bitmap is saved to avatar.jpg before the view check, and the returned
                    // path becomes the field's only value.
                    String newPath = UserDataEditUtils.saveBitmapIntoFile(bitmap, "avatar.jpg");
                    if (bitmap != null && mItemAvatar != null) {
                        Drawable d = new BitmapDrawable(bitmap);
                        mItemAvatar.setBackgroundDrawable(d);

                        List<String> values = new ArrayList<String>();
                        values.add(newPath);
                        String jsonString = JSON.toJSONString(values);
                        mUserData.setValues(jsonString);

                        mRefreshed = true;
                        mUserDataEditView.setCommitAble(true);
                    }
                }
            }
        } else if (metaType.equals("IMAGERADIO")) {

        } else if (metaType.equals("RADIO")) {

        } else if (metaType.equals("TEXTAREA")) {

        } else if (metaType.equals("EMAIL")) {

        } else if (metaType.equals("TEXT")) {

        } else if (metaType.equals("NUMBER")) {

        } else if (metaType.equals("WEIBO")) {
        }
    }
}
