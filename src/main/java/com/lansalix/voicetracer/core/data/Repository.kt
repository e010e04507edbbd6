/*
 * Generic store of T items keyed by U, with change listeners for observers.
 */
package com.lansalix.voicetracer.core.data

interface Repository<T, U> {
    fun getAll(): List<T>
    fun add(data: T)
    fun remove(id: U)
    fun removeAll()
    fun update(data: T)
    operator fun get(id: U): T?
    fun addChangeListener(listener: () -> Unit)
    fun removeChangeListener(listener: () -> Unit)
}
