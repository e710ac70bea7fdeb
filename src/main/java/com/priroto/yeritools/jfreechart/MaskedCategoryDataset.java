/*
 * Presents a CategoryDataset with some rows and columns hidden, keeping one boolean per row and
 * per column, where true means visible. Outer indices, as callers see them, count only visible
 * entries. getInnerIndex maps them to the wrapped dataset's indices and getOuterIndex maps back,
 * while the counts subtract hidden entries. Values, keys and listeners all come from the wrapped
 * dataset, which still holds the hidden data.
 */
package com.priroto.yeritools.jfreechart;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DatasetChangeListener;
import org.jfree.data.general.DatasetGroup;

public class MaskedCategoryDataset implements CategoryDataset{		

	private CategoryDataset dataset;
	/**
	 * Length must equal the wrapped dataset's row count. The array is shared with callers of
	 * getRowMask and setRowMask, so edits to it take effect at once.
	 */
	private boolean[] rowMask;
	private boolean[] columnMask;
	
	public MaskedCategoryDataset(){
		this(new DefaultCategoryDataset());
	}
	
	public MaskedCategoryDataset(CategoryDataset dataset){
		this.dataset=dataset;
		
		// Every entry starts visible. The masks take the dataset's sizes at this moment, so rows
		// or columns added to it later have no mask entry.
		rowMask = new boolean[dataset.getRowCount()];
		Arrays.fill(rowMask, true);

		columnMask = new boolean[dataset.getColumnCount()];
		Arrays.fill(columnMask, true);
	}
	
	public MaskedCategoryDataset(CategoryDataset dataset, boolean[] rowMask, boolean[] columnMask){
		checkRowCountAgreement(dataset, rowMask);
		checkColumnCountAgreement(dataset, columnMask);
		this.dataset=dataset;
		this.rowMask = rowMask;
		this.columnMask = columnMask;
	}

	public CategoryDataset getCategoryDataset(){
		return this.dataset;
	}
	public void setCategoryDataset(CategoryDataset dataset){
		// The masks are not checked here, so their lengths must still match the new dataset's
		// counts.
		this.dataset=dataset;
	}
	
	private void checkRowCountAgreement(CategoryDataset dataset, boolean[] rowMask){
		if(dataset.getRowCount()!=rowMask.length){
			throw new IllegalArgumentException("rowCount of CategoryDataset and length of rowBitSet is different!");
		}
	}
	private void checkColumnCountAgreement(CategoryDataset dataset, boolean[] columnMask){
		if(dataset.getColumnCount()!=columnMask.length){
			throw new IllegalArgumentException("columnCount of CategoryDataset and length of columnBitSet is different!");
		}
	}

	public boolean[] getRowMask() {
		return rowMask;
	}

	public void setRowMask(boolean[] rowMask) {
		checkRowCountAgreement(dataset, rowMask);
		this.rowMask = rowMask;
	}

	public boolean[] getColumnMask() {
		return columnMask;
	}

	public void setColumnMask(boolean[] columnMask) {
		checkColumnCountAgreement(dataset, columnMask);
		this.columnMask = columnMask;
	}
	
	private int getInnerIndex(boolean[] mask, int outerIndex){
		int innerIndex=0;
		int currentOuterIndex=0;
		// Walks the mask until outerIndex visible entries have been passed. Example: with mask
		// {F,T,F,T} and outer 1, it passes index 1 and stops at 2, then the next loop skips hidden
		// index 2 to give 3.
		while(currentOuterIndex<outerIndex){
			if(mask[innerIndex]){
				currentOuterIndex++;
			}
			innerIndex++;
		}
		// skip masked entries so the result points at a visible index
		while(innerIndex<mask.length && mask[innerIndex]==false){
			innerIndex++;
		}
		
		// If no visible entry follows, the result is mask.length.
		return innerIndex;
	}
	
	/**
	 * Example: mask {T,F,T,T} with inner 3 gives 3 - 1 = 2. Inner 1 is hidden and gives -1, and so
	 * does a key the wrapped dataset lacks (inner -1).
	 */
	private int getOuterIndex(boolean[] mask, int innerIndex){
		if(innerIndex<0 || mask[innerIndex]==false){
			return -1;
		}
		
		return (innerIndex-getMaskedIndexCount(mask, innerIndex));
	}

