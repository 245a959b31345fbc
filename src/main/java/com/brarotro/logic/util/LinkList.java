package com.brarotro.logic.util;

//=========================================================================
/**
 *	This class is used by the bubble sort. <br> <br>
 *
 */
//=========================================================================
public class LinkList
{
	/**
	 * Null marks the end of the list.
	 */
	private LinkList therest = null;
	private Object thevalue;

	//------------------------------------------------------------------------
	/**
	 *	Constructor. <br> <br>
	 */
	//------------------------------------------------------------------------
	public LinkList(Object value)
	{
		this.thevalue = value;
	}

	//------------------------------------------------------------------------
	/**
	 *	Insert a value into a linked list. <br> <br>
	 */
	//------------------------------------------------------------------------
	public LinkList cons(Object value)
	{
		// The new value goes into this node, and the old head value moves into a fresh node right
		// after it. A reference to the head therefore stays the head of the grown list. Example:
		// [b] then cons(a) gives [a, b] in the same first node.
		LinkList newNode = new LinkList(value);
		newNode.thevalue = thevalue;
		newNode.therest = therest;
		therest = newNode;
		thevalue = value;

		return this;
	}

	//------------------------------------------------------------------------
	/**
	 *	Return the rest of this LinkedList from this point. <br> <br>
	 */
	//------------------------------------------------------------------------
	public LinkList rest()
	{
		return therest;
	}

	//------------------------------------------------------------------------
	/**
	 *	Exchange the values in two locations. <br> <br>
	 */
	//------------------------------------------------------------------------
	public static void swapValues(LinkList n1, LinkList n2)
	{
		// Only the payloads move and the links are untouched, so in-place sorts leave every node
		// where it is.
		Object store = n1.thevalue;
			n1.thevalue = n2.thevalue;
			n2.thevalue = store;
	}

	//------------------------------------------------------------------------
	/**
	 *	Return the value at this point in this LinkedList. <br> <br>
	 */
	//------------------------------------------------------------------------
	public Object value()
	{
		return thevalue;
	}
}
