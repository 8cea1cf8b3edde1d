package com.cyvotia.app367194.cache2;

import java.util.Stack;

/**
 * A simple bounded back stack of {@link CacheKey} entries.
 */
public final class BackStack {
	/**
	 * key at the top of the back stack
	 */
	private CacheKey top;

	/**
	 * maximum number of entries on back stack.
	 */
	private int capacity = 10;

	/**
	 * entries below the top, oldest first.
	 */
	private Stack stack;

	private final CacheKey sentinel = new CacheKey();

	public BackStack() {
		stack = new Stack();
	}

	/**
	 * Push a new state onto the back stack.
	 * @param key to the cache
	 * @param name label of the entry
	 * @param position position stored with the entry
	 * @return the new top of the stack
	 */
	public final CacheKey push(String key, String name, int position) {
		//Shift off the oldest state
		while(stack.size() + (top == null ? 0 : 1) >= capacity) {
			// The count includes top, so top plus the stack hold at most capacity entries after a
			// push. With 10 held, the oldest goes and 9 remain, then the new entry makes 10.
			stack.remove(stack.firstElement());
		}
		CacheKey backState = new CacheKey();
		backState.key = key;
		backState.position = position;
		backState.label = name;
		//Remember the top of the stack
		if(top != null) {
			// The old top moves below the new one, and a pop restores it.
			stack.add(top);
		}
		top = backState;
		return backState;
	}

	/**
	 * Pops the previous entry, which becomes the new top.
	 * @return the new top, or null if there is no previous entry
	 */
	public final CacheKey pop() {
		final int count = stack.size();
		// With no previous entry, this returns null and top stays as it was.
		if(count == 0) {
			return null;
		}
		else {
			// The current top is discarded and is not kept for a forward move.
			top = (CacheKey) stack.pop();
			return top;
		}
	}
}
