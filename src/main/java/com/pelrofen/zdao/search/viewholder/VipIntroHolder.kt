/*
 * Holds the VIP introduction image row. After construction, the adapter must call
 * bindClickListener so that a tap on the image opens the VIP introduction URL from the API config
 * in a web view, using the context passed in.
 */
package com.pelrofen.zdao.search.viewholder

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.pelrofen.zdao.api.retrofit.HttpClient
import com.pelrofen.zdao.pro.R
import com.pelrofen.zdao.util.CommonUtil

class VipIntroHolder(myItemView: View, mContext: Context) :
        RecyclerView.ViewHolder(myItemView) {
    private val rootView: View = myItemView
    private val context = mContext
    private val vipIntroImage = myItemView.findViewById(R.id.img_company_vip_introduce) as ImageView

    fun bindClickListener() {
        vipIntroImage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                CommonUtil.startWebView(context, HttpClient.ApiConfig.getVipIntroduceUrl())
            }
        })
    }

}
