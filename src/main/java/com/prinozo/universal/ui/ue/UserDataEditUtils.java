/*
 * Stateless helpers for the edit screen. They validate a UserData before submission
 * (required-field and email checks), write a Bitmap to a JPEG file in a temp folder on external
 * storage, join stored values into display text, and pick hint and title strings by metaType.
 */
package com.prinozo.universal.ui.ue;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.prinozo.universal.bean.UserInfoEditItemMask;
import com.prinozo.universal.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class UserDataEditUtils {

	/**
	 * Two independent rules. A required field needs at least one value. An EMAIL field needs a
	 * first value that passes Utils.checkEmail, whether or not it is required. So a non-required
	 * EMAIL field with no values still fails.
	 */
	public static boolean checkCommitOk(UserData ud) {
		boolean flag = checkMustEdit(ud);
		if(flag) {
			List<String> value = ud.getValues();
			if(value == null || value.size() == 0) {
				return false;
			}
		}
		
		if(TextUtils.equals(ud.getMetaType(), "EMAIL")) {
			if(ud.getValues() == null || ud.getValues().size() < 1) {
				return false;
			} else {
				if(Utils.checkEmail(ud.getValues().get(0)) == false) {
					return false;
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Returns false for a null UserData or a missing mask. Otherwise it is true only when
	 * getRequired parses as true: "TRUE" counts, but "1", "yes" or null give false.
	 */
	public static boolean checkMustEdit(UserData ud) {
		boolean flag = false;
		if(ud == null) {
			return flag;
		}
		
		UserInfoEditItemMask mask = ud.getMask();
		if(mask == null) {
			return flag;
		}
		String mStr = mask.getRequired();
		try {
			flag = Boolean.parseBoolean(mStr);
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}

	/**
	 * Any file with the same name is deleted first, so each call replaces earlier output. The
	 * result is the absolute path, or null if creating or writing the file throws IOException.
	 */
	public static String saveBitmapIntoFile(Bitmap bitmap, String fileName) {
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
			try {
				// Quality 100 is the highest JPEG setting. The finally block closes the stream
				// even if compress or flush throws.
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
	 * Joins values with " , ", replacing the codes T_SINA and T_TENCENT with fixed display labels.
	 * ["T_SINA", "x"] becomes the label followed by " , x". A null list gives "".
	 */
	public static String transValues(List<String> values) {
		String result = "";
		if(values != null) {
			int count = values.size();
			for (int i = 0; i < count; i++) {
				String temp = values.get(i);
				if(temp.equals("T_SINA")) {
					temp = "新浪微博";
				}
				if(temp.equals("T_TENCENT")) {
					temp = "腾讯微博";
				}
				if (i == 0) {
					result += temp;
				} else {
					result += " , " + temp;
				}
			}
		}
		return result;
	}

	/**
	 * The hint is a fixed prefix followed by tips. IMAGE, IMAGERADIO, RADIO and WEIBO get "",
	 * unknown types get a generic hint without tips, and a null metaType gives "".
	 */
	public static String getDefaultValues(String metaType, String tips) {
		String result = "";
		if (metaType != null) {
			if (metaType.equals("ADDRESS")) {
				result = "请输入" + tips;
			} else if (metaType.equals("CHECKBOX")) {
				result = "请选择" + tips;
			} else if (metaType.equals("DATE")) {
				result = "请选择" + tips;
			} else if (metaType.equals("IMAGE")) {

			} else if (metaType.equals("IMAGERADIO")) {

			} else if (metaType.equals("RADIO")) {

			} else if (metaType.equals("TEXTAREA")) {
				result = "请输入" + tips;
			} else if (metaType.equals("EMAIL")) {
				result = "请输入" + tips;
			} else if (metaType.equals("NUMBER")) {
				result = "请输入" + tips;
			} else if (metaType.equals("TEXT")) {
				result = "请输入" + tips;
			} else if (metaType.equals("WEIBO")) {

			} else {
				result = "请输入...";
			}
		}
		return result;
	}

	/**
	 * Same pattern as getDefaultValues, but WEIBO gets a title here, and unknown types get the
	 * prefix alone. ud must be non-null.
	 */
	public static String getPanelTile(UserData ud) {
		String result = "";
		String metaType = ud.getMetaType();
		String tips = ud.getAliasName();
		if (metaType != null) {
			if (metaType.equals("ADDRESS")) {
				result = "编辑" + tips;
			} else if (metaType.equals("CHECKBOX")) {
				result = "请选择" + tips;
			} else if (metaType.equals("DATE")) {
				result = "请选择" + tips;
			} else if (metaType.equals("IMAGE")) {

			} else if (metaType.equals("IMAGERADIO")) {

			} else if (metaType.equals("RADIO")) {

			} else if (metaType.equals("TEXTAREA")) {
				result = "编辑" + tips;
			} else if (metaType.equals("EMAIL")) {
				result = "编辑" + tips;
			} else if (metaType.equals("NUMBER")) {
				result = "编辑" + tips;
			} else if (metaType.equals("TEXT")) {
				result = "编辑" + tips;
			} else if (metaType.equals("WEIBO")) {
				result = "编辑" + tips;
			} else {
				result = "编辑";
			}
		}

		return result;
	}

}
