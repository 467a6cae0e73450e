package com.pixplicity.sharp;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

/**
 * Stand-in for com.pixplicity.sharp:library's Sharp (not served on Maven Central): only the calls the
 * app makes, handing the SVG parsing and drawing to the served androidsvg.
 */
public final class Sharp {
    private final SVG svg;

    private Sharp(SVG svg) {
        this.svg = svg;
    }

    public static Sharp loadString(String svgText) {
        try {
            return new Sharp(SVG.getFromString(svgText));
        } catch (SVGParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public Drawable getDrawable() {
        return new PictureDrawable(svg.renderToPicture());
    }
}
