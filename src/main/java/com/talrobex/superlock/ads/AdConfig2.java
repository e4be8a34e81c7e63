/*
 * Holds ad constants. AdType names the five ad formats, AdPlacement gives one "ad_scene_..." key
 * per scene, and the other nested classes hold per-network unit or placement ids. Many AdPlacement
 * fields are defined as another field, so several names share one key string, and changing the
 * base string moves every alias with it. Every field is a static final String or an enum constant,
 * so nothing here changes at run time.
 */
package com.talrobex.superlock.ads;

/**
 * Ad constants: the placements (scenes) the app shows ads at, under the several names the code
 * uses for one scene, and each network's unit ids for them. A placement's value is the scene key
 * the ad config uses ("ad_scene_..."). Unit ids are the publisher's own: fill them in.
 */
public class AdConfig2 {

    /** Marks a String that is an ad network (engine/provider) id, such as "1006". */
    public @interface AdNetworkId {
    }

    /**
     * Ordinals follow declaration order, BANNER 0 through REWARD 4, so inserting a value shifts
     * the ordinals after it. INSERT here is an enum constant, not the AdPlacement.INSERT string.
     */
    public enum AdType {
        BANNER, INSERT, NATIVE, OPEN_AD, REWARD
    }

    /**
     * An alias holds the very same String as its base, so once a value is passed on, nothing tells
     * which name produced it. A switch over these constants cannot list an alias and its base as
     * separate cases, because duplicate labels do not compile.
     */
    public static class AdPlacement {
        /**
         * The unlock and lock interstitial keys are separate; only LOCK_INSERT carries the generic
         * alias INSERT.
         */
        public static final String UNLOCK_INSERT = "ad_scene_unlock_insert";
        public static final String LOCK_INSERT = "ad_scene_lock_insert";
        /**
         * INSERT equals LOCK_INSERT both by equals and by ==, because constant strings are
         * interned.
         */
        public static final String INSERT = LOCK_INSERT;
        /**
         * The app-lock start-up and hidden-app start-up scenes each have their own key and no
         * alias.
         */
        public static final String APP_LOCK_STARTUP_INSERT = "ad_scene_app_lock_startup_insert";
        public static final String HIDDEN_APP_STARTUP_INSERT = "ad_scene_hidden_app_startup_insert";
        public static final String PREVIEW_IMG_VIDEO_INSERT = "ad_scene_preview_img_video_insert";
        /**
         * PREVIEW is the short alias of the image and video preview key.
         */
        public static final String PREVIEW = PREVIEW_IMG_VIDEO_INSERT;
        public static final String IMPORT_SECRET_FILE_INSERT = "ad_scene_import_secret_file_insert";
        /**
         * HIDE_FILE and IMPORT_SECRET_FILE_INSERT are one key; in the same way, HIDE_APP_SUCCESS
         * and IMPORT_HIDDEN_APP_INSERT below are one key.
         */
        public static final String HIDE_FILE = IMPORT_SECRET_FILE_INSERT;
        public static final String IMPORT_HIDDEN_APP_INSERT = "ad_scene_import_hidden_app_insert";
        public static final String HIDE_APP_SUCCESS = IMPORT_HIDDEN_APP_INSERT;
        /**
         * The privacy-message interstitial key is separate from the message-box clean key that
         * follows.
         */
        public static final String PRIVACY_MSG_INSERT = "ad_scene_privacy_msg_insert";
        public static final String MSG_BOX_CLEAN_INSERT = "ad_scene_msg_box_clean_insert";
        /**
         * PRIVATE_MESSAGE_INSERT and RESULT_INSERT both resolve to the message-box clean key, not
         * to PRIVACY_MSG_INSERT. Changing MSG_BOX_CLEAN_INSERT therefore changes all three.
         */
        public static final String PRIVATE_MESSAGE_INSERT = MSG_BOX_CLEAN_INSERT;
        public static final String RESULT_INSERT = MSG_BOX_CLEAN_INSERT;
        /**
         * PLACEMENT_j has its own key and no alias.
         */
        public static final String PLACEMENT_j = "ad_scene_placement_j";
        /**
         * Each result interstitial below gets an alias for each other name its scene goes by:
         * process clean, junk clean, two cooling names and power save.
         */
        public static final String SPEED_RESULT_INSERT = "ad_scene_speed_result_insert";
        public static final String PROCESS_CLEAN_INSERT = SPEED_RESULT_INSERT;
        public static final String CLEAN_RESULT_INSERT = "ad_scene_clean_result_insert";
        public static final String JUNK_CLEAN_INSERT = CLEAN_RESULT_INSERT;
        public static final String COOL_RESULT_INSERT = "ad_scene_cool_result_insert";
        /**
         * DEV_COOLING_INSERT and COOLING_INSERT are both COOL_RESULT_INSERT, so this key has three
         * names.
         */
        public static final String DEV_COOLING_INSERT = COOL_RESULT_INSERT;
        public static final String COOLING_INSERT = COOL_RESULT_INSERT;
        public static final String POWER_SAVING_RESULT_INSERT = "ad_scene_power_saving_result_insert";
        public static final String POWER_SAVE_INSERT = POWER_SAVING_RESULT_INSERT;
        /**
         * Several scenes with an "_insert" key above have a "_native" twin here: unlock, lock,
         * privacy message and the four result scenes.
         */
        public static final String UNLOCK_NATIVE = "ad_scene_unlock_native";
        /**
         * LOCK_RESULT and UNLOCK_BACK_NATIVE resolve to the unlock native key, while NATIVE and
         * the names after it use the lock native key.
         */
        public static final String LOCK_RESULT = UNLOCK_NATIVE;
        public static final String UNLOCK_BACK_NATIVE = UNLOCK_NATIVE;
        /**
         * LOCK_NATIVE is the most shared key. NATIVE, APP_SWITCH, MONITOR_PRELOAD and, further
         * down, SPECIAL_NATIVE, NATIVE_BANNER, BANNER_CLICK, UNLOCK and PLACEMENT_UNLOCK_COMPLETE
         * all hold it, as does SlotNames.PLACEMENT_MAIN.
         */
        public static final String LOCK_NATIVE = "ad_scene_lock_native";
        public static final String NATIVE = LOCK_NATIVE;
        public static final String APP_SWITCH = LOCK_NATIVE;
        public static final String MONITOR_PRELOAD = LOCK_NATIVE;
        /**
         * PRIVATE_MESSAGE_NATIVE aliases the privacy-message native key.
         */
        public static final String PRIVACY_MSG_NATIVE = "ad_scene_privacy_msg_native";
        public static final String PRIVATE_MESSAGE_NATIVE = PRIVACY_MSG_NATIVE;
        /**
         * Each result native key has one alias, except cooling, which has two (DEV_COOLING_NATIVE
         * and COOLING_NATIVE).
         */
        public static final String SPEED_RESULT_NATIVE = "ad_scene_speed_result_native";
        public static final String PROCESS_CLEAN_NATIVE = SPEED_RESULT_NATIVE;
        public static final String CLEAN_RESULT_NATIVE = "ad_scene_clean_result_native";
        public static final String JUNK_CLEAN_NATIVE = CLEAN_RESULT_NATIVE;
        public static final String COOL_RESULT_NATIVE = "ad_scene_cool_result_native";
        public static final String DEV_COOLING_NATIVE = COOL_RESULT_NATIVE;
        public static final String COOLING_NATIVE = COOL_RESULT_NATIVE;
        public static final String POWER_SAVING_RESULT_NATIVE = "ad_scene_power_saving_result_native";
        public static final String POWER_SAVE_NATIVE = POWER_SAVING_RESULT_NATIVE;
        /**
         * These five names are further aliases of LOCK_NATIVE. NATIVE_BANNER and BANNER_CLICK
         * therefore give a native key, not the banner key MSG_BOX_LIST_BANNER.
         */
        public static final String SPECIAL_NATIVE = LOCK_NATIVE;
        public static final String NATIVE_BANNER = LOCK_NATIVE;
        public static final String BANNER_CLICK = LOCK_NATIVE;
        public static final String UNLOCK = LOCK_NATIVE;
        public static final String PLACEMENT_UNLOCK_COMPLETE = LOCK_NATIVE;
        /**
         * The only key with "banner" in its value; BANNER is its alias.
         */
        public static final String MSG_BOX_LIST_BANNER = "ad_scene_msg_box_list_banner";
        public static final String BANNER = MSG_BOX_LIST_BANNER;
        /**
         * REWARD_VIDEO resolves to the fingerprint-lock rewarded key, while
         * FINGERPRINT_UNLOCK_REWARDED below is a different key.
         */
        public static final String FINGERPRINT_LOCK_REWARDED = "ad_scene_fingerprint_lock_rewarded";
        public static final String REWARD_VIDEO = FINGERPRINT_LOCK_REWARDED;
        /**
         * Result-page open-screen key, also reached as CLEAN_RESULT_OPEN.
         */
        public static final String RESULT_PAGE_OPEN_SCREEN = "ad_scene_result_page_open_screen";
        public static final String CLEAN_RESULT_OPEN = RESULT_PAGE_OPEN_SCREEN;
        /**
         * From here to the end of the class, each name has its own key and no alias. Most of these
         * names also appear as fields of VunglePlacements and Provider1005Placements.
         */
        public static final String APPLOCKER_BREAK = "ad_scene_applocker_break";
        public static final String APPLOCKER_BREAK2 = "ad_scene_applocker_break2";
        public static final String APPLOCKER_BREAK3 = "ad_scene_applocker_break3";
        public static final String APPLOCKER_BREAK_INSERT = "ad_scene_applocker_break_insert";
        public static final String APPLOCKER_LOCK_OFF_INSERT = "ad_scene_applocker_lock_off_insert";
        public static final String APPLOCKER_LOCK_ON_INSERT = "ad_scene_applocker_lock_on_insert";
        public static final String APPLOCKER_UNLOCK = "ad_scene_applocker_unlock";
        public static final String CHARGE_BOOST_INSERT = "ad_scene_charge_boost_insert";
        public static final String CHARGE_CLEAN_INSERT = "ad_scene_charge_clean_insert";
        public static final String CHARGE_COMPLETE_INSERT = "ad_scene_charge_complete_insert";
        public static final String CHARGE_COOL_INSERT = "ad_scene_charge_cool_insert";
        /**
         * FINGERPRINT_LOCK, FINGERPRINT_LOCK2 and the two insert names are four distinct keys; the
         * trailing 2 marks a separate key, not an alias.
         */
        public static final String FINGERPRINT_LOCK = "ad_scene_fingerprint_lock";
        public static final String FINGERPRINT_LOCK2 = "ad_scene_fingerprint_lock2";
        public static final String FINGERPRINT_LOCK_INSERT = "ad_scene_fingerprint_lock_insert";
        public static final String FINGERPRINT_LOCK_INSERT2 = "ad_scene_fingerprint_lock_insert2";
        public static final String FINGERPRINT_UNLOCK_BREAK = "ad_scene_fingerprint_unlock_break";
        public static final String FINGERPRINT_UNLOCK_REWARDED = "ad_scene_fingerprint_unlock_rewarded";
        public static final String FLASHLIGHT_OFF_INSERT = "ad_scene_flashlight_off_insert";
        public static final String FLASHLIGHT_ON_INSERT = "ad_scene_flashlight_on_insert";
        public static final String QUIT_COMPLETE_INSERT = "ad_scene_quit_complete_insert";
        public static final String SCREEN_SLEEP_INSERT = "ad_scene_screen_sleep_insert";
        public static final String SUPER_BOOST_BEFORE_INSERT = "ad_scene_super_boost_before_insert";
        /**
         * Eight numbered native scene keys, first through eighth; none of them has a field of the
         * same name in the per-network classes below.
         */
        public static final String FIRST_NATIVE_SCENE = "ad_scene_first_native_scene";
        public static final String SECOND_NATIVE_SCENE = "ad_scene_second_native_scene";
        public static final String THIRD_NATIVE_SCENE = "ad_scene_third_native_scene";
        public static final String FOURTH_NATIVE_SCENE = "ad_scene_fourth_native_scene";
        public static final String FIFTH_NATIVE_SCENE = "ad_scene_fifth_native_scene";
        public static final String SIXTH_NATIVE_SCENE = "ad_scene_sixth_native_scene";
        public static final String SEVENTH_NATIVE_SCENE = "ad_scene_seventh_native_scene";
        public static final String EIGHTH_NATIVE_SCENE = "ad_scene_eighth_native_scene";
    }