	private int getMaskedIndexCount(boolean[] mask){
		return getMaskedIndexCount(mask, mask.length-1);
	}
	private int getMaskedIndexCount(boolean[] mask, int index){
		int maskCount=0;
		// Counts hidden entries from 0 through index inclusive; the one-argument form covers the
		// whole mask.
		for(int i=0; i<=index; i++){
			if(mask[i]==false){
				maskCount++;
			}
		}
		return maskCount;
	}
	
	@Override
	public int getColumnIndex(Comparable key) {
		int innerIndex=this.dataset.getColumnIndex(key);
		return getOuterIndex(this.getColumnMask(),innerIndex);
	}

	@Override
	public Comparable<?> getColumnKey(int outerIndex) {
		int innerIndex=getInnerIndex(this.getColumnMask(),outerIndex);
		return this.dataset.getColumnKey(innerIndex);
	}

	@Override
	public List<?> getColumnKeys() {
		// Copies the wrapped keys and drops those at hidden positions, relying on the mask having
		// one entry per key, in the same order.
		List<?> keys=new ArrayList<Object>(dataset.getColumnKeys());
		int i=0;
		for(Iterator<?> iterator=keys.iterator(); iterator.hasNext(); ){
			iterator.next();
			
			if(getColumnMask()[i]==false){
				iterator.remove();
			}
			
			i++;
		}
		return keys;
	}

	@Override
	public int getRowIndex(Comparable key) {
		int innerIndex=this.dataset.getRowIndex(key);
		return getOuterIndex(this.getRowMask(),innerIndex);
	}

	@Override
	public Comparable<?> getRowKey(int outerIndex) {
		int innerIndex=getInnerIndex(this.getRowMask(),outerIndex);
		return this.dataset.getRowKey(innerIndex);
	}

	@Override
	public List<?> getRowKeys() {
		List<?> keys=new ArrayList<Object>(this.dataset.getRowKeys());
		int i=0;
		for(Iterator<?> iterator=keys.iterator(); iterator.hasNext(); ){
			iterator.next();
			
			if(getRowMask()[i]==false){
				iterator.remove();
			}
			
			i++;
		}
		return keys;
	}

	@Override
	public Number getValue(Comparable rowKey, Comparable columnKey) {
		// Keys are looked up in the wrapped dataset directly, so the masks play no part and a
		// hidden key still yields its value.
		int innerRowIndex=this.dataset.getRowIndex(rowKey);
		int innerColumnIndex=this.dataset.getColumnIndex(columnKey);
		
		return this.dataset.getValue(innerRowIndex, innerColumnIndex);
	}

	@Override
	public int getColumnCount() {
		int innerColumnCount = this.dataset.getColumnCount();
		int maskedCount = getMaskedIndexCount(getColumnMask());
		// Example: 4 columns with mask {T,F,T,T} report 4 - 1 = 3.
		return innerColumnCount-maskedCount;
	}

	@Override
	public int getRowCount() {
		int innerRowCount=this.dataset.getRowCount();
		int maskedCount = getMaskedIndexCount(getRowMask());
		return innerRowCount-maskedCount;
	}

	@Override
	public Number getValue(int outerRowIndex, int outerColumnIndex) {
		// Outer positions become wrapped positions before the lookup, so outer (0,1) with column
		// mask {T,F,T} reads wrapped column 2.
		int innerRowIndex = getInnerIndex(getRowMask(),outerRowIndex);
		int innerColumnIndex = getInnerIndex(getColumnMask(),outerColumnIndex);
		
		return this.dataset.getValue(innerRowIndex, innerColumnIndex);
	}

	@Override
	public void addChangeListener(DatasetChangeListener listener) {
		// Listeners and groups are registered on the wrapped dataset, so change events come from
		// it rather than from this view.
		this.dataset.addChangeListener(listener);
	}

	@Override
	public DatasetGroup getGroup() {
		return this.dataset.getGroup();
	}

	@Override
	public void removeChangeListener(DatasetChangeListener listener) {
		this.dataset.removeChangeListener(listener);
	}

	@Override
	public void setGroup(DatasetGroup group) {
		this.dataset.setGroup(group);
	}
	
	
}
