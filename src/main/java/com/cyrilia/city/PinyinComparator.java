package com.cyrilia.city;

import java.util.Comparator;

/**
 * Orders the picker's SortModels by initial: A to Z, then the ones without a letter ("#" or "@",
 * or none), which keep their order among themselves.
 */
public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		boolean letter1 = hasLetter(o1);
		boolean letter2 = hasLetter(o2);
		if (letter1 != letter2) {
			return letter1 ? -1 : 1;
		}
		return letter1 ? o1.getSortLetters().compareTo(o2.getSortLetters()) : 0;
	}

	private static boolean hasLetter(SortModel model) {
		String letters = model.getSortLetters();
		return letters != null && !letters.equals("#") && !letters.equals("@");
	}

}
