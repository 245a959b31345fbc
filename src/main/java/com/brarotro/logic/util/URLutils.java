/*
 * Fetches a page over HTTP and returns the whole reply as text, with get and post both passing
 * through getResult. Failures are not thrown: a malformed address or an I/O error is appended to
 * the returned buffer as a message, so callers find it in the same buffer as a reply body.
 */
package com.brarotro.logic.util;

import java.applet.Applet;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

//=============================================================================
/** Provides HTTP functionalities
 *
 *	-----------------------------------------------------------------------------
 **/
// ============================================================================
public class URLutils
{

	public static StringBuffer get(Applet a, String destPage, String info)
	{
		return getResult(a, destPage, info, "GET");
	}

	private static StringBuffer getResult(Applet a, String destPage, String info, String command)
	{
		URL url = null;
		boolean exists = true;
		StringBuffer response = new StringBuffer();
		try
		{
			// Without an applet, destPage must be a full URL; with one, a relative page name is
			// resolved against the applet's code base.
			if (a == null)
				url = new URL(destPage);
			else
				url = new URL(a.getCodeBase(), destPage);
		}
		catch (MalformedURLException e)
		{
			exists = false;
			response.append("MalformedURLException:" + e);
		}
		if (exists)
		{
			URLConnection con = null;
			try
			{
				con = url.openConnection();
				// Only the exact string "POST" sends a body, a single Info form field, and for GET
				// the info argument is not used.
				if (command.equals("POST"))
				{
					con.setDoOutput(true); // Triggers POST method.
					PrintWriter out = new PrintWriter(con.getOutputStream());
					out.println("&Info="+ URLEncoder.encode(info));
					out.close();
				}
				BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
				for (String line = in.readLine(); line != null; line = in.readLine())
				{
					// Every line gets a newline appended, so a reply with CRLF endings comes back
					// with plain newlines.
					response.append(line+"\n");
				}
				in.close();
			}
			catch (IOException e)
			{
				response.append("Error: Submit.send(): with connection (" + con + ").  " + "IOException: " + e);
			}
		}
		return response;
	}
	
	public static StringBuffer post(Applet a, String destPage, String info)
	{
		return getResult(a, destPage, info, "POST");
	}
}
