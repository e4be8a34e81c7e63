/*
 * Adapter item model that holds one string value, addFolder.
 */
package com.talrobex.superlock.model2

import com.talrobex.superlock.baseadapter.AdapterUtils

class AddFolderModel(val addFolder : String) : AdapterUtils()
