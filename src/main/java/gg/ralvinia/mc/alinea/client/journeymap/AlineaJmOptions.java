package gg.ralvinia.mc.alinea.client.journeymap;

import journeymap.api.v2.common.option.BooleanOption;
import journeymap.api.v2.common.option.FloatOption;
import journeymap.api.v2.common.option.OptionCategory;

import org.jetbrains.annotations.Nullable;

/**
 * The overlay toggles that can also be flipped from the JourneyMap theme
 * buttons: show provinces (on by default) and parcel outlines (off by
 * default), plus a province opacity slider.
 */
final class AlineaJmOptions {
    private @Nullable BooleanOption showProvinces;
    private @Nullable BooleanOption showParcels;
    private @Nullable FloatOption provinceOpacity;

    /** Default province fill opacity. */
    static final float DEFAULT_PROVINCE_OPACITY = 0.5f;

    /** Registers the options under the "Alinea" JourneyMap options tab. */
    void register() {
        // Repeated registry events do nothing, so each option is created only once.
        if (showProvinces != null) {
            return;
        }
        OptionCategory category = new OptionCategory(AlineaJourneyMapPlugin.MOD_ID, "Alinea", "Alinea political map overlays");
        showProvinces = new BooleanOption(category, "show_provinces", "Show provinces", Boolean.TRUE);
        showParcels = new BooleanOption(category, "show_parcels", "Show parcel outlines", Boolean.FALSE);
        // The slider runs from 0 to 1 and starts at the shared default.
        provinceOpacity = new FloatOption(category, "province_opacity", "Province fill opacity",
                DEFAULT_PROVINCE_OPACITY, 0.0f, 1.0f, 0.05f, 2);
    }

    boolean provincesVisible() {
        // Before registration, provinces read as visible.
        return showProvinces == null || showProvinces.get();
    }

    boolean parcelsVisible() {
        // Before registration, parcel outlines read as hidden, their default.
        return showParcels != null && showParcels.get();
    }

    void setProvincesVisible(boolean visible) {
        // Setters do nothing until register has created the options.
        if (showProvinces != null) {
            showProvinces.set(visible);
        }
    }

    void setParcelsVisible(boolean visible) {
        if (showParcels != null) {
            showParcels.set(visible);
        }
    }

    /** The current province fill opacity, or the default before registration. */
    float provinceOpacity() {
        return provinceOpacity == null ? DEFAULT_PROVINCE_OPACITY : provinceOpacity.get();
    }
}
