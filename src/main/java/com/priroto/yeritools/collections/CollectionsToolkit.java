/*
 * Static helpers for arrays, lists, maps, iterators and comparators, used without creating an
 * instance. Element-wise arithmetic and logic go through calculateEach, which applies a
 * NumericalOperator or BooleanOperator at each index. Ranking and ordering (getRank,
 * getOrderIndex) sort a copy of the input and then locate each distinct value's original positions
 * with the private indexArrayOf helpers. The toString overloads build bracketed text and break
 * lines with StringToolkit.newLine. The class keeps no static mutable fields; the nested iterators
 * and comparators hold only their own instance fields.
 */
package com.priroto.yeritools.collections;

import com.priroto.yeritools.RTTIToolkit;
import com.priroto.yeritools.debug.YeriDebug;
import com.priroto.yeritools.math.StatisticsToolkit;
import com.priroto.yeritools.text.StringToolkit;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.tree.TreeNode;

public class CollectionsToolkit {
	/**
	 * Chains several iterators into one sequence, draining them in list order, and currentIndex
	 * marks the iterator now being read.
	 */
	public static class CompoundIterator<T> implements Iterator<T> {
		private List<Iterator<? extends T>> iteratorList;
		/**
		 * Only moves forward, so an iterator that is skipped as exhausted is never revisited.
		 */
		private int currentIndex = 0;
		
		/**
		 * The array form copies the iterators into a fresh list through the outer addAll.
		 */
		private CompoundIterator(Iterator<? extends T>[] iteratorArray){
			this.iteratorList = new ArrayList<Iterator<? extends T>>();
			addAll(this.iteratorList,iteratorArray);
		}
		private CompoundIterator(Collection<? extends Iterator<? extends T>> iteratorCollection){
			// Copies the caller's collection into a private list, so adding or removing iterators
			// there afterwards does not change the chain.
			this.iteratorList = new ArrayList<Iterator<? extends T>>(iteratorCollection);
		}

		/**
		 * Skips past exhausted iterators and stops at the first one that still has an element, so
		 * repeated calls consume nothing. Example: over iterators for [] and [x], index 0 is
		 * empty, the index moves to 1, x is available, and the result is true with currentIndex 1.
		 */
		@Override public boolean hasNext() {
			if(this.iteratorList.size()<=currentIndex) return false;
			while(true){
				if(this.iteratorList.get(currentIndex).hasNext()) return true;
				if(this.iteratorList.size()<=++currentIndex) return false;
			}
		}

		@Override public T next() {
			// Moves currentIndex onto a non-empty iterator before reading; without it, next would
			// read from an exhausted iterator at each boundary between sources.
			this.hasNext();
			return this.iteratorList.get(currentIndex).next();
		}

		@Override public void remove() {
			// Delegates to the iterator that currentIndex points at when remove is called.
			this.iteratorList.get(currentIndex).remove();
		}

		public static<T> Iterator<T> create(final Iterator<? extends T>[] iteratorArray) {
			return new CompoundIterator<T>(iteratorArray);
		}

		/**
		 * Takes one iterator from each collection right away, in the outer collection's iteration
		 * order; the elements themselves are read lazily later.
		 */
		public static<T> Iterator<T> create(final Collection<? extends Collection<? extends T>> cc) {
			List<Iterator<? extends T>> iteratorList = new ArrayList<Iterator<? extends T>>();
			for(Collection<? extends T> c:cc){
				iteratorList.add(c.iterator());
			}
			return new CompoundIterator<T>(iteratorList);
		}
		/**
		 * Same as the collection form, but the sources come from an array and keep its index
		 * order.
		 */
		public static<T> Iterator<T> create(final Collection<? extends T>[] cArray) {
			List<Iterator<? extends T>> iteratorList = new ArrayList<Iterator<? extends T>>();
			for(Collection<? extends T> c:cArray){
				iteratorList.add(c.iterator());
			}
			return new CompoundIterator<T>(iteratorList);
		}
	}
	
	/**
	 * Inner Static Class
	 */
	public static class FilteredIterator<T> implements Iterator<T> {
		/**
		 * Source iterator; elements the filter rejects are consumed from it and dropped.
		 */
		private Iterator<T> iterator;
		private Filter<T> filter;
		private FilteredIterator(Iterator<T> iterator,Filter<T> filter) {
			this.iterator = iterator;
			this.filter = filter;
		}
		
		/**
		 * Holds the next accepted element that hasNext has already pulled from the source; null
		 * means nothing is buffered.
		 */
		private transient T cache = null;
		/**
		 * Reads from the source until an element passes the filter and buffers it, so a second
		 * hasNext call returns true without consuming more. Example: source [1,2,3] with an
		 * even-number filter reads 1, drops it, and caches 2.
		 */
		@Override public boolean hasNext() {
			if(cache!=null) return true;
			
			T t = null;
			do{
				if(!iterator.hasNext()) return false;
				t = iterator.next();
			}
			while(!filter.accept(t));
			cache = t;
		
			return true;
		}
		
		
		@Override public T next() {
			// Fills the cache if it is empty. When no accepted element remains, the cache stays
			// null and null is returned.
			this.hasNext();
			T next = cache;
			// Clearing the cache makes the following hasNext fetch a fresh element instead of
			// returning this one again.
			cache = null;
			return next;
		}
		@Override public void remove() { throw new UnsupportedOperationException(); }
		public static <T> Iterator<T> create(Iterator<T> iterator, Filter<T> filter) {
			return new FilteredIterator<T>(iterator, filter);
		}
	}
	
	
	public static interface RuleBasedClassifier<T>{
		public int getClassCount();
		public int classify(T itemToClassify);

	}
	
	public static boolean[][] copyOf(boolean[][] tArray){
		// Copies every row, so changing a row of the copy does not change tArray.
		return copyOf(tArray,tArray.length);
	}
	
	public static boolean[][] copyOf(boolean[][] tArray, int length){
		// Arrays.copyOf sizes the outer array; each of the first length rows is then replaced by
		// its own copy. length must not exceed tArray.length, because tArray[i] is read for every
		// i below length.
		boolean[][] returnValue = Arrays.copyOf(tArray,length);
		for(int i=0 ; i<length ; i++){
			boolean[] row = tArray[i];
			boolean[] newRow = Arrays.copyOf(row,row.length);
			returnValue[i] = newRow; 
		}
		return returnValue; 
	}

	public static double[][] copyOf(double[][] tArray){
		return copyOf(tArray,tArray.length);
	}
	
	/**
	 * Same row-by-row copy as the boolean form, for doubles.
	 */
	public static double[][] copyOf(double[][] tArray, int length){
		double[][] returnValue = Arrays.copyOf(tArray,length);
		for(int i=0 ; i<length ; i++){
			double[] row = tArray[i];
			double[] newRow = Arrays.copyOf(row,row.length);
			returnValue[i] = newRow; 
		}
		return returnValue; 
	}

	public static <T> T[][] copyOf(T[][] tArray){
		return copyOf(tArray,tArray.length);
	}
	
	public static <T> T[][] copyOf(T[][] tArray, int length){
		// Rows are new arrays, but their elements are the same objects as in tArray.
		T[][] returnValue = Arrays.copyOf(tArray,length);
		for(int i=0 ; i<length ; i++){
			T[] row = tArray[i];
			T[] newRow = Arrays.copyOf(row,row.length);
			returnValue[i] = newRow; 
		}
		return returnValue; 
	}

	/**
	 * Drains the iterator, which is left exhausted; elements keep the iterator's order.
	 */
	public static<T> List<T> iteratorToList(Iterator<? extends T> iterator){
		List<T> list = new ArrayList<T>();
		
		while(iterator.hasNext()){
			T t = iterator.next();
			list.add(t);
		}
		
		return list;
	}

	/**
	 * Inner Static Class
	 */
	public static class FilterSet<T> extends HashSet<Filter<? super T>>{
		private static final long serialVersionUID = 1L;
		
		/**
		 * Returns the quantifier's stop value as soon as one filter's result equals it, and
		 * otherwise its negation. With a stop value of true this means at least one filter
		 * accepts; with false it means every filter accepts. An empty set returns the negated stop
		 * value.
		 */
		public boolean isValidToFilterSet(final T t,final StatisticsToolkit.PredicateQuantifier quantifier){
			boolean stopSearchingValue = quantifier.getStopSearchingValue();
			
			for(Filter<? super T> filter : this){
				if(filter.accept(t)==stopSearchingValue) return stopSearchingValue;
			}
			
			return !stopSearchingValue;
		}
	}
	
	/**
	 * Treats each range as closed [start,end]. The product is non-negative when each range's end
	 * is at or past the other's start. Example: [1,3] and [2,5] give (3-2)*(5-1)=4, so true; [1,2]
	 * and [4,5] give (2-4)*(5-1)=-8, so false; touching ranges [1,2] and [2,3] give 0, so true.
	 */
	public static boolean overlap(int[] range1,int[] range2){
		YeriDebug.ASSERT(range1.length==2);
		YeriDebug.ASSERT(range2.length==2);

		if((range1[1]-range2[0])*(range2[1]-range1[0])>=0){
			return true;
		}
		else{
			return false;
		}
	}
	
	/**
	 * Closed range: both bounds count as included, so 5 is inside [5,5].
	 */
	public static boolean include(int value, int[] valueRange){
		YeriDebug.ASSERT(valueRange.length==2);
		if(valueRange[0]<=value && valueRange[1]>=value){
			return true;
		}
		else{
			return false;
		}
	}
	
	/**
	 * Reverses natural ordering by negating compareTo.
	 */
	public static<T extends Comparable<? super T>> Comparator<T> createReverseComparator(){
			return new Comparator<T>() {
				public int compare(T t1, T t2){ return -(t1.compareTo(t2)); }
			};
	}
	
	/**
	 * Inner Static Class
	 */
	private static class ReverseComparator<T> implements Comparator<T>, Serializable, Cloneable{
		private static final long serialVersionUID = 1L;
		/**
		 * The comparator whose results are negated.
		 */
		private Comparator<T> comparator;

		public ReverseComparator(Comparator<T> comparator){
			this.comparator = comparator;
		}
		
		@Override public int compare(T o1, T o2) { return -this.comparator.compare(o1,o2); }
		
	}
	
	/**
	 * Wraps the given comparator in the Serializable ReverseComparator instead of an anonymous
	 * class.
	 */
	public static<T> Comparator<T> createReverseComparator(final Comparator<T> comparator){
		return new ReverseComparator<T>(comparator);
	}
	
	/**
	 * Builds a new list of accepted elements in the collection's iteration order; the input is not
	 * modified.
	 */
	public static<T> List<T> filter(Collection<? extends T> collection, Filter<T> filter){
		List<T> returnValue = new ArrayList<T>();
		
		for(T t : collection){
			if(!filter.accept(t)) continue;
			returnValue.add(t);
		}
		
		return returnValue;
	}

	/**
	 * Depth-first walk that appends leaves to leafList in child order; an inner node contributes
	 * only its descendants' leaves, and a leaf passed as node is added itself.
	 */
	public static void getLeafList(List<TreeNode> leafList, TreeNode node){
		if(!node.isLeaf())
		{
			for(Enumeration<? extends TreeNode> children = node.children(); children.hasMoreElements();)
			{
				TreeNode treeNode = children.nextElement();
				getLeafList(leafList, treeNode);
			}
			return;
		}
		leafList.add(node);
	}
	
