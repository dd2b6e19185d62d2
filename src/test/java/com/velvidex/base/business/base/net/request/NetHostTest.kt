/*
 * Checks how NetHost builds the server path prefix from AppDebug.projectGroup, the product and the
 * "shell_server_prefix" meta-data. It also checks how a stored host suffix turns into full host
 * URLs. The meta-data bundle is the one Robolectric's package manager hands to the app, so
 * putString here changes what NetHost reads. restore puts back group "g5" and an empty prefix
 * after each test, so this shared state does not leak into later tests.
 */
package com.velvidex.base.business.base.net.request

import app.config.AppDebug
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.library.tool.MStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NetHostTest {

    private val shellConfig = BaseApp.instance.run {
        // The mutable package info exposes the live application meta-data, not a copy built for
        // the test.
        shadowOf(packageManager).getInternalMutablePackageInfo(packageName).applicationInfo!!.metaData
    }

    @After
    fun restore() {
        AppDebug.projectGroup = "g5"
        shellConfig.putString("shell_server_prefix", "")
    }

    @Test
    fun prefixFollowsTheProjectGroupAndProduct() {
        // This build is G5 with product "xzhd" and no shell prefix.
        assertEquals("/shua-xzhd", NetHost.getServerPrefix())
        // A non-empty shell prefix takes the product's place after "/shua-".
        shellConfig.putString("shell_server_prefix", "abc")
        assertEquals("/shua-abc", NetHost.getServerPrefix())

        // Group g1 uses its own fixed name, g7 and g10 use the group name itself, and g2 gets no
        // prefix at all.
        AppDebug.projectGroup = "g1"
        assertEquals("/bubuduo-xzhd", NetHost.getServerPrefix())
        AppDebug.projectGroup = "g7"
        assertEquals("/g7-xzhd", NetHost.getServerPrefix())
        AppDebug.projectGroup = "g10"
        assertEquals("/g10-xzhd", NetHost.getServerPrefix())
        AppDebug.projectGroup = "g2"
        assertEquals("", NetHost.getServerPrefix())
    }

    @Test
    fun hostSuffixIsPersistedAndBuildsTheHosts() {
        NetHost.currentHostSuffix = "b.example"

        // Setting the suffix is expected to persist it in MStore under "key_host_suffix".
        assertEquals("b.example", MStore.getString("key_host_suffix"))
        // The stat host is "dcs." plus the suffix, with a fixed path and project query.
        assertEquals("https://dcs.b.example/data/v1?project=mvp", NetHost.hostStat())
        // Release builds are online: the user host is built from the suffix too.
        assertEquals("https://user.b.example", NetHost.hostUser())
    }
}
