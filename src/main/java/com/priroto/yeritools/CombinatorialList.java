package com.priroto.yeritools;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.ListIterator;

/**
 * List of all combinations or permutations of indexCount objects drawn
 * from the given objects. Equal neighbouring objects are not drawn twice
 * at the same position.
 * 
 * IndexingRoom keeps for every object whether it is vacant (true)
 * or occupied (false).
 * 
 * IndexingIterator[] (size : indexCount) holds the current index of every position.
 * */

public class CombinatorialList extends ArrayList<Object[]>
{
	public static final long serialVersionUID = 1L;

	public static enum Mode {COMBINATION, PERMUTATION};
	/**
	 * true marks an object as vacant and false as occupied; every slot starts vacant.
	 */
	private class IndexingRoom
	{
		private boolean[] indices;
		public IndexingRoom(int in_size){
			this.indices = new boolean[in_size];
			clearAll();
		}
		public int size(){
			return indices.length;
		}
		public boolean isVacant(int index){
			return indices[index];
		}
		public void empty(int index){
			indices[index] = true;
		}
		public void fill(int index){
			indices[index] = false;
		}
		public void clearAll()
		{
			for(int i=0;i<indices.length;i++){
				empty(i);
			}
		}

	}

	public class IndexingIterator implements Iterator<Integer>
	{
		private int currentIndex;
		private final int startIndex;

		public IndexingIterator(){this(0);}
		public IndexingIterator(int startIndex)
		{
			// make currentIndex smaller by 1 in order to get combination work properly (for permutation it makes no difference)
			this.currentIndex = startIndex-1;
			this.startIndex = startIndex;
		}

		/**
		 * A position skips any object equal to the one it held just before. Equal values listed
		 * side by side then give one row, not several: in {6,6,8,9} the first position takes 6
		 * only once. Before its first pick a position has held nothing, so it skips nothing.
		 */
		private int getNextIndex()
		{
			for(int i=currentIndex+1;i<indexingRoom.size();i++){
				if(indexingRoom.isVacant(i))
				{
					if(currentIndex >= startIndex && 
							indexingObjects[i].equals(indexingObjects[currentIndex]))
						continue;
					else
						return i;
				}
			}
			return -1;
		}

		@Override
		public boolean hasNext()
		{
			if(getNextIndex() > -1){
				return true;
			} else {
				return false;
			}
		}

		@Override
		public Integer next(){return new Integer(nextIndex());}

		public int currentIndex() {return currentIndex;}

		public int nextIndex()
		{
			
			// Frees the slot this position held, so deeper positions may take it again.
			if(currentIndex != -1)	{indexingRoom.empty(currentIndex);}

			
			currentIndex = getNextIndex();
			
			// With repeats allowed, slots are never occupied, so one object can fill several
			// positions. Call this only after hasNext() is true, since -1 cannot be filled.
			if (isRepeated == false)	{indexingRoom.fill(currentIndex);}
			
			return currentIndex;
		}
		@Override
		public void remove(){}

		/**
		 * Frees the slot of the last pick once this position is exhausted, if it picked any.
		 */
		public void terminate(){
			if(currentIndex >= startIndex) indexingRoom.empty(currentIndex);
		}
	}
	
	

	private IndexingRoom indexingRoom;
	private IndexingIterator[] iterators;

	private Mode mode;
	private boolean isRepeated;

	private Object[] indexingObjects;

	/**
	 * @param in - objects to be drawn from
	 * @param in_indexCount - number of indices to be drawn
	 * @param in_mode : COMBINATION or PERMUTATION
	 * @param in_repeat : true - [0, 0], [0, 1].... false - no [0, 0], [1, 1]
	 */
	public CombinatorialList(Collection<?> in, int in_indexCount, Mode in_mode, boolean in_repeat)
	{
		// The order of toArray() fixes the order of the rows.
		this(in.toArray(), in_indexCount, in_mode, in_repeat);
	}
	
	
	
	/**
	 * @param in - objects to be drawn from
	 * @param in_indexCount - number of indices to be drawn
	 * @param in_mode : COMBINATION or PERMUTATION
	 * @param in_repeat : true - [0, 0], [0, 1].... false - no [0, 0], [1, 1]
	 */
	public CombinatorialList(Object[] in, int in_indexCount, Mode in_mode, boolean in_repeat)
	{
		this.indexingObjects = in;
		this.indexingRoom = new IndexingRoom(this.indexingObjects.length);
		this.iterators = new IndexingIterator[in_indexCount];
		this.mode = in_mode;
		this.isRepeated = in_repeat;
		// Every row is built here, so the list is full once the constructor returns. in_indexCount
		// must be at least 1.
		makeIndices();
	}
	
	/**
	 * Depth-first over positions, with recursion as deep as the number of positions. In
	 * COMBINATION mode a position starts at the index of the one before, which with repeats allows
	 * [0, 0]. A finished position is set back to null, so the next advance of its parent builds a
	 * fresh one.
	 */
	private void searchIndexForSingleIterator(int iteratorNum, int combinationStartIndex)
	{
		if(iterators[iteratorNum] == null)
		{
			if(mode == Mode.PERMUTATION)
			{
				iterators[iteratorNum] = new IndexingIterator();	
			}
			else if(mode == Mode.COMBINATION)
			{
				iterators[iteratorNum] = new IndexingIterator(combinationStartIndex);
			}
		}
		while(iterators[iteratorNum].hasNext())
		{
			iterators[iteratorNum].nextIndex();
			if(iteratorNum < iterators.length-1){
				searchIndexForSingleIterator(iteratorNum+1, iterators[iteratorNum].currentIndex());
			} else {
				setCurrentIndices();
			}
		}
		iterators[iteratorNum].terminate();
		iterators[iteratorNum] = null;
	}
	
	private void setCurrentIndices()
	{
		// Each row is a new array of the drawn objects, not of their indices.
		Object[] orderArray = new Object[iterators.length];
		for(int i=0;i<iterators.length;i++){
			orderArray[i] = indexingObjects[iterators[i].currentIndex()];
		}
		add(orderArray);
	}
	
	/**
	 * set current indices by adding current indices array in indicesCollection
	 */
	private void makeIndices()
	{
		searchIndexForSingleIterator(0, 0);
	}
	

	
	
	public static void main(String args[])
	{

		ArrayList<Integer> al = new ArrayList<Integer>();
		al.add(new Integer(6));
		al.add(new Integer(6));
		al.add(new Integer(8));
		al.add(new Integer(9));

		// Prints 6 6 8, 6 6 9 and 6 8 9, a total of 3.
		CombinatorialList yis = new CombinatorialList(al, 3, Mode.COMBINATION, false);
		
		
		ListIterator<Object[]> listIterator = yis.listIterator();
		
		
		int count=0;
		while (listIterator.hasNext())
		{
			Object[] tmpIndices = listIterator.next();
			
			System.out.print("ANSWER : ");
			for(int i=0;i<tmpIndices.length;i++){
				System.out.print(tmpIndices[i] + " ");
			}
			System.out.println("");
			count++;
		}
		System.out.println("Total Count is : " + count);
	}
}
