package com.pelrofen.zdao.im.group.entity.system;

/**
 * A red packet's refund notice: amount (yuan), when it was paid and refunded (ms), how, why.
 */
public class RedPacketRefund {
    private double volume;
    private long payTime;
    private long refundTime;
    private String way;
    private String reason;
    private String comment;
    private String title;

    public double getVolume() {
        return volume;
    }

    public long getPayTime() {
        return payTime;
    }

    public long getRefundTime() {
        return refundTime;
    }

    public String getWay() {
        return way;
    }

    public String getReason() {
        return reason;
    }

    public String getComment() {
        return comment;
    }

    public String getTitle() {
        return title;
    }
}
