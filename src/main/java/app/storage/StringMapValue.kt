/*
 * Wraps a map of string keys to string values as a StorageValue.
 */
package app.storage

data class StringMapValue(val value: Map<String, String>) : StorageValue
