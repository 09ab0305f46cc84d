/*
 * Builds the URLs and UTF-8 form bodies for the app's HTTP calls to its content, e-commerce and
 * user-account API. Every URL starts with requestHost, then one of the path constants, then any id
 * or query string. Most builders read the session's token and user id from the shared UserBean
 * singleton at call time, so the session must be filled in before they are called. Device and app
 * fields come from the AppConfiger singleton. Nothing here sends a request; callers pair a URL
 * with an entity and perform the call themselves.
 */
package com.prinozo.universal.ui.news.http;

import com.prinozo.universal.app.config.AppConfiger;
import com.prinozo.universal.ui.login.UserBean;
import com.prinozo.universal.ui.ue.UserDataEditPanelWeiboItem;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class RequestParams {

    /**
     * Evaluated once, when the class is initialised, so a later change to the configured API base
     * does not reach any URL built here.
     */
    public final static String requestHost = AppConfiger.getAppConfiger().getAPI() + "/";
    /**
     * Fixed prefix that getIdLong puts in front of a zero-padded id.
     */
    public final static String requestHead = "48";
    /**
     * Fixed prefix that getAppIdLong puts in front of the zero-padded app id.
     */
    public final static String appIdHead = "111";

    public final static String requestAuthTokenAction = "auth/token";
    /**
     * Paths ending in a slash expect an id or user id to be appended directly by the builder that
     * uses them.
     */
    public final static String requestGetArticlesContent = "content/articles/cate/";

    public final static String requestAddAction = "content/user_actions/";
    public final static String requestCommentAction = "content/user_actions/target/";
    public final static String requestCommentAddAction = "content/comments/user/";


    public final static String requestAddResourceAction = "content/resources/";
    /**
     * Same path as requestAddAction but without the trailing slash; commitCollectionUrl uses this
     * form.
     */
    public final static String requestECommerceAction = "content/user_actions";
    public final static String requestECommerce = "ec/product/category/";
    public final static String requestECommercecommitCart = "ec/shoppingCar";
    public final static String requestECommerceCartInfo = "ec/shoppingCar/user/";
    public final static String requestECommerceDeleteCartInfo = "ec/shoppingCar/";
    /**
     * Used with a product id by getCollectStatusUrl and with nothing appended by
     * getUserActionRecord.
     */
    public final static String requestECommerceCollectStatus = "content/user_actions/user/status/";

    //    确认订单
    public final static String requestConfirmOrder = "ec/order";

    public final static String requestUserAddressInfo = "ec/address/user/";

    /**
     * Already ends with the token query key, so goodsCommentAdd appends only the token value.
     */
    public final static String requestAddECommerce = "content/comments/user?accessToken=";

    /**
     * Shared by getOrderListUrl and getOrderStatus; both append the user id and then differ only
     * in their query.
     */
    public final static String requestPayList = "ec/order/user/";

    public final static String requestPayStatus = "ec/pay/order/";

    //-----        注册      ---

    //验证码
    public final static String requestUserSecurityCode = "user/validcode/";

    public final static String requestUserExpandField = "user/register/field";
    //    补全信息
    public final static String requestUserCompleteInfo = "user/register/complete";

    //    绑定微博
    public final static String requestWeiboBundle = "user/bind";

    //    解除绑定微博
    public final static String requestWeiboUnBundle = "user/unbind";

    public final static String requesstEcProduct = "ec/product/";
    public final static String requestUserInfoEdit = "user/edit";
    public final static String requestUserModifyPassword = "user/password";
    public final static String requestAcitveStatus = "content/activities/user/status/";

    /**
     * Left-pads the configured app id with zeros to nine characters and prefixes appIdHead. For
     * example, an app id of 42 gives "111" + "0000000" + "42" = "111000000042". An id of nine or
     * more digits gets no padding, because the loop bound 9 - len is then zero or negative.
     */
    public static String getAppIdLong() {
        String headStr = "";
        String head = "" + AppConfiger.getAppConfiger().getAPP_ID();
        int len = head.length();
        for (int i = 0; i < 9 - len; i++) {
            headStr += "0";
        }

        return appIdHead + headStr + AppConfiger.getAppConfiger().getAPP_ID();
    }

    /**
     * Same scheme as getAppIdLong, but pads to ten characters and uses requestHead. For example,
     * "123" gives "48" + "0000000" + "123" = "480000000123". A null id throws a
     * NullPointerException at id.length().
     */
    public static String getIdLong(String id) {
        String headStr = "";

        int len = id.length();

        for (int i = 0; i < 10 - len; i++) {
            headStr += "0";
        }

        return requestHead + headStr + id;

    }

    /**
     * Builds the form body for the auth request. It holds 19 pairs: the app id and secret, device
     * details from AppConfiger, and the credentials and third-party token fields from UserBean.
     */
    public static HttpEntity getUserRequestEntity() {

        AppConfiger config = AppConfiger.getAppConfiger();
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        NameValuePair appId = new BasicNameValuePair("appId", RequestParams.getAppIdLong());

        NameValuePair appKey = new BasicNameValuePair("appKey", AppConfiger.getAppConfiger().getAppSecret());

        NameValuePair deviceId = new BasicNameValuePair("deviceId", config.getDeviceID());

        NameValuePair deviceType = new BasicNameValuePair("deviceType", config.getDeviceType());

        NameValuePair buildPlatform = new BasicNameValuePair("buildPlatform", config.getBuildPlatform());

        NameValuePair deviceModel = new BasicNameValuePair("deviceModel", config.getDeviceModel());

        NameValuePair phoneNumber = new BasicNameValuePair("phoneNumber", config.getPhoneNumber());

        NameValuePair systemVersion = new BasicNameValuePair("systemVersion", config.getSystemVersion());

        NameValuePair resolution = new BasicNameValuePair("resolution", config.getResolution());

        NameValuePair grantType = new BasicNameValuePair("grantType", UserBean.getInstance().getGrantType());

        NameValuePair userName = new BasicNameValuePair("username", UserBean.getInstance().getUserName());

        NameValuePair userPwd = new BasicNameValuePair("password", UserBean.getInstance().getUserPassword());

        NameValuePair appVersion = new BasicNameValuePair("appVersion", String.valueOf(AppConfiger.getAppConfiger().getAPP_VERSION()));

        NameValuePair token = new BasicNameValuePair("token", UserBean.getInstance().getTdToken());

        NameValuePair tokenTimeOut = new BasicNameValuePair("tokenTimeOut", UserBean.getInstance().getTdTokenTimeOut());

        NameValuePair userAliasName = new BasicNameValuePair("userAliasName", UserBean.getInstance().getUserAliasName());

        NameValuePair userAvatar = new BasicNameValuePair("userAvatar", UserBean.getInstance().getUserAvatar());

        NameValuePair profiles = new BasicNameValuePair("profiles", UserBean.getInstance().getProfiles());

        NameValuePair loginType = new BasicNameValuePair("loginType", UserBean.getInstance().getLoginType());

        // The order of these add calls is the order of the fields in the encoded body. appVersion
        // goes in after resolution even though it was created later.
        params.add(appId);
        params.add(appKey);
        params.add(deviceId);
        params.add(deviceType);
        params.add(buildPlatform);
        params.add(deviceModel);
        params.add(phoneNumber);
        params.add(systemVersion);
        params.add(resolution);
        params.add(appVersion);
        params.add(grantType);
        params.add(userName);
        params.add(userPwd);
        params.add(token);
        params.add(tokenTimeOut);
        params.add(userAliasName);
        params.add(userAvatar);
        params.add(profiles);
        params.add(loginType);


        HttpEntity entity = null;
        try {
            // If encoding fails, the stack trace is printed and null is returned, so a caller has
            // to handle a null entity. This method catches any Exception; the other entity
            // builders catch only UnsupportedEncodingException.
            entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Form body with the username, the verification code (sent as validCode) and the new password,
     * all read from UserBean.
     */
    public static HttpEntity getUserPasswordEntity() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        NameValuePair userName = new BasicNameValuePair("username", UserBean.getInstance().getUserName());

        NameValuePair key = new BasicNameValuePair("validCode", UserBean.getInstance().getCode());

        NameValuePair userPwd = new BasicNameValuePair("password", UserBean.getInstance().getUserPassword());


        params.add(userName);
        params.add(key);
        params.add(userPwd);


        HttpEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * The flags decide which optional fields go in. accessToken and shoppingCarId are always sent.
     * For example, isQuantity true and isNote false gives quantity, accessToken, shoppingCarId in
     * that order.
     */
    public static HttpEntity updateCartInfoEntity(String number, String _shoppingCarId, String _note, boolean isQuantity, boolean isNote) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        if (isQuantity)
            params.add(new BasicNameValuePair("quantity", number));
        if (isNote)
            params.add(new BasicNameValuePair("note", _note));
        NameValuePair shoppingCarId = new BasicNameValuePair("shoppingCarId", _shoppingCarId);

        // The token travels in the body here, because getUpdateCartUrl puts only the cart id in
        // the path.
        params.add(new BasicNameValuePair("accessToken", UserBean.getInstance().getMyToken()));
        params.add(shoppingCarId);
        HttpEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * 用户登陆
     */
    public static String getUserLoginUrl() {
        String url = requestHost + requestAuthTokenAction;
        return url;
    }

    /**
     * 获取可以扩展的项目
     */
    public static String getUserExpandField() {
        String url = requestHost + requestUserExpandField + "?accessToken=" + UserBean.getInstance().getMyToken();
        return url;
    }

    /**
     * 订单列表的地址
     */
    public static String getOrderListUrl(int startIndex, int count, int type) {
        // Asks for one page of the user's orders, newest first by createDt. startIndex and count
        // page the list, and type is passed through unchanged.
        String url = requestHost + requestPayList + UserBean.getInstance().getUserId() + "?accessToken=" + UserBean.getInstance().getMyToken() + "&appId=" + RequestParams.getAppIdLong() + "&startIndex=" + startIndex + "&count=" + count + "&type=" + type + "&sortBy=createDt&sortOrder=desc";
        return url;

    }

    /**
     * Both user-entered values are URL-encoded as UTF-8 before they go into the query. If either
     * encoding throws, for example on a null value, the exception is printed and that value stays
     * "". Because the two encodings run in order, a failure on the alias leaves the
     * already-encoded fields value in place.
     */
    public static String getUserCompleteInfo() {
        String search = "";
        String username = "";
        try {
            search = URLEncoder.encode(UserBean.getInstance().getExpandField(), "UTF-8");
            username = URLEncoder.encode(UserBean.getInstance().getUserAliasName(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The token is appended without encoding, unlike the two values above.
        String url = requestHost + requestUserCompleteInfo + "?accessToken=" + UserBean.getInstance().getMyToken() + "&userAliasName=" + username + "&fieldValues=" + search;

        return url;
    }


    public static String getUserSecurityCode() {
        // The username is put into the path as-is, so it must already be URL-safe.
        String url = requestHost + requestUserSecurityCode + UserBean.getInstance().getUserName() + "?accessToken=" + UserBean.getInstance().getMyToken();
        return url;

    }

    public static String getUserModifyPassword() {
        String url = requestHost + requestUserModifyPassword + "?accessToken=" + UserBean.getInstance().getMyToken();
        return url;
    }


    /**
     * Carries no token in the URL; updateCartInfoEntity puts accessToken in the body instead.
     */
    public static String getUpdateCartUrl(String cartId) {
        String url = requestHost + requestECommerceDeleteCartInfo + cartId;
        return url;
    }


    public static String getArticlesContent(int articlesId) {
        String url = requestHost + requestGetArticlesContent + articlesId + "?accessToken=" + UserBean.getInstance().getMyToken();
        return url;
    }

    /**
     * targetId, parentId and content are appended without URL encoding and no token is added, so
     * any escaping is up to the caller.
     */
    public static String getCommentAddParams(String targetId, String parentId, String content) {
        String params = requestHost + requestCommentAddAction + "?targetId=" + targetId + "&parentId=" + parentId + "&content=" + content;
        return params;
    }

    public static String goodsCommentAdd() {
        String params = requestHost + requestAddECommerce + UserBean.getInstance().getMyToken();
        return params;
    }


    public static String getPayStatusUrl(String orderId) {
        String params = requestHost + requestPayStatus + orderId + "?accessToken=" + UserBean.getInstance().getMyToken();
        return params;
    }

    /**
     * Short form with only a target and an action type. The overload below adds content and
     * provider, again without encoding.
     */
    public static String getActionAddParams(String activeId, String type) {
        String params = requestHost + requestAddAction + "?targetId=" + activeId + "&actionType=" + type;
        return params;
    }

    public static String getActionAddParams(String activeId, String type, String provider, String content) {
        String params = requestHost + requestAddAction + "?targetId=" + activeId + "&actionType=" + type + "&content=" + content + "&provider=" + provider;
        return params;
    }

    /**
     * Appends the target id to the path and pages the target's actions from startIndex. actType is
     * placed in actionTypes as given.
     */
    public static String getCommentParams(String activeId, int startIndex, String actType) {
        String params = requestHost + requestCommentAction + activeId + "?startIndex=" + startIndex + "&actionTypes=" + actType + "&accessToken=" + UserBean.getInstance().getMyToken();
        return params;
    }

    public static String getAddResourceParam(String targetId, String title) {
        // targetId and title go in unencoded, and the URL has no token.
        String params = requestHost + requestAddResourceAction + "?targetId=" + targetId + "&title=" + title;
        return params;
    }

    public static String getECcatParams(String catId, int count, int startIndex) {
        // Lists one category's products, count items from startIndex, sorted by the server-side
        // sortOrders field in descending order.
        String params = requestHost + requestECommerce + catId + "?accessToken=" + UserBean.getInstance().getMyToken() + "&count=" + count + "&startIndex=" + startIndex + "&sortBy=sortOrders&sortOrder=desc";
        return params;
    }

    public static String getEcProductParams(String productId) {
        String params = requestHost + requesstEcProduct + productId + "?accessToken=" + UserBean.getInstance().getMyToken();
        return params;
    }

    public static String getCartInfoUrl() {
        // Fetches the current user's cart for this app, newest entries first.
        String url = requestHost + requestECommerceCartInfo + UserBean.getInstance().getUserId() + "?appId=" + RequestParams.getAppIdLong() + "&accessToken=" + UserBean.getInstance().getMyToken() + "&sortBy=createDt&sortOrder=desc";
        return url;
    }

    public static String getOrderStatus(String orderId) {
        // Reuses the order-list endpoint, with a fixed first page of ten results and the given id
        // sent as orderSn.
        String url = requestHost + requestPayList + UserBean.getInstance().getUserId() + "?accessToken=" + UserBean.getInstance().getMyToken() + "&appId=" + RequestParams.getAppIdLong() + "&startIndex=" + 0 + "&count=" + 10 + "&orderSn=" + orderId;
        return url;
    }


    /**
     * A bare path with no query; identity and product details go in the body from
     * getCommitCartEntity.
     */
    public static String commitCartUrl() {
        String url = requestHost + requestECommercecommitCart;
        return url;
    }

    public static String commitDeleteCartInfo(String cartId) {
        // Same path as getUpdateCartUrl, but with the token and user id in the query, because no
        // body is built for this call.
        String url = requestHost + requestECommerceDeleteCartInfo + cartId + "?accessToken=" + UserBean.getInstance().getMyToken() + "&userId=" + UserBean.getInstance().getUserId();
        return url;
    }

    public static String commitCollectionUrl() {
        // A bare path; the token and action go in the body from getCollectionEntity.
        String url = requestHost + requestECommerceAction;
        return url;
    }

    public static String getCollectStatusUrl(String productId) {
        // Checks whether one product has an EC_FAVORITE action for the current token.
        String url = requestHost + requestECommerceCollectStatus + productId + "?accessToken=" + UserBean.getInstance().getMyToken() + "&actionTypes=EC_FAVORITE";
        return url;
    }

    public static String getUserActionRecord(String type) {
        // Appends no id after the trailing slash, so the URL reads ".../status/?accessToken=...".
        // The action types are taken from the argument.
        String url = requestHost + requestECommerceCollectStatus + "?accessToken=" + UserBean.getInstance().getMyToken() + "&actionTypes=" + type;
        return url;
    }

    public static String getConfirmUrl() {
        // A bare path; the order details go in the body from getConfirmEntity.
        String url = requestHost + requestConfirmOrder;
        return url;
    }

    public static String getUserAddressInfoUrl() {
        String url = requestHost + requestUserAddressInfo + UserBean.getInstance().getUserId() + "?accessToken=" + UserBean.getInstance().getMyToken();
        return url;
    }

    /**
     * Builds the order-confirmation body. Token, app id and user id come from the session, and the
     * remaining fields come from the arguments. The recipient name is sent under the key title.
     */
    public static HttpEntity getConfirmEntity(String _totalPrice, String _isReal, String _note, String _paymentType,
                                              String _name, String _phoneNumber, String _addressLine, List<String> _shoppingCarIdarr) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        NameValuePair accessToken = new BasicNameValuePair("accessToken", UserBean.getInstance().getMyToken());

        NameValuePair appId = new BasicNameValuePair("appId", RequestParams.getAppIdLong());

        NameValuePair userId = new BasicNameValuePair("userId", UserBean.getInstance().getUserId());

        NameValuePair note = new BasicNameValuePair("note", _note);

        NameValuePair isReal = new BasicNameValuePair("isReal", _isReal);

        NameValuePair title = new BasicNameValuePair("title", _name);

        NameValuePair paymentType = new BasicNameValuePair("paymentType", _paymentType);

        NameValuePair phoneNumber = new BasicNameValuePair("phoneNumber", _phoneNumber);

        NameValuePair addressLine = new BasicNameValuePair("addressLine", _addressLine);

        // Joins the cart ids with commas and no trailing separator. For example, ["7", "9", "12"]
        // gives "7,9,12". An empty list gives "", and a null list throws a NullPointerException at
        // size().
        String id = "";

        for (int i = 0; i < _shoppingCarIdarr.size(); i++) {
            if (i == 0)
                id += _shoppingCarIdarr.get(i);
            else
                id += "," + _shoppingCarIdarr.get(i);
        }

        NameValuePair shoppingCarId = new BasicNameValuePair("shoppingCarId", id);

        params.add(accessToken);
        params.add(appId);
        params.add(userId);
        params.add(note);
        params.add(isReal);
        params.add(title);
        params.add(paymentType);
        params.add(phoneNumber);
        params.add(addressLine);
        params.add(shoppingCarId);

        HttpEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Marks a product as a favourite: the same action type that getCollectStatusUrl queries, with
     * the token in the body.
     */
    public static HttpEntity getCollectionEntity(String productId) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        NameValuePair accessToken = new BasicNameValuePair("accessToken", UserBean.getInstance().getMyToken());

        NameValuePair targetId = new BasicNameValuePair("targetId", productId);
        NameValuePair actionType = new BasicNameValuePair("actionType", "EC_FAVORITE");

        params.add(accessToken);
        params.add(targetId);
        params.add(actionType);

        HttpEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }


    /**
     * Body for adding a product to the cart. Every value is passed through as a string exactly as
     * the caller gives it.
     */
    public static HttpEntity getCommitCartEntity(String _productId, String _isReal, String _quantity, String _note) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        NameValuePair accessToken = new BasicNameValuePair("accessToken", UserBean.getInstance().getMyToken());

        NameValuePair appId = new BasicNameValuePair("appId", RequestParams.getAppIdLong());

        NameValuePair userId = new BasicNameValuePair("userId", UserBean.getInstance().getUserId());

        NameValuePair productId = new BasicNameValuePair("productId", _productId);

        NameValuePair quantity = new BasicNameValuePair("quantity", _quantity);

        NameValuePair note = new BasicNameValuePair("note", _note);

        NameValuePair isReal = new BasicNameValuePair("isReal", _isReal);

        params.add(accessToken);
        params.add(appId);
        params.add(userId);
        params.add(productId);
        params.add(quantity);
        params.add(note);
        params.add(isReal);

        HttpEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;

    }

    public static String getRequestAcitveStatus(String targetId) {
        // The target id is appended directly after the trailing slash of the status path.
        String url = requestHost + requestAcitveStatus + targetId + "?accessToken=" + UserBean.getInstance().getMyToken();
        return url;
    }

    public static String getUserInfoEditParams() {
        String params = requestHost + requestUserInfoEdit + "?accessToken=" + UserBean.getInstance().getMyToken();
        return params;
    }

    /**
     * The bind and unbind URLs carry the token in the query; their bodies come from
     * getWeiboBundleEntity and getWeiboUnbundleEntity.
     */
    public static String getWeiboBundleParams() {
        String params = requestHost + requestWeiboBundle + "?accessToken=" + UserBean.getInstance().getMyToken();
        return params;
    }

    public static String getWeiboUnbundleParams() {
        String params = requestHost + requestWeiboUnBundle + "?accessToken=" + UserBean.getInstance().getMyToken();
        return params;
    }

    /**
     * The body holds only the provider, so the session token reaches the server through
     * getWeiboUnbundleParams' query.
     */
    public static HttpEntity getWeiboUnbundleEntity(String provider) {
        HttpEntity entity = null;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        NameValuePair providerPair = new BasicNameValuePair("provider", provider);

        params.add(providerPair);

        try {
            entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return entity;

    }

    /**
     * Copies the third-party account details from the CommitWeiboObject into form fields. It adds
     * the session token too, so the token is sent both here and in getWeiboBundleParams' query.
     */
    public static HttpEntity getWeiboBundleEntity(UserDataEditPanelWeiboItem.CommitWeiboObject cwo) {
        HttpEntity entity = null;

        List<NameValuePair> params = new ArrayList<NameValuePair>();

        NameValuePair accessToken = new BasicNameValuePair("accessToken", UserBean.getInstance().getMyToken());
        NameValuePair token = new BasicNameValuePair("token", cwo.getToken());
        NameValuePair tokenTimeOut = new BasicNameValuePair("tokenTimeOut", cwo.getTokenTimeOut());
        NameValuePair provider = new BasicNameValuePair("provider", cwo.getProvider());
        NameValuePair loginName = new BasicNameValuePair("loginName", cwo.getLoginName());
        NameValuePair avatar = new BasicNameValuePair("avatar", cwo.getAvatar());
        NameValuePair userAlias = new BasicNameValuePair("userAlias", cwo.getUserAlias());
        NameValuePair profiles = new BasicNameValuePair("profiles", cwo.getProfiles());

        params.add(accessToken);
        params.add(token);
        params.add(tokenTimeOut);
        params.add(provider);
        params.add(loginName);
        params.add(avatar);
        params.add(userAlias);
        params.add(profiles);

        // As in the other builders, an encoding failure is printed and the method returns null.
        try {
            entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return entity;

    }
}
