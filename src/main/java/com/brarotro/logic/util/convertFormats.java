package com.brarotro.logic.util;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

//=========================================================================
/**
 * This class provides a collection of functionalities to support
 * text formatting conversions  <br> <br>
 *
 */
//=========================================================================
public class convertFormats
{
	//------------------------------------------------------------------------
	/**
	 * Remove carriage returns and tabs and turn line feeds into spaces. <br> <br>
	 *
	 * @param  msg the Message to be transformed
	 *
	 * @return the String
	 */
	//------------------------------------------------------------------------
	public static String convertHtmlWhiteSpace(String msg)
	{
		// Null input gives null. "\r" is removed first so that "\r\n" becomes a single space.
		// Example: "a\r\nb\tc" becomes "a bc".
		String result = null;
		if (msg != null)
		{
			result = msg;
			result = stringReplace(result, "\r", "");
			result = stringReplace(result, "\n", " ");
			result = stringReplace(result, "\t", "");
		}
		return result;
	}

	//------------------------------------------------------------------------
	/**
	 * This method parses data that arrived in the format of:
	 * { XXX } = YYY \n  <br> <br>
	 *
	 * @param  data  The source input as a String.
	 * @param  storehere  The destination as an initialized Hashtable.
	 *
	 * @return The size of the Hashtable after placement of data.
	 */
	//------------------------------------------------------------------------
	public static int DataToHash(String data, Hashtable storehere)
	{
		// Null or empty data leaves storehere unchanged, and the returned size counts entries
		// already present. A later duplicate of a key replaces the earlier value.
		if (data == null || data.length() == 0)
			return storehere.size();

		// Removed first so CRLF input splits on "\n" alone.
		data = stringReplace(data, "\r", "");
		String key = "";
		String value = "";

		String delimiter = "\n";
		int delimlen = delimiter.length();
		int endIndex = 0;
		int start = 0;

		endIndex = data.indexOf(delimiter, start);

		// A last line without a trailing "\n" is still read. When data ends with "\n", the loop
		// stops without an empty tail line.
		if (endIndex < 0 && start < data.length())
		{ endIndex = data.length(); }

		while (endIndex > -1)
		{
			String key_value = data.substring(start, endIndex);
			if (key_value.length() != 0)
			{
				// Only a '{' in the very first column starts a pair; a line with an indented '{'
				// is treated as a continuation.
				if (key_value.charAt(0) == '{')
				{ // new key-value pair
					// A pair is stored only when the next pair starts, or after the loop ends.
					if (key.length() > 0)
					{
						storehere.put(key, value);
					}

					String[] k_v = parseKeyValue(key_value);
					// a line too short to hold a pair starts no key
					key = (k_v == null) ? "" : k_v[0];
					value = (k_v == null) ? "" : k_v[1];
				}
				else
				{
					if (key.length() > 0)
					{ // add to our existing key-value pair
						// Example: "{A}=1\n more\n{B}=2" gives A = "1\nmore" and B = "2".
						// Continuation lines before any key are dropped.
						value += ("\n" + key_value.trim());
					}
				}
			}

			// advance start by length of key_value & the separator
			start += (key_value.length() + delimlen);

			endIndex = data.indexOf(delimiter, start);

			if (endIndex < 0 && start < data.length())
			{ endIndex = data.length(); }
		}

		if (key.length() > 0)
		{
			storehere.put(key, value);
		}

		return storehere.size();
	}

	//------------------------------------------------------------------------
	/**
	 * Return a StringBuffer representation of the passed-in Hashtable. <br> <br>
	 *
	 * @param  hashtab The Hashtable to convert.
	 *
	 * @return String of all keys & values in the Hashtable.
	 */
	//------------------------------------------------------------------------
	public static StringBuffer hashToStringBuffer(Hashtable hashtab)
	{
		// Keys are written in sorted order as "{key}=value" lines, the format DataToHash reads.
		// Keys and values must be Strings. A value with line breaks spans several lines and reads
		// back with each continuation line trimmed.
		StringBuffer sb = new StringBuffer();
		String key = null;
		String value = null;

		Vector v = Sort.sortHashOfStrings(hashtab);
		for (int i = 0; i < v.size(); i++)
		{
			key = (String) v.elementAt(i);
			if (key != null)
			{
				value = (String) hashtab.get(key);

				sb.append("{");
				sb.append(key);
				sb.append("}=");
				sb.append(value);
				sb.append("\n");
			}
		}

		return sb;
	}

