// Stand-in for the commercial clean SDK's per-app file cleaner (com.qihoo.cleandroid.sdk, served by no registry).
package com.qihoo.cleandroid.sdk.i.professionalclear;

import java.util.List;

public interface IProfessionalClear {
    List<ProfessionalApp> getAppList();

    /** Synchronous; an empty list for a null app. */
    List<ProfessionalCategory> scanApp(ProfessionalApp app);

    void cancelScan();

    void clearByCategory(List<ProfessionalCategory> categories);

    void clearByProfessionalInfo(List<ProfessionalInfo> infos);

    void destroy();
}
