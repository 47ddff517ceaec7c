/*
 * Stores the app language as the "language_unit" preference, holding "English" or "中文", and
 * applies it by setting the locale on a context's Resources configuration. Callers pick a language
 * by its position in R.array.language. setLocale stores it through MainActivity.g_APP_editor, and
 * updateResources(int) applies it to MainActivity.mContext, so both statics must be set first.
 * changeLanguage reapplies whatever is stored. getLocalizedString reads one string in another
 * locale without touching the current configuration.
 */
package cn.com.selnofen.oeota.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import cn.com.selnofen.oeota.MainActivity;
import cn.com.selnofen.oeota.R;

import java.util.Locale;

public class LanguageUtil {

    /**
     * A missing preference counts as "中文" and gives true. "English" or any unrecognised value
     * gives false.
     */
    public static Boolean isChinese(SharedPreferences mSharedPreferences) {
        String defaultUnit_Language = "中文";
        String changedUnit_Language = mSharedPreferences.getString("language_unit",
                defaultUnit_Language);
        if (changedUnit_Language.equals("English")) {
            return false;
        } else if (changedUnit_Language.equals("中文")) {
            return true;
        }
        return false;
    }

    public static void changeLanguage(Context context,SharedPreferences mSharedPreferences) {
        String languageConfig = mSharedPreferences.getString("language_unit", "中文");
        updateResources(context, languageConfig);
    }

    /** Saves the language at this position of R.array.language as "language_unit". */
    public static void setLocale(int position) {
        // commit() writes synchronously, so the value is stored before this returns.
        MainActivity.g_APP_editor.putString("language_unit", languageAt(position)).commit();
    }

    /** Applies the language at this position of R.array.language to the app's resources. */
    public static void updateResources(int position) {
        updateResources(MainActivity.mContext, languageAt(position));
    }

    static String languageAt(int position) {
        // position must lie within R.array.language, or the array access throws.
        return MainActivity.mContext.getResources().getStringArray(R.array.language)[position];
    }

    private static void updateResources(Context context, String language) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // null falls back to the default locale. A value that is neither name keeps the current
        // locale, but updateConfiguration is still called.
        if (language == null) {
            configuration.setLocale(Locale.getDefault());
        } else if (language.equals("English")) {
            configuration.setLocale(Locale.ENGLISH);
        } else if (language.equals("中文")) {
            configuration.setLocale(Locale.SIMPLIFIED_CHINESE);
        }
        resources.updateConfiguration(configuration, dm);
    }

    private static void changeResLanguage(Context context, String language){
        // 获取当前语言
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        Locale currentLocale;

        // Unlike updateResources, every value other than "中文" ends up as English.
        if(language.equals("中文")){
            currentLocale = Locale.SIMPLIFIED_CHINESE;
        }else if(language.equals("English")){
            currentLocale = Locale.ENGLISH;
        }else{
            currentLocale = Locale.ENGLISH;
        }
        config.setLocale(currentLocale);
        DisplayMetrics dm = resources.getDisplayMetrics();
        resources.updateConfiguration(config, dm);
    }

    public static String getLocalizedString(Context context, int resId, Locale locale) {
        // The configuration is copied, so the context's own locale stays unchanged. Only the new
        // configuration context sees the requested locale.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocales(new LocaleList(locale));

        Context localizedContext = context.createConfigurationContext(config);
        Resources localizedResources = localizedContext.getResources();

        return localizedResources.getString(resId);
    }
}
