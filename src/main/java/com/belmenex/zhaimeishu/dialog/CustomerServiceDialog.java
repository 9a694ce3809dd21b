/*
 * Shows customer-service contact details from a CustomerListBean as either a QR code or a list of
 * WeChat, QQ and phone entries, chosen by show(int). All text and every click handler are bound in
 * the constructor, and show(type) only toggles which container is visible. Each contact button
 * first copies its value to the clipboard, then opens WeChat, a QQ chat or the dialer. If WeChat
 * or QQ is not installed, a toast is shown instead.
 */
package com.belmenex.zhaimeishu.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.belmenex.zhaimeishu.R;
import com.belmenex.zhaimeishu.bean.CustomerListBean;
import com.belmenex.zhaimeishu.utils.CommonUtils;
import com.belmenex.zhaimeishu.utils.ImageUtils;
import com.belmenex.zhaimeishu.widget.CusTextView;
import com.hjq.toast.ToastUtils;

import java.util.Objects;

public class CustomerServiceDialog extends BaseDialog {

    private RecyclerView cRecyclerView;
    private View mView;
    private final Context mContext;
    private CustomerListBean data;
    private ConstraintLayout cl_list, cl_qc;

    public CustomerServiceDialog(Context mContext, CustomerListBean data) {
        super(mContext);
        this.mContext = mContext;
        this.data = data;
        // data.getData() must be non-null, because initView reads it at once and its click
        // handlers read it later.
        initView(data.getData());
    }

    private void initView(CustomerListBean.DataBean dataBean) {
        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_customer_service, null, false);
        setContentView(mView);
        Objects.requireNonNull(getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(true);
        // Tapping the root view closes the dialog, in addition to the cancelable back and outside
        // behaviour set above.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ImageView imageView = findViewById(R.id.img_wx);
        CusTextView tvWxName = findViewById(R.id.tv_wx_name);
        CusTextView tvTip1 = findViewById(R.id.tv_tip_1);
        CusTextView tvTip2 = findViewById(R.id.tv_tip_2);
        cl_list = findViewById(R.id.cl_list);
        cl_qc = findViewById(R.id.cl_qc);

        ImageUtils.loadImageUrl(mContext, dataBean.getQrCodeUrl(), imageView);

        tvWxName.setText(dataBean.getCustomerName());
        tvTip2.setText(dataBean.getConfigInfo());

        CusTextView tvMessage1 = findViewById(R.id.tv_message_1);
        CusTextView tvMessage2 = findViewById(R.id.tv_message_2);
        CusTextView tvMessage3 = findViewById(R.id.tv_message_3);

        tvMessage1.setText(dataBean.getWxCode());
        tvMessage2.setText(dataBean.getQqCode());
        tvMessage3.setText(dataBean.getPhoneCode());

        //复制微信号
        findViewById(R.id.tv_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //复制
                ClipboardUtils.copyText(dataBean.getWxCode());
                // The installed check comes first, so the launch-intent lookup only runs when the
                // WeChat package is present.
                if (CommonUtils.isApplicationAvilible(mContext, "com.tencent.mm")) {
                    // Only the component of the launch intent is reused. A fresh MAIN/LAUNCHER
                    // intent with NEW_TASK is built because mContext may not be an Activity.
                    Intent launchIntent = mContext.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(launchIntent.getComponent());
                    mContext.startActivity(intent);
                } else {
                    ToastUtils.show("当前未安装微信程序");
                }
            }
        });

        //进入微信
        findViewById(R.id.tv_btn_1).setOnClickListener(new View.OnClickListener() {
            // Does the same as tv_copy: it copies the WeChat id and opens WeChat when it is
            // installed.
            @Override
            public void onClick(View v) {
                //复制
                ClipboardUtils.copyText(dataBean.getWxCode());
                if (CommonUtils.isApplicationAvilible(mContext, "com.tencent.mm")) {
                    Intent launchIntent = mContext.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(launchIntent.getComponent());
                    mContext.startActivity(intent);
                } else {
                    ToastUtils.show("当前未安装微信程序");
                }
            }
        });

        //进入qq
        findViewById(R.id.tv_btn_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //复制
                ClipboardUtils.copyText(dataBean.getQqCode());
                // The QQ number becomes the uin query parameter of this mqqwpa URL. The
                // ACTION_VIEW below depends on the installed QQ app handling that scheme.
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + dataBean.getQqCode() + "&version=1&src_type=web&web_src=http:://wpa.b.qq.com";
                //判断是否安装QQ客户端。
                if (CommonUtils.isApplicationAvilible(mContext, "com.tencent.mobileqq")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    mContext.startActivity(intent);
                } else {
                    ToastUtils.show("当前未安装QQ程序");
                }
            }
        });

        //进入电话
        findViewById(R.id.tv_btn_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //复制
                ClipboardUtils.copyText(dataBean.getPhoneCode());
                // PhoneUtils.dial opens the dialer with the number filled in; it does not place
                // the call itself.
                PhoneUtils.dial(dataBean.getPhoneCode());
            }
        });
    }

    /**
     * @param type 0 展示二维码 1 展示 微信qq电话
     */
    public void show(int type) {
        // Only type 0 shows the QR code; any other value, such as 1 or 2, shows the contact list.
        super.show();
        if (type == 0) {
            cl_list.setVisibility(View.GONE);
            cl_qc.setVisibility(View.VISIBLE);
        } else {
            cl_list.setVisibility(View.VISIBLE);
            cl_qc.setVisibility(View.GONE);
        }
    }
}
