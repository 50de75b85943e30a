/*
 * Tests the battery cards screen opened from MainActivity: flipping a card, marking and unmarking
 * favourites, the favourites tab, cards made by scrolling, leaving a loading tab and the up
 * button. AppTest's helpers reach the cards and run the main looper while they wait. Marks are
 * also read back through a new BatteryAppRepo, so they must reach the store.
 */
package com.zennolor.jp.battery

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.support.design.widget.BottomNavigationView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.zennolor.jp.battery.flow.activities.MainActivity
import com.zennolor.jp.battery.flow.adapters.ApplianceAdapter
import com.zennolor.jp.battery.flow.fragments.findmybattery.FindMyBatteryFragment
import com.zennolor.jp.battery.retrofit.BatteryAppRepo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

class CardsTest : AppTest() {

    /**
     * Idling the main looper for a second lets the flip started by the click finish before
     * visibilities are read.
     */
    private fun flip(control: View) {
        control.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun detailsFlipsTheCardToTheSubbrandDescriptionAndTheTurnIconBack() {
        // Size index 0 is AA Battery on the size tab.
        val card = openCardsOfSize(0)[0]
        flip(card.findViewById(R.id.fl_front_tv_details))
        assertEquals(View.GONE, card.findViewById<View>(R.id.fl_front).visibility)
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.fl_back).visibility)
        assertTrue(card.findViewById<TextView>(R.id.fl_back_tv_description).text.startsWith("Longlife long-lasting"))
        flip(card.findViewById(R.id.fl_back_iv_turn))
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.fl_front).visibility)
        assertEquals(View.GONE, card.findViewById<View>(R.id.fl_back).visibility)
    }

    /**
     * Names the mark in the dialog that the front heart opens, confirms it, and runs the queued
     * main-looper work before any assertion.
     */
    private fun markFavourite(card: View, appliance: String) {
        card.findViewById<View>(R.id.fl_front_iv_favourite).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        (shadowOf(dialog).view as EditText).setText(appliance)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The safe call keeps waiting while the new fragment's progress bar is not yet in the view
     * tree.
     */
    private fun favouritesTab() {
        main.findViewById<BottomNavigationView>(R.id.navigation)!!.selectedItemId = R.id.navigation_favourite
        waitUntil { main.findViewById<View>(R.id.ff_pb)?.visibility == View.GONE }
    }

    /**
     * createdFromResId is the drawable resource that the back heart was loaded from.
     */
    private fun heart(card: View) = shadowOf(card.findViewById<ImageView>(R.id.fl_back_iv_favourite).drawable).createdFromResId

    @Test
    fun favouriteIsListedUnderTheGivenNameAndOpensItsBattery() {
        // Size index 1 is AAA Battery; its first card here is LR03.
        val card = openCardsOfSize(1)[0]
        markFavourite(card, "Kitchen scale")
        assertEquals(R.drawable.ic_action_unfavourite, heart(card))
        favouritesTab()
        val favourite = items(main.findViewById(R.id.ff_rv)!!).single()
        assertEquals("Kitchen scale", favourite.findViewById<TextView>(R.id.fil_tv_name).text.toString())
        favourite.findViewById<View>(R.id.fil_ll_left).performClick()
        assertEquals(listOf("LR03"), cardCodes())
        assertEquals("LR03", main.supportActionBar!!.title)
    }

    @Test
    fun secondTapOnTheHeartRemovesTheMarkAndTheTabShowsNoFavourites() {
        val card = openCardsOfSize(1)[0]
        markFavourite(card, "Remote control")
        card.findViewById<View>(R.id.fl_front_iv_favourite).performClick()
        assertEquals(R.drawable.ic_action_favourite, heart(card))
        // The record stays with favorited false; single() fails if it was deleted.
        assertFalse(BatteryAppRepo().getFavourites().blockingGet().single().favorited)
        favouritesTab()
        // Unmarked records are not listed.
        assertEquals(0, main.findViewById<RecyclerView>(R.id.ff_rv)!!.adapter!!.itemCount)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.ff_no_favourites)!!.visibility)
    }

    @Test
    @Config(qualifiers = "w300dp")
    fun aMarkHoldsWhenScrollingMakesTheNextCard() {
        chooseSize(0)
        waitUntil { main.findViewById<RecyclerView>(R.id.fcb_rv)?.childCount == 1 }
        val cards = main.findViewById<RecyclerView>(R.id.fcb_rv)!!
        val first = cards.getChildAt(0)
        markFavourite(first, "Radio")
        cards.scrollBy(first.width, 0)
        first.findViewById<View>(R.id.fl_front_iv_favourite).performClick()
        assertFalse(BatteryAppRepo().getFavourites().blockingGet().single().favorited)
    }

    @Test
    fun leavingFavouritesBeforeTheyLoadIsSafe() {
        main = launch(MainActivity::class.java)
        waitUntil { list.adapter is ApplianceAdapter }
        val errors = ArrayList<Throwable>()
        // Errors that RxJava cannot deliver go here; the assertion below fails if any arrive.
        RxJavaPlugins.setErrorHandler { errors.add(it) }
        try {
            val navigation = main.findViewById<BottomNavigationView>(R.id.navigation)!!
            // Each switch is applied at once, so favourites is replaced while its load may still
            // run.
            navigation.selectedItemId = R.id.navigation_favourite
            main.fragmentManager.executePendingTransactions()
            navigation.selectedItemId = R.id.navigation_fmb
            main.fragmentManager.executePendingTransactions()
            waitUntil { list.adapter is ApplianceAdapter }
        } finally {
            // Reset in finally so the handler does not reach later tests.
            RxJavaPlugins.reset()
        }
        assertEquals(emptyList<Throwable>(), errors)
    }

    @Test
    fun upReturnsToThePreviousScreen() {
        openCardsOfSize(0)
        // android.R.id.home is the action bar's up button.
        shadowOf(main).clickMenuItem(android.R.id.home)
        waitUntil { main.fragmentManager.findFragmentById(R.id.content) is FindMyBatteryFragment }
        assertEquals("Find My Battery", main.supportActionBar!!.title)
    }
}
