package com.talrobex.hide.file

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Folder(
    var name: String,
    var type: String,
    var createTime: Long = 0,
    var lastModifiedTime: Long = 0,
    var lastAddFileTime: Long = 0,
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,
    var size: Long = 0
) {

    /**
     * 列表中显示与合并用的文件夹名
     */
    val nameAlias: String
        get() = name

    /**
     * Two folders are equal only when all seven properties match, including id and size. Two rows
     * with the same name and type but different ids therefore compare unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Folder) return false

        if (name != other.name) return false
        if (type != other.type) return false
        if (createTime != other.createTime) return false
        if (lastModifiedTime != other.lastModifiedTime) return false
        if (lastAddFileTime != other.lastAddFileTime) return false
        if (id != other.id) return false
        if (size != other.size) return false

        return true
    }

    /**
     * Folds the same seven properties as equals with the usual 31 multiplier. Every property is a
     * var, so changing one moves the object's hash.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + createTime.hashCode()
        result = 31 * result + lastModifiedTime.hashCode()
        result = 31 * result + lastAddFileTime.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + size.hashCode()
        return result
    }

    override fun toString(): String {
        return "Folder(name=$name, type=$type, createTime=$createTime, lastModifiedTime=$lastModifiedTime, lastAddFileTime=$lastAddFileTime, id=$id, size=$size)"
    }

}
