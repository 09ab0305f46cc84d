/*
 * Turns HTTP responses from the push service into message and settings beans. It reads the body as
 * a string with HttpUtils and walks the JSON with org.json. A message response carries paging
 * fields and a status, and only status 2000 fills the message list: each message is built by
 * Json2MsgList, which reads its body items through json2BodyList. A settings response yields a
 * PullSettingBean with an on/off flag and a start and end time. One shared instance is handed out
 * by getInstance.
 */
package com.prinozo.universal.pull;

import android.text.TextUtils;
import android.util.Log;

import com.prinozo.universal.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收取消息，通过json格式解析出消息
 */
public class MessageParser {
	
public static final int MESSAGE_CENTER =0;
	
	public static final int PULL_SERVICE =1;
	
	public static final String TYPE_IMAGE ="IMAGE";
	
	public static final String TYPE_CONTENT ="TXT";
	
	/**
	 * JSON field names read by exact spelling. The first group names top-level response fields,
	 * and the rest name fields of a message, a body item or the settings object.
	 */
	public static final String KEY_COUNT="count";
	public static final String KEY_START_INDEX ="startIndex";
	public static final String KEY_NEX_TINDEX="nextIndex";
	public static final String KEY_STATUS="status";
	public static final String KEY_STATUS_DESCRIPTION="statusDescription";
	public static final String KEY_RESPONSE="response";
	public static final String KEY_UM_ID="userMessageId";
	public static final String KEY_MSG_ID="messageId";
	public static final String KEY_ICON="icon";
	public static final String KEY_TITLE="title";
	public static final String KEY_SUMMARY="summary";
	public static final String KEY_START_TIME="startTime";
	public static final String KEY_INTERVAL_TIME="intervalTime";
	public static final String KEY_BODY ="body";
	public static final String KEY_TYPE="type";
	public static final String KEY_VALUE ="value";
	public static final String KEY_MSG_STATUS="messageStatus";
	public static final String KEY_USER_ID = "userId";
	public static final String KEY_APP_ID = "appId";
	public static final String KEY_IS_ACCEPT = "isAccept";
	public static final String KEY_ACCEPT_START_TIME = "acceptStartTime";
	public static final String KEY_ACCEPT_END_TIME = "acceptEndTime";
	public static final String KEY_TOKEN = "accessToken";
	
	/**
	 * Created on the first call to getInstance and returned for every later call.
	 */
	private static MessageParser mInstance=null;
	
	
	public static MessageParser getInstance(){
		if(mInstance==null){
			mInstance=new MessageParser();
		}
		return mInstance;
	}
	
