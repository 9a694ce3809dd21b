/*
 * Builds a popup listing the study room modes this room allows, and lets the user pick one. Rows
 * are added in a fixed order: tutor and discuss appear only when the room's study room view model
 * enables them, and self study always appears. The row for the mode that is active when the window
 * is built is highlighted. A click on a row reports that mode through itemClickListener only if it
 * differs from the mode active at click time, and any click closes the popup.
 */
package com.baijiayun.groupclassui.dialog

import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.baijiayun.groupclassui.R
import com.baijiayun.groupclassui.global.IRouter
import com.baijiayun.groupclassui.util.Utils
import com.baijiayun.livecore.context.LPConstants
import com.baijiayun.livecore.utils.DisplayUtils
import com.baijiayun.liveuibase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.utils.drawable.DrawableBuilder
import com.baijiayun.liveuibase.widgets.popupwindow.BaseAutoArrangePopupWindow

class StudyModeWindow(context: Context, val router: IRouter) :
    BaseAutoArrangePopupWindow(context) {

    /**
     * Nullable, so clicks still close the popup when no listener is set. It is called before
     * dismiss().
     */
    var itemClickListener: OnItemClickListener? = null

    init {
        val container = LinearLayout(context)
        container.orientation = LinearLayout.VERTICAL
        setDirectionMode(1)
        container.background = DrawableBuilder()
            .cornerRadius(context.resources.getDimensionPixelSize(R.dimen.base_common_bg_radius))
            .strokeColor(ContextCompat.getColor(context, R.color.base_bg_stroke_10))
            .strokeWidth(1)
            .solidColor(
                ThemeDataUtil.getColorFromThemeConfigByAttrId(
                    context,
                    R.attr.base_theme_brand_container_color
                )
            )
            .build()
        // Uses the same dimension resource as the background drawable's corner radius, so the
        // container and its background use the same corner.
        Utils.setRoundCorner(
            container,
            context.resources.getDimension(R.dimen.base_common_bg_radius)
        )

        //tutor
        if (router.liveRoom.studyRoomVM.enableTutorMode()) {
            val tutor =
                addViews(container, context.getString(R.string.bjysc_study_room_mode_tutor), R.drawable.bjysc_ic_mode_tutor)
            tutor.setOnClickListener {
                // The mode is read again at click time rather than at build time. Choosing the
                // mode that is already active only closes the popup and does not notify the
                // listener.
                if (router.liveRoom.studyRoomVM.studyRoomMode != LPConstants.StudyRoomMode.Tutor) {
                    itemClickListener?.onItemClick(LPConstants.StudyRoomMode.Tutor)
                }
                dismiss()
            }
            // The highlight reflects the mode when the window is constructed; it is not updated if
            // the mode changes while the popup is open.
            if (router.liveRoom.studyRoomVM.studyRoomMode == LPConstants.StudyRoomMode.Tutor) {
                //小版本适配
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val svgColor = ThemeDataUtil.getColorFromThemeConfigByAttrId(
                        context, R.attr.base_theme_dialog_positive_text_color
                    )
                    tutor.findViewById<AppCompatImageView>(R.id.ivMode)
                        .imageTintList = ColorStateList.valueOf(svgColor)
                    tutor.findViewById<TextView>(R.id.tvMode).setTextColor(svgColor)
                }
                tutor.setBackgroundColor(
                    ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color)
                )
            }
        }
        if (router.liveRoom.studyRoomVM.enableDiscussMode()) {
            val discuss = addViews(
                container,
                context.getString(R.string.bjysc_study_room_mode_discuss),
                R.drawable.bjysc_ic_mode_discuss
            )
            discuss.setOnClickListener {
                if (router.liveRoom.studyRoomVM.studyRoomMode != LPConstants.StudyRoomMode.Discuss) {
                    itemClickListener?.onItemClick(LPConstants.StudyRoomMode.Discuss)
                }
                dismiss()
            }
            if (router.liveRoom.studyRoomVM.studyRoomMode == LPConstants.StudyRoomMode.Discuss) {
                //小版本适配
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val svgColor = ThemeDataUtil.getColorFromThemeConfigByAttrId(
                        context, R.attr.base_theme_dialog_positive_text_color
                    )
                    discuss.findViewById<AppCompatImageView>(R.id.ivMode)
                        .imageTintList = ColorStateList.valueOf(svgColor)
                    discuss.findViewById<TextView>(R.id.tvMode).setTextColor(svgColor)
                }
                discuss.setBackgroundColor(
                    ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color)
                )
            }
        }
        // Added without any condition, so the popup always has at least one row.
        val selfStudy =
            addViews(container, context.getString(R.string.bjysc_study_room_mode_study), R.drawable.bjysc_ic_mode_study)
        selfStudy.setOnClickListener {
            if (router.liveRoom.studyRoomVM.studyRoomMode != LPConstants.StudyRoomMode.SelfStudy) {
                itemClickListener?.onItemClick(LPConstants.StudyRoomMode.SelfStudy)
            }
            dismiss()
        }
        if (router.liveRoom.studyRoomVM.studyRoomMode == LPConstants.StudyRoomMode.SelfStudy) {
            //小版本适配
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val svgColor = ThemeDataUtil.getColorFromThemeConfigByAttrId(
                    context, R.attr.base_theme_dialog_positive_text_color
                )
                selfStudy.findViewById<AppCompatImageView>(R.id.ivMode)
                    .imageTintList = ColorStateList.valueOf(svgColor)
                selfStudy.findViewById<TextView>(R.id.tvMode).setTextColor(svgColor)
            }
            selfStudy.setBackgroundColor(
                ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color)
            )
        }
        // Runs only after every row and divider has been added to the container.
        createView(container, false)
    }

    /**
     * Passes the same direction value that the constructor gives to setDirectionMode.
     */
    override fun show(anchor: View) {
        showWithViewOfDirection(anchor, 1)
    }

    /**
     * Nothing is stored here because all content is built in init.
     */
    override fun initViewDataHashMap() = Unit

    /**
     * Inflates one row, fills its icon and label, and appends it to the container. Each call also
     * adds a 1dp divider after the row, so the last row is followed by one too. The row is
     * returned so the caller can attach a click handler and restyle ivMode/tvMode, which must
     * exist in the inflated layout.
     */
    private fun addViews(container: LinearLayout, text: String, @DrawableRes iconRes: Int, isDivide: Boolean = true): View {
        val row = View.inflate(context, R.layout.bjysc_window_study_mode, null)
        val iconImageView = row.findViewById<AppCompatImageView>(R.id.ivMode)
        iconImageView.setImageResource(iconRes)
        val textView = row.findViewById<TextView>(R.id.tvMode)
        textView.text = text
        container.addView(row)
        if (isDivide) {
            val line = TextView(context)
            line.setBackgroundColor(ContextCompat.getColor(context, R.color.base_divider_line))
            container.addView(line,
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(context, 1f)))
        }
        return row
    }

    /**
     * Receives only a mode that differs from the one active at the moment of the click.
     */
    interface OnItemClickListener {
        fun onItemClick(studyRoomMode: LPConstants.StudyRoomMode)
    }
}
