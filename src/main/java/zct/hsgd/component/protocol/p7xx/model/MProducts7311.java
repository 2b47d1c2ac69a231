/*
 * Read-only product entry of a 7311 order, holding an image address and a quantity that is 0 when
 * absent.
 */
package zct.hsgd.component.protocol.p7xx.model;

/**
 * 替下单中的一种商品
 */
public class MProducts7311 {
    private String imageUrl;
    private int number;

    public String getImageUrl() {
        return imageUrl;
    }

    public int getNumber() {
        return number;
    }
}
