/*
 * filter stays null until setMaxLen builds a LengthFilter that caps input at maxLen characters.
 */
package zct.hsgd.winbase.utils;

import android.text.InputFilter;

/**
 * 输入长度限制
 */
public class UtilsFilter {
    public InputFilter filter;

    public void setMaxLen(int maxLen) {
        filter = new InputFilter.LengthFilter(maxLen);
    }
}
