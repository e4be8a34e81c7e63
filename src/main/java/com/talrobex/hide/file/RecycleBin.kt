/*
 * HideFile subclass that Room stores in the "RecycleBin" table; open for extension.
 */
package com.talrobex.hide.file

import androidx.room.Entity

@Entity(tableName = "RecycleBin")
open class RecycleBin : HideFile()
