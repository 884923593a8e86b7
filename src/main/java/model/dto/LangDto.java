/*
 * Five languages keyed by id 1 to 5. Setting.getI18nKey adds "lang_" to a code, Session.ofDefault
 * matches the code against the platform language, and reBalance falls back to id 1.
 */
package model.dto;

import com.badlogic.gdx.utils.IntMap;

/** The languages: the code names the bundle i18n/lang_<code>, resKey the flag. */
public class LangDto {
    public static final IntMap<LangDto> langs = new IntMap<>();

    static {
        add(new LangDto(1, "en", "flag_en"));
        add(new LangDto(2, "vi", "flag_vi"));
        add(new LangDto(3, "in", "flag_in"));
        add(new LangDto(4, "pt", "flag_pt"));
        add(new LangDto(5, "es", "flag_es"));
    }

    public final int id;
    public final String code;
    public final String resKey;

    LangDto(int id, String code, String resKey) {
        this.id = id;
        this.code = code;
        this.resKey = resKey;
    }

    private static void add(LangDto dto) {
        langs.put(dto.id, dto);
    }
}
