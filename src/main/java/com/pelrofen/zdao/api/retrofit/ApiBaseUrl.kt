/*
 * Turns a raw Retrofit base-URL string into a full base URL that always ends in a slash.
 * resolveUrl picks a subclass by exact match on the string, then getNormalizedUrl asks it for a
 * host. Known keys take their host from the cached API list, and when that host is null or empty
 * the URL falls back to getFullBaseUrl, which by default joins https, the HttpClient API host and
 * the key as path. Any other string becomes RawBaseUrl, which has no host and so always takes that
 * fallback.
 */
package com.pelrofen.zdao.api.retrofit

import com.pelrofen.zdao.api.retrofit.entity.userapientity.LoginData
import com.pelrofen.zdao.cache.CacheStore

/**
 * API基础URL配置类
 * 用于统一管理不同业务模块的API baseUrl
 */
abstract class ApiBaseUrl {

    /**
     * API URL工厂，负责创建和解析URL
     */
    companion object ApiUrlFactory {
        /**
         * Null input also lands in RawBaseUrl with an empty path, giving https plus the API host
         * plus a slash.
         */
        fun resolveUrl(rawBaseUrl: String?): String {
            return createApiBaseUrl(rawBaseUrl).getNormalizedUrl()
        }

        /**
         * 根据原始baseUrl字符串创建对应的ApiBaseUrl子类实例
         */
        private fun createApiBaseUrl(rawBaseUrl: String?): ApiBaseUrl {
            // Matching is exact, so yemai without its trailing slash is handled as a raw path.
            return when (rawBaseUrl) {
                "yemai/" -> YemaiBaseUrl()
                "/" -> RootBaseUrl()
                "ac/" -> AcBaseUrl()
                "ms/" -> MsBaseUrl()
                "user/" -> UserBaseUrl()
                "yemai/vip/camfs/qxb/" -> CamfsBaseUrl()
                "yemai/zdim/" -> ZdimBaseUrl()
                "search/" -> SearchBaseUrl()
                else -> RawBaseUrl(rawBaseUrl)
            }
        }
    }

    /**
     * 获取完整的基础URL
     */
    open fun getFullBaseUrl(): String {
        // Host and path are joined with no separator between them. Ac, Ms and Camfs replace this
        // with an HttpClient environment URL.
        return "https://${HttpClient.getApiHost()}${getPath()}"
    }

    /**
     * 获取规范化后的URL（主机地址为空时使用完整基础URL，并确保以/结尾）
     */
    fun getNormalizedUrl(): String {
        // An empty host counts as missing. Example: host H gives H/, host H/ is returned as is,
        // and a null host gives getFullBaseUrl with a slash added if it lacks one.
        val host = getHost()
        return when {
            host.isNullOrEmpty() -> {
                getFullBaseUrl().let { if (it.endsWith("/")) it else "$it/" }
            }
            !host.endsWith("/") -> "$host/"
            else -> host
        }
    }

    /**
     * 获取URL路径部分，由子类实现
     */
    abstract fun getPath(): String

    /**
     * 获取主机地址部分，可能需要从全局配置获取
     */
    abstract fun getHost(): String?

    /**
     * 从缓存获取api列表
     */
    fun getApiList(): LoginData.APIList? {
        // Read from CacheStore on every call; nothing is kept in the instance.
        return CacheStore.getApiList()
    }

    /**
     * 根路径URL实现
     */
    private class RootBaseUrl : ApiBaseUrl() {
        override fun getPath(): String = "/"

        override fun getHost(): String? {
            // A fixed host, so this key never depends on the cached API list.
            return "https://ss.appsite.example"
        }
    }

    private class AcBaseUrl : ApiBaseUrl() {
        override fun getPath(): String = "ac/"

        override fun getHost(): String? {
            return getApiList()?.acApi
        }

        /**
         * getNormalizedUrl falls back to this only when acApi is null or empty.
         */
        override fun getFullBaseUrl(): String {
            return HttpClient.getFullAcBaseUrlWithEnvironment()
        }
    }

    private class MsBaseUrl : ApiBaseUrl() {
        override fun getPath(): String = "ms/"

        override fun getHost(): String? {
            return getApiList()?.msApi
        }

        override fun getFullBaseUrl(): String {
            return HttpClient.getMSBaseUrlWithEnvironment()
        }
    }


    /**
     * 业脉基础URL实现
     */
    private class YemaiBaseUrl : ApiBaseUrl() {
        override fun getPath(): String = "yemai/"

        override fun getHost(): String? {
            return getApiList()?.yapi
        }
    }

    private class UserBaseUrl : ApiBaseUrl() {
        override fun getPath(): String = "user/"

        override fun getHost(): String? {
            return getApiList()?.uApi
        }
    }

    /**
     * Zdim基础URL实现 - 基于业脉主机地址
     */
    private class ZdimBaseUrl : ApiBaseUrl() {
        override fun getPath(): String = "yemai/zdim/"

        override fun getHost(): String? {
            val yapi = getApiList()?.yapi
            // A missing or empty yapi yields null, so the URL is built from the API host and the
            // yemai/zdim/ path.
            if (yapi.isNullOrEmpty()) return null

            // Example: yapi H gives H/zdim/, which already ends in a slash and is returned
            // unchanged.
            return "${getApiList()!!.yapi}/zdim/"
        }
    }

    /**
     * Camfs基础URL实现
     */
    private class CamfsBaseUrl : ApiBaseUrl() {
        override fun getPath(): String = "yemai/vip/camfs/qxb/"

        override fun getHost(): String? {
            return getApiList()?.fsapi
        }

        override fun getFullBaseUrl(): String {
            return HttpClient.getFullImgBaseUrlWithEnvironment()
        }
    }

    /**
     * Search基础URL实现
     */
    private class SearchBaseUrl : ApiBaseUrl() {
        override fun getPath(): String = "search/"

        override fun getHost(): String? {
            return getApiList()?.sapi
        }
    }

    /**
     * 原始URL实现，直接使用传入的字符串
     */
    private class RawBaseUrl(private val rawBaseUrl: String?) : ApiBaseUrl() {
        /**
         * The raw string becomes the whole path, appended directly after the API host.
         */
        override fun getPath(): String = rawBaseUrl ?: ""

        override fun getHost(): String? = null
    }
}
