// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// a text whose $name$ parts ($summary$, $description$, $startTime$, $endTimeExcl$) are filled from the activity.
package com.miginfocom.ashape.shapes;

import com.miginfocom.util.gfx.geometry.PlaceRect;

import java.awt.Color;
import java.awt.Font;

public class TextAShape extends AShape {
    private final String template;
    private final Font font;

    public TextAShape(String name, String template, PlaceRect placeRect, int antiAlias, Font font, Color paint,
                      Object alignX, Object alignY, int wrap) {
        super(name, placeRect);
        this.template = template;
        this.font = font;
        setAttribute(A_PAINT, paint);
    }

    public String getTemplate() {
        return template;
    }

    public Font getFont() {
        return font;
    }
}
