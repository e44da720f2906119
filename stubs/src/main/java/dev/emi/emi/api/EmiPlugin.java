/*
 * Stand-in for EMI's EmiPlugin: registers its categories and recipes when EMI loads.
 */
package dev.emi.emi.api;

public interface EmiPlugin {
    void register(EmiRegistry registry);
}
