// Stand-in for JourneyMap's options tab of a mod.
package journeymap.api.v2.common.option;

public record OptionCategory(String modId, String name, String tooltip) {}
