/*
 * Keeps a set of selected item ids and a selection mode for each group identified by a typeId, and
 * calls registered listeners after some changes. A group must be registered by one of the track
 * methods before toggle has any effect, and registering it again empties its selection. isSelected
 * and selectedCount look across all groups at once.
 */
package com.lansalix.voicetracer.core.util

class SelectionTracker {
    private enum class SelectionMode {
        SINGLE,
        SINGLE_REQUIRED,
        MULTIPLE,
        INVERTING_MULTIPLE
    }

    private var typeItemMap = HashMap<String, HashSet<String>>()
    private var typeModeMap = HashMap<String, SelectionMode>()
    /**
     * Holds a superset only for INVERTING_MULTIPLE groups. The other track methods remove any old
     * entry, so a group re-registered under another mode loses it.
     */
    private var typeItemSupersetMap = HashMap<String, Set<String>>()

    /**
     * Because this is a HashSet, adding the same lambda instance twice keeps one copy, and removal
     * needs that same instance.
     */
    private val selectionListeners = HashSet<() -> Unit>()

    fun trackSingle(typeId: String) {
        typeItemMap[typeId] = HashSet()
        typeItemSupersetMap.remove(typeId)
        typeModeMap[typeId] = SelectionMode.SINGLE
    }

    fun trackSingleRequired(typeId: String) {
        typeItemMap[typeId] = HashSet()
        typeItemSupersetMap.remove(typeId)
        typeModeMap[typeId] = SelectionMode.SINGLE_REQUIRED
    }

    fun trackMultiple(typeId: String) {
        typeItemMap[typeId] = HashSet()
        typeItemSupersetMap.remove(typeId)
        typeModeMap[typeId] = SelectionMode.MULTIPLE
    }

    fun trackInvertingMultiple(typeId: String, superset: Set<String>) {
        typeItemMap[typeId] = HashSet()
        typeModeMap[typeId] = SelectionMode.INVERTING_MULTIPLE
        typeItemSupersetMap[typeId] = superset
    }

    /**
     * Empties every group but keeps their modes and supersets, and calls no listeners.
     */
    fun clearSelection() {
        typeItemMap.values.forEach { it.clear() }
    }

    /**
     * Returns false for an untracked typeId. Otherwise the result tells whether itemId is now
     * newly selected, except in SINGLE_REQUIRED mode, which returns true even when the item was
     * already selected.
     */
    fun toggle(typeId: String, itemId: String): Boolean {
        val selections = typeItemMap[typeId] ?: return false
        val mode = typeModeMap[typeId]

        // Single-selection modes return without notifying listeners
        val added = when (mode) {
            SelectionMode.SINGLE_REQUIRED -> {
                if (selections.firstOrNull() != itemId) {
                    selections.clear()
                    selections.add(itemId)
                }
                return true
            }
            // Toggling the item that is already selected clears the group and leaves nothing
            // selected.
            SelectionMode.SINGLE -> {
                val selected = selections.firstOrNull()
                selections.clear()
                val isNewSelection = selected != itemId
                if (isNewSelection) {
                    selections.add(itemId)
                }
                return isNewSelection
            }
            SelectionMode.MULTIPLE -> {
                if (!selections.remove(itemId)) {
                    selections.add(itemId)
                    true
                } else {
                    false
                }
            }
            // If adding the item would make the selection as large as the superset, the group is
            // cleared instead and false is returned. For example, with superset {a, b, c} and {a,
            // b} selected, toggling c empties the selection. Only the counts are compared.
            SelectionMode.INVERTING_MULTIPLE -> {
                if (!selections.remove(itemId)) {
                    val superset = typeItemSupersetMap[typeId]
                    if (superset != null && superset.size == selections.size + 1) {
                        selections.clear()
                        false
                    } else {
                        selections.add(itemId)
                        true
                    }
                } else {
                    false
                }
            }
            null -> false
        }

        selectionListeners.forEach { it() }
        return added
    }

    fun isSelected(itemId: String): Boolean {
        return typeItemMap.values.flatten().toSet().contains(itemId)
    }

    val selectedCount: Int
        get() = typeItemMap.values.flatten().count()

    fun addListener(listener: () -> Unit) {
        selectionListeners.add(listener)
    }

    fun removeListener(listener: () -> Unit) {
        selectionListeners.remove(listener)
    }
}
