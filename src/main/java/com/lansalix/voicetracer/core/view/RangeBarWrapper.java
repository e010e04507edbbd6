/*
 * Sets a RangeBar's selector size by writing its private float field mCircleSize through
 * reflection and then redrawing the bar. The field is looked up once in the constructor; if that
 * lookup fails, every later call logs an error and changes nothing.
 */
package com.lansalix.voicetracer.core.view;

import android.util.Log;

import com.appyvet.materialrangebar.RangeBar;

import java.lang.reflect.Field;

public class RangeBarWrapper {

    private final RangeBar rangeBar;
    private Field thumbRadiusField;

    public RangeBarWrapper(RangeBar rangeBar) {
        this.rangeBar = rangeBar;
        try {
            thumbRadiusField = RangeBar.class.getDeclaredField("mCircleSize");
            thumbRadiusField.setAccessible(true);
        } catch (NoSuchFieldException e) {
            Log.e(getClass().getName(), "Could not access selector size field!", e);
        }
    }

    public void setSelectorSize(int selectorSize) {
        if(thumbRadiusField == null) {
            Log.e(getClass().getName(), "Could not access selector size field!");
            return;
        }
        try {
            // setFloat widens the int, so 12 is stored as 12.0f; invalidate is needed because
            // changing the field alone does not trigger a redraw.
            thumbRadiusField.setFloat(rangeBar, selectorSize);
            rangeBar.invalidate();
        } catch (IllegalAccessException e) {
            Log.w(getClass().getName(), "Could not access selector size field!", e);
        }
    }
}
