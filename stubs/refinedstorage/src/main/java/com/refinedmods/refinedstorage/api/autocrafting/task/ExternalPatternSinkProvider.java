/*
 * Stand-in for Refined Storage's ExternalPatternSinkProvider: the sinks of a pattern layout.
 */
package com.refinedmods.refinedstorage.api.autocrafting.task;

import com.refinedmods.refinedstorage.api.autocrafting.PatternLayout;

import java.util.List;

public interface ExternalPatternSinkProvider {
    List<ExternalPatternSink> getSinksByPatternLayout(PatternLayout patternLayout);
}
