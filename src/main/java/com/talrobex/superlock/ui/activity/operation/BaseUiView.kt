package com.talrobex.superlock.ui.activity.operation

/**
 * The screens the bottom bar refreshes: the same callbacks as [PreviewUiCallbacks].
 */
typealias BaseUiView = PreviewUiCallbacks
