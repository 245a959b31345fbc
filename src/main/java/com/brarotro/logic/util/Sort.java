package com.brarotro.logic.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Sort
{
	//------------------------------------------------------------------------
	/**
	 *	Sorts the Vector by the bubble sort method. <br> <br>
	 */
	//------------------------------------------------------------------------
	public void bubbleSort(Vector srcVector, Vector sortKeys)
	{
		int k;
		int pass = 0;
		// Each element of srcVector is a Vector of Strings. Pass p carries the smallest remaining
		// row down to index p, so rows 0..p are final after that pass. Equal rows are never
		// swapped, so the sort is stable and done in place.
		int N = srcVector.size();
		while (pass < N - 1)
		{
			for (k = N - 1; k >= pass + 1; k--)
			{
				if (compareVectors((Vector) srcVector.elementAt(k), (Vector) srcVector.elementAt(k - 1), sortKeys) < 0)
					swapElements(srcVector, k, k - 1);
			}
			pass++;
		}
	}

	//------------------------------------------------------------------------
	/**
	 *	Examines the elements in two Vectors to determine which one is greater. <br> <br>
	 */
	//------------------------------------------------------------------------
	private int compareVectors(Vector v1, Vector v2, Vector sortKeys)
	{
		// Each sortKeys entry is an int[] of {column, sign}: sign 1 sorts that column ascending,
		// -1 descending. The first column that differs decides. Example: {{2,-1},{0,1}} orders by
		// column 2 descending, then column 0 ascending. With no keys every pair compares equal.
		int compare = 0;

		int key = 0;
		int position;

		while ( compare == 0 && key < sortKeys.size() )
		{
			int[] keySpec  = (int[]) sortKeys.elementAt(key);
			position = keySpec[0];

			compare = keySpec[1] * ((String) v1.elementAt(position)).compareTo((String) v2.elementAt(position));

			key ++;
		}

		return compare;
	}

	//------------------------------------------------------------------------
	/**
	 *	Sort the vector using the quick sort algorithm. <br> <br>
	 */
	//------------------------------------------------------------------------
	public final void quickSort(Vector srcVector, int low, int high, Vector sortKeys)
	{
		// high is inclusive. An empty vector gives high -1, so the method returns at once. Unlike
		// bubbleSort, this sort is not stable.
		int i = low, j = high;
		Vector v;

		if (high > low)
		{
			// The pivot is held as the row itself, not its index, so swaps that move it do not
			// change the value being partitioned around.
			v = (Vector) srcVector.elementAt((low + high) / 2);
			while (i <= j)
			{
				// The bounds i < high and low < j keep both scans inside low..high.
				while (i < high && compareVectors((Vector) srcVector.elementAt(i), v, sortKeys) < 0)
				{
					++i;
				}

				while (low < j && compareVectors(v, (Vector) srcVector.elementAt(j), sortKeys) < 0)
				{
					--j;
				}

				if (i <= j)
				{
					swapElements(srcVector, i++, j--);
				}
			}

			// Rows low..j are now not greater than the pivot and rows i..high not less, so each
			// side is sorted on its own.
			if (low < j)
			{
				quickSort(srcVector, low, j, sortKeys);
			}

			if (i < high)
			{
				quickSort(srcVector, i, high, sortKeys);
			}
		}
	}

	//------------------------------------------------------------------------
	/**
	 *	Simplified quicksort calling. <br> <br>
	 */
	//------------------------------------------------------------------------
	public void quickSort(Vector srcVector, Vector sortKeys)
	{
		quickSort(srcVector, 0, srcVector.size() - 1, sortKeys);
	}

	//------------------------------------------------------------------------
	/**
	 *	Sort the supplied linked list. <br> <br>
	 */
	//------------------------------------------------------------------------
	private static Vector sort(LinkList ll)
	{
		// Exchange sort on the values: each node ends up holding the smallest value among itself
		// and the nodes after it. The cost is quadratic in the list length.
		LinkList n1 = ll; // source list

		LinkList n2; // second source list
			while (n1 != null)
			{
				n2 = n1.rest();
				while (n2 != null)
				{
					if ( ((String) n1.value()).compareTo((String) n2.value()) > 0)
					{
						LinkList.swapValues(n1, n2);
					}
					n2 = n2.rest();
				}
				n1 = n1.rest();
			}

			// move to Vector for return
			Vector vResult = new Vector();
			while(ll != null)
			{
				vResult.addElement(ll.value());
				ll = ll.rest();
			}

		return vResult;
	}

	//------------------------------------------------------------------------
	/**
	 *	Sort the supplied hashtable that has numeric keys. <br> <br>
	 */
	//------------------------------------------------------------------------
	public static Vector sortHashOfintKeys(Hashtable hastab)
	{
		// Null input gives null and an empty table gives an empty Vector. Keys must be Strings
		// holding decimal integers, or the cast or parse fails. Keys come back in numeric order,
		// e.g. "10","9","2" gives "2","9","10".
		Vector vResult = null;

		// validate input
		if (hastab == null)
			return vResult;

		Enumeration keys;

		vResult = new Vector();

		int numbkeys = hastab.size();
		if (numbkeys == 0)
		{
			return vResult;
		}
			keys = hastab.keys();

				// create a linked list of the keys
				LinkList ll;
				// The list is built in reverse enumeration order; that does not matter because it
				// is sorted next.
				ll = new LinkList(keys.nextElement());
				while (keys.hasMoreElements())
				{
					ll.cons(keys.nextElement());
				}
				// sort the linked list
				vResult = sortintKeys(ll);

		return vResult;
	}

	//------------------------------------------------------------------------
	/**
	 *	Sort the supplied hashtable that has string keys. <br> <br>
	 */
	//------------------------------------------------------------------------
	public static Vector sortHashOfStrings(Hashtable hastab)
	{
		// Null input gives null and an empty table gives an empty Vector. Keys must be Strings and
		// come back in String.compareTo order, so uppercase letters sort before lowercase.
		Vector vResult = null;

		// validate input
		if (hastab == null)
			return vResult;

		Enumeration keys;

		vResult = new Vector();

		int numbkeys = hastab.size();
		if (numbkeys == 0)
		{
			return vResult;
		}
			keys = hastab.keys();

				// create a linked list of the keys
				LinkList ll;
				ll = new LinkList(keys.nextElement());
				while (keys.hasMoreElements())
				{
					ll.cons(keys.nextElement());
				}
				// sort the linked list
				vResult = sort(ll);

		return vResult;
	}

	//------------------------------------------------------------------------
	/**
	 *	Use a bubble sort to sort a linked list of numeric values. <br> <br>
	 */
	//------------------------------------------------------------------------
	private static Vector sortintKeys(LinkList ll)
	{
		LinkList n1 = ll; // source list
		LinkList n2; // second source list

		while (n1 != null)
		{
			n2 = n1.rest();
			while (n2 != null)
			{
				// This is a numeric comparison: "10" is greater than "9" here, though it sorts
				// before "9" as text.
				if ( Integer.parseInt((String) n1.value())  >  Integer.parseInt((String) n2.value()) )
				{
					LinkList.swapValues(n1, n2);
				}
				n2 = n2.rest();
			}
			n1 = n1.rest();
		}

		// move to Vector for return
		Vector vResult = new Vector();
		while(ll != null)
		{
			vResult.addElement(ll.value());
			ll = ll.rest();
		}

		return vResult;
	}

	//------------------------------------------------------------------------
	/**
	 *	Sort the vector of strings. <br> <br>
	 */
	//------------------------------------------------------------------------
	public static Vector sortVectorOfStrings(Vector vs)
	{
		// Null input gives null. An empty input is returned as the same instance; otherwise a new
		// sorted Vector is returned and vs is left unchanged.
		Vector vResult = null;

		// validate input
		if (vs == null)
			return vResult;

		if (vs.size() == 0)
		{
			return vs;
		}
			Enumeration keys = vs.elements();

				// create a linked list of the keys
				LinkList ll;
				ll = new LinkList(keys.nextElement());
				while (keys.hasMoreElements())
				{
					ll.cons(keys.nextElement());
				}
				// sort the linked list
				vResult = sort(ll);

		return vResult;
	}

	//------------------------------------------------------------------------
	/**
	 *	Exchange the position of two elements in a Vector. <br> <br>
	 */
	//------------------------------------------------------------------------
	private void swapElements(Vector srcVector, int el1, int el2)
	{
		Object val = srcVector.elementAt(el1);
		srcVector.setElementAt(srcVector.elementAt(el2), el1);
		srcVector.setElementAt(val, el2);
	}
}
