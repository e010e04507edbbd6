/*
 * Declares an empty class with no members or behavior.
 */
package com.lansalix.voicetracer.core.util

class ExtensionsKtExternalSyntheticApiModelOutline0
