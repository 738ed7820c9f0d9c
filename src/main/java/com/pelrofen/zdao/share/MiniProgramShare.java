package com.pelrofen.zdao.share;

import com.pelrofen.zdao.ZDaoApplicationLike;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares a page of the app's WeChat mini program as a card to a WeChat chat.
 */
public class MiniProgramShare {
    public static final MiniProgramShare instance = new MiniProgramShare();

    /**
     * miniProgramId is the mini program's original id; webpageUrl opens on WeChat versions
     * without mini programs. False when WeChat did not take the request (for example when it is
     * not installed).
     */
    public boolean shareMiniProgram(String miniProgramId, String path, String title, byte[] thumb, String webpageUrl) {
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        miniProgram.webpageUrl = webpageUrl;
        miniProgram.userName = miniProgramId;
        miniProgram.path = path;
        WXMediaMessage message = new WXMediaMessage(miniProgram);
        message.title = title;
        message.thumbData = thumb;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "miniProgram" + System.currentTimeMillis();
        req.message = message;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        IWXAPI api = WXAPIFactory.createWXAPI(ZDaoApplicationLike.getAppContext(), null);
        return api.sendReq(req);
    }
}
