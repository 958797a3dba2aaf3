/* Stand-in for Baidu's speech-translation Language: the languages speech translation offers. */
package com.baidu.translate.asr.data;

/** Same order as R.array.language_menu. */
public enum Language {
    ZH("zh", "中文"), EN("en", "英语"), YUE("yue", "粤语"), JP("jp", "日语"), KOR("kor", "韩语"),
    FRA("fra", "法语"), SPA("spa", "西班牙语"), TH("th", "泰语"), ARA("ara", "阿拉伯语"),
    RU("ru", "俄语"), PT("pt", "葡萄牙语"), DE("de", "德语"), IT("it", "意大利语");

    private final String abbreviation;
    private final String language;

    Language(String abbreviation, String language) {
        this.abbreviation = abbreviation;
        this.language = language;
    }

    public static Language[] getAsrAvailableLanguages() {
        return values();
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    /** The display name. */
    public String getLanguage() {
        return language;
    }
}
