// Stand-in for ZXing's Result (com.google.b.m): the decoded text and its format.
package com.google.b;

public class m {

    private final String text;
    private final a_2 format;

    public m(String text, a_2 format) {
        this.text = text;
        this.format = format;
    }

    // getText()
    public String a() {
        return text;
    }
}
