/*
 * Maps a Locale to the Apple sign-in button label by its language code, and for Chinese also by
 * country; any unlisted language falls back to the English text.
 */
package com.prirovan.connector.sdk.util;

import java.util.Locale;

public class AppleSigninLocalizer {

    /**
     * Returns the localized text for the Apple sign-in button.
     */
    public static String getButtonText(Locale locale) {
        // The locale must be non-null; getLanguage returns lowercase codes, which these
        // case-sensitive cases match, so Locale.GERMANY gives "de" and the German label.
        switch (locale.getLanguage()) {
            case "de":
                return "Mit Apple anmelden";
            case "en":
                return "Sign in with Apple";
            case "fr":
                return "Connexion avec Apple";
            case "it":
                return "Accedi con Apple";
            case "sk":
                return "Prihlásiť sa cez Apple";
            case "da":
                return "Log ind med Apple";
            case "zh": {
                // Chinese splits by region: CN gets simplified text, TW and HK get traditional
                // text, and any other country, such as SG, falls back to English.
                switch (locale.getCountry()) {
                    case "CN":
                        return "通过Apple登录";
                    case "TW":
                    case "HK":
                        return "使用Apple登入";
                }
                return "Sign in with Apple";
            }
            case "ca":
                return "Inicia sessió amb Apple";
            case "es":
                return "Iniciar sesión con Apple";
            case "cs":
                return "Přihlásit se přes Apple";
            case "nl":
                return "Log in met Apple";
            case "no":
                return "Logg på med Apple";
            case "hr":
                return "Prijava s Appleom";
            case "sv":
                return "Logga in med Apple";
            case "pl":
                return "Zaloguj się, używając konta Apple";
            case "pt":
                return "Iniciar sessão com a Apple";
            case "vi":
                return "Đăng nhập bằng Apple";
            // Both the legacy and the current ISO code are listed, because Locale.getLanguage
            // returns the old form on some Java runtimes.
            case "iw":
            case "he":
                return "התחברות באמצעות Apple";
            case "ko":
                return "Apple로 로그인";
            case "ar":
                return "تسجيل الدخول باستخدام Apple";
            case "tr":
                return "Apple ile Giriş Yap";
            case "hi":
                return "Apple से साइन इन करें";
            case "ro":
                // The non-breaking hyphen keeps the label from wrapping between the two halves of
                // the word.
                return "Autentificați\u2011vă cu Apple";
            case "hu":
                return "Bejelentkezés az Apple-lel";
            case "fi":
                return "Kirjaudu sisään Applella";
            case "th":
                return "ลงชื่อเข้าด้วย Apple";
            case "uk":
                return "Увійти з Apple";
            case "ms":
                return "Daftar masuk dengan Apple";
            case "ja":
                return "Appleでサインイン";
            case "ru":
                return "Вход с Apple";
            // The same pairing of old and new codes as for Hebrew above, here for Indonesian.
            case "in":
            case "id":
                return "Masuk dengan Apple";
            case "el":
                return "Σύνδεση μέσω Apple";
            default:
                return "Sign in with Apple";
        }
    }
}
