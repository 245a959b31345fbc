package com.brarotro.logic.command;

import com.brarotro.logic.external.InlineClass;
import com.brarotro.tools.remote.OutputLogger;

import java.util.Hashtable;

/**
 * This command is used to clear/delete any ADG errors that may be associated with a request.
*/

public class ClearErrors
extends InlineClass
{
	private boolean m_bDEBUG = false;
	
  public int execute ()
  {
    return execute (null);
  }


  /**
   * The arguments are never read, so the no-argument overload passing null works.
   */
  public int execute (String[] sInExpr)
  {
  	int	iRetVal			= -1;

    if (m_bDEBUG)
    {	
	  	System.err.println ("*****ClearErrors.execute(..)");
    }
    
  	try
    {
    	// Attempt to locate the count for ADG errors
    	//
    	Hashtable hData = getData ();
    	String sKey = "ADG_ERROR_COUNT"; // the actual key value will change...
    	
    	int nErrors = 0;
    	// Removal starts at the count key and then walks ADG_ERROR[0], [1], ... up to the first
    	// missing index. Without a count key, no indexed error is removed, and a gap in the
    	// numbering stops the walk.
    	while (hData.containsKey (sKey))
    	{
    		if (m_bDEBUG)
    		{
	  			System.err.println ("*****ClearErrors:  hData contains error key, which will be removed as an error; sKey = " + sKey + "; value = " + hData.get (sKey));
    		}

    		// Remove the key...
    		//
    		hData.remove (sKey);
    		// And construct the next key, since anything following the ADG_ERROR_COUNT
    		// will be keyed on an integer, starting at zero...
    		//
    		sKey = "ADG_ERROR[" + Integer.toString (nErrors++) + "]"; 
    	}
    	
    	// Also remove the error report, if present
    	//
    	sKey = "ADG_ERROR_REPORT"; 
    	if (hData.containsKey (sKey))
    	{
   			if (m_bDEBUG)
    		{
	  			System.err.println ("*****ClearErrors:  hData contains error report key, which will be removed as an error; sKey = " + sKey + "; value = " + hData.get (sKey));
    		}
    		
    		hData.remove (sKey);
    		// nErrors ends as the number of entries removed: a count key plus [0] and [1] gives 3
    		// before the loop exits, and 4 if a report was also present.
    		nErrors++;
    	}
    	
    	if (m_bDEBUG)
    	{
	  	  	System.err.println ("*****ClearErrors:  putData(hData, true)");
    	}
    	// The changed table must be handed back before committing, or the commit would not include
    	// the removals.
    	putData (hData, true); // hand the modified hashtable back to logic
    	
    	if (m_bDEBUG)
    	{
	  	  	System.err.println ("*****ClearErrors:  commitChanges(true)");
    	}
    	commitChanges( true);

    	iRetVal = 0;
    	
    	OutputLogger.println ("ClearErrors removed " + Integer.toString (nErrors) + " elements");
    }
    catch (Exception e)
    {
    	// because our logic command interface isn't allowed to throw....
      	//
      	System.err.println ("ClearErrors caught exception: " + e.toString ());
    }
    
    return (iRetVal);
  }

}
