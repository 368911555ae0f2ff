// Stand-in for ZXing's Result (com.google.b.m): the decoded text.
package com.google.b;

public class m {

    private final String text;

    public m(String text) {
        this.text = text;
    }

    // getText()
    public String a() {
        return text;
    }
}
