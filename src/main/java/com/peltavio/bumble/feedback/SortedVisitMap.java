/*
 * A SortedMap whose nested Visitor defines results to continue, exit or remove.
 */
package com.peltavio.bumble.feedback;

import java.util.SortedMap;

public interface SortedVisitMap<K, V> extends SortedMap<K, V>
{
	public interface Visitor<K, V>
	{
		public static enum VisitResult
		{
			EXIT,
			CONTINUE,
			REMOVE,
			REMOVE_AND_EXIT;
		}
	}

}
