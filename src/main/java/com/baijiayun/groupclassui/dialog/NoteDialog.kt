/*
 * Shows a configurable confirmation dialog with a main message, an optional checkbox line and two
 * buttons. Callers set texts, colors, drawables, visibility flags and listeners before the dialog
 * is shown, and onViewCreated copies them onto the views inflated from getLayout. A setting left
 * at its default (empty string, color 0, null drawable, false) leaves the layout's own value in
 * place. Each button first calls its listener and then dismisses the dialog; the positive one also
 * passes the checkbox's checked state. onStart gives the window a themed rounded background, and
 * setWindowParams fixes the dialog's size and centers it.
 */
package com.baijiayun.groupclassui.dialog

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.baijiayun.groupclassui.R
import com.baijiayun.groupclassui.base.BaseDialogFragment
import com.baijiayun.groupclassui.widget.StateTextView
import com.baijiayun.liveuibase.utils.DisplayUtils
import com.baijiayun.liveuibase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.utils.drawable.DrawableBuilder

class NoteDialog: BaseDialogFragment(){
    private var mainText: String = ""

    fun getMainText(): String {
        return mainText
    }

    fun setMainText(mainText: String) {
        this.mainText = mainText
    }

    private var assistantText: String = ""

    fun getAssistantText(): String {
        return assistantText
    }

    fun setAssistantText(assistantText: String) {
        this.assistantText = assistantText
    }

    /**
     * A value of 0 means "not set" for this and every other color field, so a color int of exactly
     * 0 (fully transparent) can never be applied through these setters.
     */
    private var mainTextColor: Int = 0

    fun getMainTextColor(): Int {
        return mainTextColor
    }

    fun setMainTextColor(mainTextColor: Int) {
        this.mainTextColor = mainTextColor
    }

    private var assistantTextColor: Int = 0

    fun getAssistantTextColor(): Int {
        return assistantTextColor
    }

    fun setAssistantTextColor(assistantTextColor: Int) {
        this.assistantTextColor = assistantTextColor
    }

    /**
     * Only removes the checkbox's tick graphic, so the assistant text stays visible as plain text;
     * hideAssistantText is what hides the whole CheckBox.
     */
    private var hideCheckBox = false

    fun getHideCheckBox(): Boolean {
        return hideCheckBox
    }

    fun setHideCheckBox(hideCheckBox: Boolean) {
        this.hideCheckBox = hideCheckBox
    }

    private var hideAssistantText = false

    fun getHideAssistantText(): Boolean {
        return hideAssistantText
    }

    fun setHideAssistantText(hideAssistantText: Boolean) {
        this.hideAssistantText = hideAssistantText
    }

    private var hideNegativeButton = false

    fun getHideNegativeButton(): Boolean {
        return hideNegativeButton
    }

    fun setHideNegativeButton(hideNegativeButton: Boolean) {
        this.hideNegativeButton = hideNegativeButton
    }

    private var negativeText :String = ""

    fun getNegativeText(): String {
        return negativeText
    }

    fun setNegativeText(negativeText: String) {
        this.negativeText = negativeText
    }

    private var positiveText : String = ""

    fun getPositiveText(): String {
        return positiveText
    }

    fun setPositiveText(positiveText: String) {
        this.positiveText = positiveText
    }

    private var negativeTextColor: Int = 0

    fun getNegativeTextColor(): Int {
        return negativeTextColor
    }

    fun setNegativeTextColor(negativeTextColor: Int) {
        this.negativeTextColor = negativeTextColor
    }

    private var positiveTextColor: Int = 0

    fun getPositiveTextColor(): Int {
        return positiveTextColor
    }

    fun setPositiveTextColor(positiveTextColor: Int) {
        this.positiveTextColor = positiveTextColor
    }

    private var negativeBackgroundDrawable: Drawable? = null

    fun getNegativeBackgroundDrawable(): Drawable? {
        return negativeBackgroundDrawable
    }

    fun setNegativeBackgroundDrawable(negativeBackgroundDrawable: Drawable?) {
        this.negativeBackgroundDrawable = negativeBackgroundDrawable
    }

    private var positiveBackgroundDrawable: Drawable? = null

    fun getPositiveBackgroundDrawable(): Drawable? {
        return positiveBackgroundDrawable
    }

    fun setPositiveBackgroundDrawable(positiveBackgroundDrawable: Drawable?) {
        this.positiveBackgroundDrawable = positiveBackgroundDrawable
    }

    /**
     * Called without a checked argument, so its listener always receives the default null.
     */
    private var onNegativeClickListener: OnClickListener? = null

    fun getOnNegativeClickListener(): OnClickListener? {
        return onNegativeClickListener
    }

    fun setOnNegativeClickListener(onNegativeClickListener: OnClickListener?) {
        this.onNegativeClickListener = onNegativeClickListener
    }

    private var onPositiveClickListener: OnClickListener? = null

    fun getOnPositiveClickListener(): OnClickListener? {
        return onPositiveClickListener
    }

    fun setOnPositiveClickListener(onPositiveClickListener: OnClickListener?) {
        this.onPositiveClickListener = onPositiveClickListener
    }

