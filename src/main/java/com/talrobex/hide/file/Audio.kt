/*
 * Room entity that gives HideFile's record its own "Audio" table and stays open for subclassing.
 */
package com.talrobex.hide.file

import androidx.room.Entity

@Entity(tableName = "Audio")
open class Audio : HideFile()
