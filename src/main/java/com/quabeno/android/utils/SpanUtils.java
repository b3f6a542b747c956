/*
 * Builds display text for screens from string resources. Most methods fill a formatted resource
 * with user, order or check-in values and pass it through Html.fromHtml, so markup inside the
 * resource becomes styled spans. The format helpers turn numbers into two-decimal strings, and
 * getOrderStatusText maps an order status code to a label.
 */
package com.quabeno.android.utils;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import com.quabeno.android.R;
import com.quabeno.android.manager.AppData;
import com.quabeno.android.model.User;

public class SpanUtils {

    /**
     * The three scores are passed by position, so their order must match the placeholders in
     * rebate_history_description.
     */
    public static Spanned getRebateHistoryDescription(Context context, User user) {
        String text = context.getString(R.string.rebate_history_description, user.getRepayScore(), user
                .getDay180Score(), user.getTotalRepay());
        return Html.fromHtml(text);
    }

    public static Spanned getRepayHint(Context context, String price) {
        String text = context.getString(R.string.repay_hint, price);
        return Html.fromHtml(text);
    }


    public static Spanned getOrderRepayHint(Context context, String price) {
        String text = context.getString(R.string.order_repay_hint, price);
        return Html.fromHtml(text);
    }

    public static Spanned getLotteryPrompt(Context context, int count) {
        String text = context.getString(R.string.lottery_prompt, count);
        return Html.fromHtml(text);
    }

    public static Spanned getSellHint(Context context, int days) {
        String text = context.getString(R.string.sell_hint, days);
        return Html.fromHtml(text);
    }

    /**
     * The check-in fields are passed as continuous days, then score, then total score, matching
     * the placeholder order of checkin_already_prompt.
     */
    public static Spanned getCheckinPrompt(Context context, AppData.CheckinStatus status) {
        String text = context.getString(R.string.checkin_already_prompt, status.continuousDays, status.score,
                status.totalScore);
        return Html.fromHtml(text);
    }

    /**
     * Divides in float, so 1234 cents becomes 12.34f and prints "12.34". String.format uses the
     * default locale, so the decimal separator can differ between devices.
     */
    public static String formatCents(Context context, int cents) {
        return String.format("%.2f", cents / 100f);
    }

    public static String formatTwoDecimals(double value) {
        return String.format("%.2f", value);
    }

    /**
     * Codes 0, 1 and 2 each get their own label, while -1 and every other value get the invalid
     * label.
     */
    public static String getOrderStatusText(Context context, int status) {
        String text;
        switch (status) {
            case 0:
                text = context.getString(R.string.order_status_order);
                break;
            case 1:
                text = context.getString(R.string.order_status_receive);
                break;
            case 2:
                text = context.getString(R.string.order_status_repay);
                break;
            case -1:
                text = context.getString(R.string.order_status_invalid);
                break;
            default:
                text = context.getString(R.string.order_status_invalid);
                break;
        }

        return text;
    }
}
