/*
 * A vertical picker built on ScrollView, holding one LinearLayout of single-line TextViews, one
 * per item. offset blank items are padded onto each end so the first and last real items can reach
 * the middle row, and the view is sized to 2 * offset + 1 rows. Every scroll change maps the
 * scroll position to a highlighted row and plays a tick when that row changes. On touch release,
 * ScrollCheckTask is posted after scrollDelay ms, and scrollToIndex posts a ScrollToItemTask. At
 * either scroll end, dragging shifts the content by half the finger movement until snapBack
 * restores it.
 */
package com.talnero.whoisspy.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talnero.whoisspy.R;
import com.talnero.whoisspy.SoundManager;
import com.talnero.whoisspy.ScrollCheckTask;
import com.talnero.whoisspy.ScrollToItemTask;
import com.talnero.whoisspy.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择滚轮
 */
public class WheelView extends ScrollView {

	/* 显示的项目列表 */
	List<String> items;
	/* 放置所有项目的布局 */
	private LinearLayout container;
	/* 上下偏移的item个数 */
	public int offset = 1; // 偏移量（需要在最前面和最后面补全）
	/* 当前选中的项 */
	public int selectedIndex = 1;
	// 延迟检查滚动的时间(毫秒)
	public int scrollDelay = 50;
	private Context context;
	/**
	 * Measured once, from the first item view built, and kept for every later item; updateColors
	 * divides by it, so items must be set before any scroll.
	 */
	public int itemHeight = 0;
	/**
	 * Scroll position snapshot taken when the delayed scroll check is scheduled.
	 */
	public int lastScrollY;
	private View contentView;// 实际的View(LinearLayout)
	/**
	 * Takes offset's initial value 1 at construction; setOffset does not change it.
	 */
	private int lastSelected = offset;
	// 对滚动事件的回调接口
	private OnWheelChangedListener wheelListener;
	private float lastTouchY; 	// 最后的滑动y坐标
	int visibleCount;
	/**
	 * 1 after a scroll toward larger y, 0 otherwise, including no vertical change.
	 */
	public int scrollDirection = -1;	// 滚动方向
	/**
	 * An empty rectangle means the content is not stretched past an edge.
	 */
	private Rect originalBounds = new Rect(); // 原始的矩形
	private boolean isMoving = false;
	public Runnable scrollCheckTask; // 定时任务

	public static void notifySelection(WheelView view) {
		view.notifyListener();
	}

	public static LinearLayout getContainer(WheelView view) {
		return view.container;
	}