    /** AdMob unit ids. */
    public static class AdUnitIds {
        /**
         * Java names are case-sensitive, so UNIT_a and UNIT_A further down are separate constants
         * with separate values.
         */
        public static final String UNIT_a = "YOUR_ADMOB_UNIT_ID_a";
        public static final String UNIT_b = "YOUR_ADMOB_UNIT_ID_b";
        public static final String UNIT_c = "YOUR_ADMOB_UNIT_ID_c";
        public static final String UNIT_d = "YOUR_ADMOB_UNIT_ID_d";
        public static final String UNIT_e = "YOUR_ADMOB_UNIT_ID_e";
        public static final String UNIT_f = "YOUR_ADMOB_UNIT_ID_f";
        public static final String UNIT_g = "YOUR_ADMOB_UNIT_ID_g";
        public static final String UNIT_h = "YOUR_ADMOB_UNIT_ID_h";
        public static final String UNIT_i = "YOUR_ADMOB_UNIT_ID_i";
        public static final String UNIT_j = "YOUR_ADMOB_UNIT_ID_j";
        public static final String UNIT_k = "YOUR_ADMOB_UNIT_ID_k";
        public static final String UNIT_l = "YOUR_ADMOB_UNIT_ID_l";
        public static final String UNIT_m = "YOUR_ADMOB_UNIT_ID_m";
        public static final String UNIT_n = "YOUR_ADMOB_UNIT_ID_n";
        public static final String UNIT_o = "YOUR_ADMOB_UNIT_ID_o";
        public static final String UNIT_p = "YOUR_ADMOB_UNIT_ID_p";
        public static final String UNIT_q = "YOUR_ADMOB_UNIT_ID_q";
        public static final String UNIT_r = "YOUR_ADMOB_UNIT_ID_r";
        public static final String UNIT_s = "YOUR_ADMOB_UNIT_ID_s";
        public static final String UNIT_t = "YOUR_ADMOB_UNIT_ID_t";
        public static final String UNIT_u = "YOUR_ADMOB_UNIT_ID_u";
        public static final String UNIT_v = "YOUR_ADMOB_UNIT_ID_v";
        public static final String UNIT_w = "YOUR_ADMOB_UNIT_ID_w";
        public static final String UNIT_x = "YOUR_ADMOB_UNIT_ID_x";
        public static final String UNIT_y = "YOUR_ADMOB_UNIT_ID_y";
        /**
         * The lowercase suffixes a through z come first, followed by the uppercase A through J.
         */
        public static final String UNIT_z = "YOUR_ADMOB_UNIT_ID_z";
        public static final String UNIT_A = "YOUR_ADMOB_UNIT_ID_A";
        public static final String UNIT_B = "YOUR_ADMOB_UNIT_ID_B";
        public static final String UNIT_C = "YOUR_ADMOB_UNIT_ID_C";
        public static final String UNIT_D = "YOUR_ADMOB_UNIT_ID_D";
        public static final String UNIT_E = "YOUR_ADMOB_UNIT_ID_E";
        public static final String UNIT_F = "YOUR_ADMOB_UNIT_ID_F";
        public static final String UNIT_G = "YOUR_ADMOB_UNIT_ID_G";
        public static final String UNIT_H = "YOUR_ADMOB_UNIT_ID_H";
        public static final String UNIT_I = "YOUR_ADMOB_UNIT_ID_I";
        public static final String UNIT_J = "YOUR_ADMOB_UNIT_ID_J";
    }

