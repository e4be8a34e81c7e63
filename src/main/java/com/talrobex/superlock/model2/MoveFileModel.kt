/*
 * Adapter model for a folder in the move list. It holds the folder File, a cover path filled in
 * lazily, and a progress value.
 */
package com.talrobex.superlock.model2

import com.talrobex.superlock.baseadapter.AdapterUtils
import java.io.File

class MoveFileModel(
    val file: File,
    var hiddenName: String? = null,
    var progress: Float = 0f) : AdapterUtils(){

    /**
     * Equality is by file name only, so folders with the same name under different parents count
     * as equal. The presenter's contains and remove calls on the selection depend on this.
     */
    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else if (other == null || javaClass != other.javaClass) {
            false
        } else {
            val model = other as MoveFileModel
            file.name == model.file.name
        }
    }

    override fun hashCode(): Int {
        return file.name.hashCode()
    }

}
