// Small replacement for the simplifyspan library (cn.iwgang:simplifyspan, not served here): one
// coloured, sized part of a text.
package cn.iwgang.simplifyspan.unit;

public class SpecialTextUnit {

    private String text;
    private int textColor;
    private float textSize;

    public SpecialTextUnit(String text) {
        this.text = text;
    }

    public SpecialTextUnit setSpecialTextColor(int color) {
        this.textColor = color;
        return this;
    }

    /* in sp */
    public SpecialTextUnit setTextSize(float size) {
        this.textSize = size;
        return this;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }
}
