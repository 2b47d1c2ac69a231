/*
 * Holds one option's id, display name and a selected flag; id and name are fixed at construction,
 * and the flag starts false until a caller sets it.
 */
package zct.hsgd.widget;

/**
 * 选择器中的一个选项
 */
public class WeelIml {
    private String mId;
    private String mName;
    private boolean mIsSelected;

    public WeelIml(String id, String name) {
        mId = id;
        mName = name;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public boolean isIsSelected() {
        return mIsSelected;
    }

    public void setIsSelected(boolean isSelected) {
        mIsSelected = isSelected;
    }
}
