/*
 * Represents one protocol 731 order with its products, coupons, dealer and store, and computes its
 * totals. getTotalPrice sums each product's count times its first unit's price, and
 * getRealTotalPrice builds on that with coupons and discounts. Amounts held as text go through
 * parse, which turns missing or bad numbers into 0. The order crosses Android Parcels as a single
 * Gson JSON string, so there is no per-field Parcel code to keep in step with new fields.
 */
package zct.hsgd.component.protocol.p7xx.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

import zct.hsgd.component.protocol.datamodle.Coupon;

/**
 * 订单(协议731的订单项)
 */
public class M731Response implements Parcelable {
    /**
     * Shared by writeToParcel and CREATOR. Because it is static, Gson skips it when serializing
     * the order.
     */
    private static final Gson GSON = new Gson();

    public String orderNo;
    // 订单来源："hph002" 标准渠道，"hdh001" 经销商渠道，"HDHTHD" 经销商销退
    public String orderSource;
    // 支付方式代码
    public String payInfo;
    // 到货日期(毫秒文本)，空表示未到货
    public String arrivalDate;
    // 0 未支付，1 已支付，其它为线下
    public int onlinePayStatus;
    // 1 待付款，2 已取消，6 待收货，7 已收货，11 已关闭
    public int status;
    // 0 未审核
    public int reviewStatus;
    // "1" 已评价
    public String reviewed;
    // 最后更新时间(毫秒文本)
    public String updated;
    // 预计送货时间
    public String deliverDate;
    public long createTime;
    // 完成时间，0表示无
    public long endDate;
    // 订单标签图片
    public String orderImage;
    public String receiverPhone;
    public String receiverAdrs;
    public String deliverMan;
    public String deliverMobile;
    // 邀请码
    public String inviter;
    public String remark;
    // 1 折扣，2 减免
    public int payDiscountType;
    public double payOccurrenceDiscount;
    public double payDiscount;
    public double discount18;
    // 拍照审核状态及意见
    public String photoStatus;
    public String auditOpinion;
    // "1" 收货前需送货拍照；isSkipPhoto "0" 不能放弃拍照
    public String isNeedPhoto;
    public String isSkipPhoto;
    public List<Product731> products;
    public List<Coupon> coupons;
    public Dealer dealer;
    public Saler saler;

    /**
     * 经销商
     */
    public static class Dealer {
        public String id;
        public String name;
        // "1" 支持在线支付
        public String payMethods;
    }

    /**
     * 下单的门店(零售商)
     */
    public static class Saler {
        public String id;
        public String name;
        public String contact;
        public String phone;
        public String address;
        public String latitude;
        public String longitude;
    }

    /**
     * 商品合计：各商品数量乘以其首个单位的价格
     */
    public double getTotalPrice() {
        double total = 0;
        if (products != null) {
            for (Product731 product : products) {
                // A product with null or empty unities adds nothing. Only the first unit's price
                // counts, even when another unit is marked as master.
                if (product.unities != null && !product.unities.isEmpty()) {
                    // For example, count 3 at unitDiscountPrice "2.5" adds 7.5, and an unparsable
                    // price adds 0.
                    total += product.count * parse(product.unities.get(0).unitDiscountPrice);
                }
            }
        }
        return total;
    }

    /**
     * 实收款：合计加运费，减优惠券(不超过合计)、订单优惠和支付优惠，不小于0
     */
    public double getRealTotalPrice() {
        double total = getTotalPrice();
        double addPrice = 0;
        double couponPrice = 0;
        if (coupons != null) {
            for (Coupon coupon : coupons) {
                // Each coupon contributes both a surcharge and a face value, and unparsable text
                // counts as 0.
                addPrice += parse(coupon.getAddPrice());
                couponPrice += parse(coupon.getPrice());
            }
        }
        // The coupon cut is capped at the goods total, and abs makes discount18 reduce the price
        // whatever its sign. For example, total 100, addPrice 5, coupon price 120, discount18 -10
        // and payOccurrenceDiscount 3 give 100+5-100-10-3 = -8, which is then clamped to 0.
        double real = total + addPrice - Math.min(couponPrice, total) - Math.abs(discount18) - payOccurrenceDiscount;
        return real > 0 ? real : 0;
    }

    /**
     * Returns 0 for null, empty or non-numeric text. Catching Exception also covers the
     * NullPointerException that Double.parseDouble throws on null.
     */
    private static double parse(String value) {
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, hence 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole order goes in as one JSON string and flags are ignored, so createFromParcel
        // must read back exactly that one string.
        dest.writeString(GSON.toJson(this));
    }

    public static final Creator<M731Response> CREATOR = new Creator<M731Response>() {
        @Override
        public M731Response createFromParcel(Parcel source) {
            // This builds a fresh instance from the JSON that shares no references with the
            // written object.
            return GSON.fromJson(source.readString(), M731Response.class);
        }

        @Override
        public M731Response[] newArray(int size) {
            return new M731Response[size];
        }
    };
}
