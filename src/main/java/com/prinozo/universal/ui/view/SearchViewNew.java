/*
 * Offers a single search box whose search types come from JSON in the view bean's first data bean,
 * and opens a result page for the chosen type. The constructor parses the searchContent array into
 * SearchType entries and takes the one flagged asDefault; the type button opens a dialog listing
 * all types, and choosing one replaces that default and the input hint. The search button
 * serialises the keyword and the current type into JSON, stores it on this view's bean, changes
 * the bean's style and puts it alone on a new page through the main activity. Without a default
 * type the search button does nothing.
 */
package com.prinozo.universal.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.bean.PageBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.ui.view.adapter.EcommerceGoodsAdapter;
import com.prinozo.universal1512.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * 新的搜索功能
 */
public class SearchViewNew extends RootView implements View.OnClickListener{
    /**
     * 商品搜索
     */
    public static final int        EC      =1;
    
    /**
     * 内容搜搜
     */
    public static final int        CONTENT =2; 
    /**
     * 商户搜索
     */
    public static final int        SHOP    =3;
    
    private ImageButton      mSearchType;
    private EditText         mInputField;
    private ImageButton      mSearchNow;
    /**
     * Search types in the order they appear in the JSON; the pop-up lists them in this same order.
     */
    private List<SearchType> mTypes =new ArrayList<SearchType>(); //参数类型检索格式
    /**
     * Type used for the next search; set from the JSON and replaced by a pop-up selection, null
     * when no entry was flagged default.
     */
    private SearchType       mDefaultType ; 
    /**
     * The same bean passed to the constructor; searchNow writes the search parameters into it and
     * reuses it on the result page.
     */
    private  ViewBean        mViewbean;
    private ImageButton btn_clear;
    
    private ListView mListView;
    private EcommerceGoodsAdapter goodsAdapter = null; 
    
    /**
     * 搜索商品JSON
     */
    public static String SEARCH_API="/ec/product/search";
    
    
    
    public SearchViewNew(Context context, ViewBean bean, boolean isFromCache) {
        super(context, bean, isFromCache);
        mViewbean=bean;
        initMyView();
    }

