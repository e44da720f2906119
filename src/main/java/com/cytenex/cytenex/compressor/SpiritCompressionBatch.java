package com.cytenex.cytenex.compressor;

/** Pure spirit-compression sizing. */
public final class SpiritCompressionBatch {
	/** Returns zero for invalid inputs or when either stock or output capacity is absent. */
	public static long multiplier(final long available, final long inputPerBatch,
			final long outputPerBatch, final long outputCapacity) {
		if (available < 0L || inputPerBatch <= 0L || outputPerBatch <= 0L
				|| outputCapacity <= 0L) {
			return 0L;
		}
		// Both limits are floored. With 10 available, 3 per batch, capacity 7 and 2 per batch, the
		// result is min(3, 3) = 3.
		return Math.min(available / inputPerBatch, outputCapacity / outputPerBatch);
	}

	private SpiritCompressionBatch() {
	}
}
