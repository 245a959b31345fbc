package com.brarotro.logic.command;

import com.brarotro.logic.external.InlineClass;
import com.brarotro.tools.remote.OutputLogger;

/**
 * Translates HTML line breaks to commas.

 This syntax is used to log the result of this external command: 

 <B> { = ExternVar ConvertLineBreakToComma "Text" }</B>
 
 Where:
 <DL COMPACT>
 	<DT>ExternVar</DT><DD> -- Logic command to partition certain syntax for external class execution </DD>
 	<DT>ConvertLineBreakToComma</DT><DD> -- the name of the class used to translate line breaks to commas(REQUIRED)</DD>
 	<DT>Text</DT><DD> -- text to translate (require)</DD>
 </DL>
*/

public class ConvertLineBreakToComma extends InlineClass
{
	/**
	 * Command line interface
	 */	
	public int execute (String[] sExpr)
	{
		// Tokens are rejoined with single spaces, so the original spacing is lost. Example:
		// "a<br>b" gives "a, b". Matching is case-sensitive, so "<BR>" is kept.
		if ((sExpr != null) && (sExpr.length != 0))
		{ 
			String sFrom = "<br>";
			String sTo	=	", ";
				
			String sTextToConvert = "";
			for (int i = 0; i < sExpr.length; i++) 
				sTextToConvert += " " + sExpr[i];
				
			sTextToConvert = sReplace (sTextToConvert.trim (), sFrom, sTo);
			
			writeOutput (sTextToConvert); 
		}
		else 
			writeError ("ConvertLineBreakToComma expects one parameter. Usage: ConvertLineBreakToComma TextToConvert");

		// Returns 0 even when it wrote an error.
		return 0;
	}
  /**
   * Command line interface
   */ 
  public static void main (String[] sExpr)
  {
    if ((sExpr != null) && (sExpr.length != 0))
    { 
      String sFrom = "<br>";
      String sTo  = ", ";
        
      String sTextToConvert = "";
      for (int i = 0; i < sExpr.length; i++) 
        sTextToConvert += " " + sExpr[i];
        
      sTextToConvert = sReplace (sTextToConvert.trim (), sFrom, sTo);
      
      OutputLogger.println (sTextToConvert); 
    }
    else 
      OutputLogger.println ("ConvertLineBreakToComma expects one parameter. Usage: ConvertLineBreakToComma TextToConvert");
  }
  /**
   * translates substring(s)
   */  
  public static String sReplace (String sClean, String str1, String str2)
    { 
      
    boolean moreStrToReplace = true;
              
    while (moreStrToReplace) {

      int startindex = sClean.indexOf (str1);
        
      if (startindex > -1) {
      
        String sNClean = sClean.substring (0, startindex);
    
        sNClean = sNClean+str2;
        
        int endindex = startindex + str1.length ();
        sNClean = sNClean+ sClean.substring (endindex);      
        sClean = sNClean;
         
      }

      else
        moreStrToReplace = false;

    }        
    
    return sClean;

    }
	
}
