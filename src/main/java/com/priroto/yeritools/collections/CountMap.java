/*
 * Counts occurrences of keys in a HashMap of Integer counts, and derives from them thresholded key
 * sets, proportions of the total and an entropy. Every count update goes through addCount, which
 * reads the old count (0 when absent) and stores the sum. decreCount removes a key once its count
 * reaches zero.
 */
package com.priroto.yeritools.collections;

import com.priroto.yeritools.math.StatisticsToolkit;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CountMap<K> extends HashMap<K, Integer> {
	/**
	 * Orders entries by ascending count by subtracting one count from the other.
	 */
	protected class CountMapEntryComparator implements Comparator<Entry<K, Integer>>
	{
		@Override
		public int compare(final Entry<K, Integer> e1, final Entry<K, Integer> e2)
		{
			return e1.getValue()-e2.getValue();
		}
	}
	
	public static final long serialVersionUID = 1L;
	
	public CountMap()
	{
		super();
	}
	
	public CountMap(int initialCapacity) {
		super(initialCapacity);
	}

	public CountMap(int initialCapacity, float loadFactor) {
		super(initialCapacity, loadFactor);
	}

	public CountMap(Map<K, Integer> map) {
		super(map);
	}
	
	/**
	 * Keeps the keys whose count is at least countThreshold, so a threshold of 2 on {a:1, b:2}
	 * gives {b}.
	 */
	public Set<K> getKeySet(int countThreshold)
	{
		Set<K> originalKeySet = keySet();
		
		Set<K> returnSet = new HashSet<K>();
		for(K k : originalKeySet)
		{
			if(getCount(k) >= countThreshold)
			{
				returnSet.add(k);
			}
		}
		return returnSet;
	}
	
	/**
	 * Each count is divided by the sum of all counts, so {a:1, b:3} gives a 0.25 and b 0.75.
	 */
	public Map<K, Double> getProportionMap()
	{
		Map<K,Double> returnMap = new HashMap<K, Double>();
		int totalCount = getTotalCount();
		for(Map.Entry<K, Integer> entry : entrySet())
		{
			returnMap.put(entry.getKey(), (double)entry.getValue()/totalCount);
		}
		return returnMap;
	}
	
	public static <K> Map<K, Double> getProportionMap(Map<K, Integer> countMap)
	{
		Map<K,Double> returnMap = new HashMap<K, Double>();
		int totalCount = getTotalCount(countMap);
		for(Map.Entry<K, Integer> entry : countMap.entrySet())
		{
			returnMap.put(entry.getKey(), (double)entry.getValue()/totalCount);
		}
		return returnMap;
	}
	
	public int getTotalCount(){return getTotalCount(this);}
	public static <K> int getTotalCount(Map<K, Integer> countMap)
	{
		int totalCount=0;
		for(Map.Entry<K, Integer> entry : countMap.entrySet())
		{
			totalCount += entry.getValue();
		}
		return totalCount;
	}
	
	public void increCount(K k){addCount(k,1);}
	public void addCount(Map.Entry<K, Integer> entry){addCount(entry.getKey(), entry.getValue());}
	/**
	 * A missing key starts from 0. A negative i lowers the count but keeps the key, even at zero
	 * or below.
	 */
	public void addCount(K k, int i)
	{
		// getCount -> prevCount
		int prevCount=0;
		if(containsKey(k))
		{
			prevCount = get(k);
			remove(k);
		}
		
		// put prevCount+i
		put(k, prevCount+i);
	}
	
	public void increCountAll(K[] c)
	{
		for(K k : c) increCount(k);
	}
	
	public void increCountAll(Collection<? extends K> c)
	{
		for(K k : c) increCount(k);
	}
	
	public void addCountAll(Map<? extends K,Integer> map)
	{
		for(Map.Entry<? extends K, Integer> entry : map.entrySet())
		{
			K key = entry.getKey();
			int i = entry.getValue();
			addCount(key,i);
		}
	}
	
	/**
	 * Requires a present key with a positive count and otherwise throws NullPointerException; a
	 * count of 1 drops the key rather than storing 0.
	 */
	public void decreCount(K k)
	{
		if(containsKey(k) && (get(k) > 0))
		{
			
			int newCount = getCount(k) -1;
			remove(k);
			
			if(newCount <= 0) return;
			put(k, newCount);
		}
		else
		{
			throw new NullPointerException("Key, such as '"+k+"' doesn't exist!");
		}
	}
	
	public int getCount(K k){return get(k);}
	
	public double entropy()
	{
		// Passes the proportions, in map iteration order, to StatisticsToolkit.getEntropy.
		return StatisticsToolkit.getEntropy(getProportionMap().values().toArray(new Double[0]));
	}
	
}
