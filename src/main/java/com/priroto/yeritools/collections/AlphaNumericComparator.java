/*
 * Orders strings with nulls first, then numeric strings by value, then all other text
 * case-insensitively.
 */
package com.priroto.yeritools.collections;

import java.util.Comparator;

public class AlphaNumericComparator implements Comparator<String>
{
	/**
	 * Returns null instead of throwing for text that is not an int.
	 */
	public static Integer parseInt(String s)
	{
		try
		{
			return Integer.parseInt(s);
		}
		catch (NumberFormatException ex)
		{
			return null;
		}
	}

	public static Double parseDouble(String s)
	{
		try
		{
			return Double.parseDouble(s);
		}
		catch (NumberFormatException ex)
		{
			return null;
		}
	}

	@Override
	public int compare(String first, String second)
	{
		if (first == null) return (second == null) ? 0 : -1;
		if (second == null) return 1;

		Double number1 = parseDouble(first);
		Double number2 = parseDouble(second);

		// Numbers sort before text, and "9" sorts before "10" because the values are compared as
		// numbers, not as text.
		if (number1 != null)
		{
			if (number2 != null)
			{
				double diff = number1 - number2;
				return diff < 0 ? -1 : diff == 0 ? 0 : 1;
			}

			return -1;
		}

		if (number2 != null) return 1;

		return first.toLowerCase().compareTo(second.toLowerCase());
	}
}