	/**
	 * One "key = value" line per entry in the map's iteration order; the buffer is returned
	 * directly as the CharSequence.
	 */
	public static<K,V> CharSequence mapToString(Map<K,V> map){
		StringBuffer buffer = new StringBuffer();
		
		String newLine = StringToolkit.newLine();
		for(Entry<K,V> entry : map.entrySet()){
			K key = entry.getKey();
			V value = entry.getValue();
			
			buffer.append(key).append(" = ").append(value).append(newLine);
		}
		
		return buffer;
	}
	
	/**
	 * Walks the keys in sorted order and matches fromKey and toKey with equals, not with the
	 * comparator. Copying starts at fromKey and stops at toKey, and the flags choose whether those
	 * end keys are kept. If fromKey is absent, the result is empty.
	 */
	public static<K,V> SortedMap<K,V> subMap(SortedMap<K,V> sortedMap, K fromKey, K toKey, boolean includeFrom, boolean includeTo){
		// Reusing the source comparator gives the result the same ordering as sortedMap.
		SortedMap<K,V> returnValue = new TreeMap<K,V>(sortedMap.comparator());
		
		Iterator<K> iterator = sortedMap.keySet().iterator();
		boolean hasStarted=false;
		while(iterator.hasNext()){
			K k = iterator.next();
			V v = sortedMap.get(k);
			// toKey is tested before fromKey, so when both are the same key the loop breaks before
			// copying and returns an empty map. Reaching toKey before fromKey also ends the walk
			// with nothing copied.
			if(k.equals(toKey)){
				if(hasStarted && includeTo){
					returnValue.put(k, v);
				}
				break;
			}
			if(!hasStarted && k.equals(fromKey)){
				hasStarted = true;
				if(includeFrom){
					returnValue.put(k, v);
				}
				// continue stops the start key from being put a second time by the hasStarted
				// branch below.
				continue;
			}
			
			if(hasStarted){
				returnValue.put(k, v);
			}
		}
		return returnValue;
	}
	
	/**
	 * The casts are unchecked, and because of erasure nothing is converted or checked here; a
	 * wrong element type only shows up as a ClassCastException where the new map's contents are
	 * used.
	 */
	public static <K1,K2,V1,V2> Map<K2,V2> castMap(Map<K1,V1> map){
		Map<K2,V2> newMap = new HashMap<K2, V2>();
		
		for(Entry<K1,V1> entry : map.entrySet()){
			K2 key = (K2)entry.getKey();
			V2 value = (V2)entry.getValue();
			newMap.put(key,value);
		}
		
		return newMap;
	}

	/**
	 * Both maps are copied into a new HashMap, and map2 is applied second, so its value wins when
	 * both maps hold the same key.
	 */
	public static<K,V> Map<K,V> merge(Map<? extends K,? extends V> map1,Map<? extends K,? extends V> map2){
		Map<K,V> returnMap = new HashMap<K, V>();
		
		returnMap.putAll(map1);
		returnMap.putAll(map2);
		
		return returnMap;
	}

	/**
	 * Shallow copy into a HashMap with exact type parameters, so callers can put into it.
	 */
	public static<K,V> Map<K,V> removeGenericFromMap(Map<? extends K,? extends V> map){
		Map<K,V> returnMap = new HashMap<K, V>();
		
		returnMap.putAll(map);
		
		return returnMap;
	}
	
	/**
	 * The outer map is new, but the inner maps are the same objects as in doubleMap.
	 */
	public static<K,MK,MV> Map<K,Map<? extends MK,? extends MV>> addGenericToDoubleMap(Map<? extends K,? extends Map<? extends MK,? extends MV>> doubleMap){
		Map<K,Map<? extends MK,? extends MV>> returnMap = new HashMap<K,Map<? extends MK,? extends MV>>();
		
		returnMap.putAll(doubleMap);
		
		return returnMap;
	}

	/**
	 * Unlike addGenericToDoubleMap, each inner map is also copied, so the result's inner maps can
	 * be written without touching doubleMap.
	 */
	public static<K,MK,MV> Map<K,Map<MK,MV>> removeGenericFromDoubleMap(Map<? extends K,? extends Map<? extends MK,? extends MV>> doubleMap){
		Map<K,Map<MK,MV>> returnMap = new HashMap<K,Map<MK,MV>>();
		
		for(Entry<? extends K,? extends Map<? extends MK,? extends MV>> entry : doubleMap.entrySet()){
			K k = entry.getKey();
			Map<? extends MK,? extends MV> genericSmallMap = entry.getValue();
			Map<MK,MV> smallMap = removeGenericFromMap(genericSmallMap);
			returnMap.put(k, smallMap);
		}
		
		return returnMap;
	}
	
	/**
	 * Counts inner entries, not outer keys. Example: {a={x=1,y=2}, b={z=3}} gives 3; a null
	 * doubleMap gives 0.
	 */
	public static<K,MK,MV> int getDoubleMapSize(Map<? extends K,? extends Map<? extends MK,? extends MV>> doubleMap){
		if(doubleMap==null) return 0;
		int size = 0;
		for(Map<? extends MK,? extends MV> valueMap : doubleMap.values()){
			size+=valueMap.size();
		}
		return size;
	}
	
	/**
	 * Mutates prev in place. For each outer key of post, its inner entries are added to prev's
	 * inner map, and a new HashMap is created when prev has none; post's value wins on a shared
	 * inner key.
	 */
	public static<K,MK,MV> void mergePostSmallMapToPrevSmallMap(Map<K,Map<MK,MV>> prev, Map<? extends K,? extends Map<? extends MK,? extends MV>> post){
		for(Entry<? extends K,? extends Map<? extends MK,? extends MV>> postEntry : post.entrySet()){
			K k = postEntry.getKey();
			Map<? extends MK,? extends MV> map = postEntry.getValue();
			Map<MK,MV> prevSmallMap = prev.get(k);
			if(prevSmallMap==null){
				prevSmallMap = new HashMap<MK,MV>();
				prev.put(k,prevSmallMap);
			}
			prevSmallMap.putAll(map);
		}
	}
	
	public static<K,MK,MV> Map<K,Map<? extends MK,? extends MV>> mergeSmallMaps(
			Map<? extends K,? extends Map<? extends MK,? extends MV>> map1,
			Map<? extends K,? extends Map<? extends MK,? extends MV>> map2){
		
		// Starting from an empty map means every inner map is created fresh by the merge, so
		// neither argument's inner maps are modified.
		Map<K,Map<MK,MV>> tmpReturnMap = new HashMap<K, Map<MK,MV>>();

		mergePostSmallMapToPrevSmallMap(tmpReturnMap,map1);
		// map2 is merged second, so its inner values override map1's on a shared outer and inner
		// key.
		mergePostSmallMapToPrevSmallMap(tmpReturnMap,map2);
	
		Map<K,Map<? extends MK,? extends MV>> returnMap = new HashMap<K,Map<? extends MK,? extends MV>>();
		// Copied into a map with wildcard inner types to match the declared return type.
		returnMap.putAll(tmpReturnMap);
		
		return returnMap;
	
	}
	
	
	public static double[] addEach(double[] a,double[] b){
		// Element-wise a+b; the arrays are expected to have equal length.
		return calculateEach(a,b, NumericalOperator.ADD);
	}

	/**
	 * Applies the operator between each element and the same scalar. Example: v={2,4}, a=2, DIVIDE
	 * gives {1.0,2.0}.
	 */
	public static double[] calculateEach(double[] v,final double a,final NumericalOperator numericalOperator){
		double[] returnValue = new double[v.length];
		for(int i=0; i<v.length ; i++){
			returnValue[i] = numericalOperator.operate(v[i],a); 
		}
		return returnValue;
	}

	public static double[] calculateEach(double[] v,final Number a,final NumericalOperator numericalOperator){
		double[] returnValue = new double[v.length];
		for(int i=0; i<v.length ; i++){
			// Boxes v[i], so this resolves to operate(Number,Number) and compares through
			// doubleValue.
			returnValue[i] = numericalOperator.operate(v[i],a); 
		}
		return returnValue;
	}

	public static double[] calculateEach(double[] a,int[] b,NumericalOperator numericalOperator){
		YeriDebug.ASSERT_compareInteger(a.length, b.length);
		double[] returnValue = new double[a.length];
		for(int i=0; i<a.length ; i++){
			// b[i] widens from int to double, so operate(double,double) is chosen and DIVIDE is
			// floating-point.
			returnValue[i] = numericalOperator.operate(a[i],b[i]); 
		}
		return returnValue;
	}

	public static int[] calculateEach(int[] a,int[] b,NumericalOperator numericalOperator){
		YeriDebug.ASSERT_compareInteger(a.length, b.length);
		int[] returnValue = new int[a.length];
		for(int i=0; i<a.length ; i++){
			// operate(int,int) is chosen here, so DIVIDE truncates toward zero, for example 7/2
			// gives 3.
			returnValue[i] = numericalOperator.operate(a[i],b[i]); 
		}
		return returnValue;
	}
	
	public static double[] calculateEach(double[] a,double[] b,NumericalOperator numericalOperator){
		YeriDebug.ASSERT_compareInteger(a.length, b.length);
		double[] returnValue = new double[a.length];
		for(int i=0; i<a.length ; i++){
			returnValue[i] = numericalOperator.operate(a[i],b[i]); 
		}
		return returnValue;
	}

	public static double[] calculateEach(double[] a,Number[] b,NumericalOperator numericalOperator){
		YeriDebug.ASSERT_compareInteger(a.length, b.length);
		double[] returnValue = new double[a.length];
		for(int i=0; i<a.length ; i++){
			returnValue[i] = numericalOperator.operate(a[i],b[i]); 
		}
		return returnValue;
	}

	/**
	 * The loop follows a's row lengths. assertArrayLength resolves here to the T[] overload with T
	 * as int[], so only the outer lengths are asserted.
	 */
	public static int[][] calculateEach(int[][] a,int[][] b,NumericalOperator numericalOperator){
		assertArrayLength(a, b);
		int[][] returnValue = new int[a.length][];
		for(int i=0 ; i<a.length ; i++ ){
			returnValue[i] = new int[a[i].length];
			for(int j=0; j<a[i].length ; j++){
				returnValue[i][j] = numericalOperator.operate(a[i][j],b[i][j]); 
			}
		}
		return returnValue;
	}

	/**
	 * Applies the boolean operator pairwise. Example: {true,false} and {true,true} with XOR give
	 * {false,true}.
	 */
	public static boolean[] calculateEach(boolean[] a,boolean[] b, BooleanOperator booleanOperator){
		YeriDebug.ASSERT_compareInteger(a.length, b.length);
		boolean[] returnValue = new boolean[a.length];
		for(int i=0; i<a.length ; i++){
			returnValue[i] = booleanOperator.operate(a[i],b[i]); 
		}
		return returnValue;
	}

	public static<T> void assertArrayLength(double[] a,T[] b){
		YeriDebug.ASSERT_compareInteger(a.length, b.length);
	}

	public static<T> void assertArrayLength(T[] a,T[] b){
		YeriDebug.ASSERT_compareInteger(a.length, b.length);
	}

	/**
	 * Checks the outer lengths first and then each pair of rows, so both arrays must have the same
	 * shape row by row.
	 */
	public static<T> void assertArrayLength(T[][] a,T[][] b){
		YeriDebug.ASSERT_compareInteger(a.length, b.length);
		for(int i=0 ; i<a.length ; i++ ){
			T[] aItem = a[i];
			T[] bItem = b[i];
			YeriDebug.ASSERT_compareInteger(aItem.length,bItem.length);
		}
	}

