/*
 * Data for one section header row. Equality and hashing both use the title alone, so copies that
 * differ only in their flags count as the same item.
 */
package com.lansalix.voicetracer.core.view

data class SectionHeaderItem(
    val title: String,
    val showDivider: Boolean = true,
    val showBottomPadding: Boolean = true,
    val enabled: Boolean = true
) {
    // Identity is based on the title only
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SectionHeaderItem

        if (title != other.title) return false

        return true
    }

    override fun hashCode(): Int = title.hashCode()
}
