// Stand-in for the commercial clean SDK's module loader (clear.sdk.module, served by no registry).
package clear.sdk.module.loader;

import android.content.Context;

import clear.sdk.module.impl.ClearModuleProvider;

import com.qihoo.cleandroid.sdk.i.IClearModule;

public class ClearModuleLoader {

    public static IClearModule load(Context context, Object functionManager, String authorizationCode) {
        return ClearModuleProvider.getModule(context, functionManager, authorizationCode);
    }
}
