/*
 * Collects integer codes and two update settings as interface constants, which Java makes public,
 * static and final, so any class can read them by name or by implementing the interface. The codes
 * fall into groups: photo request codes, action types, detail types with paired negative ids, view
 * ids, and data-kind flags. Values repeat across groups; for example, ACTION_DEFAULT and
 * TYPE_NO_DETAILS are both -1, and ACTION_CALL and TYPE_CONTENT are both 1. A code therefore has
 * meaning only when it is read together with its group.
 */
package com.prinozo.universal.constant;

public interface StaticConstant {

    /**
     * The four photo codes take the distinct values 1111 to 1114, so each can be matched without
     * clashing with the others.
     */
    static final int PHOTO_ZOOM = 1112;// 标识调用系统裁剪功能
    static final int PHOTO_RESULT = 1113;// 标识调用系统处理后的结果
    static final int PICK_PICTURE = 1114;// 标识拾取本地图片
    static final int PHOTO_CAMERA = 1111;// 标识调用系统照相功能
    //action的类型；
    public static final int ACTION_DEFAULT = -1;

    public static final int ACTION_PULL_LIST = 10;
    /**
     * Action codes are not all positive: -3 and -2 sit beside -1 and the positive codes up to 16,
     * plus the outlying 51 and 8135.
     */
    public static final int ACTION_PULL_DETAILS = -3;

    public static final int ACTION_ZOOM = -2;			//内部类型：放大

    public static final int ACTION_WEBVIEW = 2;
    public static final int ACTION_ORDER = 3;
    public static final int ACTION_CALL  = 1;
    public static final int ACTION_STORE = 4;
    public static final int ACTION_SHARE = 5;
    public static final int ACTION_JOIN  = 6;
    public static final int ACTION_MAP = 7;
    public static final int ACTION_REGISTER = 8;
    public static final int ACTION_LEAVEMESSAGE = 9;
    public static final int ACTION_USERCIRCLEVIEW = 14;	//用户界面观看自己的关注、粉丝、群的ACTION
    public static final int ACTION_GATE_SHOP = 15;

    public static final int ACTION_USERINFOEDIT	  	  = 16;		//用户信息编辑的Action

    public static final int ACTION_USERHEADVIEW 		  = 51;	//用户头像
    public static final int TEST_ACTION					  = 8135;

    public static final int TYPE_NO_DETAILS		  = -1;	// 无类型
    /**
     * Each detail type pairs a small index with a negative id counting down from -10000, e.g.
     * TYPE_DETAILS_3 is 2 with id -10002. The store, order, join, pull and EC store ids continue
     * that run down to -10008.
     */
    public static final int TYPE_DETAILS_1        = 0;
    public static final int TYPE_DETAILS_1_ID     = -10000;

    public static final int TYPE_DETAILS_2        = 1;
    public static final int TYPE_DETAILS_2_ID     = -10001;

    public static final int TYPE_DETAILS_3        = 2;
    public static final int TYPE_DETAILS_3_ID     = -10002;

    public static final int TYPE_DETAILS_4        = 3;
    public static final int TYPE_DETAILS_4_ID     = -10003;

    public static final int TYPE_STORE_ID         = -10004;
    public static final int TYPE_ORDER_ID         = -10005;
    public static final int TYPE_JOIN_ID          = -10006;
    public static final int TYPE_PULL_ID		  = -10007;
    public static final int TYPE_EC_STORE_ID      = -10008;

    public static final int DETAIL_ACTIVITY_DETAIL = 4;
    public static final int DETAIL_ACTIVITISE_DETAIL = 81;

    public static final int DETAIL_GALLERY_STYLE_5 = 5;
    public static final int DETAIL_GALLERY_STYLE_6 = 6;
    public static final int DETAIL_GALLERY_STYLE_7 = 7;

    public static final int TYPE_EC_DETAIL_ID      = 8;
    public static final int VIEW_SEARCH_VIEW		= 18;

    public static final int VIEW_FUNCTION_ID1 = 11001;	//CompoundTabView 的 ID;
    public static final int VIEW_FUNCTION_ID2 = 19999;	//CompoundTabView 的点击某一个TAB的ID；

    //这里是两种类型
    public static final int TYPE_CONTENT = 1;	//标识CONTENT中的数据；
    public static final int TYPE_CATLOG  = 0;	//标识CATLOG中的数据；

    public static final int ADDCONTENT_TITLE = 1;

    //有关UPDATE 的内容
    public static final String UPDATE_FILE_NAME = "update_file";		//更新文件的名字;
    public static final	int    UPDATE_COUNT    = 1;						//更新标志的数目；

}