	public WheelView(Context context) {
		super(context);
		initView(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * 传入显示列表、并重新构造底层布局
	 */
	public void setItems(List<String> items) {
		// offset blanks are added at each end, so setOffset must be called before this to take
		// effect; offset 2 turns [A, B] into ["", "", A, B, "", ""].
		if (this.items == null) {
			this.items = new ArrayList<String>();
		}
		this.items.clear();
		this.items.addAll(items);
		for (int i = 0; i < offset; i++) {
			this.items.add(0, "");		// 前面增加一项
			this.items.add("");			// 后面增加一项
		}
		rebuildItems();
	}

	/**
	 * 设置上下偏移量（需要在最前面和最后面补全）
	 */
	public void setOffset(int offset) {
		this.offset = offset;
	}

	private void initView(Context context) {
		this.context = context;
		// 隐藏滚动条
		setVerticalScrollBarEnabled(false);

		container = new LinearLayout(context);
		contentView = container;
		container.setOrientation(LinearLayout.VERTICAL);
		addView(container);

		scrollCheckTask = new ScrollCheckTask(this);
	}

	/** 延迟检查滚动是否停止 */
	public void scheduleScrollCheck()
	{
		lastScrollY = getScrollY();
		postDelayed(scrollCheckTask, scrollDelay);
	}

	private void rebuildItems() {
		// Rows visible at once: the selected row plus offset rows above and below it.
		visibleCount = offset * 2 + 1;
		container.removeAllViews();
		for (String item : this.items) {
			container.addView(createItemView(item));
		}
		updateColors(0);
	}

	private TextView createItemView(String item) {
		TextView tv = new TextView(context);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 0, 0, 0);
		tv.setLayoutParams(layoutParams);
		tv.setSingleLine(true);
		tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		tv.setText(item);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(0, 0, 0, 0);
		tv.setIncludeFontPadding(false);
		// Measuring with UNSPECIFIED specs gives the text's natural height, which then fixes both
		// the container height and this view's height.
		if (itemHeight == 0) {
			tv.measure(View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			itemHeight = tv.getMeasuredHeight();
			container.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, itemHeight * visibleCount));
			// This view's layout params must be non-null LinearLayout.LayoutParams, so the wheel
			// has to sit in a LinearLayout.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.getLayoutParams();
			this.setLayoutParams(new LinearLayout.LayoutParams(lp.width, itemHeight * visibleCount));
		}

		return tv;
	}
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateColors(t);
		if(t > oldt){
			scrollDirection = 1;
		}else {
			scrollDirection = 0;
		}
	}

	private void updateColors(int t) {
		// 根据垂直偏移量计算选中项
		int selected = (t / itemHeight) + offset;
		// With itemHeight 60 and offset 1, t = 100 gives 100 / 60 + 1 = 2; the remainder 40
		// exceeds 30, so row 3 is highlighted.
		if (t % itemHeight > itemHeight / 2) {  	// 超过一半时算作下一项
			selected++;
		}
		TextView itemView;
		int count = container.getChildCount(); 		// 包含padding item（头尾的空字符串，offset）
		for (int i = 0; i < count; i++) {
			itemView = (TextView) container.getChildAt(i);
			// Stops at the first child that is not present, leaving the rest uncoloured.
			if (itemView == null) return;
			if (selected == i) {
				itemView.setTextColor(Color.parseColor("#ff473f30"));
			} else {
				itemView.setTextColor(Color.parseColor("#EE5c5344"));
			}
		}
		// The tick sound plays only when the highlighted row changes, not on every scroll pixel.
		if (lastSelected != selected) {
			SoundManager.playSound(R.raw.huandongold);
		}

		lastSelected = selected;
	}

	private void notifyListener() {
		if (wheelListener != null) {
			// selectedIndex already includes the padding, so it indexes the padded list directly.
			wheelListener.onSelected(selectedIndex, items.get(selectedIndex));
		}
	}

	/**
	 * 根据不含偏移量的索引滚动到对应项(实际的items索引需要再加上偏移量)
	 */
	public void scrollToIndex(int index) {
		// index 0 means the first real item, which sits at padded position offset.
		selectedIndex = index + offset;	 			// 在此加上偏移量
		post(new ScrollToItemTask(this,index));			// 加入调度等待队列中
	}

	public void selectItem(String item) {
		// With offset 1 and padded items ["", A, B, ""], "B" is found at 2, becomes 1 here, and
		// scrollToIndex turns it back into selectedIndex 2.
		int index = indexOfItem(item);
		int relativeIndex = index - offset;
		scrollToIndex(relativeIndex);
	}

	// 得到对应值的索引(精准匹配, 有偏移量)
	private int indexOfItem(String item) {
		int index = 0;
		for (String s : items) {					// 遍历 offset + count + offset个数字
			if (TextUtils.equals(s, item)) {
				return index;
			}
			index++;
		}
		return -1;
	}
	// 返回当前选中项的值
	public String getSelectedItem() {
		return items.get(selectedIndex);
	}

	@Override
	public void fling(int velocityY) {
		// Cuts the fling speed to a third, so 3000 px/s becomes 1000 px/s.
		super.fling(velocityY / 3);
	}

	/**
	 * 因为构建的ScrollView只有一个孩子LinearLayout，所以在最顶或者最底部继续滑动会引起动画效果
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (contentView != null) {
			handleTouch(ev);
		}
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			scheduleScrollCheck(); 		// 在scrollDelay毫秒后会执行scrollCheckTask逻辑
		}
		return super.onTouchEvent(ev);
	}

	public void setWheelListener(OnWheelChangedListener wheelListener) {
		this.wheelListener = wheelListener;
	}

	/**
	 * 滑动处理
	 */
	public void handleTouch(MotionEvent ev) {
		int action = ev.getAction();
		switch (action) {
			case MotionEvent.ACTION_MOVE:
				int dy = 0;
				float nowY = ev.getY(); 	// 得到当前的y坐标，记住在此页面中滑动了多少距离
				int deltaY = (int) (lastTouchY - nowY);
				// The first move after a touch has no valid previous y, so it shifts the content
				// by 0 instead of jumping.
				if(isMoving) {
					dy = deltaY;
				}
				lastTouchY = nowY;			// 到新位置去
				if(isAtEdge()) {			// 在最顶部或者最底部时
					// The bounds are saved only at the first edge move, keeping the position to
					// return to.
					if(originalBounds.isEmpty()) {
						originalBounds.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(),  contentView.getBottom());
					}
					// Content moves half as far as the finger: dragging down 40 px at the top
					// gives deltaY -40 and shifts the content down 20 px.
					contentView.layout(contentView.getLeft(), contentView.getTop()-dy/2, contentView.getRight(),  contentView.getBottom()-dy/2);
				}
				isMoving = true;
				break;
			case MotionEvent.ACTION_UP: // 停止移动
				// If the contentView hasn't been scrolled to it's original
				// position we'll revert it through an animation
				if(isStretched()) {
					snapBack();
				}
				isMoving = false;
				break;
		}
	}

	/**
	 *  页面回弹效果
	 */
	public void snapBack() {
		// The content is laid out back at once while a 200 ms translation plays. Clearing the
		// bounds ends the stretched state, so the next edge drag records them again.
		TranslateAnimation trans = new TranslateAnimation(0, 0, contentView.getTop(), originalBounds.top);
		trans.setDuration(200);
		contentView.startAnimation(trans);
		contentView.layout(originalBounds.left, originalBounds.top, originalBounds.right, originalBounds.bottom);
		originalBounds.setEmpty();
	}

	public boolean isStretched() {
		return  !originalBounds.isEmpty();
	}

	public boolean isAtEdge(){
		// Top means scrollY is 0; bottom means scrollY equals the content's measured height minus
		// this view's height.
		if((contentView.getMeasuredHeight() - getHeight()) == getScrollY() || getScrollY() == 0){
			return true;
		} else {
			return false;
		}
	}
}