	/**
	 * Returns null for a null response, an empty body, a JSONException or an
	 * IllegalStateException; otherwise it returns a MessageResponse whatever the status code.
	 */
	public MessageResponse parseToMessage(HttpResponse response){
		if(response!=null){
			MessageResponse messages=new MessageResponse();
			try {
				String result=HttpUtils.response2String(response);
				// Checked before the JSONObject is built, so an empty body returns null without
				// passing through the JSON error path.
				if (TextUtils.isEmpty(result)) {
					return null ;
				}
				JSONObject jobj=new JSONObject(result);
				// Paging fields are stored as raw strings. A missing key throws JSONException, and
				// the method then returns null.
				messages.setCount(jobj.getString(KEY_COUNT));
				messages.setStart(jobj.getString(KEY_START_INDEX));
				messages.setNext(jobj.getString(KEY_NEX_TINDEX));
				// The status arrives as a string and is parsed to an int, so "2000" becomes 2000.
				int code=Integer.valueOf(jobj.getString(KEY_STATUS));
				messages.setStatus(code);
				messages.setStatusDescription(jobj.getString(KEY_STATUS_DESCRIPTION));
				// On any other status the returned object keeps count, paging, status and
				// description, but its message list is never set.
				if(code==2000){
					JSONArray jArray= jobj.getJSONArray(KEY_RESPONSE);
					messages.setListMessageData(Json2MsgList(jArray));
				}
				return messages;
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		return null;
	}
	
	/**
	 * Returns null for a null response, a status other than 2000, or JSON that fails before the
	 * bean is created. A JSONException after creation also returns null.
	 */
	public PullSettingBean parseToSettings(HttpResponse response){
		PullSettingBean settings=null;
		if(response!=null){
			
				String result=HttpUtils.response2String(response);
				try {
					JSONObject jobj=new JSONObject(result);
					int code=Integer.valueOf(jobj.getString(KEY_STATUS));
					if(code==2000){
						settings=new PullSettingBean();
						JSONObject jResp=jobj.getJSONObject(KEY_RESPONSE);
						// A value of 0 turns the setting off, and any other number, such as 1,
						// turns it on.
						int isAccept=Integer.valueOf(jResp.getString(KEY_IS_ACCEPT));
						if(isAccept==0){
							settings.setOpen(false);
						}else{
							settings.setOpen(true);
						}
						// Both times arrive as strings and are stored as ints.
						settings.setTimeStart(Integer.valueOf(jResp.getString(KEY_ACCEPT_START_TIME)));
						settings.setTimeEnd(Integer.valueOf(jResp.getString(KEY_ACCEPT_END_TIME)));
					}else {
						Log.i("parseToSettings", "code: "+code +
								"==msg: "
								+jobj.getString(KEY_STATUS_DESCRIPTION));
					}
					
				
				} catch (JSONException e) {
					e.printStackTrace();
					settings=null;
				}
			
		}
	
		return settings;
	}
	
	
	
	
	/**
	 * A JSONException on an item skips that item and parsing goes on with the next. Every key
	 * except icon is required.
	 */
	private List<MessageData> Json2MsgList(JSONArray jArray){
		List<MessageData> msgList=new ArrayList<MessageData>();

			JSONObject jobj=null;
			int size=jArray.length();
			for(int i =0;i<size;i++){
			try {
				 jobj=jArray.getJSONObject(i);
				 MessageData md=new MessageData();
				 md.setAppId(jobj.getString(KEY_APP_ID));
				 md.setUserMessageId(jobj.getString(KEY_UM_ID));
				 md.setMsgId(jobj.getString(KEY_MSG_ID));
				 // The icon is optional. When it is absent, the MessageData icon keeps whatever
				 // value it starts with.
				 if(jobj.has(KEY_ICON)){
					 md.setIcon(jobj.getString(KEY_ICON));
				 }
				 md.setTitle(jobj.getString(KEY_TITLE));
				 md.setSummary(jobj.getString(KEY_SUMMARY));
				 md.setDate(jobj.getString(KEY_START_TIME));
				 md.setIntervalTime(jobj.getString(KEY_INTERVAL_TIME));
				// A failing body item is dropped inside json2BodyList and does not drop the whole
				// message.
				JSONArray jBody= jobj.getJSONArray(KEY_BODY);
				 md.setMsgBody(json2BodyList(jBody));
				 // Read last, so a missing messageStatus discards the message even though all
				 // earlier fields were set.
				 md.setMsgStatus(Integer.valueOf(jobj.getString(KEY_MSG_STATUS)));
				 msgList.add(md);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			}
		return msgList;
	}

	
	/**
	 * A JSONException on an item skips that item and parsing goes on with the next.
	 */
	private List<MessageBody> json2BodyList(JSONArray jArray){
		List<MessageBody> bodys=new ArrayList<MessageBody>();
			JSONObject jobj=null;
			int size=jArray.length();
			for(int i =0;i<size;i++){
			try {
				jobj=jArray.getJSONObject(i);
				MessageBody mb=new MessageBody();
				// The type string is stored as given. TYPE_IMAGE and TYPE_CONTENT hold the two
				// type strings this class names.
				mb.setType(jobj.getString(KEY_TYPE));
				mb.setContent(jobj.getString(KEY_VALUE));
				bodys.add(mb);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			}
		
		
		return bodys;
	}
	
}
