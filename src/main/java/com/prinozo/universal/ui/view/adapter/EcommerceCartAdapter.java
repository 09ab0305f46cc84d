/*
 * Fills shopping cart rows from a list of goods beans and sends each row's taps to an
 * EcommerceGoodsChangeListener. getView recycles rows through EcommerceCartViewHolder and writes
 * the name, quantity, note, unit price and line total. It also starts a thumbnail load that only
 * draws if the row still shows the same position. The product's edit status decides what the check
 * image does: it is either a check toggle that calls isAllPick and editNumber, or a delete button
 * that calls deleteGoodsInfo. The adapter also writes into the beans, storing the parsed quantity
 * and the check flag on each product.
 */
package com.prinozo.universal.ui.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinozo.universal.bean.EcommerceGoodsResponseBean;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal.ui.view.listener.EcommerceGoodsChangeListener;
import com.prinozo.universal.ui.view.support.LoadingImageView;
import com.prinozo.universal.util.JudgeStrIsNullTool;
import com.prinozo.universal1512.R;

import java.math.BigDecimal;
import java.util.List;

public class EcommerceCartAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference; getCount and getView read it directly, so changes the caller makes appear
     * on the next refresh.
     */
    List<EcommerceGoodsResponseBean> datas;
    private EcommerceGoodsChangeListener listener;

    public EcommerceCartAdapter(Context _context, List<EcommerceGoodsResponseBean> _datas,
                                EcommerceGoodsChangeListener _listener) {
        this.context = _context;
        this.datas = _datas;
        this.listener = _listener;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.e("getView", "getView");
        final EcommerceGoodsResponseBean dataBean = datas.get(position);
        EcommerceCartViewHolder holder;
        final int tempPosition = position;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ecommerce_shoppingcart_item_view, null);
            holder = new EcommerceCartViewHolder();
            holder.goodsIcon = (LoadingImageView) convertView.findViewById(R.id.goodsIcon);
            holder.checkImg = (ImageView) convertView.findViewById(R.id.ischeck);
            holder.cart_goods_name = (TextView) convertView.findViewById(R.id.cart_goods_name);
            holder.cart_goods_price = (TextView) convertView.findViewById(R.id.cart_goods_price);
            holder.price_tag = (TextView) convertView.findViewById(R.id.price_tag);
            holder.total_tag = (TextView) convertView.findViewById(R.id.total_tag);
            holder.cart_total_price = (TextView) convertView.findViewById(R.id.cart_total_price);
            holder.remark = (TextView) convertView.findViewById(R.id.remark_et);
            holder.numedit = (TextView) convertView.findViewById(R.id.numedit);
            // Set only when the row is inflated, so a recycled row keeps the position it was first
            // built for.
            holder.numedit.setTag(position);
            convertView.setTag(holder);
        } else {

            holder = (EcommerceCartViewHolder) convertView.getTag();
        }

        Log.e("dataBean.getInfoBean().getTitle()", "" + dataBean.getProduct().getTitle());
        holder.cart_goods_name.setText(JudgeStrIsNullTool.getInstance.strTool(dataBean.getProduct().getTitle()));
        // On every bind the quantity string is parsed with Integer.parseInt and stored as the
        // product's number.
        dataBean.getProduct().setNumber(Integer.parseInt(dataBean.getQuantity()));
        holder.numedit.setText(dataBean.getQuantity() + "");
        holder.numedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the quantity and on the note both call editNumber with the row position;
                // the first argument is false for the quantity and true for the note.
                listener.editNumber(false, true, position, false, dataBean.getProduct().getPaymentType());
            }
        });
        holder.remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.editNumber(true, true, position, false, dataBean.getProduct().getPaymentType());

            }
        });
        final EcommerceCartViewHolder holder1 = holder;
        // The line total is quantity times unit price, both parsed as doubles. For example,
        // quantity "2" and price "3.5" give 7.0, shown as "￥7.0", or as the plain points total
        // "7.0" when the payment type is "9".
        BigDecimal number_bigD = new BigDecimal(Double.parseDouble(dataBean.getQuantity()));
        BigDecimal price_bigD = new BigDecimal(Double.parseDouble(dataBean.getProduct().getPrice()));

        float total = number_bigD.multiply(price_bigD).floatValue();
        // Payment type "9" switches the labels to points and drops the currency sign.
        if (!"9".equals(dataBean.getProduct().getPaymentType())) {
            holder.cart_goods_price.setText("￥" + JudgeStrIsNullTool.getInstance.strTool(dataBean.getProduct().getPrice()));
            holder.cart_total_price.setText("￥" + total);
            holder.price_tag.setText("单价 : ");
            holder.total_tag.setText("总价 : ");
        } else {
            holder.cart_goods_price
                    .setText(JudgeStrIsNullTool.getInstance.strTool(dataBean.getProduct().getPrice()));
            holder.price_tag.setText("积分 : ");
            holder.total_tag.setText("总积分 : ");
            holder.cart_total_price.setText(total + "");
        }
        holder.remark.setText(dataBean.getNote());
        // The tag records which position this icon shows; the callback compares it with the
        // position captured at bind time and drops the bitmap if the view has been recycled for
        // another row.
        holder.goodsIcon.setTag(position);
        ImageLoader.getInstance(context).loadBitmap(dataBean.getProduct().getThumbImage(), holder.goodsIcon,
                new Processor<Bitmap, Void>() {
                    @Override
                    public Void execute(Bitmap... params) {
                        if (params != null) {
                            if (!holder1.goodsIcon.getTag().equals(tempPosition))
                                return null;
                            holder1.goodsIcon.setBackgroundDrawable(params[0]);
                        }
                        return null;
                    }
                }, dataBean.getProduct().getThumbImage());

        // Outside edit status the image toggles the product's check flag and updates its picture.
        // It then calls isAllPick, and it calls editNumber when unchecking, or when checking with
        // a non-empty quantity.
        if (!dataBean.getProduct().isEdit_status()) {
            if (dataBean.getProduct().isCheck()) {
                holder.checkImg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.check_hl));
            } else {
                holder.checkImg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.check_nor));
            }
            holder.checkImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (dataBean.getProduct().isCheck()) {
                        holder1.checkImg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.check_nor));
                        dataBean.getProduct().setCheck(false);
                        listener.isAllPick(position);
                        listener.editNumber(false, false, position, true, dataBean.getProduct().getPaymentType());

                    } else {
                        holder1.checkImg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.check_hl));
                        dataBean.getProduct().setCheck(true);
                        listener.isAllPick(position);
                        if (!dataBean.getQuantity().equals("") && dataBean.getQuantity() != null) {
                            listener.editNumber(false, false, position, true, dataBean.getProduct().getPaymentType());
                        }

                    }
                }
            });
        } else {
            // In edit status the image acts as a delete button.
            holder.checkImg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cart_delete));
            holder.checkImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A checked product is unchecked and reported through editNumber first, so
                    // deleteGoodsInfo always receives false as its first argument.
                    if (dataBean.getProduct().isCheck()) {
                        dataBean.getProduct().setCheck(false);
                        listener.editNumber(false, false, position, true, dataBean.getProduct().getPaymentType());
                    }
                    listener.deleteGoodsInfo(dataBean.getProduct().isCheck(), position, dataBean.getProduct().getPrice(),
                            dataBean.getShoppingCarId());
                }
            });
        }

        // An empty listener makes the whole row clickable without any action of its own.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });

        return convertView;
    }

    class EcommerceCartViewHolder {

        LoadingImageView goodsIcon;
        TextView cart_goods_name;
        ImageView checkImg;
        TextView price_tag;
        TextView cart_goods_price;
        TextView total_tag;
        TextView cart_total_price;
        TextView remark;
        TextView numedit;
    }

}
