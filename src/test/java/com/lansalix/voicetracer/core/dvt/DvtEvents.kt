package com.lansalix.voicetracer.core.dvt

import com.lansalix.voicetracer.StandIns
import com.lansalix.voicetracer.core.ComponentRegistry
import com.lansalix.voicetracer.core.data.recording.Recording
import com.lansalix.voicetracer.core.util.event.EventBus
import com.lansalix.voicetracer.waitFor
import java.util.concurrent.CopyOnWriteArrayList

/** Collects what the app's DvtApi posts under [keys] (from the socket threads); registered at once, before any command. */
class DvtEvents(private val api: DvtApi, private vararg val keys: DvtEvent) : EventBus.Listener {
    private val posted = CopyOnWriteArrayList<Pair<EventBus.Event, Any?>>()

    init {
        keys.forEach { api.register(it, this) }
    }

    override fun onEvent(event: EventBus.Event, data: Any?) {
        posted += event to data
    }

    /** The payloads posted under [key], in order. */
    fun of(key: DvtEvent): List<Any?> = posted.filter { it.first == key }.map { it.second }

    /** The recording lists posted as FILE_LIST. */
    @Suppress("UNCHECKED_CAST")
    fun lists(): List<List<Recording>> = of(DvtEvent.FILE_LIST).map { it as List<Recording> }
}

/**
 * Starts the device stand-in, connects ComponentRegistry.dvtApi as the splash does and waits for the device's whole
 * list (a later test method of the same class finds it connected already).
 */
fun connectToDevice(): DvtApi {
    val device = StandIns.device
    val api = ComponentRegistry.dvtApi
    if (api.connected && !api.isLoadingList) return api
    val events = DvtEvents(api, DvtEvent.DVT_CONNECTED, DvtEvent.FILE_LIST)
    api.startConnection()
    waitFor("the device's list") {
        events.of(DvtEvent.DVT_CONNECTED).isNotEmpty() && events.lists().any { it.size == device.files().size }
    }
    return api
}
