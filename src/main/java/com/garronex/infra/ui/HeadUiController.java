/*
 * Drives the three header TextViews that HeaderBaseActivity binds: left, title and right. Each
 * slot keeps a text and an image resource id. Every setter stores its value, pushes it to the view
 * if the view is bound, and recomputes the slot's visibility, then returns this for chaining. A
 * slot shows when it has non-empty text or a nonzero image, and is GONE otherwise. The
 * constructor's initHeader runs with default fields (null text, image 0). It leaves the text alone
 * but hides every bound slot, and it skips views that are still null.
 */
package com.garronex.infra.ui;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

public class HeadUiController {

    private HeaderBaseActivity activity;

    private String mLeftText;
    private String mRightText;
    private String mCenterText;

    private int mLeftImageResId;
    private int mRightImageResId;
    private int mCenterImageResId;

    public HeadUiController(HeaderBaseActivity mContext) {
        this.activity = mContext;
        initHeader();
    }

    private void initHeader() {
        setLeftContent(mLeftText);
        setLeftContent(mLeftImageResId);
        setCenterContent(mCenterText);
        setCenterContent(mCenterImageResId);
        setRightContent(mRightText);
        setRightContent(mRightImageResId);
    }

    /**
     * Calls setVisibility only on a change. For example, text "" with resId 0 gives GONE, and text
     * "Back" with resId 0 gives VISIBLE.
     */
    private void updateVisiblity(View view, String content, int resId) {
        int visibility = view.getVisibility();
        int newVisibility = View.VISIBLE;
        if (TextUtils.isEmpty(content) && resId == 0)
            newVisibility = View.GONE;

        if (visibility != newVisibility) {
            view.setVisibility(newVisibility);
        }
    }

    /**
     * The left, title and right variants pass the matching bound view, which must be non-null
     * here.
     */
    public void setClickable(View view, boolean clickable) {
        view.setClickable(clickable);
    }

    public void setLeftClickable(boolean clickable){
        setClickable(activity.tvHeaderLeft,clickable);
    }

    public void setTitleClickable(boolean clickable){
        setClickable(activity.tvHeaderTitle,clickable);
    }

    public void setRightClickable(boolean clickable){
        setClickable(activity.tvHeaderRight,clickable);
    }


    /**
     * Unlike the content setters, this has no null check, so vHeaderContainer must already be
     * bound.
     */
    public void setBackground(int resId){
        activity.vHeaderContainer.setBackgroundResource(resId);
    }

    @NonNull
    public HeadUiController setLeftContent(String content) {
        this.mLeftText = content;
        // A null text is stored but leaves the view's text and visibility unchanged. Pass "" to
        // clear the text, which hides the slot when it has no image.
        if (activity.tvHeaderLeft != null && content != null) {
            activity.tvHeaderLeft.setText(this.mLeftText);
            updateVisiblity(activity.tvHeaderLeft, this.mLeftText, mLeftImageResId);
        }
        return this;
    }

    @NonNull
    public HeadUiController setLeftContent(int resId) {
        this.mLeftImageResId = resId;
        if (activity.tvHeaderLeft != null) {
            // The image goes in the left compound-drawable position for all three slots, and resId
            // 0 removes it.
            activity.tvHeaderLeft.setCompoundDrawablesWithIntrinsicBounds(mLeftImageResId, 0, 0, 0);
            updateVisiblity(activity.tvHeaderLeft, this.mLeftText, mLeftImageResId);
        }
        return this;
    }

    @NonNull
    public HeadUiController setRightContent(String content) {
        this.mRightText = content;
        if (activity.tvHeaderRight != null && content != null) {
            activity.tvHeaderRight.setText(this.mRightText);
            updateVisiblity(activity.tvHeaderRight, this.mRightText, mRightImageResId);
        }
        return this;
    }

    @NonNull
    public HeadUiController setRightContent(int resId) {
        this.mRightImageResId = resId;
        if (activity.tvHeaderRight != null) {
            // The right slot also places its image before the text, not after it.
            activity.tvHeaderRight.setCompoundDrawablesWithIntrinsicBounds(mRightImageResId, 0, 0, 0);
            updateVisiblity(activity.tvHeaderRight, this.mRightText, mRightImageResId);
        }
        return this;
    }

    @NonNull
    public HeadUiController setCenterContent(String content) {
        this.mCenterText = content;
        if (activity.tvHeaderTitle != null && content != null) {
            activity.tvHeaderTitle.setText(this.mCenterText);
            updateVisiblity(activity.tvHeaderTitle, this.mCenterText, mCenterImageResId);
        }
        return this;
    }

    @NonNull
    public HeadUiController setCenterContent(int resId) {
        this.mCenterImageResId = resId;
        if (activity.tvHeaderTitle != null) {
            activity.tvHeaderTitle.setCompoundDrawablesWithIntrinsicBounds(mCenterImageResId, 0, 0, 0);
            // With both text and image cleared, this hides the title view.
            updateVisiblity(activity.tvHeaderTitle, this.mCenterText, mCenterImageResId);
        }
        return this;
    }

}
