/*
 * Stand-in for BarcodeException of the maker's barcode library, which is not
 * available: a value that can't be encoded.
 */
package com.brarotro.tools.barcode;

public class BarcodeException extends Exception {
  public BarcodeException(String message) {
    super(message);
  }
}
