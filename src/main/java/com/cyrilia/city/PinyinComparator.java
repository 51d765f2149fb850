package com.cyrilia.city;

import java.util.Comparator;

/**
 * Orders SortModels by their sort letter, A-Z first; "@" and "#" go last.
 */
public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		String l1 = o1.getSortLetters() == null ? "#" : o1.getSortLetters();
		String l2 = o2.getSortLetters() == null ? "#" : o2.getSortLetters();
		boolean last1 = l1.equals("@") || l1.equals("#");
		boolean last2 = l2.equals("@") || l2.equals("#");
		if (last1 && last2) {
			return 0;
		} else if (last1) {
			return 1;
		} else if (last2) {
			return -1;
		} else {
			return l1.compareTo(l2);
		}
	}

}
