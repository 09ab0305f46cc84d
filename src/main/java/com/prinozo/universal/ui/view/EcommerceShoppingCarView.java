/*
 * Shows the shopping cart and keeps its item count, money total and points total in step with what
 * the user picks, edits and deletes. The constructor either adds one product to the cart and then
 * reloads it, or loads the cart directly. Each load replaces datas, and a non-empty load also
 * builds the list adapter in initData. The adapter gets this view as its
 * EcommerceGoodsChangeListener, so quantity, note, check and delete events return here.
 * allPickCount rebuilds the three totals from scratch, and theResult adjusts them one line at a
 * time. The progress bar is shown before each request and hidden by the result callbacks.
 */
package com.prinozo.universal.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.bean.EcommerceDataBean;
import com.prinozo.universal.bean.EcommerceGoodsResponseBean;
import com.prinozo.universal.bean.PageBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.ui.login.LoginCallBack;
import com.prinozo.universal.ui.login.UserBean;
import com.prinozo.universal.ui.login.UserManager;
import com.prinozo.universal.ui.news.http.RequestParams;
import com.prinozo.universal.ui.news.http.RequestResult;
import com.prinozo.universal.ui.news.http.Requestor;
import com.prinozo.universal.ui.view.adapter.EcommerceCartAdapter;
import com.prinozo.universal.ui.view.listener.EcommerceGoodsChangeListener;
import com.prinozo.universal.util.NetStateJudge;
import com.prinozo.universal1512.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Each line's payment type splits the sums: lines whose type is "9" add to the points total and
 * are shown without the "￥" sign, and all other lines add to the money total. The item count
 * covers both kinds.
 */
public class EcommerceShoppingCarView extends RootView implements EcommerceGoodsChangeListener {

    private TextView editBtn;
    private ProgressBar loading_cart;
    private TextView allPickBtn;
    private TextView goods_order_number;
    private TextView points;
    private TextView paymoney;
    private ListView cartListView;
    /**
     * These three running totals cover only checked lines. allPickCount resets and rebuilds them,
     * theResult moves them by deltas, and onCommitOrder copies them into the order page. They are
     * floats rebuilt through BigDecimal, so labels show float text such as "20.0".
     */
    private int totalNumber = 0;
    private float totalPrice = 0;
    private float totalPoints = 0;
    /**
     * Holds the cart lines. It is reassigned only by a successful cart load, which calls initData
     * whenever the new list is non-empty. So whenever this list has items, cartAdapter has already
     * been built from this same list.
     */
    private List<EcommerceGoodsResponseBean> datas = new ArrayList<EcommerceGoodsResponseBean>();
    private EcommerceCartAdapter cartAdapter;
    /**
     * Toggled only by the edit button. While it is true, the all-pick button does nothing.
     */
    private boolean isEdit = false;
    /**
     * Set by allPickCount and isAllPick. It decides whether the next tap on the all-pick button
     * checks every line or clears them all.
     */
    private boolean isAllpick = false;
    private ImageView none_car;
    /**
     * The view's parameter, cast from the ViewBean. It supplies the product id for the buy path.
     * onCommitOrder does nothing at all while it is null.
     */
    private EcommerceDataBean data;

    /**
     * Nothing is requested when NetStateJudge reports no network. With buyorin equal to "buy", the
     * product in data is first posted to the cart and the cart is loaded once that succeeds. Any
     * other value loads the cart at once.
     */
    public EcommerceShoppingCarView(Context context, ViewBean viewBean, boolean isRefresh) {
        super(context, viewBean, isRefresh);

        // getParam must return an EcommerceDataBean or null here; any other type throws
        // ClassCastException.
        data = (EcommerceDataBean) viewBean.getParam();
        // Must run before either request, because every result callback touches loading_cart and
        // the other views found here.
        initMyView();
        if (NetStateJudge.getInstance.NetState(getContext())) {
            if (TextUtils.equals(viewBean.getBuyorin(), "buy")) {
                // 去购买商品
                commitOrdertoServer();
            } else {
                loading_cart.setVisibility(View.VISIBLE);
                getCartInfo();
            }
        }
    }

    /**
     * Kept empty. The layout is set up by initMyView, which the constructor calls after it has
     * read the parameter.
     */
    @Override
    public void initView() {
    }

