/*
 * Inflates the product layout into itself once. Each bindProduct call then sets the name, its
 * colour and the picture, so one instance can be rebound to another product.
 */
package com.pelrofen.zdao.im.msgdetail.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelrofen.zdao.im.entity.Message;
import com.pelrofen.zdao.pro.R;

/**
 * One product under a text bubble: picture and name. Received bubbles use the dark text colour,
 * own bubbles the lighter one.
 */
public class ProductItemView extends LinearLayout {
    private final ImageView imgProduct;
    private final TextView tvName;

    public ProductItemView(Context context) {
        super(context);
        // Attaching to this layout makes the inflated children its own, which the two findViewById
        // lookups below rely on.
        LayoutInflater.from(context).inflate(R.layout.view_product_item, this, true);
        imgProduct = findViewById(R.id.img_product);
        tvName = findViewById(R.id.tv_product_name);
    }

    public void bindProduct(Message.Product product, boolean isRecv) {
        // A null product clears the name and loads a null image, so no data from a previously
        // bound product remains.
        tvName.setText(product == null ? null : product.getProductName());
        tvName.setTextColor(getResources().getColor(isRecv ? R.color.color_333333 : R.color.color_666666));
        Glide.with(getContext()).load(product == null ? null : product.getProductUrl())
                .placeholder(R.drawable.img_default_product).into(imgProduct);
    }
}
