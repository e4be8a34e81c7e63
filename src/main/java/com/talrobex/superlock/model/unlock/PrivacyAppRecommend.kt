package com.talrobex.superlock.model.unlock

import com.talrobex.superlock.virtualapp.VirtualAppManager
import com.talrobex.superlock.work.config.LocalSettings

class PrivacyAppRecommend : RecommendFunc{
    /**
     * Recommends only when the hider is enabled.
     */
    override fun isRecommendEnable(): Boolean {
        if(LocalSettings.isUnlockBackFuncHiderEnable()){
            // With neither the update flag nor a past import, it always recommends. Otherwise it
            // recommends only in the case below.
            if(LocalSettings.isUpdateTo39Version() || LocalSettings.isHadImportAppOnce()){
                // Still recommend when the only imported app has no name
                if(LocalSettings.isUpdateTo39Version()
                    && VirtualAppManager.getInstance().virtualApps.size == 1
                    && VirtualAppManager.getInstance().virtualApps[0].name.isNullOrEmpty()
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
