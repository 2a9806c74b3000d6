/*
 * Wraps a single string as a StorageValue.
 */
package app.storage

data class StringValue(val value: String) : StorageValue
