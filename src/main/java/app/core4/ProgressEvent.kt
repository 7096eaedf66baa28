/*
 * Immutable pair of an optional id and an o5.h_2 progress value.
 */
package app.core4

class ProgressEvent(@JvmField val id: String?, @JvmField val progress: o5.h_2)
