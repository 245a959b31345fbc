/*
 * Formats a numeric string as a signed amount with comma-separated thousands and two decimals.
 * execute and main copy the mode and the amount into a fresh instance's fields and call
 * dollarCommas only when the mode is "c"; any other mode writes nothing. dollarCommas splits the
 * absolute value into whole and fractional parts, builds the whole part three digits at a time,
 * then rounds the fraction from its decimal string.
 */
package com.brarotro.logic.command;

import com.brarotro.logic.external.InlineClass;
import com.brarotro.tools.remote.OutputLogger;

/**
 * Formats an amount with thousands separators and two decimals.
 */
public class FormatOutput extends InlineClass {

	/**
	 * Debug tracing flag; while it is false none of the intermediate values are logged.
	 */
	private boolean bDEBUG = false;
	/**
	 * Amount text, parsed with new Double inside dollarCommas, so it must be set before that
	 * method runs.
	 */
	private String m_sAmount = null;
	private String m_sCaller = null;

	public FormatOutput() {
	}

	public String dollarCommas() {
		String sFinal = ""; // holds final string to output
		Double dblVal = new Double(m_sAmount);

		double integral = Math.floor(Math.abs(dblVal.doubleValue()));
		double fraction = Math.abs(dblVal.doubleValue()) - integral;
		if (bDEBUG)
			OutputLogger.println("Input: " + m_sAmount + " Whole: " + integral
					+ " Remainder:" + fraction);

		fraction += .001; // to handle rounding errors during conversion

		int iVal = (int) integral;
		if (bDEBUG)
			OutputLogger.println("Integer: " + iVal);

		boolean bFirstPass = true;
		String sIntVal = Integer.toString(iVal);
		// Peels off groups of three digits from the right with zero padding, e.g. 1234567 gives
		// "567", then "234,567", then "001,234,567"; the leading zeros are stripped below to leave
		// "1,234,567".
		while (!sIntVal.equals("0")) {
			int iRemainder = iVal % 1000;
			iVal = (iVal - iRemainder) / 1000;

			if (bFirstPass) {
				sFinal = Integer.toString(iRemainder);

				// Add any required pre-pending
				if (sFinal.length() == 1)
					sFinal = "00" + sFinal;
				else if (sFinal.length() == 2)
					sFinal = "0" + sFinal;

				bFirstPass = false;
			} else {
				String sTemp = Integer.toString(iRemainder);

				// Add any required pre-pending
				if (sTemp.length() == 1)
					sTemp = "00" + sTemp;
				else if (sTemp.length() == 2)
					sTemp = "0" + sTemp;

				sFinal = sTemp + "," + sFinal;
			}

			sIntVal = Integer.toString(iVal);
		}

		// Now check for any leading 0s and remove them
		while (sFinal.startsWith("0")) {
			sFinal = sFinal.substring(1, sFinal.length());
		}
		// A whole part of zero never enters the loop, so the empty string becomes "0" here.
		if (sFinal.length() == 0)
			sFinal = "0";
		if (bDEBUG)
			OutputLogger.println("sFinal: " + sFinal);

		// Working on the fraction
		String sRemainder = Double.toString(fraction).substring(1);

		if (sRemainder.length() == 2)
			sRemainder = sRemainder + "0"; // append a 0 to the end if there's
		// only one decimal place

		// Now round to two decimals
		if (sRemainder.length() > 3) {
			Double dblRemainder = Double.valueOf(sRemainder.substring(0, 4));
			int i = (int) Math.round(dblRemainder.doubleValue() * 100);
			sRemainder = "." + i;
			if (i < 10) {
				sRemainder = ".0" + i;
			}
		}

		sFinal = sFinal + sRemainder;
		// The sign is taken from the parsed value because both parts were built from its absolute
		// value.
		if (dblVal.doubleValue() < 0)
			sFinal = "-" + sFinal;

		if (bDEBUG)
			OutputLogger.println("End final: " + sFinal);

		return sFinal;
	}


	public int execute(String[] args) {
		if (args.length < 2)
		{
			OutputLogger.println("Usage: java FormatOutput [c] [value]");
			return 0;
		}
		FormatOutput outputFormat = new FormatOutput();
		outputFormat.m_sCaller = args[0];
		outputFormat.m_sAmount = args[1];
        // Only the "c" mode produces output, and the return code is 0 either way.
        if (outputFormat.m_sCaller.equals("c")) {
	    	writeOutput(outputFormat.dollarCommas());
        }
		return 0;
	}

	public static void main(String[] argv) {
		if (argv.length < 2)
		{
			OutputLogger.println("Usage: java FormatOutput [c] [value]");
			return;
		}
		FormatOutput outputFormat = new FormatOutput();
		outputFormat.m_sCaller = argv[0];
		outputFormat.m_sAmount = argv[1];
        if (outputFormat.m_sCaller.equals("c")) {
	    	OutputLogger.println(outputFormat.dollarCommas());
        }
	}
}
