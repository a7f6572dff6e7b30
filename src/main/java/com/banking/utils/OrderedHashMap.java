package com.banking.utils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

// HashMap with a size limit that evicts the earliest inserted key first

public class OrderedHashMap<T, Y> extends HashMap<T, Y> {

	private static final long serialVersionUID = -5753569144548778589L;

	private int mLimit;

	private final Queue<T> mTaskQueue = new LinkedList<T>();

	/**
	 * capacity is both the initial table size and the entry limit. It must be at least 1, because
	 * with 0 the first put removes from an empty queue and throws.
	 */
	public OrderedHashMap(int capacity) {
		super(capacity);
		this.mLimit = capacity;
	}

	public OrderedHashMap(int capacity, float loadFactor) {
		super(capacity, loadFactor);
		this.mLimit = capacity;
	}

	@Override
	public Y put(T key, Y value) {
		// Evicts before inserting. With a limit of 3, the fourth new key removes the first one
		// put. A key already present only gets its new value and keeps its place.
		if (!containsKey(key)) {
			if (mLimit <= this.size()) {
				this.removeEldestEntry(mTaskQueue.remove());
			}
			mTaskQueue.add(key);
		}
		return super.put(key, value);
	}

	@Override
	public Y remove(Object key) {
		// Keeps the queue in step, so eviction never targets a key that was already removed.
		mTaskQueue.remove(key);
		return super.remove(key);
	}

	@Override
	public void clear() {
		mTaskQueue.clear();
		super.clear();
	}

	public void removeEldestEntry(T key) {
		this.remove(key);
	}
}
