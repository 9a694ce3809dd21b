/*
 * Builds and shows a Dialog from a template layout picked by gravity, with an optional title, one
 * negative button and a content panel that holds either a caller's view or a single-choice text
 * list. DialogUtil is a fluent builder whose setters only write fields on one DialogView. A show
 * call then has DialogView create a new CustomDialog, apply the window style and animation, set
 * the center or bottom layout and fill the title, button and content panels in that order.
 * CommAdapter backs the list and marks at most one preselected row. Show calls return null off the
 * main thread or when an Activity context is finishing.
 */
package com.belmenex.zhaimeishu.network.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belmenex.zhaimeishu.R;

/**
 * A Dialog whose theme is the window style chosen by DialogView for the requested gravity.
 */
public class CustomDialog extends Dialog {
    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public enum DialogGravity {
        CENTER,
        BOTTOM
    }

    /**
     * 强制使Dialog填充宽度
     */
    public void showDialog(Activity activity) {
        // Runs after show(), then replaces whatever window width the builder set with the display
        // width in pixels; height and gravity keep their values.
        super.show();
        // 设置Dialog宽度和Activity一样宽
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = display.getWidth();
        getWindow().setAttributes(params);
    }


    /**
     * Every setter returns this, so calls chain, and only stores values on mView; nothing is
     * inflated until getDialog or a show call runs.
     */
    public static class DialogUtil {
        private Context mContext;
        private DialogView mView;

        /**
         * 不为主线程执行Dialog弹出，返回null
         */
        private boolean getMainLooper() {
            // Returns true when called off the main thread; showGravity() then gives null instead
            // of showing.
            return (Looper.myLooper() != Looper.getMainLooper());
        }

        /**
         * 判断Activity是否已完成
         */
        private boolean isFinishing() {
            // Only an Activity context can count as finishing; any other Context is treated as
            // usable.
            return (mContext instanceof Activity) && (((Activity) mContext).isFinishing());
        }

        public DialogUtil(Context context) {
            mContext = context;
            mView = new DialogView(mContext);
        }

        /**
         * 设置dialog弹入动画
         */
        public DialogUtil setAnimStyleResId(int animStyleResId) {
            mView.animStyleResId = animStyleResId;
            return this;
        }

        /**
         * 设置dialog 的宽和高
         *
         */
        public DialogUtil setLayout(int width, int height) {
            // A value of 0 keeps the layout default (MATCH_PARENT width, WRAP_CONTENT height);
            // other values go straight to Window.setLayout, so pixel sizes or the LayoutParams
            // constants both work.
            mView.width = width;
            mView.height = height;
            return this;
        }

        /**
         * 设置自定义布局view
         *
         */
        public DialogUtil setCustomLayout(View customView) {
            mView.customLayout = customView;
            return this;
        }

        /**
         * 设置默认选中
         */
        public DialogUtil setWhich(int which){
            // Index of the row drawn as selected; it is only applied when the list adapter is
            // built from setItems data, and a negative value marks no row.
            mView.which = which;
            return this;
        }

        /**
         * 设置列表项及点击事件
         */
        public DialogUtil setItems(CharSequence[] dataList, DialogInterface.OnClickListener listener){
            // A row tap first dismisses the dialog and then calls the listener with the row
            // position as which.
            mView.dataList = dataList;
            mView.mItemsListener = listener;
            return this;
        }

        /**
         * 设置消极按钮及对应的点击事件
         */
        public DialogUtil setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
            // A resId of 0 or one that cannot be resolved gives null text, which later removes the
            // button and hides the button panel.
            return setNegativeButton(getString(resId), listener);
        }

