package com.pelrofen.zdao.enterprise.product;

import android.content.Context;

import com.pelrofen.zdao.api.retrofit.HttpClient;
import com.pelrofen.zdao.webview.WebViewActivity;

/**
 * One product of a company, a page of the app's site.
 */
public class ProductDetailActivity extends WebViewActivity {

    public static void start(Context context, String companyId, String productId) {
        start(context, ProductDetailActivity.class, HttpClient.ApiConfig.getProductDetailUrl(companyId, productId));
    }
}
