/*
 * Builds a tappable agreement line: a leading string resource is followed by two or three document
 * titles, each title becomes a coloured, non-underlined link, and a tap is routed back by its
 * title text. The trade protocol link is handed to the subclass through viewTradeProtocol, while
 * the other titles open HelpCenterActivity with a fixed page and that title. Subclasses must
 * assign tvAgreement before calling setupAgreementText.
 */
package com.norvetra.app.base;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.norvetra.app.R;
import com.norvetra.app.login.activity.HelpCenterActivity;

public abstract class AgreementBaseActivity extends BaseActivity{
    protected TextView tvAgreement;

    protected void setupAgreementText(int textRes, boolean showRiskInform){
        String agreementTitle = getString(textRes);

        // 字符拼接
        final String[] arrTitles;
        // thirdTitle starts empty so the two-title case can reuse the same concatenation below
        // without adding anything.
        String firstTitle, secondTitle, thirdTitle = "";
        if(showRiskInform){
            arrTitles = new String[]{
                    getString(R.string.str_yb_trade_protocol_title),
                    getString(R.string.str_mall_trade_rule_title),
                    getString(R.string.str_mall_risk_inform_title)};
            firstTitle = arrTitles[0] + " ";
            secondTitle = arrTitles[1] + " ";
            thirdTitle = arrTitles[2];
        }else {
            arrTitles = new String[]{
                    getString(R.string.str_yb_trade_protocol_title),
                    getString(R.string.str_yb_trade_rule_title),
            };
            firstTitle = arrTitles[0] + " ";
            secondTitle = arrTitles[1] + " ";
        }
        agreementTitle = agreementTitle + firstTitle + secondTitle + thirdTitle;

        final SpannableString ss = new SpannableString(agreementTitle);
        final int linkColor =  getResources().getColor(R.color.color_pending_text);

        // 设置点击
        ClickableSpan clickableSpan;
        for(final String keyword : arrTitles)
        {
            // indexOf takes the first occurrence, so each link lands on the earliest place its
            // title text appears anywhere in the whole string, including the prefix.
            final int start = agreementTitle.indexOf(keyword);
            if (start != -1)
            {
                final int end = start + keyword.length();
                // Each span captures its own keyword, which is how handleLinkClick later knows
                // which title was tapped.
                clickableSpan = new ClickableSpan()
                {
                    @Override
                    public void onClick(View view) {
                        handleLinkClick(keyword);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds)
                    {
                        super.updateDrawState(ds);
                        ds.setColor(linkColor);
                        ds.setUnderlineText(false);
                    }
                };
                ss.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        tvAgreement.setText(ss);
        // Without LinkMovementMethod the TextView does not pass touches to ClickableSpan, so the
        // links would not respond.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvAgreement.setHighlightColor(Color.TRANSPARENT); // 设置点击后的颜色为透明
    }

    /**
     * Matches the tapped title against the same string resources used to build the text; a keyword
     * that matches none of them does nothing.
     */
    private void handleLinkClick(String keyword){
        if(getString(R.string.str_yb_trade_protocol_title).equals(keyword)){
            viewTradeProtocol();
        }else if(getString(R.string.str_mall_trade_rule_title).equals(keyword)) {
            HelpCenterActivity.start(this,"http://app.diamond.example/h5/newHelpcenter/mallTransactionRules.html",getString(R.string.str_mall_trade_rule_title));
        }else if(getString(R.string.str_mall_risk_inform_title).equals(keyword)){
            HelpCenterActivity.start(this,"http://app.diamond.example/h5/newHelpcenter/mallRDSRules.html",getString(R.string.str_mall_risk_inform_title));
        }else if(getString(R.string.str_yb_trade_rule_title).equals(keyword)){
            HelpCenterActivity.start(this, "http://app.diamond.example/h5/newHelpcenter/transaction.html", getString(R.string.str_yb_trade_rule_title));
        }
    }

    /**
     * 查看买卖协议
     */
    protected abstract void viewTradeProtocol();

}
