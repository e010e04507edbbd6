/*
 * Shows a backdrop-style app menu inside a host container and hands the user's choices to the
 * presenter. The layout is inflated and added to the container once, hidden, and is then shown or
 * hidden through the backdrop behavior. The view attaches itself to the presenter on open and
 * detaches on close. The presenter supplies the menu rows; a section header is inserted before the
 * first social link, and each row click becomes one presenter call. The presenter answers through
 * the show methods, which open dialogs, external links or the about screen.
 */
package com.lansalix.voicetracer.appmenu

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.about.AboutActivity
import com.lansalix.voicetracer.core.analytics.Analytics
import com.lansalix.voicetracer.core.analytics.StaticScreenView
import com.lansalix.voicetracer.core.view.BaseActivity
import com.lansalix.voicetracer.core.view.RecyclerViewItemPluginAdapter
import com.lansalix.voicetracer.core.view.SectionHeaderItem
import com.lansalix.voicetracer.core.view.SectionHeaderItemPlugin
import com.lansalix.voicetracer.core.view.createFreeUpSpaceDialog
import com.lansalix.voicetracer.core.view.createLanguageDialog
import com.lansalix.voicetracer.core.view.createSemblyAiSettingDialog
import com.lansalix.voicetracer.databinding.AppMenuBinding
import ru.semper_viventem.backdrop.BackdropBehavior

