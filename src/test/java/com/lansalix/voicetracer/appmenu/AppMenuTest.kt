/*
 * Tests the app menu that the list screen's toolbar opens: how it opens, how its collapse button
 * and back close it, and which activities its rows start. The companion helpers openMenu,
 * menuTitles and menuRow are reused by other tests to find rows by their shown title. They see
 * only rows that are currently attached as RecyclerView children, so every row a test looks for
 * must fit on the 800dp-tall screen this class configures.
 */
package com.lansalix.voicetracer.appmenu

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageButton
import androidx.activity.ComponentActivity
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.about.AboutActivity
import com.lansalix.voicetracer.launchToList
import com.lansalix.voicetracer.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class AppMenuTest {
    @Test
    fun theNavigationIconOpensTheMenuWhichCollapseAndBackClose() {
        val list = launchToList()
        val menu = openMenu(list)
        // While the menu is open, the activity title is the short app name.
        assertEquals(list.getString(R.string.app_name_short), list.title)
        assertFalse("no transcription entry before sign-up",
            menuTitles(menu).contains(list.getString(R.string.sembly_ai)))

        list.findViewById<View>(R.id.appMenuCollapse).performClick()
        waitFor("the menu to close") { !menu.isShown }

        openMenu(list)
        (list as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        waitFor("the menu to close") { !menu.isShown }
        // Back is taken by the menu, so the list activity keeps running.
        assertFalse(list.isFinishing)
    }

    @Test
    fun theItemsOpenAboutAndTheirWebPages() {
        val list = launchToList()
        val menu = openMenu(list)
        val app = shadowOf(RuntimeEnvironment.getApplication())

        menuRow(menu, list.getString(R.string.about_title)).performClick()
        // The About row starts AboutActivity by explicit component, not by a view intent.
        assertEquals(AboutActivity::class.java.name, app.nextStartedActivity.component?.className)
        for ((title, url) in listOf(R.string.general_help to R.string.url_help,
                R.string.app_menu_youtube to R.string.url_youtube, R.string.app_menu_twitter to R.string.url_twitter,
                R.string.app_menu_facebook to R.string.url_facebook, R.string.app_menu_web to R.string.url_website)) {
            menuRow(menu, list.getString(title)).performClick()
            val intent = app.nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals(list.getString(url), intent.dataString)
        }
    }

    companion object {
        /** Clicks the toolbar's navigation icon and returns the shown menu list. */
        fun openMenu(list: Activity): RecyclerView {
            val toolbar = list.findViewById<Toolbar>(R.id.appBar)
            // The test waits until the backdrop's foreground view has been laid out before it
            // clicks the icon.
            waitFor("the backdrop layout") { list.findViewById<View>(R.id.recordingListBackdropForeground).isLaidOut }
            (0 until toolbar.childCount).map(toolbar::getChildAt).first { it is ImageButton }.performClick()
            val menu = list.findViewById<RecyclerView>(R.id.appMenuRecyclerView)
            // childCount > 0 means the adapter has bound at least one row, so menuTitles and
            // menuRow have something to search.
            waitFor("the menu") { menu.isShown && menu.childCount > 0 }
            return menu
        }

        /**
         * Children without an appMenuItemTitle view are dropped by mapNotNull, so only titled
         * entries are returned.
         */
        fun menuTitles(menu: RecyclerView) = (0 until menu.childCount)
            .mapNotNull { menu.getChildAt(it).findViewById<TextView>(R.id.appMenuItemTitle)?.text?.toString() }

        /**
         * first throws NoSuchElementException when no attached row has the title, and that fails
         * the calling test.
         */
        fun menuRow(menu: RecyclerView, title: String): View = (0 until menu.childCount).map(menu::getChildAt)
            .first { it.findViewById<TextView>(R.id.appMenuItemTitle)?.text == title }
    }
}
