package com.brarotro.logic.command;

import com.brarotro.logic.external.InlineClass;
import com.brarotro.tools.barcode.BarcodeDataMatrix;
import com.brarotro.tools.barcode.BarcodeException;

import org.apache.log4j.Category;

/**

<H3>Overview</H3>

<P>The BarCode external command is used to create a 2D bar
 code.  It will produce a bar code which presents itself as a graphical bar
code when loaded into a browser.
 This syntax retrieves the result of this external command:

<P><B>&lt;!--{ = ExternVar BarCode2D "Value" "Format" "Size"}--&gt;</B>

<P>Where:
<DL COMPACT>
<DT>ExternVar</DT><DD>-- Logic command to partition certain syntax for external class execution
<DT>BarCode2D</DT><DD>-- the command to execute a BarCode2D to display the bar code (REQUIRED)
<DT>Value</DT><DD>-- data to display as a bar code. This can be a remote property name or it can be a string value itself. (Providing the value in a property is REQUIRED.)
<DT>Format</DT><DD>-- the format of the bar code.  For now the only usable values are "datamatrix"
<DT>Size</DT><DD>-- The size of the whole image in pixels

*/

public class BarCode2D extends InlineClass
{
  private static Category log = Category.getInstance(BarCode2D.class );

  public final String USAGE_STRING = "Usage: BarCode2D ValueToEncode Format Size\n" +
      "                 ValueToEncode           The text to be encoded\n" +
      "               Format                          Only DataMatrix is supported at present\n" +
      "               Size                            Overall size of image in pixels\n";
  /**
   * Instance state, overwritten on every call, so calls on the same instance share it.
   */
  private int size = 50;

  public int execute (String[] args)
  {
    int iRetVal = -1;

    // Do some basic syntax checks
    // value, format and size are all needed
    if (args.length < 3) {
      writeError(USAGE_STRING);
      return -1;
    }
    // first arg of supplied property has spaces in it - it will be turned into several
    // parts (1 part per token).  We need to append these back together.

    String finalString = "";

    if (args.length > 3) { // Multiple word args

      // Example: {"AB", "CD", "datamatrix", "50"} gives the value "AB CD".
      for (int idx = 0; idx < args.length-2; idx++) {
      finalString += args[idx]+" ";
      }
      finalString = finalString.trim();
    } else {
      finalString = args[0];
    }

    // Calculate size
    try {
      // Size is checked before format, so a bad size is reported even when the format is also
      // wrong.
      size = Integer.parseInt(args[args.length-1]);
    } catch (NumberFormatException nfe) {
      writeError(USAGE_STRING+"\n\nError in syntax: '"+args[args.length-1]+"' is not a valid size.");
      return -1;
    }

    // The format name is matched without regard to case, so "DataMatrix" is accepted.
    if (! args[args.length-2].toLowerCase().equals("datamatrix")) {
      writeError(USAGE_STRING+"\n\nError in syntax: Format '"+args[args.length-2]+"' not supported.");
      return -1;
    }

    // OK, the string is now ready

    log.debug("Barcode String is: "+finalString);

    // setup parameters
    BarcodeDataMatrix b = new BarcodeDataMatrix(finalString);

    // generate final barcode string - inline IMG html tag
    try {
      writeOutput(b.getBarcodeHtml(size));
    } catch(BarcodeException be) {
      log.error("Barcode Exception: "+be.getMessage());
      writeError("Barcode Exception: "+be.getMessage());
      return -1;
    }

    return 0;
  }

  public static void main(String[] args)
  {
    BarCode2D ec = new BarCode2D();

    int iRetVal = 0;

    int iWidth = 5, iHeight = 17;

    while (iWidth < 240) { // just to see how it looks at different widths
      iHeight = (iWidth+12);

      String[] sExpr = {
                       "abc",
                       "datamatrix",
                       String.valueOf(iWidth)
      };

      iRetVal = ec.execute(sExpr);
      iWidth = iWidth + 11; // 5, then 16, then 27, ...
    }

    iRetVal = ec.execute(args);

    System.exit(iRetVal);
  }

}
