package com.cyvotia.app367194.cache2;

/**
 * Key to a cached resource.
 * <p>
 * Equality and hash code depend only on {@link #key}; {@link #label} and
 * {@link #position} are carried along with the key but are not compared.
 */
public final class CacheKey {
	/**
	 * A unique value that represents the resource.
	 */
	public String key;

	/**
	 * Label stored with the entry.
	 */
	public String label;

	/**
	 * Position stored with the entry.
	 */
	public int position;

	/**
	 * {@inheritDoc}
	 * <p>
	 * The hash code is derived from {@link #key} only.
	 */
	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only key is hashed, matching equals. A null key hashes to 31. Changing key while this
		// object sits in a hash-based collection makes it unreachable there.
		result = prime * result + ((this.key == null) ? 0 : key.hashCode());
		return result;
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * Returns true if the {@link #key} fields are equal.
	 */
	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		CacheKey other = (CacheKey) obj;
		// Two null keys count as equal.
		if (this.key == null) {
			if (other.key != null) {
				return false;
			}
		}
		else if (!this.key.equals(other.key)) {
			return false;
		}
		return true;
	}


}
