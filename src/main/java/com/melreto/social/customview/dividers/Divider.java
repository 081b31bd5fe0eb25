/*
 * Immutable divider values made through Builder; the size starts at 1 pixel and the colour at 0
 * unless they are set.
 */
package com.melreto.social.customview.dividers;

/**
 * A divider line: its thickness in pixels and its colour.
 */
public class Divider {
    public final int size;
    public final int color;

    private Divider(int size, int color) {
        this.size = size;
        this.color = color;
    }

    public static class Builder {
        private int size = 1;
        private int color;

        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Divider build() {
            return new Divider(size, color);
        }
    }
}
