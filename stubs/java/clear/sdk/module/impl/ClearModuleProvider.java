// Stand-in for the commercial clean SDK's module provider (clear.sdk.module, served by no registry):
// the engine here reads no module options (its scan rules are its own code).
package clear.sdk.module.impl;

import android.content.Context;

import com.qihoo.cleandroid.sdk.i.IClearModule;

public class ClearModuleProvider {

    public static IClearModule getModule(Context context, Object functionManager, String authorizationCode) {
        return new IClearModule() {
            @Override
            public void setOption(String key, String value) {
            }

            @Override
            public String getSDKVersionName() {
                return "stand-in 1.0";
            }
        };
    }
}
