// Stand-in for ZXing's BarcodeFormat (com.google.b.a_2).
package com.google.b;

public enum a_2 {
    EAN_13
}
