package com.pelrofen.zdao.api.retrofit.entity.main;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of default_config: texts the server configures for the app's screens.
 */
public class PositionConfigEntity {
    @SerializedName("position_useless")
    private PositionUseless positionUseless;

    public PositionUseless getPositionUseless() {
        return positionUseless;
    }

    /**
     * The texts of the complete-profile screen shown after registration.
     */
    public static class PositionUseless {
        @SerializedName("register_guide_complete_info_title")
        private String registerGuideCompleteInfoTitle;
        @SerializedName("register_guide_complete_info_content")
        private String registerGuideCompleteInfoContent;

        public String getRegisterGuideCompleteInfoTitle() {
            return registerGuideCompleteInfoTitle;
        }

        public String getRegisterGuideCompleteInfoContent() {
            return registerGuideCompleteInfoContent;
        }
    }
}
