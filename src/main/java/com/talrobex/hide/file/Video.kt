/*
 * Room entity that reuses HideFile's record in a separate "Video" table; the class is open.
 */
package com.talrobex.hide.file

import androidx.room.Entity

@Entity(tableName = "Video")
open class Video : HideFile()
