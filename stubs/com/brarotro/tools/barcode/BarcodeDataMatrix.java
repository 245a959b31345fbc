/*
 * Stand-in for BarcodeDataMatrix of the maker's barcode library, which is not
 * available. The Data Matrix encoding is done by zxing; this draws it as a PNG
 * inside an HTML IMG tag.
 */
package com.brarotro.tools.barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.DataMatrixWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import javax.imageio.ImageIO;

public class BarcodeDataMatrix {
  private String value;

  public BarcodeDataMatrix(String value) {
    this.value = value;
  }

  /**
   * @return an IMG tag holding the Data Matrix as a size x size PNG
   * @throws BarcodeException when the value can't be encoded
   */
  public String getBarcodeHtml(int size) throws BarcodeException {
    try {
      BitMatrix matrix = new DataMatrixWriter().encode(value, BarcodeFormat.DATA_MATRIX, size, size);
      BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
      for (int y = 0; y < matrix.getHeight(); y++) {
        for (int x = 0; x < matrix.getWidth(); x++) {
          image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
        }
      }
      ByteArrayOutputStream png = new ByteArrayOutputStream();
      ImageIO.write(image, "png", png);
      return "<IMG SRC=\"data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray())
          + "\" WIDTH=\"" + size + "\" HEIGHT=\"" + size + "\">";
    } catch (Exception e) {
      throw new BarcodeException(e.getMessage());
    }
  }
}
