/*
 * Holds a single public, mutable text string given to its constructor.
 */
package com.dalsatro.zouqi.adapter.base;

public class FaceText {

    public String text;

    public FaceText(String text) {
        this.text = text;
    }

}
