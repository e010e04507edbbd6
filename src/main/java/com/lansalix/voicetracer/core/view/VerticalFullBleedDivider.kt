/*
 * Marker item with no state, matched by VerticalFullBleedDividerPlugin to show a divider row.
 */
package com.lansalix.voicetracer.core.view

class VerticalFullBleedDivider
