/*
 * Maps the device locale to one of the int language codes. The Context overload reads the locale
 * list on Android N and later, or the single configuration locale before that. It hands each
 * Locale to the private overload, which matches on the language code.
 */
package com.ixtafen.tj.logicpic.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

public class LangUtils {
    public static final int ZH=0;
    public static final int ZH_R_CN=1;
    public static final int ENG=2;
    public static final int KO_KR=3;
    public static final int DE=4;
    public static final int ES=5;
    public static final int FR=6;
    public static final int IT=7;
    public static final int JA=8;
    public static final int PT=9;
    public static final int RO=10;
    public static final int RU=11;
    public static final int UK=12;
    @IntDef({ZH,ZH_R_CN,ENG,KO_KR,DE,JA,ES,JA,FR,IT,PT
    ,RO,RU,UK})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Lang{

    }

    /**
     * The Context overload checks for this value, but the Locale overload here never returns it
     * and falls back to ENG instead.
     */
    private static final int NONE=-1;
    public  static int selectFirstLanguage(Context context) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            LocaleList localeList= context.getResources().getConfiguration().getLocales();
            // Because the Locale overload always returns a code, the loop returns at the first
            // locale, so the top preference decides; the ENG below is reached only for an empty
            // list.
            for (int i = 0; i < localeList.size(); i++) {
                int langNumber= selectFirstLanguage(localeList.get(i));
                if(langNumber!=NONE){
                    return langNumber;
                }
            }
        }else{
            // Before N, the configuration exposes one locale through its locale field.
            Configuration config = context.getResources().getConfiguration();
            int langNumber= selectFirstLanguage(config.locale);
            if(langNumber!=NONE){
                return langNumber;
            }
        }
        return ENG;
    }

    private static int selectFirstLanguage(Locale locale) {
        String language=locale.getLanguage();
        String country=locale.getCountry();
        // Comparing against new Locale(code).getLanguage() applies the same language-code
        // normalization that Locale applies to locale.getLanguage().
        if(language.equals(new Locale("zh").getLanguage())){
            // Only country CN picks ZH_R_CN; zh with TW, HK or no country falls to ZH.
            if (country.equalsIgnoreCase("CN")){
                return ZH_R_CN;
            }else{
                return ZH;
            }
        }else if(language.equals(new Locale("en").getLanguage())){
            return ENG;
        }else if(language.equals(new Locale("ko").getLanguage())){
            return KO_KR;
        }else if(language.equals(new Locale("de").getLanguage())){
            return DE;
        }else if(language.equals(new Locale("es").getLanguage())){
            return ES;
        }else if(language.equals(new Locale("fr").getLanguage())){
            return FR;
        }else if(language.equals(new Locale("it").getLanguage())){
            return IT;
        }else if(language.equals(new Locale("ja").getLanguage())){
            return JA;
        }else if(language.equals(new Locale("pt").getLanguage())){
            return PT;
        }else if(language.equals(new Locale("ro").getLanguage())){
            return RO;
        }else if(language.equals(new Locale("ru").getLanguage())){
            return RU;
        }else if(language.equals(new Locale("uk").getLanguage())){
            return UK;
        }
        // Languages not listed, such as Dutch, map to ENG.
        return ENG;
    }
}
