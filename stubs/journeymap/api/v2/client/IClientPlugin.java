// Stand-in for JourneyMap's client plug-in type, which JourneyMap initialises with its API.
package journeymap.api.v2.client;

public interface IClientPlugin {
    void initialize(IClientAPI api);

    String getModId();
}
