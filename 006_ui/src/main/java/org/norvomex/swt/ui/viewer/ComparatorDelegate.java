/*
 * Hands out comparators by value class, all sharing one direction switch UP_DOWN that each
 * comparator reads when it runs, so changing it flips later sorts without making new comparators.
 * Classes are matched exactly, so a class not listed, a subclass included, falls through to the
 * String comparator.
 */
package org.norvomex.swt.ui.viewer;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

class ComparatorDelegate {
	/**
	 * One collator for the default locale, shared by every instance.
	 */
	private static final Collator col = Collator.getInstance(Locale.getDefault());
	/**
	 * Expected to be 1 or -1; it multiplies each comparator's result.
	 */
	public int UP_DOWN=1;
	public ComparatorDelegate(){
	}

	/**
	 * Unlisted classes, such as Float or String, get the String comparator, which only accepts
	 * String values.
	 */
	@SuppressWarnings("unchecked")
	public Comparator getComparator(Class clazz){
		// A boxed value's getClass() is Integer.class, so both it and int.class take the int
		// comparator.
		if(clazz == int.class || clazz == Integer.class) return getIntComparator();
		if(clazz == Date.class) return getDateComparator();
		if(clazz == Double.class) return getDoubleComparator();
		if(clazz == Long.class) return getLongComparator();
		if(clazz == java.sql.Timestamp.class) return getTimestampComparator();
		if(clazz == java.sql.Time.class) return getTimeComparator();
		
		return getDefaultComparator();
	}

	private Comparator<Time> getTimeComparator() {
		return new Comparator<Time>(){

			@Override
			public int compare(Time d1, Time d2) {
				if(d1.equals(d2)) return 0;
				// With UP_DOWN 1 the earlier time compares as larger, so later times sort first;
				// -1 reverses that.
				return UP_DOWN*(d1.before(d2)?1:-1);

			}};
	}
	private Comparator<Timestamp> getTimestampComparator() {
		return new Comparator<Timestamp>(){

			@Override
			public int compare(Timestamp d1, Timestamp d2) {
				if(d1.equals(d2)) return 0;
				return UP_DOWN*(d1.before(d2)?1:-1);

			}};
	}

	private Comparator<Long> getLongComparator() {
		return new Comparator<Long>(){

			@Override
			public int compare(Long first, Long second) {
				// compare(3, 5) with UP_DOWN 1 returns 1, putting 5 before 3 (descending); with -1
				// it returns -1 and the order is ascending.
				if(first<second) return 1*UP_DOWN;
				if(first>second) return -1*UP_DOWN;
				return 0;

			}};
	}
	private Comparator<Double> getDoubleComparator() {
		return new Comparator<Double>(){

			@Override
			public int compare(Double first, Double second) {
				if(first<second) return 1*UP_DOWN;
				if(first>second) return -1*UP_DOWN;
				return 0;

			}};
	}
	
	private Comparator<Date> getDateComparator() {
		return new Comparator<Date>(){

			@Override
			public int compare(Date d1, Date d2) {
				if(d1.equals(d2)) return 0;
				return UP_DOWN*(d1.before(d2)?1:-1);

			}};
	}
	private Comparator<Integer> getIntComparator() {
		return new Comparator<Integer>(){

			@Override
			public int compare(Integer first, Integer second) {
				if(first<second) return 1*UP_DOWN;
				if(first>second) return -1*UP_DOWN;
				return 0;

			}};
	}
	
	private Comparator<String> getDefaultComparator() {
		return new Comparator<String>(){

			@Override
			public int compare(String first, String second) {
				// Here UP_DOWN 1 keeps the collator's ascending order and -1 reverses it, the
				// opposite of the numeric and date comparators.
				return col.compare(first, second)*UP_DOWN;
			}
		};
	}

}
