/*
 * A Comparator that also reports a name through getName.
 */
package com.priroto.yeritools.collections;

import java.util.Comparator;

public interface NamedComparator<T> extends Comparator<T>{

	public String getName();
}
