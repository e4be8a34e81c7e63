package com.talrobex.superlock.cleaner.work.newpush.type;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.superlock.R;
import com.talrobex.superlock.cleaner.work.newpush.PushConfig;
import com.talrobex.superlock.cleaner.work.newpush.UnlockPushConfig;
import com.talrobex.superlock.cleaner.work.newpush.defaults.PushLayoutResolver;
import com.talrobex.superlock.cleaner.work.newpush.model.PushDescription;
import com.talrobex.superlock.cleaner.work.newpush.model.PushModel;
import com.talrobex.superlock.cleaner.work.newpush.model.PushUIElement;

import java.util.List;

/**
 * Picks the next push of a type's cycle (the cloud config's list of push ids) and dresses it for
 * showing.
 */
public class PushTypeHandler {
    /**
     * Icon style of the pushes about the app just used: its icon, with the tool's as a small one.
     */
    private static final int ICON_STYLE_APP = 2001;
    // The tools the pushes open, in this order
    private static final int[] FUNCTION_ICONS = {R.drawable.icon_menu_trash_clean, R.drawable.icon_menu_boost,
            R.drawable.icon_menu_battery, R.drawable.icon_menu_cool, R.drawable.icon_menu_duplicate_file_clear,
            R.drawable.icon_menu_big_file_clear, R.drawable.icon_menu_video_clear,
            R.drawable.icon_menu_whatsapp_professional_clear, R.drawable.icon_menu_wifi_security,
            R.drawable.clear_sdk_trash_clear_uninstalltrash_big};
    private static final int[] FUNCTION_NAMES = {R.string.junk_clean, R.string.txt_boost, R.string.txt_power_save,
            R.string.txt_cooling, R.string.txt_duplicate_file, R.string.clean_big_files, R.string.video,
            R.string.clean_whatsapp, R.string.txt_wifi_safe, R.string.clear_sdk_trash_uninstalled};

    private final int pushType;

    PushTypeHandler(int pushType) {
        this.pushType = pushType;
    }

    public int getFilterType() {
        return pushType;
    }

    /**
     * The first push after the last one shown of this type's cycle that its own rules allow; the
     * cycle goes on from it next time. Null when none is allowed (and for type 3, which has no
     * cycle).
     */
    public PushModel findPushModel() {
        int[] cycle = getCycle();
        if (cycle == null || cycle.length == 0) {
            return null;
        }
        int last = getLastIndex();
        for (int i = 1; i <= cycle.length; i++) {
            int index = (last + i) % cycle.length;
            PushModel model = PushConfig.getPushModel(cycle[index]);
            if (model != null && model.isAllowed()) {
                setLastIndex(index);
                return model;
            }
        }
        return null;
    }

    /**
     * Sets the model's UI element from its next text; a model without texts gets none and is not
     * shown.
     */
    public PushModel preparePushModel(PushModel model) {
        List<PushDescription> descs = model.getPushDesc();
        if (descs == null || descs.isEmpty()) {
            return model;
        }
        int id = model.getPushType();
        int index = (PushConfig.getPushDescIndex(id) + 1) % descs.size();
        PushConfig.setPushDescIndex(id, index);
        PushDescription desc = descs.get(index);

        PushUIElement element = new PushUIElement();
        element.setTitle(desc.getTitle());
        element.setBody(desc.getBody());
        element.setButtonText(desc.getButtonText());
        element.setLayoutId(PushLayoutResolver.getExpandedLayout(model));
        int function = getFunction(id);
        // -1: the app's own icon (the new app's for 88004, else the app last left)
        int icon = function == -1 ? -1 : FUNCTION_ICONS[function];
        List<Integer> iconStyle = model.getPushIconStyle();
        if (iconStyle != null && iconStyle.contains(ICON_STYLE_APP)) {
            element.setSmallIconResId(icon);
            icon = -1;
        }
        element.setIconResId(icon);
        model.setPushUiElement(element);
        return model;
    }

    public static String getFunctionName(int id) {
        int function = getFunction(id);
        return function == -1 ? "" : AppContext.get().getString(FUNCTION_NAMES[function]);
    }

    /**
     * Index of the tool a push opens (see PushIntents), -1 for the new-app push.
     */
    private static int getFunction(int id) {
        switch (id) {
            case 66001: case 77002: case 99001: return 0;
            case 66002: case 77003: case 99002: return 1;
            case 66003: case 77005: case 99003: case 88003: return 2;
            case 66004: case 77004: case 99004: return 3;
            case 66005: case 99005: return 4;
            case 66006: case 99006: return 5;
            case 66007: case 99007: return 6;
            case 77001: return 7;
            case 88001: return 8;
            case 88002: return 9;
            default: return -1;
        }
    }

    private int[] getCycle() {
        switch (pushType) {
            case 0: return PushConfig.getAllCycle();
            case 1: return PushConfig.getLittleCycle();
            case 2: return PushConfig.getSpecialSceneCycle();
            case 4: return UnlockPushConfig.getUnlockPushCycle();
            case 5: return UnlockPushConfig.getUnlockPushCycleLittle();
            default: return null;
        }
    }

    private int getLastIndex() {
        switch (pushType) {
            case 0: return PushConfig.getLastBigCyclePushIndex();
            case 1: return PushConfig.getLastLittleCyclePushIndex();
            case 2: return PushConfig.getLastSpecialCyclePushIndex();
            case 4: return UnlockPushConfig.getUnlockPushCyclePushIndex();
            default: return UnlockPushConfig.getUnlockPushLittleCyclePushIndex();
        }
    }

    private void setLastIndex(int index) {
        switch (pushType) {
            case 0: PushConfig.setLastBigCyclePushIndex(index); break;
            case 1: PushConfig.setLastLittleCyclePushIndex(index); break;
            case 2: PushConfig.setLastSpecialCyclePushIndex(index); break;
            case 4: UnlockPushConfig.setUnlockPushCyclePushIndex(index); break;
            default: UnlockPushConfig.setUnlockPushLittleCyclePushIndex(index); break;
        }
    }
}
