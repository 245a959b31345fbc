package com.brarotro.logic.command;

import com.brarotro.logic.external.InlineClass;
import com.brarotro.tools.remote.OutputLogger;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *
 * Compute the number of calendar days between two dates
 *
 */
public class DateDiff extends InlineClass {

	/** accepted date-formats; the two-letter years come first, as a four-letter year takes two digits literally */
	public static final String[] DATE_FORMATS = { "dd-MMM-yy", "MMM-dd-yy",
			"ddMMMyyyy", "dd-MMM-yyyy", "MMM-dd-yyyy" };

	/**
	 * Compute the number of calendar days between two dates
	 * to invoke as an inline command: 
	 *
     *	DateDiff("date1 date2") returns the number of days between date2 and date1 - date2 can be ommitted which then uses today as the current date
	 */
	public int execute(String[] args) {
		// With no arguments the usage text goes to the error output, yet the return code is still
		// 0.
		if (args == null || args.length == 0)
		{
			writeError(printUsage());
			return 0;
		}
		// Compute the number of calendar days between two dates
		int nArgs = args.length;
		// Arguments are rejoined with single spaces and quotes become spaces, so one quoted "date1
		// date2" argument reads the same as two separate ones.
		String sInput = new String();
		for (int i = 0; i < nArgs; i++) {
			sInput = sInput.concat(args[i].replace('"',' '));
			if ( i < nArgs-1 )
				sInput = sInput.concat(" ");
		}

		// parse date1
		ParsePosition pos = new ParsePosition(0);
		// Each format is tried in DATE_FORMATS order and the first match wins. A failed
		// SimpleDateFormat parse leaves the index unchanged, so every attempt starts at the same
		// place, and on success pos ends just after the first date.
		Date dt1 = parse(sInput, pos);
		if (dt1 == null) {
			writeError(printUsage());
			return 0;
		}

		// chopping off portion of string that was used for first date
		sInput = sInput.substring(pos.getIndex());
		// The remainder starts with the separating space, which is trimmed so the second parse can
		// start at index 0.
		sInput = sInput.trim();

		// parse date2
		pos.setIndex(0);
		// The remainder is a new string, so the index is reset before reuse.
		Date dt2 = parse(sInput, pos);
		if (dt2 == null) {
			// A missing or unreadable second date falls back to now, including the time of day.
			dt2 = new Date();
		}

		// compute difference in days
		long diff = (dt2.getTime() - dt1.getTime()) / (24 * 60 * 60 * 1000);

		// The result is positive when date2 is later. Integer division truncates toward zero: 36
		// hours gives 1 and -36 hours gives -1.
		writeOutput(Long.toString(diff));
		return 0;
	}

	/**
	 * Compute the number of calendar days between two dates
	 * to invoke directly from command-line. To test: 
	 *
     *  java DateDiff "date1 date2[]" returns the number of days between date2 and date1 - date2 can be ommitted which then uses today as the current date
	 */
	public static void main(String[] args) {
		// Same steps as execute, but printed through OutputLogger for command-line use.
		if (args == null || args.length == 0)
		{
			OutputLogger.println(printUsage());
			return;
		}
		// Compute the number of calendar days between two dates
		int nArgs = args.length;
		String sInput = new String();
		for (int i = 0; i < nArgs; i++) {
			sInput = sInput.concat(args[i].replace('"',' '));
			if ( i < nArgs-1 )
				sInput = sInput.concat(" ");
		}

		// parse date1
		ParsePosition pos = new ParsePosition(0);
		Date dt1 = parse(sInput, pos);
		if (dt1 == null) {
			OutputLogger.println(printUsage());
			return;
		}

		// chopping off portion of string that was used for first date
		sInput = sInput.substring(pos.getIndex());
		sInput = sInput.trim();

		// parse date2
		pos.setIndex(0);
		Date dt2 = parse(sInput, pos);
		if (dt2 == null) {
			dt2 = new Date();
		}

		// compute difference in days
		long diff = (dt2.getTime() - dt1.getTime()) / (24 * 60 * 60 * 1000);

		OutputLogger.println(Long.toString(diff));
		return;
	}

	/** parses dates according to any one of the date-formats in DATE_FORMATS[] */
	private static Date parse(String sInput, ParsePosition pos) {
		Date date = null;
		if (sInput != null && sInput.length() != 0) {
			int i = 0;
			while (date == null && i < DATE_FORMATS.length) {
				SimpleDateFormat dateFormat = new SimpleDateFormat(
						DATE_FORMATS[i]);
				date = dateFormat.parse(sInput, pos);
				i++;
			}
		}
		return date;
	}
	
	public static String printUsage()
	{
		String sUsage = "DateDiff calculates the number of calendar days between two dates.\n" +
		"DateDiff expects one or two parameters. Usage: 'DateDiff DateValue [DateValue]'\n"+
		"DateDiff substitutes the current system date if only one parameter is given";
		return sUsage;
	}
}
