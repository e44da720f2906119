package com.cytenex.cytenex.compressor;

import java.util.Arrays;
import java.util.List;
import java.util.function.IntPredicate;

/**
 * Exact allocator for spirit-equivalence recipes. Storage contains the full
 * requested multiplier or no consumption plan; no item-id ordering influences
 * which materials satisfy a recipe.
 */
public final class SpiritCompressionInputs {
	public record Requirement(long count, IntPredicate acceptsSlot) {
		public Requirement {
			// A count outside 1 to 768 is rejected when the requirement is built.
			if (count < 1L || count > 768L) throw new IllegalArgumentException("ingredient count");
		}
	}

	public record Plan(long multiplier, int[] consumed) {
	}

	/** Largest multiplier for which every requirement can be met at once. */
	public static Plan maximum(final int[] available, final List<Requirement> requirements) {
		// Returns null when there are no requirements or more than 12.
		if (requirements.isEmpty() || requirements.size() > 12) return null;
		var upper = Long.MAX_VALUE;
		for (final var requirement : requirements) {
			var matching = 0L;
			for (var slot = 0; slot < available.length; slot++) {
				// Negative stock throws instead of lowering the bound.
				if (available[slot] < 0) throw new IllegalArgumentException("negative stock");
				if (requirement.acceptsSlot().test(slot)) matching += available[slot];
			}
			// This bound checks each requirement alone. A slot accepted by several requirements is
			// counted for each of them, so the bound can be too high and must be confirmed by
			// allocate.
			upper = Math.min(upper, matching / requirement.count());
		}
		var low = 0L;
		var high = upper;
		while (low < high) {
			// The midpoint rounds up so that setting low to middle always makes progress. This
			// relies on feasibility only falling as the multiplier rises.
			final var middle = low + (high - low + 1L) / 2L;
			if (allocate(available, requirements, middle) != null) low = middle;
			else high = middle - 1L;
		}
		// No plan is returned rather than a plan with a multiplier of zero.
		return low == 0L ? null : new Plan(low, allocate(available, requirements, low));
	}

	private static int[] allocate(final int[] stock, final List<Requirement> requirements,
			final long multiplier) {
		final var slots = stock.length;
		// Node layout is 0 for the source, 1 to slots for the slots, one node per requirement
		// after that, and then the sink.
		final var sink = slots + requirements.size() + 1;
		final var size = sink + 1;
		final var residual = new long[size][size];
		var total = 0L;
		for (var slot = 0; slot < slots; slot++) residual[0][slot + 1] = stock[slot];
		for (var requirement = 0; requirement < requirements.size(); requirement++) {
			final var current = requirements.get(requirement);
			final long demand = Math.multiplyExact(current.count(), multiplier);
			total = Math.addExact(total, demand);
			final var node = slots + requirement + 1;
			residual[node][sink] = demand;
			for (var slot = 0; slot < slots; slot++) {
				// Each slot's total use is also capped by its single source edge, so shared slots
				// are never over-drawn.
				if (current.acceptsSlot().test(slot)) residual[slot + 1][node] = stock[slot];
			}
		}
		final var parent = new int[size];
		final var queue = new int[size];
		// Breadth-first augmenting paths are searched until all demand flows. Returns null as soon
		// as no path remains.
		for (var flow = 0L; flow < total; ) {
			Arrays.fill(parent, -1);
			var head = 0;
			var tail = 0;
			queue[tail++] = 0;
			parent[0] = 0;
			while (head < tail && parent[sink] == -1) {
				final var from = queue[head++];
				for (var to = 1; to < size; to++) {
					if (parent[to] == -1 && residual[from][to] > 0L) {
						parent[to] = from;
						queue[tail++] = to;
					}
				}
			}
			if (parent[sink] == -1) return null;
			var amount = total - flow;
			for (var to = sink; to != 0; to = parent[to]) {
				amount = Math.min(amount, residual[parent[to]][to]);
			}
			for (var to = sink; to != 0; to = parent[to]) {
				residual[parent[to]][to] -= amount;
				residual[to][parent[to]] += amount;
			}
			flow += amount;
		}
		final var consumed = new int[slots];
		for (var slot = 0; slot < slots; slot++) {
			// Consumed equals stock minus the source capacity still unused.
			consumed[slot] = Math.toIntExact(stock[slot] - residual[0][slot + 1]);
		}
		return consumed;
	}

	private SpiritCompressionInputs() {
	}
}
