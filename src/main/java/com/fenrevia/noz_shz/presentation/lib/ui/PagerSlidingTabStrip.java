/*
 * Horizontally scrolling tab bar bound to a ViewPager. setViewPager builds one tab view per page
 * inside tabsContainer and registers pageChangeRelay with the pager. As pages scroll, the relay
 * records currentPosition and positionOffset, scrolls the strip through scrollToChild and
 * invalidates. onDraw then paints the indicator interpolated between the current and next tab,
 * plus an optional underline and dividers. Sizes begin as dp/sp defaults converted to pixels, then
 * XML attributes or setters can override them. External page callbacks go through
 * setOnPageChangeListener, and the relay forwards each event to that listener.
 */
package com.fenrevia.noz_shz.presentation.lib.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.article.paywall.ContentItem;
import androidx.core.content.res.ResourcesCompat;
import app.resort.RessortPagerAdapter;
import app.support.DeviceUtils;

import de.shz.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PagerSlidingTabStrip extends HorizontalScrollView {

	/**
	 * When the pager adapter implements this, setViewPager makes every tab an ImageButton with the
	 * same icon, because the method takes no page position.
	 */
	public interface IconProvider {
		int getIconResource();
	}

	public interface TabStripListener {
		void onTabClick(int position);
	}

	/**
	 * Results are read by index, so index 0 must stay textSize and index 1 textColor.
	 */
	public static final int[] TEXT_ATTRS = {
		android.R.attr.textSize,
		android.R.attr.textColor
	};

	/**
	 * Kept as one instance so setViewPager can remove it before adding it again; repeated calls
	 * then leave only one registration on the pager.
	 */
	public final PageChangeRelay pageChangeRelay = new PageChangeRelay();
	public final Paint dividerPaint;
	public final DisplayMetrics displayMetrics;
	public final Paint indicatorPaint;
	public final LinearLayout tabsContainer;
	/**
	 * Width 0 with weight 1 gives every tab an equal share of the strip; one params object is
	 * shared by all tabs.
	 */
	public final LinearLayout.LayoutParams expandedTabLayoutParams;
	public final LinearLayout.LayoutParams tabLayoutParams;
	/**
	 * Full display width in pixels, used to center the selected tab when selectionToCenter is on.
	 */
	public final int screenWidth;
	public Context context;
	/**
	 * Set from the adapter's page count in setViewPager; while it is 0, scrollToChild and onDraw
	 * return early.
	 */
	public int tabCount;

	// TAB_STRIP Appearance
	public int scrollOffset = 52;// Scroll offset of the tabs
	/**
	 * These defaults are dp, or sp for text, until the constructor converts them; at density 3, 8
	 * dp becomes 24 px.
	 */
	public int indicatorHeight = 8;// Height of the Tab Indicator
	public int underlineHeight = 2;// Height of the bottom Underline
	public int dividerPadding = 13;// Top, bottom padding of the divider line between tabs
	public int tabletDividerPadding = 16;
	public int tabPaddingLeftRight = 32;// Tabs padding Left Right
	public int textSize = 12;// Tab Text Size
	public int badgeTextSize = 10;// Text size for the badge counter
	/**
	 * Last X passed to scrollTo; scrollToChild skips the call when the target has not changed.
	 */
	public int lastScrollX = 0;
	public int underlineColor = 0xFF00;
	public int dividerColor = 0xFF00;
	public int tabBackground = R.drawable.selector_viewpager_tabstrip_background;// Tab background res ID

	/**
	 * Written by every onDraw and read by scrollToChild. It stays 0 until the first draw, so
	 * centering falls back to the plain scrollOffset.
	 */
	public float indicatorWidth;// Indicate the scroll Width which is needed for setting the center of the Tab Indicator
	public float positionOffset = 0.0f;// Indicate the scrolling offset when user scrolling ViewPager

	public int indicatorColor = 0xFF00;// Indicator color
	public boolean showDividers;// The flag of showing line divider between tabs.
	public boolean selectionToCenter = false;
	public boolean shouldExpand = false;

	public ColorStateList textColor;
	public boolean allCaps = false;// With Capitalization on your Tab Strip labels? or not

	public TabStripListener tabListener;
	public ViewPager viewPager;
	/**
	 * Page at the left of the current scroll, updated in onPageScrolled and restored from
	 * SavedState; onDraw places the indicator under this tab.
	 */
	public int currentPosition = 0;
	public ViewPager.OnPageChangeListener pageListener;
	public Locale locale;
	public boolean showUnderline;

	/**
	 * The shorter constructors chain to the three-argument one, where all setup happens.
	 */
	public PagerSlidingTabStrip(final Context context) {
		this(context, null);
		this.context = context;
		context.getResources();
	}

	public PagerSlidingTabStrip(final Context context, final AttributeSet attributeSet) {
		this(context, attributeSet, 0);
		this.context = context;
		context.getResources();
	}

	public PagerSlidingTabStrip(final Context context, final AttributeSet attributeSet, final int defStyle) {
		super(context, attributeSet, defStyle);
		this.context = context;
		context.getResources();

		// Fill viewport stretches tabsContainer when the tabs are narrower than the strip.
		// Clearing willNotDraw is needed for this ViewGroup's onDraw to run at all.
		setFillViewport(true);
		setWillNotDraw(false);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		addView(tabsContainer);

		displayMetrics = getResources().getDisplayMetrics();
		screenWidth = displayMetrics.widthPixels;

		// E.g. scrollOffset 52 dp becomes 104 px at density 2; XML values read below override
		// these results.
		scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scrollOffset, displayMetrics);
		indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorHeight, displayMetrics);
		underlineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, underlineHeight, displayMetrics);
		dividerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerPadding, displayMetrics);
		tabletDividerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, displayMetrics);
		tabPaddingLeftRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPaddingLeftRight, displayMetrics);
		int dividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics);
		textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, displayMetrics);
		badgeTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, badgeTextSize, displayMetrics);

		// get system attrs (android:textSize and android:textColor)
		TypedArray textAttrs = context.obtainStyledAttributes(attributeSet, TEXT_ATTRS);
		// android:textSize, when present, replaces both the tab and badge text size with the same
		// pixel value.
		textSize = textAttrs.getDimensionPixelSize(0, textSize);
		badgeTextSize = textAttrs.getDimensionPixelSize(0, badgeTextSize);
		textAttrs.getColor(1, -1);
		// textColor always comes from the selector resource, whose states follow each tab's
		// selected flag set in onPageSelected.
		textColor = getResources().getColorStateList(R.color.selector_tabstrip);
		textAttrs.recycle();

		// get custom attrs
		TypedArray styledAttrs = context.obtainStyledAttributes(attributeSet, R.styleable.PagerSlidingTabStrip);
		// Indices are positions in R.styleable.PagerSlidingTabStrip. Reordering that array
		// changes which attribute each line reads.
		indicatorColor = styledAttrs.getColor(2, indicatorColor);
		underlineColor = styledAttrs.getColor(9, underlineColor);
		dividerColor = styledAttrs.getColor(0, dividerColor);
		indicatorHeight = styledAttrs.getDimensionPixelSize(3, indicatorHeight);
		underlineHeight = styledAttrs.getDimensionPixelSize(10, underlineHeight);
		dividerPadding = styledAttrs.getDimensionPixelSize(1, dividerPadding);
		tabPaddingLeftRight = styledAttrs.getDimensionPixelSize(7, tabPaddingLeftRight);
		tabBackground = styledAttrs.getResourceId(6, tabBackground);
		shouldExpand = styledAttrs.getBoolean(5, shouldExpand);
		scrollOffset = styledAttrs.getDimensionPixelSize(4, scrollOffset);
		allCaps = styledAttrs.getBoolean(8, allCaps);
		styledAttrs.recycle();

		indicatorPaint = new Paint();
		indicatorPaint.setAntiAlias(true);
		indicatorPaint.setStyle(Paint.Style.FILL);

		dividerPaint = new Paint();
		dividerPaint.setAntiAlias(true);
		dividerPaint.setStrokeWidth(dividerWidth);

		tabLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		expandedTabLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);

		// Falls back to the current configuration's locale.
		if (locale == null) {
			locale = getResources().getConfiguration().locale;
		}
	}

	/**
	 * Target X is the tab's left edge plus the in-page offset, minus scrollOffset. Example: left
	 * 1500, offset 0, scrollOffset 104 gives 1396. With selectionToCenter and a known
	 * indicatorWidth, scrollOffset is first recomputed so the tab is centered, and the new value
	 * stays in the field.
	 */
	public static void scrollToChild(final PagerSlidingTabStrip tabStrip, final int position, final int offset) {
		if (tabStrip.tabCount == 0) {
			return;
		}

		int newScrollX = tabStrip.tabsContainer.getChildAt(position).getLeft() + offset;
		// Position 0 with offset 0 is left unadjusted, so the first tab stays at the strip's left
		// edge: left 0 scrolls to 0.
		if (position > 0 || offset > 0) {

			// position 0에서 selectionToCenter가 true로 동작해서 0일때는 예외 처리 적용
			if (tabStrip.selectionToCenter) {
				if (tabStrip.indicatorWidth > 0f) {
					// Screen width 1080 and indicator width 200 give 540 - 100 = 440, so the
					// indicator's start lands 440 px from the left and its middle at the screen
					// center.
					tabStrip.scrollOffset = (tabStrip.screenWidth / 2) - ((int) tabStrip.indicatorWidth / 2);
					newScrollX -= tabStrip.scrollOffset;
				}
				else {
					newScrollX -= tabStrip.scrollOffset;
				}
			}
			else {
				newScrollX -= tabStrip.scrollOffset;
			}
		}

		if (newScrollX != tabStrip.lastScrollX) {
			tabStrip.lastScrollX = newScrollX;
			tabStrip.scrollTo(newScrollX, 0);
		}
	}

	/**
	 * The click listener captures the position. Padding and the choice of expanded or wrapped
	 * params are applied only here, so later changes to those settings reach tabs only when
	 * setViewPager rebuilds them.
	 */
	public final void addTab(final int position, final View tabView) {
		tabView.setFocusable(true);
		tabView.setOnClickListener(new PagerTabClickListener(this, position));
		tabView.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);

		tabsContainer.addView(tabView, position, shouldExpand ? expandedTabLayoutParams : tabLayoutParams);
	}

	/**
	 * Applies the background to every tab. Only TextViews directly inside LinearLayout tabs are
	 * styled, so ImageButton tabs from an IconProvider get the background alone.
	 */
	public final void updateTabStyles() {

		for (int i = 0; i < tabCount; i++) {

			View v = tabsContainer.getChildAt(i);

			v.setBackgroundResource(tabBackground);

			if (v instanceof LinearLayout) {
				LinearLayout layout = (LinearLayout) v;

				int childCount = layout.getChildCount();
				for (int j = 0; j < childCount; j++) {
					View child = layout.getChildAt(j);
					if (child instanceof TextView) {
						TextView tab = (TextView) child;
						// Only the label that setViewPager tagged with this id gets color, font
						// and the phone or tablet text size from float dimension resources.
						if (tab.getId() == R.id.viewpager_textview) {
							tab.setTextColor(textColor);
							tab.setTypeface(ResourcesCompat.getFont(context, R.font.source_sans_pro_semibold));
							if (DeviceUtils.isTablet()) {
								tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ResourcesCompat.getFloat(context.getResources(), R.dimen.psTabStrip_textsize_tablet_float));
							}
							else {
								tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ResourcesCompat.getFloat(context.getResources(), R.dimen.psTabStrip_textsize_float));
							}
							tab.setLetterSpacing(0.02f);
						}
						// Unlike the styling above, this applies to every TextView child whatever
						// its id.
						if (allCaps) {
							tab.setAllCaps(true);
						}
					}
				}
			}

		}
	}

	@Override
	public final Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		// Only currentPosition is saved, on top of the scroll view's own state.
		SavedState savedState = new SavedState(superState);
		savedState.scrollPosition = this.currentPosition;
		return savedState;
	}

	/**
	 * Must be called after the pager has an adapter, otherwise it throws. It rebuilds every tab
	 * from scratch and can be called again when the pages change.
	 */
	public void setViewPager(final ViewPager viewPager) {

		this.viewPager = viewPager;

		if (viewPager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}

		final PageChangeRelay pageChangeRelay = this.pageChangeRelay;
		// Clears the pager's single legacy listener slot. The remove before add keeps the relay
		// from being registered twice.
		viewPager.setOnPageChangeListener(null);
		viewPager.removeOnPageChangeListener(pageChangeRelay);
		viewPager.addOnPageChangeListener(pageChangeRelay);

		this.tabsContainer.removeAllViews();
		this.tabCount = this.viewPager.getAdapter().getCount();

		for (int i = 0; i < this.tabCount; i++) {
			if (this.viewPager.getAdapter() instanceof IconProvider) {
				int iconResource = ((IconProvider) this.viewPager.getAdapter()).getIconResource();
				ImageView iv = new ImageButton(getContext());
				iv.setImageResource(iconResource);
				this.addTab(i, iv);
			}
			else {
				// An adapter that is not an IconProvider must be a RessortPagerAdapter, or this
				// cast throws.
				RessortPagerAdapter adapter = (RessortPagerAdapter) this.viewPager.getAdapter();
				List<ContentItem> items = adapter.items;
				// A missing or too-short item list gives the tab an empty title instead of an
				// index error.
				ContentItem contentItem = items != null && !items.isEmpty() && adapter.items.size() - 1 >= i ? adapter.items.get(i) : null;

				String title = contentItem != null ? contentItem.title : "";
				final LinearLayout parent = new LinearLayout(getContext());
				parent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				parent.setOrientation(LinearLayout.HORIZONTAL);

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.gravity = Gravity.CENTER;
				final CustomTextView text = new CustomTextView(getContext());
				// The id lets updateTabStyles find this label, and onDraw narrows the indicator to
				// a CustomTextView that is the tab's first child.
				text.setId(R.id.viewpager_textview);
				text.setText(title);
				text.setGravity(Gravity.CENTER);
				text.setSingleLine();
				text.setLayoutParams(lp);
				parent.addView(text);

				this.addTab(i, parent);
			}
		}

		// Runs after every tab is added, because it styles only the first tabCount children.
		this.updateTabStyles();

		// PagerTabLayoutListener receives this strip once all tabs are added and styled.
		this.getViewTreeObserver().addOnGlobalLayoutListener(new PagerTabLayoutListener(this));
	}

	//region [Getter/Setter]
	public int getDividerColor() {
		return dividerColor;
	}

	public int getDividerPadding() {
		return dividerPadding;
	}

	public int getIndicatorColor() {
		return indicatorColor;
	}

	public int getIndicatorHeight() {
		return indicatorHeight;
	}

	public int getScrollOffset() {
		return scrollOffset;
	}

	public boolean getShouldExpand() {
		return shouldExpand;
	}

	public int getTabBackground() {
		return tabBackground;
	}

	public int getTabPaddingLeftRight() {
		return tabPaddingLeftRight;
	}

	public ColorStateList getTextColor() {
		return textColor;
	}

	public int getTextSize() {
		return textSize;
	}

	public int getUnderlineColor() {
		return underlineColor;
	}

	public int getUnderlineHeight() {
		return underlineHeight;
	}
	//endregion

	@Override
	public final void onDraw(final Canvas canvas) {

		super.onDraw(canvas);
		// Nothing is drawn in the layout editor or before setViewPager has produced tabs.
		if (this.isInEditMode() || tabCount == 0) {
			return;
		}

		int height = this.getHeight();

		// draw indicator line
		Paint indicatorPaint = this.indicatorPaint;
		indicatorPaint.setColor(indicatorColor);

		LinearLayout tabsContainer = this.tabsContainer;

		// default: line below current tab
		View currentTab = tabsContainer.getChildAt(this.currentPosition);
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();

		// Child coordinates are relative to the tab, so adding the tab's left edge narrows the
		// indicator to the label. Label 20..180 in a tab at 300 gives 320..480.
		if (currentTab instanceof LinearLayout) {
			LinearLayout current = (LinearLayout) currentTab;
			if (current.getChildCount() > 0) {
				if (current.getChildAt(0) instanceof CustomTextView) {
					CustomTextView text = (CustomTextView) current.getChildAt(0);
					lineRight = lineLeft + text.getRight();
					lineLeft = lineLeft + text.getLeft();
				}
			}
		}

		// if there is an offset, start interpolating left and right coordinates between current and next tab
		if (this.positionOffset > 0f && this.currentPosition < this.tabCount - 1) {

			// Only reached while scrolling toward a next tab that exists; the last tab has no
			// neighbour to blend with.
			View nextTab = tabsContainer.getChildAt(this.currentPosition + 1);
			final float nextTabLeft = nextTab.getLeft();
			final float nextTabRight = nextTab.getRight();

			// Linear blend toward the next tab's full bounds. Offset 0.25, current 0..100 and next
			// 100..260 give left 25 and right 0.25*260 + 0.75*100 = 140.
			lineLeft = (this.positionOffset * nextTabLeft) + ((1f - this.positionOffset) * lineLeft);
			lineRight = (this.positionOffset * nextTabRight) + ((1f - this.positionOffset) * lineRight);
		}

		// Stored for scrollToChild's centering on the next scroll.
		indicatorWidth = lineRight - lineLeft;

		// A filled bar of indicatorHeight pixels flush with the bottom edge.
		canvas.drawRect((int) (lineLeft), height - this.indicatorHeight, (int) (lineRight), height, indicatorPaint);

		// draw underline
		if (this.showUnderline) {
			// Reuses the indicator paint; this is safe because onDraw sets the indicator color
			// again at the start of each draw.
			Paint underlinePaint = indicatorPaint;
			underlinePaint.setColor(underlineColor);
			canvas.drawRect(0, height - this.underlineHeight, tabsContainer.getWidth(), height, underlinePaint);
		}

		// draw divider
		if (this.showDividers) {
			int dividerPadding = this.dividerPadding;
			// On tablets the tablet padding replaces dividerPadding, including any value given by
			// XML or setDividerPadding.
			if (DeviceUtils.isTablet()) {
				dividerPadding = tabletDividerPadding;
			}

			Paint dividerPaint = this.dividerPaint;
			dividerPaint.setColor(dividerColor);
			// tabCount - 1 lines, one at the right edge of every tab but the last, inset
			// vertically by the padding.
			for (int i = 0; i < this.tabCount - 1; i++) {
				final View tab = tabsContainer.getChildAt(i);
				canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
			}
		}

	}

	@Override
	public final void onRestoreInstanceState(Parcelable state) {
		// Assumes the state came from onSaveInstanceState; any other Parcelable fails this cast.
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		this.currentPosition = savedState.scrollPosition;
		this.requestLayout();
	}

	public void setAllCaps(boolean allCaps) {
		this.allCaps = allCaps;
	}

	public void setBadgeTextSize(int value) {
		this.badgeTextSize = value;
		updateTabStyles();
	}

	public void setDividerColor(int dividerColor) {
		this.dividerColor = dividerColor;
		invalidate();
	}

	public void setDividerColorResource(int resId) {
		this.dividerColor = getResources().getColor(resId);
		invalidate();
	}

	public void setDividerPadding(int dividerPadding) {
		this.dividerPadding = dividerPadding;
		invalidate();
	}

	public void setIndicatorColor(int indicatorColor) {
		this.indicatorColor = indicatorColor;
		invalidate();
	}

	public void setIndicatorColorResource(int resId) {
		this.indicatorColor = getResources().getColor(resId);
		invalidate();
	}

	public void setIndicatorHeight(int indicatorLineHeightPx) {
		// The argument is converted from dp: 4 becomes 12 px at density 3.
		this.indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorLineHeightPx, displayMetrics);
		invalidate();
	}

	public void setOnPageChangeListener(final ViewPager.OnPageChangeListener listener) {
		this.pageListener = listener;
	}

	public void setPagerSlidingTabStripListener(TabStripListener listener) {
		this.tabListener = listener;
	}

	public void setScrollOffset(int scrollOffsetPx) {
		// Taken as pixels as given, unlike setIndicatorHeight.
		this.scrollOffset = scrollOffsetPx;
		invalidate();
	}

	public void setSelectionToCenter(boolean selectionToCenter) {
		this.selectionToCenter = selectionToCenter;
	}

	public void setShouldExpand(boolean shouldExpand) {
		// Read only by addTab, so it affects tabs built by a later setViewPager.
		this.shouldExpand = shouldExpand;
		requestLayout();
	}

	public void setTabBackground(int resId) {
		// Applied by updateTabStyles, which this setter does not call.
		this.tabBackground = resId;
	}

	public void setTabPaddingLeftRight(int tabPaddingLeftRightPx) {
		// The argument is converted from dp, and the padding is set only in addTab; existing tabs
		// keep their old padding until the tabs are rebuilt.
		this.tabPaddingLeftRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPaddingLeftRightPx, displayMetrics);
		updateTabStyles();
	}

	public void setTextColor(ColorStateList textColor) {
		this.textColor = textColor;
		updateTabStyles();
	}

	public void setTextColorResource(int resId) {
		this.textColor = getResources().getColorStateList(resId);
		updateTabStyles();
	}

	public void setTextSize(int textSizePx) {
		this.textSize = textSizePx;
		updateTabStyles();
	}

	public void setUnderlineColor(int underlineColor) {
		this.underlineColor = underlineColor;
		invalidate();
	}

	public void setUnderlineColorResource(int resId) {
		this.underlineColor = getResources().getColor(resId);
		invalidate();
	}

	public void setUnderlineHeight(int underlineHeightPx) {
		this.underlineHeight = underlineHeightPx;
		invalidate();
	}

	/**
	 * Carries currentPosition across recreation as scrollPosition.
	 */
	public static class SavedState extends BaseSavedState {
		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			@Override
			public final SavedState createFromParcel(final Parcel parcel) {
				SavedState savedState = new SavedState(parcel);
				// Read right after the parent state, mirroring writeToParcel's order of parent
				// state then one int.
				savedState.scrollPosition = parcel.readInt();
				return savedState;
			}

			@Override
			public final SavedState[] newArray(final int newSize) {
				return new SavedState[newSize];
			}
		};

		public int scrollPosition;

		public SavedState(Parcel in) {
			super(in);
		}

		public SavedState(Parcelable state) {
			super(state);
		}

		@Override
		public final void writeToParcel(final Parcel dest, final int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(this.scrollPosition);
		}
	}

	/**
	 * The listener actually registered with the pager. It keeps the strip in step with scrolling
	 * and then passes each event to pageListener.
	 */
	public final class PageChangeRelay implements ViewPager.OnPageChangeListener {
		@Override
		public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
			try {
				currentPosition = position;
				PagerSlidingTabStrip.this.positionOffset = positionOffset;

				// The in-page offset is the current tab's width times the fraction: 200 px at 0.5
				// scrolls 100 px past that tab.
				PagerSlidingTabStrip.scrollToChild(PagerSlidingTabStrip.this, position, (int) (tabsContainer.getChildAt(position).getWidth() * positionOffset));

				invalidate();

				if (pageListener != null) {
					pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public final void onPageScrollStateChanged(final int state) {
			// When scrolling stops, the strip snaps to the settled page with no in-page offset.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				PagerSlidingTabStrip.scrollToChild(PagerSlidingTabStrip.this, viewPager.getCurrentItem(), 0);
			}
			if (pageListener != null) {
				pageListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public final void onPageSelected(final int position) {
			// Forwarded first, then exactly one tab, the one at position, is marked selected,
			// which drives the selector text colors.
			if (pageListener != null) {
				pageListener.onPageSelected(position);
			}

			PagerSlidingTabStrip pagerSlidingTabStrip = PagerSlidingTabStrip.this;
			final ViewGroup viewGroup = pagerSlidingTabStrip.tabsContainer;
			final int childCount = viewGroup.getChildCount();
			for (int i = 0; i < childCount; i++) {
				viewGroup.getChildAt(i).setSelected(position == i);
			}
		}
	}
}
