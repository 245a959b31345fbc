/*
 * Stand-in for Barcode128 of the maker's barcode library, which is not
 * available. The Code 128 encoding is done by zxing; this draws it in HTML.
 */
package com.brarotro.tools.barcode;

import com.google.zxing.oned.Code128Writer;

public class Barcode128 {
  /**
   * @return a row of IMG tags, one for each run of bars or of spaces
   * @throws BarcodeException when Code 128 can't hold the value
   */
  public String getBarcodeHtml(String value, String imageDir, int width, int height) throws BarcodeException {
    boolean[] modules;
    try {
      modules = new Code128Writer().encode(value);
    } catch (IllegalArgumentException e) {
      throw new BarcodeException(e.getMessage());
    }
    StringBuffer html = new StringBuffer();
    int start = 0;
    for (int i = 1; i <= modules.length; i++) {
      if (i == modules.length || modules[i] != modules[start]) {
        html.append("<IMG SRC=\"" + imageDir + (modules[start] ? "/b.gif" : "/w.gif")
            + "\" WIDTH=\"" + ((i - start) * width) + "\" HEIGHT=\"" + height + "\">");
        start = i;
      }
    }
    return html.toString();
  }
}
