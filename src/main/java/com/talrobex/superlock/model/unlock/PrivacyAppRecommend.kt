/*
 * Decides whether to recommend the hidden-app function. Nothing is recommended unless the
 * unlock-back hider setting is on.
 */
package com.talrobex.superlock.model.unlock

import com.talrobex.superlock.virtualapp.VaPackageManager
import com.talrobex.superlock.work.config.LocalSettings

class PrivacyAppRecommend : RecommendFunc{
    override fun isRecommendEnable(): Boolean {
        if(LocalSettings.isUnlockBackFuncHiderEnable()){
            // If neither flag is set, the function is recommended. If only the had-imported flag
            // is set, it is not. With the 39 flag set, it is recommended only when there is
            // exactly one virtual app and that app's name is null or empty.
            if(LocalSettings.isUpdateTo39Version() || LocalSettings.isHadImportAppOnce()){
                // Still recommend when the only imported app has no name
                if(LocalSettings.isUpdateTo39Version()
                    && VaPackageManager.getInstance().virtualApps.size == 1
                    && VaPackageManager.getInstance().virtualApps[0].appName.isNullOrEmpty()
                ){
                    return true
                }
            }else{
                return true
            }
        }
        return false
    }

    override fun getFunc(): RecommendFunc.FuncType {
        return RecommendFunc.FuncType.PRIVACY_APP
    }
}