	public static void assertListSize(List<?> a, List<?> b) {
		YeriDebug.ASSERT_compareInteger(a.size(), b.size());
	}

	/**
	 * The array is sized from c.size() and filled in iteration order, so the collection must not
	 * change while it is being read.
	 */
	public static int[] toIntArray(Collection<? extends Integer> c){
		Iterator<? extends Integer> iterator = c.iterator(); 
		int[] returnValue = new int[c.size()];
		for(int i=0; iterator.hasNext(); i++){
			returnValue[i] = iterator.next();
		}
		return returnValue;
	}
	
	public static<T> List<T> toList(T[] tArray){
		List<T> list = new ArrayList<T>();
		
		for(T t:tArray){
			list.add(t);
		}
		
		return list;
	}
	/**
	 * Shuffles a new list built from the array, so the array's own order is unchanged.
	 */
	public static<T> List<T> shuffle(T[] tArray){
		List<T> list = toList(tArray);
		
		Collections.shuffle(list);

		return list;
	}

	/**
	 * Writes data[i] into column `column` of row i; target needs at least data.length rows, each
	 * wide enough for that column.
	 */
	public static void fillColumn(Object[][] target,String[] data,int column){
		for(int i=0 ; i<data.length ; i++){
			target[i][column] = data[i];
		}
	}
	
	/**
	 * Two nulls compare as 0. When only t1 is null, the result is t2.compareTo(null) negated, so
	 * it depends on how T's compareTo handles a null argument.
	 */
	public static <T extends Comparable<? super T>> int compare(T t1,T t2){
		if(t1!=null)
			return t1.compareTo(t2);
		else if(t2!=null)
			return -(t2.compareTo(t1));
		else
			return 0;
		
	}
	
	public static int[] getMinMaxIndex(int[] values){
		// For an empty array both indices stay -1.
		int[] indexArray = new int[]{-1,-1};// min, max indices
		int[] valueArray = new int[]{Integer.MAX_VALUE,Integer.MIN_VALUE}; // min, max values
		
		for(int i=0 ; i<values.length ; i++){
			int value = values[i];
			
			// The i==0 test makes the first element seed both min and max regardless of the
			// sentinels; strict comparisons keep the earliest index on ties. Example: {3,1,4,1}
			// gives {1,2}.
			if(i==0 || value<valueArray[0]){ indexArray[0] = i;  valueArray[0] = value; }
			if(i==0 || value>valueArray[1]){ indexArray[1] = i;  valueArray[1] = value; }
		}
		
		return indexArray;
	}
	
	public static int[] getMinMaxValue(int[] values){
		// Requires a non-empty array, because an empty one yields -1 indices that cannot index
		// values.
		int[] indexArray = getMinMaxIndex(values);
		
		return new int[]{ values[indexArray[0]] , values[indexArray[1]] };
	}

	public static int[] getMinMaxIndex(double[] values){
		int[] indexArray = new int[]{-1,-1};// min, max indices
		double[] valueArray = new double[]{Double.POSITIVE_INFINITY,Double.NEGATIVE_INFINITY}; // min, max values
		
		for(int i=0 ; i<values.length ; i++){
			double value = values[i];
			
			// With no i==0 seed, a NaN never passes either test, so an all-NaN array returns
			// {-1,-1}. Ties keep the earliest index.
			if(value<valueArray[0]){ indexArray[0] = i;  valueArray[0] = value; }
			if(value>valueArray[1]){ indexArray[1] = i;  valueArray[1] = value; }
		}
		
		return indexArray;
	}

	public static<T extends Comparable<? super T>> int[] getMinMaxIndex(List<T> list){
		int[] indexArray = new int[]{-1,-1};// min, max indices
		
		// A null or empty list gives {-1,-1} without comparing anything.
		if(list==null || list.size()<=0){
			return indexArray;
		}
		
		// Element 0 seeds both min and max, so the loop starts at 1; compare() lets null elements
		// take part.
		Arrays.fill(indexArray,0);
		T min = list.get(0);
		T max = list.get(0);
		for(int i=1 ; i<list.size() ; i++){
			T t = list.get(i);
			if(compare(t, min)<0){
				indexArray[0] = i;
				min = t;
			}
			if(compare(t, max)>0){
				indexArray[1] = i;
				max = t;
			}
		}
		
		
		return indexArray;
	}

	/**
	 * Same scan as the Comparable form, but ordered by c; strict comparisons keep the earliest
	 * index when elements tie.
	 */
	public static<T> int[] getMinMaxIndex(final List<? extends T> list,Comparator<? super T> c){
		if(list==null || list.size()<=0){
			return new int[]{-1,-1};// min, max indices
		}
		
		int[] indexArray = new int[2];
		Arrays.fill(indexArray,0);// min, max indices

		T min = list.get(indexArray[0]);
		T max = list.get(indexArray[1]);
		
		for(int i=1 ; i<list.size() ; i++){
			T t = list.get(i);
			if(c.compare(min,t)>0){
				indexArray[0] = i;
				min = t;
			}
			if(c.compare(max,t)<0){
				indexArray[1] = i;
				max = t;
			}
		}
		
		return indexArray;
	}

	public static<T extends Comparable<? super T>> int[] getMinMaxIndex(T[] tArray){
		int minIndex = -1;
		int maxIndex = -1;
		
		for(int i=0 ; i<tArray.length ; i++){
			T item = tArray[i];
			
			// A negative index means nothing is recorded yet, so element 0 seeds both; an empty
			// array returns {-1,-1}.
			if(minIndex<0 || item.compareTo(tArray[minIndex])<0){ minIndex = i; }
			if(maxIndex<0 || item.compareTo(tArray[maxIndex])>0){ maxIndex = i; }
		}
		
		return new int[]{minIndex, maxIndex};
	}


	public static<K,V> void putIfNoKey(Map<K,V> map, K key, V value){
		// Uses containsKey, so a key already mapped to null counts as present and is not
		// overwritten.
		if(map.containsKey(key)) return;
		map.put(key,value);
	}
	
	/**
	 * Values in previous have higher priority.
	 * 
	 * @param previous
	 * @param post
	 * @return
	 */
	public static<K,V> Map<K,V> updatePostToPrevious(Map<? extends K,? extends V> previous, Map<? extends K,? extends V> post){
		return updatePostToPrevious(previous,post,null);
	}
	
	/**
	 * Values in previous have higher priority.
	 * 
	 * @param previous
	 * @param post
	 * @return
	 */
	public static<K,V> Map<K,V> updatePostToPrevious(Map<? extends K,? extends V> previous, Map<? extends K,? extends V> post, Comparator<? super K> c){
		// With no previous map, the result is a HashMap copy of post and c is not used.
		if(previous==null) return new HashMap<K,V>(post);
		
		Map<K,V> returnMap = null;
		// A comparator makes the result a TreeMap ordered by c; otherwise it is an unordered
		// HashMap.
		if(c!=null){
			returnMap = new TreeMap<K,V>(c);
		}
		else{
			returnMap = new HashMap<K,V>();
		}
		
		// The result has exactly post's keys. Keys found only in previous are dropped, and
		// previous's value is taken wherever it has the key, even a null value. Example: previous
		// {a=1,b=2} and post {b=3,c=4} give {b=2,c=4}.
		for(K key : post.keySet()){
			V value;
			if(!previous.containsKey(key)){
				value = post.get(key);
			}
			else{
				value = previous.get(key);
			}
			returnMap.put(key,value);
		}
		
		return returnMap;
	}
	
	/**
	 * Adds only the keys original lacks, so original's existing entries, including null values,
	 * stay as they are.
	 */
	public static<K,V> void putAllIfNoKey(Map<K,V> original, Map<? extends K,? extends V> added){
		for(Map.Entry<? extends K,? extends V> entry : added.entrySet() ){
			putIfNoKey(original,entry.getKey(),entry.getValue());
		}
	}

	public static<T> void addAll(Collection<T> collection, T[] array){
		// A null collection makes the call do nothing.
		if(collection==null) return;
		
		for(T t : array){
			collection.add(t);
		}
	}

	public static void addAll(Collection<Integer> collection, int[] array){
		if(collection==null) return;
		
		for(int t : array){
			// Each int is boxed to an Integer as it is added.
			collection.add(t);
		}
	}
	
	public static List<Integer> indexListOf(boolean[] array, boolean value){
		List<Integer> list = new ArrayList<Integer>();
		
		for(int i=0 ; i<array.length ; i++){
			if(array[i]==value){
				list.add(i);
			}
		}
		
		return list;
	}

	/**
	 * Collects every index i whose element equals any value in valueArray; the TreeSet returns
	 * them sorted and without duplicates. Example: array {a,b,a} and values {a} give {0,2}.
	 */
	public static<T> int[] indexArrayOf(T[] array, T[] valueArray){
		TreeSet<Integer> set = new TreeSet<Integer>();
		for(int i=0 ; i<array.length ; i++){
			for(int j=0 ; j<valueArray.length ; j++){
				if(array[i].equals(valueArray[j])){
					set.add(i);
				}
			}
		}
		
		return toIntArray(set);
	}

	public static int indexOf(int[] array, int target){
		for(int i=0 ; i<array.length ; i++){
			int t = array[i];
			if(t==target) return i;
		}
		return -1;
	}

	/**
	 * Scans rows in order and returns the first match as {row, column}, or null when the value is
	 * in no row.
	 */
	public static int[] indexOf(int[][] a, final int target){
		for(int i=0 ; i<a.length ; i++){
			int[] row = a[i];
			int colIndex = indexOf(row,target);
			if(colIndex<0) continue;
			
			return new int[]{i,colIndex};
		}
		return null;
	}

	public static<T> int indexOf(T[] array, T target){
		return indexOf(array,target,null);
	}

	public static<T> int indexOf(T[] array, T target,Comparator<? super T> c){
		// A null target is reported as absent before any comparison. With c null, the element's
		// equals is used; otherwise c.compare returning 0 counts as a match.
		if(target==null) return -1;

		for(int i=0 ; i<array.length ; i++){
			T t = array[i];
			
			if(c==null){
				if(t.equals(target)){ return i; }
			}
			else{
				if(c.compare(t, target)==0){ return i; }
			}
		}
		return -1;
	}

	public static void removeRange(List<? extends Object> list,int fromIndex){
		// Passes the last index, so everything from fromIndex to the end is removed.
		removeRange(list,fromIndex,(list.size()-1));
	}

	/**
	 * Removes positions fromIndex through toIndex inclusive, through the list's iterator, so the
	 * list must support Iterator.remove. Example: [a,b,c,d,e] with 1 and 3 leaves [a,e].
	 */
	public static void removeRange(List<? extends Object> list,int fromIndex,int toIndex){
		int i=0;
		Iterator<? extends Object> iterator = list.iterator();
		while(iterator.hasNext()){
			iterator.next();
			if(i<fromIndex || i>toIndex){
				// i counts positions in the original list, so it advances for kept and removed
				// elements alike.
				i++;
				continue;
			}
			
			iterator.remove();
			i++;
		}
	}

	public static void reverse(int[] ds){
		int lastIndex = ds.length-1;
		// Swaps mirrored pairs up to the halfway point; in an odd-length array the middle element
		// stays where it is.
		for(int i=0 ; i<(ds.length/2) ; i++){
			int reverseI = (lastIndex-i);
			int tmp = ds[i];
			ds[i] = ds[reverseI];
			ds[reverseI] = tmp;
		}
	}

