/*
 * Category option read from the search reply that exposes code, name and a check flag through
 * ICheck, so a generic selection list can work with it.
 */
package zct.hsgd.component.protocol.prodsearch.model;

import zct.hsgd.winbase.impl.ICheck;

/**
 * 商品分类，筛选弹窗中的一个选项
 */
public class WinProdCategoriesEntity implements ICheck {
    private String code;
    private String name;
    /**
     * Because this is transient, JSON mapping such as Gson skips it, so every parsed category
     * starts unchecked.
     */
    private transient boolean checked;

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
