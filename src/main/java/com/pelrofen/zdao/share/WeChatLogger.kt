/*
 * Implements the WeChat SDK's ILog by forwarding each level to LogUtil. Verbose messages land at
 * debug level, since both v and d call LogUtil.debug.
 */
package com.pelrofen.zdao.share

import com.pelrofen.zdao.util.LogUtil
import com.tencent.mm.opensdk.utils.ILog

class WeChatLogger : ILog {
    override fun d(tag: String?, info: String?) {
        LogUtil.debug(tag, info)
    }

    override fun e(tag: String?, info: String?) {
        LogUtil.error(tag, info)
    }

    override fun i(tag: String?, info: String?) {
        LogUtil.info(tag, info)
    }

    override fun v(tag: String?, info: String?) {
        LogUtil.debug(tag, info)
    }

    override fun w(tag: String?, info: String?) {
        LogUtil.warn(tag, info)
    }
}