	public static void reverse(double[] ds){
		int lastIndex = ds.length-1;
		for(int i=0 ; i<(ds.length/2) ; i++){
			int reverseI = (lastIndex-i);
			double tmp = ds[i];
			ds[i] = ds[reverseI];
			ds[reverseI] = tmp;
		}
	}

	/**
	 * Returns a new reversed list and leaves the input as it is.
	 */
	public static<T> List<T> reverse(List<? extends T> list){
		List<T> returnList = new ArrayList<T>();
		int listSize = list.size();
		for(int i=(listSize-1); i>=0 ; i--){
			returnList.add(list.get(i));
		}
		return returnList;
	}

	public static<T> List<T> arrayToList(T[] array){
		List<T> list = new ArrayList<T>();
		for(T t : array){
			list.add(t);
		}
		return list;
	}

	public static<T> Set<T> arrayToSet(T[] array){
		// Equal elements collapse to one, and the array order is not kept.
		Set<T> set = new HashSet<T>();
		for(T t : array){
			set.add(t);
		}
		return set;
	}

	/**
	 * True for a null or empty map, or when every value is itself a map that is empty by the same
	 * recursive test. Any value that is not a map, null included, makes it false. Example: {x={},
	 * y={z={}}} is empty; {x=1} is not.
	 */
	public static boolean isMapEmpty(Map<?,?> map){
		if(map==null || map.size()==0) return true;

		for(Object o : map.values()){
			if(!(o instanceof Map))	{ return false; }
			
			Map<?,?> subMap = (Map<?,?>)o;
			if(!isMapEmpty(subMap)){
				return false;
			}
		}
		
		return true;
	}

	public static boolean isListEmpty(List<?> list){
		if(list==null || list.size()==0) return true;
		return false;
	}

	public static boolean contains(int[] array, int value){
		for(int i : array){
			if(i==value) return true;
		}
		return false;
	}

	public static boolean contains(char[] array, char value){
		// Each char widens to int, so the comparison is by char code.
		for(int i : array){
			if(i==value) return true;
		}
		return false;
	}
	
	public static<E> boolean containsByEquals(E[] array,E target){
		// A null array counts as not containing the target; matching uses each element's equals.
		if(array==null) return false;
		for(E e : array){
			if(e.equals(target)){ 
				return true; 
			}
		}
		return false;	
	}

	public static<E> boolean containsByEquals(Collection<? extends E> c, E target){
		if(c==null) return false;
		
		for(E e : c){
			if(e.equals(target)){ 
				return true; 
			}
		}
		return false;	
	}

	/**
	 * Matches by compareTo returning 0, which can differ from equals, for example BigDecimal 1.0
	 * and 1.00.
	 */
	public static<E extends Comparable<? super E>> boolean containsByComparable(Collection<? extends E> c, E target){
		for(E e : c){
			if(e.compareTo(target)==0){
				return true;
			}
		}
		return false;	
	}

	public static<E extends Comparable<? super E>> boolean contains(Collection<? extends E> c, E target){
		for(E e : c){
			if(e.compareTo(target)==0){
				return true;
			}
		}
		return false;	
	}

	/**
	 * With comp null it falls back to each element's equals; otherwise comp.compare returning 0
	 * counts as a match.
	 */
	public static<E> boolean contains(Collection<? extends E> c, E target,Comparator<? super E> comp){
		for(E e : c){
			if(comp!=null){
				if(comp.compare(e, target)==0){ 
					return true; 
				}
			}
			else{
				if(e.equals(target)){ 
					return true; 
				}
			}
		}
		return false;
	}

	/**
	 * Return c1-c2
	 * 
	 * @param <E>
	 * @param c1
	 * @param c2
	 * @param comp
	 * @return
	 */
	public static<E> Set<E> subtracts(Collection<? extends E> c1,Collection<? extends E> c2,Comparator<? super E> comp){
		HashSet<E> returnValue = new HashSet<E>();
		// A null c1 returns null, not an empty set, and a null c2 returns a copy of c1 as a set.
		if(c1==null){ return null; }
		if(c2==null){ return new HashSet<E>(c1); }
		
		// The result is a HashSet, so duplicates in c1 collapse and its order is lost.
		for(E o : c1){
			if(!contains(c2,o,comp)){
				returnValue.add(o);
			}
		}
		
		return returnValue;
	}
	
	/**
	 * Pairs an element with an int index; indexedMerge uses that index for the position of the
	 * source list the element came from.
	 */
	public static class IndexedElement<E>{
		private E e;
		private int index;
		
		public IndexedElement(E e,int index){
			this.e = e;
			this.index = index;
		}

		public E getE() {
			return e;
		}

		public int getIndex() {
			return index;
		}

		public static<E> Comparator<IndexedElement<E>> createComparator(final Comparator<? super E> comparator){
			return new IndexedElementComparator<E>(comparator);
		}
		
	}
	
	public static class IndexedElementComparator<E> implements Comparator<IndexedElement<E>> {
		private Comparator<? super E> comparator;
		
		public IndexedElementComparator(Comparator<? super E> comparator){
			this.comparator = comparator;
		}

		/**
		 * Compares only the wrapped elements; the index does not affect ordering.
		 */
		public int compare(IndexedElement<E> o1, IndexedElement<E> o2) {
			return this.comparator.compare(o1.getE(), o2.getE());
		}
	}

	/**
	 * Tags each element with its source list's position in c, then sorts all of them by the
	 * element comparator.
	 */
	public static<E> List<IndexedElement<E>> indexedMerge(final List<? extends List<? extends E>> c , final Comparator<? super E> comparator){
		int listCount = c.size();
		List<IndexedElement<E>> allList = new ArrayList<IndexedElement<E>>();
		for(int i=0 ; i<listCount ; i++){
			List<? extends E> list = c.get(i);
			for(E e : list){
				IndexedElement<E> indexedElement = new IndexedElement<E>(e,i);
				allList.add(indexedElement);
			}
		}
		// Collections.sort is stable, so equal elements keep their insertion order, which puts
		// lower list indices first. Example: lists [2,5] and [2,3] give (2,0),(2,1),(3,1),(5,0).
		Collections.sort(allList,IndexedElement.createComparator(comparator));

		return allList;
	}
	
	/**
	 * Concatenates the lists and sorts them by natural order; duplicates are kept.
	 */
	public static<E extends Comparable<? super E>> List<E> merge(final Collection<? extends List<? extends E>> c){
		List<E> allList = new ArrayList<E>();
		for(List<? extends E> list : c){
			allList.addAll(list);
		}
		Collections.sort(allList);
		return allList;
	}
	
	public static<E> List<E> merge(final Collection<? extends List<? extends E>> c,final Comparator<? super E> comparator){
		List<E> allList = new ArrayList<E>();
		for(List<? extends E> list : c){
			allList.addAll(list);
		}
		Collections.sort(allList,comparator);
		return allList;
	}
	
	/**
	 * Return c1 & c2
	 * 
	 * @param <E>
	 * @param c1
	 * @param c2
	 * @param comp
	 * @return
	 */
	public static<E> Set<E> intersection(final Collection<? extends E> c1,final Collection<? extends E> c2,final Comparator<? super E> comp){
		HashSet<E> returnValue = new HashSet<E>();
		// A null on one side returns a copy of the other side instead of an empty set.
		if(c1==null){ return new HashSet<E>(c2); }
		if(c2==null){ return new HashSet<E>(c1); }
		
		for(E o : c1){
			// comp decides matching when present; otherwise c2's own contains is used, which for a
			// HashSet or TreeSet follows that collection's rules.
			if(comp!=null){
				if(contains(c2,o,comp)){
					returnValue.add(o);
				}
			}
			else{
				if(c2.contains(o)){
					returnValue.add(o);
				}
			}
		}
		
		return returnValue;
	}
	
	
	/**
	 * One flag per target: result[i] tells whether targetArray[i] is equal to some element of
	 * tArray.
	 */
	public static<T> boolean[] contains(T[] tArray, T[] targetArray){
		boolean[] result = new boolean[targetArray.length];
		
		for(int i=0 ; i<targetArray.length ; i++){
			result[i]=contains(tArray,targetArray[i]);
		}

		return result;
	}

	
	public static<T> boolean contains(T[] tArray, T target){
		if(indexOf(tArray,target)>=0) return true;
		
		return false;
	}

	
	public static<T> boolean containsByComparator(T[] tArray, T target, Comparator<? super T> c){
		if(indexOf(tArray,target,c)>=0) return true;
		
		return false;
	}


	public static<K,V> SortedMap<K,V> getSortedMap(final Map<? extends K,? extends V> map, final Comparator<? super K> c){
		
		// With a null c the TreeMap uses the keys' natural order. Keys the comparator treats as
		// equal collapse, and the value put later wins.
		SortedMap<K,V> sortedMap = new TreeMap<K,V>(c);
		sortedMap.putAll(map);
		
		return sortedMap;
	}
	
	public static void fill(final boolean[][] box , final boolean b){
		// A null array, and any null row, is skipped instead of filled.
		if(box==null) return;
		
		for(boolean[] rowArray : box){
			if(rowArray==null) continue;
			Arrays.fill(rowArray, b);
		}
	}
	
	public static void fill(final int[][] box , final int value){
		if(box==null) return;
		
		for(int[] rowArray : box){
			if(rowArray==null) continue;
			Arrays.fill(rowArray, value);
		}
	}

	public static void fill(int[][][] cube, int value){
		// Fills each 2-D slice through the int[][] overload, which skips null slices and rows.
		if(cube==null) return;

		for(int[][] box : cube){
			fill(box,value);
		}
	}
	
	public static void fill(final double[][] array, final double value){
		if(array==null) return;
		
		for(double[] rowArray : array){
			if(rowArray==null) continue;
			Arrays.fill(rowArray, value);
		}
	}

	public static void fill(final double[][][] array, final double value){
		if(array==null) return;
		
		for(double[][] eachArray : array){
			if(eachArray==null) continue;
			fill(eachArray,value);
		}
	}
	
	/**
	 * Returns a new array; values is not modified. Example: {1,2} with change -1 gives {0,1}.
	 */
	public static int[] increEach(int[] values,int change){
		int[] result = new int[values.length];
		
		for(int i=0 ; i<values.length ; i++){
			int newValue = values[i]+change;
			result[i] = newValue;
		}
		
		return result;
	}
	
	/**
	 * Inner Static Interface
	 */
	public static interface Filter<T>{
		public boolean accept(T t);
	}
	
	/**
	 * Copies the collection's first min(size, length) elements in iteration order and sets the
	 * remaining array slots to null; extra collection elements are ignored.
	 */
	public static<T> void fillEach(T[] propertyNames, Collection<? extends T> properties) {
		int collectionSize = properties.size();
		int arrayLength = propertyNames.length;
		int limit = Math.min(collectionSize,arrayLength);
		
		Iterator<? extends T> iterator = properties.iterator();
		int i=0;
		for(; i<limit ; i++){
			T t = iterator.next();
			propertyNames[i] = t;
		}
		
		for(; i<arrayLength ; i++){
			propertyNames[i] = null;
		}
	}

	
	/**
	 * Formats as "[1,2,3]" with no spaces.
	 */
	public static String toString(int[] floatArray){
		StringBuffer buffer = new StringBuffer();

		buffer.append('[');
		for(int i=0 ; i<floatArray.length ; i++){
			int value = floatArray[i];
			
			if(i>0) buffer.append(",");
			buffer.append(value);
		}
		buffer.append(']');

		return buffer.toString();
	}

	public static String toString(float[] floatArray){
		return toString(floatArray,null);
	}
	
