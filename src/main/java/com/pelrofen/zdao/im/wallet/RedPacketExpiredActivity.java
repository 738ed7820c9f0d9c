/*
 * Shows an expired red packet from three intent extras written by start: the amount and two
 * millisecond timestamps. onCreate reads them back with zero as the default.
 */
package com.pelrofen.zdao.im.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrofen.zdao.pro.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A red packet nobody took in time: its amount, when it was sent and when it was refunded.
 */
public class RedPacketExpiredActivity extends AppCompatActivity {
    private static final String EXTRA_VOLUME = "volume";
    private static final String EXTRA_PAY_TIME = "pay_time";
    private static final String EXTRA_REFUND_TIME = "refund_time";

    public static void start(Context context, double volume, long payTime, long refundTime) {
        Intent intent = new Intent(context, RedPacketExpiredActivity.class);
        intent.putExtra(EXTRA_VOLUME, volume);
        intent.putExtra(EXTRA_PAY_TIME, payTime);
        intent.putExtra(EXTRA_REFUND_TIME, refundTime);
        // Starting an activity from a non-Activity context, such as the application context, needs
        // the new-task flag.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static String formatTime(long time) {
        // A zero or negative time, including a missing extra read as 0, shows "--". Other times
        // use the default time zone in year-month-day hour:minute:second form.
        return time <= 0 ? "--" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet_expired);
        // A missing amount reads as 0 and shows as 0.00. Locale.US keeps the decimal point a dot,
        // so 12.5 shows as 12.50 followed by 元.
        double volume = getIntent().getDoubleExtra(EXTRA_VOLUME, 0d);
        ((TextView) findViewById(R.id.tv_amount)).setText(String.format(Locale.US, "%.2f元", volume));
        ((TextView) findViewById(R.id.tv_pay_time)).setText("发送时间：" + formatTime(
                getIntent().getLongExtra(EXTRA_PAY_TIME, 0L)));
        ((TextView) findViewById(R.id.tv_refund_time)).setText("退款时间：" + formatTime(
                getIntent().getLongExtra(EXTRA_REFUND_TIME, 0L)));
    }
}
