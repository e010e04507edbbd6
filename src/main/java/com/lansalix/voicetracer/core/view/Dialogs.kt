/*
 * Builds the app's AlertDialogs, all themed with DialogStyle and returned from create() without
 * being shown, so the caller decides when to show them. Most wrap a fixed title or message and
 * pass button presses to caller lambdas. The language picker is the only one with logic: it turns
 * the known language entries into display strings, preselects the stored Sembly AI language and
 * turns the chosen string back into a raw value on confirm. Two of the dialogs open the Sembly AI
 * home URL through an ACTION_VIEW intent.
 */
package com.lansalix.voicetracer.core.view

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.core.ComponentRegistry
import com.lansalix.voicetracer.core.util.Languages

/**
 * Asks which Sembly AI language to use, optionally offering "always ask" and remembering the choice
 */
fun createLanguageDialog(context: Context, showRememberOption: Boolean = true,
                         alwaysAskOption: Boolean = false, onConfirmClick: (language: String, remember: Boolean) -> Unit
): AlertDialog {
    val rawLanguages = Languages.getKnownEntries()
    val languages = rawLanguages.map{ Languages.displayString(it)}.toMutableList()
    // Inserting "always ask" at index 0 shifts every language down by one, so positions in
    // languages no longer match rawLanguages, and lookups go through display strings instead.
    if (alwaysAskOption) {languages.add(0, context.getString(R.string.general_always_ask))}
    val current = rawLanguages.firstOrNull { it.rawValue == ComponentRegistry.appPreferences.semblyAiLanguage }
    // If the stored preference matches no known entry, position 0 is preselected, which is "always
    // ask" when offered and otherwise the first language. For example, a stored value matching the
    // third entry gives index 2, or 3 with "always ask".
    var defaultPos = if(current != null) languages.indexOf(Languages.displayString(current)) else 0
    val dialogView = LayoutInflater.from(context).inflate(R.layout.language_selector_dialog, null)
    val languageList = dialogView.findViewById<ListView>(R.id.languageList)
    val rememberChoice = dialogView.findViewById<CheckBox>(R.id.rememberChoice)
    // When the checkbox is hidden it is forced to checked, so every confirmed language is reported
    // as remembered unless the "always ask" row is picked.
    if (showRememberOption) {rememberChoice.visibility = View.VISIBLE} else {rememberChoice.isChecked = true; rememberChoice.visibility = View.GONE}
    languageList.adapter = ArrayAdapter(context, R.layout.custom_language_item, languages)
    // The default is checked before the dialog is built, so checkedItemPosition on confirm returns
    // either this row or whatever the user tapped.
    languageList.setItemChecked(defaultPos, true)

    return AlertDialog.Builder(context, R.style.DialogStyle)
        .setTitle(context.getString(R.string.select_language))
        .setView(dialogView)
        .setPositiveButton(context.getString(R.string.confirm)) { _, _ ->
            defaultPos = languageList.checkedItemPosition
            // The position indexes languages, not rawLanguages, which matches the shift made by
            // the "always ask" insertion.
            val selected = languages[defaultPos]
            // The lookup relies on each display string mapping back to a single entry for the
            // round trip to return the chosen language.
            val language = Languages.fromDisplayString(selected)
            // "Always ask" is never remembered
            val remember = if (alwaysAskOption && defaultPos == 0) {false} else {rememberChoice.isChecked}
            // The callback gets the raw value, the same form that is compared against
            // semblyAiLanguage above.
            onConfirmClick(language.rawValue, remember)
        }
        .setNegativeButton(context.getString(R.string.general_cancel), null)
        .create()
}

/**
 * Lets the user change the Sembly AI language or open the Sembly AI account site
 */
fun createSemblyAiSettingDialog(context: Context, onChangeLanguageClick: () -> Unit) : AlertDialog {
    return AlertDialog.Builder(context, R.style.DialogStyle)
        .setTitle(context.getString(R.string.sembly_ai_settings))
        .setPositiveButton(context.getString(R.string.my_sembly_ai_account)) { dialog: DialogInterface?, which: Int ->
            // Open Sembly AI main account site
            ComponentRegistry.analytics.burgerMenuSemblyAiAccountClicked()
            // The analytics event is sent before the browser intent, so it is logged even if the
            // launch fails.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.url_sembly_ai_home))))
        }
        .setNegativeButton(context.getString(R.string.change_sembly_ai_language)) { dialog: DialogInterface?, which: Int ->
            dialog?.dismiss()
            // User selects change Sembly AI language
            onChangeLanguageClick()
        }
        .create()
}

/**
 * Success dialog with a single button that hands control to onShowResultClick.
 */
fun createSemblyAiSendSuccess(context: Context, onShowResultClick: () -> Unit): AlertDialog {
    return AlertDialog.Builder(context, R.style.DialogStyle)
        .setMessage(context.getString(R.string.sembly_ai_success_message))
        .setPositiveButton(context.getString(R.string.show_results)) { dialog: DialogInterface?, which: Int ->
            // Show transcription
            onShowResultClick()
        }
        .create()
}

/**
 * Failure dialog whose only button opens the same home URL as the settings dialog, but without
 * logging an analytics event.
 */
fun createSemblyAiSendFailure(context: Context): AlertDialog {
    return AlertDialog.Builder(context, R.style.DialogStyle)
        .setMessage(context.getString(R.string.sembly_ai_error_message))
        .setPositiveButton(context.getString(R.string.open_sembly_ai)) { dialog: DialogInterface?, which: Int ->
            // Open Sembly AI main account site
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.url_sembly_ai_home))))
        }
        .create()
}

/**
 * The empty OK handler does nothing beyond letting the dialog close.
 */
fun createNetworkErrorDialog(context: Context): AlertDialog {
    return AlertDialog.Builder(context, R.style.DialogStyle)
        .setTitle(R.string.connection_error_title)
        .setMessage(R.string.connection_error_message)
        .setPositiveButton(android.R.string.ok) { dialog: DialogInterface?, which: Int ->
        }
        .create()
}

/**
 * FreeUp Space Dialog
 * - Shows the given message view and lets the user free up space
 */
fun createFreeUpSpaceDialog(context: Context, confirmDeleteDialogMessage: View, onFreeUpClick: () -> Unit): AlertDialog {
    // The message view is supplied by the caller and attached directly, so it must not already
    // have a parent, and each dialog needs a fresh view.
    return AlertDialog.Builder(context, R.style.DialogStyle)
        .setTitle(R.string.free_up_space_title)
        .setView(confirmDeleteDialogMessage)
        .setPositiveButton(R.string.app_menu_free_up_space) { dialog: DialogInterface?, which: Int ->
            onFreeUpClick()
        }
        .setNegativeButton(android.R.string.cancel) { dialog: DialogInterface?, which: Int ->
        }
        .create()
}

/**
 * Same shape as the network error dialog, with the general error title and message.
 */
fun createGeneralErrorDialog(context: Context): AlertDialog {
    return AlertDialog.Builder(context, R.style.DialogStyle)
        .setTitle(R.string.general_error_title)
        .setMessage(R.string.general_error_message)
        .setPositiveButton(android.R.string.ok) {dialog: DialogInterface?, which: Int ->
        }
        .create()
}
