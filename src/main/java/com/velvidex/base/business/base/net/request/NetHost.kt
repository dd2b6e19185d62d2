/*
 * Supplies server base URLs and a per-product path prefix. Most hosts prepend a subdomain to
 * currentHostSuffix, which is persisted in MStore, so a switched domain survives restarts.
 * hostSuffixList holds alternative suffixes, and needChangeHostSuffixRetry always returns true.
 * isOffline is read lazily once per process, so a later change to the stored switch only applies
 * after a restart.
 */
package com.velvidex.base.business.base.net.request

import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.utlis.GroupUtils
import com.velvidex.base.business.utlis.ShellConfigUtils
import com.velvidex.base.library.tool.MStore
import com.velvidex.base.library.tool.log.MLog

object NetHost {
    // #region switch

    // 是否使用线下测试环境
    val isOffline: Boolean by lazy { MStore.getBoolean("key_debug_net_switch", BaseApp.isDebug()) }

    // 返回当前网络需要拼接的服务器别名
    fun getServerPrefix(): String {
        // For example, a G1 build with product "abc" gives "/bubuduo-abc", a G5 build with product
        // "hhytl" gives "/shua-hhytl2", and a group matching none of these gives an empty prefix.
        return if (GroupUtils.isG1()) {
            "/bubuduo-" + BaseApp.getAppInfo().product()
        } else if (GroupUtils.isG5()) {
            // The fixed product mappings are checked before the ShellConfigUtils prefix, so they
            // win even when a shell prefix is configured.
            if (BaseApp.getAppInfo().product() == "dfytl") {
                "/shua-hhytl"
            } else if (BaseApp.getAppInfo().product() == "hhytl") {
                "/shua-hhytl2"
            } else if (BaseApp.getAppInfo().product() == "ddhj2") {
                "/shua-ddhj"
            } else if (ShellConfigUtils.hasServerPrefix()) {
                "/shua-" + ShellConfigUtils.useServerPrefix()
            } else {
                "/shua-" + BaseApp.getAppInfo().product()
            }
        } else if (GroupUtils.isG7()) {
            "/g7-" + BaseApp.getAppInfo().product()
        } else if (GroupUtils.isG10()) {
            "/g10-" + BaseApp.getAppInfo().product()
        } else {
            ""
        }
    }

    fun needChangeHostSuffixRetry(): Boolean {
        return true
    }

    // #endregion switch

    // #region host

    fun hostStat(): String {
        // Unlike the other hosts, this returns a full endpoint path with a fixed project query
        // parameter, and it ignores isOffline.
        return "https://dcs." + currentHostSuffix + "/data/v1?project=mvp"
    }

    fun hostUser(): String {
        // Only this host and hostBpApi switch to a staging address when isOffline is set.
        return if (isOffline) HOST_USER_OFFLINE else "https://user.$currentHostSuffix"
    }

    fun hostSAPI(): String {
        return "https://sapi.$currentHostSuffix"
    }

    fun hostAsa(): String {
        return "https://asa.$currentHostSuffix"
    }

    fun hostBpApi(): String {
        return if (isOffline) HOST_BP_API_OFFLINE else "https://bp-api.$currentHostSuffix"
    }

    fun hostYsfChatH5(): String {
        return "https://ysfchath5.$currentHostSuffix"
    }

    fun hostOppoPush(): String {
        return "http://oppo-push.$currentHostSuffix"
    }

    fun hostGroup5(): String {
        return "https://group5.$currentHostSuffix"
    }

    // #endregion host

    // #region offline

    private var HOST_USER_OFFLINE = "http://user.staging.example"
    private var HOST_BP_API_OFFLINE: String = "http://bp-api.staging.example"

    // #endregion offline

    // #region online

    var currentHostSuffix: String = MStore.getString("key_host_suffix", "primary.example")
        set(hostSuffix) {
            // The new suffix is stored before the field is updated, so every host built afterwards
            // and the next launch both use it. The initial value is read from the same key and
            // falls back to "primary.example".
            MLog.d("设置当前域名后缀：$hostSuffix")
            MStore.putString("key_host_suffix", hostSuffix)
            field = hostSuffix
        }

    /**
     * This is a fixed, immutable list of suffixes in declaration order, and it does not include
     * the default suffix.
     */
    val hostSuffixList = listOf(
        "backup-one.example",
        "backup-two.example"
    )

    // #endregion online
}
