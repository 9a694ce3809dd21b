// Stand-in for the JVerification sign-in service (cn.jiguang.verifysdk.api), which is not served:
// a plain stand-in with only the members the app calls. The stand-in draws no auth page, so the
// builder only keeps the settings it is given.
package cn.jiguang.verifysdk.api;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class JVerifyUIConfig {
    private final Map<String, Object> settings;

    private JVerifyUIConfig(Map<String, Object> settings) {
        this.settings = settings;
    }

    public static class Builder {
        private final Map<String, Object> settings = new HashMap<>();

        private Builder put(String name, Object value) {
            settings.put(name, value);
            return this;
        }

        public JVerifyUIConfig build() {
            return new JVerifyUIConfig(new HashMap<>(settings));
        }

        /**
         * The finish flag and the click callback are dropped here, so clicking the custom view
         * never calls the callback. In JVerification, the callback runs when the added view is
         * clicked.
         */
        public Builder addCustomView(View view, boolean finish, JVerifyUIClickCallback callback) {
            return put("customView", view);
        }

        public Builder setAppPrivacyColor(int base, int color) {
            return put("appPrivacyColor", new int[]{base, color});
        }

        public Builder setAppPrivacyOne(String name, String url) {
            return put("appPrivacyOne", new String[]{name, url});
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            return put("appPrivacyTwo", new String[]{name, url});
        }

        public Builder setAuthBGImgPath(String authBGImgPath) {
            return put("authBGImgPath", authBGImgPath);
        }

        public Builder setCheckedImgPath(String checkedImgPath) {
            return put("checkedImgPath", checkedImgPath);
        }

        public Builder setLogBtnImgPath(String logBtnImgPath) {
            return put("logBtnImgPath", logBtnImgPath);
        }

        public Builder setLogBtnOffsetY(int logBtnOffsetY) {
            return put("logBtnOffsetY", logBtnOffsetY);
        }

        public Builder setLogBtnText(String logBtnText) {
            return put("logBtnText", logBtnText);
        }

        public Builder setLogBtnTextColor(int logBtnTextColor) {
            return put("logBtnTextColor", logBtnTextColor);
        }

        public Builder setLogoHeight(int logoHeight) {
            return put("logoHeight", logoHeight);
        }

        public Builder setLogoHidden(boolean logoHidden) {
            return put("logoHidden", logoHidden);
        }

        public Builder setLogoOffsetY(int logoOffsetY) {
            return put("logoOffsetY", logoOffsetY);
        }

        public Builder setLogoWidth(int logoWidth) {
            return put("logoWidth", logoWidth);
        }

        public Builder setNavColor(int navColor) {
            return put("navColor", navColor);
        }

        public Builder setNavHidden(boolean navHidden) {
            return put("navHidden", navHidden);
        }

        public Builder setNavReturnImgPath(String navReturnImgPath) {
            return put("navReturnImgPath", navReturnImgPath);
        }

        public Builder setNavText(String navText) {
            return put("navText", navText);
        }

        public Builder setNavTextColor(int navTextColor) {
            return put("navTextColor", navTextColor);
        }

        public Builder setNavTransparent(boolean navTransparent) {
            return put("navTransparent", navTransparent);
        }

        public Builder setNumFieldOffsetY(int numFieldOffsetY) {
            return put("numFieldOffsetY", numFieldOffsetY);
        }

        public Builder setNumberColor(int numberColor) {
            return put("numberColor", numberColor);
        }

        public Builder setNumberSize(int numberSize) {
            return put("numberSize", numberSize);
        }

        public Builder setPrivacyCheckboxSize(int privacyCheckboxSize) {
            return put("privacyCheckboxSize", privacyCheckboxSize);
        }

        public Builder setPrivacyOffsetY(int privacyOffsetY) {
            return put("privacyOffsetY", privacyOffsetY);
        }

        public Builder setPrivacyState(boolean privacyState) {
            return put("privacyState", privacyState);
        }

        public Builder setPrivacyTextSize(int privacyTextSize) {
            return put("privacyTextSize", privacyTextSize);
        }

        public Builder setPrivacyTextWidth(int privacyTextWidth) {
            return put("privacyTextWidth", privacyTextWidth);
        }

        public Builder setPrivacyTopOffsetY(int privacyTopOffsetY) {
            return put("privacyTopOffsetY", privacyTopOffsetY);
        }

        public Builder setPrivacyUnderlineText(boolean privacyUnderlineText) {
            return put("privacyUnderlineText", privacyUnderlineText);
        }

        public Builder setSloganOffsetY(int sloganOffsetY) {
            return put("sloganOffsetY", sloganOffsetY);
        }

        public Builder setSloganTextColor(int sloganTextColor) {
            return put("sloganTextColor", sloganTextColor);
        }

        public Builder setStatusBarColorWithNav(boolean statusBarColorWithNav) {
            return put("statusBarColorWithNav", statusBarColorWithNav);
        }

        public Builder setUncheckedImgPath(String uncheckedImgPath) {
            return put("uncheckedImgPath", uncheckedImgPath);
        }
    }
}
