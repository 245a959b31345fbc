package com.brarotro.logic.command;

import com.brarotro.logic.external.InlineClass;
import com.brarotro.logic.util.convertFormats;

/**
 * Translates newlines to HTML line break tags.

 This syntax is used to log the result of this external command: 

 <B> { = ExternVar ConvertToHtmlLineBreak "Text" }</B>
 
 Where:
 <DL COMPACT>
 	<DT>ExternVar</DT><DD> -- Logic command to partition certain syntax for external class execution </DD>
 	<DT>ConvertToHtmlLineBreak</DT><DD> -- the name of the class used to translate newlines to HTML line breaks tags (REQUIRED)</DD>
 	<DT>Text</DT><DD> -- text to translate (require)</DD>
 </DL>
*/

public class ConvertToHtmlLineBreak extends InlineClass
{
	/**
	 * Command line interface
	 */	
	public int execute (String[] sExpr)
	{
		if ((sExpr != null) && (sExpr.length != 0))
		{ 
			String sFrom = "\n";
			String sTo	=	"<br>\n";
				
			// Tokens are joined with single spaces and left untrimmed. Each "\n" keeps its newline
			// after the inserted "<br>".
			String sTextToConvert = sExpr[0];
			for (int i = 1; i < sExpr.length; i++) 
				sTextToConvert += " " + sExpr[i];
				
			sTextToConvert = convertFormats.stringReplace (sTextToConvert, sFrom, sTo);
			
			writeOutput (sTextToConvert); 
		}
		else 
			writeError ("ConvertToHtmlLineBreak expects one parameter. Usage: ConvertLineBreakToComma TextToConvert");

		// Returns 0 even when it wrote an error.
		return 0;
	}
  /**
   * Command line interface
   */   
  public static void main (String[] sExpr)
  {
    new ConvertToHtmlLineBreak().execute(sExpr);
  }
}