	/**
	 * With a DecimalFormat each value goes through f.format; otherwise the float's default text is
	 * used.
	 */
	public static String toString(float[] floatArray, DecimalFormat f){
		StringBuffer buffer = new StringBuffer();

		buffer.append('[');
		for(int i=0 ; i<floatArray.length ; i++){
			float value = floatArray[i];
			
			if(i>0) buffer.append(",");
			if(f!=null) buffer.append(f.format(value));
			else buffer.append(value);
		}
		buffer.append(']');

		return buffer.toString();
	}
	
	/**
	 * A line break follows every displayCountPerLine-th item, before the next comma, and the value
	 * must be non-zero because it is a modulus divisor. Example: [1,2,3] with 2 gives "[1,2", a
	 * newline, then ",3]".
	 */
	public static String toString(List<Integer> intList, int displayCountPerLine){
		StringBuffer buffer = new StringBuffer();

		buffer.append('[');
		for(int i=0 ; i<intList.size() ; i++){
			int f = intList.get(i);
			
			if(i>0) buffer.append(",");
			buffer.append(f);
			
			if(((i+1)%displayCountPerLine)==0){
				buffer.append(StringToolkit.newLine());
			}
		}
		buffer.append(']');

		return buffer.toString();
	}
	
	public static String toString(double[] floatArray){
		return toString(floatArray,null);
	}
	
	public static String toString(double[] floatArray, DecimalFormat f){
		StringBuffer buffer = new StringBuffer();

		buffer.append('[');
		for(int i=0 ; i<floatArray.length ; i++){
			double value = floatArray[i];
			
			if(i>0) buffer.append(",");
			if(f!=null) buffer.append(f.format(value));
			else buffer.append(value);
		}
		buffer.append(']');

		return buffer.toString();
	}
	
	public static<T> String toString(Collection<? extends T> list){

		// Uses HORIZONTAL, so elements appear as "[a,b,]".
		return toString(list,ListStringType.HORIZONTAL);
	}
	
	public static<T> String toString(Collection<? extends T> list, ListStringType listStringType){

		StringBuffer buffer = new StringBuffer();

		buffer.append('[');
		for(T t : list){
			// process adds a comma after every element, the last one included, and calls toString
			// on each element.
			buffer.append(listStringType.process(t.toString()));
		}
		buffer.append(']');

		return buffer.toString();
	}
	
	/**
	 * Outer brackets on their own lines; each 2-D slice is wrapped in indented brackets with one
	 * row per line.
	 */
	public static String toString(double[][][] logMArray){
		StringBuffer buffer = new StringBuffer();

		buffer.append('[').append(StringToolkit.newLine());
		for(int i=0 ; i<logMArray.length ; i++){
			double[][] logMi = logMArray[i];
			
			buffer.append(' ').append('[').append(StringToolkit.newLine());
			for(int j=0 ; j<logMi.length ; j++){
				buffer.append("  ");
				buffer.append(toString(logMi[j]));
				buffer.append(StringToolkit.newLine());
			}
			buffer.append(' ').append(']').append(StringToolkit.newLine());
		}
		buffer.append(']');

		return buffer.toString();
	}

	/**
	 * Each row is rendered by toString(int[]) on its own line, indented by two spaces.
	 */
	public static String toString(int[][] array2){
		StringBuffer buffer = new StringBuffer();

		buffer.append(' ').append('[').append(StringToolkit.newLine());
		for(int j=0 ; j<array2.length ; j++){
			buffer.append("  ");
			buffer.append(toString(array2[j]));
			buffer.append(StringToolkit.newLine());
		}
		buffer.append(' ').append(']').append(StringToolkit.newLine());

		return buffer.toString();
	}

	public static String toString(int[][][] array3){
		StringBuffer buffer = new StringBuffer();

		// Each 2-D slice comes from toString(int[][]), which supplies its own brackets and line
		// breaks.
		buffer.append('[').append(StringToolkit.newLine());
		for(int i=0 ; i<array3.length ; i++){
			int[][] array2 = array3[i];
			buffer.append(toString(array2));
		}
		buffer.append(']');

		return buffer.toString();
	}
	
	/**
	 * Each row goes through toString(double[]) without a DecimalFormat.
	 */
	public static String toString(double[][] logMi){
		StringBuffer buffer = new StringBuffer();

		buffer.append('[').append(StringToolkit.newLine());
		for(int i=0 ; i<logMi.length ; i++){
			buffer.append(' ');
			buffer.append(toString(logMi[i]));
			buffer.append(StringToolkit.newLine());
		}
		buffer.append(']');

		return buffer.toString();
	}
	
	
	/* case for rectangular array */

	public static boolean isRectangular(boolean[][] a){
		// An empty array counts as rectangular; otherwise every row must match row 0's length.
		if(a.length==0) return true;
		
		int length = a[0].length;
		
		for(int i=1 ; i<a.length ; i++){
			boolean[] x = a[i];
			if(x.length!=length) return false;
		}
		
		return true;
	}
	
	public static<T> boolean isRectangular(T[][] a){
		// Same rule as the boolean form: row 0's length sets the width.
		if(a.length==0) return true;
		
		int length = a[0].length;
		
		for(int i=1 ; i<a.length ; i++){
			T[] x = a[i];
			if(x.length!=length) return false;
		}
		
		return true;
	}

	public static boolean isRectangular(int[][] a){
		if(a.length==0) return true;
		
		int length = a[0].length;
		
		for(int i=1 ; i<a.length ; i++){
			int[] x = a[i];
			if(x.length!=length) return false;
		}
		
		return true;
	}

	public static boolean isRectangular(double[][] a){
		if(a.length==0) return true;
		
		int length = a[0].length;
		
		for(int i=1 ; i<a.length ; i++){
			double[] x = a[i];
			if(x.length!=length) return false;
		}
		
		return true;
	}

	/**
	 * Two nulls are equal and one null is not. Elements use !=, so NaN never equals itself while
	 * 0.0 and -0.0 are equal.
	 */
	public static boolean equals(double[] d1,double[] d2){
		if(d1==null){
			if(d2==null){ return true; }
			else{ return false; }
		}
		if(d2==null) return false;

		if(d1.length!=d2.length) return false;

		for(int i=0 ; i<d1.length ; i++){
			if(d1[i]!=d2[i]) return false;
		}

		return true;
	}
	
	public static boolean equals(String[] s1,String[] s2){
		return equals(s1,s2,false);
	}