	//------------------------------------------------------------------------
	/**
	 * This method creates a StringBuffer from the passed-in Hashtable.
	 * If includeCheckPass is true, only the key/values whose key starts
	 * with the inclusionCheckStr are written, otherwise only those whose
	 * key does not start with it. Any "<br>" in a value is written as
	 * a newline. <br> <br>
	 *
	 * @param  hashtab The Hashtable to convert.
	 * @param  inclusionCheckStr The key prefix to check.
	 * @param  includeCheckPass The boolean that decides the filter mode.
	 *
	 * @return String of all keys & values in the Hashtable, filtered on the key prefix.
	 */
	//------------------------------------------------------------------------
	private static StringBuffer hashToStringBufferApplyPrefixFilter(
						Hashtable hashtab,
						String inclusionCheckStr,
						boolean includeCheckPass)
	{
		StringBuffer sb = new StringBuffer();
		String key = null;
		String value = null;

		Vector v = Sort.sortHashOfStrings(hashtab);
		for (int i = 0; i < v.size(); i++)
		{
			key = (String) v.elementAt(i);
			if ( (includeCheckPass && (key != null && key.startsWith(inclusionCheckStr))) ||
					     ( !includeCheckPass && !(key != null && key.startsWith(inclusionCheckStr))))
			{
				value = (String) hashtab.get(key);

				sb.append("{");
				sb.append(key);
				sb.append("}=");
				// The resulting line breaks read back through DataToHash as continuation lines.
				value = stringReplace(value, ADAPTSConstants.NEWLINE_HTML, ADAPTSConstants.NEWLINE);
				sb.append(value);
				sb.append("\n");
			}
		}

		return sb;
	}

	//------------------------------------------------------------------------
	/**
	 * Return a StringBuffer representation of the passed-in Hashtable minus any
	 * name/value pair, where the name string starts with the passed prefix. <br> <br>
	 *
	 * @param  hashtab The Hashtable to convert.
	 * @param  prefixStr The String that will exclude matching keys.
	 *
	 * @return String of all keys & values in the Hashtable where
	 *           none of the keys start with the prefixStr.
	 */
	//------------------------------------------------------------------------
	public static StringBuffer hashToStringBufferExcludeKeyPrefix(Hashtable hashtab, String prefixStr)
	{
		return hashToStringBufferApplyPrefixFilter(hashtab, prefixStr, false);
	}

	//------------------------------------------------------------------------
	/**
	 * Return a StringBuffer representation of the passed-in Hashtable for only those
	 * name/value pairs, where the name string starts with the passed prefix. <br> <br>
	 *
	 * @param  hashtab The Hashtable to convert.
	 * @param  prefixStr The exact String that will choose these matching keys.
	 *
	 * @return String of name-value pairs in the Hashtable where all the keys start with
	 *           the prefixStr.
	 */
	//------------------------------------------------------------------------
	public static StringBuffer hashToStringBufferSelectKeyPrefix(Hashtable hashtab, String prefixStr)
	{
		return hashToStringBufferApplyPrefixFilter(hashtab, prefixStr, true);
	}

	//------------------------------------------------------------------------
	/**
	 * This method parses a string of the format "{" text one "}" = "text two"
	 * and returns the two parts. Strings shorter than 4 characters give null. <br> <br>
	 *
	 * @param  inStr  The string to parse.
	 *
	 * @return Parts  An array containing the two parts as strings.
	 */
	//------------------------------------------------------------------------
	public static String[] parseKeyValue(String inStr)
	{
		// inStr must not be null. Blanks and NUL chars are skipped. openbracket and closebracket
		// count each '{' or '}' followed by another non-blank char. The scan stops at the first
		// '=' right after a '}' that balances the braces. Example: "{ a{b} } = x" gives key "a{b}"
		// and value "x"; "{k}=a=b" gives value "a=b".
		int length = inStr.length();

		if (length < 4)
		{
			return null;
		}

		String key;
		String value;
		char[] dataChars = new char[length];

		inStr.getChars(0, length, dataChars, 0);

		int index = 0;
		int openbracket = 0;
		int closebracket = 0;

		char prev = 0;

		while (index < length)
		{
			if (!( dataChars[index] == 0 || dataChars[index] == '\t' || dataChars[index] == ' '))
			{
				if (prev == '{')
				{
					openbracket++;
				}

				if (prev == '}')
				{
					closebracket++;
				}

				if (prev == '}' && dataChars[index] == '=' && openbracket == closebracket)
				{
					break;
				}
				prev = dataChars[index];
			}
			index++;
		}

		key = inStr.substring(0, index);
		value = "";

		// With no such '=' the whole input is returned as the key, braces included, with an empty
		// value.
		if (index < length)
		{
			int start = key.indexOf("{");
			int end = key.lastIndexOf("}");

			// With no '}' after the '{', the key runs to the end of the left part.
			if (end == -1 || end < start)
			{
				end = key.length();
			}

			key = key.substring(start+1, end).trim();

			value = inStr.substring(index+1);
			// password values keep their surrounding spaces
			if (! key.startsWith( "DB_password" ) )
				value = value.trim();
		}

		String[] Parts = new String[2];
		Parts[0] = key;
		Parts[1] = value;

		return Parts;
	}

