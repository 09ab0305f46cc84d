/*
 * Gives each view an integer id, kept as interface constants that Java makes public, static and
 * final. The ids are loosely banded by kind: -1001 down to -1032 for single screens, 2000s for
 * lists, 3000s for half lists, 4000s and 12000s for grids, 5000s for half grids, 6000s and 7000s
 * for galleries, 8000s for login, search and location, 11000s for further list styles and 61441 to
 * 61445 for detail styles, with outliers such as 15, 101, 151, 10001 and -2. No two ids in this
 * interface share a value, which a switch over them requires.
 */
package com.prinozo.universal.constant;

public interface ViewConstant {

	static final int VIEW_FAVORITES = -1008;

	static final int VIEW_SEARCH_RESULT = 9001;

	static final int VIEW_LOGIN_1 = 8001;

	static final int VIEW_SEARCHVIEW = 8002;

	static final int VIEW_LOCATIONVIEW = 8003;

	static final int VIEW_GRID1STYLEVIEW = 4001;

	static final int VIEW_GRID2STYLEVIEW = 4002;

	static final int VIEW_GRID3STYLEVIEW = 4003;

	/**
	 * Same value, 15, as StaticConstant.ACTION_GATE_SHOP.
	 */
	static final int VIEW_GATESHOP_HOMEVIEW = 15;

	static final int VIEW_ECOMMERCEHOMEVIEW = 101;

	static final int VIEW_FUNCTION_VIEW = 10001;

	static final int VIEW_VIDEO = -1007;

	static final int VIEW_LIST_MESSAGE_VIEW = -1001;

	static final int VIEW_MYWEBVIEW = -1002;

	static final int VIEW_COMMENT_MESSAGE_BOARD_VIEW = -1003;

	static final int VIEW_COMMENTVIEW = -1005;

	/**
	 * The ids 61441 to 61445 are consecutive: the four detail styles come first and the store
	 * action view takes the next value.
	 */
	static final int VIEW_DETAIL5CSTYLE = 61441;

	static final int VIEW_DETAIL6CSTYLE = 61442;

	static final int VIEW_DETAIL7CSTYLE = 61443;

	static final int VIEW_DETAIL8CSTYLE = 61444;

	static final int VIEW_ACTION_STORE = 61445;

	static final int VIEW_DETAIL1CSTYLE = -1010;

	static final int VIEW_DETAIL2CSTYLE = -1011;

	static final int VIEW_DETAIL3CSTYLE = -1012;

	static final int VIEW_DETAIL4CSTYLE = -1013;

	static final int VIEW_ZOOMVIEW = -1014;

	static final int VIEW_PULLVIEW = -1015;

	static final int VIEW_PULL_LISTVIEW = -1016;
	static final int VIEW_PULL_SETTINGVIEW = -1017;

	static final int VIEW_DETAILS_MEDIAVIEW = -1018;

	static final int VIEW_USER_COMMENTVIEW = -1019;

	static final int VIEW_ECOMMERCE_GOODSPRICEVIEW = -1021;

	static final int VIEW_ECOMMERCE_SHOPPINGCART = -1022;

	static final int VIEW_USER_CIRCLEVIEW = -1023;
	//用户的基本信息View
	static final int VIEW_USER_HEADVIEW   = -1024;

	static final int VIEW_LISTSTYLEVIEW = 2001;

	static final int VIEW_LISTTITLEVIEW = 2002;

	static final int VIEW_LISTIMAGEVIEW = 2003;

	static final int VIEW_LISTSTYLE1VIEW = 2051;

	static final int VIEW_LISTTITLE1VIEW = 2052;

	static final int VIEW_LISTIMAGE1VIEW = 2053;

	/**
	 * Shares 11001 with StaticConstant.VIEW_FUNCTION_ID1, so the two cannot be told apart by
	 * number alone.
	 */
	static final int VIEW_LISTSTYLE11VIEW = 11001;

	static final int VIEW_LISTTITLE11VIEW = 11002;

	static final int VIEW_LISTIMAGE11VIEW = 11003;

	static final int VIEW_LISTTITLE2VIEW = 11004;

	static final int VIEW_LISTACTIVITYVIEW = 2085;

	static final int VIEW_ECOMMERCE_ORDERLIST_VIEW = 151;

	/**
	 * The e-commerce screen ids -1025 to -1028 are declared out of numeric order. No constant here
	 * takes -1004, -1009, -1020 or -1029.
	 */
	static final int VIEW_ECOMMERCE_PAY_STATUS_VIEW = -1028;

	static final int VIEW_ECOMMERCE_FILLINORDER = -1026;

	static final int VIEW_ECOMMERCE_GOODSDESC = -1025;

	static final int VIEW_ECOMMERCE_COMMIT_SUCCESEE_ORDER = -1027;

	static final int VIEW_ECOMMERCE_ORDERDETAIL_VIEW = -1030;

	static final int VIEW_ECOMMERCE_PICSHOW_VIEW = -1031;


	//HALF STYLE.

	static final int VIEW_HALF_LISTSTYLEVIEW = 3001;

	static final int VIEW_HALF_LISTTITLEVIEW = 3002;

	static final int VIEW_HALF_LISTIMAGEVIEW = 3003;

	static final int VIEW_HALF_GRID1STYLEVIEW = 5001;

	static final int VIEW_HALF_GRID2STYLEVIEW = 5002;

	static final int VIEW_HALF_GRID3STYLEVIEW = 5003;

	static final int VIEW_HALF_GALLERY1STYLE = 7001;

	static final int VIEW_HALF_GALLERY2STYLE = 7002;

	//GALLERY  STYLE;
	static final int VIEW_GALLERY1STYLE  = 6001;

	static final int VIEW_GALLERY2STYLE  = 6002;

	static final int VIEW_GALLERY11STYLE  = 6051;

	static final int VIEW_GALLERY21STYLE  = 6052;


	static final int VIEW_GRID4STYLEVIEW = 4051;

	static final int VIEW_GRID5STYLEVIEW = 4052;

	static final int VIEW_GRID6STYLEVIEW = 4053;

	static final int VIEW_GRID71STYLEVIEW = 4056;

	/**
	 * The 12000 grid ids do not follow name order: grid 51 is 12001, grid 41 is 12002, grid 61 is
	 * 12003 and grid 7 is 12006.
	 */
	static final int VIEW_GRID41STYLEVIEW = 12002;

	static final int VIEW_GRID51STYLEVIEW = 12001;
	static final int VIEW_GRID61STYLEVIEW = 12003;
	static final int VIEW_GRID7STYLEVIEW = 12006;

	static final int VIEW_GATESHOP_DETAILVIEW = -1032;

	static final int VIEW_LOGIN = -1006;

	/**
	 * Same number as StaticConstant.ACTION_ZOOM, -2.
	 */
	static final int VIEW_REGISTER = -2;


}
