/*
 * Abstract holder base. The constructors store the root view, its context and the owning adapter,
 * then call initView so subclasses can look up their child views. The adapter calls onBindView
 * once per bound item. f is a typed findViewById on the root view.
 */
package com.tordatix.activity.fragments.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerAdapter中的ViewHolder的基类，对数据Item的布局和数据逻辑设置进行的增强<br>
 * 实现步骤：<br>
 * 1、继承此类</br>
 * 2、重写initView和onBindView方法</br>
 * 3、（可选）如果需要对数据Item的监听，可以在onclick事件中使用getPosition方法获取当前数据Item的位置，
 * 使用BaseRecyclerAdapter的getData方法获取当前的数据池的数据列表</br>
 * 
 * 
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
	public final View mView;
	protected Context mCtx;
	protected BaseRecyclerAdapter<T, BaseViewHolder<T>> mAdapter;

	/**
	 * 基础RecyclerViewHolder，封装了类的初始化和数据内容的绑定方法<br>
	 * 1、mView、mAdapter等变量会被初始化<br>
	 * 2、initView方法会被调用，需要在initView方法内进行View的初始化<br>
	 * 
	 * @param v
	 *            根布局
	 * @param adp
	 *            存放此ViewHolder的适配器，可以为null（只添加一个ViewHolder的情况）
	 */
	public BaseViewHolder(View v, BaseRecyclerAdapter<T, BaseViewHolder<T>> adp, int layoutId) {
		super(v);
		this.mView = v;
		this.mCtx = v.getContext();
		this.mAdapter = adp;
		// initView runs inside this constructor, before subclass field initializers have run, so
		// views must be assigned within initView itself.
		this.initView();
	}

	public BaseViewHolder(ViewGroup vg, BaseRecyclerAdapter<T, BaseViewHolder<T>> adp) {
		this(getInflate(vg, -1), adp, -1);
	}

	/**
	 * Inflates against vg without attaching, so the parent's layout params apply and the
	 * RecyclerView adds the view itself.
	 */
	protected static View getInflate(ViewGroup vg, int layoutId) {
		return LayoutInflater.from(vg.getContext()).inflate(layoutId, vg, false);
	}

	/**
	 * 获取当前废弃的布局ID<br>
	 * 
	 * @return > 布局ID
	 */
	public int getLayoutId() {
		// Always returns -1.
		return -1;
	}

	/** 获取某个控件在布局中的实体 */
	protected <V extends View> V f(int vId) {
		// The cast is unchecked; the caller's target type decides V, and a wrong type fails with
		// ClassCastException at the assignment.
		return (V) this.mView.findViewById(vId);
	}

	/**
	 * 初始化布局内的其他布局和内容<br>
	 * 子类需要在此方法内进行初始化<br>
	 * 方法会在构造器被调用<br>
	 */
	public abstract void initView();

	/**
	 * 当前Item渲染数据时会被调用此方法<br>
	 * 子类需要在此方法内赋予相应的数据<br>
	 * 
	 * @param data
	 *            当前Item的所带的数据对象
	 */
	public abstract void onBindView(T data);
}
