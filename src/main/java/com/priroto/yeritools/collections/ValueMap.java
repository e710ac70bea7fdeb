package com.priroto.yeritools.collections;

import com.priroto.yeritools.math.StatisticsToolkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ValueMap is a map used to count the number of values on the key.
 * 
 *
 * @param <K> Key
 */
public class ValueMap<K> extends HashMap<K, Double>{
	public static final long serialVersionUID=1;
	public ValueMap(){
		super();
	}
	public ValueMap(int i) {
		super(i);
	}
	public ValueMap(int i, float f){
		super(i, f);
	}
	
	public ValueMap(Map<K,Double> map){
		super(map);
	}
	
	/**
	 * ValueMap.get returns 0 when it does not contain the key.
	 */
	public Double get(Object key){
		Double value = super.get(key);
		// A key mapped to null also yields 0.
		return value == null ? 0 : value;
	}
	
	/**
	 * @return proportionMap which represents the ratio of each object on totalValue
	 */
	public Map<K,Double> getProportionMap(){
		// Each value is divided by the total. For example, {a=1, b=3} gives a=0.25 and b=0.75. A
		// total of 0 yields NaN or infinite entries.
		Map<K,Double> returnMap=new HashMap<K,Double>();
		double totalValue=this.getTotalValue();
		for(Map.Entry<K, Double> entry : this.entrySet()){
			returnMap.put(entry.getKey(), entry.getValue()/totalValue);
		}
		return returnMap;
	}
	
	/**
	 * @return sum of all the values in the map
	 */
	public double getTotalValue(){
		double totalValue=0;
		for(Map.Entry<K, Double> entry : this.entrySet()){
			totalValue+=entry.getValue();
		}
		return totalValue;
	}
	
	/**
	 * add value to corresponding key, storing it as Double value.
	 * @param entry whose value is to be added
	 */
	public void addValue(Map.Entry<K, ? extends Number> entry){
		this.addValue(entry.getKey(), entry.getValue().doubleValue());
	}
	
	/**
	 * add value to corresponding key, storing it as Double value.
	 * @param obj object of which value is to be added
	 * @param val value to be added
	 */
	public void addValue(K obj, double val){
		// Adds to any existing amount. For example, 2 and then 3 on one key stores 5.
		double prevValue=0;
		if(this.containsKey(obj)){
			prevValue=this.get(obj);
			this.remove(obj);
		}
		this.put(obj, prevValue+val);
	}
	

	public void addValueAll(Map<? extends K,? extends Number> map){
		for(Entry<? extends K, ? extends Number> entry : map.entrySet()){
			K key = entry.getKey();
			double d = entry.getValue().doubleValue();
			this.addValue(key, d);
		}
	}

	
	/**
	 * @param obj which is the key in the map
	 * @return value of the key, 0 if absent
	 */
	public double getValue(K obj){
		return this.get(obj);
	}
	
	public double entropy(){
		// Entropy is taken over proportions, so multiplying every value by the same factor does
		// not change it.
		return StatisticsToolkit.getEntropy(this.getProportionMap().values().toArray(new Double[0]));
	}
	
	/**
	 * A null list copies every entry. Otherwise only the listed keys are kept, and absent keys are
	 * stored as 0.
	 */
	public ValueMap<K> copy(List<K> collection){
		if(collection==null) return new ValueMap<K>(this);
		
		ValueMap<K> returnMap=new ValueMap<K>();
		for(K key : collection){
			Double val=this.get(key);
			if(val==null){
				returnMap.put(key, 0.);
			}else{
				returnMap.put(key, val);
			}
			
		}
		return returnMap;
	}
}