    /** AdMob app-open unit ids. */
    public static class AdPosIds {
        public static final String a = "YOUR_ADMOB_OPEN_AD_UNIT_ID_a";
        public static final String b = "YOUR_ADMOB_OPEN_AD_UNIT_ID_b";
        public static final String c = "YOUR_ADMOB_OPEN_AD_UNIT_ID_c";
        public static final String d = "YOUR_ADMOB_OPEN_AD_UNIT_ID_d";
        public static final String e = "YOUR_ADMOB_OPEN_AD_UNIT_ID_e";
        public static final String f = "YOUR_ADMOB_OPEN_AD_UNIT_ID_f";
        public static final String g = "YOUR_ADMOB_OPEN_AD_UNIT_ID_g";
        public static final String h = "YOUR_ADMOB_OPEN_AD_UNIT_ID_h";
        public static final String i = "YOUR_ADMOB_OPEN_AD_UNIT_ID_i";
        public static final String j = "YOUR_ADMOB_OPEN_AD_UNIT_ID_j";
        public static final String k = "YOUR_ADMOB_OPEN_AD_UNIT_ID_k";
        public static final String l = "YOUR_ADMOB_OPEN_AD_UNIT_ID_l";
        public static final String m = "YOUR_ADMOB_OPEN_AD_UNIT_ID_m";
        public static final String n = "YOUR_ADMOB_OPEN_AD_UNIT_ID_n";
        public static final String o = "YOUR_ADMOB_OPEN_AD_UNIT_ID_o";
        public static final String p = "YOUR_ADMOB_OPEN_AD_UNIT_ID_p";
        public static final String q = "YOUR_ADMOB_OPEN_AD_UNIT_ID_q";
        public static final String r = "YOUR_ADMOB_OPEN_AD_UNIT_ID_r";
        public static final String s = "YOUR_ADMOB_OPEN_AD_UNIT_ID_s";
        public static final String t = "YOUR_ADMOB_OPEN_AD_UNIT_ID_t";
        public static final String u = "YOUR_ADMOB_OPEN_AD_UNIT_ID_u";
        public static final String v = "YOUR_ADMOB_OPEN_AD_UNIT_ID_v";
        public static final String w = "YOUR_ADMOB_OPEN_AD_UNIT_ID_w";
    }

