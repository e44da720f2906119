package com.cytenex.cytenex.compressor;

/** Compressor variants, identified by their core block. */
public enum RuinMachineKind {
	/**
	 * Core block ids must be unique, because of() returns the first exact match.
	 */
	SPIRIT(
			"cytenex:treasure_basin",
			"container.cytenex.spirit_compressor",
			"container.cytenex.spirit_decompressor",
			new ParticleColour(0.76F, 0.97F, 1.0F),
			0xC2F7FF),
	ENCHANTMENT(
			"minecraft:enchanting_table",
			"container.cytenex.enchantment_compressor",
			"container.cytenex.enchantment_decompressor",
			new ParticleColour(0.50196078F, 1.0F, 0.12549020F),
			0xE8FFB0);

	/**
	 * Channels are floats in the range 0 to 1. The fade colour is a separate packed 0xRRGGBB int.
	 */
	public record ParticleColour(float red, float green, float blue) {
	}

	private final String coreBlockId;
	private final String compressorTitleKey;
	private final String decompressorTitleKey;
	private final ParticleColour particleColour;
	private final int particleFadeColour;

	RuinMachineKind(
			final String coreBlockId,
			final String compressorTitleKey,
			final String decompressorTitleKey,
			final ParticleColour particleColour,
			final int particleFadeColour) {
		this.coreBlockId = coreBlockId;
		this.compressorTitleKey = compressorTitleKey;
		this.decompressorTitleKey = decompressorTitleKey;
		this.particleColour = particleColour;
		this.particleFadeColour = particleFadeColour;
	}

	public String coreBlockId() {
		return coreBlockId;
	}

	/**
	 * reversed selects the decompressor title.
	 */
	public String titleKey(final boolean reversed) {
		return reversed ? decompressorTitleKey : compressorTitleKey;
	}

	public ParticleColour particleColour() {
		return particleColour;
	}

	public int particleFadeColour() {
		return particleFadeColour;
	}

	/**
	 * Returns null for a null id or an unknown id. Matching is exact and case-sensitive.
	 */
	public static RuinMachineKind of(final String coreBlockId) {
		if (coreBlockId == null) return null;
		for (final RuinMachineKind kind : values()) {
			if (kind.coreBlockId.equals(coreBlockId)) return kind;
		}
		return null;
	}
}