        public DialogUtil setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            // Defaults to dismissing the dialog before the listener runs.
            return setNegativeButton(text, true, listener);
        }

        /**
         * 设置消极按钮及对应的点击事件
         */
        public DialogUtil setNegativeButton(CharSequence text, boolean dismiss, DialogInterface.OnClickListener listener) {
            mView.negativeStr = text;
            mView.negativeListener = listener;
            mView.isNegativeDismiss = dismiss;
            return this;
        }

        /**
         * 设置字体
         * @param txtTypeface  0 设置普通字体, 1 设置加粗字体
         */
        public DialogUtil setTypeface(int txtTypeface) {
            // Any value other than 1 is treated as normal weight.
            mView.txtTypeface = txtTypeface;
            return this;
        }


        /**
         * Stores the gravity before showing, so it decides both the window style and the layout
         * used.
         */
        public CustomDialog showGravity(DialogGravity gravity) {
            return setGravity(gravity)
                    .showGravity();
        }

        public CustomDialog showCenter() {
            return showGravity(DialogGravity.CENTER);
        }

        public CustomDialog showBottom() {
            return showGravity(DialogGravity.BOTTOM);
        }

        /**
         * 设置内容panel是否加边距
         */
        public DialogUtil setContentMargin(boolean margin) {
            mView.isContentMargin = margin;
            return this;
        }

        /**
         * 设置Dialog布局方向
         *
         * @see DialogGravity
         */
        public DialogUtil setGravity(DialogGravity gravity) {
            mView.viewGravity = gravity;
            return this;
        }

        /**
         * 获取Dialog
         */
        public CustomDialog getDialog() {
            // Builds a new, not yet shown dialog on each call from the current settings.
            return mView.getDialog();
        }

        /**
         * 显示Dialog
         *
         */
        public CustomDialog showGravity() {
            // Both guards come before any building, so nothing is inflated when the dialog cannot
            // be shown.
            if (getMainLooper()) {
                return null;
            }
            if (isFinishing()) {
                return null;
            }
            CustomDialog dialog = null;
            // Any Throwable from building or showing is swallowed and reported as null; a non-null
            // result is already showing.
            try {
                dialog = getDialog();
                dialog.show();
            } catch (Throwable e) {
                dialog = null;
            }
            return dialog;
        }

        private String getString(int resId) {
            // A resId of 0 is passed over without a lookup and gives null text.
            if (resId == 0) {
                return null;
            }
            try {
                return mContext.getString(resId);
            } catch (Exception ignored) {
                return null;
            }
        }

    }

    /**
     * Holds every setting as a public field, and from them builds a dialog on demand; width and
     * height of 0 mean layout defaults, and which of -1 means no preselected row.
     */
    public static class DialogView {
        public int animStyleResId;
        public Context mContext;
        public LayoutInflater inflater;
        public boolean isContentMargin = true;

        public DialogGravity viewGravity = DialogGravity.CENTER;
        public CharSequence dialog_title;
        public int width = 0;
        public int height = 0;
        public DialogInterface.OnClickListener negativeListener;
        public CharSequence negativeStr;
        /**
         * Set through DialogUtil; the three-argument setter defaults it to true.
         */
        public boolean isNegativeDismiss; // 消极按钮点击后是否dialog消失
        public View customLayout;
        public int customLayoutRes;
        public ListAdapter mAdapter;
        public CharSequence[] dataList;
        public int which = -1;
        public DialogInterface.OnClickListener mItemsListener;
        public int txtTypeface = 0; // 0 设置普通字体, 1 设置加粗字体

        public DialogView(Context mContext) {
            this.mContext = mContext;
            inflater = LayoutInflater.from(mContext);
        }

        public CustomDialog getDialog() {
            // The style from getDialogWindowGravity is used as the dialog theme.
            CustomDialog customDialog = new CustomDialog(mContext, getDialogWindowGravity());
            // Animation is set on the window before the views are built; 0 keeps the theme's own
            // animation.
            if (animStyleResId != 0) {
                Window window = customDialog.getWindow();
                if (window != null) {
                    window.setWindowAnimations(animStyleResId);
                }
            }
            initDialogView(customDialog);
            return customDialog;
        }

        private int getDialogWindowGravity() {
            // BOTTOM maps to the bottom style; CENTER and any other value fall through to the
            // center style.
            switch (viewGravity) {
                case BOTTOM:
                    return R.style.WmDialog_Window_Bottom;
                case CENTER:
                default:
                    return R.style.WmDialog_Window_Center;
            }
        }

        private void initDialogView(CustomDialog dialog) {
            switch (viewGravity) {
                case BOTTOM:
                    initLayoutBottom(dialog);
                    break;
                case CENTER:
                default:
                    initLayoutCenter(dialog);
                    break;
            }
        }

        private void initLayoutBottom(CustomDialog dialog) {
            // Anchors the window to the bottom edge, centered across it, at full width and content
            // height unless setLayout overrode them.
            int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            initCustomView(dialog, R.layout.wm_common_dialog_layout_bottom, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
            // 设置dialog_title
            ViewGroup panel = dialog.findViewById(R.id.dialog_main_panel);
            // The main panel is hidden when the title view is absent or the title text is empty.
            if (!setDialogTitle(panel)) {
                panel.setVisibility(View.GONE);
            }
            // Buttons are set up before the content panel; the two read separate panels, so
            // neither step depends on the other.
            initButtonPanel(dialog);
            initContentPanel(dialog);
        }

        private void initLayoutCenter(CustomDialog dialog) {
            // Same steps as the bottom layout, but with the center template and centered gravity.
            initCustomView(dialog, R.layout.wm_common_dialog_layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            // 设置dialog_title
            ViewGroup panel = dialog.findViewById(R.id.dialog_main_panel);
            if (!setDialogTitle(panel)) {
                panel.setVisibility(View.GONE);
            }
            initButtonPanel(dialog);
            initContentPanel(dialog);
        }

        private boolean setDialogTitle(ViewGroup panel) {
            TextView title = panel.findViewById(R.id.dialog_title);
            // False when the layout has no title view or the title is empty, which makes callers
            // hide the whole panel.
            return (title != null) && setTitle(title, dialog_title);
        }

        private void initCustomView(CustomDialog dialog, int layoutResId, int defWidth, int defHeight, int gravity) {
            dialog.setContentView(layoutResId);
            // For example width 600 gives a 600 px window, while width 0 keeps defWidth
            // (MATCH_PARENT).
            int dialogWindowWidth = (width != 0) ? width : defWidth;
            int dialogWindowHeight = (height != 0) ? height : defHeight;
            Window window = dialog.getWindow();
            if (window != null) { // must call after setContentView
                window.setLayout(dialogWindowWidth, dialogWindowHeight);
                window.setGravity(gravity);
            }
        }

        private static boolean setTitle(TextView titleView, CharSequence title) {
            // Null or empty text hides the view and reports false, so no empty title row is shown.
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
                return false;
            }
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
            return true;
        }

        /**
         * 加入自定义的布局或者内容panel里显示列表
         */
        private boolean initContentPanel(Dialog dialog) {
            FrameLayout contentPanel = dialog.findViewById(R.id.dialog_content_panel);
            // When margins are off, the content panel's margin params are zeroed on all four
            // sides.
            if(!isContentMargin){
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentPanel.getLayoutParams();
                params.setMargins(0,0,0,0);
            }
            if (contentPanel == null) {
                return false;
            }
            // A custom view takes priority; the list is only tried when no custom view is present,
            // and with neither the panel is hidden.
            if (!initCustomLayout(dialog, contentPanel)) {
                if (!initListView(dialog, contentPanel)) {
                    contentPanel.setVisibility(View.GONE);
                    return false;
                }
            }
            contentPanel.setVisibility(View.VISIBLE);
            return true;
        }

        /**
         * 增加用户自定义的布局
         */
        private boolean initCustomLayout(Dialog dialog, FrameLayout parent) {
            // A layout resource is inflated only when no view was given, and the result is stored
            // in customLayout.
            if (customLayout == null && customLayoutRes != 0) {
                customLayout = inflater.inflate(customLayoutRes, parent, false);
            }
            return addView(parent, customLayout);
        }

        private boolean initListView(Dialog dialog, FrameLayout parent) {
            // The adapter is built once from dataList and kept in mAdapter; an adapter already set
            // is used as it is.
            if (mAdapter == null && dataList != null && dataList.length > 0) {
                CommAdapter adapter = new CommAdapter(mContext, dataList);
                if (which >= 0) {
                    adapter.setDefaultSelectIndex(which);
                }
                mAdapter = adapter;
            }
            if (mAdapter == null) {
                return false;
            }
            View rootView = inflater.inflate(R.layout.wm_common_dialog_layout_list_view, parent, false);
            ListView listView = rootView.findViewById(R.id.dialog_list_view);
            listView.setAdapter(mAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Dismisses before the callback, so the listener runs with the dialog already
                    // closing.
                    dialog.dismiss();
                    if (mItemsListener != null) {
                        mItemsListener.onClick(dialog, position);
                    }
                }
            });
            return addView(parent, rootView);
        }

        private static boolean addView(FrameLayout parent, View view) {
            // Clears the parent even when view is null, so a failed attempt leaves the panel
            // empty.
            parent.removeAllViews();
            if (view == null) {
                return false;
            }
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Reuses the view's own params object when present and forces both sizes to
            // MATCH_PARENT so the view fills the panel.
            if (layoutParams != null) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            parent.addView(view, layoutParams);
            parent.setVisibility(View.VISIBLE);
            return true;
        }

        private void initButtonPanel(Dialog dialog) {
            ViewGroup buttonPanel = dialog.findViewById(R.id.dialog_button_panel);
            if (buttonPanel == null) {
                return;
            }
            ViewGroup buttonHolder = buttonPanel.findViewById(R.id.dialog_button_holder);
            // Only the negative button is set up; it is looked up in the holder when present,
            // otherwise in the panel itself, and if it cannot be shown the whole panel is hidden.
            if (!initDialogButton(dialog, (buttonHolder != null ? buttonHolder : buttonPanel), DialogInterface.BUTTON_NEGATIVE,
                    R.id.dialog_button_negative, negativeStr, isNegativeDismiss, negativeListener)) {
                buttonPanel.setVisibility(View.GONE);
                return;
            }
            buttonPanel.setVisibility(View.VISIBLE);
        }

        private boolean initDialogButton(Dialog dialog,
                                         ViewGroup buttonPanel,
                                         int which,
                                         int buttonId,
                                         CharSequence buttonText,
                                         final boolean isDismiss,
                                         final DialogInterface.OnClickListener listener) {
            TextView button = dialog.findViewById(buttonId);
            if (button == null) {
                return false;
            }
            // Empty text removes the button from its parent instead of leaving a blank button.
            if (TextUtils.isEmpty(buttonText)) {
                buttonPanel.removeView(button);
                return false;
            }
            button.setText(buttonText);
            // A value of 1 sets both the bold typeface and fake-bold paint, covering fonts with no
            // bold face; any other value clears both.
            if (txtTypeface == 1) {
                button.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                button.getPaint().setFakeBoldText(true);
            } else {
                button.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                button.getPaint().setFakeBoldText(false);
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When isDismiss is set, the dialog is dismissed before the listener runs; the
                    // listener gets the dialog and the BUTTON_NEGATIVE constant.
                    if (isDismiss) {
                        dialog.dismiss();
                    }
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                }
            });
            return true;
        }

    }

    /**
     * Adapter over a fixed CharSequence array; item ids equal positions, and one index may be
     * marked as selected.
     */
    public static class CommAdapter extends BaseAdapter {
        private final Context mContext;
        private final LayoutInflater inflater;
        private int defaultSelectIndex = -1;
        private final CharSequence[] dataList;

        public CommAdapter(Context mContext, CharSequence[] dataList) {
            this.mContext = mContext;
            this.dataList = dataList;
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public Object getItem(int i) {
            return getItemValue(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getCount() {
            return dataList.length;
        }

        public CharSequence getItemValue(int position) {
            return dataList[position];
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflates a row only when there is no recycled view and keeps its holder as the
                // view's tag for reuse.
                convertView = inflater.inflate(R.layout.wm_common_dialog_adapter_list_item, parent, false);
                ComViewHolder holder = new ComViewHolder(convertView);
                convertView.setTag(holder);
            }
            ComViewHolder holder = (ComViewHolder) convertView.getTag();
            holder.setData(position);
            return convertView;
        }

        public void setDefaultSelectIndex(int defaultSelectIndex) {
            // Redraws only when the index really changes, so setting the same value twice costs
            // nothing.
            if (defaultSelectIndex != this.defaultSelectIndex) {
                this.defaultSelectIndex = defaultSelectIndex;
                notifyDataSetChanged();
            }
        }

        public class ComViewHolder {
            TextView item_text;
            View iv_select;

            private ComViewHolder(View view) {
                iv_select = view.findViewById(R.id.iv_select);
                item_text = view.findViewById(R.id.dialog_item_text);
            }

            private void setData(int position) {
                item_text.setText(getItemValue(position));
                // The selection mark shows only on the row whose position equals
                // defaultSelectIndex; with -1 no row shows it.
                iv_select.setVisibility(defaultSelectIndex == position ? View.VISIBLE : View.GONE);
            }
        }

    }
}