    private void initMyView() {
        setDisplayView(R.layout.search_view);
        mSearchType=(ImageButton) findViewById(R.id.search_type);
        btn_clear=(ImageButton) findViewById(R.id.btn_clear);
        btn_clear.setOnClickListener(this);
        mSearchType.setOnClickListener(this);
        mSearchNow=(ImageButton) findViewById(R.id.search_btn);
        mSearchNow.setOnClickListener(this);
        
        
        mInputField=(EditText) findViewById(R.id.edit_text);
        mListView=(ListView) findViewById(R.id.listview);
        mListView.setVisibility(View.GONE);
        
        //加载数据
        try {
            // Expects the first data bean's describe text to be a JSON object with a searchContent
            // array; each element must carry alt, searchType, asDefault, sortBy and
            // searchShowName, or getString/getInt/getBoolean throws.
            JSONArray jarray=new JSONObject(((DataBean) mViewbean.getListDataBean().get(0)).getDescribe()).getJSONArray("searchContent");
            int size=jarray.length();
            for(int i=0;i<size;i++){
                JSONObject tmp=jarray.getJSONObject(i);
                SearchType type=new SearchType();
                type.setAlt(tmp.getString("alt"));
                type.setSearchType(tmp.getInt("searchType"));
                type.setAsDefault(tmp.getBoolean("asDefault"));
                type.setSortBy(tmp.getString("sortBy"));
                type.setSearchShowName(tmp.getString("searchShowName"));
                // When several entries are flagged default, the last one wins, because each later
                // match overwrites this field.
                if(type.asDefault)mDefaultType=type;
                mTypes.add(type);
            }
            
            // With no default type the layout's own hint is left in place.
            if(mDefaultType!=null)mInputField.setHint(mDefaultType.getAlt());
            
        } catch (JSONException e) {
            // A JSON error stops parsing: types added before the failing entry stay in mTypes and
            // the rest are dropped.
            e.printStackTrace();
        }
        
    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.search_type:
            // The selector opens only when there is a real choice; with zero or one type the
            // button does nothing.
            if(mTypes.size()>1)showPopSelectView();
            break;
        case R.id.btn_clear:
        	 mInputField.setText(null);
        	 break;
        case R.id.search_btn:
            String content=mInputField.getText().toString();
            // The text is passed as typed, without trimming; an empty string leads to JSON without
            // keyWord.
            searchNow(content);
            break;

        default:
            break;
        }
    }
    
    
    private void searchNow(String content){
        // Guard needed because composeToJson reads the search type from mDefaultType.
        if(mDefaultType==null)return;
        PageBean pageBean=new PageBean();
        pageBean.setPageTitle("搜索结果");
        // Changes this view's own bean rather than a copy, so its param and style 9001 stay
        // changed after the page switch.
        mViewbean.setParam(composeToJson(content));
        mViewbean.setViewStyle(9001);
        pageBean.getListChild().add(mViewbean);
        MainActivity.sMainActivity.setCurrentPageView(pageBean);
       
    }

    private String composeToJson(String content) {
        // Builds an object with an optional keyWord and the search type, e.g. "shoes" with type 1
        // gives {"keyWord":"shoes","type":1}, and empty content gives {"type":1}.
        JSONStringer js=new JSONStringer();
        try {
            js.object();
            if(!TextUtils.isEmpty(content)){
                js.key("keyWord").value(content);
            }
            js.key("type").value(mDefaultType.getSearchType());
            js.endObject();
        } catch (JSONException e) {
        	e.printStackTrace();
        }
        
        
       return js.toString();
    }

    /**
     * 搜索类型
     */
    class SearchType{
        /**
         * Numeric type read from searchType; compared with EC, CONTENT and SHOP to pick the pop-up
         * icon.
         */
        private int    searchType;
        private String searchShowName;
        
        private String  alt;
        private String  sortBy;
        /**
         * Marks the entry chosen as the active type when the view is built.
         */
        private boolean asDefault;
        private String sortOrder;
        public int getSearchType() {
            return searchType;
        }
        public void setSearchType(int searchType) {
            this.searchType = searchType;
        }
        public String getSearchShowName() {
            return searchShowName;
        }
        public void setSearchShowName(String searchShowName) {
            this.searchShowName = searchShowName;
        }
        public String getAlt() {
            return alt;
        }
        public void setAlt(String alt) {
            this.alt = alt;
        }
        public String getSortBy() {
            return sortBy;
        }
        public void setSortBy(String sortBy) {
            this.sortBy = sortBy;
        }
        public boolean isAsDefault() {
            return asDefault;
        }
        public void setAsDefault(boolean asDefault) {
            this.asDefault = asDefault;
        }
        public String getSortOrder() {
            return sortOrder;
        }
        public void setSortOrder(String sortOrder) {
            this.sortOrder = sortOrder;
        }
    }
    
    
    /**
     *  弹出选择类型选择器
     */
    private void showPopSelectView(){
        // The pop-up's root view is itself a ListView, used directly as the dialog content.
        ListView listView= (ListView) View.inflate(getContext(), R.layout.search_popup_view, null);
        final Dialog dialog=new Dialog(getContext(),R.style.dialog_pop_window);
        dialog.setContentView(listView);
        listView.setAdapter(new SearchPopAdapter());
        dialog.setCanceledOnTouchOutside(true);
        
        final Window win=dialog.getWindow();
        WindowManager.LayoutParams params=win.getAttributes();
        // The dialog is anchored at the top-left of the window.
        win.setGravity(Gravity.TOP|Gravity.LEFT);
        win.setAttributes(params);
        
        int[] position=new int[2];
        // The y offset comes from the type button's vertical position in the window, with x fixed
        // at 0 and width at 250.
        mSearchType.getLocationInWindow(position);
        params.x=0;
        params.width=250;
        params.y=position[1];
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> listView, View arg1,
                    int position, long arg3) {
                // The selected entry becomes the active type for later searches, and its alt text
                // replaces the hint.
                mDefaultType=(SearchType) listView.getAdapter().getItem(position);
                mInputField.setHint(mDefaultType.getAlt());
                dialog.dismiss();
                
            }
        });
      
        dialog.show();
        
        
    }
    
    /**
     * 搜索弹出框选择器
     */
    class SearchPopAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            // Backed directly by mTypes, so the list shows every parsed type.
            return mTypes.size();
        }

        @Override
        public SearchType getItem(int position) {
            return mTypes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on each call, without reusing convertView.
            View view=View.inflate(getContext(), R.layout.search_type_item, null);
            ImageView icon=(ImageView) view.findViewById(R.id.icon);
            TextView title=(TextView) view.findViewById(R.id.title);
            SearchType type=getItem(position);
            title.setText(type.getSearchShowName());
            
            // Types other than 1, 2 or 3 get no image set here.
            switch (type.getSearchType()) {
            case EC:
                icon.setImageResource(R.drawable.icon_sp);
                break;
            case CONTENT:
                icon.setImageResource(R.drawable.icon_nr);
                break;
            case SHOP:
                icon.setImageResource(R.drawable.icon_dp);
                break;
            default:
                break;
            }
            
            return view;
        }
        
    }

}