	//------------------------------------------------------------------------
	/**
	 * This method is used to strip font information from strings. <br> <br>
	 *
	 * @param  inStr  The input source String.
	 *
	 * @return workingStr The input String without Word font info.
	 */
	//------------------------------------------------------------------------
	public static String removeFont(final String inStr)
	{
		// Null input gives null. Opening tags are matched case-sensitively as "<font", while
		// "</font>" is removed in any case. Example: "<font size=2>Hi</font>" gives "Hi".
		String workingStr;
		if (inStr == null)
			return null;
		workingStr = inStr;

		char greaterThan = '>';

		// constant
		String fontstart = "<font";
		String fontendt = "</font";

		// kill the font phrases
		int fontIndex = workingStr.indexOf(fontstart);
		if (fontIndex > -1)
		{
			int start;
			int end;
			String tempstr = workingStr;
			int count = 0;
			while (fontIndex > -1)
			{
				start = fontIndex;
				end = tempstr.indexOf(greaterThan, start);
				// A "<font" with no closing '>' removes everything from it to the end.
				if (end == -1)
				{
					end = tempstr.length()-1;
				}

				workingStr =
						workingStr.substring(0, start ) +
					  workingStr.substring(end + 1 );

				tempstr = workingStr;
				// The search restarts from the beginning. Each pass removes at least "<font", so
				// the loop ends.
				fontIndex = tempstr.indexOf(fontstart);
			}
		}
		workingStr = stringReplace(workingStr, fontendt + greaterThan, "", true);

		return workingStr;
	}

	//------------------------------------------------------------------------
	/**
	 * This method does a case-sensitive replacement of text within a String.  <br> <br>
	 *
	 * @param  inStr the text to be modified
	 * @param  oldstr the text to be replaced
	 * @param  newstr the replacement text
	 *
	 * @return string the modified text.
	 *
	 */
	//------------------------------------------------------------------------
	public static String stringReplace(String inStr, final String oldstr, final String newstr)
	{
		return stringReplace(inStr, oldstr, newstr, false);
	}

	//------------------------------------------------------------------------
	/**
	 * This method does a replacement of text within a String.  <br> <br>
	 *
	 * @param  inStr the text to be modified
	 * @param  oldstr the text to be replaced
	 * @param  newstr the replacement text
	 * @param  caseIn where TRUE means case-insensitive text replacement.
	 *
	 * @return string the modified text.
	 *
	 */
	//------------------------------------------------------------------------
	public static String stringReplace(String inStr, final String oldstr, final String newstr, boolean caseIn)
	{
		// Null inStr gives null, and oldstr must not be null. With caseIn, matching is done on
		// upper-cased copies but the kept text keeps its case. Example: ("aXbx", "x", "-", true)
		// gives "a-b-".
		String string;
		string = inStr;

		if ( (inStr != null))
		{
			String compared = null;
			String target = null;
			String moved = null;
			int index;


			if (caseIn)
			{
				compared = inStr.toUpperCase();
				target = oldstr.toUpperCase();
			}
			else
			{
				compared = inStr;
				target = oldstr;
			}

			index = compared.indexOf(target);
			while ( index > -1  )
			{
				string = string.substring(0, index) + newstr + string.substring(index + oldstr.length());
				if (caseIn)
				{
					moved = string.toUpperCase();
				}
				else
				{
					moved = string;
				}
				// The search resumes after the inserted text, so a newstr that contains oldstr is
				// not replaced again.
				index = moved.indexOf(target, index + newstr.length()  );
			}
		}

		return string;
	}

	//------------------------------------------------------------------------
	/**
	 * This method creates a Vector of tokens, parsed by the characters of the passed
	 * delimiter. <br> <br>
	 *
	 * @param  line  The input source String.
	 * @param  delimiter The parsing String maybe composed of many characters.
	 *
	 * @return vector  the Vector of tokens.
	 *
	 */
	//------------------------------------------------------------------------
	public static Vector StringToVector(String line, String delimiter)
	{
		// ensure targetString exists
		if (line == null)
			line = "";
		// ensure characters exist
		if (delimiter == null)
			delimiter = "";

		// Each character of delimiter separates tokens; the string is not matched as a whole.
		// Tokens are trimmed and blank ones dropped, so ("a, b;;c", ",;") gives [a, b, c]. A null
		// or empty delimiter gives the whole trimmed line as one token, and a null line gives an
		// empty Vector.
		StringTokenizer stringTokenizer = new StringTokenizer(line, delimiter);

		String token = null;

		Vector vector = new Vector();
		while (stringTokenizer.hasMoreTokens() )
		{
			token = stringTokenizer.nextToken();
			if (token != null)
			{
				token = token.trim();
				if (token.length() > 0)
					vector.addElement(token);
			}
		}

		return vector;
	}
}
