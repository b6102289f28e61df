/*
 * Exposes character sequences to CacheMap.KeyAnalyzer as bit strings of 16 bits per character,
 * with bit 0 the most significant bit of the first character. bitLength, testBit and compareBits
 * all use that numbering, while compare orders keys by their String contents instead.
 */
package com.peltavio.bumble.feedback;

/**
 * Compares character sequences bit by bit, 16 bits per character.
 */
public class BitwiseComparator implements CacheMap.KeyAnalyzer<CharSequence>
{
	private static final int bits = 16;
	/**
	 * Only its length, 16, is read, in testBit.
	 */
	private static final int[] masks = createMasks(16);

	// masks[x] selects bit x of a value, counting from the most significant bit
	public static final int[] createMasks(int bitSize)
	{

		int result[] = new int[bitSize];
		for (int x = 0; x < bitSize; x++)
		{
			result[x] = 1 << (bitSize - x - 1);
		}
		return result;
	}

	@Override
	public int bitLength(CharSequence in)
	{
		return (in == null)? 0 : in.length()*bits;
	}

	@Override
	public int compareBits(CharSequence a, int aOffset, int aLength, CharSequence b, int bOffset, int bLength)
	{
		if (aOffset % bits != 0 || bOffset % bits != 0 || aLength % bits != 0 || bLength % bits != 0)
			throw new IllegalArgumentException("offsets & lengths must be at character boundaries");

		int aStartIndex		= aOffset / bits;
		int bStartIndex		= bOffset / bits;
		int aEndIndex		= aStartIndex + aLength / bits;
		int bEndIndex		= bStartIndex + bLength / bits;
		int max				= Math.max(aEndIndex, bEndIndex);
		boolean allZero		= true;

		for (int x = 0; x < max; x++)
		{
			int aIndex	= x + aStartIndex;
			int bIndex	= x + bStartIndex;
			char aChar	= aIndex >= aEndIndex 		? 0 : a.charAt(aIndex);
			// Past its end, or when b is null, a side reads as character 0, so a shorter key
			// compares like one padded with zero characters.
			char bChar	= b == null || bIndex >= bEndIndex	? 0 : b.charAt(bIndex);
			if (aChar != bChar)
			{
				// Example: 'A' (0x41) against 'C' (0x43) at x = 0 gives xor 2, which has 30
				// leading zeros in an int; minus 16 for the unused upper half, that is bit 14.
				return Integer.numberOfLeadingZeros(aChar ^ bChar) - (Integer.SIZE - bits) + x * bits;
			}

			allZero &= aChar == 0;
		}

		// no differing bit: -1 when the key is all zeros, -2 when the keys are equal
		return allZero ? -1 : -2;
	}

	@Override
	public boolean testBit(CharSequence in, int length, int bitIndex)
	{
		if (in == null || bitIndex >= length)
			return false;
		// Example: bitIndex 18 gives character 1 and bit 2 within it, tested with the mask 1 <<
		// 13.
		int charIndex = bitIndex / masks.length;
		int maskIndex = bitIndex - masks.length * charIndex;
		int b = 1 << (bits - maskIndex - 1);
		char c = in.charAt(charIndex);
		return (c & b) != 0;
	}

	@Override
	public int compare(CharSequence a, CharSequence b)
	{
		return compareContents(a, b);
	}

	public int compareContents(CharSequence a, CharSequence b)
	{
		return a.toString().compareTo(b.toString());
	}
}
