package com.solrofen.awradcollection.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Root of layout_holder: lays its children side by side (the menu first, then the screen) and
 * slides between them by scrolling. Only the screens slide it, with smoothScrollTo: it takes no
 * touch, so every drag reaches the screen's own views (the reader's pager, the lists, the rosary).
 */
public class SlideView extends HorizontalScrollView {

	/**
	 * Sizes the children once the view has its own size.
	 */
	public interface SizeCallback {
		void onGlobalLayout();

		void getViewSize(int idx, int w, int h, int[] dims);
	}

	private int pendingScrollX = -1;

	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
	}

	public void initViews(final View[] children, final int scrollToViewIdx, final SizeCallback sizeCallback) {
		final LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(LinearLayout.HORIZONTAL);
		addView(row);
		for (View child : children) {
			row.addView(child);
		}
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				getViewTreeObserver().removeOnGlobalLayoutListener(this);
				sizeCallback.onGlobalLayout();
				int[] dims = new int[2];
				int scrollX = 0;
				for (int i = 0; i < children.length; i++) {
					sizeCallback.getViewSize(i, getMeasuredWidth(), getMeasuredHeight(), dims);
					children[i].setLayoutParams(new LinearLayout.LayoutParams(dims[0], dims[1]));
					if (i < scrollToViewIdx) {
						scrollX += dims[0];
					}
				}
				// The new sizes take effect in the next layout pass, which then shows the chosen
				// child.
				pendingScrollX = scrollX;
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (pendingScrollX >= 0) {
			scrollTo(pendingScrollX, 0);
			pendingScrollX = -1;
		}
	}
}