	/**
	 * Nulls must sit at the same positions; other elements are compared with
	 * StringToolkit.StringComparator, which takes ignoreCase.
	 */
	public static boolean equals(String[] s1,String[] s2, boolean ignoreCase){
		if(s1==null){
			if(s2==null){ return true; }
			else{ return false; }
		}
		if(s2==null) return false;

		if(s1.length!=s2.length) return false;

		for(int i=0 ; i<s1.length ; i++){
			if(s1[i]==null){
				if(s2[i]!=null) return false;
			}
			else{
				StringToolkit.StringComparator c = new StringToolkit.StringComparator(ignoreCase);  
				if( c.compare(s1[i],s2[i])!=0){
					return false;
				}
			}
		}

		// After the positional pass, each non-null string in s2 is also searched for anywhere in
		// s1 with the same comparator.
		for(String s : s2){
			// Nulls were matched position by position above.
			if(s!=null && !containsByComparator(s1, s, new StringToolkit.StringComparator(ignoreCase))){
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Returns silently on equality; otherwise throws a RuntimeException whose message holds both
	 * arrays.
	 */
	public static void checkEquals(double[] d1,double[] d2){
		if(CollectionsToolkit.equals(d1,d2)) return;
		StringBuffer buffer = new StringBuffer();
		buffer.append("Two arrays not equal!").append(StringToolkit.newLine());
		buffer.append(toString(d1)).append(StringToolkit.newLine());
		buffer.append(toString(d2)).append(StringToolkit.newLine());
		throw new RuntimeException(buffer.toString());
	}

	public static int sum(int[] intArray){
		// Plain int addition; an empty array sums to 0.
		int returnValue=0;
		for(int i:intArray){
			returnValue+=i;
		}
		return returnValue;
	}
	
	public static double sum(double[] doubleArray){
		// Sums in array order; an empty array sums to 0.0.
		double returnValue=0d;
		for(double d:doubleArray){
			returnValue+=d;
		}
		return returnValue;
	}
	/**
	 * Keeps v's order and duplicates, dropping words found in w with equals. A null word is never
	 * found by indexOf, so it is kept.
	 */
	public static String[] subtracts(String[] v, String[] w){
		List<String> vSubW = new ArrayList<String>();
		for(String word : v){
			if(!contains(w,word)){
				vSubW.add(word);
			}
		}
		return vSubW.toArray(new String[]{});
	}
	

	/**
	 * Sums each column. Example: {{1,2},{3,4}} gives {4,6}; tableArray needs at least one row for
	 * tableArray[0].
	 */
	public static int[] sumVertical(final int[][] tableArray){
		YeriDebug.ASSERT(isRectangular(tableArray));
		
		int[] result = new int[tableArray[0].length];
		Arrays.fill(result, 0);
		for(int j=0; j<tableArray[0].length ; j++){
			for(int i=0 ; i<tableArray.length; i++){
				result[j]+=tableArray[i][j];
			}
		}
		
		return result;
	}
	
	public static<T> String[] toStringArray(List<T> list){
		String[] returnValue = new String[list.size()];
		for(int i=0 ; i<list.size() ; i++){
			T t = list.get(i);
			returnValue[i] = t.toString();
		}
		return returnValue;
	}
	
	/**
	 * Copies dataEnd-dataStart elements, so dataEnd is exclusive. Example: dataStart 1 and dataEnd
	 * 3 copy data[1] and data[2] to target[targetStart] and the slot after it.
	 */
	public static<T> void copy(T[] target,int targetStart,T[] data,int dataStart,int dataEnd){
		for(int i=0 ; i<(dataEnd-dataStart) ; i++){
			target[i+targetStart] = data[i+dataStart]; 
		}
	}

	/**
	 * First pass sizes the result, second pass copies each array right after the previous one.
	 */
	public static String[] concatenate(String[][] strings){
		int totalSize=0;
		for(String[] array : strings){
			totalSize+=array.length;
		}
		
		String[] target = new String[totalSize];
		int targetStart=0;
		for(String[] array : strings){
			copy(target,targetStart,array,0,array.length);
			targetStart+=array.length;
		}
		
		return target;
	}

	
	/**
	 * Return true if any element is shared in two arrays
	 * 
	 * @param array1
	 * @param array2
	 * @return
	 */
	public static boolean hasCommonValue(int[] array1, int[] array2){
		// Quadratic pairwise scan that stops at the first equal pair.
		for(int x : array1){
			for(int y : array2){
				if(x==y){
					return true;
				}
			}
		}
		return false;
	}

	public static int[] toIntArray(List<Integer> intList) {
		int[] returnValue = new int[intList.size()];
		for(int i=0 ; i< intList.size();i++){
			int value = intList.get(i);
			returnValue[i] = value;
		}
		return returnValue;
	}

	/**
	 * Adds x once for every equal pair, so duplicates multiply. Example: {2,2} and {2} give {2,2},
	 * and {2,2} with {2,2} give {2,2,2,2}.
	 */
	public static int[] getCommonValueArray(int[] array1, int[] array2){
		List<Integer> commonValue = new ArrayList<Integer>();
		for(int x : array1){
			for(int y : array2){
				if(x==y){
					commonValue.add(x);
				}
			}
		}
		
		return toIntArray(commonValue);
	}

	public static <T> void copy(T[][] source, T[][] target){
		// assertArrayLength checks the outer length and every row length before anything is
		// copied.
		assertArrayLength(source, target);
		for(int i=0 ; i<source.length ; i++){
			for(int j=0 ; j<source[i].length ; j++){
				target[i][j] = source[i][j];
			}
		}
	}

	/**
	 * The arrays pair up by index; a repeated key keeps the value from its later position.
	 */
	public static <K,V> Map<K,V> createHashMap(K[] kArray, V[] vArray) {
		YeriDebug.ASSERT(kArray.length==vArray.length);
		Map<K,V> map = new HashMap<K, V>();
		for(int i=0 ; i<kArray.length ; i++){
			map.put(kArray[i],vArray[i]);
		}
		return map;
	}

	/**
	 * cArray[0] is drawn for true and cArray[1] for false, so cArray needs at least two chars;
	 * each row ends with a line break.
	 */
	public static  CharSequence toString(final boolean[][] box ,final char[] cArray) {
		StringBuilder builder = new StringBuilder();
		for(int i=0 ; i<box.length ; i++){
			for(int j=0 ; j<box[i].length ; j++){
				builder.append(cArray[(box[i][j]?0:1)]);
			}
			builder.append(StringToolkit.newLine());
		}
		return builder;
	}

	/**
	 * Returns a list, so duplicates across collections are kept in iteration order.
	 */
	public static<T> Collection<T> flattenCollection(Collection<? extends Collection<? extends T>> values) {
		List<T> returnValue = new ArrayList<T>();
		
		for(Collection<? extends T> c : values){
			returnValue.addAll(c);
		}
		
		return returnValue;
	}
	
	public static<T> T[] getObjectsAtIndices(final T[] tArray, final int[] indices){
		// A null index array returns tArray itself, not a copy.
		if(indices==null) return tArray;
		// Arrays.copyOf is used to get an array of tArray's runtime component type with
		// indices.length slots; every slot is overwritten below.
		Object[] returnArray = Arrays.copyOf(tArray,indices.length);
		for(int i=0 ; i<indices.length ; i++){
			int index = indices[i];
			
			returnArray[i] = tArray[index];
		}
		return  (T[])returnArray;
	}
	
	public static <K,V> void removeMapEntryNotInList(final Map<? extends K,V> map, final Collection<? extends K> kCollection){
		if(kCollection==null) return;
		
		// Keys are copied into a list first, so removing from the map does not disturb the loop's
		// iteration.
		List<K> kList = new ArrayList<K>(map.keySet());
		
		for(K k : kList){
			if(kCollection.contains(k)) continue;
			map.remove(k);
		}
	}

	public static <K,V> void fillEmptyMapEntryWithDefaultValue(final Map<K,V> map, final Collection<? extends K> kCollection,final V defaultV){
		// Only missing keys are added, all sharing the same defaultV instance; a null kCollection
		// leaves the map as it is.
		if(kCollection==null) return;
		
		for(K k : kCollection){
			if(map.containsKey(k)) continue;
			map.put(k, defaultV);
		}
	}


	/**
	 * Extending Number lets a keyed score pass through Number-based code such as
	 * getAscendNumberComparator; the numeric views read score.
	 */
	public static class ScoreWrapper<T> extends Number {
		private static final long serialVersionUID = 1L;
		private T key;
		private double score;

		public String toString(){
			StringBuilder builder = new StringBuilder();
			builder.append(key.toString()).append("=").append(this.score);
			return builder.toString();
		}
		
		public T getKey() {	return key;	}
		public double getScore() { return score; }
		
		public ScoreWrapper(T key, double score){
			this.key = key;
			this.score = score;
		}
		
		/**
		 * Equality and hashCode use the key alone, so two wrappers with the same key and different
		 * scores are equal.
		 */
		public boolean equals(Object o){
			if(!(o instanceof ScoreWrapper)) return false;
	
			ScoreWrapper<T> sw = (ScoreWrapper<T>)o;
			return this.key.equals(sw.key);
		}

		@Override public int hashCode() { return this.key.hashCode(); }

		@Override public double doubleValue() { return this.score; }

		@Override public float floatValue() {
			return (float)this.score;
		}

		@Override public int intValue() {
			return (int)this.score;
		}

		@Override public long longValue() {
			return (long)this.score;
		}


		/**
		 * Score order decides unless the scores are equal; then a Comparable key breaks the tie in
		 * its natural order, and otherwise the result is 0.
		 */
		public static <T> int getComparedValue(ScoreWrapper<T> s1, ScoreWrapper<T> s2, double diff){
			if(diff!=0){
				return (diff<0) ? -1 : 1;
			}
			
			T s1Key = s1.getKey();
			if(s1Key instanceof Comparable){
				Comparable<T> c = (Comparable<T>)s1Key;
				return c.compareTo(s2.getKey());
			}
			else{
				return 0;
			}

		}
		
		public static <T> Comparator<ScoreWrapper<T>> getComparator(){
			return new Comparator<ScoreWrapper<T>>(){
				@Override public int compare(ScoreWrapper<T> s1, ScoreWrapper<T> s2) {
					// Ascending by score. Example: scores 2.0 and 3.5 give a diff of -1.5, so -1.
					double diff = s1.score-s2.score;
					return getComparedValue(s1, s2, diff);
				}
			};
		}
		
		public static <T> Comparator<ScoreWrapper<T>> getAbsoluteComparator(){
			return new Comparator<ScoreWrapper<T>>(){
				@Override public int compare(ScoreWrapper<T> s1, ScoreWrapper<T> s2) {
					// Orders by magnitude, so -3 sorts after 2 because 3-2 is positive.
					double diff = Math.abs(s1.score)-Math.abs(s2.score);
					return getComparedValue(s1, s2, diff);
				}
			};
		}
		
		public static <T> Comparator<ScoreWrapper<T>> getReverseComparator(){
			return new Comparator<ScoreWrapper<T>>(){
				@Override public int compare(ScoreWrapper<T> s1, ScoreWrapper<T> s2) {
					// Negating the diff flips the score order, but key tie-breaks in
					// getComparedValue stay ascending.
					double diff = -(s1.score-s2.score);
					return getComparedValue(s1, s2, diff);
				}
			};
		}
		

		public static <T> Comparator<ScoreWrapper<T>> getReverseAbsoluteComparator(){
			return new Comparator<ScoreWrapper<T>>(){
				@Override public int compare(ScoreWrapper<T> s1, ScoreWrapper<T> s2) {
					// Largest magnitude first; ties still fall back to ascending key order.
					double diff = -(Math.abs(s1.score)-Math.abs(s2.score));
					return getComparedValue(s1, s2, diff);
				}
			};
		}
		
	}

	public static Comparator<Number> getAscendNumberComparator(){
		return new Comparator<Number>(){
			@Override public int compare(Number o1, Number o2) {
				// Compares through doubleValue; a NaN difference is neither below nor equal to 0,
				// so it yields 1.
				double diff = o1.doubleValue()-o2.doubleValue();
				return (diff<0) ? -1 : ((diff==0)? 0 : 1);
			}
		};
	}
	
	public static Comparator<Number> getDescendNumberComparator(){
		// Wraps the ascending comparator in ReverseComparator.
		return createReverseComparator(getAscendNumberComparator());
	}

	public static void main(String[] args){
		test01();
	}

	/**
	 * One "key value" line per entry, using map.get for each key in key-set order.
	 */
	public static CharSequence toString(Map<String,?> map){
		StringBuilder builder = new StringBuilder();
		for(String key : map.keySet()){
			builder.append(key);
			builder.append(' ');
			builder.append(map.get(key));
			builder.append(StringToolkit.newLine());
		}
		return builder;
	}
	
	/***************************
	 * Enum 
	 *
	 **************************/
	public static enum BooleanOperator{
		/**
		 * Each constant is handled by its own branch in operate; the final branch is reached by
		 * none of the four.
		 */
		AND,OR,XOR,XNOR;
		
		public boolean operate(boolean a, boolean b){
			if(this==AND){
				return (a && b)?true:false;
			}
			else if(this==OR){
				return (a || b)?true:false;
			}
			else if(this==XOR){
				return a^b;
			}
			else if(this==XNOR){
				// XNOR is equality of the two inputs.
				return (a==b)?true:false;
			}
			else{
				throw new RuntimeException("Illegal operator!");
			}
		}
	}
	
	public static enum NumericalOperator{
		ADD
		,SUBTRACT
		,MULTIPLY
		,DIVIDE;

		/**
		 * Integer arithmetic: DIVIDE truncates toward zero, so -7 and 2 give -3, and a zero
		 * divisor throws ArithmeticException.
		 */
		public int operate(int a, int b){
			if(this==ADD){
				return a+b;
			}
			else if(this==SUBTRACT){
				return a-b;
			}
			else if(this==MULTIPLY){
				return a*b;
			}
			else if(this==DIVIDE){
				return a/b;
			}
			else{
				throw new RuntimeException("Illegal operator!");
			}
		}

		/**
		 * Both operands go through doubleValue first, so any Number subclass, ScoreWrapper
		 * included, is handled as a double.
		 */
		public double operate(Number a, Number b){
			if(this==ADD){
				return a.doubleValue()+b.doubleValue();
			}
			else if(this==SUBTRACT){
				return a.doubleValue()-b.doubleValue();
			}
			else if(this==MULTIPLY){
				return a.doubleValue()*b.doubleValue();
			}
			else if(this==DIVIDE){
				return a.doubleValue()/b.doubleValue();
			}
			else{
				throw new RuntimeException("Illegal operator!");
			}
		}


		/**
		 * Floating-point DIVIDE by zero yields infinity or NaN instead of throwing.
		 */
		public double operate(double a, double b){
			if(this==ADD){
				return a+b;
			}
			else if(this==SUBTRACT){
				return a-b;
			}
			else if(this==MULTIPLY){
				return a*b;
			}
			else if(this==DIVIDE){
				return a/b;
			}
			else{
				throw new RuntimeException("Illegal operator!");
			}
		}
	}

	public static enum ListStringType{
		HORIZONTAL
		,VERTICAL;

		/**
		 * Both styles append a comma after the item; VERTICAL also breaks the line after it.
		 */
		public String process(String s) {
			if(this==VERTICAL){
				return s+","+StringToolkit.newLine();
			}
			return s+",";
		}
	}

	/**
	 * The delimiter goes only between items, unlike ListStringType, which also ends with a comma.
	 */
	public static CharSequence toString(Object[] a, String delim){
		StringBuilder builder = new StringBuilder();
		for(int i=0 ; i<a.length ; i++){
			if(i>0) builder.append(delim);
			builder.append(a[i].toString());
		}
		return builder;
	}

	/**
	 * The target's equals or equalsIgnoreCase is called, so null array elements are tolerated; a
	 * null target returns -1.
	 */
	public static int indexOf(String[] array, String target, boolean ignoreCase){
		if(target==null) return -1;

		for(int i=0 ; i<array.length ; i++){
			String t = array[i];
			
			if(ignoreCase){
				if(target.equalsIgnoreCase(t)){ return i; }
			}
			else{
				if(target.equals(t)){ return i; }
			}
		}
		return -1;
	}

	/**
	 * Returns the first entry of ends that target ends with, so order in ends matters. Example:
	 * ends {"s","es"} and "boxes" return 0.
	 */
	public static int indexOfEndsWith(String[] ends, String target, boolean ignoreCase){
		if(target==null) return -1;

		for(int i=0 ; i<ends.length ; i++){
			String end = ends[i];
			
			if(ignoreCase){
				if(StringToolkit.endsWithIgnoreCase(target, end)){ return i; }
			}
			else{
				if(target.endsWith(end)){ return i; }
			}
		}
		return -1;
	}

	/**
	 * dataEnd is exclusive, like the generic copy.
	 */
	public static void copy(double[] target,int targetStart,double[] data,int dataStart,int dataEnd){
		for(int i=0 ; i<(dataEnd-dataStart) ; i++){
			target[i+targetStart] = data[i+dataStart]; 
		}
	}

	/**
	 * Sizes the result from all lengths, then copies each array right after the previous one.
	 */
	public static double[] concatenate(double[][] doubleArrays){
		int totalLength=0;
		for(double[] d : doubleArrays){
			totalLength+=d.length;
		}
		
		double[] target = new double[totalLength];
		int targetStart=0;
		for(double[] d : doubleArrays){
			copy(target,targetStart,d,0,d.length);
			targetStart+=d.length;
		}
		
		return target;
	}

	/***
	 * For smallToLarge=true and values={1,2,3}, return {1,2,3}
	 * 
	 * For values with duplicate, give the average rank
	 * 
	 * @param values
	 * @return
	 */
	public static double[] getRank(double[] values){
		// Defaults to ascending ranks, so the smallest value gets rank 1.
		return getRank(values,true);
	}

	/***
	 * For values with duplicate, give the average rank
	 * @param values
	 * @param smallToLarge
	 * @return
	 */
	public static double[] getRank(double[] values, boolean smallToLarge){
		
		// Sorting a copy leaves the caller's values unchanged; descending order reverses the
		// sorted copy.
		double[] copy = Arrays.copyOf(values,values.length);
		Arrays.sort(copy);
		if(!smallToLarge){
			reverse(copy);
		}
		
		double[] rankArray = new double[values.length];
		// Each slot is overwritten with a rank once its value's group is processed.
		Arrays.fill(rankArray,Double.NaN);
		
		double prevValue = Double.NaN;
		for(int i=0 ; i<copy.length ; i++){
			int rank = i+1;
			double value = copy[i];
			// Only the first position of each run of equal values is processed; that pass assigns
			// rank to the whole group. NaN never equals prevValue, so its group is recomputed at
			// each NaN position with the same result.
			if(prevValue!=value){
				prevValue = value;
				int[] indexArray = indexArrayOf(values,value);
				// Average rank of a tie group: the first sorted position plus half the group size
				// minus one. Example: {1,2,2,3}: value 2 first appears at i=1, rank 2, two
				// indices, so both get 2.5.
				double realRank = rank+(indexArray.length-1)/2.;
				for(int index : indexArray){
					rankArray[index]=realRank;
				}
			}
		}

		return rankArray;
	}

	public static int[] getOrderIndex(int[] values){
		return getOrderIndex(values,true);
	}

	public static int[] getOrderIndex(int[] values, boolean smallToLarge){
		
		// Ties are ordered by original position: each distinct value's indices come out ascending
		// from indexArrayOf.
		int[] copy = Arrays.copyOf(values,values.length);
		Arrays.sort(copy);
		if(!smallToLarge){
			reverse(copy);
		}
		
		int[] orderIndexArray = new int[values.length];
		Arrays.fill(orderIndexArray,-1);
		
		Integer prevValue = null;
		// i advances inside the inner loop, once per occurrence of the value, so each distinct
		// value is processed once and i lands on the next distinct value.
		for(int i=0 ; i<copy.length ; ){
			int value = copy[i];
			if(prevValue==null || prevValue!=value){
				prevValue = value;
						
				// The Integer prevValue unboxes for the != test, so values compare numerically.
				int[] indexArray = indexArrayOf(values,value);
				for(int index : indexArray){
					orderIndexArray[index]=i;
					i++;
				}
			}
			else{
				continue;
			}
		}

		return orderIndexArray;
	}

	public static int[] getOrderIndex(double[] values){
		return getOrderIndex(values,true);
	}

	public static int[] getOrderIndex(double[] values, boolean smallToLarge){
		
		double[] copy = Arrays.copyOf(values,values.length);
		Arrays.sort(copy);
		if(!smallToLarge){
			reverse(copy);
		}
		
		int[] orderIndexArray = new int[values.length];
		Arrays.fill(orderIndexArray,-1);
		
		// NaN starts prevValue so the first value never matches it.
		double prevValue = Double.NaN;
		for(int i=0 ; i<copy.length ; ){
			double value = copy[i];
			if(prevValue==value){
				continue;
			}
			
			prevValue = value;
			
			// Each occurrence receives consecutive order positions, moving i past the whole group.
			// Example: {3,1,3} sorted {1,3,3} give {1,0,2}.
			int[] indexArray = indexArrayOf(values,value);
			for(int index : indexArray){
				orderIndexArray[index]=i;
				i++;
			}
		}

		return orderIndexArray;
	}

	/**
	 * Indices are collected in ascending order, which getOrderIndex depends on for stable tie
	 * order.
	 */
	private static int[] indexArrayOf(int[] values,int value){
		List<Integer> indexList = new ArrayList<Integer>();
		for(int i=0 ; i<values.length ; i++){
			int thisValue = values[i];
			if(thisValue==value){
				indexList.add(i);
			}
		}
		return toIntArray(indexList);
	}
	private static int[] indexArrayOf(double[] values,double value){
		List<Integer> indexList = new ArrayList<Integer>();
		for(int i=0 ; i<values.length ; i++){
			double thisValue = values[i];
			// Compared as Arrays.sort orders them, so NaN finds itself.
			if(Double.compare(thisValue, value)==0){
				indexList.add(i);
			}
		}
		return toIntArray(indexList);
	}

	/**
	 * For {1,2,3,2,2,4,5,7,4} this prints [0,1,4,2,3,5,7,8,6]: the three 2s take order 1, 2 and 3
	 * in their original order.
	 */
	protected static void test01() {
		double[] values = new double[]{1,2,3,2,2,4,5,7,4};
		
		int[] orderArray = CollectionsToolkit.getOrderIndex(values);
		System.out.println(toString(orderArray));
	}

	/**
	 * Return indexArray of each element in valueListArray in arrayOfValueSet. arrayOfValueSet must be sorted.
	 * 
	 * @param arrayOfValueSet
	 * @param valueListArray
	 * @return
	 */
	public static int[] getIndexArrayOfValueArray(int[] arrayOfValueSet,
			int[] valueListArray) {
		int[] indexArray = new int[valueListArray.length];
		for(int i=0 ; i<valueListArray.length ; i++){
			// binarySearch gives the position, or -(insertion point)-1 when absent, and +1 shifts
			// it. A found value yields a 1-based index, and a missing one yields 0 or less.
			// Example: {10,20,30} with 20 gives 2, and with 5 gives 0.
			indexArray[i] = Arrays.binarySearch(arrayOfValueSet, valueListArray[i])+1;
		}
		
		return indexArray;
	}

	/**
	 * Return indexArray of each element in valueListArray in arrayOfValueSet.
	 * 
	 * @param arrayOfValueSet
	 * @param valueListArray
	 * @return
	 */
	public static <T> int[] getIndexArrayOfValueArray(T[] arrayOfValueSet,
			T[] valueListArray) {
		// Without a comparator, indexOf matches with equals; missing values give -1.
		return getIndexArrayOfValueArray(arrayOfValueSet,valueListArray,null);
	}
	
	private static <T> int[] getIndexArrayOfValueArray(T[] arrayOfValueSet, T[] valueListArray, Comparator<? super T> c) {
		// A null value array yields an empty result rather than null.
		if(valueListArray==null){
			return new int[]{};
		}
		int[] indexArray = new int[valueListArray.length];
		for(int i=0 ; i<valueListArray.length ; i++){
			T t = valueListArray[i];
			indexArray[i] = indexOf(arrayOfValueSet, t,c);
		}
		
		return indexArray;
	}

	/**
	 * Maps a binarySearch miss to the index of the greatest end below the position. Example: -3
	 * (insertion point 2) becomes 1, and -1 becomes -1, meaning before the first end.
	 */
	private static int adjustNegativeIndexToSegmentStartIndex(int index){
		if(index>=0){
			return index;
		}
		else{
			return -(index+1)-1;
		}
	}
	
	/**
	 * Return true if positionList is in a same segment
	 * 
	 * @param segmentationEndIndexArray
	 * @param positionArray
	 * @return
	 */
	public static boolean isInSameSegment(int[] segmentationEndIndexArray,int[] positionArray){
		// Each position maps to the index of the largest end value at or below it, and all
		// positions must map to the same index. Example: ends {3,7,10}: 3 and 5 map to 0 and 7
		// maps to 1, so {3,5} is true and {5,7} is false. Empty or single positions are true.
		int index=0;
		for(int i=0 ; i<positionArray.length ; i++){
			int currentIndex = adjustNegativeIndexToSegmentStartIndex(Arrays.binarySearch(segmentationEndIndexArray, positionArray[i]));
			if(i!=0){
				if(currentIndex!=index){
					return false;
				}
			}
			index = currentIndex;
		}
		return true;
	}

	/**
	 * Copy list items in interval [start,start+n).
	 * 
	 * @param <T>
	 * @param valueList
	 * @param start
	 * @param n
	 * @return
	 */
	public static <T> List<T> copyOf(List<T> valueList, int start, int n) {
		// Copies items start through start+n-1, so the list needs start+n items; n of 0 gives an
		// empty list.
		List<T> returnList = new ArrayList<T>();
		
		for(int i=0 ; i<n ; i++){
			returnList.add(valueList.get(start+i));
		}
		
		return returnList;
	}

	public static int[] getReverseOrderIndex(int[] orderIndex){
		int[] reverseOrderIndex = new int[orderIndex.length];
		for(int i=0 ; i<orderIndex.length ; i++){
			// Mirrors each order index within the array length. Example: length 5 turns order 0
			// into 4 and 4 into 0.
			reverseOrderIndex[i] = orderIndex.length-orderIndex[i]-1;
		}
		return reverseOrderIndex;
	}

	/**
	 * Two nulls are equal and one null is not; otherwise lengths must match and elements are
	 * compared with a[i].equals(b[i]).
	 */
	public static <T> boolean equals(T[] a,T[] b){
		if(a==null){
			if(b==null){ return true; }
			else{ return false; }
		}
		if(b==null){ return false; }

		if(a.length!=b.length){ return false; }

		for(int i=0 ; i<a.length ; i++){
			if(!a[i].equals(b[i])){
				return false;
			}
		}

		return true;
	}

	/**
	 * The TreeSet sorts and removes duplicates. Example: {3,1} and {1,2} give {1,2,3}.
	 */
	public static int[] union(int[] a,int[] b){
		TreeSet<Integer> set = new TreeSet<Integer>();
		
		addAll(set,a);
		addAll(set,b);
		
		return toIntArray(set);
	}

	public static<T> List<T> filterOutItems(T[] array, Collection<? extends T> removalCollection){
		// Building a TreeSet needs mutually comparable elements and tests membership by compareTo
		// rather than equals; the array order of the kept items is preserved.
		Set<T> removalSet = new TreeSet<T>(removalCollection);
		List<T> returnList = new ArrayList<T>();
		for(T t : array){
			if(removalSet.contains(t)) continue;
			returnList.add(t);
		}
		return returnList;
	}
	

	/**
	 * Reads items in indexArray order; repeated indices repeat the item.
	 */
	public static <T> List<T> getItemList(final List<T> itemList, final int[] indexArray){
		List<T> returnList = new ArrayList<T>();
		for(int i : indexArray){
			returnList.add(itemList.get(i));
		}
		return returnList;
	}
	
	public static<T> boolean[] equalsEach(T[] a,T[] b){
		YeriDebug.ASSERT_compareInteger(a.length, b.length);
		boolean[] result = new boolean[a.length];
		for(int i=0 ; i<a.length ; i++){
			// The identity test runs first, so two nulls, or the same object, match before equals
			// is called.
			result[i] = (a[i] == b[i] || a[i].equals(b[i]));
		}
		
		return result;
	}

	/**
	 * Walks valueArray's length and takes the items at matching positions, so tArray must be at
	 * least that long.
	 */
	public static <T> List<T> getItemListOfValue(T[] tArray, boolean[] valueArray, boolean value){
		List<T> itemList = new ArrayList<T>();
		for(int i=0 ; i<valueArray.length ; i++){
			if(valueArray[i]==value){
				itemList.add(tArray[i]);
			}
		}
		return itemList;
	}
	
	public static <T, U> List<T> getItemListOfValue(T[] tArray, U[] valueArray, U value){
		List<T> itemList = new ArrayList<T>();
		for(int i=0 ; i<valueArray.length ; i++){
			// Matching uses valueArray[i].equals(value).
			if(valueArray[i].equals(value)){
				itemList.add(tArray[i]);
			}
		}
		return itemList;
	}

	/**
	 * Reads column index from each row, so every row must be longer than index.
	 */
	public static double[] getColumnValueArray(double[][] doubleArray, int index) {
		double[] returnValue = new double[doubleArray.length];
		for(int i=0 ; i<returnValue.length ; i++){
			returnValue[i] = doubleArray[i][index];
		}
		
		return returnValue;
	}

	/**
	 * One runtime class name per element, in the collection's iteration order.
	 */
	public static<T> String[] getClassNameArray(Collection<T> list) {
		String[] classNameArray = new String[list.size()];
		int i=0;
		for(Iterator<T> iterator = list.iterator() ; iterator.hasNext();){
			T t = iterator.next();
			classNameArray[i] =  t.getClass().getName();
			i++;
		}
		
		return classNameArray;

	}

	/**
	 * Left fold over the array with the operator. Example: XOR over {true,true,true} is
	 * (true^true)^true, which is true. A single element is returned unchanged.
	 */
	public static boolean calculateUp(boolean[] contains, BooleanOperator op){
		YeriDebug.ASSERT(contains!=null && contains.length>0);
		boolean b  = contains[0];
		for(int i=1 ; i<contains.length ; i++){
			b = op.operate(b, contains[i]);
		}
		
		return b;
	}


	/**
	 * List.remove(Object) takes out only the first occurrence, so each array entry removes at most
	 * one matching thread.
	 */
	public static void removeAll(List<Thread> notifyThreadList, Thread[] array) {
		for(Thread t : array){
			notifyThreadList.remove(t);
		}
	}

	/**
	 * Sized from c.size() and filled in iteration order; each Boolean unboxes on assignment.
	 */
	public static boolean[] toBooleanArray(Collection<? extends Boolean> c){
		boolean[] returnValue = new boolean[c.size()];
		Iterator<? extends Boolean> iterator = c.iterator();

		for(int i=0 ; i< c.size() ; i++){
			returnValue[i] = iterator.next();
		}
		
		return returnValue;
	}

	public static <T> T[] add(T[] array, T t){
		// Appends by inserting at index array.length.
		return add(array, t, array.length);
	}

	public static <T> T[] add(T[] array, T t, int index){
		// copyOfRange starting at array.length returns length+1 slots, all null, of the same
		// runtime component type. Example: length 3 gives copyOfRange(array,3,7), which has 4
		// slots.
		Object[] returnValue = Arrays.copyOfRange(array, array.length,2*array.length+1);
		// Items before index stay, t goes at index, and the rest move one slot right; index must
		// be within 0..array.length.
		for(int i=0 ; i<index ; i++) returnValue[i] = array[i];
		returnValue[index] = t;
		
		for(int i=index ; i<array.length ; i++) returnValue[i+1] = array[i];
		return  (T[])returnValue;
	}


	/**
	 * Counts label pairs into a square table: rows are true labels and columns are predicted
	 * labels, both located in itemArray by equals. Example: items {A,B}, true {A,B}, predicted
	 * {A,A} give {{1,0},{1,0}}. Every label must appear in itemArray.
	 */
	public static <T> int[][] getTabularCount(final T[] trueTArray ,final T[] predictedTArray ,final T[] itemArray){
		YeriDebug.ASSERT_compareInteger(trueTArray.length,predictedTArray.length);
		int itemCount = itemArray.length;
		int[][] returnArray = new int[itemCount][itemCount];

		for(int i=0 ; i<trueTArray.length  ; i++){
			int trueIndex = CollectionsToolkit.indexOf(itemArray, trueTArray[i]);
			int predictedIndex = CollectionsToolkit.indexOf(itemArray, predictedTArray[i]);
			returnArray[trueIndex][predictedIndex]++;
		}
		return returnArray;
	}


	public static <T> T[] removeDuplicates(T[] array){
		// The TreeSet keeps one element per compareTo-equal group, in sorted order, so elements
		// need natural ordering.
		Set<T> set = new TreeSet<T>();
		// A zero-length copy supplies toArray with the runtime component type; toArray then
		// allocates a correctly sized array.
		T[] returnArray = Arrays.copyOf(array, 0);
		addAll(set,array);
		return set.toArray(returnArray);
	}

	public static <T> int[] getElementIndexArrayOfThisClass(T[] array, T t){
		// A null element or null array gives null rather than an empty array.
		if(t==null || array==null) return null;

		List<Integer> indexList = new ArrayList<Integer>();
		for(int i=0 ; i<array.length ; i++){
			T thisT = array[i];
			// An index is kept when RTTIToolkit.isPreviousObjectInstanceOfRearObjectClass returns
			// true for that element and t.
			if(RTTIToolkit.isPreviousObjectInstanceOfRearObjectClass(thisT, t)){
				indexList.add(i);
			}
		}
		
		return toIntArray(indexList);
	}

	public static <T> T[] getElementArrayOfThisClass(T[] array, T t){
		int[] indexArray = getElementIndexArrayOfThisClass(array, t);
		if(indexArray==null) return null;

		// Arrays.copyOf creates an array of the same runtime component type sized to the matches;
		// its contents are replaced below.
		Object[] returnArray = Arrays.copyOf(array,indexArray.length);
		
		for(int i=0 ; i<indexArray.length ; i++){
			int index = indexArray[i];
			returnArray[i] = array[index];
		}
		
		return (T[])returnArray;
	}

	public static <T> T[] updateObjectsOfSameClass(T[] original, T[] updates){
		// Works on a copy, so original is unchanged; null or empty updates return that copy.
		Object[] returnArray = Arrays.copyOf(original,original.length);
		if(updates==null || updates.length==0) return (T[])returnArray;

		for(int i=0; i<updates.length ; i++){
			// Searching returnArray rather than original means a slot replaced by one update can
			// match again and be replaced by a later update.
			int[] indexArray = getElementIndexArrayOfThisClass((T[])returnArray,updates[i]);
			if(indexArray==null || indexArray.length==0){
				continue;
			}
			else{
				for(int j=0 ; j<indexArray.length ; j++){
					returnArray[indexArray[j]] = updates[i];
				}
			}
		}
		return (T[])returnArray;
	}

	public static Integer[] toWrapperArray(final int[] array){
		Integer[] returnArray = new Integer[array.length];
		for(int i=0 ; i<array.length ; i++){
			// Each int is boxed to an Integer.
			returnArray[i] = array[i];
		}
		return returnArray;
	}

	/**
	 * Orders keys by the values they map to; a key missing from the map passes a null value to c.
	 */
	public static class MapUsingComparator<K,V> implements Comparator<K>{
		private Map<K,V> map;
		private Comparator<? super V> c;

		private MapUsingComparator(Map<K, V> map, Comparator<? super V> c) {
			super();
			this.map = map;
			this.c = c;
		}

		public static<K,V> MapUsingComparator<K, V> create(Map<K,V> map, Comparator<? super V> c) {
			return new MapUsingComparator<K, V>(map,c);
		}

		@Override public int compare(K k1, K k2) {
			V v1 = this.map.get(k1);
			V v2 = this.map.get(k2);
			return c.compare(v1, v2);
		}
	}
	
	/**
	 * Sorts a copy of the key set by mapped value; Collections.sort is stable, so keys with equal
	 * values keep key-set iteration order.
	 */
	public static<K,V> List<K> sortKeyByValue(Map<K,V> map, Comparator<? super V> c){
		MapUsingComparator<K,V> comparator = MapUsingComparator.create(map, c);
		List<K> list = new ArrayList<K>(map.keySet());
		Collections.sort(list,comparator);
		return list;
	}

	/**
	 * Boxes each char into a new list in array order.
	 */
	public static List<Character> toList(char[] charArray){
		List<Character> characterList = new ArrayList<Character>();
		for(char c : charArray){
			characterList.add(c);
		}
		return characterList;
	}


	private static class EntryValueComparator<K> implements Comparator<Entry<K, ? extends Number>>{
		@Override public int compare(Entry<K, ? extends Number> o1, Entry<K, ? extends Number> o2) {
			// Orders entries by their numeric values, taking the sign of the difference from
			// StatisticsToolkit.getSign.
			return StatisticsToolkit.getSign(o1.getValue().doubleValue()-o2.getValue().doubleValue());
		}
	}
	
	public static <K> List<Entry<K,? extends Number>> getSortedEntryList(Map<K, ? extends Number> map, boolean asc){
		List<Entry<K,? extends Number>> entryList = new ArrayList<Entry<K,? extends Number>>(map.entrySet());
		
		EntryValueComparator<K> c = new EntryValueComparator<K>();
		// Ascending uses the comparator directly; descending wraps it in ReverseComparator.
		if(asc){
			Collections.sort(entryList,c);
		}
		else{
			Collections.sort(entryList,createReverseComparator(c));
		}
		
		return entryList;
	}

	private static class ComparatorByMapValue<K> implements Comparator<K>{
		/**
		 * Map supplying the values; comparisons read it on each call.
		 */
		private Map<K, ? extends Number> map;
		public ComparatorByMapValue(Map<K, ? extends Number> map){
			this.map = map;
		}
		@Override public int compare(K k1, K k2) {
			Number n1 = this.map.get(k1);
			// A key missing from the map, or mapped to null, counts as 0. Example: with {a=2},
			// comparing a with an absent key b gives the sign of 2-0.
			double d1 = (n1==null)? 0. : n1.doubleValue();
			Number n2 = this.map.get(k2);
			double d2 = (n2==null)? 0. : n2.doubleValue();
			return StatisticsToolkit.getSign(d1-d2);
		}
	}
	
	/**
	 * Sorts the given keys, not the map's own key set, by their mapped values, so keys missing
	 * from the map sort as 0.
	 */
	public static <K> List<K> getSortedEntryList(Collection<? extends K> keySet, Map<K, ? extends Number> map, boolean asc){
		List<K> keyList = new ArrayList<K>(keySet);
		
		ComparatorByMapValue<K> c = new ComparatorByMapValue<K>(map);
		if(asc){
			Collections.sort(keyList,c);
		}
		else{
			Collections.sort(keyList,createReverseComparator(c));
		}
		
		return keyList;
	}

}
