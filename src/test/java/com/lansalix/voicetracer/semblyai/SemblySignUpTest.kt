/*
 * Follows the transcription sign-up from the list's banner. Tapping the first row opens a bottom
 * sheet, and its connect button opens a page whose web view loads the sign-up address with the
 * install id filled in. That address is then requested from the local service, so the install
 * counts as signed up. After the page closes and the list resumes, the banner is gone, the
 * connected flag is stored and the connected analytics event is logged once.
 */
package com.lansalix.voicetracer.semblyai

import android.view.View
import android.webkit.WebView
import androidx.test.platform.app.InstrumentationRegistry
import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.core.ComponentRegistry
import com.lansalix.voicetracer.startNextActivity
import com.lansalix.voicetracer.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SemblySignUpTest {
    @Test
    fun theBannerLeadsToTheSignUpPageAndTheReturnFromItHidesTheBanner() {
        // The install starts unregistered, so the banner is the first row and no connected event
        // exists yet.
        val list = launchToSemblyList(signedUp = false)
        waitFor("the banner") { list.bannerShown() }
        assertEquals(0, connectedEventsLogged())

        list.row(0).performClick()
        var connect: View? = null
        // The sheet is looked up by its tag and polled, because it is not on screen at the moment
        // of the click.
        waitFor("the bottom sheet") {
            connect = list.supportFragmentManager.findFragmentByTag("sembly_registration_bottom_fragment")
                ?.view?.findViewById(R.id.btn_connect)
            connect != null
        }
        // The host's part on a rotation or a process restore: the sheet is made again from its class name alone.
        list.supportFragmentManager.fragmentFactory.instantiate(list.classLoader, SemblyRegistrationBottomFragment::class.java.name)
        connect!!.performClick()
        var page: SemblyRegistrationActivity? = null
        waitFor("the sign-up page") { page = startNextActivity() as SemblyRegistrationActivity?; page != null }
        // The host's part: the list goes to the background while the page shows.
        val host = InstrumentationRegistry.getInstrumentation()
        host.callActivityOnPause(list)
        host.callActivityOnStop(list)

        val url = shadowOf(page!!.findViewById<WebView>(R.id.webView)).lastLoadedUrl
        // The expected address is the resource template with its install id placeholder replaced.
        assertEquals(string(R.string.url_sembly_ai_registration)
            .replace("{install_id}", ComponentRegistry.appPreferences.installId), url)
        // The browser's part: the page signs the install id up.
        assertEquals(200, openAtStandIn(url))

        page!!.findViewById<View>(R.id.closeButton).performClick()
        assertTrue(page!!.isFinishing)
        // The banner's removal is checked only after the list is brought back to the foreground.
        host.callActivityOnRestart(list)
        host.callActivityOnStart(list)
        host.callActivityOnResume(list)
        waitFor("the banner to go") { !list.bannerShown() }
        assertTrue(ComponentRegistry.appPreferences.semblyAiConnected)
        assertEquals(1, connectedEventsLogged())
    }
}