    /** AppLovin MAX unit ids by format. */
    public static class AdPlacementTypes {
        /**
         * These fields are named by format, so AdPlacementTypes.NATIVE and AdPlacement.NATIVE
         * share a simple name but hold different values; qualify each with its class where both
         * are in use.
         */
        public static final String INTERSTITIAL = "YOUR_MAX_INTERSTITIAL_UNIT_ID";
        public static final String NATIVE = "YOUR_MAX_MREC_UNIT_ID";
        public static final String REWARDED = "YOUR_MAX_REWARDED_UNIT_ID";
    }

    /** AppLovin MAX native unit ids. */
    public static class MaxPlacements {
        /**
         * FINGERPRINT_UNLOCK_BREAK repeats an AdPlacement field name, while COMMON matches none.
         */
        public static final String COMMON = "YOUR_MAX_NATIVE_UNIT_ID";
        public static final String FINGERPRINT_UNLOCK_BREAK = "YOUR_MAX_FINGERPRINT_UNLOCK_BREAK_NATIVE_UNIT_ID";
    }

    /** Vungle native placement id. */
    public static class NativeStyle {
        /**
         * One id for the whole class, with no split by scene.
         */
        public static final String DEFAULT = "YOUR_VUNGLE_NATIVE_PLACEMENT_ID";
    }

