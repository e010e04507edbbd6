package com.lansalix.voicetracer.core.dvt.websocket

/**
 * Simple interface for sending messages over a WebSocket connection.
 */
interface WebSocket {
    /**
     * Sends a message over the WebSocket connection.
     * 
     * @param text The message to send
     */
    fun send(text: String)
    
    /**
     * Closes the WebSocket connection.
     * 
     * @param statusCode The close code
     * @param reason The reason for closing
     */
    fun close(statusCode: Int, reason: String)
}
