/*
 * Null-safe blank check plus readers for EditText text and Spinner selection.
 */
package com.caldetro.utils;

import android.support.annotation.NonNull;
import android.widget.EditText;
import android.widget.Spinner;

public class StringUtils {

    public static final String empty = "";

    public static boolean isNullOrBlank(String param) {
        // Trimming makes whitespace-only input such as "  " count as blank.
        return param == null || param.trim().equals(StringUtils.empty);
    }

    @NonNull
    public static String getTrimmedString(EditText editText) {
        return editText.getText().toString().trim();
    }

    public static int getSpinnerIndex(Spinner sp) {
        return sp.getSelectedItemPosition();
    }
}
