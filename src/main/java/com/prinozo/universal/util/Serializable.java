/*
 * Converts a DataBean to a byte array with Java object serialization and back, returning null
 * instead of throwing on I/O or class-lookup failures. Within this package the simple name
 * Serializable means this class, not java.io.Serializable, unless that interface is imported
 * explicitly.
 */
package com.prinozo.universal.util;

import com.prinozo.universal.bean.DataBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Serializable {
	
	    /**
	     * 序列化
	     * 
	     * @param mDataBean
	     * @return 序列化后的字节数组，失败时为null
	     */
		public static byte[] serialize(
				DataBean mDataBean)
		{
			try
			{
				ByteArrayOutputStream mem_out = new ByteArrayOutputStream();
				ObjectOutputStream out = new ObjectOutputStream(mem_out);
				out.writeObject(mDataBean);
				byte[] bs = mem_out.toByteArray();
				out.close();
				mem_out.close();
				return bs;
				
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			return null;
		}
		
		//传入一个byte隐式转换成对象
		public static DataBean deserialize(byte[] obj)
		{
			DataBean mDataBean = null;
			try
			{
				ByteArrayInputStream mem_in = new ByteArrayInputStream(obj);
				ObjectInputStream in = new ObjectInputStream(mem_in);
				// A stream holding some other type makes this cast throw ClassCastException, which
				// the catch below does not handle.
				mDataBean = (DataBean) in.readObject();
				in.close();
				mem_in.close();
			}
			catch (ClassNotFoundException | IOException e)
			{
				mDataBean = null;
			}
			return mDataBean;
		}


}
