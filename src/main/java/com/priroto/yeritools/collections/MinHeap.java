/*
 * Keeps a binary min-heap in an ArrayList with a null placeholder at slot 0, so the root is index
 * 1 and node i has children 2i and 2i+1. Insertion sifts up, getMinimum sifts down via fixHeap,
 * and both order elements through compare.
 */
package com.priroto.yeritools.collections;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;

public class MinHeap<T> extends AbstractCollection<T> implements Cloneable, Serializable{

	private static final long serialVersionUID = 1L;
	private Comparator<? super T> comparator = null;
	private ArrayList<T> elements = new ArrayList<T>();

	public void setComparator(Comparator<? super T> comparator) {
		this.comparator = comparator;
	}

	/**
	 * Uses the comparator when one is set, otherwise t1's compareTo; with no comparator, a
	 * non-Comparable t1 throws RuntimeException.
	 */
	protected int compare(T t1, T t2) {
		if(comparator==null){
			if(t1 instanceof Comparable){
				return ((Comparable) t1).compareTo(t2);
			}else{
				throw new RuntimeException("Uncomparable types in MinHeap");
			}
		}else{
			return comparator.compare(t1, t2);	
		}
	}
	
	public MinHeap() {
		this.elements.add(null);
	}
	
	public MinHeap(Comparator<? super T> c) {
		this();
		this.setComparator(c);
	}

	/**
	 * Sifts up by moving each larger parent down into the hole: adding 2 to [_,1,5,3] shifts 5 to
	 * index 4, then stops at parent 1, giving [_,1,2,3,5]. An equal parent stays put.
	 */
	public boolean add(T value) {
		elements.add(null);
		int index = elements.size() - 1;
		while (index > 1
				&& compare(getParent(index), value) > 0) {
			elements.set(index, getParent(index));
			index = getParentIndex(index);
		}
		elements.set(index, value);
		return true;
	}

	/**
	 * Since add always returns true, b stays true and every element is added.
	 */
	public boolean addAll(Collection<? extends T> tList){
		boolean b = true;
		for(T t : tList){
			b = b && this.add(t);
		}
		return b;
	}
	
	/**
	 * Throws IndexOutOfBoundsException when the heap is empty, as slot 1 then does not exist.
	 */
	public T peek() {
		return elements.get(1);
	}

	public T getMinimum() {
		T minimum = elements.get(1);
		int lastIndex = elements.size() - 1;
		T last = elements.remove(lastIndex);
		// With one element, the removed last entry is the root itself, so nothing is moved back.
		if (lastIndex > 1) {
			elements.set(1, last);
			this.fixHeap();
		}
		return minimum;
	}

	/**
	 * Sifts the root down, stepping into the smaller child while it is strictly less than the
	 * root, then writes the root into the final hole.
	 */
	private void fixHeap() {
		T root = elements.get(1);
		int lastIndex = elements.size() - 1;
		int index = 1;
		boolean more = true;
		while (more) {
			int childIndex = getLeftChildIndex(index);
			if (childIndex <= lastIndex) {
				T child = getLeftChild(index);
				if (getRightChildIndex(index) <= lastIndex) {
					if (compare(getRightChild(index), child) < 0) {
						childIndex = getRightChildIndex(index);
						child = getRightChild(index);
					}
				}
				if (compare(child, root) < 0) {
					elements.set(index, child);
					index = childIndex;
				} else {
					more = false;
				}
			} else {
				more = false;
			}
		}
		elements.set(index, root);
	}

	public int size() {
		return elements.size()-1;
	}

	/**
	 * Takes out one element equal to o and heaps the rest again, since taking it out of the middle
	 * of the array breaks heap order.
	 */
	@Override
	public boolean remove(Object o) {
		ArrayList<T> rest = new ArrayList<T>(elements.subList(1, elements.size()));
		if (!rest.remove(o)) return false;
		// Keeps slot 0 so the index arithmetic stays valid.
		elements.subList(1, elements.size()).clear();
		this.addAll(rest);
		return true;
	}

	private static int getLeftChildIndex(int index){
		return 2 * index;
	}

	private static int getRightChildIndex(int index){
		return 2 * index + 1;
	}

	private static int getParentIndex(int index){
		return index / 2;
	}

	private T getLeftChild(int index) {
		return elements.get(getLeftChildIndex(index));
	}

	private T getRightChild(int index) {
		return elements.get(getRightChildIndex(index));
	}

	private T getParent(int index) {
		return elements.get(getParentIndex(index));
	}

	public Iterator<T> iterator(){
		Iterator<T> iterator = this.elements.iterator();
		// Skips the placeholder; elements come in array order, not sorted order.
		iterator.next();
		return iterator;
	}

}
