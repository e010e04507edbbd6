/*
 * Covers the menu entry that appears after the app has signed up for transcription. The entry
 * opens a dialog: its positive button opens the account web page, and its negative button leads to
 * a language list. StandIns must be started and the sign-up made with the app's installId before
 * the list launches. The test then waits until the semblyAiConnected preference is true, because
 * only then is the entry expected. The press helper idles the main looper after each click, so the
 * dialog's handling has run before the next step.
 */
package com.lansalix.voicetracer.appmenu

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.StandIns
import com.lansalix.voicetracer.core.ComponentRegistry
import com.lansalix.voicetracer.launchToList
import com.lansalix.voicetracer.semblyai.eventsLogged
import com.lansalix.voicetracer.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class TranscriptionMenuEntryTest {
    @Test
    fun onceSignedUpTheEntryOpensTheAccountPageAndTheLanguageChoice() {
        StandIns.start()
        StandIns.transcription.signUp(ComponentRegistry.appPreferences.installId)
        val list = launchToList()
        waitFor("the sign-up to be seen") { ComponentRegistry.appPreferences.semblyAiConnected }
        val menu = AppMenuTest.openMenu(list)
        val entry = AppMenuTest.menuRow(menu, list.getString(R.string.sembly_ai))

        entry.performClick()
        press(DialogInterface.BUTTON_POSITIVE)
        val account = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, account.action)
        assertEquals(list.getString(R.string.url_sembly_ai_home), account.dataString)
        // The account click is logged exactly once.
        assertEquals(1, eventsLogged("burger_menu_sembly_ai_account_clicked"))

        // Position 0 is "always ask"; 1 is the first language.
        chooseLanguage(entry, 1)
        // Position 1 stores the language's name, "ENGLISH".
        assertEquals("ENGLISH", ComponentRegistry.appPreferences.semblyAiLanguage)
        chooseLanguage(entry, 0)
        assertEquals("", ComponentRegistry.appPreferences.semblyAiLanguage)
    }

    private fun chooseLanguage(entry: android.view.View, position: Int) {
        // Each choice goes through the entry again: the negative button opens the language dialog,
        // the row is picked there, and the positive button confirms it.
        entry.performClick()
        press(DialogInterface.BUTTON_NEGATIVE)
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<ListView>(R.id.languageList)!!
        // The item id passed is the adapter's own id for that position, matching what a real tap
        // reports.
        list.performItemClick(null, position, list.adapter.getItemId(position))
        press(DialogInterface.BUTTON_POSITIVE)
    }

    /** Presses a button of the shown dialog; the dialog acts on it from the main looper. */
    private fun press(button: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
