package com.lansalix.voicetracer.core.dvt.websocket

/**
 * Standard WebSocket close codes, with 1004 to 1006 left out because they may not be sent in a
 * close frame. The socket wrappers use UNEXPECTED_ERROR when no close code arrives.
 */
enum class WebSocketCloseStatus(val code: Int) {
    // Indicates a normal closure, meaning whatever purpose the connection 
    // was established for has been fulfilled.
    PURPOSE_FULFILLED(1000),

    // Indicates that an endpoint is "going away", such as a server going 
    // down or a browser having navigated away from a page.
    GOING_AWAY(1001),

    // Indicates that an endpoint is terminating the connection due to a 
    // protocol error.
    PROTOCOL_ERROR(1002),

    // Indicates that an endpoint is terminating the connection because it 
    // has received a type of data it cannot accept.
    UNSUPPORTED_DATA_TYPE(1003),

    // Indicates that an endpoint is terminating the connection because it 
    // has received a message that is inconsistent with the type of data received.
    INCONSISTENT_DATA(1007),

    // Indicates that an endpoint is terminating the connection because it 
    // has received a message that violates its policy.
    POLICY_VIOLATION(1008),

    // Indicates that an endpoint is terminating the connection because it 
    // has received a message that is too big for it to process.
    MESSAGE_TOO_BIG(1009),

    // Indicates that an endpoint (client) is terminating the connection 
    // because it has expected the server to negotiate one or more extension, 
    // but the server didn't return them in the response message of the 
    // WebSocket handshake.
    EXTENSION_NEGOTIATION_ERROR(1010),

    // Indicates that a server is terminating the connection because it 
    // encountered an unexpected condition that prevented it from fulfilling 
    // the request.
    UNEXPECTED_ERROR(1011),
}
