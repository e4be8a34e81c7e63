/*
 * Holds string constants, implicitly public, static and final. PLUGIN_PATH_KEY, PLUGIN_PKG_KEY and
 * PLUGIN_SUFFIX_KEY are named for the three values SkinManager persists. The other names are
 * resource keys of the kind SkinResources getters accept; each gets "_suffix" appended before
 * lookup.
 */
package com.talrobex.superlock.lib.skin.keys;

public interface SkinKeys {

    String FINGERPRINT_STATUS_TEXT_COLOR = "finger_print_status_text_color";

    /**
     * Names the skin configuration and the persisted plugin path, package and suffix.
     */
    String SKIN_CONFIG = "skin_config";
    String PLUGIN_PATH_KEY = "key_plugin_path";
    String PLUGIN_PKG_KEY = "key_plugin_pkg";
    String PLUGIN_SUFFIX_KEY = "key_plugin_suffix";

    String LOCK_VERIFY_BACKGROUND = "lock_verify_background";
    String COLOR_LOCK_VERIFY_BACKGROUND = "color_lock_verify_background";
    String COLOR_PATTERN_LINE_DRAWING = "color_lock_pattern_line_drawing";
    String COLOR_PATTERN_LINE_OK = "color_lock_pattern_line_ok";
    String COLOR_PATTERN_LINE_ERROR = "color_lock_pattern_line_error";


    String PATTERN_ITEM_NORMAL = "lock_pattern_item_normal";
    String PATTERN_ITEM_SELECTED = "lock_pattern_item_selected";
    String PATTERN_ITEM_ERROR = "lock_pattern_item_error";
    String PATTERN_ARROW = "lock_pattern_arrow";

    String NUMBER_ITEM_TEXT_COLOR = "color_lock_number_item_text";
    String NUMBER_TEXT_SIZE = "lock_number_text_size";
    /**
     * Passed to getTypeface, it becomes an asset file name such as
     * "lock_number_text_typeface.ttf", or that name with "_suffix" added before ".ttf".
     */
    String NUMBER_TEXT_TYPEFACE = "lock_number_text_typeface";
    String NUMBER_SIZE = "lock_number_size";
    String NUMBER_ITEM_BG = "lock_number_item_bg";
    String NUMBER_ITEM_DELETE_BG = "lock_number_item_delete_bg";

    String NUMBER_ITEM_DELETE_SRC = "lock_number_item_delete_src";
    String NUMBER_ITEM_CLEAR_BG = "lock_number_item_clear_bg";
    String NUMBER_ITEM_CLEAR_SRC = "lock_number_item_clear_src";
    String NUMBER_DOT_NORMAL = "lock_number_dot_normal";
    String NUMBER_DOT_CHECKED = "lock_number_dot_checked";
    String NUMBER_DOT_ERROR = "lock_number_dot_error";

    String FINGERPRINT_ICON_SRC = "finger_print_icon_src";
}
