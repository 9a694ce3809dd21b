/*
 * Shows a parent check: three different numerals are drawn at random onto three check boxes, and
 * the user must tap the matching keys on a five-column keypad in order. Each tap is compared only
 * against the first unchecked box. A match checks that box; a miss clears all boxes, draws new
 * numerals and shakes the dialog. Matching the third box shows a toast, calls the success callback
 * and dismisses. Numerals are redrawn at construction, on every show() and after every miss, so
 * each attempt starts with all boxes unchecked.
 */
package com.belmenex.zhaimeishu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmenex.zhaimeishu.R;
import com.belmenex.zhaimeishu.adapter.ParentValidationAdapter;
import com.belmenex.zhaimeishu.base.SystemConst;
import com.belmenex.zhaimeishu.widget.CusCheckBox;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;
import java.util.Random;

/**
 * 家长验证弹窗
 */
public class ParentValidationDialog extends Dialog {
    private Context mContext;
    private View mView;
    private RecyclerView cRecyclerView;
    private ParentValidationAdapter validationAdapter;
    private CusCheckBox cFirstOption;
    private CusCheckBox cSecondOption;
    private CusCheckBox cThirdOption;
    /**
     * dictMap pairs this array with SystemConst.KEY_NUMBER_ARABIC by index, but the option texts
     * come from SystemConst.KEY_NUMBER_CHINESE, so a tap matches only if both arrays hold the same
     * string at the same index.
     */
    public String[] KEY_NUMBER_CHINESE = new String[]{"壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖", "零"};
    /**
     * Maps each keypad label to its numeral text. It is filled at the end of initView, before any
     * tap can reach the click handler.
     */
    private HashMap<String, String> dictMap = new HashMap<>();

    /**
     * Keypad labels in display order. The adapter is built on this list, so a click position
     * indexes it directly.
     */
    private ArrayList<String> keyBroadList = new ArrayList<>();
    /**
     * Only its size is read, as the upper bound in randomInt.
     */
    private ArrayList<String> chineseNumber = new ArrayList<>();
    private OnParentValidationSuccess mParentValidationSuccess;

    public ParentValidationDialog(Context context, OnParentValidationSuccess onParentValidationSuccess) {
        super(context);
        mContext = context;
        mParentValidationSuccess = onParentValidationSuccess;
        initView();
    }


    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mView = inflater.inflate(R.layout.layout_parent_validation, null, false);
        setContentView(mView);

        // Clears the window's default background so only the inflated layout's own drawing shows.
        Objects.requireNonNull(getWindow()).setBackgroundDrawableResource(android.R.color.transparent);

        keyBroadList.addAll(Arrays.asList(SystemConst.KEY_NUMBER_ARABIC));
        chineseNumber.addAll(Arrays.asList(SystemConst.KEY_NUMBER_CHINESE));

        cRecyclerView = findViewById(R.id.parent_validation_recycler_view);
        findViewById(R.id.dialog_parent_validate_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        cFirstOption = findViewById(R.id.parent_validation_option_1);
        cSecondOption = findViewById(R.id.parent_validation_option_2);
        cThirdOption = findViewById(R.id.parent_validation_option_3);
        initAdapter();
        resetValidation();
        // Back key and outside touches cannot close the dialog, so only the close button or a full
        // match ends it.
        setCancelable(false);

        for (int i = 0; i < SystemConst.KEY_NUMBER_ARABIC.length; i++) {
            dictMap.put(SystemConst.KEY_NUMBER_ARABIC[i], KEY_NUMBER_CHINESE[i]);
        }
    }

    @Override
    public void show() {
        // Reopening clears any partial progress and draws new numerals before the dialog appears.
        resetValidation();
        super.show();
    }

