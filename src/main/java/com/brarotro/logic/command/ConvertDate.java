package com.brarotro.logic.command;

import com.brarotro.logic.external.InlineClass;
import com.brarotro.tools.remote.OutputLogger;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Translates a given date (in ddMMMyyyy, like 06DEC2001) into a human-readable string 
 * (e.g., 6 December, 2001).  

 This syntax is used to log the result of this external command: 
 
 <B> { = ExternVar ConvertDate "Date" }</B>
 
 Where:
 <DL COMPACT>
 	<DT>ExternVar</DT><DD>-- Logic command to partition certain syntax for external class execution</DD>
 	<DT>ConvertDate</DT><DD>-- the name of the class used to translate the date (REQUIRED)</DD>
 	<DT>Date</DT><DD>-- date to translate (the date can be a remote property name)</DD>
 </DL>
*/

public class ConvertDate extends InlineClass
{

	/**
	 * Parse a date with the default date format and convert it to a nicely
	 * readable string, e.g. 31 December, 2000
	 */	
	public static String convertDateFormat (String sDate)
	{
		String 	sConverted = "";
		// The year field also accepts four digits: "06-DEC-2001" parses as 2001, because
		// SimpleDateFormat reads years that are not exactly two digits literally.
		DateFormat df = new SimpleDateFormat ("dd-MMM-yy");
		
		Date d = null;
		
		try
		{
			d = df.parse (sDate);
		}
		catch (Exception e)
		{
			// Unparseable input is logged and gives an empty string, not an exception.
			OutputLogger.println (e.toString ());
		}
		
		if (d != null)
		{
			// Month names follow the default locale.
			sConverted = new SimpleDateFormat ("dd MMMMMMMMM, yyyy").format (d);	
		}
		
		return sConverted;
	}
	
	
	/**
	 * Logic command interface for the convertDateFormat (String) method in this class
	 */	
	public int execute (String[] sExpr)
	{
		// Input is expected as one token such as 06DEC2001. Hyphens go after the day and the
		// month: "06DEC2001" becomes "06-DEC-2001", which outputs "6 December, 2001". Input
		// shorter than 5 characters is passed on as is and yields "".
		if ((sExpr != null) && (sExpr.length != 0))
		{ 
			String sDate = "";
			for (int i = 0; i < sExpr.length; i++) 
				sDate += " " + sExpr[i];
				
			sDate = sDate.trim ();
			
			if (sDate.length () >= 5)
				sDate = sDate.substring (0, 2) + "-" + sDate.substring (2, 5) + "-" +sDate.substring (5);
			
			String sRetDate = convertDateFormat (sDate); 
			// drop the leading zero of the day
			if (sRetDate.startsWith ("0")) sRetDate = sRetDate.substring (1);
			
			writeOutput (sRetDate); 
		}
		else 
			writeError ("ConvertDate expects one parameter. Usage: 'ConvertDate Date'");

		// Returns 0 even when it wrote an error.
		return 0;
	}

  public static void main (String[] sExpr)
  {
    if ((sExpr != null) && (sExpr.length != 0))
    { 
      String sDate = "";
      for (int i = 0; i < sExpr.length; i++) 
        sDate += " " + sExpr[i];
        
      sDate = sDate.trim ();
      
	  if (sDate.length () >= 5)
	    sDate = sDate.substring (0, 2) + "-" + sDate.substring (2, 5) + "-" +sDate.substring (5);		    
      String sRetDate = convertDateFormat (sDate); 
      // drop the leading zero of the day
      if (sRetDate.startsWith ("0")) sRetDate = sRetDate.substring (1);
      OutputLogger.println (sRetDate);
    }
    else 
      OutputLogger.println ("ConvertDate expects one parameter. Usage: 'ConvertDate Date'");
  }	
	
	
}
