/*
 * Stand-in for BaseQuickAdapter of BaseRecyclerViewAdapterHelper 2.x (com.chad.library), which no
 * registry here serves. Only the members the app calls: data, header/footer/empty views, item and
 * child clicks, expandable items, load-more at the end of the list, the items' first-show
 * animation, and the view holder K made by reflection as the library does.
 */
package com.chad.library.adapter.base;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.IExpandable;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

	public static final int HEADER_VIEW = 0x00000111;
	public static final int LOADING_VIEW = 0x00000222;
	public static final int FOOTER_VIEW = 0x00000333;
	public static final int EMPTY_VIEW = 0x00000555;

	public static final int ALPHAIN = 0x00000001;
	public static final int SCALEIN = 0x00000002;
	public static final int SLIDEIN_BOTTOM = 0x00000003;
	public static final int SLIDEIN_LEFT = 0x00000004;
	public static final int SLIDEIN_RIGHT = 0x00000005;

	private static final int STATUS_DEFAULT = 1;
	private static final int STATUS_LOADING = 2;
	private static final int STATUS_FAIL = 3;
	private static final int STATUS_END = 4;

	protected Context mContext;
	protected int mLayoutResId;
	protected LayoutInflater mLayoutInflater;
	protected List<T> mData;

	private LinearLayout mHeaderLayout;
	private LinearLayout mFooterLayout;
	private FrameLayout mEmptyLayout;
	private OnItemClickListener mOnItemClickListener;
	private OnItemChildClickListener mOnItemChildClickListener;
	private RequestLoadMoreListener mRequestLoadMoreListener;
	private int mLoadMoreStatus = STATUS_DEFAULT;
	private TextView mLoadMoreView;
	private int mAnimationType;
	private int mLastAnimatedPosition = -1;

	public interface OnItemClickListener {
		void onItemClick(BaseQuickAdapter adapter, View view, int position);
	}

	public interface OnItemChildClickListener {
		void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
	}

	public interface RequestLoadMoreListener {
		void onLoadMoreRequested();
	}

	public BaseQuickAdapter(int layoutResId, List<T> data) {
		this.mData = data == null ? new ArrayList<>() : data;
		if (layoutResId != 0) {
			this.mLayoutResId = layoutResId;
		}
	}

	public BaseQuickAdapter(List<T> data) {
		this(0, data);
	}

	public BaseQuickAdapter(int layoutResId) {
		this(layoutResId, null);
	}

	protected abstract void convert(K helper, T item);

	public void setNewData(List<T> data) {
		this.mData = data == null ? new ArrayList<>() : data;
		mLoadMoreStatus = STATUS_DEFAULT;
		mLastAnimatedPosition = -1;
		notifyDataSetChanged();
	}

	/** Asks the listener for the next page when the end of the list comes into view. */
	public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
		mRequestLoadMoreListener = listener;
	}

	/** The page asked for has arrived; the next one is asked for at the end again. */
	public void loadMoreComplete() {
		setLoadMoreStatus(STATUS_DEFAULT);
	}

	/** There are no more pages. */
	public void loadMoreEnd() {
		setLoadMoreStatus(STATUS_END);
	}

	/** The page could not be loaded; a tap on the end of the list asks again. */
	public void loadMoreFail() {
		setLoadMoreStatus(STATUS_FAIL);
	}

	private void setLoadMoreStatus(int status) {
		mLoadMoreStatus = status;
		if (getLoadMoreViewCount() == 1) {
			notifyItemChanged(getItemCount() - 1);
		}
	}

	private int getLoadMoreViewCount() {
		return mRequestLoadMoreListener == null || mData.isEmpty() ? 0 : 1;
	}

	/** Items are animated in (ALPHAIN ... SLIDEIN_RIGHT) the first time they are shown. */
	public void openLoadAnimation(int animationType) {
		mAnimationType = animationType;
	}

	public void addData(T data) {
		mData.add(data);
		notifyItemInserted(mData.size() + getHeaderLayoutCount());
	}

	public void addData(Collection<? extends T> newData) {
		mData.addAll(newData);
		notifyItemRangeInserted(mData.size() - newData.size() + getHeaderLayoutCount(), newData.size());
	}

	public List<T> getData() {
		return mData;
	}

	public T getItem(int position) {
		return position >= 0 && position < mData.size() ? mData.get(position) : null;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	public void setOnItemChildClickListener(OnItemChildClickListener listener) {
		mOnItemChildClickListener = listener;
	}

	public final OnItemChildClickListener getOnItemChildClickListener() {
		return mOnItemChildClickListener;
	}

	public int addHeaderView(View header) {
		if (mHeaderLayout == null) {
			mHeaderLayout = new LinearLayout(header.getContext());
			mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
			mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		mHeaderLayout.addView(header);
		if (mHeaderLayout.getChildCount() == 1) {
			notifyItemInserted(0);
		}
		return mHeaderLayout.getChildCount() - 1;
	}

	public int addFooterView(View footer) {
		if (mFooterLayout == null) {
			mFooterLayout = new LinearLayout(footer.getContext());
			mFooterLayout.setOrientation(LinearLayout.VERTICAL);
			mFooterLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		mFooterLayout.addView(footer);
		if (mFooterLayout.getChildCount() == 1) {
			notifyItemInserted(getHeaderLayoutCount() + mData.size());
		}
		return mFooterLayout.getChildCount() - 1;
	}

	public void setEmptyView(View emptyView) {
		if (mEmptyLayout == null) {
			mEmptyLayout = new FrameLayout(emptyView.getContext());
			mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		mEmptyLayout.removeAllViews();
		mEmptyLayout.addView(emptyView);
		notifyDataSetChanged();
	}

	public int getHeaderLayoutCount() {
		return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
	}

	private int getFooterLayoutCount() {
		return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
	}

	private boolean showsEmptyView() {
		return mEmptyLayout != null && mEmptyLayout.getChildCount() != 0 && mData.isEmpty();
	}

	@Override
	public int getItemCount() {
		if (showsEmptyView()) {
			return 1;
		}
		return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount() + getLoadMoreViewCount();
	}

	@Override
	public int getItemViewType(int position) {
		if (showsEmptyView()) {
			return EMPTY_VIEW;
		}
		int headers = getHeaderLayoutCount();
		if (position < headers) {
			return HEADER_VIEW;
		}
		int adjPosition = position - headers;
		if (adjPosition < mData.size()) {
			return getDefItemViewType(adjPosition);
		}
		return adjPosition - mData.size() < getFooterLayoutCount() ? FOOTER_VIEW : LOADING_VIEW;
	}

	protected int getDefItemViewType(int position) {
		return super.getItemViewType(position);
	}

	@Override
	public K onCreateViewHolder(ViewGroup parent, int viewType) {
		mContext = parent.getContext();
		mLayoutInflater = LayoutInflater.from(mContext);
		K holder;
		switch (viewType) {
			case HEADER_VIEW:
				holder = createBaseViewHolder(detach(mHeaderLayout));
				break;
			case FOOTER_VIEW:
				holder = createBaseViewHolder(detach(mFooterLayout));
				break;
			case EMPTY_VIEW:
				holder = createBaseViewHolder(detach(mEmptyLayout));
				break;
			case LOADING_VIEW:
				if (mLoadMoreView == null) {
					mLoadMoreView = new TextView(mContext);
					mLoadMoreView.setGravity(android.view.Gravity.CENTER);
					int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
					mLoadMoreView.setPadding(padding, padding, padding, padding);
					mLoadMoreView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					mLoadMoreView.setOnClickListener(v -> {
						if (mLoadMoreStatus == STATUS_FAIL) {
							setLoadMoreStatus(STATUS_DEFAULT);
						}
					});
				}
				holder = createBaseViewHolder(detach(mLoadMoreView));
				break;
			default:
				holder = onCreateDefViewHolder(parent, viewType);
				holder.itemView.setOnClickListener(v -> {
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onItemClick(this, v, holder.getLayoutPosition() - getHeaderLayoutCount());
					}
				});
		}
		holder.setAdapter(this);
		return holder;
	}

	private static View detach(View view) {
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		return view;
	}

	protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
		return createBaseViewHolder(getItemView(mLayoutResId, parent));
	}

	protected View getItemView(int layoutResId, ViewGroup parent) {
		return mLayoutInflater.inflate(layoutResId, parent, false);
	}

	@Override
	public void onBindViewHolder(K holder, int position) {
		switch (holder.getItemViewType()) {
			case HEADER_VIEW:
			case FOOTER_VIEW:
			case EMPTY_VIEW:
				break;
			case LOADING_VIEW:
				if (mLoadMoreStatus == STATUS_DEFAULT) {
					mLoadMoreStatus = STATUS_LOADING;
					mRequestLoadMoreListener.onLoadMoreRequested();
				}
				mLoadMoreView.setText(mLoadMoreStatus == STATUS_END ? "No more"
						: mLoadMoreStatus == STATUS_FAIL ? "Loading failed, tap to retry" : "Loading...");
				break;
			default:
				convert(holder, getItem(position - getHeaderLayoutCount()));
		}
	}

	@Override
	public void onViewAttachedToWindow(K holder) {
		super.onViewAttachedToWindow(holder);
		int type = holder.getItemViewType();
		if (mAnimationType == 0 || type == HEADER_VIEW || type == FOOTER_VIEW || type == EMPTY_VIEW || type == LOADING_VIEW
				|| holder.getLayoutPosition() <= mLastAnimatedPosition) {
			return;
		}
		mLastAnimatedPosition = holder.getLayoutPosition();
		View view = holder.itemView;
		ObjectAnimator animator;
		switch (mAnimationType) {
			case SCALEIN:
				animator = ObjectAnimator.ofFloat(view, "scaleX", .5f, 1f);
				ObjectAnimator.ofFloat(view, "scaleY", .5f, 1f).setDuration(300).start();
				break;
			case SLIDEIN_BOTTOM:
				animator = ObjectAnimator.ofFloat(view, "translationY", view.getMeasuredHeight(), 0);
				break;
			case SLIDEIN_LEFT:
				animator = ObjectAnimator.ofFloat(view, "translationX", -view.getRootView().getWidth(), 0);
				break;
			case SLIDEIN_RIGHT:
				animator = ObjectAnimator.ofFloat(view, "translationX", view.getRootView().getWidth(), 0);
				break;
			default:
				animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
		}
		animator.setDuration(300).start();
	}

	/** Makes the adapter's view holder class K (found in the generic superclass), as the library does. */
	@SuppressWarnings("unchecked")
	protected K createBaseViewHolder(View view) {
		for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
			Type type = c.getGenericSuperclass();
			if (!(type instanceof ParameterizedType)) {
				continue;
			}
			for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
				if (arg instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) arg)) {
					try {
						return (K) ((Class<?>) arg).getDeclaredConstructor(View.class).newInstance(view);
					} catch (ReflectiveOperationException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
		return (K) new BaseViewHolder(view);
	}

	/** Opens the expandable item at the adapter position: its sub items follow it in the list. */
	@SuppressWarnings("unchecked")
	public int expand(int position) {
		int index = position - getHeaderLayoutCount();
		if (!(getItem(index) instanceof IExpandable)) {
			return 0;
		}
		IExpandable expandable = (IExpandable) getItem(index);
		int count = 0;
		if (!expandable.isExpanded()) {
			List<T> subItems = expandable.getSubItems();
			if (subItems != null) {
				mData.addAll(index + 1, subItems);
				count = subItems.size();
			}
			expandable.setExpanded(true);
			notifyItemRangeInserted(position + 1, count);
		}
		notifyItemChanged(position);
		return count;
	}

	/** Closes the expandable item at the adapter position: its sub items (and theirs) leave the list. */
	public int collapse(int position) {
		int index = position - getHeaderLayoutCount();
		if (!(getItem(index) instanceof IExpandable)) {
			return 0;
		}
		IExpandable expandable = (IExpandable) getItem(index);
		int count = 0;
		if (expandable.isExpanded()) {
			count = removeSubItems(expandable, index + 1);
			expandable.setExpanded(false);
			notifyItemRangeRemoved(position + 1, count);
		}
		notifyItemChanged(position);
		return count;
	}

	private int removeSubItems(IExpandable expandable, int from) {
		int count = 0;
		List<?> subItems = expandable.getSubItems();
		if (subItems == null) {
			return 0;
		}
		for (Object sub : subItems) {
			if (from < mData.size() && mData.get(from) == sub) {
				mData.remove(from);
				count++;
				if (sub instanceof IExpandable && ((IExpandable) sub).isExpanded()) {
					count += removeSubItems((IExpandable) sub, from);
					((IExpandable) sub).setExpanded(false);
				}
			}
		}
		return count;
	}
}
