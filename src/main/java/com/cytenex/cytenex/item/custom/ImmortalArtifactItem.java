package com.cytenex.cytenex.item.custom;

/** A spirit staff with a third mode, 2, in which it locates ores. */
public class ImmortalArtifactItem extends SpiritStaffItem {
    public ImmortalArtifactItem(Properties properties) {
        super(properties);
    }

    @Override
    protected int modes() {
        return 3;
    }
}
