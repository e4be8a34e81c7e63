/*
 * Lists the gallery albums and passes a successful import result back to its own caller. initView
 * builds the adapter from the import_from extra, attaches it, and only then asks the presenter to
 * load. The presenter reports through loadAlbumDataSucceed, which reads the albums from the shared
 * ImportFileHolder rather than from a parameter. When a result with request code 106 and RESULT_OK
 * comes back, its data is handed on unchanged and this screen closes.
 */
package com.talrobex.superlock.ui.activity.importfile

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talrobex.superlock.R
import com.talrobex.superlock.base.BaseActivity
import com.talrobex.superlock.ui.adapter.importfile.ImportFileAdapter
import com.talrobex.superlock.work.callback.ImportFileContract
import com.talrobex.superlock.work.presenter.ImportFilePresenter

/**
 * The gallery's albums to import from. Tapping one opens its photos and videos
 * (OperationImageActivity); what that hides into the vault album [IMPORT_FROM] is handed back to
 * the album screen.
 */
class ImportFileActivity : BaseActivity<ImportFilePresenter>(), ImportFileContract.IView {

    companion object {
        private const val IMPORT_FROM = "import_from"
        /**
         * The same code starts this screen and is matched in onActivityResult.
         */
        private const val IMPORT_CODE = 106

        fun start(activity: Activity, importFrom: String?) {
            val intent = Intent(activity, ImportFileActivity::class.java).putExtra(IMPORT_FROM, importFrom)
            activity.startActivityForResult(intent, IMPORT_CODE)
        }
    }

    private var adapter: ImportFileAdapter? = null

    override fun getLayoutId() = R.layout.activity_import_file

    override fun createPresenter() = ImportFilePresenter()

    override fun initView() {
        initToolbar(R.string.vault_import_title)
        adapter = ImportFileAdapter(intent.getStringExtra(IMPORT_FROM))
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@ImportFileActivity)
            adapter = this@ImportFileActivity.adapter
        }
        // The adapter must already be set, because loadAlbumDataSucceed fills it through the
        // field.
        presenter.loadAlbum()
    }

    override fun loadAlbumDataSucceed() {
        adapter?.setData(ImportFileHolder.albums)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other codes, or a cancelled result, leave this screen open.
        if (requestCode == IMPORT_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data)
            finish()
        }
    }
}
