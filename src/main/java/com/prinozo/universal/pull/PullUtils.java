/*
 * Converts MessageData objects to Java-serialized bytes and back, using hex strings as the text
 * form read from a cursor's "data" column. getBytes and bytesToHexString produce that text, while
 * hexStringToBytes and getMessageDataBean reverse it, and getListMessageDataBean applies the
 * decoding to each cursor row. Serialization errors are printed and give null rather than an
 * exception.
 */
package com.prinozo.universal.pull;

import android.database.Cursor;

import com.prinozo.universal1512.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class PullUtils {

	/**
	 * 对象转为二进制信息
	 */
	public static byte[] getBytes(MessageData messageDataBean) {
		// Stays null if writing fails, e.g. when the object graph holds a non-serializable field.
		byte[] m = null;
		try {
			ByteArrayOutputStream mem_out = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(mem_out);

			out.writeObject(messageDataBean);
			m = mem_out.toByteArray();

			out.close();
			mem_out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return m;
	}

	/**
	 * String 转为对象
	 */
	public static MessageData getMessageDataBean(String hex) {
		if (hex == null) return null;
		MessageData m = null;
		try {
			ByteArrayInputStream mem_in = new ByteArrayInputStream(hexStringToBytes(hex));
			ObjectInputStream in = new ObjectInputStream(mem_in);

			m = (MessageData) in.readObject();

			in.close();
			mem_in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return m;
	}

	/**
	 * 从游标读取对象集合
	 */
	public static List<MessageData> getListMessageDataBean(Cursor cursor) {
		List<MessageData> mListMessageDataBean = new ArrayList<MessageData>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// A row whose text cannot be decoded still adds a null entry, so the list size
				// matches the number of rows read.
				MessageData mMessageDataBean = PullUtils.getMessageDataBean(cursor.getString(cursor.getColumnIndex("data")));
				mListMessageDataBean.add(mMessageDataBean);
			}
		}
		return mListMessageDataBean;
	}

	/**
	 * 获取R类的完整类名
	 */
	public static String getPackageName() {
		// Gives the fully qualified class name of R, e.g. "com.prinozo.universal1512.R".
		R mR = new R();
		Class mC = mR.getClass();
		return mC.getName();
	}

	private static final char[] hexArray = "0123456789abcdef".toCharArray();

	public static String bytesToHexString(byte[] inByteArray) {
		if (inByteArray == null) return null;
		return bytesToHexString(inByteArray, 0, inByteArray.length);
	}

	public static String bytesToHexString(byte[] inByteArray, int offset, int len) {
		if (inByteArray == null) return null;

		StringBuffer returnBuffer = new StringBuffer();
		// Each byte gives two lowercase digits, high nibble first. The & 0xf drops the sign bits
		// the shift carries in, so byte -1 gives "ff".
		for (int position = offset; position < offset + len; position++) {
			returnBuffer.append(hexArray[(inByteArray[position] >> 4) & 0xf]);
			returnBuffer.append(hexArray[inByteArray[position] & 0xf]);
		}

		return returnBuffer.toString();
	}

	/**
	 * Lookup tables where low[i] is i itself and high[i] is i shifted into the upper nibble, e.g.
	 * high[10] is 0xa0.
	 */
	private static final byte low[] = new byte[16];

	private static final byte high[] = new byte[16];

	static {
		for (int i = 0; i < low.length; i++) {
			low[i] = (byte) (((byte) i) & 0x0f);
		}
		for (int i = 0; i < high.length; i++) {
			high[i] = (byte) ((((byte) i) << 4) & 0xf0);
		}
	}

	public static byte[] hexStringToBytes(String str) {
		// Two hex characters form one byte: "1f" gives high[1] | low[15] = 0x10 | 0x0f = 0x1f.
		byte[] retval = new byte[str.length() / 2];
		for (int i = 0, j = 0; i < str.length();) {
			retval[j++] = (byte) (high[getIndex(str.charAt(i++))] | low[getIndex(str.charAt(i++))]);
		}
		return retval;
	}

	/**
	 * Accepts a-f in either case, and any other character gives -1.
	 */
	private static int getIndex(char c) {
		if ('0' <= c && c <= '9') {
			return (byte) c - 48;
		} else if ('a' <= c && c <= 'f') {
			return (byte) c - 97 + 10;
		} else if ('A' <= c && c <= 'F') {
			return (byte) c - 65 + 10;
		}
		return -1;
	}

}
