/*
 * Maps the device's default locale to a locale code for the cleaning SDK, then sets cloud-query
 * and language options on the clear module. initLocale forces cloud query on and passes the
 * resolved code with en_WW as the default language.
 */
package com.talrobex.superlock.work.clear;

import android.content.Context;

import com.qihoo.cleandroid.sdk.ClearSDKException;
import com.qihoo.cleandroid.sdk.i.IClearModule;
import com.qihoo.cleandroid.sdk.utils.ClearSDKUtils;

import java.util.Locale;

public class LocaleConfig {
    /**
     * 是否开启海外云查
     */
    public static boolean cloudQueryEnabled;

    public static void initLocale(Context context) {
        cloudQueryEnabled = true;
        String locale = resolveLocaleCode();
        applyLocaleOptions(context, locale, "en_WW");
    }

    /**
     * If the clear module cannot be fetched, the method returns without setting any option.
     */
    public static void applyLocaleOptions(Context context, String cleanLocale, String defaultLocale) {
        IClearModule clearModule;
        try {
            clearModule = ClearSDKUtils.getClearModulel(context);
        } catch (ClearSDKException e) {
            e.printStackTrace();
            return;
        }
        // The boolean is sent to the SDK as the string "1" or "0".
        clearModule.setOption("use_i18i_cloud_query_server", cloudQueryEnabled ? "1" : "0");
        clearModule.setOption("lang_locale", cleanLocale);// 语言选项
        clearModule.setOption("lang_locale_default", defaultLocale);// 默认语言选项
    }

    /**
     * Chooses a code by language first and checks the country only for zh and pt. Examples: zh-HK
     * gives zh_TW, zh-SG gives zh_CN, pt-BR gives pt_BR, pt-AO gives pt_PT. An unlisted language
     * such as sw falls through to en_WW.
     */
    public static String resolveLocaleCode() {
        String str;
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();
        if ("zh".equals(language)) {
            if ("TW".equals(country)) {
                str = "zh_TW";
            } else if ("HK".equals(country)) {
                str = "zh_TW";
            } else {
                str = "zh_CN";
            }
        } else if ("en".equals(language)) {
            str = "en_WW";
        } else if ("es".equals(language)) {
            str = "es_ES";
        } else if ("fr".equals(language)) {
            str = "fr_FR";
        } else if ("de".equals(language)) {
            str = "de_DE";
        } else if ("ru".equals(language)) {
            str = "ru_RU";
        } else if ("ko".equals(language)) {
            str = "ko_KR";
        } else if ("ja".equals(language)) {
            str = "ja_JP";
        } else if ("pt".equals(language)) {
            // Locale.getCountry returns an empty string rather than null when no country is set,
            // so this comparison does not throw.
            if (country.equals("BR")) {
                str = "pt_BR";
            } else {
                str = "pt_PT";
            }
        } else if ("it".equals(language)) {
            str = "it_IT";
        } else if ("sv".equals(language)) {
            str = "sv_SE";
        } else if ("cs".equals(language)) {
            str = "cs_CZ";
        } else if ("da".equals(language)) {
            str = "da_DK";
        } else if ("nl".equals(language)) {
            str = "nl_NL";
        } else if ("el".equals(language)) {
            str = "el_GR";
        } else if ("hu".equals(language)) {
            str = "hu_HU";
        } else if ("pl".equals(language)) {
            str = "pl_PL";
        } else if ("fi".equals(language)) {
            str = "fi_FI";
        } else if ("no".equals(language)) {
            str = "no_NO";
        } else if ("tr".equals(language)) {
            str = "tr_TR";
        } else if ("vi".equals(language)) {
            str = "vi_VN";
        } else if ("uk".equals(language)) {
            str = "uk_UA";
        } else if ("th".equals(language)) {
            str = "th_TH";
        } else if ("ms".equals(language)) {
            str = "ms_MY";
        } else if ("lt".equals(language)) {
            str = "lt_IT";
        } else if ("hi".equals(language)) {
            str = "hi_IN";
        } else if ("fa".equals(language)) {
            str = "fa_IR";
        } else if ("bg".equals(language)) {
            str = "bg_BG";
        } else if ("ro".equals(language)) {
            str = "ro_RO";
        }  else if ("ur".equals(language)) {
            str = "ur";
        } else if ("id".equals(language)) {
            // Java's Locale can report Indonesian under the legacy code "in", so both codes map to
            // the same value.
            str = "id_ID";
        } else if ("in".equals(language)) {
            str = "id_ID";
        } else if ("ar".equals(language)) {
            str = "ar_ww";
        } else {
            // The fallback matches the default locale that initLocale passes alongside it.
            str = "en_WW";
        }
        return str;
    }
}