    /** The placement whose native ad is the lock screen's own (its clicks go back to it). */
    public static class SlotNames {
        /**
         * Equal to LOCK_NATIVE, and so to NATIVE, APP_SWITCH, UNLOCK and its other aliases; a
         * check against PLACEMENT_MAIN is true for a value taken from any of those names.
         */
        public static final String PLACEMENT_MAIN = AdPlacement.LOCK_NATIVE;
    }

    /** Vungle placement ids. */
    public static class VunglePlacements {
        /**
         * Field names match Provider1005Placements one for one and in the same order. A scene
         * added to only one of the two classes has a name that resolves only there.
         */
        public static final String APPLOCKER_BREAK = "YOUR_VUNGLE_APPLOCKER_BREAK_PLACEMENT_ID";
        public static final String APPLOCKER_BREAK2 = "YOUR_VUNGLE_APPLOCKER_BREAK2_PLACEMENT_ID";
        public static final String APPLOCKER_BREAK3 = "YOUR_VUNGLE_APPLOCKER_BREAK3_PLACEMENT_ID";
        public static final String APPLOCKER_BREAK_INSERT = "YOUR_VUNGLE_APPLOCKER_BREAK_INSERT_PLACEMENT_ID";
        public static final String APPLOCKER_LOCK_OFF_INSERT = "YOUR_VUNGLE_APPLOCKER_LOCK_OFF_INSERT_PLACEMENT_ID";
        public static final String APPLOCKER_LOCK_ON_INSERT = "YOUR_VUNGLE_APPLOCKER_LOCK_ON_INSERT_PLACEMENT_ID";
        public static final String APPLOCKER_UNLOCK = "YOUR_VUNGLE_APPLOCKER_UNLOCK_PLACEMENT_ID";
        /**
         * The BIG_FILE_, DUPLICATE_FILE_, PROFESSIONAL_, RESIDUAL_, RESULT_NATIVE_, VIDEO_CLEAN_
         * and WIFI_SAFE_ fields have no AdPlacement field of the same name. The APPLOCKER_,
         * CHARGE_, FINGERPRINT_, FLASHLIGHT_, QUIT_, SCREEN_ and SUPER_ fields do.
         */
        public static final String BIG_FILE_CLEAN_INSERT = "YOUR_VUNGLE_BIG_FILE_CLEAN_INSERT_PLACEMENT_ID";
        public static final String BIG_FILE_CLEAN_NATIVE = "YOUR_VUNGLE_BIG_FILE_CLEAN_NATIVE_PLACEMENT_ID";
        public static final String CHARGE_BOOST_INSERT = "YOUR_VUNGLE_CHARGE_BOOST_INSERT_PLACEMENT_ID";
        public static final String CHARGE_CLEAN_INSERT = "YOUR_VUNGLE_CHARGE_CLEAN_INSERT_PLACEMENT_ID";
        public static final String CHARGE_COMPLETE_INSERT = "YOUR_VUNGLE_CHARGE_COMPLETE_INSERT_PLACEMENT_ID";
        public static final String CHARGE_COOL_INSERT = "YOUR_VUNGLE_CHARGE_COOL_INSERT_PLACEMENT_ID";
        public static final String DUPLICATE_FILE_CLEAN_INSERT = "YOUR_VUNGLE_DUPLICATE_FILE_CLEAN_INSERT_PLACEMENT_ID";
        public static final String DUPLICATE_FILE_CLEAN_NATIVE = "YOUR_VUNGLE_DUPLICATE_FILE_CLEAN_NATIVE_PLACEMENT_ID";
        /**
         * The same six fingerprint names as in AdPlacement, each with its own id.
         */
        public static final String FINGERPRINT_LOCK = "YOUR_VUNGLE_FINGERPRINT_LOCK_PLACEMENT_ID";
        public static final String FINGERPRINT_LOCK2 = "YOUR_VUNGLE_FINGERPRINT_LOCK2_PLACEMENT_ID";
        public static final String FINGERPRINT_LOCK_INSERT = "YOUR_VUNGLE_FINGERPRINT_LOCK_INSERT_PLACEMENT_ID";
        public static final String FINGERPRINT_LOCK_INSERT2 = "YOUR_VUNGLE_FINGERPRINT_LOCK_INSERT2_PLACEMENT_ID";
        public static final String FINGERPRINT_UNLOCK_BREAK = "YOUR_VUNGLE_FINGERPRINT_UNLOCK_BREAK_PLACEMENT_ID";
        public static final String FINGERPRINT_UNLOCK_REWARDED = "YOUR_VUNGLE_FINGERPRINT_UNLOCK_REWARDED_PLACEMENT_ID";
        public static final String FLASHLIGHT_OFF_INSERT = "YOUR_VUNGLE_FLASHLIGHT_OFF_INSERT_PLACEMENT_ID";
        public static final String FLASHLIGHT_ON_INSERT = "YOUR_VUNGLE_FLASHLIGHT_ON_INSERT_PLACEMENT_ID";
        public static final String PROFESSIONAL_INSERT = "YOUR_VUNGLE_PROFESSIONAL_INSERT_PLACEMENT_ID";
        public static final String QUIT_COMPLETE_INSERT = "YOUR_VUNGLE_QUIT_COMPLETE_INSERT_PLACEMENT_ID";
        public static final String RESIDUAL_INSERT = "YOUR_VUNGLE_RESIDUAL_INSERT_PLACEMENT_ID";
        public static final String RESIDUAL_NATIVE = "YOUR_VUNGLE_RESIDUAL_NATIVE_PLACEMENT_ID";
        public static final String RESULT_NATIVE_WHATSAPP = "YOUR_VUNGLE_RESULT_NATIVE_WHATSAPP_PLACEMENT_ID";
        public static final String SCREEN_SLEEP_INSERT = "YOUR_VUNGLE_SCREEN_SLEEP_INSERT_PLACEMENT_ID";
        public static final String SUPER_BOOST_BEFORE_INSERT = "YOUR_VUNGLE_SUPER_BOOST_BEFORE_INSERT_PLACEMENT_ID";
        public static final String VIDEO_CLEAN_INSERT = "YOUR_VUNGLE_VIDEO_CLEAN_INSERT_PLACEMENT_ID";
        public static final String VIDEO_CLEAN_NATIVE = "YOUR_VUNGLE_VIDEO_CLEAN_NATIVE_PLACEMENT_ID";
        public static final String WIFI_SAFE_INSERT = "YOUR_VUNGLE_WIFI_SAFE_INSERT_PLACEMENT_ID";
        public static final String WIFI_SAFE_NATIVE = "YOUR_VUNGLE_WIFI_SAFE_NATIVE_PLACEMENT_ID";
    }