    private void initMyView() {
        // The layout must be set before the findViewById calls below, or they find nothing.
        setDisplayView(R.layout.ecommerce_shoppingcart_view);
        editBtn = (TextView) findViewById(R.id.edit_btn);
        loading_cart = (ProgressBar) findViewById(R.id.loading_cart);
        allPickBtn = (TextView) findViewById(R.id.all_pick_btn);
        goods_order_number = (TextView) findViewById(R.id.goods_order_number);
        points = (TextView) findViewById(R.id.points);
        paymoney = (TextView) findViewById(R.id.paymoney);
        cartListView = (ListView) findViewById(R.id.shoppinglistview);
        none_car = (ImageView) findViewById(R.id.none_car);
        // The view fills its parent's width and wraps its content's height inside a FrameLayout.
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 初始化数据
     */
    private void initData(final List<EcommerceGoodsResponseBean> _datas) {
        // Runs after each non-empty cart load, so a reload builds a new adapter and sets the two
        // button listeners again. _datas is the same list object as datas at that moment.
        cartAdapter = new EcommerceCartAdapter(getContext(), _datas, this);
        cartListView.setAdapter(cartAdapter);

        // The edit button flips every product's edit status, redraws the list, toggles isEdit and
        // restyles both buttons. An empty list leaves everything unchanged.
        editBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // _datas cannot be null here, because initData is called only with a
                        // non-empty list. The inner null checks therefore always pass.
                        if (!(_datas.size() == 0)) {
                            if (isEdit) {
                                if (_datas != null && _datas.size() != 0) {
                                    for (EcommerceGoodsResponseBean data : _datas) {
                                        data.getProduct().setEdit_status(false);
                                    }

                                    cartAdapter.notifyDataSetChanged();
                                }
                                isEdit = false;
                                editBtn.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.edit_nor));
                                editBtn.setText("编辑");
                                editBtn.setTextColor(getResources().getColor(R.color.edit_nor_color));
                                // Leaving edit mode gives the all-pick button back the look that
                                // matches isAllpick. Entering edit mode (the else branch) always
                                // shows it in the unselected "全选" look.
                                if (isAllpick) {
                                    allPickBtn.setText("反选");
                                    allPickBtn.setTextColor(Color.WHITE);
                                } else {
                                    allPickBtn.setTextColor(getResources().getColor(R.color.edit_nor_color));
                                }
                                allPickBtn.setBackgroundDrawable(isAllpick ? getContext().getResources().getDrawable(
                                        R.drawable.all_pick_hl) : getContext().getResources().getDrawable(R.drawable.all_pic_nor));
                            } else {
                                if (_datas != null && _datas.size() != 0) {
                                    for (EcommerceGoodsResponseBean data : _datas) {
                                        data.getProduct().setEdit_status(true);
                                    }

                                    cartAdapter.notifyDataSetChanged();
                                }
                                isEdit = true;
                                editBtn.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.edit_hl));
                                editBtn.setText("完成");
                                editBtn.setTextColor(Color.WHITE);
                                allPickBtn.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.all_pic_nor));
                                allPickBtn.setText("全选");
                                allPickBtn.setTextColor(getResources().getColor(R.color.edit_nor_color));
                            }
                        }
                    }

                });
            }
        });

        // Outside edit mode and with lines present, this flips the selection. A tap while every
        // line is picked clears all lines, and any other tap checks every line. allPickCount does
        // the work and recomputes the totals.
        allPickBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        boolean _boolean = !isEdit;
                        if (_boolean & !(_datas.size() == 0)) {

                            if (isAllpick) {
                                allPickCount(false);
                            } else {
                                allPickCount(true);
                            }
                        }
                    }

                });
            }
        });

    }

    /**
     * 提交去购买的物品
     */
    private void commitOrdertoServer() {
        // The progress bar is shown before the product id is checked. A null data or an empty
        // product id sends no request, and nothing on this path hides the bar again.
        loading_cart.setVisibility(View.VISIBLE);
        if (data != null && data.getProductId() != null && !data.getProductId().equals("")) {
            String url = RequestParams.commitCartUrl();
            // isReal is sent as "1" or "0". The other two arguments are fixed values, "1" and an
            // empty string.
            String isSvip = data.getIsReal() ? "1" : "0";
            Requestor requestor = new Requestor(url, RequestParams.getCommitCartEntity(data.getProductId(), isSvip, "1", ""),
                    Requestor.Type.POST, false, getContext());
            requestor.setResultCallback(commitGoodsResultCallback);
            requestor.request();
        }
    }

    /**
     * 获取购物车信息
     */
    private void getCartInfo() {

        // A GET with no body. The caller must show the progress bar first; the constructor does
        // so, and on the buy path it is still visible from commitOrdertoServer.
        String url = RequestParams.getCartInfoUrl();
        Requestor requestor = new Requestor(url, null, Requestor.Type.GET, false, getContext());
        requestor.setResultCallback(getCartInfoRequestResult);
        requestor.request();
    }

    /**
     * 提交购物车删除信息
     * 
     * @param cartId
     */
    public void commitDeleteCartInfo(String cartId) {
        // Called after deleteGoodsInfo has already removed the line locally. Its callback only
        // logs an rc2000 response, so the local list stays as it is whatever the server answers.
        String url = RequestParams.commitDeleteCartInfo(cartId);

        Requestor requestor = new Requestor(url, null, Requestor.Type.DELETE, false, getContext());
        requestor.setResultCallback(deleteCartInfoResultCallback);
        requestor.request();

    }

    // 立即购买回调
    private Requestor.ResultCallback commitGoodsResultCallback = new Requestor.ResultCallback() {

        @Override
        public void rc5555() {
            loading_cart.setVisibility(View.GONE);
        }

        @Override
        public void rc2001(RequestResult result) {
            loading_cart.setVisibility(View.GONE);
        }

        // On rc2000 the progress bar stays visible and the cart is reloaded, so the newly added
        // product appears. getCartInfoRequestResult hides the bar when that load ends.
        @Override
        public void rc2000(RequestResult result) {
            Log.e("commitGoodsResultCallback", result.getResponse());
            getCartInfo();
        }

        @Override
        public void rc1009() {
            loading_cart.setVisibility(View.GONE);
        }

        @Override
        public void rc1008() {
            loading_cart.setVisibility(View.GONE);
        }

        @Override
        public void rc1007() {
            loading_cart.setVisibility(View.GONE);
        }

        @Override
        public void rc1006() {
            loading_cart.setVisibility(View.GONE);
        }

        @Override
        public void rc1005() {
            loading_cart.setVisibility(View.GONE);
        }

        @Override
        public void rc1004() {
            Log.e("getCartInfoRequestResult", "rc1005");
            loading_cart.setVisibility(View.GONE);
        }

        @Override
        public void rc1003(Requestor requestor) {
            Log.e("getCartInfoRequestResult", "rc1005");
            loading_cart.setVisibility(View.GONE);
        }

        @Override
        public void rc1002() {
            Log.e("getCartInfoRequestResult", "rc1005");
            loading_cart.setVisibility(View.GONE);
        }

        @Override
        public void rc1001() {
            Log.e("getCartInfoRequestResult", "rc1005");
            loading_cart.setVisibility(View.GONE);
        }

        @Override
        public void rc1000() {
            Log.e("getCartInfoRequestResult", "rc1005");
            loading_cart.setVisibility(View.GONE);
        }

        // rc1012, rc1015 and rc1016 do nothing here. If one of them arrives, the progress bar
        // stays visible.
        @Override
        public void rc1012(RequestResult result) {

        }

        @Override
        public void rc1015() {

        }

        @Override
        public void rc1016() {

        }
    };

    // 获取购物车信息回调
    private Requestor.ResultCallback getCartInfoRequestResult = new Requestor.ResultCallback() {

        @Override
        public void rc5555() {
            Log.e("getCartInfoRequestResult", "rc5555");
            loading_cart.setVisibility(View.GONE);
        }

        @Override
        public void rc2001(RequestResult result) {
            Log.e("getCartInfoRequestResult", "rc2001");
            loading_cart.setVisibility(View.GONE);
        }

        // The only path that fills the cart. Every other code just hides the progress bar, except
        // rc1012, rc1015 and rc1016, which do nothing.
        @Override
        public void rc2000(RequestResult result) {
            Log.e("getCartInfoRequestResult", "rc2000");
            loading_cart.setVisibility(View.GONE);
            // This local data shadows the field of the same name. It holds the raw JSON response
            // text.
            String data = result.getResponse();
            // The parsed list replaces datas outright, so a reload drops the lines from any
            // earlier load.
            datas = JSON.parseArray(data, EcommerceGoodsResponseBean.class);
            if (datas != null && datas.size() > 0) {
                initData(datas);
            } else {
                // An empty or unparsed cart shows the empty-cart image instead of building the
                // adapter. Nothing in this class hides that image again.
                none_car.setVisibility(View.VISIBLE);
            }
            // Starts with every line checked and the totals summed. On an empty list allPickCount
            // takes its clearing branch instead: it shows zeros and skips the adapter, which may
            // not exist yet.
            allPickCount(true);
        }

        @Override
        public void rc1009() {
            Log.e("getCartInfoRequestResult", "rc1009");
            loading_cart.setVisibility(View.GONE);
        }

        @Override
        public void rc1008() {
            Log.e("getCartInfoRequestResult", "rc1008");
            loading_cart.setVisibility(View.GONE);
        }

        @Override
        public void rc1007() {
            Log.e("getCartInfoRequestResult", "rc1007");
            loading_cart.setVisibility(View.GONE);
        }

        @Override
        public void rc1006() {
            Log.e("getCartInfoRequestResult", "rc1006");
            loading_cart.setVisibility(View.GONE);
        }

        @Override
        public void rc1005() {
            loading_cart.setVisibility(View.GONE);
            Log.e("getCartInfoRequestResult", "rc1005");
        }

        @Override
        public void rc1004() {
            Log.e("getCartInfoRequestResult", "rc1004");
            loading_cart.setVisibility(View.GONE);
        }

        @Override
        public void rc1003(Requestor requestor) {
            Log.e("getCartInfoRequestResult", "rc1003");
            loading_cart.setVisibility(View.GONE);
        }

        @Override
        public void rc1002() {
            Log.e("getCartInfoRequestResult", "rc1002");
            loading_cart.setVisibility(View.GONE);
        }

        @Override
        public void rc1001() {
            loading_cart.setVisibility(View.GONE);
        }

        @Override
        public void rc1000() {
            loading_cart.setVisibility(View.GONE);
        }

        @Override
        public void rc1012(RequestResult result) {

        }

        @Override
        public void rc1015() {

        }

        @Override
        public void rc1016() {

        }
    };

    // 删除购物车信息回调
    private Requestor.ResultCallback deleteCartInfoResultCallback = new Requestor.ResultCallback() {

        @Override
        public void rc5555() {

        }

        @Override
        public void rc2001(RequestResult result) {

        }

        // rc2000 is only logged. Every other code is ignored, with no message and no change to the
        // list.
        @Override
        public void rc2000(RequestResult result) {
            Log.e("deleteCartInfoResultCallback", result.getResponse());
        }

        @Override
        public void rc1009() {

        }

        @Override
        public void rc1008() {

        }

        @Override
        public void rc1007() {

        }

        @Override
        public void rc1006() {

        }

        @Override
        public void rc1005() {

        }

        @Override
        public void rc1004() {

        }

        @Override
        public void rc1003(Requestor requestor) {

        }

        @Override
        public void rc1002() {

        }

        @Override
        public void rc1001() {

        }

        @Override
        public void rc1000() {

        }

        @Override
        public void rc1012(RequestResult result) {

        }

        @Override
        public void rc1015() {

        }

        @Override
        public void rc1016() {

        }
    };

    /**
     * 修改和显示更新物品的数量
     * 
     * @param isRemarks
     * @param isDialog
     *            是否显示dialog
     * @param position
     * @param ischeck
     * @param type
     */
    @Override
    public void editNumber(boolean isRemarks, boolean isDialog, final int position, final boolean ischeck, final String type) {

        // Positions past the end are ignored. Three cases follow: with isDialog false, theResult
        // is applied at once; with isDialog true and isRemarks false, a quantity dialog opens;
        // with both true, a note dialog opens.
        if (position < datas.size()) {
            final EcommerceGoodsResponseBean ecommerceGoodsResponseBean = datas.get(position);
            if (isDialog) {

                // Quantity dialog. It shows the current quantity and a live line total, and it
                // sends the new quantity only when the user confirms.
                if (!isRemarks) {
                    LayoutInflater factory = LayoutInflater.from(getContext());
                    final LinearLayout toastlayout = (LinearLayout) factory.inflate(R.layout.editgoodsnumber, null);

                    final TextView total_price = (TextView) toastlayout.findViewById(R.id.total_price);
                    final ImageView minus = (ImageView) toastlayout.findViewById(R.id.minus);
                    ImageView multi = (ImageView) toastlayout.findViewById(R.id.multi);
                    Button positiveButton = (Button) toastlayout.findViewById(R.id.positiveButton);
                    Button negativeButton = (Button) toastlayout.findViewById(R.id.negativeButton);
                    final EditText numedit = (EditText) toastlayout.findViewById(R.id.numedit);

                    // The quantity is shown as text and also parsed as a double. Text that is not
                    // a number throws NumberFormatException before the dialog opens.
                    numedit.setText(ecommerceGoodsResponseBean.getQuantity());
                    // 转化为变量
                    BigDecimal temp_number_bigD = new BigDecimal(Double.parseDouble(ecommerceGoodsResponseBean.getQuantity()));
                    BigDecimal temp_price_bigD = new BigDecimal(Double.parseDouble(ecommerceGoodsResponseBean.getProduct().getPrice()));

                    // Example: quantity "3" and price "12.5" give 37.5. A type "9" line shows
                    // "37.5", and any other line shows "￥37.5".
                    float temp_total = temp_number_bigD.multiply(temp_price_bigD).floatValue();
                    if ("9".equals(ecommerceGoodsResponseBean.getProduct().getPaymentType())) {
                        total_price.setText("" + temp_total);
                    } else {
                        total_price.setText("￥" + temp_total);
                    }

                    minus.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (numedit.getText().toString() != null && !numedit.getText().toString().equals("")) {
                                int number = Integer.parseInt(numedit.getText().toString());
                                // The minus button stops at 1: from "1" the text stays "1", and
                                // from "4" it becomes "3". Integer.parseInt throws on text such as
                                // "1.5".
                                if (number > 1) {
                                    number--;

                                }
                                // setText fires the TextWatcher below, even when the value is
                                // unchanged. That refreshes the line total and the minus button's
                                // look.
                                numedit.setText(number + "");
                            }
                        }
                    });

                    multi.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (numedit.getText().toString() != null && !numedit.getText().toString().equals("")) {
                                int number = Integer.parseInt(numedit.getText().toString());
                                // The plus button only counts up from 1 or more, so a value below
                                // 1 is written back unchanged.
                                if (number >= 1) {
                                    number++;

                                }
                                numedit.setText(number + "");
                            }
                        }
                    });

                    numedit.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Any non-empty text other than "0" refreshes the line total, and
                            // exactly "1" gives the minus button its minus_hl look. Empty text
                            // leaves the last total on screen.
                            if (s.toString() != null && !s.toString().equals("") && !"0".equals(s.toString())) {
                                String content = s.toString();

                                BigDecimal number_bigD = new BigDecimal(Double.parseDouble(content));
                                BigDecimal price_bigD = new BigDecimal(Double.parseDouble(ecommerceGoodsResponseBean.getProduct().getPrice()));

                                float total = number_bigD.multiply(price_bigD).floatValue();
                                if ("9".equals(ecommerceGoodsResponseBean.getProduct().getPaymentType())) {
                                    total_price.setText("" + total);
                                } else {
                                    total_price.setText("￥" + total);
                                }

                                if (content.equals("1")) {
                                    minus.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.minus_hl));
                                } else {
                                    minus.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.minus_selector));

                                }
                            } else {
                                if ("0".equals(s.toString())) {
                                    // Resetting "0" to "1" runs this watcher again, now on its
                                    // first branch, so the total and the minus button follow the
                                    // reset value.
                                    numedit.setText("1");
                                    Toast.makeText(getContext(), "无效的商品数！", Toast.LENGTH_SHORT).show();
                                }

                            }
                        }
                    });

                    // One dialog per tap. Both buttons close it, and the confirm button closes it
                    // before any request is sent.
                    final EcommerceCustomDialog dialog = new EcommerceCustomDialog.Builder(getContext()).create();
                    dialog.setContentView(toastlayout);

                    positiveButton.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // The update is sent only when the field is non-empty. The dialog
                            // closes either way, and the progress bar shows only with a request.
                            if (numedit.getText().toString() != null && !numedit.getText().toString().equals("")) {
                                startUpdateNumBer();
                                {

                                    // A PUT to the cart line's URL. It carries the typed quantity,
                                    // the line's current note and the fixed flags true and false.
                                    String url = RequestParams.getUpdateCartUrl(ecommerceGoodsResponseBean.getShoppingCarId());
                                    Requestor requestor = new Requestor(url, RequestParams.updateCartInfoEntity(numedit.getText().toString(),
                                            ecommerceGoodsResponseBean.getShoppingCarId(), ecommerceGoodsResponseBean.getNote(), true, false),
                                            Requestor.Type.PUT, false, getContext());
                                    // Only rc2000 reaches canOnResume, so the local quantity and
                                    // totals change only when the server accepts the update.
                                    // Only rc1012, rc1015 and rc1016 leave the progress bar
                                    // showing.
                                    UpdateCartResultCallback updateCartResultCallback = new EcommerceShoppingCarView.UpdateCartResultCallback() {

                                        @Override
                                        public void canOnResume(String status) {
                                            sucessUpdateNumBer();
                                            // Passing isEdit true makes theResult store the new
                                            // quantity in the bean. theResult reads the old
                                            // quantity for its delta before it overwrites it, so
                                            // the order inside theResult matters.
                                            theResult("", numedit.getText().toString(), position, ischeck, type, true);
                                            cartAdapter.notifyDataSetChanged();
                                        }

                                        @Override
                                        public void rc1015() {

                                        }

                                        @Override
                                        public void rc1016() {

                                        }

                                        @Override
                                        public void rc1012(RequestResult result) {

                                        }
                                    };
                                    requestor.setResultCallback(updateCartResultCallback);
                                    requestor.request();
                                }

                            }
                        }

                    });
                    // Cancel only closes the dialog. No request is sent, and quantity and totals
                    // stay as they were.
                    negativeButton.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                } else {
                    // 修改备注
                    LayoutInflater factory = LayoutInflater.from(getContext());
                    // Note dialog. Unlike the quantity dialog, confirming always sends a request,
                    // even with an empty note.
                    final LinearLayout toastlayout = (LinearLayout) factory.inflate(R.layout.ecommerce_edit_dialog, null);

                    Button positiveButton = (Button) toastlayout.findViewById(R.id.remarks_positiveButton);
                    Button negativeButton = (Button) toastlayout.findViewById(R.id.remarks_negativeButton);
                    final EditText remarks_edit = (EditText) toastlayout.findViewById(R.id.remarks_edit);
                    remarks_edit.setText(ecommerceGoodsResponseBean.getNote());

                    final EcommerceCustomDialog dialog = new EcommerceCustomDialog.Builder(getContext()).create();
                    dialog.setContentView(toastlayout);

                    positiveButton.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            startUpdateNumBer();
                            {

                                String url = RequestParams.getUpdateCartUrl(ecommerceGoodsResponseBean.getShoppingCarId());
                                // Sends the unchanged quantity with the edited note and the fixed
                                // flags true and true.
                                Requestor requestor = new Requestor(url, RequestParams.updateCartInfoEntity(ecommerceGoodsResponseBean.getQuantity(),
                                        ecommerceGoodsResponseBean.getShoppingCarId(), remarks_edit.getText().toString(), true, true),
                                        Requestor.Type.PUT, false, getContext());
                                UpdateCartResultCallback updateCartResultCallback = new EcommerceShoppingCarView.UpdateCartResultCallback() {

                                    @Override
                                    public void canOnResume(String status) {
                                        sucessUpdateNumBer();
                                        // The note is stored locally only after rc2000. Totals are
                                        // not touched, because the quantity is unchanged.
                                        ecommerceGoodsResponseBean.setNote(remarks_edit.getText().toString());
                                        cartAdapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void rc1015() {

                                    }

                                    @Override
                                    public void rc1016() {

                                    }

                                    @Override
                                    public void rc1012(RequestResult result) {

                                    }

                                };
                                requestor.setResultCallback(updateCartResultCallback);
                                requestor.request();
                            }

                        }
                    });
                    negativeButton.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            } else {
                // 不显示dialog
                theResult("", "", position, ischeck, type, false);

                cartAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * 判断是否讯种所有的商品
     * 
     * @param position
     */
    @Override
    public void isAllPick(final int position) {
        ((Activity) getContext()).runOnUiThread(new Runnable() {
            // Sets only the all-pick state and its button look, from whether every line is
            // checked. The totals and the position argument are not used. An empty list leaves the
            // button as it is.
            @Override
            public void run() {
                if (datas != null && datas.size() != 0) {
                    if (datas != null && datas.size() != 0) {
                        boolean tempAllpick = true;
                        EcommerceGoodsResponseBean ecommerceGoodsResponseBean = null;
                        for (EcommerceGoodsResponseBean responseBean : datas) {
                            ecommerceGoodsResponseBean = responseBean;
                            // Stops at the first unchecked line, since one is enough to clear the
                            // all-picked state.
                            if (!ecommerceGoodsResponseBean.getProduct().isCheck()) {
                                tempAllpick = false;
                                break;
                            }
                        }
                        if (!tempAllpick) {
                            isAllpick = false;
                            allPickBtn.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.all_pic_nor));
                            allPickBtn.setText("全选");
                            allPickBtn.setTextColor(getResources().getColor(R.color.edit_nor_color));
                        } else {
                            isAllpick = true;
                            allPickBtn.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.all_pick_hl));
                            allPickBtn.setText("反选");
                            allPickBtn.setTextColor(Color.WHITE);

                        }
                    }
                }

            }
        });

    }

    /**
     * 统计总共几件商品，需要多少立即购买和多少积分
     * 
     * @param allpick
     */
    private void allPickCount(boolean allpick) {
        // Always restarts the three totals from zero. With allpick true and a non-empty list,
        // every line is checked and summed. Otherwise every line is unchecked and the labels read
        // "0".
        totalNumber = 0;
        totalPrice = 0;
        totalPoints = 0;

        if (allpick && datas != null && datas.size() != 0) {
            for (EcommerceGoodsResponseBean responseBean : datas) {
                responseBean.getProduct().setCheck(true);
                // Example: line A has quantity "2", price "10" and another type; line B has
                // quantity "1", price "50" and type "9". The result is count 3, money 20.0 and
                // points 50.0.
                totalNumber += Integer.parseInt(responseBean.getQuantity());
                if (!"9".equals(responseBean.getProduct().getPaymentType())) {

                    // Each step turns the running float total back into a double and then a
                    // BigDecimal, adds quantity times price and stores a float again. Float
                    // rounding therefore builds up across lines.
                    BigDecimal totalPrice_bigD = new BigDecimal(Double.parseDouble("" + totalPrice));
                    BigDecimal number_bigD = new BigDecimal(Double.parseDouble(responseBean.getQuantity()));
                    BigDecimal price_bigD = new BigDecimal(Double.parseDouble(responseBean.getProduct().getPrice()));

                    totalPrice = totalPrice_bigD.add(number_bigD.multiply(price_bigD)).floatValue();
                } else {
                    BigDecimal totalPoints_bigD = new BigDecimal(Double.parseDouble("" + totalPoints));
                    BigDecimal number_bigD = new BigDecimal(Double.parseDouble(responseBean.getQuantity()));
                    BigDecimal price_bigD = new BigDecimal(Double.parseDouble(responseBean.getProduct().getPrice()));

                    totalPoints = totalPoints_bigD.add(number_bigD.multiply(price_bigD)).floatValue();
                }

            }
            // A non-empty datas means initData has run, so cartAdapter is not null here.
            isAllpick = true;
            allPickBtn.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.all_pick_hl));
            allPickBtn.setText("反选");
            allPickBtn.setTextColor(Color.WHITE);
            goods_order_number.setText(totalNumber + "");
            paymoney.setText(totalPrice + "");
            points.setText(totalPoints + "");
            cartAdapter.notifyDataSetChanged();
        } else {
            // The list check keeps the adapter call from running before any adapter exists, as on
            // the first empty cart load.
            if (datas != null && datas.size() != 0) {
                for (EcommerceGoodsResponseBean responseBean : datas) {
                    responseBean.getProduct().setCheck(false);
                }
                cartAdapter.notifyDataSetChanged();
            }
            isAllpick = false;
            allPickBtn.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.all_pic_nor));
            allPickBtn.setText("全选");
            allPickBtn.setTextColor(getResources().getColor(R.color.edit_nor_color));
            goods_order_number.setText("0");
            paymoney.setText("0");
            points.setText("0");

        }

    }

    /**
     * 删除某个购物车里的商品，重新计算剩余的商品数量，和要付的金额和积分数
     * 
     * @param ischeck
     * @param position
     * @param price
     * @param cartId
     */
    @Override
    public void deleteGoodsInfo(boolean ischeck, int position, String price, String cartId) {
        // Removes the line at position from datas, redraws the list and then asks the server to
        // delete cartId. When the last line goes, both buttons return to their idle look and the
        // empty-cart image shows.
        if (!(datas.size() == 0)) {
            if (position < datas.size()) {
                // remove(int) removes by index. The bounds check above keeps a stale position from
                // throwing.
                datas.remove(position);
                cartAdapter.notifyDataSetChanged();
                commitDeleteCartInfo(cartId);
                if (datas.size() == 0) {
                    allPickBtn.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.all_pic_nor));
                    allPickBtn.setText("全选");
                    allPickBtn.setTextColor(getResources().getColor(R.color.edit_nor_color));

                    editBtn.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.edit_nor));
                    editBtn.setText("编辑");
                    none_car.setVisibility(View.VISIBLE);
                    editBtn.setTextColor(getResources().getColor(R.color.edit_nor_color));
                }
            }
        }

    }

    @Override
    public void onCommitOrder() {

        // Builds the order-filling page: only the title and the pay-order bar are visible, and the
        // title reads "填写订单".
        final PageBean pageBean = new PageBean();
        pageBean.setRefreshVisibility(View.GONE);
        pageBean.setTitleVisibility(View.VISIBLE);
        pageBean.setShareVisibility(View.GONE);
        pageBean.setCartVisibility(View.GONE);
        pageBean.setFlag(View.GONE);
        pageBean.setCommitOrderVisibility(View.GONE);
        pageBean.setPageTitle("填写订单");

        pageBean.setPayOderVisibility(View.VISIBLE);
        ViewBean viewBean = new ViewBean();
        // Totals are copied as text only when above zero. The receiving view sees no value for a
        // total that is zero.
        if (totalPrice > 0) {
            viewBean.setTotalPrice(String.valueOf(totalPrice));
        }
        if (totalPoints > 0) {
            viewBean.setTotalPoint(String.valueOf(totalPoints));
        }
        // The whole datas list goes to the order page. The checked-only tempdatas below only
        // decides whether to navigate.
        viewBean.setParam(datas);
        viewBean.setViewId(-1026);
        viewBean.setViewStyle(-1026);
        pageBean.getListChild().add(viewBean);
        if (UserBean.getInstance().getLoginState()) {
            // While data is null, nothing happens: no page change and no message.
            if (data != null) {
                List<EcommerceGoodsResponseBean> tempdatas = new ArrayList<EcommerceGoodsResponseBean>();
                for (EcommerceGoodsResponseBean responseBean : datas) {
                    if (responseBean.getProduct().isCheck()) {
                        tempdatas.add(responseBean);
                    }
                }
                // Navigation needs at least one checked line. With lines but none checked, the
                // user is asked to choose. With no lines at all, the cart is reported as empty.
                if (datas.size() != 0 && tempdatas.size() != 0) {
                    MainActivity.sMainActivity.setCurrentPageView(pageBean);
                } else if (datas.size() != 0) {
                    Toast.makeText(getContext(), "请选择您要付款的商品", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "购物车中无任何商品", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // A logged-out user logs in first, and the callback repeats the same check. The page
            // and its totals were built before login, so they reflect the moment of the tap.
            UserManager.Login(getContext(), new LoginCallBack() {

                @Override
                public void loginCallBack() {
                    if (data != null) {
                        List<EcommerceGoodsResponseBean> tempdatas = new ArrayList<EcommerceGoodsResponseBean>();
                        for (EcommerceGoodsResponseBean responseBean : datas) {
                            if (responseBean.getProduct().isCheck()) {
                                tempdatas.add(responseBean);
                            }
                        }
                        if (datas.size() != 0 && tempdatas.size() != 0) {
                            MainActivity.sMainActivity.setCurrentPageView(pageBean);
                        } else if (datas.size() != 0) {
                            Toast.makeText(getContext(), "请选择您要付款的商品", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getContext(), "购物车中无任何商品", Toast.LENGTH_SHORT).show();
                        }
                    }

                }

            });
        }

    }

    @Override
    public void startUpdateNumBer() {
        // Shown before each cart update request. Only sucessUpdateNumBer or failedUpdateNumBer
        // hides it.
        loading_cart.setVisibility(View.VISIBLE);
    }

    @Override
    public void sucessUpdateNumBer() {
        loading_cart.setVisibility(View.GONE);
    }

    /**
     * Runs for every update result code other than rc2000, rc1012, rc1015 and rc1016. It hides the
     * progress bar, makes this view unfocusable and shows a short failure message.
     */
    @Override
    public void failedUpdateNumBer() {
        loading_cart.setVisibility(View.GONE);
        setFocusable(false);
        Toast.makeText(getContext(), "更新失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * 统计修改后购物车商品数量，需要支付的余额和积分，需要支付的总金额
     * 
     * @param isEdit
     *            是否是编辑状态
     */
    private void theResult(String remarks, String content, int position, boolean ischeck, String type, boolean isEdit) {
        // With ischeck false this applies a quantity change as a delta, to the totals only for a
        // picked line: the old quantity times price is taken off and content times price is added.
        // Example: totalPrice 100, quantity "2", price "10", content "5" gives 100 - 20 + 50 = 130,
        // and totalNumber goes up by 3. With ischeck true, content is not read at all.
        EcommerceGoodsResponseBean ecommerceGoodsResponseBean = datas.get(position);
        // Price or points are chosen from the type argument, not from the product's own payment
        // type, so the caller must pass the line's type.
        if (!ischeck) {
            // 该商品没有勾选了
            if (ecommerceGoodsResponseBean.getProduct().isCheck()) {
                if (!"9".equals(type)) {
                    BigDecimal totalPrice_bigD = new BigDecimal(Double.parseDouble("" + totalPrice));
                    BigDecimal quantity_bigD = new BigDecimal(Double.parseDouble(ecommerceGoodsResponseBean.getQuantity()));
                    BigDecimal price_bigD = new BigDecimal(Double.parseDouble(ecommerceGoodsResponseBean.getProduct().getPrice()));
                    BigDecimal number_bigD = new BigDecimal(Double.parseDouble(content));
                    totalPrice = totalPrice_bigD.subtract(quantity_bigD.multiply(price_bigD)).add(number_bigD.multiply(price_bigD)).floatValue();
                } else {
                    BigDecimal totalPoints_bigD = new BigDecimal(Double.parseDouble("" + totalPoints));
                    BigDecimal quantity_bigD = new BigDecimal(Double.parseDouble(ecommerceGoodsResponseBean.getQuantity()));
                    BigDecimal price_bigD = new BigDecimal(Double.parseDouble(ecommerceGoodsResponseBean.getProduct().getPrice()));
                    BigDecimal number_bigD = new BigDecimal(Double.parseDouble(content));
                    totalPoints = totalPoints_bigD.subtract(quantity_bigD.multiply(price_bigD)).add(number_bigD.multiply(price_bigD))
                            .floatValue();
                }
                // The old quantity is read here, before the isEdit branch below overwrites it.
                // Swapping the two steps would make the delta zero.
                totalNumber = totalNumber - Integer.parseInt(ecommerceGoodsResponseBean.getQuantity()) + Integer.parseInt(content);
            }
            // Only isEdit true stores the new quantity and the line total. The no-dialog path in
            // editNumber passes false.
            if (isEdit) {
                ecommerceGoodsResponseBean.setQuantity(content);

                BigDecimal number_bigD = new BigDecimal(Double.parseDouble(ecommerceGoodsResponseBean.getQuantity()));
                BigDecimal price_bigD = new BigDecimal(Double.parseDouble(ecommerceGoodsResponseBean.getProduct().getPrice()));

                float total = number_bigD.multiply(price_bigD).floatValue();
                // The line total is stored as float text: quantity "5" and price "10" give "50.0".
                ecommerceGoodsResponseBean.getProduct().setTotalprice(total + "");

            }

        } else {
            // With ischeck true, the whole line is added when it is now checked and removed when
            // it is not. Example: money 130, quantity "3", price "10", line now unchecked gives
            // 100 and a count lower by 3. An empty quantity changes nothing.
            if (ecommerceGoodsResponseBean.getQuantity() != null && !ecommerceGoodsResponseBean.getQuantity().equals("")) {

                if (ecommerceGoodsResponseBean.getProduct().isCheck()) {
                    if (!"9".equals(type)) {
                        BigDecimal totalPrice_bigD = new BigDecimal(Double.parseDouble("" + totalPrice));
                        BigDecimal number_bigD = new BigDecimal(Double.parseDouble(ecommerceGoodsResponseBean.getQuantity()));
                        BigDecimal price_bigD = new BigDecimal(Double.parseDouble(ecommerceGoodsResponseBean.getProduct().getPrice()));
                        totalPrice = totalPrice_bigD.add(number_bigD.multiply(price_bigD)).floatValue();
                    } else {
                        BigDecimal totalPrice_bigD = new BigDecimal(Double.parseDouble("" + totalPoints));
                        BigDecimal number_bigD = new BigDecimal(Double.parseDouble(ecommerceGoodsResponseBean.getQuantity()));
                        BigDecimal price_bigD = new BigDecimal(Double.parseDouble(ecommerceGoodsResponseBean.getProduct().getPrice()));
                        totalPoints = totalPrice_bigD.add(number_bigD.multiply(price_bigD)).floatValue();
                    }

                    totalNumber += Integer.parseInt(ecommerceGoodsResponseBean.getQuantity());

                } else {
                    // 减少商品
                    totalNumber = totalNumber - Integer.parseInt(ecommerceGoodsResponseBean.getQuantity());

                    if (!"9".equals(type)) {
                        BigDecimal totalPrice_bigD = new BigDecimal(Double.parseDouble("" + totalPrice));
                        BigDecimal number_bigD = new BigDecimal(Double.parseDouble(ecommerceGoodsResponseBean.getQuantity()));
                        BigDecimal price_bigD = new BigDecimal(Double.parseDouble(ecommerceGoodsResponseBean.getProduct().getPrice()));
                        totalPrice = totalPrice_bigD.subtract(number_bigD.multiply(price_bigD)).floatValue();
                    } else {
                        BigDecimal totalPrice_bigD = new BigDecimal(Double.parseDouble("" + totalPoints));
                        BigDecimal number_bigD = new BigDecimal(Double.parseDouble(ecommerceGoodsResponseBean.getQuantity()));
                        BigDecimal price_bigD = new BigDecimal(Double.parseDouble(ecommerceGoodsResponseBean.getProduct().getPrice()));
                        totalPoints = totalPrice_bigD.subtract(number_bigD.multiply(price_bigD)).floatValue();
                    }

                }

            }
        }

        // All three labels are rewritten on every call, even when no total changed.
        goods_order_number.setText(totalNumber + "");
        points.setText(totalPoints + "");
        paymoney.setText(totalPrice + "");
    }

    /**
     * Sends rc2000 to canOnResume, with the code's name, and every other result code except
     * rc1012, rc1015 and rc1016 to failedUpdateNumBer. Subclasses supply those three plus
     * canOnResume. The status text is only informational, and the callbacks in editNumber do not
     * read it.
     */
    private abstract class UpdateCartResultCallback implements Requestor.ResultCallback {

        @Override
        public void rc5555() {
            failedUpdateNumBer();
        }

        @Override
        public void rc2001(RequestResult result) {
            failedUpdateNumBer();
        }

        @Override
        public void rc2000(RequestResult result) {
            canOnResume("rc2000");
        }

        @Override
        public void rc1009() {
            failedUpdateNumBer();
        }

        @Override
        public void rc1008() {
            failedUpdateNumBer();
        }

        @Override
        public void rc1007() {
            failedUpdateNumBer();
        }

        @Override
        public void rc1006() {
            failedUpdateNumBer();
        }

        @Override
        public void rc1005() {
            failedUpdateNumBer();
        }

        @Override
        public void rc1004() {
            failedUpdateNumBer();
        }

        @Override
        public void rc1003(Requestor requestor) {
            failedUpdateNumBer();
        }

        @Override
        public void rc1002() {
            failedUpdateNumBer();
        }

        @Override
        public void rc1001() {

            failedUpdateNumBer();
        }

        @Override
        public void rc1000() {

            failedUpdateNumBer();
        }

        /**
         * Called only for rc2000. It must hide the progress bar itself, which both callbacks in
         * editNumber do through sucessUpdateNumBer.
         */
        public abstract void canOnResume(String status);

    }

}