    private void initAdapter() {
        // Lays the keypad out in five columns with vertical scrolling turned off.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 5) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        cRecyclerView.setLayoutManager(layoutManager);
        validationAdapter = new ParentValidationAdapter(keyBroadList);
        cRecyclerView.setAdapter(validationAdapter);

        // The else-if chain makes the checks strict in box order: a tap is judged only against the
        // first unchecked box. If all three were checked nothing would happen, but the dialog is
        // dismissed at that point.
        validationAdapter.setOnItemClickListener((quickAdapter, view, position) -> {
            String keyC = keyBroadList.get(position);
            String chineseNum = dictMap.get(keyC);
            if (!cFirstOption.isChecked()) {
                if (TextUtils.equals(cFirstOption.getText().toString(), chineseNum)) {
                    cFirstOption.setChecked(true);
                } else {
                    onFailValidateEvent();
                }
            } else if (!cSecondOption.isChecked()) {
                if (TextUtils.equals(cSecondOption.getText().toString(), chineseNum)) {
                    cSecondOption.setChecked(true);
                } else {
                    onFailValidateEvent();
                }
            } else if (!cThirdOption.isChecked()) {
                if (TextUtils.equals(cThirdOption.getText().toString(), chineseNum)) {
                    cThirdOption.setChecked(true);
                    ToastUtils.show("验证成功~");
                    // The callback runs before dismiss, while the dialog is still showing.
                    mParentValidationSuccess.success();
                    dismiss();
                } else {
                    onFailValidateEvent();
                }
            }
        });

    }


    private void onFailValidateEvent() {
        resetCheck();
        resetValidation();
        // The new numerals are already set when the shake starts, so they are visible while it
        // plays.
        startShakeByViewAnim(mView, 2, 200);
    }

    private void resetCheck() {
        cFirstOption.setChecked(false);
        cSecondOption.setChecked(false);
        cThirdOption.setChecked(false);
    }

    private void startShakeByViewAnim(final View view, float scale, long duration) {
        if (view == null) {
            return;
        }
        // Rotates between -2 and +2 degrees about the view's centre. With duration 200 each swing
        // lasts 200 / 10 = 20 ms, and 10 reversed repeats give 11 swings, about 220 ms in all.
        RotateAnimation shakeAnim = new RotateAnimation(-scale, scale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        shakeAnim.setDuration(duration / 10);
        shakeAnim.setRepeatMode(Animation.REVERSE);
        shakeAnim.setRepeatCount(10);
        shakeAnim.setInterpolator(new LinearInterpolator());
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        view.startAnimation(shakeAnim);
    }

    private void resetValidation() {
        resetCheck();
        int firstCheckRandomIndex = randomInt();
        int secondCheckRandomIndex = randomInt();
        // Redraws until the indices differ. Example: if the draws are 4, 4, 4, the second is
        // redrawn until it is, say, 7, then the third until it is neither 4 nor 7. The loops need
        // at least three numerals to end.
        while (firstCheckRandomIndex == secondCheckRandomIndex) {
            secondCheckRandomIndex = randomInt();
        }
        int thirdCheckRandomIndex = randomInt();
        while (firstCheckRandomIndex == thirdCheckRandomIndex || secondCheckRandomIndex == thirdCheckRandomIndex) {
            thirdCheckRandomIndex = randomInt();
        }

        // Texts come from SystemConst.KEY_NUMBER_CHINESE. randomInt is bounded by the size of
        // chineseNumber, which was copied from that same array.
        cFirstOption.setText(SystemConst.KEY_NUMBER_CHINESE[firstCheckRandomIndex]);
        cSecondOption.setText(SystemConst.KEY_NUMBER_CHINESE[secondCheckRandomIndex]);
        cThirdOption.setText(SystemConst.KEY_NUMBER_CHINESE[thirdCheckRandomIndex]);
    }


    private int randomInt() {
        // Creates a new Random on each call and returns a value from 0 to size - 1.
        return new Random().nextInt(chineseNumber.size());
    }


    public interface OnParentValidationSuccess {
        /**
         * 验证成功回调
         */
        void success();
    }

}