    /** Pangle code ids. */
    public static class Provider1005Placements {
        /**
         * Each field repeats a VunglePlacements name with this class's own value, so code choosing
         * between the two classes can read the same field name from either one.
         */
        public static final String APPLOCKER_BREAK = "YOUR_PANGLE_APPLOCKER_BREAK_CODE_ID";
        public static final String APPLOCKER_BREAK2 = "YOUR_PANGLE_APPLOCKER_BREAK2_CODE_ID";
        public static final String APPLOCKER_BREAK3 = "YOUR_PANGLE_APPLOCKER_BREAK3_CODE_ID";
        public static final String APPLOCKER_BREAK_INSERT = "YOUR_PANGLE_APPLOCKER_BREAK_INSERT_CODE_ID";
        public static final String APPLOCKER_LOCK_OFF_INSERT = "YOUR_PANGLE_APPLOCKER_LOCK_OFF_INSERT_CODE_ID";
        public static final String APPLOCKER_LOCK_ON_INSERT = "YOUR_PANGLE_APPLOCKER_LOCK_ON_INSERT_CODE_ID";
        public static final String APPLOCKER_UNLOCK = "YOUR_PANGLE_APPLOCKER_UNLOCK_CODE_ID";
        public static final String BIG_FILE_CLEAN_INSERT = "YOUR_PANGLE_BIG_FILE_CLEAN_INSERT_CODE_ID";
        public static final String BIG_FILE_CLEAN_NATIVE = "YOUR_PANGLE_BIG_FILE_CLEAN_NATIVE_CODE_ID";
        public static final String CHARGE_BOOST_INSERT = "YOUR_PANGLE_CHARGE_BOOST_INSERT_CODE_ID";
        public static final String CHARGE_CLEAN_INSERT = "YOUR_PANGLE_CHARGE_CLEAN_INSERT_CODE_ID";
        public static final String CHARGE_COMPLETE_INSERT = "YOUR_PANGLE_CHARGE_COMPLETE_INSERT_CODE_ID";
        public static final String CHARGE_COOL_INSERT = "YOUR_PANGLE_CHARGE_COOL_INSERT_CODE_ID";
        public static final String DUPLICATE_FILE_CLEAN_INSERT = "YOUR_PANGLE_DUPLICATE_FILE_CLEAN_INSERT_CODE_ID";
        public static final String DUPLICATE_FILE_CLEAN_NATIVE = "YOUR_PANGLE_DUPLICATE_FILE_CLEAN_NATIVE_CODE_ID";
        /**
         * Fingerprint names match the six in AdPlacement and in VunglePlacements.
         */
        public static final String FINGERPRINT_LOCK = "YOUR_PANGLE_FINGERPRINT_LOCK_CODE_ID";
        public static final String FINGERPRINT_LOCK2 = "YOUR_PANGLE_FINGERPRINT_LOCK2_CODE_ID";
        public static final String FINGERPRINT_LOCK_INSERT = "YOUR_PANGLE_FINGERPRINT_LOCK_INSERT_CODE_ID";
        public static final String FINGERPRINT_LOCK_INSERT2 = "YOUR_PANGLE_FINGERPRINT_LOCK_INSERT2_CODE_ID";
        public static final String FINGERPRINT_UNLOCK_BREAK = "YOUR_PANGLE_FINGERPRINT_UNLOCK_BREAK_CODE_ID";
        public static final String FINGERPRINT_UNLOCK_REWARDED = "YOUR_PANGLE_FINGERPRINT_UNLOCK_REWARDED_CODE_ID";
        public static final String FLASHLIGHT_OFF_INSERT = "YOUR_PANGLE_FLASHLIGHT_OFF_INSERT_CODE_ID";
        public static final String FLASHLIGHT_ON_INSERT = "YOUR_PANGLE_FLASHLIGHT_ON_INSERT_CODE_ID";
        public static final String PROFESSIONAL_INSERT = "YOUR_PANGLE_PROFESSIONAL_INSERT_CODE_ID";
        public static final String QUIT_COMPLETE_INSERT = "YOUR_PANGLE_QUIT_COMPLETE_INSERT_CODE_ID";
        public static final String RESIDUAL_INSERT = "YOUR_PANGLE_RESIDUAL_INSERT_CODE_ID";
        public static final String RESIDUAL_NATIVE = "YOUR_PANGLE_RESIDUAL_NATIVE_CODE_ID";
        public static final String RESULT_NATIVE_WHATSAPP = "YOUR_PANGLE_RESULT_NATIVE_WHATSAPP_CODE_ID";
        public static final String SCREEN_SLEEP_INSERT = "YOUR_PANGLE_SCREEN_SLEEP_INSERT_CODE_ID";
        public static final String SUPER_BOOST_BEFORE_INSERT = "YOUR_PANGLE_SUPER_BOOST_BEFORE_INSERT_CODE_ID";
        public static final String VIDEO_CLEAN_INSERT = "YOUR_PANGLE_VIDEO_CLEAN_INSERT_CODE_ID";
        public static final String VIDEO_CLEAN_NATIVE = "YOUR_PANGLE_VIDEO_CLEAN_NATIVE_CODE_ID";
        /**
         * Like the WIFI_SAFE_ pair in VunglePlacements, these last two have no AdPlacement field
         * of the same name.
         */
        public static final String WIFI_SAFE_INSERT = "YOUR_PANGLE_WIFI_SAFE_INSERT_CODE_ID";
        public static final String WIFI_SAFE_NATIVE = "YOUR_PANGLE_WIFI_SAFE_NATIVE_CODE_ID";
    }
}