    /**
     * checked is null for the negative button and the CheckBox state for the positive one, so a
     * listener shared by both buttons can tell them apart.
     */
    interface OnClickListener {
        fun onClick(dialog: NoteDialog?, checked: Boolean? = null)
    }

    override fun initView(view: View?) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener runs before dismissAllowingStateLoss, so it can still read views from the
        // dialog passed to it.
        requireView().findViewById<StateTextView>(R.id.tvNegative).setOnClickListener {
            onNegativeClickListener?.onClick(this)
            dismissAllowingStateLoss()
        }
        requireView().findViewById<StateTextView>(R.id.tvPositive).setOnClickListener {
            // The checkbox is read at click time and is read even when it is hidden, in which case
            // it reports whatever state the layout left it in.
            onPositiveClickListener?.onClick(this, requireView().findViewById<CheckBox>(R.id.checkbox).isChecked)
            dismissAllowingStateLoss()
        }
        // These fields are read only here, once per view creation, so setters called after the
        // dialog is shown have no visible effect; setText is the only member that updates a live
        // view.
        if (!TextUtils.isEmpty(negativeText)) {
            requireView().findViewById<StateTextView>(R.id.tvNegative).text = negativeText
        }
        if (!TextUtils.isEmpty(positiveText)) {
            requireView().findViewById<StateTextView>(R.id.tvPositive).text = positiveText
        }
        if (negativeTextColor != 0) {
            requireView().findViewById<StateTextView>(R.id.tvNegative).setTextColor(negativeTextColor)
        }
        if (positiveTextColor != 0) {
            requireView().findViewById<StateTextView>(R.id.tvPositive).setTextColor(positiveTextColor)
        }
        // Clearing buttonDrawable removes just the box. For example, setting hideCheckBox with
        // assistantText "Don't remind me" leaves that sentence shown without a box to tick.
        if (hideCheckBox) {
            requireView().findViewById<CheckBox>(R.id.checkbox).buttonDrawable = null
        }
        if (hideAssistantText) {
            requireView().findViewById<CheckBox>(R.id.checkbox).visibility = View.GONE
        }
        if (hideNegativeButton) {
            requireView().findViewById<StateTextView>(R.id.tvNegative).visibility = View.GONE
        }
        // An empty mainText keeps the text defined in the layout instead of showing a blank
        // message.
        if (!TextUtils.isEmpty(mainText)) {
            requireView().findViewById<TextView>(R.id.tvMainText).text = mainText
        }
        if (!TextUtils.isEmpty(assistantText)) {
            requireView().findViewById<CheckBox>(R.id.checkbox).text = assistantText
        }
        if (mainTextColor != 0) {
            requireView().findViewById<TextView>(R.id.tvMainText).setTextColor(mainTextColor)
        }
        if (assistantTextColor != 0) {
            requireView().findViewById<CheckBox>(R.id.checkbox).setTextColor(assistantTextColor)
        }
        // A background drawable replaces the button's whole background, including anything the
        // layout set for pressed or other states.
        if (positiveBackgroundDrawable != null) {
            requireView().findViewById<StateTextView>(R.id.tvPositive).background = positiveBackgroundDrawable
        }
        if (negativeBackgroundDrawable != null) {
            requireView().findViewById<StateTextView>(R.id.tvNegative).background = negativeBackgroundDrawable
        }
    }

    /**
     * Stores the positive label and also writes it to the live view. requireView throws
     * IllegalStateException if called before the view exists or after it is destroyed. An empty
     * text is still stored but leaves the button's current label unchanged.
     */
    fun setText(text: String) {
        this.positiveText = text
        if (!TextUtils.isEmpty(text)) {
            requireView().findViewById<StateTextView>(R.id.tvPositive).text = text
        }
    }

    override fun getLayout(): Int {
        return R.layout.bjysc_dialog_note
    }

    override fun onStart() {
        super.onStart()
        // With outside touches disabled, tapping outside the window does not cancel the dialog.
        dialog?.setCanceledOnTouchOutside(false)
        // The background is rebuilt on every onStart: a fill from the theme's window color, the
        // common corner radius, and a 1dp stroke converted to pixels for the current screen
        // density.
        val background = DrawableBuilder()
                .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_bg_color))
                .cornerRadius(context!!.resources.getDimensionPixelSize(R.dimen.base_common_bg_radius))
                .strokeWidth(DisplayUtils.dip2px(context!!, 1f))
                .strokeColor(ContextCompat.getColor(context!!, R.color.bjysc_bg_stroke_10))
                .build()
        dialog?.window?.setBackgroundDrawable(background)
    }

    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        // The base parameters are applied first so that the fixed width, height and centered
        // gravity set below override them.
        super.setWindowParams(windowParams)
        windowParams.width = context!!.resources.getDimensionPixelSize(R.dimen.base_common_dialog_container_width)
        windowParams.height = context!!.resources.getDimensionPixelSize(R.dimen.base_common_dialog_container_height)
        windowParams.gravity = Gravity.CENTER
    }
}
