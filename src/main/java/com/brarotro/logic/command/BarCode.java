package com.brarotro.logic.command;

import com.brarotro.logic.external.InlineClass;
import com.brarotro.tools.barcode.Barcode128;
import com.brarotro.tools.barcode.BarcodeException;

import org.apache.log4j.Category;

/**
<H2>Logic External Command: BarCode (128)</H2>

<H3>Overview</H3>

<P>The BarCode external command is used to create a single line Code128
 bar code.  It will produce HTML which presents itself as a graphical bar
code when rendered.
 This syntax retrieves the result of this external command:

<P><B>&lt;!--{ = ExternVar BarCode "Value" "{Width Height}" }--&gt;</B>

<P>Where:
<DL COMPACT>
<DT>ExternVar</DT><DD>-- Logic command to partition certain syntax for external
class execution
<DT>BarCode</DT><DD>-- the command to execute a BarCode to display the bar code (REQUIRED)
<DT>Value</DT><DD>-- data to display as a bar code. This can be a remote property name. (Providing the value in a property is REQUIRED.)
<DT>Width</DT><DD>-- OPTIONAL.  Width in pixels of each unit of barcode. If not supplied,
    this defaulted to 1.
<DT>Height</DT><DD>-- OPTIONAL.  Height in pixels of barcode. If not supplied,
    this defaulted to 15.
</DL>
*/

public class BarCode extends InlineClass {

private static Category log = Category.getInstance(BarCode.class);
/**
 * Multiplies the requested width. At 1 the width passes through unchanged.
 */
public final int WIDTH_MODFACTOR = 1;

public final String USAGE_STRING = "Usage: BarCode ValueToConvert [Width Height]";

/**
 * Used only when the width argument is not a number. An absent width gives WIDTH_MODFACTOR
 * instead.
 */
public final int WIDTH_DEFAULT = 22;
public final int HEIGTH_DEFAULT = 15;

private int adjustWidthForBarCodeFormula(int size) {
        return size * WIDTH_MODFACTOR;
}

public int execute (String args[]) {
    int iRetVal = -1;

    // Do some basic syntax checks
    // if first arg doesn't exist, just return an error, cant generate a barcode if you have no string!
    if (args.length < 1) {
        writeError(USAGE_STRING);
        return(-1);
    }

    // first arg of supplied property has spaces in it - it will be turned into several
    // parts (1 part per token).  We need to append these back together.
    // The last two args are the width and height.
    if (args.length > 2) {
        String finalString = "";
        for (int idx = 0; idx < args.length-2; idx++) {
            if (idx != 0) finalString += " ";
            finalString += args[idx];
        }
        args[0] = finalString;
        args[1] = args[args.length-2];
        args[2] = args[args.length-1];
    }

    // OK, the string is now ready
    int iWidth = getWidth(args);
    int iHeight = getHeight(args);

    // setup parameters
    String sDir = "/docmgr/jsp/images/barcodes";
    Barcode128 b = new Barcode128();

    // generate final barcode string - inline IMG html tag
    try {
        log.debug("Barcode String is: "+args[0]);
        String str = b.getBarcodeHtml(args[0],sDir,iWidth,iHeight);
        log.debug("Barcode is: "+str);

        // output as the result stream!!
        writeOutput(str);
        
        iRetVal = 0;
    } catch (BarcodeException bc) {
        // Only a BarcodeException makes the return value -1; bad width or height never fails the
        // call.
        writeError("BarcodeException "+bc.getMessage());
        writeError(USAGE_STRING);
    }

    return (iRetVal);
}


/**
 * Height comes only from args[2]. A bad value is reported and the default 15 is used, and the
 * barcode is still produced.
 */
private int getHeight(String args[]) {
    // Calculate height
    int iHeight = HEIGTH_DEFAULT;
    try {
        if (args.length > 2) iHeight = java.lang.Integer.valueOf(args[2]).intValue();
    } catch (Exception e) {
        // OK, the height is nonsense - throw an error, then continue - will use default size
        writeError(USAGE_STRING);
        writeError(e.toString()+"\n -- continuing, using default Height("+iHeight+").");
    }
    log.debug("Height is: "+iHeight);
    return iHeight;
}

/**
 * No width argument gives 1 and a non-numeric one gives 22. Either is then scaled by
 * WIDTH_MODFACTOR.
 */
private int getWidth(String args[]) {
    // Calculate width
    int iWidth = WIDTH_MODFACTOR;
    try {
            if (args.length > 1) iWidth = java.lang.Integer.valueOf(args[1]).intValue();
    } catch (Exception e) {
            // OK, the width is nonsense - throw an error, then continue - will use default size
            writeError(USAGE_STRING);
            iWidth = WIDTH_DEFAULT;
            writeError(e.toString()+"\n -- continuing, using default Width ("+iWidth+").");
    }
    iWidth = adjustWidthForBarCodeFormula(iWidth);
    log.debug("Width is: "+iWidth);
    return iWidth;
}

public static void main(String [] args) { int rc;
    BarCode ec = new BarCode();
    rc = 0;
    
    int iWidth, iHeight;
    // Renders widths 5, 16, 27, ... up to 236, with height 17 first and width+12 afterwards. Only
    // the final call's result sets the exit code.
    for (iWidth = 5, iHeight = 17; iWidth < 240; iWidth+=11, iHeight=iWidth+12) {
        String sExpr[] = {"abc", String.valueOf(iWidth), String.valueOf(iHeight)};
        rc = ec.execute(sExpr);
    }
    
    rc = ec.execute(args);
    System.exit(rc);
}
}