internal class BackdropAppMenuView(
        private val presenter: AppMenuContract.Presenter,
        private val parentActivity: BaseActivity,
        container: ViewGroup,
        private val backdropBehavior: BackdropBehavior,
        private val analytics: Analytics
) : AppMenuContract.View {

    private val context = container.context
    private val binding = AppMenuBinding.inflate(LayoutInflater.from(context), container, false)

    /**
     * Menu rows pass their clicks to onMenuItemClick, while section headers use their own plugin.
     */
    private val adapter = RecyclerViewItemPluginAdapter(context, *arrayOf(
            AppMenuItemPlugin(::onMenuItemClick),
            SectionHeaderItemPlugin()))

    /**
     * Inflated once and reused for every free-up-space confirmation, which is why
     * showConfirmFreeUpSpace first detaches it from any earlier dialog.
     */
    private val confirmDeleteDialogMessage: View

    /**
     * Set by open and close; isOpen() also requires that the root is still attached.
     */
    private var isOpen: Boolean = false
    /**
     * Posted by close and cancelled by open, so a quick reopen is not hidden by the previous
     * close's delayed task.
     */
    private val hideRunnable = Runnable { binding.root.visibility = View.GONE }
    /**
     * Created on the first showSemblyAi call and reused afterwards.
     */
    private var semblyAiSettingsDialog: AlertDialog? = null

    init {
        // The container supplies layout params only; attachToRoot is false, so the view is not
        // added here.
        val dialogMessage = LayoutInflater.from(context).inflate(R.layout.confirm_delete_dialog, container, false)
        dialogMessage.findViewById<TextView>(R.id.confirmDeleteDialogMessage)?.text =
                dialogMessage.context.getString(R.string.free_up_space_message)
        confirmDeleteDialogMessage = dialogMessage

        binding.appMenuCollapse.setOnClickListener { presenter.onCloseClick() }

        with(binding.appMenuRecyclerView) {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = this@BackdropAppMenuView.adapter
        }

        container.addView(binding.root)
        // The menu stays in the container but is hidden until open is called.
        binding.root.visibility = View.GONE
    }

    override fun open() {
        isOpen = true
        presenter.attachView(this)

        binding.root.visibility = View.VISIBLE
        // Cancels a hide still pending from a close made within the last 300 ms.
        binding.root.removeCallbacks(hideRunnable)
        backdropBehavior.open()
        analytics.screenViewed(StaticScreenView.APP_MENU, parentActivity)
    }

    override fun close() {
        isOpen = false

        backdropBehavior.close()
        presenter.detachView()
        // Hiding is delayed so the backdrop's collapse animation stays visible until it ends.
        binding.root.postDelayed(hideRunnable, 300 /* Delay of animation */)
    }

    override fun showMenuItems(items: List<AppMenuItem>) {
        // Copied into a list of Any so SectionHeaderItem objects can sit beside AppMenuItem
        // values.
        val menuItemList = ArrayList<Any>(items)
        // For [FREE_UP_SPACE, ABOUT, HELP, YOUTUBE, WEB], the index is 3, so the header goes
        // before YOUTUBE. If the list has no social item, no header is added.
        val connectSectionIndex = items.indexOfFirst { it in SOCIAL_MEDIA_ITEMS }
        if (connectSectionIndex != -1) {
            val connectSectionTitle = context.getString(R.string.app_menu_connect_section)
            menuItemList.add(connectSectionIndex, SectionHeaderItem(connectSectionTitle))
        }

        adapter.setItems(menuItemList)
        adapter.notifyDataSetChanged()
    }

    override fun showConfirmFreeUpSpace() {
        // The dialog is built and shown on the UI thread, whichever thread the presenter calls
        // from.
        parentActivity.runOnUiThread {
            (confirmDeleteDialogMessage.parent as? ViewGroup)?.removeView(confirmDeleteDialogMessage)

            createFreeUpSpaceDialog(context, confirmDeleteDialogMessage) { presenter.onConfirmFreeUpSpaceClick() }.show()
        }
    }

    override fun showFreeUpSpaceProgress() {
        parentActivity.runOnUiThread { parentActivity.showIndeterminateProgress() }
    }

    override fun hideFreeUpSpaceProgress() {
        parentActivity.runOnUiThread { parentActivity.hideIndeterminateProgress() }
    }

    private fun onMenuItemClick(item: AppMenuItem) {
        // The view only forwards the click; the presenter decides which show method to call back.
        when(item) {
            AppMenuItem.FREE_UP_SPACE -> presenter.onFreeUpSpaceClick()
            AppMenuItem.ABOUT -> presenter.onAboutClick()
            AppMenuItem.HELP -> presenter.onHelpClick()
            AppMenuItem.SEMBLY_AI -> presenter.onSemblyAiClick()
            AppMenuItem.YOUTUBE -> presenter.onYouTubeClick()
            AppMenuItem.TWITTER -> presenter.onTwitterClick()
            AppMenuItem.FACEBOOK -> presenter.onFacebookClick()
            AppMenuItem.WEB -> presenter.onWebClick()
        }
    }

    override fun showAbout() {
        context.startActivity(AboutActivity.newIntent(context))
    }

    override fun showHelp() {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.url_help))))
    }

    override fun showSemblyAi() {
        if (semblyAiSettingsDialog == null) {
            // The settings dialog's callback opens the language picker.
            semblyAiSettingsDialog = createSemblyAiSettingDialog(context) {
                showLanguageDialog()
            }
        }
        semblyAiSettingsDialog?.show()
    }

    private fun showLanguageDialog() {
        // The dialog factory may return null; in that case nothing is shown. A selection goes to
        // both the presenter and analytics.
        createLanguageDialog(context, showRememberOption = false, alwaysAskOption = true)
                { language, remember ->
                    presenter.onSelectedLanguage(language, remember)
                    analytics.burgerMenuSemblyAiLanguageSelected(language)
                }?.show()
    }

    override fun showYouTube() {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.url_youtube))))
    }

    override fun showTwitter() {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.url_twitter))))
    }

    override fun showFacebook() {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.url_facebook))))
    }

    override fun showWeb() {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.url_website))))
    }

    override fun isOpen(): Boolean {
        // True only if open was the last call and the menu root still has a parent.
        return binding.root.parent != null && isOpen
    }

    companion object {
        /**
         * Membership alone matters here; where the header goes depends on the order of the
         * incoming list.
         */
        private val SOCIAL_MEDIA_ITEMS = setOf(
                AppMenuItem.FACEBOOK,
                AppMenuItem.TWITTER,
                AppMenuItem.WEB,
                AppMenuItem.YOUTUBE
        )
    }
}
