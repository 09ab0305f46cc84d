/*
 * Shows a form for completing a user profile: nickname, avatar and extra fields whose definitions
 * arrive as a JSON array through setExpandField. initData parses that array into UserExpandBean
 * objects. addExpandField then turns each bean into an ExpandFieldParams holder and an input row,
 * and the row's listeners write the user's choice back into that holder. On submit, checkField
 * validates the holders, JsonToString packs their values into a JSON string on UserBean, and
 * UserManager commits it. The request callback then closes the hosting dialog, which must be
 * supplied through setDialog, and notifies the LoginCallBack.
 */
package com.prinozo.universal.ui.login;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal.ui.news.http.RequestResult;
import com.prinozo.universal.ui.news.http.Requestor;
import com.prinozo.universal.ui.news.http.ResultCallbackAction;
import com.prinozo.universal.ui.ue.LocationClientAttachListener;
import com.prinozo.universal.ui.view.user.DialogUtils;
import com.prinozo.universal.util.Utils;
import com.prinozo.universal1512.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserExpandView extends FrameLayout implements View.OnClickListener{
	/**
	 * Raw field-definition JSON last passed to setExpandField; initData parses it.
	 */
	private String json = "";
	private List<UserExpandBean> mListUserExpandBean = null;
	private ViewGroup mContainer = null;
	private ImageButton mHeadBtn = null;  
	private ImageButton mSubmitBtn = null;
	private TextView mNameAliasView = null;
	private UserManager mUserManager;
	private Context context = null;
	/**
	 * One holder per parsed field, in the same order as the rows added to mContainer; checkField
	 * and JsonToString read their values from here.
	 */
	private List<ExpandFieldParams> mListUserExpandParams = null;
	
	/**
	 * Points at the client of the most recently built ADDRESS field; setLocationOptions configures
	 * whatever it points at.
	 */
	private LocationClient mLocationClient = null;
	
	private EditText mNickName = null;
	
	/**
	 * Hosting dialog, cancelled when the submit request returns rc2000 or rc2001; while null,
	 * nothing is closed.
	 */
	private Dialog dialog = null;
	private LoginCallBack loginCallBack = null;

	public UserExpandView(Context context,LoginCallBack loginCallBack) {
		super(context);
		this.context = context;
		this.loginCallBack = loginCallBack;
		init();
	}

	private void init()
	{
		LayoutInflater.from(getContext()).inflate(R.layout.user_expand_view, this); 
		mContainer = (ViewGroup) findViewById(R.id.user_expand_view_container);	
		mHeadBtn = (ImageButton)findViewById(R.id.user_expand_view_head);
		mNickName = (EditText)findViewById(R.id.user_expand_view_nick_name);
		mNameAliasView = (TextView)findViewById(R.id.name_alias);
		mSubmitBtn = (ImageButton)findViewById(R.id.user_expand_view_submit);
		
		mListUserExpandBean = new ArrayList<UserExpandBean>();
		mListUserExpandParams = new ArrayList<ExpandFieldParams>();
		
		// Prefills the nickname from the stored user, so an unchanged name is submitted again as
		// it is.
		mNickName.setText(UserBean.getInstance().getUserAliasName());
		
		mUserManager = UserManager.getInstance(getContext());
		mHeadBtn.setOnClickListener(this);
		mSubmitBtn.setOnClickListener(this);
		
		// The avatar loads asynchronously; the processor applies it to the head button only when a
		// non-null bitmap arrives, leaving the layout's background otherwise.
		ImageLoader.getInstance(getContext()).loadBitmap(UserBean.getInstance().getUserAvatar(), null, new Processor<Bitmap, Void>() {
			@Override
			public Void execute(Bitmap... params) {
				if(params != null && params[0] != null)
				{
					mHeadBtn.setBackgroundDrawable(new BitmapDrawable(params[0]));
				}
				return null;
			}
		}, UserBean.getInstance().getUserAvatar());
		
		// Registers this instance on the activity's static reference.
		MainActivity.sMainActivity.setUserExpandView(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			case R.id.user_expand_view_submit:
				// Order matters: commitUserCompleteField receives only the callback, so the alias
				// and the expand-field string are written to UserBean before it is called.
				if(checkField())
				{
					Toast.makeText(context, R.string.user_submitting, Toast.LENGTH_SHORT).show();
					UserBean.getInstance().setUserAliasName(mNickName.getText().toString());
					JsonToString();
					mUserManager.commitUserCompleteField(userExpandCallback);
				}
				break;
			case R.id.user_expand_view_head:
				// Opens the picture chooser; setHead is the public method that puts a bitmap on
				// the head button.
				DialogUtils.showPictureSelectedDialog(getContext(), 0, 1);
				break;
		}
	}
	
	/**
	 * Returns false at the first failure and shows a toast for it: the empty nickname first, then
	 * each field in list order, with the required check before the email check. The email format
	 * check runs on every EMAIL field, required or not. For example, a required field named Phone
	 * with an empty value stops here with "Phone" followed by the required message.
	 */
	private boolean checkField()
	{
		if(mNickName.getText().toString() == null || mNickName.getText().toString().equals(""))
		{
			Toast.makeText(context, R.string.user_nick_name_required, Toast.LENGTH_SHORT).show();
			return false;
		}
		for(int i = 0; i < mListUserExpandParams.size(); i++)
		{
			ExpandFieldParams params = mListUserExpandParams.get(i);
			
			// require is read directly from the field; its value comes from the mask's required
			// flag in initData.
			if(params.require && (params.getValue() == null || params.getValue().equals("")))
			{
				Toast.makeText(context, params.getName() + getContext().getResources().getString(R.string.user_required), Toast.LENGTH_SHORT).show();
				return false;
			}
			if(TextUtils.equals(params.getType(), "EMAIL") && !Utils.checkEmail(params.getValue())){
				Toast.makeText(context, params.getName() + getContext().getResources().getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Builds the JSON array string and stores it in UserBean. With no fields it returns without
	 * storing, so UserBean keeps its previous string. Fields with empty values are left out.
	 */
	private void JsonToString()
	{
		if(mListUserExpandParams.size() > 0)
		{
			// Example: params (id 7, value "a") and (id 9, value "") give entries
			// ",{"fieldId":7,"valueStr":"a"}", and dropping the leading comma gives
			// [{"fieldId":7,"valueStr":"a"}]. If every value is empty, the stored string is "[]".
			StringBuilder json = new StringBuilder("");
			StringBuilder entries = new StringBuilder("");
			json.append("[");
			for(int i = 0; i < mListUserExpandParams.size(); i++)
			{
				ExpandFieldParams param = mListUserExpandParams.get(i);
				if(param.getValue() != null && param.getValue().equals(""))
				{
					continue;
				}
				entries.append(",{");
				entries.append("\"fieldId\":");
				// The id is written without quotes, so the result is valid JSON only when the id
				// is numeric text.
				entries.append(param.getId() + ",");
				entries.append("\"valueStr\":");
				// JSONObject.quote wraps the value in quotes and escapes quotes, backslashes and
				// control characters inside it.
				entries.append(JSONObject.quote(String.valueOf(param.getValue())));	
				entries.append("}");
			}
			// Every entry starts with a comma, so substring(1) removes the one before the first
			// entry.
			if(entries.length() > 0)
				json.append(entries.substring(1));
			json.append("]");
			
			UserBean.getInstance().setExpandField(json.toString());
		}
		else
			return;
	}
	
	/**
	 * Result handler for the submit request. rc2000 marks the user logged in and persists the user
	 * info before closing the dialog and notifying the callback. rc2001 only closes and notifies,
	 * leaving login state and stored info untouched, and rc1015 does nothing.
	 */
	private Requestor.ResultCallback userExpandCallback = new ResultCallbackAction() {
		@Override
		public void rc2000(RequestResult result) {

			UserBean.getInstance().setLoginState(true);
			// The login-success toast is skipped when the grant type is "client".
			if(UserBean.getInstance().getLoginState() && !"client".equals(UserBean.getInstance().getGrantType()))
				Toast.makeText(UserExpandView.this.getContext(), R.string.user_login_success, Toast.LENGTH_SHORT).show();

			UserBean.getInstance().storeUserInfo();
			
			if(UserExpandView.this.dialog != null){
				UserExpandView.this.dialog.cancel();
			}
			if(UserExpandView.this.loginCallBack != null) {
				UserExpandView.this.loginCallBack.loginCallBack();
			}
		}
		@Override
		public void rc1015() {
		}
		@Override
		public void rc2001(RequestResult result) {
			if(UserExpandView.this.dialog != null){
				UserExpandView.this.dialog.cancel();
			}
			if(UserExpandView.this.loginCallBack != null) {
				UserExpandView.this.loginCallBack.loginCallBack();
			}
		}
	};
	
	/**
	 * Each call parses the JSON and appends its fields; earlier fields are not removed, so a
	 * second call adds the rows again.
	 */
	public void setExpandField(String json)
	{
		this.json = json;
		initData();
	}
	
	public void setHead(Bitmap bitmap)
	{
		mHeadBtn.setBackgroundDrawable(new BitmapDrawable(bitmap));
	}
	
	/**
	 * Copies each bean's id, alias (as the display name), required flag, option list and meta type
	 * into a holder, then adds a row chosen by the meta type.
	 */
	private void addExpandField()
	{
		for(UserExpandBean userExpandBean : mListUserExpandBean)
		{   
			ExpandFieldParams param = new ExpandFieldParams();
			
			param.setId(userExpandBean.getId());
			param.setName(userExpandBean.getAliasName());
			param.setRequire(userExpandBean.isRequired());
			// The holder shares the bean's option list object; it does not copy it.
			param.setMask(userExpandBean.getMask());
			param.setType(userExpandBean.getMetaType());
			
			String metaType = userExpandBean.getMetaType();
			
			/**
			 * 普通编辑框
			 */
			if(TextUtils.equals(metaType, "TEXT") || TextUtils.equals(metaType, "TEXTAREA") 
					|| TextUtils.equals(metaType, "NUMBER") || TextUtils.equals(metaType, "EMAIL")){
				addEditField(param, metaType);
			}else if(TextUtils.equals(metaType, "RADIO")){
				/**
				 * 下拉单选
				 */
				addSelectField(param, metaType);
			}else if(TextUtils.equals(metaType, "CHECKBOX")){
				/**
				 * 下拉多选
				 */
				addCheckBoxField(param, metaType);
			}else if(TextUtils.equals(metaType, "ADDRESS")){
				/**
				 * 地址栏
				 */
				addAddressField(param, metaType);
			}else if(TextUtils.equals(metaType, "DATE")){
				/**
				 * 日期
				 */
				addDateField(param, metaType);
			}else if(TextUtils.equals(metaType, "IMAGERADIO")){
				/**
				 * 带图片的下拉单选
				 */
				addImageSelectField(param, metaType);
			}
			
			// A param with an unknown metaType gets no view but is still added. Its value stays
			// empty, so it fails a required check and is left out by JsonToString.
			mListUserExpandParams.add(param);
		}
	}
	
	/**
	 * Configures mLocationClient, so the field's client must be assigned to it before this call,
	 * as addAddressField does.
	 */
	private void setLocationOptions(BDLocationListener listener)
	{
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);				//打开GPS
		option.setCoorType("");					//设置百度坐标类型
		option.setAddrType("all");				//返回位置信息
		option.setServiceName("com.baidu.location.service_v2.9");
		option.setPoiExtraInfo(true);
		option.setPriority(LocationClientOption.NetWorkFirst); 	//设置网络定位优先
		option.setPoiNumber(10);
		option.disableCache(true);
		// The client repeats location requests at this span until the listener stops it.
		option.setScanSpan(3000);
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(listener);
	}
	
	/**
	 * Mutable holder for one expand field: input listeners write value, and checkField and
	 * JsonToString read it. Every string defaults to empty, so an untouched field has the value
	 * "".
	 */
	class ExpandFieldParams
	{
		private String id = "";
		private String value = "";
		private String name = "";
		private String type = "";
		private List<String> mask = new ArrayList<String>();
		private boolean require;
	
		public String getId()
		{
			return id;
		}
		
		public void setId(String id)
		{
			this.id = id;
		}
		
		public String getValue()
		{
			return value;
		}
		
		public void setValue(String value)
		{
			this.value = value;
		}

		public String getName() {
			return name;
		}

		public void setName(String name)
		{
			this.name = name;
		}
		
		public boolean getRequire()
		{
			return require;
		}
		
		public void setRequire(boolean require)
		{
			this.require = require;
		}
		
		public List<String> getMask() {
			return mask;
		}

		public void setMask(List<String> mask) {
			this.mask = mask;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}
	}
	
	/**
	 * 编辑框
	 * @param param
	 * @param metaType
	 */
	private void addEditField(final ExpandFieldParams param,String metaType){
		LinearLayout tempLayout = (LinearLayout)View.inflate(getContext(),R.layout.edit_view, null);
		TextView aliaView = (TextView)tempLayout.findViewById(R.id.alias);
		aliaView.setText(param.getName());
		EditText valueView = (EditText)tempLayout.findViewById(R.id.value);
		// NUMBER and EMAIL set the keyboard type; TEXT and TEXTAREA keep the input type from the
		// layout.
		if(TextUtils.equals(metaType, "NUMBER")){
			valueView.setInputType(InputType.TYPE_CLASS_NUMBER);
		}else if(TextUtils.equals(metaType, "EMAIL")){
			valueView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		}
		valueView.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The value is updated on every change, so the holder always matches the visible
				// text.
				param.setValue(s.toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		mContainer.addView(tempLayout);
	}
	
	/**
	 * 下拉单选
	 * @param param
	 * @param metaType
	 */
	private void addSelectField(final ExpandFieldParams param,String metaType){
		LinearLayout tempLayout = (LinearLayout)View.inflate(getContext(),R.layout.user_expand_spinner_view, null);
		TextView aliaView = (TextView)tempLayout.findViewById(R.id.alias);
		aliaView.setText(param.getName());
		TextView valueView = (TextView)tempLayout.findViewById(R.id.user_expand_spinner);
		valueView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The picker opens at the current value's position in the option list, or at 0
				// when nothing is chosen or the value is not among the options; e.g. options [A,
				// B, C] with value B open at index 1.
				int defaultIndex = 0;
				String selected = param.getValue();
				List<String> mask = param.getMask();
				if(!TextUtils.isEmpty(selected)){
					int size = mask.size();
					for(int i=0;i<size;i++){
						String str = mask.get(i);
						if(TextUtils.equals(str, selected)){
							defaultIndex = i;
							break;
						}
					}
				}
				DialogUtils.showSingleGroupWheelView(getContext(), param.getMask(), defaultIndex,
						new DialogUtils.OnItemsSelectedListener() {
							
							@Override
							public void onSelected(List<String> params, int position) {
								// The chosen option text is both shown and stored as the value.
								String selected = params.get(position);
								valueView.setText(selected);
								param.setValue(selected);
							}
						});
			}
		});
		mContainer.addView(tempLayout);
	}
	
	/**
	 * 下拉单选 用图片标示
	 * @param param
	 * @param metaType
	 */
	private void addImageSelectField(final ExpandFieldParams param,String metaType){
		LinearLayout tempLayout = (LinearLayout)View.inflate(getContext(),R.layout.user_expand_spinner_view, null);
		TextView aliaView = (TextView)tempLayout.findViewById(R.id.alias);
		aliaView.setText(param.getName());
		TextView valueView = (TextView)tempLayout.findViewById(R.id.user_expand_spinner);
		valueView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Positions the picker the same way as the plain selector; for IMAGERADIO the
				// options may be image URLs (see initData), and then the stored value is a URL.
				int defaultIndex = 0;
				String selected = param.getValue();
				List<String> mask = param.getMask();
				if(!TextUtils.isEmpty(selected)){
					int size = mask.size();
					for(int i=0;i<size;i++){
						String str = mask.get(i);
						if(TextUtils.equals(str, selected)){
							defaultIndex = i;
							break;
						}
					}
				}
				DialogUtils.showSingleImageWheelView(getContext(), param.getMask(), defaultIndex,
						new DialogUtils.OnItemsSelectedListener() {
							
							@Override
							public void onSelected(List<String> params, int position) {
								String selected = params.get(position);
								valueView.setText(selected);
								param.setValue(selected);
							}
						});
			}
		});
		mContainer.addView(tempLayout);
	}
	
	/**
	 * 日期选择
	 * @param param
	 * @param metaType
	 */
	private void addDateField(final ExpandFieldParams param,String metaType){
		LinearLayout tempLayout = (LinearLayout)View.inflate(getContext(),R.layout.user_expand_spinner_view, null);
		TextView aliaView = (TextView)tempLayout.findViewById(R.id.alias);
		aliaView.setText(param.getName());
		TextView valueView = (TextView)tempLayout.findViewById(R.id.user_expand_spinner);
		valueView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// No initial date is passed, so the picker starts from its own default each time.
				DialogUtils.showDateSelectedView(getContext(), new DialogUtils.OnDateSelectedListener() {
					
					@Override
					public void onSelected(String date) {
						valueView.setText(date);
						param.setValue(date);
					}
				});
			}
		});
		mContainer.addView(tempLayout);
	} 
	
	/**
	 * 地址
	 * @param param
	 * @param metaType
	 */
	private void addAddressField(final ExpandFieldParams param,String metaType){
		LinearLayout tempLayout = (LinearLayout)View.inflate(getContext(),R.layout.edit_address_view, null);
		TextView aliaView = (TextView)tempLayout.findViewById(R.id.alias);
		aliaView.setText(param.getName());
		final TextView valueView = (TextView)tempLayout.findViewById(R.id.value);
		ImageView locationView = (ImageView)tempLayout.findViewById(R.id.btn_locate);
		// A new client is made for each ADDRESS field; mLocationClient points at it while its
		// options are set.
		final LocationClient locationClient = new LocationClient(getContext());
		mLocationClient = locationClient;
		locationView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The client is started only when it is not already running, so extra taps during
				// a lookup do nothing.
				if (null != locationClient && !locationClient.isStarted()) {
					Toast.makeText(getContext(), "正在获取当前位置", Toast.LENGTH_SHORT).show();
					locationClient.start();
				}
			}
		});
		setLocationOptions(new BDLocationListener(){

			@Override
			public void onReceivePoi(BDLocation arg0) {
				
			}

			@Override
			public void onReceiveLocation(BDLocation location) {
				// Only a non-null, network-type result is used; any other result is ignored and
				// the client keeps running. The first accepted result fills the field and stops
				// the client, so another tap is needed to look up the address again.
				if (!(location == null || location.getLocType() != BDLocation.TypeNetWorkLocation)) {
					String addStr = location.getAddrStr();
					valueView.setText(addStr);
					param.setValue(addStr);
					locationClient.stop();
				}
			}
		});
		// Location requests run only while the field's views are attached to a window.
		valueView.addOnAttachStateChangeListener(new LocationClientAttachListener(locationClient));
		mContainer.addView(tempLayout);
	}
	
	/**
	 * 多选
	 * @param param
	 * @param metaType
	 */
	private void addCheckBoxField(final ExpandFieldParams param,String metaType){
		LinearLayout tempLayout = (LinearLayout)View.inflate(getContext(),R.layout.user_expand_spinner_view, null);
		TextView aliaView = (TextView)tempLayout.findViewById(R.id.alias);
		aliaView.setText(param.getName());
		TextView valueView = (TextView)tempLayout.findViewById(R.id.user_expand_spinner);
		// The option list is built once with every option unselected, and the same list object is
		// handed to the dialog each time it opens.
		ArrayList<DialogUtils.MultipleSelectedObject> list = new ArrayList<DialogUtils.MultipleSelectedObject>();
		List<String> masks = param.getMask();
		for(String str : masks){
			DialogUtils.MultipleSelectedObject item = new DialogUtils.MultipleSelectedObject();
			item.name = str;
			item.selected = false;
			list.add(item);
		}
		valueView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogUtils.showMultipleSelectedDialog(getContext(),list,
						new DialogUtils.OnItemsCheckedListener() {
							
							@Override
							public void onChecked(String str) {
								// The dialog reports the checked options as one string, which is
								// shown and stored unchanged.
								valueView.setText(str);
								param.setValue(str);
							}
						});
			}
		});
		mContainer.addView(tempLayout);
	}
	
	/**
	 * Reads id, name, aliasName and metaType with optString, so missing keys become empty strings.
	 * Any exception ends parsing and skips addExpandField, so no rows appear even if earlier items
	 * parsed, though those beans stay in the list.
	 */
	private void initData(){
		try{
		JSONArray info = new JSONArray(json);  
			for(int i = 0;i<info.length();i++){
				UserExpandBean mUserExpandBean = new UserExpandBean();
				JSONObject tempInfo = (JSONObject)info.get(i);
				mUserExpandBean.setId(tempInfo.optString("id"));
				mUserExpandBean.setName(tempInfo.optString("name"));
				mUserExpandBean.setAliasName(tempInfo.optString("aliasName"));
				mUserExpandBean.setMetaType(tempInfo.optString("metaType"));
				JSONObject mask = tempInfo.optJSONObject("mask");
				
				// Without a mask, the bean keeps its default required flag and an empty option
				// list.
				if(mask != null){
					mUserExpandBean.setRequired(mask.getBoolean("required"));
					JSONArray optionValues = mask.getJSONArray("optionValues");
					// For IMAGERADIO with optionImageUrls present, the URLs replace the option
					// values as the choices; optionValues is still read first, so it must exist.
					if(mUserExpandBean.getMetaType().equals("IMAGERADIO") && mask.has("optionImageUrls")){
						optionValues = mask.getJSONArray("optionImageUrls"); 
					}
					for(int j = 0;j<optionValues.length();j++)
					{
						// Each entry is stored through toString, so numeric options become their
						// text form.
						mUserExpandBean.getMask().add(optionValues.get(j).toString());
					}
				}
				mListUserExpandBean.add(mUserExpandBean);
			}
			addExpandField();
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}

	public Dialog getDialog() {
		return dialog;
	}

	/**
	 * Must be set for the submit callback to close the form.
	 */
	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}
	
	
}
