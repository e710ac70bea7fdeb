/*
 * Provides several map variants. Some maps have a get that creates and stores an empty inner
 * collection or map on a miss, and a two-level counter is built on these. Others find keys by a
 * linear equals scan instead of by hash or comparator, and one of these also remembers put order
 * in a key list. Two static helpers render a map as a two-row HTML table and gather the values for
 * a list of keys. In CollectionMap and MapValueMap, a get on a missing key adds that key.
 */
package com.priroto.yeritools.collections;

import com.priroto.yeritools.debug.YeriDebug;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class MapToolkit
{
	/**
	 * A get on a missing key stores a new empty HashSet under it, so putItem never sees null, and
	 * equal values under one key collapse into one.
	 */
	public static class CollectionMap<K,V> extends CompareByEqualsMap<K,Collection<V>>
	{
		private static final long serialVersionUID = 1L;

		@Override
		public Collection<V> get(Object kObject) {
			K k = (K)kObject;
			
			Collection<V> collection = super.get(k);
			if(collection == null)
			{
				collection = new HashSet<V>();
				put(k, collection);
			}
			return collection;
		}
		
		public void putItem(K k, V v)
		{
			Collection<V> collection = get(k);
			collection.add(v);
		}
	}
	
	
	public static class MapValueMap<K1,K2,V> extends HashMap<K1,Map<K2,V>>
	{
		private static final long serialVersionUID = 1L;

		/**
		 * Creates and stores an empty inner map on a miss, so callers can put into the result
		 * directly.
		 */
		@Override
		public Map<K2, V> get(Object key1)
		{
			K1 k1 = (K1) key1;
			Map<K2,V> vMap = super.get(k1);
			if(vMap == null)
			{
				vMap = new HashMap<K2,V>();
				super.put(k1, vMap);
			}
			
			return vMap;
		}
		
		/**
		 * Unlike get, a missing outer key returns null without creating an inner map, which is why
		 * test01's lookup of ('a', 14) prints null and adds nothing.
		 */
		public V getItem(Object key1 , Object key2)
		{
			K1 k1 = (K1) key1;
			Map<K2,V> vMap = super.get(k1);
			if(vMap == null) return null;
			else return vMap.get(key2);
		}
		
		public V putItem(K1 k1, K2 k2, V v)
		{
			Map<K2,V> vMap = get(k1);
			vMap.put(k2, v);
			return v;
		}
		
		@SuppressWarnings("unchecked")
		public Collection<? extends V> addAll(K1 k1, K2 k2, Collection<? extends V> vCollection)
		{
			Map<K2,V> vMap = get(k1);
			for(V v : vCollection) vMap.put(k2, v);
			return vCollection;
		}
		
		
		@SuppressWarnings("unchecked")
		@Override
		public void putAll(Map<? extends K1,? extends Map<K2,V>> map)
		{
			// get map
			for(Entry<? extends K1, ? extends Map<K2, V>> entry : map.entrySet())
			{
				K1 k1 = entry.getKey();
				
				Map<K2,V> vMap = get(k1);
				Map<K2,V> subMap = entry.getValue();
				if(subMap == null) continue;
				for(Entry<K2,V> subEntry : subMap.entrySet())
				{
					vMap.put(subEntry.getKey(),subEntry.getValue());
				}
				
			}
			
		}
		
		public boolean containsElement(V v)
		{
			for(Map<K2,V> vMap : values())
			{
				if(vMap.containsValue(v)) return true;
			}
			return false;
		}
		
		/**
		 * Flattens all inner values into one list, so a value stored under several key pairs
		 * appears once per pair.
		 */
		public Collection<V> valueElements()
		{
			List<V> returnValue = new ArrayList<V>();
			for(Map<K2,V> vMap : super.values())
			{
				returnValue.addAll(vMap.values());
			}
			return returnValue;
		}
	}
	
	/**
	 * The inherited get is untouched and returns null on a miss; get_2 is the creating lookup that
	 * the other methods use.
	 */
	public static class ListValueMap<K,V> extends HashMap<K,List<V>>
	{
		private static final long serialVersionUID = 1L;

		public List<V> get_2(K k)
		{
			List<V> vList = super.get(k);
			if(vList == null)
			{
				vList = new ArrayList<V>();
				super.put(k, vList);
			}
			
			return vList;
		}
		
		public V add(K k, V v)
		{
			List<V> vList = get_2(k);
			vList.add(v);
			return v;
		}
		
		public Collection<? extends V> putAll(K k, Collection<? extends V> vCollection)
		{
			List<V> vList = get_2(k);
			vList.addAll(vCollection);
			return vCollection;
		}
		
		
		/**
		 * Appends each incoming list to the existing one for its key, so {k:[1]} plus {k:[2]}
		 * gives {k:[1,2]}.
		 */
		@Override
		public void putAll(Map<? extends K,? extends List<V>> map)
		{
			// get map
			for(Entry<? extends K, ? extends List<V>> entry : map.entrySet())
			{
				K k = entry.getKey();
				List<V> vList = get_2(k);
				vList.addAll(entry.getValue());
			}
			
		}
		
		public boolean containsElement(V v)
		{
			for(List<V> vList : values())
			{
				if(vList.contains(v)) return true;
			}
			return false;
		}
		
		public Collection<V> valueElements()
		{
			List<V> returnValue = new ArrayList<V>();
			for(List<V> vList : super.values())
			{
				returnValue.addAll(vList);
			}
			return returnValue;
		}
	}
	

	
	public static void main(String[] args)
	{
		test01();

	}
	
	/**
	 * Fills 26 letters by 10 indices with the letter's char code plus the index, so ('a', 3) holds
	 * 100.
	 */
	private static void test01()
	{
		MapValueMap<Character,Integer,Integer> map = new MapValueMap<Character,Integer,Integer>();
		
		for(char c='a'; c<='z'; c++)
		{
			for(int i=0; i<10; i++)
			{
				map.putItem(c, i, (int)c+i);
			}
		}
		
		for(char c='a'; c<='z'; c++)
		{
			for(int i=0; i<10; i++)
			{
				System.out.println(map.getItem(c, i));
			}
		}
		
		System.out.println(map.getItem('a', 14));
		
		
	}
	
	/**
	 * addCount reads with getItem, so a missing pair starts at c; two increCount calls on (a, b)
	 * leave 2.
	 */
	public static class MapValueCountMap<K1,K2> extends MapValueMap<K1,K2,Integer>
	{
		private static final long serialVersionUID = 1L;
		
		public void increCount(K1 k1, K2 k2)
		{
			addCount(k1,k2,1);
		}
		
		public void addCount(K1 k1, K2 k2, int c)
		{
			Integer count = super.getItem(k1, k2);
			super.putItem(k1, k2, (count == null)?c:count+c);
		}

	}
	
	
	/**
	 * Finds keys by scanning keySet with == and then equals, so each lookup takes time linear in
	 * the map size.
	 */
	public static class CompareByEqualsMap<K,V> extends HashMap<K, V>
	{
		private static final long serialVersionUID = 1L;
		private List<K> keyList = new ArrayList<K>();
		
		public List<K> keyList()
		{
			return keyList;
		}
		
		
		/**
		 * Returns the stored key instance equal to the argument, or null for a null or absent key;
		 * get and remove then pass that null on to the underlying map.
		 */
		public K getRealKey(Object key)
		{
			if(key == null) return null;
			for(K k : keySet())
			{
				if(key == k) return k;
				if(key.equals(k)) return k;
			}
			return null;
		}
		
		@Override
 		public boolean containsKey(Object key)
		{
			if(getRealKey(key) != null) return true;
			else return false;
		}
		
		/**
		 * A null value matches only a null argument; any other value is compared with the stored
		 * value's equals.
		 */
		@Override
		public boolean containsValue(final Object value)
		{
			for(V v : values())
			{
				if(v == null)
				{
					if(value == null) return true;
					else continue;
				}
				
				if(v.equals(value)) return true;
			}
			return false;
		}
		
		@Override
		public V get(Object key)
		{
			return super.get(getRealKey(key));
		}
		
		@Override
		public V remove(Object key)
		{
			return super.remove(getRealKey(key));
		}
	}
	
	
	/**
	 * Uses the same equals-scan lookups as CompareByEqualsMap, on a TreeMap ordered by the given
	 * comparator.
	 */
	public static class CompareByEqualsTreeMap<K,V> extends TreeMap<K, V>
	{
		private static final long serialVersionUID = 1L;
		private List<K> keyList = new ArrayList<K>();
	
		public CompareByEqualsTreeMap(Comparator<? super K> c) {
			super(c);
		}

		public List<K> keyList()
		{
			return keyList;
		}
		
		
		public K getRealKey(Object key)
		{
			if(key == null) return null;
			for(K k : keySet())
			{
				if(key == k) return k;
				if(key.equals(k)) return k;
			}
			return null;
		}
		
		@Override
 		public boolean containsKey(Object key)
		{
			if(getRealKey(key) != null) return true;
			else return false;
		}
		
		@Override
		public boolean containsValue(final Object value)
		{
			for(V v : values())
			{
				if(v == null)
				{
					if(value == null) return true;
					else continue;
				}
				
				if(v.equals(value)) return true;
			}
			return false;
		}
		
		/**
		 * A key that is not there is not handed to the comparator, which may not take null.
		 */
		@Override
		public V get(Object key)
		{
			K realKey = getRealKey(key);
			return (realKey == null) ? null : super.get(realKey);
		}
		
		@Override
		public V remove(Object key)
		{
			K realKey = getRealKey(key);
			return (realKey == null) ? null : super.remove(realKey);
		}
		
	}
	
	/**
	 * Records keys in a list as they are put, which gives index access and a put-ordered entryList
	 * and values.
	 */
	public static class ListedKeyMap<K,V> extends CompareByEqualsMap<K, V>
	{
		private static final long serialVersionUID = 1L;
		private List<K> keyList = new ArrayList<K>();
		
		public List<Entry<K,V>> entryList()
		{
			List<Entry<K,V>> entryList = new ArrayList<Entry<K,V>>();
			for(K k : keyList())
			{
				V v = get(k);
				entryList.add(new AbstractMap.SimpleEntry<K,V>(k,v));
			}
			return entryList;
		}
		
		/**
		 * Indices follow put order, so getKey(0) is the first key put; an index out of range
		 * throws.
		 */
		public K getKey(int index)
		{
			return keyList.get(index);
		}
		public V getValue(int index)
		{
			return super.get(getKey(index));
		}
		
		
		@Override
		public List<K> keyList()
		{
			return keyList;
		}
		
		@Override
		public V put(K k, V v)
		{
			// Appends on every put, even for a key already present, so putting k twice lists it
			// twice and entryList and values repeat its current value.
			keyList.add(k);
			return super.put(k, v);
		}
		
		@Override
		public void putAll(Map<? extends K, ? extends V> m)
		{
			Set<? extends K> set = m.keySet();
			keyList.addAll(set);
			
			super.putAll(m);
		}
		
		public void putAll(ListedKeyMap<? extends K, ? extends V> m)
		{
			List<? extends K> set = m.keyList();
			keyList.addAll(set);
			
			super.putAll(m);
		}
		
		@Override
		public Collection<V> values()
		{
			List<V> values=new ArrayList<V>();
			for(K k : keyList)
			{
				values.add(get(k));
			}
			return values;
		}
		
		/**
		 * Takes every record of the key out of keyList as well.
		 */
		@Override
		public V remove(Object key)
		{
			keyList.removeAll(Collections.singleton(key));
			return super.remove(key);
		}
		
		@Override
		public void clear()
		{
			keyList.clear();
			super.clear();
		}
	}
	
	/**
	 * Builds a row of keys and then a row of values, with cells aligned by one pass over keySet;
	 * {a:1} gives a one-column table with "a" above "1". Null values print as "null", and a null
	 * key makes toString throw.
	 */
	public static <K,V> CharSequence toHTMLTableString(Map<K,V> map)
	{
		StringBuilder builder = new StringBuilder();
		
		StringBuilder keyRow = new StringBuilder();
		StringBuilder valueRow = new StringBuilder();
		keyRow.append("<TR>");
		valueRow.append("<TR>");
		for(K k : map.keySet())
		{
			keyRow.append("<TD>").append(k.toString()).append("</TD>");
			V v = map.get(k);
			valueRow.append("<TD>").append((v==null)?"null":v.toString()).append("</TD>");
		}
		keyRow.append("</TR>");
		valueRow.append("</TR>");
		
		builder.append("<TABLE border='1'>");
		builder.append(keyRow);
		builder.append(valueRow);
		builder.append("</TABLE>");
		
		return builder;
	}

	/**
	 * Returns the values in keyCollection order, passing each value's non-nullness to
	 * YeriDebug.ASSERT before adding it.
	 */
	public static <K,V> List<V> getValueList(Map<? extends K,? extends V> map, Collection<? extends K> keyCollection)
	{
		List<V> vList = new ArrayList<V>();
		for(K k : keyCollection)
		{
			V v = map.get(k);
			YeriDebug.ASSERT(v != null);
			vList.add(v);
		}
		return vList;
	}
	
}
