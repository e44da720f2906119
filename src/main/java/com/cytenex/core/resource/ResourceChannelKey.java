package com.cytenex.core.resource;

/**
 * A resource as the channels name it: the channel is the kind (items, fluids or another mod's
 * resource type), the id the resource within it.
 */
public record ResourceChannelKey(String channel, String id) {
}
