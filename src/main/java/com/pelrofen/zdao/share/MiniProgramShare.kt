package com.pelrofen.zdao.share

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject

/**
 * Shares a page of the app's WeChat mini program as a card in a WeChat chat.
 */
object MiniProgramShare {

    /**
     * miniProgramId is the mini program's user name, path the page inside it, thumb the card image
     * (JPEG bytes) and webpageUrl the page opened by WeChat versions without mini programs.
     */
    fun shareMiniProgram(miniProgramId: String, path: String, title: String?, thumb: ByteArray?, webpageUrl: String) {
        val miniProgram = WXMiniProgramObject()
        miniProgram.webpageUrl = webpageUrl
        miniProgram.userName = miniProgramId
        miniProgram.path = path
        miniProgram.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE
        val msg = WXMediaMessage(miniProgram)
        msg.title = title
        msg.thumbData = thumb
        val req = SendMessageToWX.Req()
        req.transaction = "miniProgram" + System.currentTimeMillis()
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneSession
        WeChatApi.api().sendReq(req)
    }
}
