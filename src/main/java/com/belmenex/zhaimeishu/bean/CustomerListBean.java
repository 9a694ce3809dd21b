/*
 * Model of customer-service contact data: one data object holding a name, a QR code image address,
 * free config text and several contact codes. It has getters only, so its values come from
 * deserialisation.
 */
package com.belmenex.zhaimeishu.bean;

/**
 * 客服信息
 */
public class CustomerListBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String customerName;
        private String qrCodeUrl;
        private String configInfo;
        private String wxCode;
        private String qqCode;
        private String phoneCode;

        public String getCustomerName() {
            return customerName;
        }

        public String getQrCodeUrl() {
            return qrCodeUrl;
        }

        public String getConfigInfo() {
            return configInfo;
        }

        public String getWxCode() {
            return wxCode;
        }

        public String getQqCode() {
            return qqCode;
        }

        public String getPhoneCode() {
            return phoneCode;
        }
    }
}
