package com.lansalix.voicetracer.core.data.recording

/**
 * Stateless marker item for the banner row of the recording list, matched by its type alone.
 */
class SemblyAiHeader
