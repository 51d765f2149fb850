package com.cyrilia.city;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 城市名的拼音 (pinyin4j), which the city picker sorts, indexes and searches by. getSelling("北京")
 * gives "beijing"; characters that are not Chinese are kept as they are.
 */
public class CharacterParser {

	private static final CharacterParser INSTANCE = new CharacterParser();

	private final HanyuPinyinOutputFormat mFormat = new HanyuPinyinOutputFormat();

	public static CharacterParser getInstance() {
		return INSTANCE;
	}

	private CharacterParser() {
		mFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		mFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		mFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/**
	 * The text in lower-case pinyin without tones, one reading per character (the first that
	 * pinyin4j gives). Never null; a null text gives "".
	 */
	public String getSelling(String chs) {
		if (chs == null) {
			return "";
		}
		StringBuilder pinyin = new StringBuilder();
		for (char c : chs.toCharArray()) {
			String reading = firstReading(c);
			if (reading != null) {
				pinyin.append(reading);
			} else {
				pinyin.append(c);
			}
		}
		return pinyin.toString();
	}

	/** The first pinyin reading of a Chinese character, null for any other character. */
	private String firstReading(char c) {
		try {
			String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, mFormat);
			return readings == null || readings.length == 0 ? null : readings[0];
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			return null;
		}
	}

}
