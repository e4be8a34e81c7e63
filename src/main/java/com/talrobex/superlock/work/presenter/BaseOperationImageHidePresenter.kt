package com.talrobex.superlock.work.presenter

/**
 * The album screen's presenter: besides loading and operating on the album's files it hides what
 * the camera has just captured into the album.
 */
abstract class BaseOperationImageHidePresenter : OperationImageHidePresenter() {

    abstract fun hideImageFile(dirPath: String?)

    abstract fun hideVideoFile(dirPath: String?)
}
