/*
 * Drives the real launcher under Robolectric against a MockWebServer. Each test starts the server,
 * points ApiConfig at it through the system property and launches MainActivity with a stored
 * token. Network answers come back on other threads and reach views only through the main looper,
 * so waitFor idles that looper and polls a condition. A screen change is checked by taking the
 * next started intent from the shadowed activity, and that intent is then used to build the new
 * screen.
 */
package com.tellebex.dssj

import android.app.Activity
import android.app.AlertDialog.BUTTON_POSITIVE
import android.content.Intent
import android.os.Looper
import android.view.View
import com.tellebex.dssj.ui.activity.*
import com.tellebex.dssj.ui.activity.agreement.*
import com.tellebex.dssj.ui.activity.login.LoginActivity
import com.tellebex.dssj.ui.activity.seek.*
import com.tellebex.dssj.utils.SaveUtil
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.item_index.view.*
import kotlinx.android.synthetic.main.layout_home_1.*
import kotlinx.android.synthetic.main.layout_home_4.*
import okhttp3.mockwebserver.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

private fun waitFor(done: () -> Boolean) {
    // 251 passes with a 20 ms sleep each, about five seconds, before the test fails.
    for (i in 0..250) {
        // Runs tasks posted to the main thread, including the HTTP callbacks.
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(20)
    }
    fail()
}

private fun launch(token: String): MainActivity {
    // The token is stored before the activity is built, so its first requests already carry it.
    SaveUtil.init(RuntimeEnvironment.getApplication())
    SaveUtil.token = token
    // setup takes the activity through create, start, resume and visible.
    return Robolectric.buildActivity(MainActivity::class.java).setup().get()
}

private fun MainActivity.tabs(): String {
    waitFor { home1_list.childCount > 0 }
    // Each row becomes name, space, phone and newline, the format the launcher test compares.
    val plans = (0 until home1_list.childCount).map { home1_list.getChildAt(it).run { "${item_name.text} ${item_phone.text}\n" } }
    main_tab4.performClick()
    waitFor { tvTime.length() > 0 }
    return plans.joinToString("") + tvTime.text
}

/** Not a test: the README's run command. */
@RunWith(RobolectricTestRunner::class)
class AppRun {

    @Test
    fun run() = println(launch("token-7").tabs())
}

/** Each job from the launcher; MockWebServer answers by path and exact body, else 404. */
@RunWith(RobolectricTestRunner::class)
class AppTest {

    /**
     * Keyed by path, a space and the exact request body; concurrent because the server's thread
     * reads it while tests replace answers.
     */
    private val answers = java.util.concurrent.ConcurrentHashMap(mapOf(
        "/api/emergency/index {\"token\":\"t1\"}" to "{\"data\":[{\"name\":\"火警\",\"phone\":\"119\"},{\"name\":\"急救\",\"phone\":\"120\"}]}",
        "/api/user/detail {\"token\":\"t1\"}" to "{\"data\":{\"id\":7,\"member_time\":1700000000}}"))
    private val server = MockWebServer()
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        server.setDispatcher(object : Dispatcher() {
            // No matching key gives 404, which OkHttpUtils reports through onError.
            override fun dispatch(request: RecordedRequest) = answers[request.path + " " + request.body.readUtf8()]
                ?.let { MockResponse().setBody(it) } ?: MockResponse().setResponseCode(404)
        })
        server.start()
        // Set before launch, so every ApiConfig getter read after this points at this server.
        System.setProperty("dssj.server", "http://${server.hostName}:${server.port}")
        main = launch("t1")
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * Waits for both stubbed entries to be laid out before picking one.
     */
    private fun row(position: Int) = main.home1_list.also { waitFor { it.childCount == 2 } }.getChildAt(position)

    private fun click(view: View) = view.performClick().also { shadowOf(Looper.getMainLooper()).idle() }

    private fun opens(view: View, screen: Class<out Activity>): Activity {
        click(view)
        // nextStartedActivity removes the intent from the queue, so each call sees the next start.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(screen.name, intent.component!!.className)
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    @Test
    fun launcherListsThePlansThenShowsTheMembershipExpiry() {
        assertTrue(main.home1_brand.isShown && main.home1_seek.isShown)
        // Two rows, then the formatted expiry; loading the details is also expected to store
        // vipType 2.
        assertEquals("火警 119\n急救 120\n2023-11-14 22:13", main.tabs())
        assertEquals(2, SaveUtil.vipType)
    }

    @Test
    fun callAreaDialsOnceThePermissionIsGranted() {
        click(row(0).item_phone)
        // The tap must start the platform permission request; feeding back result 0,
        // PERMISSION_GRANTED, for CALL_PHONE must then lead to a call intent for the first entry's
        // number.
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivity, Activity.RESULT_OK, Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", arrayOf("android.permission.CALL_PHONE"))
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(0)))
        assertEquals("${Intent.ACTION_CALL} tel:119", shadowOf(main).nextStartedActivity.run { "$action $data" })
    }

    @Test
    fun entryOpensAddActivityShowingIt() {
        val add = opens(row(1), AddActivity::class.java)
        assertEquals("急救\n120", shadowOf(add.findViewById<View>(android.R.id.content)).innerText())
    }

    @Test
    fun plansTabButtonsOpenBrandAndSeek() {
        opens(main.home1_brand, BrandActivity::class.java)
        opens(main.home1_seek, SeekActivity::class.java)
    }

    @Test
    fun accountTabOffersVipWithoutMembership() {
        // A null member_time must show the fixed prompt text instead of a date.
        answers["/api/user/detail {\"token\":\"t1\"}"] = "{\"data\":{\"id\":7,\"member_time\":null}}"
        click(main.main_tab4)
        waitFor { main.tvTime.text == "升级VIP，享受更多专属特权" }
    }

    @Test
    fun deregisterLogsOutOnlyOnStatusOne() {
        click(main.main_tab4)
        waitFor { main.tvTime.length() > 0 }
        // Status 0 must leave the token in place, while status 1 must change it and start
        // LoginActivity exactly once, as the final two asserts check.
        for (status in 0..1) {
            answers["/api/user/logout {\"token\":\"t1\",\"id\":7}"] = "{\"status\":$status}"
            click(main.home2_del)
            // Deregistering first asks for confirmation, and only the positive button goes on to
            // send the logout request.
            click(ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE))
            // The logout answer is expected in the log under tag test; that is how the loop knows
            // the response has been handled.
            waitFor { ShadowLog.getLogsForTag("test").any { "data:{\"status\":$status}" in it.msg } }
            assertEquals(status == 0, SaveUtil.token == "t1")
        }
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun accountMenuOpensItsScreens() {
        click(main.main_tab4)
        opens(main.home2_vip, VipActivity::class.java)
        opens(main.home2_c, CustomerServiceActivity::class.java)
        opens(main.home2_p, PrivateActivity::class.java)
        opens(main.home2_s, ClauseActivity::class.java)
        // The phone entry opens the brand screen, which is also checked by its title.
        assertEquals("品牌介绍", opens(main.home2_phone, BrandActivity::class.java).title)
    }
}
