package com.zennolor.jp.battery

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.sun.net.httpserver.HttpServer
import com.zennolor.jp.battery.flow.activities.MainActivity
import com.zennolor.jp.battery.flow.adapters.ApplianceAdapter
import contentapi.ContentApiServer
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.time.Duration

/**
 * Base of the tests: the content API stand-in serves its data on a free port, and the activities that a test starts
 * are destroyed after it, as Nav keeps its fragments for the next one.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: HttpServer
    lateinit var main: MainActivity
    val list get() = main.findViewById<RecyclerView>(R.id.ffmb_rv)!!
    private val controllers = ArrayList<ActivityController<out Activity>>()

    @Before
    fun startServer() {
        server = ContentApiServer.start(0, File("stubs/contentapi"))
        System.setProperty("battery.api.url", "http://127.0.0.1:${server.address.port}/wp-json/wp/v2/")
    }

    @After
    fun tearDown() {
        controllers.reversed().forEach { it.pause().stop().destroy() }
        server.stop(0)
    }

    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().also { controllers.add(it) }.get()

    /** Starts the activity that [from] started last, as the phone would. */
    fun next(from: Activity): Activity {
        val intent = shadowOf(from).nextStartedActivity
        return launch(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
    }

    /** Runs the main looper until [done] holds: the app's calls come back from other threads. */
    fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /** Shows the battery-size tab once the appliances are in. */
    fun sizeTab() {
        waitUntil { list.adapter is ApplianceAdapter }
        main.findViewById<View>(R.id.ffmb_right_button)!!.performClick()
    }

    /** Opens the main screen and asks for the cards of the size at [index] of the battery-size tab. */
    fun chooseSize(index: Int) {
        main = launch(MainActivity::class.java)
        sizeTab()
        items(list)[index].performClick()
        main.findViewById<View>(R.id.ffmb_btn_fmb)!!.performClick()
    }

    /** Opens the main screen and the cards of the size at [index] of the battery-size tab. */
    fun openCardsOfSize(index: Int): List<View> {
        chooseSize(index)
        return cards()
    }

    /** The cards that the screen shows once it has some. */
    fun cards(): List<View> {
        waitUntil { main.findViewById<View>(R.id.fcb_rv) != null }
        return items(main.findViewById(R.id.fcb_rv)!!)
    }

    fun cardCodes() = cards().map { it.findViewById<TextView>(R.id.fl_front_tv_name).text.toString() }

    /** The item views of the list once it has some, laid out on a screen large enough for all of them. */
    fun items(list: RecyclerView): List<View> {
        waitUntil { list.childCount > 0 }
        val large = View.MeasureSpec.makeMeasureSpec(10_000, View.MeasureSpec.EXACTLY)
        list.measure(large, large)
        list.layout(0, 0, 10_000, 10_000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }
}
