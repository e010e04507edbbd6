/*
 * Gives each activity shared behavior. System back and the toolbar up button both go through
 * onSupportNavigateUp, where a subclass can claim the event in handleOnBackPressed before default
 * up navigation or finish runs. setContentView sets an appBar Toolbar as the action bar and copies
 * titles into its title view. Two properties change window system UI flags and navigation bar
 * colors, and the light bar restores the colors saved in onCreate. Helpers show a blocking
 * progress dialog, a general error dialog and a share chooser for recording files.
 */
package com.lansalix.voicetracer.core.view

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.FileProvider
import com.lansalix.voicetracer.R
import java.io.File
import java.util.Locale
import ru.semper_viventem.backdrop.BackdropBehavior

// Общая логика Activity в приложении:
// индикаторы загрузки, сообщения об ошибках, приём "назад", настройка панели навигации и панели действий
abstract class BaseActivity : AppCompatActivity() {

    /**
     * Setting true adds the stable and fullscreen layout flags so content draws behind the system
     * bars. Setting false clears just those two bits and leaves any other flags set.
     */
    protected var fullScreenMode = false
        set(value) {
            val systemUiVisibility = window.decorView.systemUiVisibility
            if (value) {
                window.decorView.systemUiVisibility = systemUiVisibility or
                        (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            } else {
                window.decorView.systemUiVisibility = systemUiVisibility and
                        (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN).inv()
            }
            field = value
        }

    protected var lightNavigation: Boolean = false
        set(value) {
            val systemUiVisibility = window.decorView.systemUiVisibility
            // Below API 27 the setter returns before field is assigned, so the property keeps
            // reading false and the window is left unchanged.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
                return
            } else if (value) {
                window.decorView.systemUiVisibility =
                    systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                window.navigationBarColor = Color.WHITE
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    window.navigationBarDividerColor = lightNavBarDividerColor
                }
            } else {
                window.decorView.systemUiVisibility =
                    systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
                // Turning the light bar off restores the colors saved in onCreate, so this relies
                // on onCreate having run first.
                window.navigationBarColor = originalNavBarColor
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    window.navigationBarDividerColor = originalNavBarDividerColor
                }
            }
            field = value
        }

    private var originalNavBarColor: Int = 0
    private var originalNavBarDividerColor: Int = 0
    private val lightNavBarDividerColor = Color.parseColor("#e2e2e2")

    /**
     * The callback is enabled from construction and registered in onCreate. System back therefore
     * skips the default handling and goes into onSupportNavigateUp, the same as the toolbar up
     * button.
     */
    private val onBackPressedCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onSupportNavigateUp()
            }
        }

    private var customTitle: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view is inflated once against the content root without being attached, so it gets
        // layout params from that parent. Every progress dialog reuses it, so it must exist before
        // showIndeterminateProgress is called.
        indeterminateProgress = layoutInflater.inflate(
            R.layout.indeterminate_progress,
            findViewById(android.R.id.content),
            false
        )

        onBackPressedDispatcher.addCallback(onBackPressedCallback)

        // The colors are saved before any lightNavigation change so that turning it off can
        // restore the theme colors. The divider color exists only from API 28.
        originalNavBarColor = window.navigationBarColor
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            originalNavBarDividerColor = window.navigationBarDividerColor
        }
    }

    override fun setContentView(view: View?) {
        super.setContentView(view)
        // Панель действий можно настроить только после вызова setContentView
        customTitle = findViewById<Toolbar?>(R.id.appBar)?.findViewById(R.id.title)
        findViewById<Toolbar?>(R.id.appBar)?.let {
            setSupportActionBar(it)
        }
        if (customTitle != null) {
            supportActionBar?.setDisplayShowTitleEnabled(false)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        val interceptedByAction = handleOnBackPressed()

        if (interceptedByAction) {
            // Событие нажатия кнопки "назад" перехвачено классом, унаследованным от BaseActivity
            return false
        } else {
            // When the subclass does not claim the event, default up navigation runs. If that
            // returns false, for example because no parent activity is declared, the activity
            // finishes.
            val systemHandled = super.onSupportNavigateUp()
            if (!systemHandled) {
                finish()
            }
            return true
        }
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        customTitle?.text = title
    }

    override fun setTitle(titleId: Int) {
        super.setTitle(titleId)
        // super resolves the resource id, so the title getter already returns the text for it.
        customTitle?.text = title
    }

    /**
     * Открывает диалог "поделиться" для файлов записей, выдавая доступ к ним через FileProvider
     */
    protected fun shareRecordingFiles(files: List<File>): Boolean {
        // getUriForFile throws IllegalArgumentException when a file lies outside the paths
        // configured for this authority.
        val authority = getString(R.string.local_recording_file_provider_authority)
        val uris = files
            .mapNotNull { FileProvider.getUriForFile(this, authority, it) }

        // An empty file list yields no URIs, so no chooser starts and false tells the caller
        // nothing was shared.
        if (uris.isEmpty()) {
            return false
        }

        // Only mp3 and wav map to a type, and other extensions are dropped. The extension is
        // matched case-insensitively, and duplicates collapse. Example: a.mp3, b.MP3, c.wav give
        // audio/mpeg and audio/wav. A single file of another type is shared as audio/*.
        val mimeTypes = files
            .mapNotNull { file ->
                when (val extension = file.name.split(".").last().lowercase(Locale.getDefault())) {
                    "mp3" -> "audio/mpeg"
                    "wav" -> "audio/wav"
                    else -> null
                }
            }
            .toSet()
            .toTypedArray()

        val shareIntent = Intent().apply {
            if (files.size == 1) {
                action = Intent.ACTION_SEND
                type = mimeTypes.firstOrNull() ?: "audio/*"
                putExtra(Intent.EXTRA_STREAM, uris.first())
            } else {
                action = Intent.ACTION_SEND_MULTIPLE
                type = "audio/*"
                putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
                putParcelableArrayListExtra(
                    Intent.EXTRA_STREAM,
                    ArrayList(uris)
                )
            }
            // Lets the chosen app read the content URIs without access to the files themselves.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        startActivity(
            Intent.createChooser(
                shareIntent,
                getString(R.string.recording_share_title)
            )
        )

        return true
    }

    /**
     * Builds the shared general error dialog for this activity and shows it at once.
     */
    protected fun showGeneralError() {
        createGeneralErrorDialog(
            this
        ).show()
    }

    private lateinit var indeterminateProgress: View
    private var indeterminateProgressDialog: AlertDialog? = null

    fun showIndeterminateProgress() {
        val currentDialog = indeterminateProgressDialog

        // Repeated calls while the dialog is visible keep the one dialog instead of stacking new
        // ones.
        if (currentDialog != null && currentDialog.isShowing) {
            return
        }

        // View могла зацепиться за предыдущий Dialog и вызвать исключение, что View уже имеет parent
        (indeterminateProgress.parent as? ViewGroup)?.removeView(indeterminateProgress)

        // The dialog cannot be cancelled by back or by an outside touch, so it stays until
        // hideIndeterminateProgress dismisses it.
        indeterminateProgressDialog = AlertDialog.Builder(this, R.style.DialogStyle)
            .setView(indeterminateProgress)
            .setCancelable(false)
            .show()
        indeterminateProgressDialog?.setCanceledOnTouchOutside(false)
    }

    fun hideIndeterminateProgress() {
        // This does nothing when no dialog exists. Clearing the reference lets the next show build
        // a fresh dialog.
        indeterminateProgressDialog?.dismiss()
        indeterminateProgressDialog = null
    }

    // Наследник возвращает true, если сам обработал нажатие "назад"
    protected open fun handleOnBackPressed(): Boolean {
        return false
    }

    /**
     * Returns the view's BackdropBehavior only when its layout params are CoordinatorLayout params
     * holding that behavior, and null otherwise. Because it is protected, only subclasses can call
     * it.
     */
    protected fun BackdropBehavior.Companion.fromView(view: View): BackdropBehavior? {
        return (view.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? BackdropBehavior
    }
}
