/*
 * Room maps this HideFile subclass to the "Photo" table, and it stays open to subclasses.
 */
package com.talrobex.hide.file

import androidx.room.Entity

@Entity(tableName = "Photo")
open class Photo : HideFile()
