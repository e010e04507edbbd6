package com.lansalix.voicetracer.core.dvt

import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.Optional
import com.lansalix.voicetracer.InitiateExternalClientStorageUploadMutation
import com.lansalix.voicetracer.SubmitExternalClientMeetingAudioMutation
import com.lansalix.voicetracer.ValidateExternalUploadClientQuery
import com.lansalix.voicetracer.core.ComponentRegistry
import com.lansalix.voicetracer.core.data.recording.Recording
import com.lansalix.voicetracer.core.util.log.Log
import com.lansalix.voicetracer.core.util.md5Hash
import com.lansalix.voicetracer.quickactions.OkHttpUploadRequest
import com.lansalix.voicetracer.type.InitiateExternalClientStorageUploadMutationInput
import com.lansalix.voicetracer.type.Languages
import com.lansalix.voicetracer.type.LanguagesInputType
import com.lansalix.voicetracer.type.SubmitExternalClientMeetingAudioInput
import java.io.File

class ApolloApi {
    /**
     * Built once per ApolloApi instance, and every request carries an "Origin" header whose value
     * is the literal text "null".
     */
    private val apolloClient =
        ApolloClient
            .Builder()
            .serverUrl(System.getProperty("graphql.url", "https://webapp.sembly.ai/graphql/"))
            .addHttpHeader("Origin", "null")
            .build()

    private val log: Log = ComponentRegistry.appLog
    private val analytics = ComponentRegistry.analytics
    private val preferences = ComponentRegistry.appPreferences

    /**
     * Checks the status of the Sembly AI Client.
     *
     * Steps:
     * 1. Build a [ValidateExternalUploadClientQuery] object with installId
     * 2. Execute the query
     * 3. Return 'true' or 'false' based on the response data.
     *
     * @param installId the installation id; falls back to the one stored in the app preferences
     * @return `true` if the upload client exists, `false` otherwise.
     */
    suspend fun checkSemblyAiStatus(
        installId: String? = null,
    ): Boolean {
        // build the query
        val query =
            ValidateExternalUploadClientQuery(
                apiKey = installId ?: ComponentRegistry.appPreferences.installId,
            )

        // execute it
        val response = apolloClient.query(query).execute()

        // return the result
        val result = response.data?.validateExternalUploadClient?.exists ?: false
        log.d("ApolloApi", "checkSemblyAiStatus response: $result")
        // The connected analytics event fires only the first time a check succeeds. The flag is
        // set after the event, so if the event call throws, the next successful check tries again.
        if (result && !preferences.semblyConnectedAnalyticsLogged) {
            analytics.semblyAiConnected()
            preferences.semblyConnectedAnalyticsLogged = true
        }
        // A response without data or without the exists field counts as not connected.
        return result
    }

    /**
     * Uploads a recording to SemblyAI.
     *
     * @param installId the installation identifier of the client.
     * @param language the language of the recording.
     * @param recording the `Recording` object to be uploaded.
     * @param file the `File` object to be uploaded.
     * @return a `Pair` of `Boolean` and `String` representing the upload status and meeting id.
     */
    suspend fun uploadToSemblyAi(
        installId: String? = null,
        language: String,
        recording: Recording,
        file: File,
    ): Pair<Boolean, String> {
        // calculate md5 hash
        val md5HashedFile = file.md5Hash()

        // check md5 here
        if (md5HashedFile.isEmpty()) {
            // An empty hash stops the upload before any network call, because the storage upload
            // is created with this hash.
            log.d("ApolloApi", "calculated file MD5HASH is empty, something went wrong!")
            return Pair(false, "")
        }

        log.d("ApolloApi", "calculated file MD5HASH: $md5HashedFile")

        // 1. Create the Storage Upload
        val storageUpload = createSemblyStorage(installId = installId, recording = recording, md5Hash = md5HashedFile)
        // return false if no storage upload or no upload url is returned
        if (storageUpload == null || storageUpload.url.isNullOrEmpty()) {
            // Both a null storage upload and a missing upload URL count as failure. The storage
            // upload's id is needed later to submit the meeting.
            return Pair(false, "")
        }

        // 2. Push file data to the storage upload url
        val okHttpUploadRequestStatus = OkHttpUploadRequest().run(storageUpload.url, file)

        // The meeting is submitted only after the file bytes were pushed to the storage URL.
        if (!okHttpUploadRequestStatus) {
            // upload failed
            return Pair(false, "")
        }

        // all fine send the last request and return status
        return createUploadSemblyMeeting(
            installId = installId,
            storageUploadId = storageUpload.id,
            title = recording.fileName,
            language = language,
        )
    }

