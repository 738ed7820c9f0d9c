package com.pelrofen.zdao.im;

import android.content.Context;

import com.pelrofen.zdao.account.AccountManager;
import com.pelrofen.zdao.socket.channel.ChannelService;

/**
 * Connects the logged-in user to the message service: messages come through the channel.
 */
public class ImConnector {

    /**
     * Does nothing while nobody is logged in.
     */
    public static void init(Context context) {
        if (!AccountManager.getInstance().isUserLoggedIn()) {
            return;
        }
        ChannelService.start(context.getApplicationContext());
    }
}
