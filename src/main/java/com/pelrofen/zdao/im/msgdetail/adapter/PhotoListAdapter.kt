/*
 * Pages through chat photos, each page being a zoomable PhotoView. Local files and non-GIF images
 * load with a Glide listener that tries to decode a QR code from the loaded picture and caches the
 * text by URL; GIFs from a non-local path load without that listener. Tapping a page goes back. A
 * long press opens a bottom dialog that offers saving, plus scanning only if the cache already
 * holds text for that URL. Saving posts an ImageUrlEvent on EventBus, and scanning routes the
 * decoded text by its content.
 */
package com.pelrofen.zdao.im.msgdetail.adapter

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.github.chrisbanes.photoview.PhotoView
import com.pelrofen.zdao.eventbus.ImageUrlEvent
import com.pelrofen.zdao.im.msgdetail.entity.ChatPhotoEntity
import com.pelrofen.zdao.image.ImageLoader
import com.pelrofen.zdao.pro.R
import com.pelrofen.zdao.util.BitmapUtils
import com.pelrofen.zdao.util.CommonUtil
import com.pelrofen.zdao.util.QrCodeUtils
import com.pelrofen.zdao.util.UrlUtils
import com.pelrofen.zdao.view.dialog.BottomSelectDialog
import com.pelrofen.zdao.zxing.activity.CaptureActivity
import org.greenrobot.eventbus.EventBus
import java.io.File

/**
 * @ClassName PhotoListAdapter
 */
class PhotoListAdapter(context: Activity) : BaseQuickAdapter<ChatPhotoEntity, BaseViewHolder>(
    R.layout.layout_photo_viewpager
) {

    private val activity = context
    /**
     * Keys are image URLs or paths. Only non-empty decode results are stored, so an image with no
     * QR code is decoded again on each load.
     */
    private val qrCodeCache = mutableMapOf<String, CharSequence?>()

    //自动扫描二维码
    private val glideListener = object : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>?,
            isFirstResource: Boolean
        ): Boolean {
            // Returning false leaves failure handling to Glide's default behaviour.
            return false
        }
        override fun onResourceReady(
            resource: Drawable?,
            model: Any,
            target: Target<Drawable>,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {

            val url = model as? String
            // The model is the value handed to the loader; a non-string or empty model skips
            // decoding.
            if (url == null || CommonUtil.isEmpty(url)) return false
            // Each URL is decoded in this callback until a result is cached, then never again.
            if (!qrCodeCache.containsKey(url)) {
                val bitmap: Bitmap? = BitmapUtils.drawableToBitmap(resource)
                val result = QrCodeUtils.decode(activity, bitmap)
                if (result != null && result.isNotEmpty() && url.isNotEmpty()) {
                    qrCodeCache[url] = result
                }
            }
            // Returning false lets Glide still put the drawable into the PhotoView.
            return false
        }
    }

    override fun convert(helper: BaseViewHolder?, item: ChatPhotoEntity?) {
        val photoView = helper?.getView<PhotoView>(R.id.iv_photo)
        item?.imageUrl?.run {
            // An existing local path always loads with placeholder 0 and the QR listener, whether
            // or not it is a GIF; only other paths are split by isGif.
            if (File(this).exists()) ImageLoader.loadImageWithListener(
                activity,
                item.imageUrl,
                0,
                photoView,
                0,
                glideListener
            ) else if (item.isGif) {
                loadImage(item.imageUrl, photoView, true)
            } else {
                loadImage(item.imageUrl, photoView, false)
            }
        }
        photoView?.run {
            setOnClickListener { activity.onBackPressed() }

            setOnLongClickListener {
                val list = ArrayList<String>()
                list.add(CommonUtil.getString(R.string.save_image))
                //有缓存再显示扫描二维码
                val url = item?.imageUrl
                // The cache is read at the moment of the long press, so the scan option appears
                // only after this URL's decode has stored text.
                val cacheText = qrCodeCache[url]
                if (cacheText != null) {
                    list.add(CommonUtil.getString(R.string.scan_qrcode))
                }
                val dialog = BottomSelectDialog.newInstance(list)
                dialog.setOnItemSelectListener(object : BottomSelectDialog.OnItemSelectListener {
                    override fun onItemSelect(content: String?) {
                        if (CommonUtil.isEqual(CommonUtil.getString(R.string.save_image), content)) {
                            EventBus.getDefault().post(ImageUrlEvent(item?.imageUrl))
                            dialog.dismiss()
                        } else if (CommonUtil.isEqual(
                                CommonUtil.getString(R.string.scan_qrcode),
                                content
                            )
                        ) {
                            // Uses the text captured when the dialog was built, not a fresh cache
                            // read.
                            cacheText?.let { handleScanResult(it.toString()) }
                            dialog.dismiss()
                        }
                    }
                })
                try {
                    // Requires the activity to be a FragmentActivity; a failed cast or show is
                    // caught and printed, and no dialog appears.
                    dialog.show((activity as FragmentActivity).supportFragmentManager, "select_options")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Returning true consumes the long press so the tap listener does not also fire.
                true
            }
        }
    }

    private fun handleScanResult(text: String) {
        // The first matching substring wins, checked top to bottom; profile links pass the query
        // name "cpid" or "cp_id" along, group links use startSimple, uuid URLs open directly, and
        // any other text shows the expiry toast.
        when {
            text.contains("/account/my_qrcode?cpid=") -> {
                CaptureActivity.start(
                    activity,
                    text,
                    "cpid",
                    null
                )
            }
            text.contains("/user/detail?cp_id=") -> {
                CaptureActivity.start(
                    activity,
                    text,
                    "cp_id",
                    null
                )
            }
            text.contains("im/group_qr_code") -> {
                CaptureActivity.startSimple(activity, text, null)
            }
            text.contains("activity/add_group") -> {
                CaptureActivity.startSimple(activity, text, null)
            }
            UrlUtils.isUuidUrl(text) -> {
                CommonUtil.openUrl(activity, text)
            }
            else -> {
                CommonUtil.showToast(R.string.uuid_expire)
            }
        }
    }

    private fun loadImage(url: String?, photoView: PhotoView?, isGif: Boolean) {
        url?.run {
            if (isGif) {
                ImageLoader.loadGif(photoView?.context, url, R.color.black, photoView)
            } else {
                ImageLoader.loadImageWithListener(photoView?.context, url, R.color.black, photoView,
                        0, glideListener)
            }
        } ?: photoView?.setImageResource(R.drawable.img_load_failure)
    }

    /**
     * Returns the activity passed to the constructor.
     */
    fun getActivity() = activity
}
