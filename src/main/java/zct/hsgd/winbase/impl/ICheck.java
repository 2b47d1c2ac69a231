/*
 * One contract for items identified by a code, shown by a name and toggled on or off.
 */
package zct.hsgd.winbase.impl;

/**
 * 可勾选的选项：编码、显示名称和勾选状态
 */
public interface ICheck {
    String getCode();

    String getName();

    boolean isChecked();

    void setChecked(boolean checked);
}
