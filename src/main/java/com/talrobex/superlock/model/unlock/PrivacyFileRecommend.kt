/*
 * Decides whether to recommend the private-file function. Nothing is recommended unless the
 * unlock-back file setting is on.
 */
package com.talrobex.superlock.model.unlock

import com.talrobex.hide.AppContextHolder
import com.talrobex.superlock.work.config.LocalSettings

class PrivacyFileRecommend : RecommendFunc{
    override fun isRecommendEnable(): Boolean {
        if(LocalSettings.isUnlockBackFuncFileEnable()){
            // Both branches need no hidden files and no earlier file import. They differ only in
            // the 39-version flag, so that flag never changes the result.
            if(!LocalSettings.isUpdateTo39Version() && !LocalSettings.isHadImportFileOnce() && !AppContextHolder.hasHiddenFiles()
                || LocalSettings.isUpdateTo39Version() && !AppContextHolder.hasHiddenFiles() && !LocalSettings.isHadImportFileOnce()
            ){
                return true
            }
        }
        return false
    }

    override fun getFunc(): RecommendFunc.FuncType {
       return RecommendFunc.FuncType.PRIVACY_FILE
    }
}