    /**
     * Create storage on semblyAI servers
     *
     * @param installId the ID of the app installation
     * @param md5Hash the md5 hash of the file that we want to upload
     * @return the storage upload object
     */
    private suspend fun createSemblyStorage(
        installId: String? = null,
        recording: Recording,
        md5Hash: String,
    ): InitiateExternalClientStorageUploadMutation.StorageUpload? {
        // log
        log.d("ApolloApi", "starting createSemblyStorage API call with recording: ${recording.fileName}")

        // create the input for the call
        val mutationInput =
            InitiateExternalClientStorageUploadMutationInput(
                filename = recording.fileName,
                md5 = md5Hash,
                size = recording.fileLengthBytes.toInt(),
                apiKey = installId ?: ComponentRegistry.appPreferences.installId,
            )

        // build the mutation
        val mutation = InitiateExternalClientStorageUploadMutation(input = mutationInput)

        // call the API
        val response = apolloClient.mutation(mutation).execute()

        // error handling
        if (response.hasErrors() && response.data?.initiateExternalClientStorageUpload?.storageUpload?.id == null) {
            // Errors alone do not fail this call. It returns null only when errors come with no
            // storage upload id, so a response with errors and an id is still used.
            log.d("ApolloApi", "Failed to create storage upload: ${response.errors}")
            return null
        }

        log.d("ApolloApi", "Create storage upload successful")

        // extract what we want
        return response.data?.initiateExternalClientStorageUpload?.storageUpload
    }

    /**
     * Submit the uploaded audio as a meeting on semblyAI servers
     *
     * @param installId the ID of the app installation
     * @param storageUploadId the id returned from the storage creation call
     * @return Pair whether the api was successful, and meeting id
     */
    private suspend fun createUploadSemblyMeeting(
        installId: String? = null,
        storageUploadId: String,
        title: String,
        language: String,
    ): Pair<Boolean, String> {
        // log
        log.d("ApolloApi", "starting createUploadSemblyMeeting API call with language: $language")

        // convert language to supported format
        val newLanguage = Languages.safeValueOf(language.uppercase())
        // The language is always sent, never omitted. Input is uppercased before lookup, so "en"
        // is looked up as "EN". safeValueOf maps unrecognized names to the generated unknown
        // constant instead of throwing.
        val newLanguageOptional = Optional.present(LanguagesInputType(primaryLanguage = newLanguage))

        // create the input for the call
        val mutationInput =
            SubmitExternalClientMeetingAudioInput(
                languages = newLanguageOptional,
                storageUploadId = storageUploadId,
                title = title,
                apiKey = installId ?: ComponentRegistry.appPreferences.installId,
            )

        // build the mutation
        val mutation = SubmitExternalClientMeetingAudioMutation(input = mutationInput)

        // call the API
        val response = apolloClient.mutation(mutation).execute()

        // error handling
        if (response.hasErrors()) {
            // Unlike storage creation, any error here fails the submit, even if data came back.
            log.d("ApolloApi", "createUploadSemblyMeeting errors: ${response.errors}")
            return Pair(false, "")
        }

        // extract what we want
        log.d("ApolloApi", "createUploadSemblyMeeting response: ${response.data?.submitExternalClientMeetingAudio?.meeting}")
        // This can report success with an empty meeting id when the response has no meeting, so
        // true does not guarantee a usable id.
        return Pair(true, response.data?.submitExternalClientMeetingAudio?.meeting?.id ?: "")
    }
}
