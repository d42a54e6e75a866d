// Stand-in for JourneyMap's display update event, sent when the map display changes; it carries
// nothing that the mod reads.
package journeymap.api.v2.client.event;

public final class DisplayUpdateEvent {
}
