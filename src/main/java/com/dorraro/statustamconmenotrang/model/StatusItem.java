/*
 * Data holder for one status text, shown as a row by StatusAdapter.
 */
package com.dorraro.statustamconmenotrang.model;

public class StatusItem {
    String text ;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
