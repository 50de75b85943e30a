/*
 * Tests the Find My Battery tab: the appliance list and its error view, an appliance's sizes, the
 * size tab, the ButtonCell code dialog, search suggestions and an unknown code. Each test starts
 * with MainActivity open. The expected names and codes come from the served content API data.
 * Results arrive from other threads, so checks first wait through waitUntil.
 */
package com.zennolor.jp.battery

import android.app.AlertDialog
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.miguelcatalan.materialsearchview.MaterialSearchView
import com.zennolor.jp.battery.flow.activities.MainActivity
import com.zennolor.jp.battery.flow.adapters.ApplianceAdapter
import com.zennolor.jp.battery.flow.adapters.BatteryAdapter
import com.zennolor.jp.battery.flow.fragments.battery.BatteryFragment
import com.zennolor.jp.battery.flow.fragments.findmybattery.FindMyBatteryFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import android.support.v7.appcompat.R as AppCompatR

class FindMyBatteryTest : AppTest() {

    @Before
    fun open() {
        main = launch(MainActivity::class.java)
    }

    /**
     * Reads the text view with textId from every laid-out item of the tab's list.
     */
    private fun names(textId: Int) = items(list).map { it.findViewById<TextView>(textId).text.toString() }

    @Test
    fun applianceTabListsOnlyAppliancesThatABatteryNames() {
        waitUntil { list.adapter is ApplianceAdapter }
        // StoreTest gets five appliances from the same data; one of them is not listed here.
        assertEquals(listOf("Remote control", "Flashlight", "Smoke detector", "Kitchen scale"), names(R.id.bl_tv_name))
        assertEquals(View.GONE, main.findViewById<View>(R.id.ffmb_pb)!!.visibility)
    }

    @Test
    fun applianceTabShowsTheErrorWhenTheServerFails() {
        // With the server stopped, the reload started by the appliance tab button fails; waitUntil
        // fails after ten seconds if no error text shows.
        server.stop(0)
        main.findViewById<View>(R.id.ffmb_left_button)!!.performClick()
        waitUntil { main.findViewById<View>(R.id.ffmb_tv_error_msg)!!.visibility == View.VISIBLE }
    }

    @Test
    fun applianceShowsItsSizesAndASizeOpensTheCardsThatFitBoth() {
        waitUntil { list.adapter is ApplianceAdapter }
        // Item 1 is Flashlight; its sizes replace the appliances in the same list.
        items(list)[1].findViewById<View>(R.id.bl_ll_left).performClick()
        waitUntil { list.adapter is BatteryAdapter }
        assertEquals(listOf("AA Battery", "C Battery", "D Battery"), names(R.id.blna_tv_name))
        val find = main.findViewById<View>(R.id.ffmb_btn_fmb)!!
        // Find stays disabled until a size is chosen.
        assertFalse(find.isEnabled)
        items(list)[0].performClick()
        assertTrue(find.isEnabled)
        find.performClick()
        // LR6 is the only card for Flashlight in AA size.
        assertEquals(listOf("LR6"), cardCodes())
    }

    @Test
    fun sizeTabAloneShowsTheSixSizesAndTheirCards() {
        sizeTab()
        assertEquals(listOf("AA Battery", "AAA Battery", "C Battery", "D Battery", "9V Battery", "ButtonCell Battery"),
            names(R.id.blna_tv_name))
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.ffmb_tv_help_msg)!!.visibility)
        // Index 4 is 9V Battery.
        items(list)[4].performClick()
        main.findViewById<View>(R.id.ffmb_btn_fmb)!!.performClick()
        assertEquals(listOf("6LR61"), cardCodes())
    }

    @Test
    fun buttonCellListsTheCrCodesAndACodeOpensItsCards() {
        sizeTab()
        // Index 5, ButtonCell Battery, opens a dialog of codes instead of needing the find button.
        items(list)[5].performClick()
        waitUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(listOf("CR2032", "CR2025"), (0 until dialog.listView.adapter.count).map { dialog.listView.adapter.getItem(it) })
        // Item 1 is CR2025, and only its cards open.
        shadowOf(dialog).clickOnItem(1)
        assertEquals(listOf("CR2025"), cardCodes())
    }

    private fun openSearch(): Pair<EditText, ListView> {
        // The search item exists only once the tab's menu is built, so wait for it before
        // triggering it.
        waitUntil { main.findViewById<Toolbar>(AppCompatR.id.action_bar)!!.menu.findItem(R.id.action_search) != null }
        main.findViewById<Toolbar>(AppCompatR.id.action_bar)!!.menu.performIdentifierAction(R.id.action_search, 0)
        // The child indices follow MaterialSearchView's layout: a column with the text field first
        // and the suggestions list second.
        val search = main.findViewById<MaterialSearchView>(R.id.search_view)!!.getChildAt(0) as ViewGroup
        val suggestions = search.getChildAt(1) as ListView
        waitUntil { suggestions.adapter != null }
        return Pair(search.getChildAt(0) as EditText, suggestions)
    }

    private fun openedBattery(): String {
        // The search view must be closed once a battery opens; the action bar title is that
        // battery's code.
        waitUntil { main.fragmentManager.findFragmentById(R.id.content) is BatteryFragment && cardCodes().isNotEmpty() }
        assertEquals(View.GONE, main.findViewById<View>(R.id.search_view)!!.visibility)
        return main.supportActionBar!!.title.toString()
    }

    @Test
    fun searchSuggestsTheCodesWhoseTermsHoldTheTextAndATapOpensOne() {
        val (text, suggestions) = openSearch()
        // The search terms of two batteries hold "coin": CR2032, then CR2025.
        text.setText("coin")
        waitUntil { suggestions.adapter.count == 2 }
        assertEquals(listOf("CR2032", "CR2025"), (0..1).map { suggestions.adapter.getItem(it) })
        suggestions.performItemClick(null, 1, 1)
        assertEquals("CR2025", openedBattery())
    }

    @Test
    fun submittingWithOneSuggestionLeftOpensIt() {
        val (text, suggestions) = openSearch()
        text.setText("micro")
        waitUntil { suggestions.adapter.count == 1 }
        // IME_ACTION_SEARCH reaches MaterialSearchView's editor listener, which submits the query.
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // With one suggestion left, submitting opens it: LR03 for "micro".
        assertEquals("LR03", openedBattery())
    }

    @Test
    fun aCodeThatNoBatteryHasIsReported() {
        waitUntil { list.adapter is ApplianceAdapter }
        (main.fragmentManager.findFragmentById(R.id.content) as FindMyBatteryFragment).navigateToBattery("LR1")
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(main.getString(R.string.error_load_batteries), ShadowToast.getTextOfLatestToast())
    }
}
