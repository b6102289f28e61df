/*
 * A TreeMap ordered by the KeyAnalyzer's compare method, so keys it reports as equal share one
 * entry; the interface adds bit length, bit comparison and bit testing on keys.
 */
package com.peltavio.bumble.feedback;

import java.util.Comparator;
import java.util.TreeMap;

/**
 * A sorted map whose keys are ordered by its KeyAnalyzer.
 */
public class CacheMap<K, V> extends TreeMap<K, V> implements SortedVisitMap<K, V>
{
	public CacheMap(KeyAnalyzer<? super K> keyAnalyzer)
	{
		super(keyAnalyzer);
	}

	/**
	 * Orders keys and reads them as strings of bits.
	 */
	public interface KeyAnalyzer<K> extends Comparator<K>
	{
		int bitLength(K key);

		int compareBits(K key, int offset, int length, K other, int otherOffset, int otherLength);

		boolean testBit(K key, int length, int bitIndex);
	}
}
