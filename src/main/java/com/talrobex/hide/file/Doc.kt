/*
 * Same HideFile record, which Room stores in the "Doc" table; the class is open.
 */
package com.talrobex.hide.file

import androidx.room.Entity

@Entity(tableName = "Doc")
open class Doc : HideFile()
